/*
 * School web page screen showing the URL that serverPage builds from Constants.ARTICLES_PAGE.
 */
package com.eldator.topschool.articles;

import com.eldator.constants.Constants;
import com.eldator.topschool.menu.SchoolPageWebView;

public class ArticlesWebView extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return serverPage(Constants.ARTICLES_PAGE);
	}
}
