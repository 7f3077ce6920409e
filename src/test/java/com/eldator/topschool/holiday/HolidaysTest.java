/*
 * Opens the holidays tile for a student and compares every list row, read as joined text, with the
 * expected occasions and dates. It then refreshes from the menu, first offline and then online,
 * and checks that the list is rebuilt with the same rows. A last step starts a refresh in a second
 * Main and destroys that activity before the refresh can finish.
 */
package com.eldator.topschool.holiday;

import android.widget.ListView;

import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.eldator.topschool.Session.settle;
import static com.eldator.topschool.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** Holidays (dashboard tile): the school's holidays by occasion with their dates, and their refresh. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

	/**
	 * One line per adapter row, each ending in a newline, with the rows inflated rather than read
	 * from visible children.
	 */
	static String holidays(Main main) {
		ListView list = (ListView) main.findViewById(R.id.holiday_tableview_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
		return rows.toString();
	}

	@Test
	public void holidaysAndRefresh() throws Exception {
		Main main = Session.main("aarav", "aarav123", "Greenwood High School");
		Session.login("diya", "diya123", "Greenwood High School"); // Aarav's sister, same school: her holidays are stored too
		Session.open(main, R.id.holiday_details_Layout);
		// The third field is 2 only in the row whose start and end differ, and 1 in the others.
		String holidays = "15-Aug-2026|15-Aug-2026|1|Independence Day\n20-Oct-2026|21-Oct-2026|2|Diwali\n"
				+ "25-Dec-2026|25-Dec-2026|1|Christmas\n26-Jan-2027|26-Jan-2027|1|Republic Day\n";
		assertEquals(holidays, holidays(main));

		Network.offline = true;
		shadowOf(main).clickMenuItem(R.id.sync_images);
		// Offline, the refresh only shows a toast.
		assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
		Network.offline = false;
		ListView shown = (ListView) main.findViewById(R.id.holiday_tableview_list);
		shadowOf(main).clickMenuItem(R.id.sync_images);
		settle();
		// A new ListView instance shows that the refresh rebuilt the screen.
		assertNotSame(shown, main.findViewById(R.id.holiday_tableview_list));
		assertEquals(holidays, holidays(main));

		ActivityController<Main> left = Robolectric.buildActivity(Main.class, main.getIntent()).setup(); // left while the refresh runs
		left.get().findViewById(R.id.holiday_details_Layout).performClick();
		settle();
		shadowOf(left.get()).clickMenuItem(R.id.sync_images);
		left.pause().stop().destroy();
		// There are no assertions here, so the test passes as long as nothing throws when the
		// refresh ends after the destroy.
		settle();
	}
}
