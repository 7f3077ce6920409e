package com.eldator.topschool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.LogInScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the school-server replacement on the port of the server_url setting, and waiting for the app. */
public class Session {

	/** also puts the device back on line: Robolectric runs no resetter of a shadow named in robolectric.properties */
	public static void server() throws Exception {
		Network.offline = false;
		SchoolServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
	}

	/** lets the main looper and the app's background tasks run until the condition holds (fails after 20 s) */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		boolean done = false;
		// The condition is checked before each idle, up to 200 rounds of 100 ms; done is set in
		// the loop test, so its last value is what gets asserted.
		for (int i = 0; i < 200 && !(done = condition.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// A final idle runs work posted during the last check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done);
	}

	/** waits until the app starts an Activity of the class (others started meanwhile are passed over) and returns its Intent */
	public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
		// An array so the lambda can write the result; each check drains the started Activities,
		// so Intents of other classes are lost.
		Intent[] next = new Intent[1];
		await(() -> {
			while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()))
					return true;
			return false;
		});
		return next[0];
	}

	/** LogInScreen as a user fills it: the school list refreshed from the replacement, "Log in with Username", the fields, "Log In" */
	public static LogInScreen signIn(String userName, String password, String school) throws Exception {
		server();
		LogInScreen screen = Robolectric.buildActivity(LogInScreen.class).setup().get();
		AutoCompleteTextView schools = (AutoCompleteTextView) screen.findViewById(R.id.schoolname_edittext);
		// The order follows the screen: open a new account, refresh the list, and wait for schools
		// before choosing the user-name option.
		screen.findViewById(R.id.add_new_user_account).performClick();
		screen.findViewById(R.id.school_name_sync).performClick();
		await(() -> schools.getAdapter().getCount() > 0);
		screen.findViewById(R.id.login_option).performClick();
		((EditText) screen.findViewById(R.id.username_edittext)).setText(userName);
		((EditText) screen.findViewById(R.id.password_edittext)).setText(password);
		schools.setText(school);
		screen.findViewById(R.id.sign_in_button).performClick();
		return screen;
	}

	/** picks the saved account on a new LogInScreen (as on the app's next start) */
	public static LogInScreen pick(String userName) {
		LogInScreen screen = Robolectric.buildActivity(LogInScreen.class).setup().get();
		ListView accounts = (ListView) screen.findViewById(R.id.user_accounts_details);
		// Rows match ignoring case; if none matches, nothing is clicked and the screen is returned
		// as built.
		for (int i = 0; i < accounts.getCount(); i++)
			if (userName.equalsIgnoreCase(((ConfigBean) accounts.getItemAtPosition(i)).getProperty()))
				accounts.performItemClick(accounts.getAdapter().getView(i, null, accounts), i, i);
		return screen;
	}

	/**
	 * logs the account in on LogInScreen as a user does (refresh the school list, "Log in with Username", user name, password,
	 * school, "Log In") until Main is started, then picks it once from the saved accounts as on the app's next start (which
	 * syncs its "5" rows: holidays, albums, academic years, teachers); returns its user id
	 */
	public static String login(String userName, String password, String school) throws Exception {
		signIn(userName, password, school);
		started(Main.class);
		ConfigHelper config = new ConfigHelper(RuntimeEnvironment.getApplication());
		// The user id is stored under the upper-cased user name, e.g. "DIYA" gives "102".
		String userId = config.fetchRecordsByProprtyType(userName.toUpperCase()).getValue();
		pick(userName);
		// The gallery flag row is taken as the sign that the "5" sync has finished.
		await(() -> config.fetchRecordsByProprtyType(userId + "_" + Constants.DATEWISE_GALLERY_FLAG).getValue() != null);
		started(Main.class);
		return userId;
	}

	/** the text of the latest toast, the app's own TopSchoolToast included */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// TopSchoolToast carries its own view; a plain toast has none and keeps its text in the
		// shadow.
		return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) toast.getView().findViewById(R.id.tops_school_toast_text)).getText().toString();
	}

	/** the replacement serves the page at the url, and it holds the text */
	public static void assertServed(String url, String text) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, connection.getResponseCode());
		String html = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(url + ": " + html, html.contains(text));
	}

	/** the visible texts of the view and its children, joined by "|" */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText());
		// Invisible views add nothing, and "|" goes only between non-empty parts: children "A", ""
		// and "B" give "A|B".
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String child = texts(((ViewGroup) view).getChildAt(i));
			texts.append(texts.length() > 0 && child.length() > 0 ? "|" : "").append(child);
		}
		return texts.toString();
	}

	/** the dashboard tile is refused with no internet, then opened online */
	public static void open(Main main, int tile) throws InterruptedException {
		Network.offline = true;
		main.findViewById(tile).performClick();
		assertEquals("Check Internet Connection", toast());
		Network.offline = false;
		main.findViewById(tile).performClick();
		settle();
	}

	/** lets the screen settle: the app's background tasks end (no progress dialog left) and the frames are drawn */
	public static void settle() throws InterruptedException {
		await(() -> {
			// Each check advances the main looper by 200 ms, so delayed posts also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
		});
	}

	/** the app started as a user starts it (SplashScreen: school list, GCM id), the student logged in, and Main opened for it */
	public static Main main(String userName, String password, String school) throws Exception {
		server();
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The splash screen is done once the GCM id row is stored.
		await(() -> new ConfigHelper(RuntimeEnvironment.getApplication()).fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).getValue() != null);
		String userId = login(userName, password, school);
		return Robolectric.buildActivity(Main.class, new Intent().putExtra("USER_ID", userId)).setup().get();
	}
}
