/*
 * Subclass that fetches from the server before showing the tabs. loadNotifications starts an
 * AsyncTask that shows a spinner dialog the user cannot cancel and asks WebServiceComunicator for
 * the user's notifications. It then dismisses the dialog and calls the inherited displayTabs.
 * userId is set by the parent's onCreate before loadNotifications runs.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

/**
 * Notifications screen when online: fetches the latest notifications from the server, then shows the tabs.
 */
public class NotificationMainScreenOnline extends NotificationMainScreenOffline {

	@Override
	void loadNotifications() {
		new syncNotifications().execute();
	}

	private class syncNotifications extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		String schoolId;
		WebServiceComunicator webServiceComunicator;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The school id lookup and the communicator are built on the UI thread, before
			// doInBackground uses them.
			schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
			webServiceComunicator = new WebServiceComunicator(getApplicationContext());
			dialog = new ProgressDialog(NotificationMainScreenOnline.this);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.gallery_default_spinner);
		}

		@Override
		protected String doInBackground(String... params) {
			webServiceComunicator.getAllNotificationsFromGcm(userId, schoolId);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The tabs are built after the fetch returns whatever its outcome, since
			// doInBackground always returns null.
			displayTabs();
		}
	}
}
