/*
 * Opens exam results for a logged-in student and reads the HTML each report loads into its tab's
 * web view. report selects a spinner item and advances the main looper until the web view has
 * loaded new data and the latest dialog is closed, then returns that data. names lists the exam
 * names the spinner holds. The scholastic test turns on real spinner selection through a system
 * property, which the @After hook clears for the tests that follow. The second test runs the
 * dashboard's class-test task directly and checks the list it builds and the menu refresh.
 */
package com.eldator.topschool.results;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.menu.DashBoard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static com.eldator.topschool.Session.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam results (dashboard tile): scholastic exam-wise and term-wise, co-scholastic, published and not yet published. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** picks the spinner item on the tab and returns what its web view then shows */
	static String report(View tab, int item) throws InterruptedException {
		ShadowWebView web = shadowOf((WebView) tab.findViewById(R.id.result_display_webview));
		// Compared by reference, so any new load counts, even one with the same data.
		ShadowWebView.LoadData before = web.getLastLoadData();
		((Spinner) tab.findViewById(R.id.exam_spinner)).setSelection(item);
		Session.await(() -> {
			// Each poll advances the looper 200 ms; the wait ends only when the data has changed
			// and the latest dialog has closed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return web.getLastLoadData() != before && !ShadowDialog.getLatestDialog().isShowing();
		});
		return web.getLastLoadData().data;
	}

	static String names(View tab) {
		Spinner spinner = (Spinner) tab.findViewById(R.id.exam_spinner);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++)
			names.append(i == 0 ? "" : "|").append(((ExamNameBean) spinner.getItemAtPosition(i)).getExamName());
		return names.toString();
	}

	@After
	public void shadowSelection() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void scholasticAndCoScholasticReports() throws Exception {
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the item is selected as on a device: on layout, with its view
		Main main = Session.main("aarav", "aarav123", "Greenwood High School");
		Session.open(main, R.id.result_layout);
		Fragment results = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		View scholastic = null, coScholastic = null;
		// The results fragment holds one child fragment per tab, and each tab's view is found by
		// its type.
		for (Fragment tab : results.getChildFragmentManager().getFragments()) {
			if (tab instanceof ScholasticScreen)
				scholastic = tab.getView();
			if (tab instanceof CoScholasticScreen)
				coScholastic = tab.getView();
		}
		assertEquals("Select Exam|Unit Test 1|Half Yearly|Unit Test 2", names(scholastic));
		String report = report(scholastic, 1);
		assertTrue(report, report.contains("<h3>Aarav Sharma, class 5-A</h3><h4>Unit Test 1</h4>") && report.contains("<td>Mathematics</td><td>19/20</td>"));
		// Item 3 has no published report, so the web view shows a plain message instead of a
		// table.
		assertEquals("Report not published yet.", report(scholastic, 3));

		// Ticking term-wise reloads the spinner with terms. A term's report holds each exam of
		// that term, so Term 1 shows Unit Test 1 and Half Yearly but not Unit Test 2.
		scholastic.findViewById(R.id.termwise_check).performClick();
		settle();
		assertEquals("Select Exam|Term 1|Term 2|Annual", names(scholastic));
		report = report(scholastic, 1);
		assertTrue(report, report.contains("<h4>Unit Test 1</h4>") && report.contains("<h4>Half Yearly</h4><table border='1'>") && !report.contains("Unit Test 2"));
		assertEquals("Report not published yet.", report(scholastic, 2));

		((ViewPager) results.getView().findViewById(R.id.pager_notificatiuons)).setCurrentItem(1);
		settle();
		assertEquals("Select Exam|Term 1|Term 2|Annual", names(coScholastic));
		report = report(coScholastic, 1);
		assertTrue(report, report.contains("<h4>Co-Scholastic Term 1</h4>") && report.contains("<td>Discipline</td><td>B</td>"));
		assertEquals("Report not published yet.", report(coScholastic, 2));
		// An unpublished co-scholastic report also raises a toast with the same text.
		assertEquals("Report not published yet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishedClassTestsAndTheirRefresh() throws Exception {
		Main main = Session.main("aarav", "aarav123", "Greenwood High School");
		DashBoard dashboard = (DashBoard) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// Starts the class-test task with the dashboard's own user id and tile view; settle then
		// lets it finish and replace the frame's fragment.
		dashboard.new getSpecificDetailsFromServer(dashboard.getArguments().getString("USER_ID"), Constants.GET_CLASSTEST_DETAILS, main,
				main.findViewById(R.id.class_test_layout)).execute(); // the class-test screen as the dashboard opens it
		settle();
		Fragment tests = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		ListView list = (ListView) tests.getView().findViewById(R.id.class_test_result_display_list);
		assertEquals(3, list.getCount()); // Weekly Test 4 is not published
		View absent = list.getAdapter().getView(0, null, list);
		assertEquals(" Absent In Test", ((TextView) absent.findViewById(R.id.obtained_marks)).getText().toString());
		// Reuses the absent row as the convertView for a test that was sat. Its topic colour must
		// then match a freshly built row, so no absent styling carries over.
		list.getAdapter().getView(1, absent, list); // the row scrolled into a test that was sat
		assertEquals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.Topic)).getCurrentTextColor(),
				((TextView) absent.findViewById(R.id.Topic)).getCurrentTextColor());

		// The sync menu item reloads the screen, so a new fragment takes the frame.
		shadowOf(main).clickMenuItem(R.id.sync_images);
		settle();
		assertNotSame(tests, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
	}
}
