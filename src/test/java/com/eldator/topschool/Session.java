package com.eldator.topschool;

import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.LogInScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the school-server replacement on the port of the server_url setting, and waiting for the app. */
public class Session {

	public static void server() throws Exception {
		SchoolServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
	}

	/** lets the main looper and the app's background tasks run until the condition holds (fails after 20 s) */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * logs the account in on LogInScreen as a user does (refresh the school list, "Log in with Username", user name, password,
	 * school, "Log In") until Main is started, then picks it once from the saved accounts as on the app's next start (which
	 * syncs its "5" rows: holidays, albums, academic years, teachers); returns its user id
	 */
	public static String login(String userName, String password, String school) throws Exception {
		server();
		ConfigHelper config = new ConfigHelper(RuntimeEnvironment.getApplication());
		LogInScreen screen = Robolectric.buildActivity(LogInScreen.class).setup().get();
		AutoCompleteTextView schools = screen.findViewById(R.id.schoolname_edittext);
		screen.findViewById(R.id.add_new_user_account).performClick();
		screen.findViewById(R.id.school_name_sync).performClick();
		await(() -> schools.getAdapter().getCount() > 0);
		screen.findViewById(R.id.login_option).performClick();
		((EditText) screen.findViewById(R.id.username_edittext)).setText(userName);
		((EditText) screen.findViewById(R.id.password_edittext)).setText(password);
		schools.setText(school);
		screen.findViewById(R.id.sign_in_button).performClick();
		await(() -> shadowOf(screen).peekNextStartedActivity() != null && shadowOf(screen).getNextStartedActivity().getComponent().getClassName().equals(Main.class.getName()));
		String userId = config.fetchRecordsByProprtyType(userName.toUpperCase()).getValue();
		LogInScreen again = Robolectric.buildActivity(LogInScreen.class).setup().get();
		ListView accounts = again.findViewById(R.id.user_accounts_details);
		for (int i = 0; i < accounts.getCount(); i++)
			if (userName.equalsIgnoreCase(((ConfigBean) accounts.getItemAtPosition(i)).getProperty()))
				accounts.performItemClick(accounts.getAdapter().getView(i, null, accounts), i, i);
		await(() -> config.fetchRecordsByProprtyType(userId + "_" + Constants.DATEWISE_GALLERY_FLAG).getValue() != null);
		shadowOf(again).getNextStartedActivity();
		return userId;
	}
}
