package com.eldator.topschool.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * adapter to bind view pager for results
 * 
 */
public class ViewPagerResultAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the cases in getItem and the tab titles in ExamResultMainScreen. Any other
	 * position gets null from getItem.
	 */
	final int PAGE_COUNT = 2;
	String userId;

	/**
	 * constructor storing the user id passed to the pages
	 * 
	 * @param fm
	 * @param userId
	 */
	public ViewPagerResultAdapter(FragmentManager fm, String userId) {
		super(fm);
		this.userId = userId;

	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	/**
	 * Removes the fragment instead of only detaching it, so a page that leaves the pager is built
	 * fresh by getItem when it comes back.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// just remove the fragment
		Fragment fragment = (Fragment) object;
		FragmentManager fm = fragment.getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		trans.remove(fragment);
		trans.commit();
	}

	// returns the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int pos) {
		switch (pos) {
		case 0:
			Fragment scholasticFragment = new ScholasticScreen();
			Bundle bundle = new Bundle();
			// Both pages read their user id under this key.
			bundle.putString("USER_ID", userId);
			scholasticFragment.setArguments(bundle);
			return scholasticFragment;
		case 1:
			Fragment cofragment = new CoScholasticScreen();
			Bundle bundle1 = new Bundle();
			bundle1.putString("USER_ID", userId);
			cofragment.setArguments(bundle1);
			return cofragment;
		}
		return null;
	}

}
