/*
 * Gives the shared web view screen the address that schoolPage builds from
 * Constants.ATTENDANCE_PAGE.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class AttendanceWebViewActivity extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.ATTENDANCE_PAGE);
	}
}
