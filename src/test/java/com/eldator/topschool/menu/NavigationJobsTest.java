/*
 * Logs a student in before each test, then opens Main and drives its dashboard tiles, drawer rows
 * and menus. It checks badges, texts, the locale change and which web-page screen each entry
 * starts. Drawer rows are clicked by position through drawer, and tiles by view id. assertPage
 * builds the started screen from Session.started and passes the URL its web view loaded, with the
 * expected text, to Session.assertServed. Per-user flags are written with flag before Main is
 * built, so the dashboard shows them.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery_webview.Gallery_webview;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.trackr.TrackSchoolBusScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.eldator.topschool.Session.assertServed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, the drawer items, the language, about us, help, and the web-page screens of a logged-in student. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

	/**
	 * Set by login before every test and used for the flag keys and for Main's USER_ID extra.
	 */
	String userId;
	ConfigHelper config = new ConfigHelper(RuntimeEnvironment.getApplication());

	@Before
	public void login() throws Exception {
		Network.offline = false; // not reset between tests otherwise
		userId = Session.login("AARAV", "aarav123", "Greenwood High School");
	}

	@Test
	public void dashboardShowsBadgesAndOpensTiles() throws Exception {
		for (int isRead : new int[] { 1, 1, 0 }) { // two unread, one read, as pushes store them
			NotificationBean bean = new NotificationBean();
			bean.setUserId(userId);
			bean.setNotificationDetails("Bring your atlas");
			bean.setIsRead(isRead);
			new NotificationDBHelper(RuntimeEnvironment.getApplication()).addNotification(bean);
		}
		// Marks new absences so the attendance tile shows its update icon.
		flag(Constants.NEW_ABSENT_RECORDS, "true");
		Main main = main();
		// The counter reads 2, the number of rows stored with isRead 1.
		assertEquals("2", text(main, R.id.notification_unread_counter));
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_attendence_update_icon).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.new_update_icon_image).getVisibility());
		assertEquals("Greenwood High School©", text(main, R.id.footer_textview));
		// The action-bar name is cut to its first 15 characters followed by "...".
		assertEquals("Greenwood High ...", text(main, R.id.actionbar_school_name_text));
		assertEquals("Name: Aarav Sharma", text(main, R.id.profile_name));

		main.findViewById(R.id.aboutus_Layout).performClick();
		// The about-us fragment appears asynchronously, so the test waits for its title view to
		// exist.
		Session.await(() -> main.findViewById(R.id.aboutus_title) != null);
		assertEquals("EduSphere", text(main, R.id.aboutus_title));
		main.findViewById(R.id.custom_drawer_btn).performClick();
		// The drawer is opened again before its Help row is clicked.
		drawer(main, 11); // Help
		Gallery help = (Gallery) main.findViewById(R.id.help_tutorial_view);
		// Help shows a tutorial gallery of three pages.
		assertEquals(3, help.getAdapter().getCount());

		// A fresh Main puts the dashboard back in the frame, so the offline click lands on a tile
		// and not on the Help screen opened above.
		Main offline = main();
		Network.offline = true;
		offline.findViewById(R.id.help_details_Layout).performClick();
		assertEquals("Check Internet Connection", Session.toast());
		// Offline, the help tile only toasts, and the frame still holds the dashboard.
		assertTrue(offline.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashBoard);
	}

	@Test
	public void languageIsChosenFromTheDrawer() throws Exception {
		Main main = main();
		// Row 16 opens the language chooser.
		drawer(main, 16);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose a language.", shadowOf(dialog).getTitle());
		shadowOf(dialog.getListView()).performItemClick(1); // हिंदी
		// The second item switches the locale to Hindi and finishes Main.
		assertEquals("hi", main.getResources().getConfiguration().locale.getLanguage());
		assertTrue(main.isFinishing());
		// Main restarts for the same user, and the rebuilt drawer shows its rows in the new
		// language.
		Intent restart = Session.started(Main.class);
		assertEquals(userId, restart.getStringExtra("USER_ID"));
		ListView items = (ListView) Robolectric.buildActivity(Main.class, restart).setup().get().findViewById(R.id.profile_listview);
		assertEquals("शुल्क", Session.texts(items.getAdapter().getView(2, null, items)));
	}

	@Test
	public void webPagesOpenTheStudentsPages() throws Exception {
		flag(Constants.CALL_GALLERY_UPDATE, "true"); // a gallery push came: the tile syncs first
		Main main = main();
		// The flag shows the gallery tile's update icon, and opening the tile sets the flag back
		// to false.
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_update_icon_image).getVisibility());
		main.findViewById(R.id.timetable_details_Layout).performClick();
		assertPage(Gallery_webview.class, "Aarav's images");
		assertEquals("false", config.fetchRecordsByProprtyType(userId + "_" + Constants.CALL_GALLERY_UPDATE).getValue());

		// Each row holds a view id or a drawer position, the screen that should start, and text
		// the served page must contain.
		Object[][] tiles = { { R.id.attendence_details_Layout, AttendanceWebViewActivity.class, "<h3>Attendance of Aarav</h3>" },
				{ R.id.result_details_Layout, CalenderWebViewActivity.class, "Annual Day" },
				{ R.id.class_test_layout, ClassTestWebViewActivity.class, "Weekly Test 1" },
				{ R.id.timetable_details_Layout, Gallery_webview.class, "Aarav's images" },
				{ R.id.BusTracking, GPSWebView.class, "Route 3 - Baner" },
				{ R.id.DocRepo, DocRepoWebView.class, "School almanac" },
				{ R.id.dashboardLinearLayoutMarketPlace, MarketPlaceWebviewActivity.class, "Market place" },
				{ R.id.ArticlesLayout, com.eldator.topschool.articles.ArticlesWebView.class, "Helping children read at home" },
				{ R.id.article_layout, com.eldator.topschool.fees.PayFeesOnline.class, "<td>Tuition Fee</td><td>12000</td><td>6000.0</td><td>6000.0</td>" },
				{ 3, AttendanceWebViewActivity.class, "<h3>Attendance of Aarav</h3>" }, { 7, CalenderWebViewActivity.class, "Annual Day" },
				{ 12, AppHelp.class, "<h3>Help</h3>" }, { 13, com.eldator.topschool.articles.ArticlesWebView.class, "Helping children read" },
				{ 14, GPSWebView.class, "Route 3 - Baner" }, { 15, About_School_WebView.class, "Principal: Dr. Meera Kulkarni" } };
		for (Object[] tile : tiles) {
			// Drawer positions are all below 100 and resource ids are far larger, so the first
			// value chooses between a drawer click and a tile click.
			if ((Integer) tile[0] < 100)
				drawer(main, (Integer) tile[0]);
			else
				main.findViewById((Integer) tile[0]).performClick();
			// Each screen is built and checked before the next click, so Session.started finds
			// this entry's start.
			assertPage((Class<? extends SchoolPageWebView>) tile[1], (String) tile[2]);
		}

		// Runs Main's server task for the bus-tracking menu directly; the fragment it places in
		// the frame is then checked for the route page.
		main.new getMenuDetailFromServer(userId, Constants.TRACK_BUS_FUN, main).execute(); // the bus screen once the driver is live
		Session.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TrackSchoolBusScreen);
		assertServed(shadowOf((WebView) main.findViewById(R.id.track_bus_webview)).getLastLoadedUrl(), "Route 3 - Baner");

		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get(); // before log in: articles link, Help menu
		login.findViewById(R.id.article_display_textview).performClick();
		assertPage(com.eldator.topschool.articles.ArticlesWebView.class, "Helping children read");
		shadowOf(login).clickMenuItem(R.id.app_menu_help);
		assertPage(AppHelp.class, "<h3>Help</h3>");
	}

	Main main() {
		// Builds Main for the logged-in user and idles the main looper, so posted dashboard work
		// has run before any check.
		Main main = Robolectric.buildActivity(Main.class, new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("USER_ID", userId)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Stores a per-user flag with property and property type both set to userId_name, the key the
	 * screens look up by type.
	 */
	void flag(String name, String value) {
		ConfigBean bean = new ConfigBean();
		bean.setProperty(userId + "_" + name);
		bean.setPropertyType(userId + "_" + name);
		bean.setValue(value);
		config.addConfiguration(bean);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void drawer(Main main, int position) {
		ListView items = (ListView) main.findViewById(R.id.profile_listview);
		// getView builds the row view that performItemClick receives; idling lets the resulting
		// fragment or dialog appear.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the app starts the screen, which loads a page the replacement serves with the text */
	static void assertPage(Class<? extends SchoolPageWebView> screen, String text) throws Exception {
		SchoolPageWebView page = Robolectric.buildActivity(screen, Session.started(screen)).setup().get();
		assertServed(shadowOf(page.webView).getLastLoadedUrl(), text);
	}
}
