/*
 * Builds the home screen for one signed-in user as a grid of tiles, reading the user id and an
 * optional push-message marker from the fragment arguments. It first reads per-user configuration
 * rows to set the title, footer, school icon and "new" badges. Most keys are the user id plus "_"
 * plus a constant. Each tile either starts an activity, swaps the frame_container fragment, or
 * runs getSpecificDetailsFromServer. That task shows a spinner, fetches and caches data off the UI
 * thread, then opens the matching screen in onPostExecute. When a connection exists at creation, a
 * Volley request asks whether the user is blocked; a "true" answer deletes the user's local
 * records and sends a logout through sendLogoutdetails. Both AsyncTasks publish their spinner
 * through the shared dialogRefrence field so onPostExecute can dismiss it.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticlesWebView;
import com.eldator.topschool.articles.YoutubeClasswiseChannelsList;
import com.eldator.topschool.attendence.AttendanceList;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.eventcalender.NewCalendarViewClass;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesPackageDetails;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.fees.PayFeesOnline;
import com.eldator.topschool.gallery_webview.Gallery_webview;
import com.eldator.topschool.holiday.HolidayClass;
import com.eldator.topschool.live_stream.Live_Streaming_SplashScreen;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.notification.NotificationMainScreen;
import com.eldator.topschool.notification.NotificationMainScreenOffline;
import com.eldator.topschool.notification.NotificationMainScreenOnline;
import com.eldator.topschool.results.ClassTestDisplayScreen;
import com.eldator.topschool.results.ExamResultMainScreen;
import com.eldator.topschool.results.ResultScreen;
import com.eldator.topschool.settings.TopSchoolSetting;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.topschool.timetable.TimeTableclass;
import com.eldator.utility.PermissionCheck;
import com.eldator.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends Fragment {
	/**
	 * Tile containers, each bound in onCreateView and given a click listener. Go by the listener,
	 * not the field name: for example, notesLayout opens the calendar web view and galleryLayout
	 * is bound to the timetable_details_Layout id.
	 */
	LinearLayout notificationLayout,busTrackerLayout,notesLayout,feeslayout,attendenceLayout,feedbacklayout,holidayLayout,
			timeTableLayout,helpLayout,aboutUsLayout,galleryLayout,articlesWebLayout,liveStreamingTab,settingsTab,
			classTestLayout,resultsLayout,articleLayout,DocRepository,videoChannelLayout,llMarketPlace;
	/**
	 * unreadCountTextView shows the unread notification count and is hidden when the count is
	 * zero.
	 */
	TextView footerTextview,unreadCountTextView;
	/**
	 * userId comes from the "USER_ID" argument and stays null when the fragment has no arguments;
	 * most tile listeners check it before navigating.
	 */
	String userId,schoolname = null;
	TopSchoolToast schoolToast;
	/**
	 * newUpdateImageIcon, newAttendenceUpdate and newFeedbackUpdate are badges driven by
	 * "true"/"false" configuration rows read in onCreateView.
	 */
	ImageView schoolIconImage,newUpdateImageIcon, newAttendenceUpdate,newFeedbackUpdate;
	Bitmap userSpecificSchoolIcon;
	HashMap<String, HashMap<String, ArrayList<Bitmap>>> userSpecificAlbumList;
	HashMap<String,ArrayList<Bitmap>> userSpecifichashmap,userSpecificSchoolhashmap;
	ConfigHelper configHelper;

	/**
	 * Receives the stored GCM id record during the blocked-user logout, so its value can be passed
	 * to sendLogoutdetails.
	 */
	ConfigBean configBean1;
	String  schoolName;
	/**
	 * "GCM_MESSAGE" here sends the user straight to the notification list; the value is also
	 * forwarded to the gallery screen as "FROM_GCM".
	 */
	String fromGCM;
	ConfigBean schoolURLKey;
	/**
	 * School URL key read from configuration; used as the prefix of analytics labels.
	 */
	String strURLKey="";
	SwipeRefreshLayout refreshLayout;
	/**
	 * Holds a weak reference to the spinner of the task started most recently. Each task
	 * overwrites it in onPreExecute, and onPostExecute dismisses whatever dialog it still points
	 * to.
	 */
	WeakReference dialogRefrence;
	ScrollView dashboardScroll;
	ImageButton btnDown,btnUp;
	Animation scaleAnimation;
	/**
	 * The rotate animation runs on the feedback tile while its data loads and is cleared in
	 * onPostExecute.
	 */
	Animation roatateAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.dashboard_screen_layout, null);
		notificationLayout = (LinearLayout) view.findViewById(R.id.notifiation_details_Layout);
		busTrackerLayout = (LinearLayout) view.findViewById(R.id.BusTracking);
		articlesWebLayout = (LinearLayout) view.findViewById(R.id.ArticlesLayout);
		notesLayout = (LinearLayout) view.findViewById(R.id.result_details_Layout);
		feeslayout = (LinearLayout) view.findViewById(R.id.fees_Linear_Layout);
		galleryLayout = (LinearLayout) view.findViewById(R.id.timetable_details_Layout);
		attendenceLayout = (LinearLayout) view.findViewById(R.id.attendence_details_Layout);
		feedbacklayout = (LinearLayout) view.findViewById(R.id.feedback_details_Layout);
		timeTableLayout = (LinearLayout) view.findViewById(R.id.timetable_Layout);
		helpLayout = (LinearLayout) view.findViewById(R.id.help_details_Layout);
		aboutUsLayout = (LinearLayout) view.findViewById(R.id.aboutus_Layout);
		holidayLayout = (LinearLayout) view.findViewById(R.id.holiday_details_Layout);
		footerTextview = (TextView) view.findViewById(R.id.footer_textview);
		unreadCountTextView = (TextView) view.findViewById(R.id.notification_unread_counter);
		schoolIconImage = (ImageView) view.findViewById(R.id.school_icon_imageView);
		newUpdateImageIcon = (ImageView) view.findViewById(R.id.new_update_icon_image);

		newAttendenceUpdate = (ImageView) view.findViewById(R.id.new_attendence_update_icon);
		newFeedbackUpdate = (ImageView) view.findViewById(R.id.new_feedback_update_icon);
		liveStreamingTab = (LinearLayout) view.findViewById(R.id.livestreaming_details_Layout);
		settingsTab = (LinearLayout) view.findViewById(R.id.settings_details_Layout);
		classTestLayout = (LinearLayout) view.findViewById(R.id.class_test_layout);
		resultsLayout = (LinearLayout) view.findViewById(R.id.result_layout);
		btnDown = (ImageButton) view.findViewById(R.id.btn_down);
		btnUp = (ImageButton) view.findViewById(R.id.btn_up);

		articleLayout= (LinearLayout) view.findViewById(R.id.article_layout);
		DocRepository = (LinearLayout) view.findViewById(R.id.DocRepo);
		videoChannelLayout=(LinearLayout)view.findViewById(R.id.video_channel_layout);
		dashboardScroll=(ScrollView)view.findViewById(R.id.dashboard_scroolview);
		roatateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
		scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);

		// for market class
		llMarketPlace=(LinearLayout)view.findViewById(R.id.dashboardLinearLayoutMarketPlace);


		// Both page-scroll buttons start hidden; their listeners are still attached further down.
		btnDown.setVisibility(View.GONE);
		btnUp.setVisibility(View.GONE);
		configHelper = new ConfigHelper(getActivity());

		// for enabling oprtion menu in fragment
		setHasOptionsMenu(true);

		userSpecifichashmap = new HashMap<String, ArrayList<Bitmap>>();
		Bundle bundle = getArguments();
		// Without arguments, userId and fromGCM stay null, and every configuration key built below
		// starts with the literal text "null_".
		if (bundle != null) {
			userId = bundle.getString("USER_ID");

			try {
				fromGCM = bundle.getString("FROM_GCM");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		// The constant is compared first, so a null fromGCM is allowed. A push launch replaces
		// this fragment with the notification list, but the rest of onCreateView still runs and
		// returns the dashboard view.
		if ("GCM_MESSAGE".equals(fromGCM)) {
			Fragment fragment=new AllNotificationClass();
			Bundle bundle_gcm=new Bundle();
			bundle_gcm.putString("USER_ID",userId);
			fragment.setArguments(bundle_gcm);
			if(fragment!=null){
				FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment)
						.commit();
			}
		}
		// The blocked-user check is sent only when the connection type reported is WIFI or MOBILE.
		if ("WIFI".equals(Utility.getInternetStatus(getContext())) || "MOBILE".equals(Utility.getInternetStatus(getContext()))) {
			CheckIfUserISBlocked();
		}
		schoolToast = new TopSchoolToast(getActivity());

		// The school icon is looked up in three places, in order. First the app-wide in-memory map
		// keyed by user id. Then the "<userName> School Icon" folder on storage, using its first
		// bitmap. Then the bundled demo logo. An icon found on storage is written back into the
		// app map, so the next load hits memory.
		HashMap<String, Bitmap> schooliconHashmap = ((TopSchoolAppContext) getActivity()
				.getApplicationContext()).getUserSpecificSchoolIconDetails();
		if (schooliconHashmap != null) {
			Bitmap bitmap = schooliconHashmap.get(userId);
			if (bitmap != null) {
				schoolIconImage.setImageBitmap(bitmap);

			} else {
				String userName = Utility.getUserNameFromUserid(getActivity(),
						userId);
				String folderName = userName + " School Icon";
				ArrayList<Bitmap> list_userSpecific_iconList = Utility
						.getFromSdcard(folderName, userId);
				if (list_userSpecific_iconList!=null &&list_userSpecific_iconList.size()!=0) {
					schoolIconImage
							.setImageBitmap(list_userSpecific_iconList.get(0));
					HashMap<String, Bitmap> schooliconHashmap_fromSDcard = ((TopSchoolAppContext) getActivity()
							.getApplicationContext())
							.getUserSpecificSchoolIconDetails();
					if (schooliconHashmap_fromSDcard != null) {
						Bitmap bitmap_check = schooliconHashmap_fromSDcard
								.get(userId);
						// The storage icon is written back only when the map has no entry for this
						// user, so an existing bitmap is never overwritten.
						if (bitmap_check == null) {
							schooliconHashmap_fromSDcard.put(userId,
									list_userSpecific_iconList.get(0));
							((TopSchoolAppContext) getActivity()
									.getApplicationContext())
									.setUserSpecificSchoolIconDetails(schooliconHashmap_fromSDcard);
						}
					}

				} else{
					schoolIconImage.setImageResource(R.drawable.school_logo_demo_vertical);
				}

			}
		} else {
			String userName = Utility.getUserNameFromUserid(getActivity(),
					userId);
			String folderName = userName + " School Icon";
			ArrayList<Bitmap> list_userSpecific_iconList = Utility
					.getFromSdcard(folderName, userId);
			if (list_userSpecific_iconList!=null&&list_userSpecific_iconList.size()!=0) {
				schoolIconImage
						.setImageBitmap(list_userSpecific_iconList.get(0));
				HashMap<String, Bitmap> schooliconHashmap_fromSDcard = ((TopSchoolAppContext) getActivity()
						.getApplicationContext())
						.getUserSpecificSchoolIconDetails();
				if (schooliconHashmap_fromSDcard != null) {
					Bitmap bitmap_check = schooliconHashmap_fromSDcard
							.get(userId);
					if (bitmap_check == null) {
						schooliconHashmap_fromSDcard.put(userId,
								list_userSpecific_iconList.get(0));
						((TopSchoolAppContext) getActivity()
								.getApplicationContext())
								.setUserSpecificSchoolIconDetails(schooliconHashmap_fromSDcard);
					}

				} else {
					HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
					schoolIconHashMap.put(userId,
							list_userSpecific_iconList.get(0));
					((TopSchoolAppContext) getActivity()
							.getApplicationContext())
							.setUserSpecificSchoolIconDetails(schoolIconHashMap);
				}
			} else {
				schoolIconImage.setImageResource(R.drawable.school_logo_demo_vertical);
			}

		}

		configHelper = new ConfigHelper(getActivity());
		// A null property type is read as "no row yet". A row with value "false" is then stored,
		// and the badge keeps its layout-default visibility. Otherwise "true" shows the badge and
		// any other value hides it.
		ConfigBean configbean_absent_records = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.NEW_ABSENT_RECORDS);
		if(configbean_absent_records.getPropertyType()==null){
			ConfigBean configbean_absent_records1 = new ConfigBean();
			configbean_absent_records1.setProperty(userId+"_"+Constants.NEW_ABSENT_RECORDS);
			configbean_absent_records1.setValue("false");
			configbean_absent_records1.setPropertyType(userId+"_"+Constants.NEW_ABSENT_RECORDS);
			configHelper.addConfiguration(configbean_absent_records1);
		}else if(configbean_absent_records.getValue().equals("true")) {
			newAttendenceUpdate.setVisibility(View.VISIBLE);
		}
		else{
			newAttendenceUpdate.setVisibility(View.GONE);
		}
		configHelper = new ConfigHelper(getActivity());
		// Same create-or-read pattern as the absence badge, applied to the new-feedback badge.
		ConfigBean configbean_feedback = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.NEW_FEEDBACK_MSG);
		if(configbean_feedback.getPropertyType()==null) {
			ConfigBean configbean_feedback1 = new ConfigBean();
			configbean_feedback1.setProperty(userId+"_"+Constants.NEW_FEEDBACK_MSG);
			configbean_feedback1.setValue("false");
			configbean_feedback1.setPropertyType(userId+"_"+Constants.NEW_FEEDBACK_MSG);
			configHelper.addConfiguration(configbean_feedback1);
		}
		else if(configbean_feedback.getValue().equals("true")) {
			newFeedbackUpdate.setVisibility(View.VISIBLE);
		}
		else{
			newFeedbackUpdate.setVisibility(View.GONE);
		}
		// Two-step lookup. The row whose property is the user id holds the user name in its
		// property type. The row typed "<username>_SCHOOL_AND_USERNAME" then holds the school
		// name.
		String username = configHelper.fetchRecordsByProperty(userId)
				.getPropertyType();
		schoolname = configHelper
				.fetchRecordsByProprtyType(
						username + "_" + Constants.SCHOOL_AND_USERNAME)
				.getValue();

		// When the custome_app_id resource is "1", the title comes from the custom_app_name
		// resource; otherwise it is the school name. The cast requires the host activity to be
		// Main.
		String app_is_custom=getActivity().getApplicationContext().getString(R.string.custome_app_id);

		if (app_is_custom.equals("1")){
			((Main) getActivity())
					.setActionBarTitle(getActivity().getApplicationContext().getString(R.string.custom_app_name));
			getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.custom_app_name));

		}
		else{
			((Main) getActivity()).setActionBarTitle(schoolname);
			getActivity().setTitle(schoolname);
		}

		footerTextview.setText(schoolname + "©");
		configHelper=new ConfigHelper(getActivity());
		// The value of this row is the school's URL key. The article tile reads the same row again
		// to use as the host of the online-fee address.
		schoolURLKey = configHelper.fetchRecordsByProprtyType(userId+"_"+ Constants.SCHOOL_URL_KEY_INFO);
		strURLKey= schoolURLKey.getValue();
		Utility.sendAnalytics(getActivity().getApplicationContext(), "DashBoard", strURLKey + "_DashBoard", "Dashboard View","View" );
		// notification unread message counter
		try {
			NotificationDBHelper notificationHelper = new NotificationDBHelper(
					getActivity());
			int unReadCount = notificationHelper.getAllUnreadNotificationCount(
					userId, 1);
			// INVISIBLE keeps the badge's space in the layout. The text is still set, so a zero
			// count shows "0" if the view is made visible later.
			if (unReadCount == 0) {
				unreadCountTextView.setVisibility(View.INVISIBLE);
			}
			unreadCountTextView.setText(unReadCount + "");

			ConfigBean newUpdateBean = configHelper
					.fetchRecordsByProprtyType(userId + "_"
							+ Constants.CALL_GALLERY_UPDATE);
			// A value other than "true" or "false" leaves the gallery badge at its layout default.
			if (newUpdateBean == null) {
				newUpdateImageIcon.setVisibility(View.INVISIBLE);
			} else {
				if ("true".equals(newUpdateBean.getValue())) {
					newUpdateImageIcon.setVisibility(View.VISIBLE);
				} else if ("false".equals(newUpdateBean.getValue())) {
					newUpdateImageIcon.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// on clicks of tabs

		notificationLayout.setOnClickListener(new View.OnClickListener() {

			// Online, this opens the online notification screen. Offline, it shows a toast and
			// opens the offline screen. The storage-permission check runs in both cases, and both
			// of its outcomes start the same activity.
			@Override
			public void onClick(View view) {
				if (userId != null) {
					boolean netConn=getInternetStatus();
					if(netConn){
						if (PermissionCheck.readAndWriteExternalStorage(getContext()))
						{
							Intent intent = new Intent(getActivity(),NotificationMainScreenOnline.class);
							intent.putExtra("USER_ID", userId);
							startActivity(intent);
						}
						else{
							Intent intent = new Intent(getActivity(),NotificationMainScreenOnline.class);
							intent.putExtra("USER_ID", userId);
							startActivity(intent);
						}

					}else{
						if (PermissionCheck.readAndWriteExternalStorage(getContext())) {
							schoolToast.showToast("You Are Offline... ", Constants.FAILURE);
							schoolToast.show();
							Intent intent = new Intent(getActivity(),NotificationMainScreenOffline.class);
							intent.putExtra("USER_ID", userId);
							startActivity(intent);
						}
						else{

							schoolToast.showToast("You Are Offline... ", Constants.FAILURE);
							schoolToast.show();
							Intent intent = new Intent(getActivity(),NotificationMainScreenOffline.class);
							intent.putExtra("USER_ID", userId);
							startActivity(intent);
						}

					}

				}else{
					// The three-argument toast also receives the user id, which is null on this
					// path.
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}


			}
		});

		busTrackerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (userId != null) {
					// Opens the bus-tracking web view for this user.
					Intent intent = new Intent(getActivity(),GPSWebView.class);
					intent.putExtra("USER_ID", userId);
					startActivity(intent);
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}

			}
		});
		articlesWebLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// No user-id check here, so a null id is passed as the extra unchanged.
				Intent intent = new Intent(getActivity(),ArticlesWebView.class);
				intent.putExtra("USER_ID", userId);
				startActivity(intent);


			}
		});

		notesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (userId != null) {
					// This tile opens the calendar web view, not a notes screen.
					Intent intent = new Intent(getActivity(),CalenderWebViewActivity.class);
					intent.putExtra("USER_ID", userId);
					startActivity(intent);
				}
				else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}

			}

		});
		feeslayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fee flag key includes the academic year. With user "42" and year "7", the
				// key is "42_7_" + CALL_FEES_UPDATE. A null value or "true" triggers a server
				// fetch when online. "false" opens the cached FeesPackageDetails directly. Any
				// other value does nothing.
				if (userId != null) {
					String curruntYr ;
					configHelper = new ConfigHelper(getActivity());
					 curruntYr = configHelper
							.fetchRecordsByProprtyType(
									userId
											+ "_"
											+ Constants.USER_CURRUNT_ACADEMIC_YEAR)
							.getValue();

					ConfigBean feesFlagBean = configHelper
							.fetchRecordsByProprtyType(userId+ "_" + curruntYr + "_"+ Constants.CALL_FEES_UPDATE);
					ConfigBean academicUpdate = configHelper.fetchRecordsByProprtyType(userId+ "_" + Constants.IS_ACAD_UPDATED);

					// A null value means fees were never fetched for this year.
					if (feesFlagBean.getValue() == null) {
						boolean netConn=getInternetStatus();
						if(netConn){
							new getSpecificDetailsFromServer(userId, Constants.FEES_FUNCTION_NAME, getActivity(), v).execute();
						}else{
							schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
							schoolToast.show();
						}
					} else {
						if (feesFlagBean.getValue().equals("false")) {
							Fragment fragment=new FeesPackageDetails();
							Bundle bundle=new Bundle();
							bundle.putString("USERID", userId);
							fragment.setArguments(bundle);
							getActivity().setTitle("Fees");
							FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
							// The replacement slides in from the left, and the dashboard slides
							// out to the right.
							fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							fragmentTransaction.replace(R.id.frame_container, fragment).commit();
						} else if (feesFlagBean.getValue().equals("true")) {
							boolean netConn=getInternetStatus();
							if(netConn){
								new getSpecificDetailsFromServer(userId, Constants.FEES_FUNCTION_NAME, getActivity(), v).execute();
							}else{
								schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
								schoolToast.show();
							}

						}

					}
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}

			}
		});

		/**
		 * For automatic navigation To attendance website
		 */
		attendenceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId != null) {
					// Opens the attendance web view for this user.
					Intent intent= new Intent(getActivity(),AttendanceWebViewActivity.class);
					intent.putExtra("USER_ID", userId);
					startActivity(intent);
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}

			}
		});

		galleryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With "false", the gallery web view opens directly. With "true",
				// updateGalleryDetailsCall refreshes the student details, stores "false" and may
				// then open the gallery. The constant-first comparison means a missing value does
				// nothing.
				ConfigBean callUpdateBean = configHelper
						.fetchRecordsByProprtyType(userId + "_"
								+ Constants.CALL_GALLERY_UPDATE);
				if ("false".equals(callUpdateBean.getValue())) {
					Intent intent = new Intent(getActivity(),
							Gallery_webview.class);
					intent.putExtra("USER_ID", userId);
					intent.putExtra("FROM_GCM", fromGCM);
					// SINGLE_TOP reuses a gallery instance already at the top of the stack instead
					// of stacking another.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else if ("true".equals(callUpdateBean.getValue())) {

					String schoolId = Utility.getSchoolIdDetails(getActivity(),
							userId);
					String userName = Utility.getUserNameFromUserid(
							getActivity(), userId);
					// The user name is passed both as the username and as the password argument.
					new updateGalleryDetailsCall(getActivity(), userName,
							userName, userId, schoolId).execute();

				}
			}
		});
		feedbacklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (userId != null) {
					boolean netConn=getInternetStatus();
					if(netConn){
						// Spins the tapped tile until onPostExecute clears its animation.
						v.startAnimation(roatateAnimation);
						// This task contacts the server for feedback only when no main feedback
						// threads are stored locally.
						new getSpecificDetailsFromServer(userId, Constants.FEEDBACK_MENU, getActivity(), v).execute();
					}else{
						schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
						schoolToast.show();
					}
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE);
					schoolToast.show();
				}
			}
		});
		liveStreamingTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(),Live_Streaming_SplashScreen.class);
				i.putExtra("USER_ID",userId);
				// Tells the live-streaming splash screen to start with Layout_Value false.
				i.putExtra("Layout_Value",false);
				startActivity(i);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				getActivity().setTitle("Live Video");
			}
		});
		settingsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userId != null) {
					boolean netConn=getInternetStatus();
					if(netConn){
						// No branch in doInBackground names SETTINGS_MENU, so this task shows the
						// spinner briefly and then opens TopSchoolSetting.
						new getSpecificDetailsFromServer(userId, Constants.SETTINGS_MENU, getActivity(), v).execute();
					}else{
						schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
						schoolToast.show();
					}
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE);
					schoolToast.show();
				}

			}
		});
		timeTableLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userId != null) {
					// This local helper shadows the field for the rest of the listener.
					ConfigHelper configHelper = new ConfigHelper(getActivity());
					ConfigBean timeTableBean = configHelper
							.fetchRecordsByProprtyType(userId + "_"
									+ Constants.CALL_TIMETABLE_UPDATE);
					// No flag row yet. A "false" row is stored before the connectivity check, so a
					// later tap opens TimeTableclass directly even if this fetch did not run.
					if (timeTableBean.getValue() == null) {
						ConfigBean configBean = new ConfigBean();
						configBean.setProperty(userId + "_"
								+ Constants.CALL_TIMETABLE_UPDATE);
						configBean.setValue("false");
						configBean.setPropertyType(userId + "_"
								+ Constants.CALL_TIMETABLE_UPDATE);
						configHelper.addConfiguration(configBean);
						boolean netConn=getInternetStatus();
						if(netConn){
							new getSpecificDetailsFromServer(userId, Constants.TIMETABLE_MENU, getActivity(), v).execute();
						}else{
							schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
							schoolToast.show();
						}

					} else if (timeTableBean.getValue().equals("false")) {

						Intent i = new Intent(getActivity(),TimeTableclass.class);
						i.putExtra("USER_ID", userId);
						startActivity(i);
						getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
						getActivity().setTitle(getActivity().getResources().getString(R.string.timetable_menu));
					} else if (timeTableBean.getValue().equals("true")) {
						boolean netConn=getInternetStatus();
						if(netConn){
							new getSpecificDetailsFromServer(userId, Constants.TIMETABLE_MENU, getActivity(), v).execute();
						}else{
							schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
							schoolToast.show();
						}

					}
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE);
					schoolToast.show();
				}


			}
		});
		helpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help, holiday and about tiles skip the user-id check; their task branches
				// fetch nothing and only open a fragment.
				boolean netConn=getInternetStatus();
				if(netConn){
					new getSpecificDetailsFromServer(userId, Constants.HELP_MENU, getActivity(), v).execute();
				}else{
					schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
					schoolToast.show();
				}

			}
		});
		holidayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netConn=getInternetStatus();
				if(netConn){
					new getSpecificDetailsFromServer(userId, Constants.HOLIDAY_MENU, getActivity(), v).execute();
				}else{
					schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
					schoolToast.show();
				}

			}
		});
		aboutUsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netConn=getInternetStatus();
				if(netConn){
					new getSpecificDetailsFromServer(userId, Constants.ABOUT_US_MENU, getActivity(), v).execute();
				}else{
					schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
					schoolToast.show();
				}

			}
		});
		classTestLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userId != null) {
					Intent intent = new Intent(getActivity(),ClassTestWebViewActivity.class);
					intent.putExtra("USER_ID", userId);
					startActivity(intent);
				}else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}
			}
		});

		resultsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses Utility's boolean check rather than this class's getInternetStatus. When
				// online with a null user id, the tap does nothing.
				boolean netConn=Utility.getInternetStatusboolean(getActivity());
				if (netConn) {
					if (userId != null) {
						Fragment fragment=new ExamResultMainScreen();
						Bundle bundle=new Bundle();
						bundle.putString("USERID", userId);
						fragment.setArguments(bundle);
						getActivity().setTitle("Results");
						FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						fragmentTransaction.replace(R.id.frame_container, fragment).commit();
					}
				} else {
					schoolToast.showToast("Check Internet Connection",
							Constants.FAILURE);
					schoolToast.show();
				}

			}
		});
		articleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ConfigBean configBeanUrl = configHelper.fetchRecordsByProprtyType(userId+ "_" + Constants.SCHOOL_URL_KEY_INFO);

				String currenrAcad = configHelper.fetchRecordsByProprtyType(userId + "_"+ Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue();

				String base64=currenrAcad+"-"+userId;

				// Stays empty if encoding throws, which leaves the db parameter blank.
				String encodedData = "";
				try {
					encodedData = Base64.encodeToString(base64.getBytes("UTF-8"), Base64.DEFAULT);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				String feeUrl
						= "http://" + configBeanUrl.getValue() + "/f"
						+ "?db=" + encodedData.replaceAll("\n","");

				Intent i=new Intent(getActivity(),PayFeesOnline.class);
				i.putExtra("FEES_URL",feeUrl);
				startActivity(i);
			}
			
		});

		DocRepository.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the document repository web view for this user.
				Intent intent = new Intent(getActivity(),DocRepoWebView.class);
				intent.putExtra("USER_ID", userId);
				startActivity(intent);
			}
			
		});

		videoChannelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean netConn = Utility.getInternetStatusboolean(getActivity());
				if(netConn) {
					Intent i = new Intent(getActivity(), YoutubeClasswiseChannelsList.class);
					// Tells the channel list screen that it was opened from the dashboard, for its
					// back handling.
					i.putExtra("BACK_PRESS_FLAG", "FROM_DASHBOARD");
					i.putExtra("USER_ID", userId);
					startActivity(i);
				} else {
					schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
					schoolToast.show();
				}
			}
		});

		btnDown.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				// pageScroll moves the scroll view by one page in the given direction.
				int down = View.FOCUS_DOWN;

				if (down != 0) {
				    dashboardScroll.pageScroll(down);
				}


			}
        });

        btnUp.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				int up = View.FOCUS_UP;

				if (up != 0) {
				    dashboardScroll.pageScroll(up);
				}


			}
        });

		llMarketPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userId != null) {
					// Opens the marketplace web view for this user.
					Intent intent = new Intent(getActivity(),MarketPlaceWebviewActivity.class);
					intent.putExtra("USER_ID", userId);
					startActivity(intent);
				}
				else{
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE,userId);
					schoolToast.show();
				}
			}
		});

		return view;
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onCreateOptionsMenu (Menu menu,MenuInflater menuInflater){
		super.onCreateOptionsMenu(menu, menuInflater);
		// findItem returns null if the host's menu has no sync_images item, and this line would
		// then throw.
		menu.findItem(R.id.sync_images).setVisible(false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Start of the Google analytics code
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		/** Stop the analytics tracking**/
		GoogleAnalytics.getInstance(getActivity().getApplicationContext()).reportActivityStop (getActivity());
	}

	 /**
	  * Scans every network returned by getAllNetworkInfo and returns true if any WIFI or MOBILE
	  * network is connected. Other network types are ignored.
	  */
	 public boolean getInternetStatus(){
		  boolean wifiDataAvailable = false;
		  boolean mobileDataAvailable = false;
		  boolean isEnabled=false;
		  ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		  for (NetworkInfo netInfo : networkInfo) {
		   if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
		    if (netInfo.isConnected())
		     wifiDataAvailable = true;
		   if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
		    if (netInfo.isConnected())
		     mobileDataAvailable = true;
		  }
		  if(wifiDataAvailable==true||mobileDataAvailable==true){
		   isEnabled=true;
		  }
		  else
		  {
		   isEnabled=false;
		  }  
		  return isEnabled;
		 }

	/**
	 * POSTs {fun_name, sid, u_id} as JSON to the server's user_list.json endpoint. A "result" of
	 * "true" on a still-attached fragment wipes this user's local data, resets the OTP flag,
	 * toasts and starts sendLogoutdetails. Network errors are ignored, and each call creates a new
	 * request queue.
	 */
	private void CheckIfUserISBlocked() {
		String URL = getString(R.string.server_url) + "rest/index.php/user_list.json";
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("fun_name", "CheckIfUserIsBlocked");
			jsonBody.put("sid", Utility.getSchoolIdDetails(getContext(), userId));
			jsonBody.put("u_id", userId);
		}
		catch (JSONException ex){
			ex.printStackTrace();
		}

		Log.d("Json :-", "" + jsonBody.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Log.d("responce", "" + jsonObject);
						// A response without "result" leaves this null, so nothing happens.
						String responce = null;
						try {
							responce = jsonObject.getString("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// getContext() returns null once the fragment is detached, which skips the
						// logout.
						if (responce != null && responce.equals("true") && getContext() != null) {
							String userName = Utility.getUserNameFromUserid(getContext(), userId);
							ConfigHelper configHelper = new ConfigHelper(getContext());
							try {
									StudentDBHelper studentHelper = new StudentDBHelper(getContext());
									// The user's main row is fetched by name before it is deleted,
									// so its property can be passed to deleteRecord.
									ConfigBean configBean = configHelper.fetchRecordsByProperty(userName);
									configHelper.deleteRecord(configBean.getProperty());
									studentHelper.deletStudentDetails(userId);
									configHelper.deleteRecordByPropertyTyape(userName + "_" + Constants.SCHOOL_AND_USERNAME);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.GALLERY_INFO);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.ALBUM_DETAILS);
									configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.PAID_FEES_DETAILS);
									configHelper.deleteRecordByPropertyTyape(userName);
									configHelper.deleteUserDetails(userName);

									NotificationDBHelper notificationHelper = new NotificationDBHelper(getContext());
									notificationHelper.deleteAllNotificationsOnLogout(userId);

									// To flush OTP checking logic
									ConfigBean configbean_flag = new ConfigBean();
									configbean_flag.setProperty(Constants.DISPLAY_OTP_SCREEN);
									configbean_flag.setValue("false");
									configbean_flag.setPropertyType(Constants.DISPLAY_OTP_SCREEN);
									configHelper.addConfiguration(configbean_flag);


								} catch (Exception e) {
									e.printStackTrace();
								}

							Toast.makeText(getContext(), "Logout successfully", Toast.LENGTH_SHORT).show();
							configBean1 = new ConfigBean();
							// Reads the stored GCM id, which is sent with the logout request.
							configBean1 = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
							new sendLogoutdetails(userId, configBean1.getValue()).execute();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		RequestQueue requestQueue = Volley.newRequestQueue(getContext());
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Runs on the UI thread in onPreExecute to resolve the school id and the communicator.
	 * doInBackground sends the logout. On a "true" response, onPostExecute opens LogInScreen if
	 * the fragment is still attached. Arguments given to execute are not used.
	 */
	private class sendLogoutdetails extends AsyncTask<String, Void, String> {
		String userId;
		String schoolId="";
		ProgressDialog dialog;
		String response;
		WebServiceComunicator webSCommunicator;
		String gcmId;

		public sendLogoutdetails(String userid, String gcm)
		{
			userId = userid;
			gcmId = gcm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			schoolId = Utility.getSchoolIdDetails(getContext(), userId);
			webSCommunicator=new WebServiceComunicator(getContext());
		}

		@Override
		protected String doInBackground(String... params) {
			response= webSCommunicator.sendlogoutdetails(userId, gcmId, schoolId);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if("true".equals(response) && getContext() != null){
				Intent i = new Intent(getContext(), LogInScreen.class);
				startActivity(i);
				Toast.makeText(getContext(), "User Log out successfully", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shared loader for several tiles, selected by the type string. onPreExecute shows a
	 * cancellable spinner. doInBackground clears stale local rows and calls the matching web
	 * service. onPostExecute records cache flags and opens the matching activity, or replaces
	 * frame_container with the fragment it built.
	 */
	public class getSpecificDetailsFromServer extends AsyncTask<String, Void, String>{
		Context mContext;

		ProgressDialog dialog;
		WebServiceComunicator wsCommunicator;
		String schoolId = "";
		String response="";
		/**
		 * The cancel button clears this, but doInBackground reads it only once at the start, so a
		 * fetch already underway is not stopped.
		 */
		boolean flag = true;
		String user_Id; // used to redirect on attendance screen
		String type;
		Fragment fragment;
		FragmentManager fragmentManager;
		/**
		 * Starts as an empty list. The notifications branch reverses it and stores it in the app
		 * context.
		 */
		ArrayList<MessageBean> receivedList = new ArrayList<MessageBean>();
		ArrayList<FeesDeatilBean> feesDetailList=new ArrayList<FeesDeatilBean>();
		ArrayList<AttendenceBean> attendenceDetails=new ArrayList<AttendenceBean>();
		/**
		 * Academic year read in doInBackground and reused in onPostExecute to build the fee keys.
		 */
		String curruntYr;
		View view;

		public getSpecificDetailsFromServer(String user_Id, String type,
				Context mCotext, View view) {
			this.user_Id = user_Id;
			this.type = type;
			this.mContext = mCotext;
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// The custom layout is set after show(), because the dialog creates its own content
			// when first shown and would replace a view set earlier.
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setClickable(true);
			// if button is clicked, close the custom dialog
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Cancel turns the active connection off and, 100 ms later through a
					// main-thread Handler, back on, then closes the spinner.
					flag = false;
					String newtworkEnabled=Utility.getInternetStatus(mContext);
		    		   if("WIFI".equals(newtworkEnabled))
		    		   {
		    			   Utility.enablewifiForDevice(mContext,false);
		                	Handler handler = new Handler();
		                	handler.postDelayed(new Runnable() {
		                		  public void run() {
		                			  Utility.enablewifiForDevice(mContext,true);
		                		  }
		                		}, 100);
		    		   }
		    		   else if("MOBILE".equals(newtworkEnabled))
		    		   {
		    			   Utility.enableMobileDatForDevice(mContext,false);
		                	Handler handler = new Handler();
		                	handler.postDelayed(new Runnable() {
		                		  public void run() {
		                			  Utility.enableMobileDatForDevice(mContext,true);
		                		  }
		                		}, 100);
		    		   }
					dialog.dismiss();
				}
			});
			wsCommunicator = new WebServiceComunicator(getActivity());
		}

		@Override
		protected String doInBackground(String... arg0) {
			
				try {
					// MENU_CREATE_NOTES needs no server call, so onPostExecute goes straight to
					// its fragment.
					if (flag && type.equals(Constants.MENU_CREATE_NOTES) == false) {// here we are calling web service to get details from server
						schoolId = Utility.getSchoolIdDetails(mContext, user_Id);
						if (type.equals(Constants.FEES_FUNCTION_NAME)) {
							// Reads the outer fragment's userId and configHelper, not user_Id; the
							// dashboard passes the same id to both.
							curruntYr = configHelper
									.fetchRecordsByProprtyType(
											userId
													+ "_"
													+ Constants.USER_CURRUNT_ACADEMIC_YEAR)
									.getValue();

							try {
								PaidFeesDBHelper paidFeesHelper = new PaidFeesDBHelper(mContext);
								// Deletes the stored paid-fee rows for this user and year before
								// the new fee packages are requested.
								paidFeesHelper.deleteFeesDetails(user_Id,curruntYr);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Replaces the list with the server result, which may be null or
							// empty; onPostExecute checks both cases.
							feesDetailList = wsCommunicator.getFeesDetails(user_Id, type, schoolId,curruntYr);

						}
						else if (type.equals(Constants.ATTENDENCE_FUNCTION_NAME)) {
							 attendenceDetails = wsCommunicator.getAbsentDetails(user_Id, schoolId);
						} else if (type.equals(Constants.TIMETABLE_MENU)) {
							try {
								TimeTableDbHelper timeTableHelper = new TimeTableDbHelper(mContext);
								timeTableHelper.deleteTimeTableDetails(user_Id);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The return value is not kept; onPostExecute only opens
							// TimeTableclass.
							wsCommunicator.getTimeTableDetails(user_Id, schoolId);
						}
						else if (type.equals(Constants.FEEDBACK_MENU)) {
							try {
								FeedbackDBHelper feedbackHelper = new FeedbackDBHelper(getActivity());
								ArrayList<FeedbackBean> mainfeedbackList = feedbackHelper.fetchAllMainThread("0", user_Id);
								// "0" is passed to fetchAllMainThread. The server is called only
								// when no stored threads come back.
								if (mainfeedbackList == null || mainfeedbackList.size() == 0){
									schoolId = Utility.getSchoolIdDetails(mContext, user_Id);
									wsCommunicator.getFeedBackDetails(user_Id, schoolId);
								}
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
						}
						else if (type.equals(Constants.GET_CLASSTEST_DETAILS)) {
								schoolId = Utility.getSchoolIdDetails(mContext,user_Id);
								wsCommunicator.getClassTestDetailsFromServer(user_Id,schoolId);
						}
						else if (type.equals(Constants.RESULT_FUNCTION)) {
								schoolId = Utility.getSchoolIdDetails(mContext, user_Id);
								wsCommunicator.getExamDetails(user_Id, schoolId);
						}

						else if (type.equals(Constants.CALENDER_FUNCTION)) {
							wsCommunicator.getCalederEventDetails(user_Id, schoolId);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			// The result is always null; onPostExecute works from this task's fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Dismisses through the shared weak reference; the catch covers a dialog whose
				// window is already gone.
				dialog = (ProgressDialog) dialogRefrence.get();
				if(dialog!=null){
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getActivity() is null once the fragment is detached, and then no navigation or
			// caching happens.
			if (receivedList != null && getActivity() != null) {
				view.clearAnimation();
				if (type.equals(Constants.FEES_FUNCTION_NAME)) {
					if (feesDetailList!=null&&feesDetailList.size() != 0) {

						 ConfigHelper confighelper=new ConfigHelper(getActivity());

						// Each package becomes one row. For user "42", year "7", index 0, category
						// "Tuition", type "Annual" and amount 1500f, the property is
						// "42_7_0Tuition" and the value is "Tuition,Annual,1500.0,<dueDate>". The
						// index keeps categories with the same name apart.
						for (int i = 0; i < feesDetailList.size(); i++) {
							ConfigBean configbeanFees=new ConfigBean();
							String feesCategory = feesDetailList.get(i).getFeesCategory();
							String feesCategoryType = feesDetailList.get(i).getFeesCategoryType();
							float amount = feesDetailList.get(i).getPckgAmount();
							String categoryAmount = amount + "";
							String dueDate = feesDetailList.get(i).getDueDate();
							configbeanFees.setProperty(user_Id + "_"+ curruntYr +"_" + i + feesCategory);
							configbeanFees.setValue(feesCategory + "," + feesCategoryType + "," + categoryAmount + "," + dueDate);
							configbeanFees.setPropertyType(user_Id + "_" + curruntYr + "_" + Constants.FEES_PACKAGE_DETAILS);
							confighelper.addConfiguration(configbeanFees);
						}
						ConfigBean value=configHelper.fetchRecordsByProprtyType(userId + "_" +curruntYr+ "_" + Constants.CALL_FEES_UPDATE);
						// Setting the year's fee flag and IS_ACAD_UPDATED to "false" makes the
						// next fee tap open the cached packages without a fetch.
						ConfigBean feesFlagBean=new ConfigBean();
						feesFlagBean.setProperty(userId + "_"+curruntYr+"_"+ Constants.CALL_FEES_UPDATE);
						feesFlagBean.setValue("false");
						feesFlagBean.setPropertyType(userId + "_"+curruntYr+"_" + Constants.CALL_FEES_UPDATE);


						ConfigBean configBeanAcadUpdate=new ConfigBean();
						configBeanAcadUpdate.setProperty(userId+"_"+ Constants.IS_ACAD_UPDATED);
						configBeanAcadUpdate.setValue("false");
						configBeanAcadUpdate.setPropertyType(userId+"_"+ Constants.IS_ACAD_UPDATED);
						configHelper.addConfiguration(configBeanAcadUpdate);

						configHelper.addConfiguration(feesFlagBean);

						fragment = new FeesPackageDetails();
						Bundle bundle = new Bundle();
						bundle.putString("USERID", user_Id);
						fragment.setArguments(bundle);
						getActivity().setTitle("Fees");
					} else {
						view.clearAnimation();
						schoolToast.showToast("Sorry,no fees package assign to student", Constants.FAILURE, user_Id);
						schoolToast.show();
					}
				} else if (type.equals(Constants.ATTENDENCE_FUNCTION_NAME)) {
					((TopSchoolAppContext) mContext.getApplicationContext()).setAttendenceDetails(attendenceDetails);
					Intent i = new Intent(getActivity(),AttendanceList.class);
					i.putExtra("USER_ID", user_Id);
					startActivity(i);
					getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					getActivity().setTitle("Attendence");
				} else if (type.equals(Constants.FEEDBACK_MENU)) {
					fragment = new FeedbackScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", user_Id);
					fragment.setArguments(bundle);
					getActivity().setTitle("FeedBack");
				} else if (type.equals("5")) {

					Toast.makeText(mContext,"type 5  is working",Toast.LENGTH_SHORT).show();

				} else if (type.equals(Constants.MENU_CREATE_NOTES)) {
					fragment = new CreateNotes();
					getActivity().setTitle("Reminder");
				} else if (type.equals(Constants.SETTINGS_MENU)) {
					fragment = new TopSchoolSetting();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", user_Id);
					fragment.setArguments(bundle);
					getActivity().setTitle("Live Video");
				} else if (type.equals(Constants.MENU_NOTIFICATIONS)) {
					Collections.reverse(receivedList);
					((TopSchoolAppContext) mContext.getApplicationContext())
							.setAllMessageBean(receivedList);
					Intent intent = new Intent(getActivity(),NotificationMainScreen.class);
					intent.putExtra("USER_ID", user_Id);
					startActivity(intent);
				} else if (type.equals(Constants.TIMETABLE_MENU)) {
					// The timetable opens as an activity, so fragment stays null and no
					// replacement happens below.
					Intent i = new Intent(getActivity(),TimeTableclass.class);
                    i.putExtra("USER_ID", user_Id);
                    startActivity(i);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					getActivity().setTitle("Time Table");
				} else if (type.equals(Constants.HOLIDAY_MENU)) {
					fragment = new HolidayClass();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", user_Id);
					fragment.setArguments(bundle);
					getActivity().setTitle("Holidays");
				} else if (type.equals(Constants.ABOUT_US_MENU)) {
					fragment = new AboutUsClass();
				} else if (type.equals(Constants.HELP_MENU)) {
					fragment = new HelpTutorial();
					Bundle bundle=new Bundle();
					bundle.putString("HELP", Constants.APP_HELP_VALUE);
					fragment.setArguments(bundle);
				} else if (type.equals(Constants.GET_CLASSTEST_DETAILS)) {
					fragment = new ClassTestDisplayScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USER_ID", user_Id);
					fragment.setArguments(bundle);
					getActivity().setTitle("Class Test");
					// Opening class tests stores "false" under the user's CLASS_TEST_NOTIFICATION
					// key.
					ConfigBean configbean = new ConfigBean();
					configbean.setProperty(userId + "_"+ Constants.CLASS_TEST_NOTIFICATION);
					configbean.setValue("false");
					configbean.setPropertyType(userId + "_"+ Constants.CLASS_TEST_NOTIFICATION);
					configHelper.addConfiguration(configbean);
				}else if (type.equals(Constants.RESULT_FUNCTION)) {
					fragment = new ResultScreen();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", user_Id);
					fragment.setArguments(bundle);
					getActivity().setTitle("Results");
				} else if (type.equals(Constants.CALENDER_FUNCTION)) {
					fragment = new NewCalendarViewClass();
					Bundle bundle = new Bundle();
					bundle.putString("USERID", userId);
					getActivity().setTitle("Calender");
					fragment.setArguments(bundle);
				} else {
					schoolToast.showToast("Something Went Wrong...",Constants.FAILURE, user_Id);
					schoolToast.show();
				}
				// commitAllowingStateLoss lets the replacement go through even after the activity
				// has saved its state, where commit() would throw.
				if (fragment != null) {
					view.clearAnimation();
					fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					fragmentTransaction.replace(R.id.frame_container, fragment).commitAllowingStateLoss();
				}

			}
		}
	}
		
	/**
	 * Refreshes the student's details, then stores "false" under the user's gallery-update flag.
	 * The gallery opens only when the current academic year matches the updated year. It shares
	 * the spinner, cancel behaviour and dialogRefrence handling of getSpecificDetailsFromServer.
	 */
	private class updateGalleryDetailsCall extends
			AsyncTask<String, Void, String> {

		Context mContext;

		String userId;
        String result;
		ProgressDialog dialog;
		ConfigHelper configHelper;
		WebServiceComunicator webSCommunicator;
		String schoolId, schoolName;
		String username, password;

		public updateGalleryDetailsCall(Context mContext, String userName,
				String password, String userId, String schoolId) {
			this.mContext = mContext;
			this.userId = userId;
			this.username = userName;
			this.password = password;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference<ProgressDialog>(dialog);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setClickable(true);
			// if button is clicked, close the custom dialog
			schoolName = Utility.getSchoolnameByUserId(getActivity(), userId);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String newtworkEnabled = Utility.getInternetStatus(getActivity());
					if ("WIFI".equals(newtworkEnabled)) {
						Utility.enablewifiForDevice(getActivity(), false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								Utility.enablewifiForDevice(getActivity(), true);
							}
						}, 100);

					} else if ("MOBILE".equals(newtworkEnabled)) {
						Utility.enableMobileDatForDevice(getActivity(), false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								Utility.enableMobileDatForDevice(getActivity(), true);
							}
						}, 100);

					}
					dialog.dismiss();
				}
			});
			configHelper = new ConfigHelper(getActivity());
			webSCommunicator = new WebServiceComunicator(getActivity());
			
			try {
				// The analytics event is labelled as a login-screen view with the URL-key prefix.
				Utility.sendAnalytics(getActivity(), "LogInScreen",strURLKey+ "_LoginScreen View", "From Login Screen","View");
				ConfigBean configBean;
				// Seeds a default academic year when none is stored, so later year-based keys have
				// a value.
				String curruntYr = configHelper.fetchRecordsByProprtyType(userId + "_"+ Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue();
				if (curruntYr == null) {
					configBean = new ConfigBean();
					configBean.setProperty(userId + "_"+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configBean.setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
					configBean.setPropertyType(userId + "_"+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configHelper.addConfiguration(configBean);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		protected String doInBackground(String... params) {// here we are calling web service to get details from server

			// "5" is passed straight through to getStudentDetails.
			webSCommunicator.getStudentDetails(userId, "5", schoolId);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This is done to prevent the IllegalArgumentException: View not
			// attached to window manager
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if(dialog!=null){
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				 

			try {
				ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId + "_"+Constants.USER_CURRUNT_ACADEMIC_YEAR);
				ConfigBean updateConfig = configHelper.fetchRecordsByProprtyType(userId + "_"+Constants.USER_UPDATED_ACADEMIC_YEAR);
				String curruntYr = configBean.getValue();
				ConfigBean galleryUpdateBean = new ConfigBean();
				galleryUpdateBean.setProperty(userId + "_"+ Constants.CALL_GALLERY_UPDATE);
				galleryUpdateBean.setValue("false");
				galleryUpdateBean.setPropertyType(userId + "_"+ Constants.CALL_GALLERY_UPDATE);
				// Storing "false" here makes the next gallery tap open Gallery_webview directly.
				configHelper.addConfiguration(galleryUpdateBean);

				// A missing current year falls back to the same default that onPreExecute seeds.
				if (curruntYr == null) {
					curruntYr = Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID;
				}

				// With current year "7" and updated year "7", the gallery opens. With an updated
				// year of "8", nothing opens, but the flag is already "false" for the next tap.
				if (curruntYr.equals(updateConfig.getValue())) {
					Intent intent = new Intent(getActivity(),Gallery_webview.class);
					intent.putExtra("USER_ID", userId);
					intent.putExtra("FROM_GCM", fromGCM);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

        }

		
	}

}
