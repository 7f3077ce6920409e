/*
 * Gives the shared web view screen the address that schoolPage builds from
 * Constants.ABOUT_SCHOOL_PAGE.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class About_School_WebView extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.ABOUT_SCHOOL_PAGE);
	}
}
