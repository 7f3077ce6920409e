/*
 * Supplies the three notification pages to a ViewPager: announcements, homework and
 * student-specific messages. getItem builds a new fragment for the requested position. It passes
 * that fragment the user ID and its own position as string arguments, which the message page uses
 * to tell when it is visible. getPageTitle returns the matching tab text from tabtitles.
 */
package com.eldator.topschool.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldator.topschool.R;

public class ViewPagerNotificationAdapter extends FragmentPagerAdapter {
	Context context;
	/**
	 * getItem and tabtitles cover only positions 0 to 2, so this count must stay in step with
	 * them.
	 */
	final int PAGE_COUNT = 3;
	// Tab Titles
	private String tabtitles[] = new String[] { "Announcments" , "Home Work","Student Specific" };
	int Icons[] = { R.drawable.announcement_icon, R.drawable.homework_icon, R.drawable.message_icon };
	String userId;

	public ViewPagerNotificationAdapter(FragmentManager fm, String userId) {
		super(fm);
		this.userId = userId;

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		Bundle bundle = null;
		switch (position) {
			case 0:
				fragment = new NotificationAnnouncmentScreeen();
				bundle = new Bundle();
				bundle.putString("USER_ID", userId);
				// The position is sent as a string, here "0"; NotificationStudentMsgScreen
				// compares its own value with "2".
				bundle.putString("POS", position + "");
				fragment.setArguments(bundle);
				break;
			case  1:
				fragment = new NotificationHomeWorkScreen();
				bundle = new Bundle();
				bundle.putString("USER_ID", userId);
				bundle.putString("POS", position + "");
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new NotificationStudentMsgScreen();
				bundle = new Bundle();
				bundle.putString("USER_ID", userId);
				bundle.putString("POS", position + "");
				fragment.setArguments(bundle);
				break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabtitles[position];
	}
}
