package com.eldator.topschool.fees;

import android.app.AlarmManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.reminder.ReminderBrodcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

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
		Session.open(main, R.id.fees_Linear_Layout);
		TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
		assertEquals("Paid Fees Details", tabs.getTabAt(2).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertTrue(texts(pager), texts(pager).contains("Tuition Fee|12000.0|2099-03-10|OFF|Transport Fee|9000.0|2026-06-30|21000.0"));
		main.findViewById(R.id.pay_online_fees).performClick(); // Fees Details' pay button: the student's fees page of the year
		assertServed(Session.started(PayFeesOnline.class).getStringExtra("FEES_URL"), "<td>Tuition Fee</td><td>12000</td><td>6000.0</td><td>6000.0</td>");

		pager.setCurrentItem(1); // Assigned Fees Package: the school site's page of the year's packages
		settle();
		WebView packages = (WebView) main.findViewById(R.id.assigned_fees_webview);
		assertServed(shadowOf(packages).getLastLoadedUrl(), "<td>Tuition Fee</td><td>Quarterly</td><td>12000</td><td>2099-03-10</td></tr><tr><td>Transport Fee</td>");

		pager.setCurrentItem(2);
		settle();
		assertTrue(texts(pager), texts(pager).contains("Receipt No :- R-1001|Paid Date :- 25-06-2026|Rs. 6000.0"));
		ListView paid = (ListView) main.findViewById(R.id.paid_fees_detail_list);
		String totals = texts(paid.getAdapter().getView(paid.getAdapter().getCount() - 1, null, paid));
		assertTrue(totals, totals.contains("Rs. 15000.0") && totals.contains("Rs. 6000.0"));

		// 6000 of the tuition fee is due on 10 March: the alarm goes off three days before and shows the due
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals("2099-03-07 14:17", String.format("%tF %<tR", alarm.triggerAtTime));
		new ReminderBrodcast().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
		FeesDueDateReminderScreen due = Robolectric.buildActivity(FeesDueDateReminderScreen.class, Session.started(FeesDueDateReminderScreen.class)).setup().get();
		assertEquals("Fees Due Date Is : 2099-03-10 Pay Due Amount Of Rs 6000.0 Before Due Date", ((TextView) due.findViewById(R.id.remind)).getText().toString());

		Spinner years = (Spinner) main.findViewById(R.id.pay_fees_online);
		assertEquals("2026-2027", texts(years.getSelectedView()));
		years.setSelection(1);
		settle();
		assertTrue(texts(pager), texts(pager).contains("Tuition Fee|40000.0|2025-06-30"));
		assertFalse(texts(pager).contains("12000.0"));

		PagerAdapter shown = pager.getAdapter();
		shadowOf(main).clickMenuItem(R.id.sync_images);
		settle();
		assertTrue(pager.getAdapter() != shown && texts(pager).contains("Tuition Fee|12000.0"));
	}
}
