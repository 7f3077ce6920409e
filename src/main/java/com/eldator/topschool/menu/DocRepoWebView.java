/*
 * Shows the school-site page at Constants.DOC_REPO_PAGE for the user.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class DocRepoWebView extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.DOC_REPO_PAGE);
	}
}
