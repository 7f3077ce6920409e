package com.eldator.topschool.menu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldator.topschool.R;
import com.eldator.utility.Utility;

/**
 * Base of the web-page screens: shows getPageUrl() in a WebView, the back arrow returns
 */
public abstract class SchoolPageWebView extends AppCompatActivity {
	protected WebView webView;
	protected String userId;

	/**
	 * Subclasses build this with schoolPage or serverPage; it is called only after userId has been
	 * read.
	 */
	protected abstract String getPageUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_page_webview_layout);
		webView = (WebView) findViewById(R.id.school_page_webview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// This is read before getPageUrl runs, so the URL can include the user id.
		userId = getIntent().getStringExtra("USER_ID");
		// Without a client of its own, the WebView would hand links to an outside browser instead
		// of loading them here.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getPageUrl());
	}

	/** a page of the student's school site */
	protected String schoolPage(String page) {
		// createDynamicURL's base, then page, then userId, with no separator added between page
		// and id.
		return Utility.createDynamicURL(this, userId) + page + userId;
	}

	/** a page of the TopSchool server, for screens also opened before log in */
	protected String serverPage(String page) {
		// A null userId is appended as the text "null".
		return getString(R.string.server_url) + page + userId;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
