/*
 * Supplies six DayTimeTable pages, Monday to Saturday. The page at position p gets day code p+1 as
 * a string, plus the constructor's user id, under DAY_KEY and USER_ID; DayTimeTable reads these
 * back in onCreateView. For example, position 2 gets "3" and is titled Wednesday.
 */
package com.eldator.topschool.timetable;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerTimeTableAdapter extends FragmentPagerAdapter {
	Context context;
	Bundle bundle;
	String userId;
	/**
	 * Matches the six entries of tabtitles and the six cases in getItem; any other position would
	 * give a null fragment.
	 */
	final int PAGE_COUNT = 6;
	private String[] tabtitles = { "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };

	public ViewPagerTimeTableAdapter(FragmentManager fm, String userId) {
		super(fm);
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new DayTimeTable();
			// The bundle field is replaced on each call, and each fragment keeps its own Bundle
			// through setArguments.
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "1");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		case 1:
			fragment = new DayTimeTable();
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "2");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		case 2:
			fragment = new DayTimeTable();
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "3");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		case 3:
			fragment = new DayTimeTable();
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "4");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		case 4:
			fragment = new DayTimeTable();
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "5");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		case 5:
			fragment = new DayTimeTable();
			bundle = new Bundle();
			bundle.putString("DAY_KEY", "6");
			bundle.putString("USER_ID", userId);
			fragment.setArguments(bundle);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(final int position) {

		// Titles are read straight from the array by position, so only positions 0 to 5 are valid.
		return tabtitles[position];
	}
}
