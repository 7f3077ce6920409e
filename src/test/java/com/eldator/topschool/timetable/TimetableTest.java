/*
 * Drives the timetable screen under Robolectric: after a login through Session.main and a click on
 * the timetable tile, TimeTableclass is built from the intent Session.started gives for it. It
 * checks the opening tab and each weekday's tab and page text. It then tries the sync_images menu
 * item offline, which only toasts, and online, which swaps in a new adapter. Network.offline is
 * shared static state, so it is reset before the online sync.
 */
package com.eldator.topschool.timetable;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.eldator.topschool.Session.settle;
import static com.eldator.topschool.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timetable (dashboard tile): the periods of each weekday, opening on today, and its refresh. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

	/**
	 * FragmentPagerAdapter tags each page fragment "android:switcher:<view id>:<position>", so
	 * this finds the day's page once it has been made.
	 */
	static View page(TimeTableclass timetable, int day) {
		return timetable.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + day).getView();
	}

	@Test
	public void weekdaysAndRefresh() throws Exception {
		Main main = Session.main("meera", "meera123", "Riverside Public School");
		main.findViewById(R.id.timetable_Layout).performClick();
		TimeTableclass timetable = Robolectric.buildActivity(TimeTableclass.class, Session.started(TimeTableclass.class)).setup().get();
		settle();
		TabLayout tabs = (TabLayout) timetable.findViewById(R.id.sliding_tabs);
		ViewPager pager = (ViewPager) timetable.findViewById(R.id.pager);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers SUNDAY 1 and MONDAY 2, so Wednesday (4) expects tab 2, while Sunday,
		// which has no tab, expects tab 0.
		assertEquals(today == Calendar.SUNDAY ? 0 : today - Calendar.MONDAY, pager.getCurrentItem());
		// Only Monday and Tuesday have a period; the other four pages are expected to show no
		// text.
		String[] days = { "09:00\n  To\n 09:50|English", "09:00\n  To\n 09:50|Mathematics", "", "", "", "" };
		for (int day = 0; day < 6; day++) {
			pager.setCurrentItem(day);
			settle();
			assertEquals(new String[] { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" }[day], tabs.getTabAt(day).getText().toString());
			assertEquals(days[day], texts(page(timetable, day)));
		}

		Network.offline = true;
		shadowOf(timetable).clickMenuItem(R.id.sync_images);
		assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
		Network.offline = false;
		PagerAdapter shown = pager.getAdapter();
		shadowOf(timetable).clickMenuItem(R.id.sync_images);
		settle();
		pager.setCurrentItem(1);
		settle();
		assertTrue(pager.getAdapter() != shown);
		assertEquals(days[1], texts(page(timetable, 1)));
	}
}
