/*
 * Fragment that loads the school site's GPS page for the user in a WebView. The URL is built the
 * same way as in GPSWebView: the config-derived base, then Constants.GPS_PAGE, then the user id.
 */
package com.eldator.topschool.trackr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

/**
 * Shown by Main once the driver is live (TASK_ID): the school's bus page of Main's student
 */
public class TrackSchoolBusScreen extends Fragment {
	WebView webView;
	String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// USER_ID is read from the host activity's intent, not from fragment arguments, so the
		// host must be started with that extra.
		userId = getActivity().getIntent().getStringExtra("USER_ID");
		View view = inflater.inflate(R.layout.track_school_bus_layout, container, false);
		webView = (WebView) view.findViewById(R.id.track_bus_webview);
		// With a WebViewClient set, followed links load inside this WebView and are not handed to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Utility.createDynamicURL(getActivity(), userId) + Constants.GPS_PAGE + userId);
		return view;
	}
}
