/*
 * Shows the user's announcements in a list with pull-to-refresh. onCreateView reads the user id
 * and tab position from the fragment arguments, loads matching rows through NotificationDBHelper,
 * sorts them newest first with MyIntComparable and binds them to a NotificationListAdapter. A
 * swipe starts syncNotifications, which calls the web service off the UI thread and then reloads
 * and rebinds the list from the database. setUserVisibleHint relies on pos and notificationDetails
 * being set in onCreateView.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.NotificationListAdapter;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class NotificationAnnouncmentScreeen extends Fragment {
	String userId;
	ListView notificationList;
	NotificationListAdapter listAdapter;
	ArrayList<NotificationBean> notificationDetails;
	Date mDate1, mDate2;
	SimpleDateFormat cDate;
	NotificationDBHelper notificationHelper;
	String schoolId;
	NotificationBean notificationbean;
	String pos;
	SwipeRefreshLayout swipeRefresh;
	String getDynamicURl;

	TextView titletext;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.all_notification_layout, null);
		notificationList = (ListView) view
				.findViewById(R.id.all_notification_display);
		titletext = (TextView) view.findViewById(R.id.notificaiton_title_text);
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.notification_swipe);
		// The fragment must be created with arguments holding USER_ID and POS. Without any
		// arguments the bundle is null and the next line fails.
		Bundle bundle = this.getArguments();

		userId = bundle.getString("USER_ID");
		pos = bundle.getString("POS");
		notificationbean = new NotificationBean();
		notificationHelper = new NotificationDBHelper(getActivity());
		notificationDetails = new ArrayList<NotificationBean>();
		// This is the pattern the comparator parses dates with. It must match what
		// Utility.getNotesDateAndTimeformat produces, or every comparison falls back to id order.
		cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm a",Locale.getDefault());
		getDynamicURl =  Utility.createDynamicURL(getActivity(),userId);
		// Asks the helper for this user's notifications of the announcements type or of type "0".
		notificationDetails = notificationHelper.getAllTypeSpecificNotification(
				Constants.MENU_ANNOUNCEMENTS, "0", userId);

		((TopSchoolAppContext) getActivity().getApplicationContext()).setCountAnnValue(1);

		Collections.sort(notificationDetails, new MyIntComparable());
		// Both branches bind an adapter, so the list view is attached even when there is nothing
		// to show. The empty case is reported by setUserVisibleHint.
		if (notificationDetails == null || notificationDetails.size() == 0) {
			titletext.setText("Announcements");
			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails,getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		} else {
			titletext.setText("Announcements");
			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails,getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                schoolId = Utility.getSchoolIdDetails(getActivity(), userId);
                new syncNotifications(userId, schoolId, getActivity())
                        .execute();
            }
        });
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// pos is only set once onCreateView has run

		if (pos != null && pos.equals("0")) {
			// The toast shows only for the tab at position "0", when it becomes visible with an
			// empty list.
			if (isVisibleToUser) {
				if (notificationDetails == null
						|| notificationDetails.size() == 0) {
					Toast.makeText(getActivity(),
							"There are no messages to display",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}


	private	void refreshContent(){
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 1000); // Delay in millis
	}
	/**
	 * Orders by created date, newest first. When a date cannot be parsed, the pair is ordered by
	 * notification id, higher first.
	 */
	public class MyIntComparable implements Comparator<NotificationBean> {

		@Override
		@RequiresApi(api = Build.VERSION_CODES.KITKAT)
		public int compare(NotificationBean o1, NotificationBean o2) {

			int result = 0;
			// mDate1 and mDate2 are fragment fields shared by every comparison, so they are
			// cleared first. Otherwise a failed parse would leave the previous pair's date behind
			// and compare the wrong values.
			mDate1 = mDate2 = null;
			try {
				mDate1 = cDate.parse(Utility.getNotesDateAndTimeformat(o1
						.getCreatedDTTM()));
				mDate2 = cDate.parse(Utility.getNotesDateAndTimeformat(o2
						.getCreatedDTTM()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Throws NullPointerException when either date is null, which sends the pair to
				// the id fallback. For example, with o1 id 7 and o2 id 3, Integer.compare(3, 7) is
				// negative, so 7 sorts first.
				result = mDate2.compareTo(mDate1);
			} catch (Exception e){
				result  = Integer.compare(o2.getNotificationId(), o1.getNotificationId());
			}

			return result;

		}
	}


	/**
	 * Runs the web fetch for the user and school off the UI thread. Then, on the UI thread, it
	 * stops the refresh spinner and redraws from the database. As an inner class it writes the
	 * fragment's own list and adapter fields.
	 */
	public class syncNotifications extends AsyncTask<String, Void, String> {
		String userId;
		String notificationdate;
		ArrayList<NotificationBean> notificationlist;
		ArrayList<NotificationBean> updatedList;
		WebServiceComunicator webServiceComunicator;
		Context mContext;
		ProgressDialog dialog;
		String schoolID;

		public syncNotifications(String userid, String schoolId,
                                 Context mContext) {

			this.mContext = mContext;
			this.userId = userid;
			this.schoolID = schoolId;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			webServiceComunicator = new WebServiceComunicator(mContext);

		}

		@Override
		protected String doInBackground(final String... params) {
			notificationlist = webServiceComunicator
					.getAllNotificationsFromGcm(userId, schoolID);
			
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			swipeRefresh.setRefreshing(false);
			// Reads the announcements again from the database, so the redrawn list shows what is
			// stored locally after the fetch.
			notificationDetails = notificationHelper
					.getAllTypeSpecificNotification(
							Constants.MENU_ANNOUNCEMENTS, "0", userId);

			listAdapter = new NotificationListAdapter(getActivity(),
					notificationDetails,getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			// The sort runs after the adapter is built and notified, on the same list object that
			// was passed to it.
			Collections.sort(notificationDetails, new MyIntComparable());
		}
	}
}
