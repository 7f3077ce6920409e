/*
 * Shows the school-site page at Constants.GPS_PAGE for the user.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class GPSWebView extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.GPS_PAGE);
	}
}
