/*
 * Shows one user's homework notifications from the local notification database as a list, sorted
 * newest first. onCreateView reads the USER_ID and POS arguments, loads and sorts the rows, and
 * attaches a NotificationListAdapter. Swipe-to-refresh runs syncNotifications, which calls the web
 * service off the UI thread and then re-reads the database and rebuilds the adapter. The fragment
 * fields notificationDetails, listAdapter, cDate and mDate1/mDate2 are shared with the inner
 * classes. onCreateView must run first, because the comparator parses with cDate and the task uses
 * the helper and URL set there.
 */
package com.eldator.topschool.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * FileName : NotificationHomeWorkScreen.java
 * 
 * This class contains the notification view for homework section.
 * 
 */
public class NotificationHomeWorkScreen extends Fragment{

	NotificationDBHelper notificationHelper;
	ArrayList<NotificationBean> notificationDetails; // Notification Details
	ListView notificationList; // ListView of the Notification details.
	TextView titletext;
	NotificationBean notificationbean;
	NotificationListAdapter listAdapter;
	/**
	 * pos comes from the "POS" argument and is only compared with "1" in setUserVisibleHint;
	 * schoolId is filled on each refresh.
	 */
	String pos, userId, schoolId,getDynamicURl;
	SwipeRefreshLayout swipeRefresh; // Swipe Layout


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.all_notification_layout, null);
		
		notificationList=(ListView) view.findViewById(R.id.all_notification_display);
		titletext=(TextView)view.findViewById(R.id.notificaiton_title_text);
		swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.notification_swipe);
		// The doubled quote gives a literal apostrophe, so strings look like "Mar 5 '21 at 09:30
		// PM"; the comparator parses with this pattern.
		cDate = new SimpleDateFormat("MMM d ''yy 'at' hh:mm a",Locale.getDefault() );
		
		Bundle b=getArguments();
		userId = b.getString("USER_ID");
		pos = b.getString("POS");
		notificationbean=new NotificationBean();
		notificationHelper=new NotificationDBHelper(getActivity());
		notificationDetails=new ArrayList<NotificationBean>();
		
	    getDynamicURl = Utility.createDynamicURL(getActivity(), userId);
	
		// Only rows matching both homework type constants for this user are returned.
		notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userId);
		
		TopSchoolAppContext appContext=(TopSchoolAppContext)getActivity().getApplicationContext();
		appContext.setCountAnnValue(1);
		// Sorting happens before the adapter is built, so the list first appears newest first.
		Collections.sort(notificationDetails, new MyIntComparable());
		
		if (notificationDetails != null && notificationDetails.size() != 0) {
			titletext.setText("Home Work");
			listAdapter=new NotificationListAdapter(getActivity(), notificationDetails,getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}else{
			titletext.setText("Home Work");
			listAdapter=new NotificationListAdapter(getActivity(), notificationDetails,getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}
		
		// Refresh
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The school id is looked up again on every swipe rather than kept from creation.
				schoolId = Utility.getSchoolIdDetails(getActivity(),
						userId);

				new syncNotifications(userId, schoolId, getActivity())
						.execute();

			}
		});
		return view;
	}


	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before onCreateView has set pos, so a null pos skips the check;
		// the toast appears only for position "1" when it becomes visible with nothing to show.
		if (pos != null) {
			if (pos.equals("1") && isVisibleToUser) {
				if (notificationDetails == null
						|| notificationDetails.size() == 0) {
					Toast.makeText(getActivity(), "There are no messages to display",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sync notifications
	 */
	public class syncNotifications extends AsyncTask<String, Void, String> {
		Context mContext;
		WebServiceComunicator webServiceComunicator;
		ArrayList<NotificationBean> notificationlist;
		ProgressDialog dialog;
		String userId, schoolID,notificationdate;

		public syncNotifications(String userId, String schoolId, Context mContext) {
			this.mContext = mContext;
			this.userId = userId;
			this.schoolID=schoolId;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// The communicator is built on the UI thread here so doInBackground can use it
			// directly.
			webServiceComunicator = new WebServiceComunicator(mContext);

		}

		@Override
		protected String doInBackground(String... params) {
			// The fetched list is kept in notificationlist, but the screen is rebuilt from the
			// database in onPostExecute.
			notificationlist = webServiceComunicator.getAllNotificationsFromGcm(userId, schoolID);
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {

			super.onPostExecute(unused);

			// Stops the swipe spinner whatever the fetch returned.
			swipeRefresh.setRefreshing(false);
			
			notificationDetails = new ArrayList<NotificationBean>();
			// The database is read again so rows the sync stored locally are shown.
			notificationDetails=notificationHelper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK,Constants.TEACHERS_HOMEWORK,userId);
			
		    listAdapter=new NotificationListAdapter(getActivity(), notificationDetails,getDynamicURl,userId);
			notificationList.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			
			Collections.sort(notificationDetails, new MyIntComparable());
		}
	}
	
	/**
	 * These fields belong to the fragment, so every comparison reuses one parser and two scratch
	 * dates.
	 */
	SimpleDateFormat cDate;
	Date mDate1,mDate2;
	public class MyIntComparable implements Comparator<NotificationBean> {

		@Override
		public int compare(NotificationBean lhs, NotificationBean rhs) {

			
			int comparedate = 0;
			// Reset so a failed parse cannot leave dates from the previous pair in use.
			mDate1 = mDate2 = null;
			try {
				mDate1 = cDate.parse(Utility.getNotesDateAndTimeformat(lhs.getCreatedDTTM()));
				mDate2 = cDate.parse(Utility.getNotesDateAndTimeformat(rhs.getCreatedDTTM()));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Newest first; falls back to notification id when dates are unavailable
			try {
				// If either date is null, compareTo throws and ids decide instead, also
				// descending: lhs id 3 and rhs id 7 give compare(7, 3) = 1, so id 7 sorts first.
				comparedate = mDate2.compareTo(mDate1);
			} catch (Exception exc) {
				comparedate = Integer.compare(rhs.getNotificationId(),
						lhs.getNotificationId());

			}

			return comparedate;

		}
	}
}
