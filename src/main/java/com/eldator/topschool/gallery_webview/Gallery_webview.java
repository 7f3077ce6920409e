/*
 * Gives the shared web view screen the address that schoolPage builds from Constants.GALLERY_PAGE.
 */
package com.eldator.topschool.gallery_webview;

import com.eldator.constants.Constants;
import com.eldator.topschool.menu.SchoolPageWebView;

public class Gallery_webview extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.GALLERY_PAGE);
	}
}
