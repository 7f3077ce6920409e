/*
 * Entry point written as a test. It starts SchoolServer, launches the package's launcher Activity
 * under Robolectric, waits for it to start another Activity, then sets that one up and prints its
 * visible texts, hints and school suggestions to standard output. The server is stopped in
 * finally, so this also happens when a step throws.
 */
package com.eldator.topschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.school.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program: the school-server replacement, then the launcher Activity under Robolectric; prints the login screen. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Session.server();
		try {
			// The launcher Activity is found through the package manager's launch Intent, and its
			// class is loaded by reflection from the component name.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.eldator.topschool");
			Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			Intent next = null;
			// Polls up to 100 times at 100 ms each, about 10 s. Each round both sleeps and
			// advances the main looper's clock, so background threads and delayed main-thread
			// posts can both progress. next stays null if nothing is started in that time.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(splash).getNextStartedActivity();
			}
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// Half a second plus an idle lets the new screen's background loads post their results
			// before printing.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + screen.getClass().getSimpleName() + " ==");
			print(screen.getWindow().getDecorView());
		} finally {
			SchoolServer.stop();
		}
	}

	/**
	 * Depth-first print of visible views. A TextView prints its text, or its hint in brackets when
	 * the text is empty, and an AutoCompleteTextView with an adapter also lists each item. A
	 * hidden view skips its whole subtree.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText(), hint = ((TextView) view).getHint();
			if (text.length() > 0 || hint != null)
				System.out.println(text.length() > 0 ? text : "[" + hint + "]");
		}
		if (view instanceof AutoCompleteTextView && ((AutoCompleteTextView) view).getAdapter() != null) {
			ListAdapter schools = ((AutoCompleteTextView) view).getAdapter();
			for (int i = 0; i < schools.getCount(); i++)
				System.out.println("  school: " + schools.getItem(i));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
