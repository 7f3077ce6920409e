/*
 * Gives the shared web view screen the address that schoolPage builds from
 * Constants.CLASS_TEST_PAGE.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class ClassTestWebViewActivity extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.CLASS_TEST_PAGE);
	}
}
