/*
 * Shows the school-site page at Constants.MARKET_PLACE_PAGE, with the user id appended.
 */
package com.eldator.topschool.menu;

import com.eldator.constants.Constants;

public class MarketPlaceWebviewActivity extends SchoolPageWebView {
	@Override
	protected String getPageUrl() {
		return schoolPage(Constants.MARKET_PLACE_PAGE);
	}
}
