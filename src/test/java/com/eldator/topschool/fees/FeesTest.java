/*
 * Checks the fees tile end to end against the stub school server. It covers the tabs of one
 * academic year, the pages the pay button and the package tab load, the paid receipts and their
 * totals, the fee-due alarms with their reminder screen, switching years online and offline, and a
 * menu refresh. A second test takes a student with no receipts. A third feeds FeesListAdapter rows
 * directly to check where it puts category headers on recycled row views.
 */
package com.eldator.topschool.fees;

import android.app.AlarmManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.reminder.ReminderBrodcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.eldator.topschool.Session.assertServed;
import static com.eldator.topschool.Session.settle;
import static com.eldator.topschool.Session.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fees (dashboard tile): package, paid receipts and due of the academic year, another year, refresh, and the fee-due alarm. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

	@Test
	public void packagePaidDueYearRefreshAndDueAlarm() throws Exception {
		Main main = Session.main("aarav", "aarav123", "Greenwood High School");
		// The settle that follows lets this activity's fee load end after it was destroyed, and
		// the test would fail if that threw.
		ActivityController<Main> left = Robolectric.buildActivity(Main.class, main.getIntent()).setup(); // left while the fees load
		left.get().findViewById(R.id.fees_Linear_Layout).performClick();
		left.pause().stop().destroy();
		settle();
		Session.open(main, R.id.fees_Linear_Layout);
		TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
		// The tab at index 2 is the paid-fees page.
		assertEquals("Paid Fees Details", tabs.getTabAt(2).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager's text is the failure message, so a failed check shows what was actually
		// there.
		assertTrue(texts(pager), texts(pager).contains("Tuition Fee|12000.0|2099-03-10|OFF|Transport Fee|9000.0|2099-06-30|21000.0"));
		main.findViewById(R.id.pay_online_fees).performClick(); // Fees Details' pay button: the student's fees page of the year
		assertServed(Session.started(PayFeesOnline.class).getStringExtra("FEES_URL"), "<td>Tuition Fee</td><td>12000</td><td>6000.0</td><td>6000.0</td>");

		pager.setCurrentItem(1); // Assigned Fees Package: the school site's page of the year's packages
		settle();
		WebView packages = (WebView) main.findViewById(R.id.assigned_fees_webview);
		// The package tab shows a web page rather than a list, so its loaded URL is checked
		// against what the server serves.
		assertServed(shadowOf(packages).getLastLoadedUrl(), "<td>Tuition Fee</td><td>Quarterly</td><td>12000</td><td>2099-03-10</td></tr><tr><td>Transport Fee</td>");

		pager.setCurrentItem(2);
		settle();
		assertTrue(texts(pager), texts(pager).contains("Receipt No :- R-1001|Paid Date :- 25-06-2026|Rs. 6000.0"));
		ListView paid = (ListView) main.findViewById(R.id.paid_fees_detail_list);
		// The last row of the paid list holds the totals; getView inflates it without any
		// scrolling.
		String totals = texts(paid.getAdapter().getView(paid.getAdapter().getCount() - 1, null, paid));
		assertTrue(totals, totals.contains("Rs. 9000.0") && totals.contains("Rs. 12000.0"));

		// 6000 of the tuition fee is due on 10 March, 6000 of the transport fee on 30 June: each alarm goes off three days before and shows its due
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class));
		assertDueAlarm(alarms.getNextScheduledAlarm(), "2099-03-07 14:17", "Fees Due Date Is : 2099-03-10 Pay Due Amount Of Rs 6000.0 Before Due Date");
		assertDueAlarm(alarms.getNextScheduledAlarm(), "2099-06-27 14:17", "Fees Due Date Is : 2099-06-30 Pay Due Amount Of Rs 6000.0 Before Due Date");

		Spinner years = (Spinner) main.findViewById(R.id.pay_fees_online);
		// The selected year is the current one.
		assertEquals("2026-2027", texts(years.getSelectedView()));
		// Position 1 is a year with other fees, which must replace the current ones, not be added
		// to them.
		years.setSelection(1);
		settle();
		assertTrue(texts(pager), texts(pager).contains("Tuition Fee|40000.0|2025-06-30"));
		assertFalse(texts(pager).contains("12000.0"));
		Network.offline = true; // back to the year loaded before: its stored fees, off line too
		((Spinner) main.findViewById(R.id.pay_fees_online)).setSelection(2);
		// The year at position 2 was loaded before, so its fees come from the local store while
		// offline.
		settle();
		assertTrue(texts(pager), texts(pager).contains("Tuition Fee|12000.0"));
		Network.offline = false;

		PagerAdapter shown = pager.getAdapter();
		shadowOf(main).clickMenuItem(R.id.sync_images);
		settle();
		// The refresh counts as done when the pager has a new adapter that still shows the current
		// year's fees.
		assertTrue(pager.getAdapter() != shown && texts(pager).contains("Tuition Fee|12000.0"));
	}

	@Test
	public void dueAlarmWithNoReceiptYet() throws Exception {
		Main main = Session.main("diya", "diya123", "Greenwood High School");
		Session.open(main, R.id.fees_Linear_Layout);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		settle();
		assertEquals("No details present for paid fees !", ShadowToast.getTextOfLatestToast());
		assertDueAlarm(shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm(), "2099-07-07 14:17",
				"Fees Due Date Is : 2099-07-10 Pay Due Amount Of Rs 45000.0 Before Due Date");
	}

	@Test
	public void categoryHeaderOnTheFirstRowOfEachType() {
		ArrayList<FeesDeatilBean> fees = new ArrayList<FeesDeatilBean>();
		// Types 1, 1, 2 give two rows of the first category followed by one row of the second.
		for (String type : new String[] { "1", "1", "2" }) {
			FeesDeatilBean bean = new FeesDeatilBean();
			bean.setFeesCategoryType(type);
			fees.add(bean);
		}
		FeesListAdapter adapter = new FeesListAdapter(RuntimeEnvironment.getApplication(), fees);
		View first = adapter.getView(0, null, null), header = first.findViewById(R.id.fees_category_type_textview);
		assertEquals("Mandetory", texts(header));
		// Row 1 reuses row 0's view and has the same type as the row above it, so the header is
		// emptied.
		adapter.getView(1, first, null);
		assertEquals("", texts(header));
		assertEquals("Optional", texts(adapter.getView(2, null, null).findViewById(R.id.fees_category_type_textview)));
		adapter.getView(0, first, null); // scrolled back up: the recycled row gets its header again
		assertEquals("Mandetory", texts(header));
	}

	/** the fee-due alarm goes off at the time, and its reminder screen shows the due */
	static void assertDueAlarm(ShadowAlarmManager.ScheduledAlarm alarm, String time, String due) throws Exception {
		// %tF and %<tR print the trigger millis as date and as hours:minutes, both from the same
		// argument.
		assertEquals(time, String.format("%tF %<tR", alarm.triggerAtTime));
		// Delivers by hand the intent held by the alarm's PendingIntent, which should start the
		// reminder screen.
		new ReminderBrodcast().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
		FeesDueDateReminderScreen screen = Robolectric.buildActivity(FeesDueDateReminderScreen.class, Session.started(FeesDueDateReminderScreen.class)).setup().get();
		assertEquals(due, ((TextView) screen.findViewById(R.id.remind)).getText().toString());
	}
}
