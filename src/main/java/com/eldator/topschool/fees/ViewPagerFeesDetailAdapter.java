/*
 * Feeds a three-tab fees pager. getItem builds a new fragment for the requested position, with a
 * bundle holding USERID and ACADID. Only the second tab also gets FEES_URL, and its nested
 * fragment loads that address into a WebView. getPageTitle returns the tab titles in the same
 * order as the switch cases in getItem.
 */
package com.eldator.topschool.fees;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldator.topschool.R;
import com.eldator.topschool.menu.FeesDetailScreen;

/**
 * Fees tabs: fees details, the assigned fees package (the school's fees page) and the paid fees.
 */
public class ViewPagerFeesDetailAdapter extends FragmentStatePagerAdapter {
	/**
	 * Must equal the number of switch cases in getItem and of titles in getPageTitle; positions 0
	 * to 2 are the only ones handled.
	 */
	final int PAGE_COUNT = 3;
	String userId;
	String acadId;
	String feeUrl;

	public ViewPagerFeesDetailAdapter(FragmentManager fm, String userId, String acadId, String feeUrl) {
		super(fm);
		this.userId = userId;
		this.acadId = acadId;
		this.feeUrl = feeUrl;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls getItem whenever a page must be created. The values are passed as
		// arguments because a fragment's arguments are restored along with it when the pager
		// recreates it from saved state.
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		bundle.putString("USERID", userId);
		bundle.putString("ACADID", acadId);
		switch (position) {
			case 0:
				fragment = new FeesDetailScreen();
				break;
			case 1:
				fragment = new AssignedFeesPackage();
				bundle.putString("FEES_URL", feeUrl);
				break;
			case 2:
				fragment = new PaidFeesDetailScreen();
				break;
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return new String[] { "Fees Details", "Assigned Fees Package", "Paid Fees Details" }[position];
	}

	/** the assigned fees package as the school's fees page shows it */
	public static class AssignedFeesPackage extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.assigned_fees_package_layout, container, false);
			WebView feesWebView = (WebView) view.findViewById(R.id.assigned_fees_webview);
			// Reads the FEES_URL that getItem put into this fragment's arguments for position 1.
			feesWebView.loadUrl(getArguments().getString("FEES_URL"));
			return view;
		}
	}
}
