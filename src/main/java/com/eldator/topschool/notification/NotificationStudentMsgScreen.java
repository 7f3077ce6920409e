/*
 * Lists the current user's student-specific messages from NotificationDBHelper, newest first, as
 * the third page of the notification pager. onCreateView loads the messages and binds them through
 * NotificationListAdapter. A swipe to refresh runs syncNotifications, which calls the web service
 * off the main thread and then reloads the list from the database and rebinds it. MyIntComparable
 * orders entries by parsed creation time, using the cDate formatter and the mDate1/mDate2 fields
 * of the fragment. setUserVisibleHint shows a message when this page becomes visible with nothing
 * in it.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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

public class NotificationStudentMsgScreen extends Fragment{

	ListView notificationList;
	NotificationDBHelper notificationHelper;
	ArrayList<NotificationBean> notification;
	WebServiceComunicator webServiceComm;
	ArrayList<NotificationBean> notificationDetails;
	NotificationListAdapter listAdapter;
	NotificationBean notificationbean;
	SwipeRefreshLayout swipeRefresh;
	final String destination = "/sdcard/Topschool_Docs";
	/**
	 * pos is the page index as a string, set by the pager adapter; "2" marks this page.
	 */
	String userId,pos,schoolId,getDynamicURl;
	TextView titletext;
	boolean isFragmentShown = false;
	AlertDialog dialog;
	/**
	 * Parses the text returned by Utility.getNotesDateAndTimeformat; if that text does not match
	 * this pattern, parsing fails and sorting falls back to notification IDs.
	 */
	SimpleDateFormat cDate;
	Date mDate1,mDate2;
	ProgressDialog fileDialog = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//Adding layout for Message Fragment.
		View rootView = inflater.inflate(R.layout.all_notification_layout, null);
		notificationList = (ListView) rootView.findViewById(R.id.all_notification_display);
		titletext = (TextView) rootView.findViewById(R.id.notificaiton_title_text);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.notification_swipe);
		cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm a", Locale.getDefault());
		//Getting Values from the fragment arguments.
		Bundle bundle = getArguments();
		userId = bundle.getString("USER_ID");
		pos = bundle.getString("POS");
		notificationbean = new NotificationBean();
		notificationHelper = new NotificationDBHelper(getActivity());
		notificationDetails = new ArrayList<NotificationBean>();
		getDynamicURl = Utility.createDynamicURL(getActivity(),userId);
		// Loads this user's entries of the messages and custom-group types; they are sorted before
		// binding so the newest appear first.
		notificationDetails = notificationHelper.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, Constants.MENU_CUSTOM_GROUP,userId);
		((TopSchoolAppContext) getActivity().getApplicationContext()).setCountAnnValue(1);
		Collections.sort(notificationDetails,new MyIntComparable());
		// Both branches build the same adapter, so an empty list still gets an adapter and shows
		// an empty view.
		if(notificationDetails != null && notificationDetails.size()!=0){
			titletext.setText("Student Specific");
			listAdapter = new NotificationListAdapter(getActivity(), notificationDetails,getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}else{
			titletext.setText("Student Specific");
			listAdapter = new NotificationListAdapter(getActivity(), notificationDetails,getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The school ID is looked up each time a refresh starts, not once on creation.
				schoolId = Utility.getSchoolIdDetails(getActivity(),userId);
				new syncNotifications(userId, schoolId, getActivity()).execute();
			}
		});
		return rootView;
	}
	//Called when the page's visibility in the viewpager changes.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreateView has run, while pos is still null; the null
		// check limits the toast to this page once it has its arguments.
		if (pos != null && pos.equals("2") && isVisibleToUser) {
			if (notificationDetails == null || notificationDetails.size() == 0) {
				Toast.makeText(getActivity(), "There are no messages to display", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The fetch runs in doInBackground, and every view update happens in onPostExecute on the main
	 * thread.
	 */
	public class syncNotifications extends AsyncTask<String, Void, String> {

		String userId, schoolID;
		Context mContext;
		ProgressDialog dialog;
		WebServiceComunicator webServiceComunicator;
		ArrayList<NotificationBean> notificationlist;
		String notificationdate;

		public syncNotifications(String userId, String schoolID, Context mContext) {
			super();
			this.mContext = mContext;
			this.userId = userId;
			this.schoolID = schoolID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			webServiceComunicator = new WebServiceComunicator(mContext);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The returned list is kept in notificationlist; onPostExecute rebuilds the screen
			// from the database instead.
			notificationlist = webServiceComunicator.getAllNotificationsFromGcm(userId, schoolID);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stops the refresh spinner before the list is rebuilt.
			swipeRefresh.setRefreshing(false);
			// This reload passes "0" as the second type, where onCreateView passes the
			// custom-group constant.
			notificationDetails = notificationHelper.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0", userId);
			listAdapter = new NotificationListAdapter(getActivity(), notificationDetails, getDynamicURl, userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			Collections.sort(notificationDetails,new MyIntComparable());
		}

	}
	public class MyIntComparable implements Comparator<NotificationBean> {

		@Override
		public int compare(NotificationBean o1, NotificationBean o2) {
			// Cleared first so that a failed parse leaves null rather than a date from an earlier
			// comparison.
			mDate1 = mDate2 = null;
			try {
				mDate1 = cDate.parse(Utility.getNotesDateAndTimeformat(o1.getCreatedDTTM()));
				mDate2 = cDate.parse(Utility.getNotesDateAndTimeformat(o2.getCreatedDTTM()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int result = 0;
			try {
				// Gives descending order: a later o2 yields a positive result, so newer items come
				// first. If either date failed to parse, compareTo throws and the order falls back
				// to notification ID, highest first; for example, IDs 7 and 9 with no dates put 9
				// before 7.
				result = mDate2.compareTo(mDate1);
			} catch (Exception e) {
				result = Integer.compare(o2.getNotificationId(),
						o1.getNotificationId());
			}
			return result;
		}
	}
}
