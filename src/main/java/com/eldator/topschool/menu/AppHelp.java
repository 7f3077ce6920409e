/*
 * Gives the shared web view screen the address that serverPage builds from
 * Constants.APP_HELP_PAGE.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class AppHelp extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return serverPage(Constants.APP_HELP_PAGE);
	}
}
