/*
 * Gives the shared web view screen the page address that the starting intent carries as FEES_URL;
 * a missing extra gives null.
 */
package com.eldator.topschool.fees;

import com.eldator.topschool.menu.SchoolPageWebView;

public class PayFeesOnline extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("FEES_URL");
	}
}
