/*
 * Gives the shared web view screen the address that schoolPage builds from
 * Constants.CALENDAR_PAGE.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class CalenderWebViewActivity extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.CALENDAR_PAGE);
	}
}
