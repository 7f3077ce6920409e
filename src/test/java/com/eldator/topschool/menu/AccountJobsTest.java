/*
 * Drives the account screens with Robolectric and checks what they leave in the configuration and
 * student databases and in SchoolServer. Session.server() runs before every test. Each test builds
 * activities, clicks their views, and then uses Session.await to wait for background work. It uses
 * Session.started to collect the intent of the next screen before building that screen.
 * Network.offline switches the app between its offline and online paths, and tests that set it set
 * it back. Stored settings are read by property type, usually the user id, an underscore and a
 * constant.
 */
package com.eldator.topschool.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.school.SchoolServer;

import static com.eldator.topschool.Session.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: start, log in (user name or OTP), pick a saved account, refresh the school list, log out, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * School name the synced list offers; a shortened form of it is used to test that names
	 * outside the list are refused.
	 */
	static final String GREENWOOD = "Greenwood High School";
	/**
	 * Reads properties through the same application the activities run in, so values the screens
	 * save are visible here.
	 */
	ConfigHelper config = new ConfigHelper(RuntimeEnvironment.getApplication());

	/**
	 * Runs before each test; the academic-year test also calls it again after stopping the server.
	 */
	@Before
	public void server() throws Exception {
		Session.server();
	}

	/**
	 * Title of the most recent alert dialog the app showed, as plain text.
	 */
	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * Value stored under the given property type; callers pass keys such as userId + "_" + a
	 * constant.
	 */
	String value(String property) {
		return config.fetchRecordsByProprtyType(property).getValue();
	}

	@Test
	public void startSyncsSchoolsRegistersGcmAndOpensLogIn() throws Exception {
		// Offline, the splash screen stops at the internet-settings dialog instead of doing its
		// start-up work.
		Network.offline = true;
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("Internet Settings", dialogTitle());
		Network.offline = false;
		Robolectric.buildActivity(SplashScreen.class).setup();
		// Both schools stored and a GCM id saved are the two results of the start-up work, so the
		// wait covers both.
		Session.await(() -> config.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES).size() == 2 && value(Constants.GCM_ID_DETAILS) != null);
		// Lets work posted for up to two seconds run, so the log-in screen has been started before
		// Session.started collects its intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class, Session.started(LogInScreen.class)).setup().get();
		// The school field's suggestions come from the synced list, so its adapter holds exactly
		// the two schools.
		assertEquals(2, ((AutoCompleteTextView) login.findViewById(R.id.schoolname_edittext)).getAdapter().getCount());
	}

	@Test
	public void logInWithUserNamePasswordAndSchool() throws Exception {
		// A wrong password is refused by the server, and the toast arrives after the request
		// returns, hence the wait.
		Session.signIn("AARAV", "wrong", GREENWOOD);
		Session.await(() -> "Kindly Login with correct credentials !".equals(toast()));
		// A name not picked from the dropdown is refused at once, so this toast is checked without
		// waiting.
		Session.signIn("AARAV", "aarav123", "Greenwood School");
		assertEquals("Incorrect School Name , Please select School Name From dropdown list...", toast());
		// A lower-case user name still logs in; the key checked below stores the school under the
		// upper-case form.
		String userId = Session.login("aarav", "aarav123", GREENWOOD);
		assertEquals("101", userId);
		assertEquals("11", value(userId + "_" + Constants.SCHOOL_ID_INFO));
		assertEquals(GREENWOOD, value(userId + "_AARAV"));
		// The student's profile is saved in StudentDBHelper, keyed by the user id the server
		// returned.
		assertEquals("Aarav Sharma", new StudentDBHelper(RuntimeEnvironment.getApplication()).fetchRecordByUserId(userId).getFirastname());
		assertEquals("9", value(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR));
		assertTrue(config.fetchAllRecordsFromPropertType(userId + "_" + Constants.HOLIDAY_DETAILS).size() > 0);
		// Exactly one school icon file is saved for this user.
		assertEquals(1, Utility.getFromSdcard("AARAV School Icon", userId).size());
	}

	@Test
	public void logInWithMobileAndOtp() throws Exception {
		// No splash screen ran here, so the school list is synced from the log-in screen's own
		// button first.
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		login.findViewById(R.id.school_name_sync).performClick();
		Session.await(() -> ((AutoCompleteTextView) login.findViewById(R.id.schoolname_edittext)).getAdapter().getCount() == 2);
		((EditText) login.findViewById(R.id.schoolname_edittext)).setText(GREENWOOD);
		EditText mobile = (EditText) login.findViewById(R.id.mobile_no_edittext);
		mobile.setText("9800000009");
		login.findViewById(R.id.sign_in_button).performClick();
		// An unregistered mobile number is reported as an error on the field, not as a toast.
		Session.await(() -> mobile.getError() != null);
		assertEquals("Enter Registered Mobile Number ", mobile.getError().toString());
		mobile.setText("9800000001");
		login.findViewById(R.id.sign_in_button).performClick();
		// A registered number starts the OTP screen; its intent comes from Session.started.
		LogInUsingOTPScreen otpScreen = Robolectric.buildActivity(LogInUsingOTPScreen.class, Session.started(LogInUsingOTPScreen.class)).setup().get();
		assertEquals(View.VISIBLE, otpScreen.findViewById(R.id.otp_resend_btn).getVisibility());
		otpScreen.findViewById(R.id.otp_resend_btn).performClick();
		// After a resend the button stays hidden once the request completes.
		Session.await(() -> otpScreen.findViewById(R.id.otp_resend_btn).getVisibility() == View.GONE);
		EditText otp = (EditText) otpScreen.findViewById(R.id.OTP_edittext);
		otp.setText("12345");
		otpScreen.findViewById(R.id.sign_in_btn_OTP).performClick();
		Session.await(() -> otp.getError() != null);
		assertEquals("Enter Correct OTP", otp.getError().toString());
		// SchoolServer.otp gives the code the server issued for this number, so this attempt
		// succeeds where the typed one failed.
		otp.setText(SchoolServer.otp("9800000001"));
		otpScreen.findViewById(R.id.sign_in_btn_OTP).performClick();
		// The number belongs to two accounts, so two Main starts are collected. Each account's
		// user id is stored under its upper-case user name.
		Session.started(Main.class);
		Session.started(Main.class);
		assertEquals("101", value("AARAV"));
		assertEquals("102", value("DIYA"));
		assertEquals("Diya Sharma", new StudentDBHelper(RuntimeEnvironment.getApplication()).fetchRecordByUserId("102").getFirastname());
		Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("USER_ID", "101")).setup().get();
		// Two back presses bring up the switch-user dialog, and its positive button returns to the
		// log-in screen.
		main.onBackPressed();
		main.onBackPressed();
		assertEquals("Switch User", dialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Session.started(LogInScreen.class);
		Session.pick("DIYA");
		// Picking the second saved account opens Main with that account's user id.
		assertEquals("102", Session.started(Main.class).getStringExtra("USER_ID"));
	}

	@Test
	public void pickSavedAccountAndResyncOnAcademicYearChange() throws Exception {
		// Copies the school data with the current year rewritten from 9 to 8, so this account logs
		// in under the earlier academic year.
		Path lastYear = Files.createTempFile("school-data", ".json");
		Files.write(lastYear, new String(Files.readAllBytes(Paths.get("stubs/school-data.json")), "UTF-8").replace("\"current_year\": \"9\"", "\"current_year\": \"8\"").getBytes("UTF-8"));
		String userId;
		try {
			SchoolServer.stop();
			System.setProperty("school.data", lastYear.toString());
			userId = Session.login("MEERA", "meera123", "Riverside Public School");
		} finally {
			SchoolServer.stop();
			System.clearProperty("school.data");
			Session.server();
		}
		assertEquals("8", value(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR));
		// Offline, picking a saved account shows the application-access dialog instead of opening
		// Main.
		Network.offline = true;
		Session.pick("MEERA");
		assertEquals("Application Access", dialogTitle());
		Network.offline = false;
		// Online, the pick opens Main, which stores 9 from the server as the updated academic
		// year.
		Session.pick("MEERA");
		Session.started(Main.class);
		Session.await(() -> "9".equals(value(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR)));
		// With the updated year now ahead of the current one, the next pick shows the resync
		// toast, and after Main starts the current year is 9.
		Session.pick("MEERA");
		assertEquals("Academic year is changed,Please wait till latest data is sync", ShadowToast.getTextOfLatestToast());
		Session.started(Main.class);
		assertEquals("9", value(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR));
	}

	@Test
	public void refreshSchoolList() throws Exception {
		LogInScreen login = Robolectric.buildActivity(LogInScreen.class).setup().get();
		AutoCompleteTextView school = (AutoCompleteTextView) login.findViewById(R.id.schoolname_edittext);
		// Before any sync the school field has no suggestions.
		assertEquals(0, school.getAdapter().getCount());
		login.findViewById(R.id.school_name_sync).performClick();
		Session.await(() -> school.getAdapter().getCount() == 2);
		assertEquals(GREENWOOD, school.getAdapter().getItem(0));
	}

	@Test
	public void logOut() throws Exception {
		String userId = Session.login("AARAV", "aarav123", GREENWOOD);
		// Logging in registers a GCM id for the user with the server.
		assertNotNull(SchoolServer.gcmId(userId));
		Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("USER_ID", userId)).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.profile_listview);
		// Drawer row 9 is Log Out; getView builds the row that is passed as the clicked view.
		drawer.performItemClick(drawer.getAdapter().getView(9, null, drawer), 9, 9);
		assertEquals("Log Out", dialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Session.started(LogInScreen.class);
		// The logout toast arrives after the server call, and by then the server has dropped the
		// GCM id and all stored credentials and the profile are gone.
		Session.await(() -> "User Logout Successfully".equals(toast()));
		assertNull(SchoolServer.gcmId(userId));
		assertEquals(0, config.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).size());
		assertNull(new StudentDBHelper(RuntimeEnvironment.getApplication()).fetchRecordByUserId(userId).getFirastname());
	}

	@Test
	public void blockedAccountIsLoggedOut() throws Exception {
		String userId = Session.login("KABIR", "kabir123", GREENWOOD);
		// Building Main alone is enough here: with no click, this account ends on the log-in
		// screen with its GCM id and credentials removed.
		Robolectric.buildActivity(Main.class, new Intent().putExtra("USER_ID", userId)).setup();
		Session.started(LogInScreen.class);
		assertEquals("User Log out successfully", toast());
		assertNull(SchoolServer.gcmId(userId));
		assertEquals(0, config.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).size());
	}
}
