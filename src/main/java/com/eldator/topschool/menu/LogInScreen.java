/*
 * Signs a user in to the school app in one of three ways: a mobile number that requests a one-time
 * password, a username and password, or a tap on an account already saved on the device. Nearly
 * all state sits in a key/value configuration store reached through ConfigHelper. Its keys are
 * mostly built as a user id, an underscore and a constant, and each chained AsyncTask reads what
 * earlier steps wrote there. A first username login runs validateLogIn, then
 * getSchoolIconFromServer, then getSudentInformation, which may hand on to ValidateUserFromServer
 * and then Main. The tasks share outer fields such as configHelper, webSCommunicator, studentBean
 * and dialogRefrence.
 */
package com.eldator.topschool.menu;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticlesWebView;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.SpinnerListAdapter;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.listadapter.UserDisplayAdapter;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

/**
 * The fields below are shared between the listeners set up in onCreate and the inner tasks.
 * Several of them, such as configBean and configHelper, are reassigned by whichever handler runs
 * next, so read them only right after setting them.
 */
public class LogInScreen extends AppCompatActivity {
	TopSchoolToast schoolToast;
	Button getOTPBtn, cancelButton,addNewAccount;
	EditText mobileNoEdittext ,usernameEditText,passwordEditText;
	AutoCompleteTextView schoolNameEditText;
	ImageButton drawerBtn;
	WebServiceComunicator webSCommunicator;
	TextView mobileNotextiew,alreadyHvAnOtpbtn ,alreadyHaveOtp,articleDisplayTextView,videoChannelTextView;
	String schoolNameText, mobileNotext,usernameText,passwordText;
	/**
	 * Starts empty, so until a school-name list is loaded the membership check in the submit
	 * handler fails for every typed name. Only the single-school custom build, which skips that
	 * check, can proceed.
	 */
	String[] schoolnameslist = {};
	ConfigHelper configHelper;
	/**
	 * Weak reference to the spinner of the most recently started task among those that store their
	 * dialog here. Each such task's onPreExecute overwrites it, and each onPostExecute dismisses
	 * whatever it points to at that moment. When two tasks overlap, that may be the other task's
	 * dialog.
	 */
	WeakReference dialogRefrence;
	ArrayList<ConfigBean> schoolNames;
	ArrayList<String> schoolList;
	SpinnerListAdapter schoolNameAdapter;
	LinearLayout userDisplayLayout;
	LinearLayout newUserDisplay,listViewIfMoreThan3Users;
	ArrayList<ConfigBean> userList;
	ListView userDisplayList;
	UserDisplayAdapter userAdapter ;
	GoogleCloudMessaging gcm;
	GoogleAnalytics analytics;
	Tracker t;
	/**
	 * Filled in onCreate from Settings.Secure.ANDROID_ID and sent with each OTP request made
	 * through GetOTP.
	 */
	String deviceID = null;
	/**
	 * Read from an intent extra whose key is the empty string. Any non-null value, like a non-null
	 * ALREADY_OTP, keeps the saved-accounts list hidden in onCreate.
	 */
	String FROM_OTP_SCREEN = null;
	String ALREADY_OTP = null;
	String gcmId;
	Button txtLoginOption;
	/**
	 * Set to true only when a saved-account tap detects an academic-year change, and read by
	 * getSudentInformation to pick its failure message. Nothing in this class sets it back to
	 * false, and being static it outlives this activity instance.
	 */
	private static boolean academicyearCall=false;

	ImageView school_name_sync;
	StudentDBHelper studentHelper;
	StudentBean studentBean;
	/**
	 * Loaded once in onCreate and played on the tapped row of the saved-accounts list before the
	 * login logic for that row runs.
	 */
	Animation scaleAnimation;

	int deviceIdFlag = 0;
	/**
	 * Holds the GCM-id record for most of the activity's life. onCreate, the submit handler and
	 * getGCMIdFromServer all put a record here, and GetOTP and getRegistrationId read its value,
	 * so it must be loaded before either of those runs.
	 */
	ConfigBean configBean,customeAppSchools;


	/**
	 * Order matters here: views are bound before their listeners, the school-name list is loaded
	 * before the autocomplete adapter is built, and the saved accounts are read before choosing
	 * which of the two layouts to show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen_layout);

		// The title is passed as HTML with a font tag so the action bar renders the app name in
		// white.
		getSupportActionBar()
				.setTitle(
						Html.fromHtml("<font color=\"white\">"
								+ getResources().getString(R.string.custom_app_name)
								+ "</font>"));
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setIcon(R.drawable.login_screen_icon);
		
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Records in the config store that the splash screen has been shown; see
		// setFlsgToShowSplashScreenOnce for when it writes.
		setFlsgToShowSplashScreenOnce();

		usernameEditText = (EditText)findViewById(R.id.username_edittext);
		passwordEditText = (EditText)findViewById(R.id.password_edittext);

		schoolNameEditText = (AutoCompleteTextView)findViewById(R.id.schoolname_edittext);
		mobileNoEdittext = (EditText)findViewById(R.id.mobile_no_edittext);
		getOTPBtn = (Button)findViewById(R.id.sign_in_button);
		mobileNotextiew = (TextView)findViewById(R.id.mobile_no_text);
		addNewAccount = (Button)findViewById(R.id.add_new_user_account);
		newUserDisplay = (LinearLayout) findViewById(R.id.sign_in_layout);
		userDisplayLayout = (LinearLayout) findViewById(R.id.user_display_layout);
		userDisplayList = (ListView) findViewById(R.id.user_accounts_details);
		listViewIfMoreThan3Users = (LinearLayout) findViewById(R.id.listViewIfMoreThan3Users);

		
		
		school_name_sync = (ImageView) findViewById(R.id.school_name_sync);
		articleDisplayTextView = (TextView) findViewById(R.id.article_display_textview);

		txtLoginOption = (Button)findViewById(R.id.login_option);
		alreadyHaveOtp = (TextView) findViewById(R.id.already_hv_otp_btn);

		// These two snapshots are taken before the user types anything and are not read again in
		// this class; the submit handler rereads the fields directly.
		schoolNameText = schoolNameEditText.getText().toString();
		mobileNotext = mobileNoEdittext.getText().toString();

		txtLoginOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own label is the mode switch: while it reads "Log in with Username"
				// the form is in OTP mode. Tapping swaps this label and also the submit button's
				// label, which the submit handler compares against "Get OTP" to pick the request.
				// Changing either string here without the matching comparison breaks the switch.
				if (txtLoginOption.getText().toString().equals("Log in with Username")) {
					usernameEditText.setVisibility(View.VISIBLE);
					passwordEditText.setVisibility(View.VISIBLE);
					txtLoginOption.setText("Log in using OTP");
					schoolNameEditText.setVisibility(View.VISIBLE);
					mobileNoEdittext.setVisibility(View.GONE);
					getOTPBtn.setText("Log In");
					// The school-name refresh icon is offered only in OTP mode and hidden for
					// username login.
					school_name_sync.setVisibility(View.GONE);
				}else{
					usernameEditText.setVisibility(View.GONE);
					passwordEditText.setVisibility(View.GONE);
					txtLoginOption.setText("Log in with Username");
					schoolNameEditText.setVisibility(View.VISIBLE);
					mobileNoEdittext.setVisibility(View.VISIBLE);
					getOTPBtn.setText("Get OTP");
					school_name_sync.setVisibility(View.VISIBLE);
				}
			}
		});
		// loading config....
		configHelper = new ConfigHelper(getApplicationContext());

		// initializing scale animation..
		scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
		// creating object of configHelper class..
		configHelper = new ConfigHelper(getApplicationContext());

		// Android's per-device id from Settings.Secure, later sent with the OTP request as the
		// device id.
		deviceID = android.provider.Settings.Secure.getString(	getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);

		schoolNames = new ArrayList<ConfigBean>();
		// storing schoolNames configbeans...
		try {
			// The school list is cached on the application object. Only when that cache is null or
			// empty is it read from the config store and written back, so a later screen in the
			// same process skips the database. A failing cast or lookup is printed and leaves
			// schoolNames as last assigned.
			schoolNames = ((TopSchoolAppContext)getApplicationContext()).getSchoolnameList();
			if(schoolNames == null || schoolNames.size() == 0){
				schoolNames = configHelper.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
				((TopSchoolAppContext)getApplicationContext()).setSchoolnameList(schoolNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// registering with GCM again if the saved GCM id is a timeout error...
		try {
			configBean = new ConfigBean();
			// A stored GCM id equal to "Error :TIMEOUT" marks a failed registration.
			// getGCMIdFromServer builds that text as "Error :" plus an IOException message such as
			// TIMEOUT and, since it differs from GCM_ERROR_MESSAGE, stores it. Seeing it here
			// triggers a new registration, and configBean now holds the record that
			// getRegistrationId reads.
			configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
			if(configBean.getValue() != null && configBean.getValue().equals("Error :TIMEOUT")){
				registerGCM();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setting name of school if single school is custome app..
		if(getString(R.string.is_custome_app).equals("true")){

			if(getString(R.string.is_custome_app_multiple_schools).equals("true")){

				if(schoolNames != null){
					schoolnameslist = Utility.getSchoolNameList(schoolNames);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(	this,R.layout.custom_autocomplete_list_item,R.id.autoCompleteItem, schoolnameslist);
					// Suggestions appear after two typed characters, and the dropdown spans the
					// full width of its parent.
					schoolNameEditText.setThreshold(2);
					schoolNameEditText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					schoolNameEditText.setAdapter(adapter);
				}
			}else{
				// With the name fixed and the field disabled, the submit handler accepts the
				// school without checking the list.
				schoolNameEditText.setText(getString(R.string.school_name));
				schoolNameEditText.setEnabled(false);
			}
		}else{
			if(schoolNames != null){
				schoolnameslist = Utility.getSchoolNameList(schoolNames);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(	this,R.layout.custom_autocomplete_list_item,R.id.autoCompleteItem, schoolnameslist);
				schoolNameEditText.setThreshold(2);
				schoolNameEditText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				schoolNameEditText.setAdapter(adapter);
			}
		}

		schoolToast = new TopSchoolToast(getApplicationContext());

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		userList = new ArrayList<ConfigBean>();
		// Saved accounts are the records whose property type is USER_CREDINTIALS. validateLogIn
		// writes one per successful username login, with the upper-cased username as both property
		// and value.
		userList = configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
		// if user account is more the three then limit view height og list

		if(userList.size() > 2){
			ViewGroup.LayoutParams params = listViewIfMoreThan3Users.getLayoutParams();
			params.height = 450;
			listViewIfMoreThan3Users.setLayoutParams(params);
		}

		try {
			Intent i = getIntent();
			// If reading the intent throws, the exception is only printed and both extras stay
			// null, which the checks below treat like a plain launch.
			FROM_OTP_SCREEN = i.getStringExtra("");
			ALREADY_OTP = i.getStringExtra("ALREADY_OTP");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The "already have an OTP" link appears only when the extra carries exactly the text
		// ALREADY_OTP. Its click opens LogInUsingOTPScreen with no extras.
		if (ALREADY_OTP != null && ALREADY_OTP.equals("ALREADY_OTP")) {
			alreadyHaveOtp.setVisibility(View.VISIBLE);
		}

		alreadyHaveOtp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogInScreen.this, LogInUsingOTPScreen.class);
				startActivity(intent);
			}
		});

		// The saved-accounts list replaces the sign-in form only when at least one account is
		// stored and neither extra was passed. An intent carrying either extra therefore lands on
		// the form.
		if(userList != null && userList.size()!= 0 && FROM_OTP_SCREEN == null && ALREADY_OTP == null){

			// On Android 6.0 and later, storage permission is requested with request code 1 when
			// either read or write is missing. onRequestPermissionsResult has no case for code 1,
			// so the answer is not acted on in this class.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// When the user has refused before, an explanatory dialog is shown first, and
					// its Ok button issues the same two-permission request.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle("Storage Permission");
						alertDialog.setMessage("Storage permission required to store profile image and school logo on sdcard");
						alertDialog.setButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(LogInScreen.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
							}
						});

						alertDialog.show();

					} else {

						ActivityCompat.requestPermissions(this,
								new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				}
			}

			userDisplayLayout.setVisibility(View.VISIBLE);
			alreadyHaveOtp.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the form's space in the layout while the account
			// list is shown on top.
			newUserDisplay.setVisibility(View.INVISIBLE);
			userAdapter = new UserDisplayAdapter(getApplicationContext(),userList);
			userDisplayList.setAdapter(userAdapter);
		}else{
			userDisplayLayout.setVisibility(View.GONE);
			newUserDisplay.setVisibility(View.VISIBLE);
		}

		addNewAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newUserLogIn();
			}
		});

		// onClickListener for ImageView...
		school_name_sync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the stored school names from the server and rebuilds the autocomplete;
				// see syncSchoolNamesOnLogin.
				new syncSchoolNamesOnLogin(getApplicationContext()).execute();
			}
		});

		// onClickListener for selecting user from user display screen...
		userDisplayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				view.startAnimation(scaleAnimation);
				try {
					// The row is a USER_CREDINTIALS record whose property is the username. Looking
					// that username up as a property type returns the record validateLogIn stored
					// under the user id plus USER_ID, so configBeanUser's value is the user id.
					// For example, saved user ABC with id 42 resolves to 42, and the school id is
					// then read from 42 plus SCHOOL_ID_INFO.
					ConfigBean configbean = (ConfigBean) arg0.getItemAtPosition(position);
					 ConfigBean configBeanUser = new ConfigBean();
					ProgressDialog dialog = null;
					configHelper = new ConfigHelper(getApplicationContext());
					configBeanUser = configHelper.fetchRecordsByProprtyType(configbean.getProperty());
					 ConfigBean configbean_schoolID = new ConfigBean();
					configbean_schoolID = configHelper.fetchRecordsByProprtyType(configBeanUser.getValue()+"_"+Constants.SCHOOL_ID_INFO);

					final String userID = configBeanUser.getValue();

					ConfigBean configBeanUserId = new ConfigBean();
					// Stores the selected user id under USER_ID_CRASH before any branch, so it is
					// set even when the account turns out to be blocked.
					configBeanUserId.setProperty(Constants.USER_ID_CRASH);
					configBeanUserId.setValue(userID);
					configBeanUserId.setPropertyType(Constants.USER_ID_CRASH);
					configHelper.addConfiguration(configBeanUserId);


					String schoolID = configbean_schoolID.getValue();
					String schoolIcontext = Utility.getSchoolIconKey(getApplicationContext(), userID);

					ConfigBean configBlock = new ConfigBean();
					// A non-null block flag ends the tap here: "1" shows the unavailable message,
					// and any other value shows nothing. Only a missing flag lets login continue.
					configBlock = configHelper.fetchRecordsByProprtyType(userID+ "_"+ Constants.CALL_BLOCK_STUDENT);
					if (configBlock.getValue() != null) {
						if (configBlock.getValue().equals("1"))
							Toast.makeText(getApplicationContext(),"Login is currently unavailable or disabled. Please contact school if issue persists.",Toast.LENGTH_LONG).show();
					} else {

						// Seeds the gallery-update flag to "false" for a user who has none, so the
						// flag exists for this and later taps.
						ConfigBean configbeanGalleryUpdation = configHelper.fetchRecordsByProprtyType(userID+ "_"+ Constants.CALL_GALLERY_UPDATE);
						if (configbeanGalleryUpdation.getValue() == null) {

							configbeanGalleryUpdation = new ConfigBean();
							configbeanGalleryUpdation.setProperty(userID+ "_"+ Constants.CALL_GALLERY_UPDATE);
							configbeanGalleryUpdation.setValue("false");
							configbeanGalleryUpdation.setPropertyType(userID+ "_"+ Constants.CALL_GALLERY_UPDATE);
							configHelper.addConfiguration(configbeanGalleryUpdation);
						}

						studentHelper = new StudentDBHelper(getApplicationContext());
						studentBean = new StudentBean();
						studentBean = studentHelper.fetchRecordByUserId(configBeanUser.getValue());
						// checking for datewise gallery flag if true then showing gallery...
						ConfigBean configBeanDatewisegallery = configHelper.fetchRecordsByProprtyType(userID + "_"+ Constants.DATEWISE_GALLERY_FLAG);

						// A stored student with a first name means this account finished a login
						// on the device before and has local data. Without one, the first-login
						// chain starting at getSchoolIconFromServer is run instead.
						if (studentBean != null && studentBean.getFirastname() != null){

							String internetStatus = Utility.getInternetStatus(getApplicationContext());
							if ("WIFI".equals(internetStatus)|| "MOBILE".equals(internetStatus)) {

								// checking for school id to check weather to refresh profile of student or not

								String schoolId = Utility.getSchoolIdDetails(getApplicationContext(),configBeanUser.getValue());

								ConfigBean configBeangallerydetails = configHelper.fetchRecordsByProprtyType(userID + "_"+ Constants.CALL_GALLERY_UPDATE);
								// Online returning users take one of three paths. A "true"
								// gallery-update flag forces a full server revalidation. A missing
								// date-wise gallery flag fetches album details in the background
								// while Main opens at once. Otherwise the academic-year records
								// decide between opening Main directly and clearing old-year data
								// first.
								if ("true".equals(configBeangallerydetails.getValue())) {

									new ValidateUserFromServer(LogInScreen.this,configbean.getProperty(),configbean.getValue(),configBeanUser.getValue(),schoolId).execute();

								} else if (configBeanDatewisegallery.getValue() == null) {
									// That task records DATEWISE_GALLERY_FLAG as "true" when it
									// finishes, so the next tap on this account goes on to the
									// academic-year check instead.
									new getDatewiseAlbumDetailsInbackground(userID,schoolId).execute();

									Intent i = new Intent(LogInScreen.this,Main.class);
									i.putExtra("USER_ID", userID);
									i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(i);
								} else {
									boolean skipFlag = true;
									ConfigBean configBean = new ConfigBean();
									configBean = configHelper.fetchRecordsByProprtyType(userID + "_"+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
									ConfigBean updateConfig = new ConfigBean();
									updateConfig = configHelper.fetchRecordsByProprtyType(userID + "_"+ Constants.USER_UPDATED_ACADEMIC_YEAR);

									String curruntYr = configBean.getValue();
									// A missing current year becomes an empty string, which
									// differs from any stored updated year except an empty one, so
									// it counts as a change. For example, no current year and an
									// updated year of 7 make skipFlag false. A stored text "null"
									// fails the condition below and counts as unchanged.
									if (curruntYr == null) curruntYr = "";

									if ((curruntYr != null && !curruntYr.equals("null")) && !curruntYr.equals(updateConfig.getValue())) {

										skipFlag = false;
										// Remembered so a later download failure in
										// getSudentInformation reports that the student may not
										// have been moved to the new year.
										academicyearCall = true;
									}

									if (skipFlag) {
										// calling background task for checking academic year change..
										CheckForAcademicYearChange checkForAcademicYearChange = new CheckForAcademicYearChange(LogInScreen.this, configbean.getProperty(),configbean.getValue(), configBeanUser.getValue(),schoolId);
										// Started without waiting for it: Main opens at once, and
										// the task only fills in a missing or "null" current year
										// after the server accepts the login.
										checkForAcademicYearChange.execute();

										Intent i = new Intent(LogInScreen.this,Main.class);
										i.putExtra("USER_ID", userID);
										i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(i);
									} else {
										// academic year changed: clearing the old year's data before syncing again
										Toast.makeText(getApplicationContext(),"Academic year is changed,Please wait till latest data is sync",Toast.LENGTH_LONG).show();

										// Old-year data for this user is removed before the
										// refresh: notifications, timetable, fees, that year's
										// fee-package records, its academic and fee update flags,
										// feedback and holidays. The timetable-update and
										// IS_ACAD_UPDATED flags are then set to "true".
										NotificationDBHelper notificationHelper = new NotificationDBHelper(	LogInScreen.this);
										notificationHelper.deleteAllNotificationsOnLogout(userID);

										TimeTableDbHelper timetableHelper = new TimeTableDbHelper(	LogInScreen.this);
										timetableHelper.deleteTimeTableDetails(userID);

										PaidFeesDBHelper paidFeesDBHelper = new PaidFeesDBHelper(	LogInScreen.this);
										// Fees are deleted for curruntYr, the year being left, not
										// for the updated year.
										paidFeesDBHelper.deleteFeesDetails(userID,curruntYr);

										ConfigHelper configHelper = new ConfigHelper(LogInScreen.this);
										configHelper.deleteValueRecordsByPopertyType(userID + "_"+ curruntYr + "_"+ Constants.FEES_PACKAGE_DETAILS);
										configHelper.deleteRecordByPropertyTyape(userID + "_"+ curruntYr + "_"+ Constants.IS_ACAD_UPDATED);
										configHelper.deleteRecordByPropertyTyape(userID + "_"+ curruntYr + "_"+ Constants.CALL_FEES_UPDATE);

										FeedbackDBHelper feedbackDBHelper = new FeedbackDBHelper(LogInScreen.this);
										feedbackDBHelper.deleteFeedback(userID);

										configHelper.deleteRecordByPropertyTyape(userID + "_"+ Constants.HOLIDAY_DETAILS);
										ConfigBean configBean1 = new ConfigBean();
										configBean1.setProperty(userID + "_"	+ Constants.CALL_TIMETABLE_UPDATE);
										configBean1.setValue("true");
										configBean1.setPropertyType(userID + "_"+ Constants.CALL_TIMETABLE_UPDATE);

										configHelper.addConfiguration(configBean1);

										ConfigBean configBeanAcadUpdate = new ConfigBean();
										configBeanAcadUpdate.setProperty(userID + "_"	+ Constants.IS_ACAD_UPDATED);
										configBeanAcadUpdate.setValue("true");
										configBeanAcadUpdate.setPropertyType(userID + "_"+ Constants.IS_ACAD_UPDATED);
										configHelper.addConfiguration(configBeanAcadUpdate);

										ArrayList<ConfigBean> calenderDetails = new ArrayList<ConfigBean>();
										calenderDetails = configHelper.fetchAllRecordsFromPropertType(userID + "_"	+ Constants.CALENDER_DETAILS);

										if (calenderDetails.size() > 0) {

											try {
												// Each calendar record's id is the text between the
												// first and second underscore of its property. For a
												// property 42_9_X, the loop deletes the records
												// typed 42_9 plus CALENDER_EVENT_DETAILS. A property
												// without a second underscore makes substring throw,
												// which ends the loop and skips deleting the
												// calendar list itself.
												for (int i = 0; i < calenderDetails	.size(); i++) {
													String calenderId = calenderDetails	.get(i).getProperty();
													calenderId = calenderId.substring(calenderId.indexOf("_") + 1);
													calenderId = calenderId	.substring(0, calenderId.indexOf("_"));

													configHelper.deleteRecordByPropertyTyape(userID	+ "_"+ calenderId	+ "_"+ Constants.CALENDER_EVENT_DETAILS);
												}
												configHelper.deleteRecordByPropertyTyape(userID	+ "_"+ Constants.CALENDER_DETAILS);
											} catch (Exception e1) {
												e1.printStackTrace();
											}
										}
										// getting school icon from server
										try {
											// The dialog argument is null here, and the task's
											// constructor keeps neither it nor the last argument;
											// the task shows its own spinner. On success it
											// continues into getSudentInformation, which
											// revalidates the login and compares the academic
											// years again.
											getSchoolIconFromServer schoolIcon = new getSchoolIconFromServer(getApplicationContext(),schoolIcontext,userID,schoolID,dialog,schoolID);
											schoolIcon.execute();
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
								}

							} else {
								// alerting user for application access
								new AlertDialog.Builder(LogInScreen.this).setTitle("Application Access").setMessage("Do you want to acess application without Internet ?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent(LogInScreen.this, Main.class);
										i.putExtra("USER_ID", studentBean.getUser_id());
										i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(i);
									}
								}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {}
								}).show();
							}
						} else {
							// Without a stored student, the online case downloads the school icon,
							// which starts the first-login chain; the offline case shows the same
							// access dialog as above.
							String internetStatus = Utility.getInternetStatus(getApplicationContext());
							if ("WIFI".equals(internetStatus) || "MOBILE".equals(internetStatus)) {
								getSchoolIconFromServer schoolIcon = new getSchoolIconFromServer(getApplicationContext(), schoolIcontext, userID,schoolID, dialog, schoolID);
								schoolIcon.execute();
							} else {
								// alerting user for application access
								new AlertDialog.Builder(LogInScreen.this).setTitle("Application Access").setMessage("Do you want to acess application without Internet ?").setIcon(android.R.drawable.ic_dialog_alert)
										.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Intent i = new Intent(	LogInScreen.this,Main.class);
												i.putExtra("USER_ID", studentBean.getUser_id());
												i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												startActivity(i);
											}
										}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
							}
						}
					}

					// Runs after every branch that did not throw, including the blocked one, and
					// resets UPDATE_APP to "false".
					ConfigBean updateBean = new ConfigBean();
					ConfigHelper confighelper = new ConfigHelper( getApplicationContext());
					updateBean.setProperty("UPDATE_APP");
					updateBean.setPropertyType("UPDATE_APP");
					updateBean.setValue("false");
					confighelper.addConfiguration(updateBean);

				} catch (Exception e1) {
					// Any failure in the lookups above is only printed, so a broken saved account
					// makes the tap do nothing visible apart from the animation.
					e1.printStackTrace();
				}
			}
		});

		
		
		getOTPBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				 // The username is upper-cased before use, matching how validateLogIn stores saved
				 // accounts and how the already-logged-in check below looks them up.
				 String userName =usernameEditText.getText().toString().toUpperCase();
				  String	schoolName = schoolNameEditText.getText().toString();
				   String password = passwordEditText.getText().toString();
				   String mobileNo = mobileNoEdittext.getText().toString();
				   boolean schoolPresentFlag = false;

				// The school must be an exact, case-sensitive entry of schoolnameslist, except in
				// the single-school custom build where the field is fixed. For example, a typed
				// name that differs only in letter case fails and highlights the field.
				if(getString(R.string.is_custome_app).equals("true")){
					if(getString(R.string.is_custome_app_multiple_schools).equals("true")){
						schoolPresentFlag = Arrays.asList(schoolnameslist).contains(schoolName);
					}else{
						schoolPresentFlag = true;
					}
				}else{
					schoolPresentFlag = Arrays.asList(schoolnameslist).contains(schoolName);
				}
				if(schoolPresentFlag){
					// The submit button's label, set by the login-option toggle, selects the
					// request: "Get OTP" sends an OTP request, and any other label runs a username
					// login.
					if(getOTPBtn.getText().toString().equals("Get OTP")) {
						// get otp
						configBean = new ConfigBean();
						// Loads the GCM record into the shared configBean, because GetOTP reads
						// the GCM id from there.
						configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

						if (!schoolName.equals("") && !mobileNo.equals("")) {

							boolean netConn = getInternetStatus();
							if (netConn) {

								try {
									InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
									// getCurrentFocus may return null when no view has focus; the
									// resulting exception is caught so a failure to hide the
									// keyboard does not stop the request.
									inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

								} catch (Exception e) {
									e.printStackTrace();
								}

								GetOTP(mobileNo, schoolName);
							} else {
								schoolToast.showToast("Check Internet Connection",Constants.FAILURE);
								schoolToast.show();
							}

						} else {
							// Only the fields that are empty get the highlight background before
							// the shared error toast.
							if (schoolName.equals("")) {
								schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
							}
							if (mobileNo.equals("")) {
								mobileNoEdittext.setBackgroundResource(R.drawable.editetext_focus_style);
							}
							schoolToast.showToast("All fields are compulsory ",Constants.FAILURE);
							schoolToast.show();
						}
					}
				else {
						// login into application...
						configHelper = new ConfigHelper(getApplicationContext());

						// A record whose property type is the upper-cased username exists once
						// that user has logged in here, because validateLogIn stores the user-id
						// record with the username as its type. A non-null value therefore means
						// the account is already saved, and no request is sent.
						String userID = configHelper.fetchRecordsByProprtyType(usernameEditText.getText().toString().toUpperCase()).getValue();
						if(userID == null){
							configBean = new ConfigBean();
							configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

							if (!userName.equals("")&& !password.equals("")&& !schoolName.equals("")) {
								boolean netConn = getInternetStatus();
								if (netConn) {
									try {
										InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
										inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The GCM id is passed on as read and may be null if no
									// registration was ever stored.
									validateLogIn logInTask = new validateLogIn(userName, password,schoolName,configBean.getValue(),usernameEditText,passwordEditText);
									logInTask.execute();
								} else {
									schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
									schoolToast.show();
								}
							} else {
								if (userName.equals("")) {
									usernameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
								}
								if (password.equals("")) {
									passwordEditText.setBackgroundResource(R.drawable.editetext_focus_style);
								}
								if (schoolName.equals("")) {
									schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
								}
								schoolToast.showToast("All fields are compulsory ",Constants.FAILURE);
								schoolToast.show();
							}
						}else{
							Toast.makeText(getApplicationContext(),"User already logged in",Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
					schoolToast.showToast("Incorrect School Name , Please select School Name From dropdown list...",Constants.FAILURE);
					schoolToast.show();
				}
			}
		});
		


		articleDisplayTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(LogInScreen.this,	ArticlesWebView.class);
				// FROM_LOGINSCREEN is sent both as the back-press flag and in place of a user id.
				i.putExtra("BACK_PRESS_FLAG", "FROM_LOGINSCREEN");
				i.putExtra("USER_ID","FROM_LOGINSCREEN");
				startActivity(i);

			}
		});

		
	}
	

	/**
	 * Shows a spinner and asks the server for the school list. It then rebuilds the autocomplete
	 * from the config store rather than from the returned text in configlist, so the suggestions
	 * change only if the server call updated the store's school-name records.
	 */
	private class syncSchoolNamesOnLogin extends AsyncTask<String, Void, String> {
		Context mContext;
		WebServiceComunicator webservicecommunicator;
		String configlist;
		ProgressDialog dialog;

		public syncSchoolNamesOnLogin(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			webservicecommunicator = new WebServiceComunicator(mContext);

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			// show() comes before setContentView because a ProgressDialog builds its own content
			// when first shown, which would replace a layout set earlier. The other tasks that use
			// dialog_spinner_layout follow the same order.
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
		}

		@Override
		protected String doInBackground(String... params) {
			configlist = webservicecommunicator.getSchoolNameForLogin();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Reads the shared reference, so if another task started in the meantime, it is that
			// task's spinner that gets dismissed.
			dialog = (ProgressDialog) dialogRefrence.get();
			if(dialog != null)
            {
                if ( dialog.isShowing() ){
                    dialog.dismiss();
                }
            }

			configHelper = new ConfigHelper(getApplicationContext());
			// Refreshes both the application cache and schoolnameslist, so the submit handler's
			// membership check uses the new names.
			schoolNames = configHelper.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
			((TopSchoolAppContext)getApplicationContext()).setSchoolnameList(schoolNames);
			
			if(schoolNames != null){
				schoolnameslist = Utility.getSchoolNameList(schoolNames);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.custom_autocomplete_list_item,R.id.autoCompleteItem, schoolnameslist);
					schoolNameEditText.setThreshold(2);
					schoolNameEditText.setAdapter(adapter);
				
			}
		}
	}

	/**
	 * Fetches student data of type "5" for the user in the background without a spinner. The
	 * returned data is not kept here; completion only records DATEWISE_GALLERY_FLAG as "true"
	 * through the outer configHelper.
	 */
	public class getDatewiseAlbumDetailsInbackground extends AsyncTask<String, Void, String> {

		WebServiceComunicator webServiceComunicator;
		String userId,type = "5",SchoolId;

		public getDatewiseAlbumDetailsInbackground(String userId,String schoolId) {

			this.userId = userId;
			this.SchoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webServiceComunicator = new WebServiceComunicator(LogInScreen.this);
		}

		@Override
		protected String doInBackground(String... params) {

			webServiceComunicator.getStudentDetails(userId, type, SchoolId);

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			ConfigBean configbeanGalleryDates = new ConfigBean();
			configbeanGalleryDates.setProperty(userId + "_"
					+ Constants.DATEWISE_GALLERY_FLAG);
			configbeanGalleryDates.setValue("true");
			configbeanGalleryDates.setPropertyType(userId + "_"
					+ Constants.DATEWISE_GALLERY_FLAG);
			configHelper.addConfiguration(configbeanGalleryDates);


		}
	}
	
	
	 /**
	  * Handles only request code 6, the SMS request made by requestPermissions, and its granted
	  * branch takes no action. The storage request made with code 1 in onCreate arrives here
	  * without a matching case.
	  */
	 @Override
		public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		    switch (requestCode) {
		        case 6: {
		            // If request is cancelled, the result arrays are empty.
		            if (grantResults.length > 0
		                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		            }
		            return;
		        }
		    }
		}
    /**
     * Returns true at once below Android 6.0, or when both SMS permissions are held. Otherwise it
     * starts the request with code 6, showing a rationale dialog first if the user refused before,
     * and returns false because the answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_SMS)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("SMS Permission");
                    alertDialog.setMessage("SMS read permission required to read OTP please allow application to read sms");
                    alertDialog.setButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(LogInScreen.this,new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS},6);
                        }
                    });

                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS},6);
                }
                return false;
            }
        }
        return true;
    }

	 @Override
	 public void onBackPressed() {
	 super.onBackPressed();
	 finish();
	 }

	/**
	 * Re-sends the saved credentials in the background without a spinner. When the server answers
	 * "true", it fills a missing or "null" current academic year with the updated year. For
	 * example, current "null" and updated 7 leave current at 7, so the next tap finds both equal
	 * and opens Main directly.
	 */
	private class CheckForAcademicYearChange extends
			AsyncTask<String, Void, String> {
		Context mContext;
		String result = "";
		WebServiceComunicator webSCommunicator;
		ConfigHelper configHelper;
		String userName, password, userId,schoolId;

		public CheckForAcademicYearChange(Context mContext, String userName,
				String password, String userId, String schoolId) {
			this.mContext = mContext;

			this.userName = userName;
			this.password = password;
			this.userId = userId;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webSCommunicator = new WebServiceComunicator(mContext);

			configHelper = new ConfigHelper(mContext);
		}

		@Override
		protected String doInBackground(String... params) {

			result = webSCommunicator.sendUserLoginDetails(userName, password,
					schoolId, userId, null);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if ("true".equals(result)) {
				ConfigBean configBean = new ConfigBean();
				configBean = configHelper.fetchRecordsByProprtyType(userId + "_"
						+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
				ConfigBean updateConfig = new ConfigBean();
				updateConfig = configHelper.fetchRecordsByProprtyType(userId + "_"
						+  Constants.USER_UPDATED_ACADEMIC_YEAR);
				String curruntYr = configBean.getValue();
				if (curruntYr == null || curruntYr.equals("null")) {
					configBean = new ConfigBean();
					configBean.setProperty(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configBean.setValue(updateConfig.getValue());
					configBean.setPropertyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configHelper.addConfiguration(configBean);
				}

			
		}
	}
	}

	/**
	 * Shows a spinner without a close button, fetches the student's profile for the new academic
	 * year, then opens Main for the user whatever the fetch returned.
	 */
	private class getProfileUpdateDetails extends AsyncTask<String, Void, String> {

		Context mContext;
		String userId, schoolId;
		ArrayList<StudentBean> studentDetails;
		WebServiceComunicator webcommunicator;
		ProgressDialog dialog;

		public getProfileUpdateDetails(Context mContext, String userId, String schoolId) {
			this.mContext = mContext;
			this.userId = userId;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			webcommunicator = new WebServiceComunicator(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			// fetching the student profile of the new academic year
			studentDetails = webcommunicator.getStudentProflieYearWise(userId,
					Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS, schoolId);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent i = new Intent(LogInScreen.this, Main.class);
			i.putExtra("USER_ID", userId);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
	}

	/**
	 * Re-validates a saved login with the server. onPreExecute also makes sure a current academic
	 * year exists by seeding it with DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID, and onPostExecute falls
	 * back to the same id, so the year comparison has a value on both sides of the null check.
	 */
	private class ValidateUserFromServer extends AsyncTask<String, Void, String> {

		Context mContext;
		String userId, username, password, schoolId;
		String result, schoolName;
		String strURLKey = "";
		ConfigHelper configHelper;
		ConfigBean schoolURLKey;
		ProgressDialog dialog;

		public ValidateUserFromServer(Context mContext, String userName,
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

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			// The spinner is shown only while the activity is not finishing, but the rest of the
			// set-up still runs, so the content view and close button are prepared either way.
			if (!LogInScreen.this.isFinishing()) {
				dialog.show();
			}
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setClickable(true);

			schoolName = Utility.getSchoolnameByUserId(LogInScreen.this, userId);
			configHelper = new ConfigHelper(mContext);
			// The school's URL key is read here only to label the analytics event sent below.
			schoolURLKey = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
			strURLKey = schoolURLKey.getValue();
			Log.e("strURLKey1111", " : " + strURLKey);

			// closing the dialog toggles the active network off and on again to break the pending request
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String newtworkEnabled = Utility.getInternetStatus(getApplicationContext());
					if ("WIFI".equals(newtworkEnabled)) {
						Utility.enablewifiForDevice(getApplicationContext(), false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utility.enablewifiForDevice(getApplicationContext(), true);
							}
						}, 100);
					} else if ("MOBILE".equals(newtworkEnabled)) {
						Utility.enableMobileDatForDevice(getApplicationContext(), false);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Utility.enableMobileDatForDevice(getApplicationContext(), true);
							}
						}, 100);
					}
					dialog.dismiss();
				}
			});

			// Replaces the task's own configHelper field and the shared outer webSCommunicator,
			// which doInBackground then uses.
			configHelper = new ConfigHelper(getApplicationContext());
			webSCommunicator = new WebServiceComunicator(getApplicationContext());

			try {
				Utility.sendAnalytics(getApplicationContext(), "LogInScreen",
						strURLKey + "_LogIn Screen", "On LogIn Screen", "View");

				String curruntYr = configHelper.fetchRecordsByProprtyType(userId + "_"
						+ Constants.USER_CURRUNT_ACADEMIC_YEAR).getValue();
				if (curruntYr == null) {
					ConfigBean configBean = new ConfigBean();
					configBean.setProperty(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configBean.setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
					configBean.setPropertyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
					configHelper.addConfiguration(configBean);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// The dialog is handed to the communicator along with the credentials. The returned
			// text drives onPostExecute: "true" means accepted, "null" means a rejected password,
			// and anything else is treated as a connection problem.
			result = webSCommunicator.sendUserLoginDetails(username, password,
					schoolId, userId, dialog);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if ("true".equals(result)) {
					ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId + "_"
							+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
					ConfigBean updateConfig = configHelper.fetchRecordsByProprtyType(userId + "_"
							+ Constants.USER_UPDATED_ACADEMIC_YEAR);

					String curruntYr = configBean.getValue();
					if (curruntYr == null) {
						curruntYr = Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID;
					}

					// Equal years mean no change, and Main opens now; otherwise the profile for
					// the new year is fetched first. For example, a seeded default year compared
					// with a different updated year takes the getProfileUpdateDetails path.
					if (curruntYr.equals(updateConfig.getValue())) {
						Intent i = new Intent(LogInScreen.this, Main.class);
						i.putExtra("USER_ID", userId);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else {
						// academic year changed, refreshing the student profile first
						new getProfileUpdateDetails(getApplicationContext(), userId, schoolId).execute();
					}
				} else if ("null".equals(result)) {
					// A "null" answer means the stored password was rejected. The record
					// validateLogIn saved under the user id plus the username holds the school
					// name, which goes back into the sign-in form with the username so the user
					// can log in again.
					ConfigBean configBean = configHelper.fetchRecordsByProprtyType(userId + "_" + username);
					newUserLogIn(configBean.getValue(), username, configBean.getProperty());
					Toast.makeText(getApplicationContext(), "Incorrect Password.Please Login again...",
							Toast.LENGTH_SHORT).show();
				} else {
					// Any other answer is reported as a connectivity problem, with no change to
					// the stored records.
					Toast.makeText(getApplicationContext(), "Please Check Internet Connection...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests an OTP from the server for the given mobile number.
	 *
	 * @param mobileNo
	 *            : mobile number the OTP is sent to
	 * @param schoolName
	 *            : school the user belongs to
	 */
	public void GetOTP(String mobileNo, String schoolName) {
		// Uses the GCM id held in the shared configBean, which the submit handler loads just
		// before calling this.
		ValidateLogInViaOTP getOTPtask = new ValidateLogInViaOTP(mobileNo,
				configBean.getValue(), schoolName, deviceID);
		getOTPtask.execute();
	}
	/**
	 * Shows the sign-in form in place of the saved accounts list.
	 */
	public void newUserLogIn(){
		userDisplayLayout.setVisibility(View.GONE);
		newUserDisplay.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the sign-in form filled with the given details.
	 */
	public void newUserLogIn(String schoolName,String userName,String mobileNo){
		userDisplayLayout.setVisibility(View.GONE);
		newUserDisplay.setVisibility(View.VISIBLE);
		usernameEditText.setText(userName);
		schoolNameEditText.setText(schoolName);
		mobileNoEdittext.setText(mobileNo);

	}

	/**
	 * Used to check weather device is connected to Internet or not to WIFI or
	 * Mobile Network
	 * 
	 * @return true if device is connected to internet
	 */
	public boolean getInternetStatus() {
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isConnected())
					wifiDataAvailable = true;
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isConnected())
					mobileDataAvailable = true;
		}
		return wifiDataAvailable || mobileDataAvailable;
	}

	/**
	 * Used to set flag to show splash screen only once.
	 */
	
	public void setFlsgToShowSplashScreenOnce(){
		ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
		// Looks the flag up by property, not by property type, and writes it only when it is
		// absent, so later launches leave an existing value untouched.
		ConfigBean configbean = configHelper.fetchRecordsByProperty(Constants.SPLASH_SCREEN_FLAG);
		if(configbean == null || configbean.getValue() == null){
			ConfigBean configbean1 = new ConfigBean();
			configbean1.setProperty(Constants.SPLASH_SCREEN_FLAG);
			configbean1.setValue(Constants.SPLASH_SCREEN_SHOWN);
			configbean1.setPropertyType(Constants.SPLASH_SCREEN_FLAG);
			configHelper.addConfiguration(configbean1);
		}
	}
	/**
	 * API for creating App shortcut on Success Login..
	 * @param schoolName 
	 */
	public void createAppShortcut(String schoolName,Bitmap schoolIcon){
       try{
    	   // The shortcut relaunches the app through SplashScreen with ACTION_MAIN. The install is
    	   // requested by broadcasting the launcher's INSTALL_SHORTCUT action with the school name
    	   // and bitmap icon.
    	   Intent shortcutIntent = new Intent(this,SplashScreen.class);
    	   shortcutIntent.setAction(Intent.ACTION_MAIN);
    	   
    	   Intent addIntent = new Intent();
    	   addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    	   addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, schoolName);
    	   addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, schoolIcon);
    	   addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    	   getApplicationContext().sendBroadcast(addIntent);
    	   
    	   // APP_SHORTCUT_FLAG is written as "true" only after the broadcast succeeds; an
    	   // exception before this point skips the flag. getSchoolIconFromServer reads the flag
    	   // when deciding on a shortcut.
    	   ConfigBean configBean =  new ConfigBean();
		   configHelper = new ConfigHelper(getApplicationContext());
		   configBean.setProperty(Constants.APP_SHORTCUT_FLAG);
		   configBean.setValue("true");
		   configBean.setPropertyType(Constants.APP_SHORTCUT_FLAG);
		   configHelper.addConfiguration(configBean);
    	   
       }catch(Exception e){
    	   e.printStackTrace();
       }
	}
	 
	/**
	 * Requests an OTP for the mobile number and school, sending the GCM id and device id behind a
	 * spinner. Afterwards it either marks the number field with an error or opens
	 * LogInUsingOTPScreen with the number and school name as extras.
	 */
	public class ValidateLogInViaOTP extends AsyncTask<String, Void, String> {

		String respons;
		String mobileNo, gcmId, schoolName, deviceId;

		WebServiceComunicator webservicecommunicator;
		ProgressDialog dialog;

		public ValidateLogInViaOTP(String mobileNo, String gcmId,
				String schoolName, String deviceId) {
			this.mobileNo = mobileNo;
			this.gcmId = gcmId;
			this.deviceId = deviceId;
			this.schoolName = schoolName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			webservicecommunicator = new WebServiceComunicator(
					getApplicationContext());
			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			// This spinner keeps the default ProgressDialog content; unlike the other tasks, it
			// does not swap in dialog_spinner_layout.
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(String... params) {

			respons = webservicecommunicator.validateLogInDetailsByOTP(
					Constants.LOGIN_USER_BY_OTP, schoolName, gcmId, mobileNo,
					deviceId);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (respons == "false") {
				mobileNoEdittext.setError("Enter Registered Mobile Number ");
			} else if (respons == "block") {
				mobileNoEdittext
						.setError("User is blocked please contact school for details");
			} else {

				Intent intent = new Intent(LogInScreen.this,
						LogInUsingOTPScreen.class);
				intent.putExtra("MOBILE_NO", mobileNo);
				intent.putExtra("SCHOOL_NAME", schoolName);
				startActivity(intent);

			}

			// Whatever the answer, RESEND_OTP_FLAG is reset to "false" when the request finishes.
			ConfigBean configbean_resen = new ConfigBean();
			ConfigHelper confighelper = new ConfigHelper(LogInScreen.this);
			configbean_resen.setProperty(Constants.RESEND_OTP_FLAG);
			configbean_resen.setValue("false");
			configbean_resen.setPropertyType(Constants.RESEND_OTP_FLAG);
			confighelper.addConfiguration(configbean_resen);
		}

	}
	
	/**
	 * Performs a first username and password login. The server's answer is the user id on success
	 * or the text "null" for wrong credentials. On success the task records the account in the
	 * config store and hands over to getSchoolIconFromServer.
	 */
	public class validateLogIn extends AsyncTask<String, Void, String> {
		
		String  response = "";
		String userName, password, schoolName, gcmId;
		ConfigHelper configHelper;
		ProgressDialog dialog;
		ConfigBean configBean;
		
		EditText userNameEditetext,passwordEditetext;
		public validateLogIn(String userName, String password,String schoolName,String gcmId,EditText userNameedittext, EditText passwordEdittext) {
			this.userName = userName;
			this.password = password;
			this.schoolName = schoolName;
			this.gcmId = gcmId;
			this.userNameEditetext=userNameedittext;
			this.passwordEditetext=passwordEdittext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton =(ImageView)dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			webSCommunicator = new WebServiceComunicator(getApplicationContext());

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				// A JSONException is printed and leaves response as its initial empty string,
				// which onPostExecute treats as wrong credentials.
				response = webSCommunicator.validateSignInDetails(Constants.LOGIN_FUNCTION_NAME,schoolName,gcmId,userName,password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The spinner is dismissed before the records are written; the icon task that follows
			// shows its own.
			if (dialog.isShowing())
				dialog.dismiss();
			if (response != null && response != "") {
				if (!response.equals("null")) {
					configHelper = new ConfigHelper(getApplicationContext());

					// For id 42 and username ABC, the records written are: 42_ABC holding the
					// school name, read back when a password is rejected; 42 plus USER_ID with
					// value 42 and type ABC, which maps a username to its id on tap and submit;
					// ABC typed USER_CREDINTIALS, the saved-accounts entry; the school name under
					// ABC and under 42 plus SCHOOL_AND_USERNAME; and 42 mapped to ABC, checked by
					// getSudentInformation.
					configBean = new ConfigBean();
					configBean.setValue(schoolName);
					configBean.setProperty(response+ "_"+userName);
					configBean.setPropertyType(response+ "_"+userName);
					configHelper.addConfiguration(configBean);
					

					configBean = new ConfigBean();
					configBean.setProperty(Constants.USER_ID);
					configBean.setPropertyType(Constants.USER_ID);
					configBean.setValue(response);
					configBean = new ConfigBean();
					configBean.setProperty(response + "_"+ Constants.USER_ID);
					configBean.setValue(response);
					configBean.setPropertyType(userName);
					configHelper.addConfiguration(configBean);
					configHelper.addConfiguration(configBean);

					configBean = new ConfigBean();
					configBean.setProperty(userName);
					configBean.setValue(userName);
					configBean.setPropertyType(Constants.USER_CREDINTIALS);
					configHelper.addConfiguration(configBean);

					configBean = new ConfigBean();
					configBean.setProperty(userName + "_"+ Constants.SCHOOL_AND_USERNAME);
					configBean.setValue(schoolName);
					configBean.setPropertyType(userName + "_"+ Constants.SCHOOL_AND_USERNAME);
					configHelper.addConfiguration(configBean);

					configBean = new ConfigBean();
					configBean.setProperty(response + "_"+ Constants.SCHOOL_AND_USERNAME);
					configBean.setValue(schoolName);
					configBean.setPropertyType(response + "_"+ Constants.SCHOOL_AND_USERNAME);
					configHelper.addConfiguration(configBean);

					configBean = new ConfigBean();
					configBean.setProperty(response);
					configBean.setValue(userName);
					configBean.setPropertyType(response);
					configHelper.addConfiguration(configBean);

					configBean = new ConfigBean();
					configBean.setProperty(response + "_"+ Constants.USER_ID);
					configBean.setValue(response);
					configBean.setPropertyType(userName);
					configHelper.addConfiguration(configBean);

					ConfigBean galleryUpdateBean = configHelper.fetchRecordsByProprtyType(response + "_"
							+ Constants.CALL_GALLERY_UPDATE);

					// The gallery-update flag gets a "false" default only for a user with none, so
					// a value set during an earlier login survives.
					if(galleryUpdateBean.getValue() == null){
						galleryUpdateBean = new ConfigBean();
						galleryUpdateBean.setProperty(response + "_"
								+ Constants.CALL_GALLERY_UPDATE);
						galleryUpdateBean.setValue("false");
						galleryUpdateBean.setPropertyType(response + "_"
								+ Constants.CALL_GALLERY_UPDATE);
						configHelper.addConfiguration(galleryUpdateBean);
					}
					String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), response);


					String schoolIcontext = Utility.getSchoolIconKey(getApplicationContext(),response);

					// The school id comes from Utility.getSchoolIdDetails for the new user id. The
					// dialog and school name passed here are not stored by the task's constructor.
					getSchoolIconFromServer schoolIcon = new getSchoolIconFromServer(getApplicationContext(),schoolIcontext,response,schoolId,dialog,schoolName);
					schoolIcon.execute();

				} else {

					userNameEditetext.setBackgroundResource(R.drawable.editetext_focus_style);
					passwordEditetext.setBackgroundResource(R.drawable.editetext_focus_style);

					schoolToast.showToast(
							"Kindly Login with correct credentials !", Constants.FAILURE);
					schoolToast.show();
					if (dialog.isShowing())
						dialog.dismiss();
				}
			} else {
				schoolToast.showToast("Kindly Login with correct credentials !",
						Constants.FAILURE);
				schoolToast.show();
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Downloads the school logo for a user, caches and saves it, may create a home-screen
	 * shortcut, and then starts getSudentInformation. On failure it shows a generic error, and the
	 * login chain stops there.
	 */
	public class getSchoolIconFromServer extends AsyncTask<String, Void, String> {

		GalleryNameBean galleryBean;
		WebServiceComunicator wBSCommunicator;
		ConfigHelper configHelper;
		ConfigBean configBean,schoolNameConfig,configBeanOneInstanceLogo;
		String schoolName;

		Context mContext;
		String userId, schoolId, schoolIcontext, schoolIconUrl = null;
		ProgressDialog dialog;

		public getSchoolIconFromServer(Context mContext,
				String schoolIcontext, String userId,
				String schoolId, ProgressDialog dialog, String schoolName) {
			this.mContext = mContext;
			this.schoolIcontext = schoolIcontext;
			this.userId = userId;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			configHelper = new ConfigHelper(mContext);

			wBSCommunicator = new WebServiceComunicator(mContext);
			schoolNameConfig = new ConfigBean();
			// The logo URL is built from the school URL key stored under the user id and the
			// ONE_INSTANCE_LOGO flag stored under the school id. A flag of "true" selects a media
			// path keyed by the URL key. Otherwise, a key containing ".in" is used as the whole
			// host name, and any other key gets a fixed host suffix appended.
			schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId + "_"+ Constants.SCHOOL_URL_KEY_INFO);

			configBeanOneInstanceLogo = new ConfigBean();
			configBeanOneInstanceLogo = configHelper.fetchRecordsByProprtyType(schoolId + "_"+ Constants.ONE_INSTANCE_LOGO);


			if (schoolNameConfig != null) {
				if(configBeanOneInstanceLogo.getValue() == null){
					if (schoolNameConfig.getValue().contains(".in"))
						schoolIconUrl = "http://" + schoolNameConfig.getValue()	+ "/components/com_notifint/images/logo.jpg";
					else
						schoolIconUrl = "http://" + schoolNameConfig.getValue()	+ ".prisms.in/components/com_notifint/images/logo.jpg";
				}else{
					if(configBeanOneInstanceLogo.getValue().equals("true")){
						schoolIconUrl = "http://"+schoolNameConfig.getValue()+".prisms.in/media/com_notifint/"+schoolNameConfig.getValue()+"/logo/logo.jpg";
					}else{
						if (schoolNameConfig.getValue().contains(".in"))
							schoolIconUrl = "http://" + schoolNameConfig.getValue()	+ "/components/com_notifint/images/logo.jpg";
						else
							schoolIconUrl = "http://" + schoolNameConfig.getValue()	+ ".prisms.in/components/com_notifint/images/logo.jpg";
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// A malformed URL is printed and leaves galleryBean null, which onPostExecute
				// reports as a failure.
				galleryBean = wBSCommunicator.getSchoolIconFromServer(
						schoolIconUrl, schoolIcontext);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (galleryBean != null) {

			HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();

				// The per-user icon cache on the application object keeps the first bitmap stored
				// for a user id. A later download for the same user is still saved to storage but
				// does not replace the cached bitmap.
				if (schooliconHashMap != null) {
					Bitmap bitmap = schooliconHashMap.get(userId);
					if (bitmap == null) {
						schooliconHashMap.put(userId, galleryBean.getImageBitmap());
						((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
					}
				} else {
					HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
					schoolIconHashMap.put(userId, galleryBean.getImageBitmap());
					((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
				}

				try {
					// Saving the icon to external storage is best effort; a failure is printed and
					// the chain continues.
					Utility.saveSchoolIconInSdCard(mContext,galleryBean,userId);
				} catch (Exception e) {
					e.printStackTrace();
				}

				configBean = new ConfigBean();
				schoolNameConfig = new ConfigBean();
			    configBean = configHelper.fetchRecordsByProprtyType(Constants.APP_SHORTCUT_FLAG);
			    schoolNameConfig = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.SCHOOL_AND_USERNAME);
			    try{
				    
			    if(configBean.getValue() == null && !configBean.getValue().equals("true")&& getString(R.string.is_custome_app).equals("false")){				    	
			    	createAppShortcut(schoolNameConfig.getValue(),galleryBean.getImageBitmap());
			    }
			    }catch(Exception e){
			    	if(getString(R.string.is_custome_app).equals("false")){
			    	createAppShortcut(schoolNameConfig.getValue(),galleryBean.getImageBitmap());}
			    }
			    
			    // logging user after settup app shortcut..
				new getSudentInformation(getApplicationContext(),userId, schoolId, dialog).execute();

            } else {
				schoolToast.showToast("Oops,Something went wrong !",
						Constants.FAILURE);
				schoolToast.show();
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}
	}

	/**
	 * Downloads the student details, stores them on the application object, and then decides the
	 * next step. An online user with a stored student record is revalidated through
	 * ValidateUserFromServer, an offline one is offered the offline dialog, and a missing record
	 * asks the user to sign in again.
	 */
	public class getSudentInformation extends AsyncTask<String, Void, String> {

		Context mContext;
		String userId, schoolId, uName;
		ArrayList<StudentBean> studentDetails;
		Fragment fragment;
		ProgressDialog dialog;
		ConfigBean configBean;
		ConfigHelper configHelper;

		public getSudentInformation(Context mContext, String userId,
				String schoolId, ProgressDialog dialog) {

			this.mContext = mContext;
			this.userId = userId;
			this.schoolId = schoolId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(LogInScreen.this);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogRefrence = new WeakReference(dialog);
			if (!LogInScreen.this.isFinishing()) {
				dialog.show();
			}
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView cancelButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			cancelButton.setVisibility(View.GONE);

			configHelper = new ConfigHelper(getApplicationContext());
			webSCommunicator = new WebServiceComunicator(getApplicationContext());

		}

		@Override
		protected String doInBackground(String... params) {
			// sending request for Student Information to webService
			studentDetails = webSCommunicator
					.getStudentDetails(userId,
							Constants.MENU_STUDENT_DETAILS, schoolId);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				dialog = (ProgressDialog) dialogRefrence.get();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// getting studentInformation here...

			if (studentDetails != null) {
				// storing this data to application class..
				((TopSchoolAppContext) mContext.getApplicationContext())
						.setStudentDetails(studentDetails);

				configBean = new ConfigBean();
				// Looks up the record validateLogIn stored with the user id as property type,
				// whose value is the username.
				configBean = configHelper.fetchRecordsByProprtyType(userId);
				if (configBean != null) {

					studentHelper = new StudentDBHelper(getApplicationContext());
					studentBean = new StudentBean();
					studentBean = studentHelper.fetchRecordByUserId(userId);

					if (studentBean != null
							&& studentBean.getFirastname() != null) {
						String internetStatus = Utility.getInternetStatus(getApplicationContext());
						if ("WIFI".equals(internetStatus)|| "MOBILE".equals(internetStatus)) {

							// checking for school id to check weather to
							// refresh profile of student or not
							 String schoolId  = Utility.getSchoolIdDetails(getApplicationContext(),userId);
							
							uName = Utility.getUserNameFromUserid(LogInScreen.this, userId);
							String pswtxt = Utility.getUserNameFromUserid(LogInScreen.this, userId);
							new ValidateUserFromServer(LogInScreen.this, uName, pswtxt, userId,schoolId).execute();
							
						} else {
							// alerting user for application access
							new AlertDialog.Builder(
									LogInScreen.this)
									.setTitle("Application Access")
									.setMessage(
											"Do you want to acess application without Internet ?")
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setPositiveButton(
											android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent i = new Intent(
															LogInScreen.this,
															Main.class);
													// passing user Id to next screen
													i.putExtra(
															"USER_ID",
															studentBean
																	.getUser_id());
													i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
													startActivity(i);
												}
											})
									.setNegativeButton(
											android.R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"user is not register successfully please sign in again with same credentials !",
								Toast.LENGTH_SHORT).show();
					}
					schoolToast.showToast("Welcome " + uName + "!",
							Constants.SUCESS, userId);
					schoolToast.show();
				} else {

					schoolToast.showToast("Welcome user!",
							Constants.SUCESS, userId);
					schoolToast.show();
				}
			} else {

				// A failed download after a saved-account tap detected a year change
				// (academicyearCall) is reported as the student not yet moved to the new year; any
				// other failure gets a generic message.
				if (academicyearCall) {
					Toast.makeText(getApplicationContext(),
							"Student Was not transfered yet,Please Contact School Admin",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Problem With Login into server", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}
	}
	
	// Registers with Google Cloud Messaging to receive push notifications from the server
	public void registerGCM() {

		gcm = GoogleCloudMessaging.getInstance(this);
		// The id comes from the shared configBean, which onCreate loaded with the GCM record just
		// before calling this. A missing id, the GCM error constant or the timeout text each
		// trigger a new registration in the background.
		String regId = getRegistrationId(this);

		if (regId == null || regId.equals(Constants.GCM_ERROR_MESSAGE) || regId.equals("Error :TIMEOUT")) {
			registerInBackground();
			Log.d("RegisterActivity", "registerGCM - successfully registered with GCM server - regId: "	+ regId);
		}
	}

	/**
	 * Returns the value of whatever record configBean holds at the time, or an empty string when
	 * configBean is null.
	 */
	public String getRegistrationId(Context mContext) {
		String regId = "";
		if(configBean != null){		
			 regId = configBean.getValue();
		}

		return regId;
	}

	/**
	 * Registers the application with GCM servers asynchronously and stores
	 * the registration ID in the configuration.
	 */
	public void registerInBackground() {

		new getGCMIdFromServer().execute();
	}

	/**
	 * Registers with GCM off the main thread. On success the id is also put on the application
	 * object; on an IOException the result becomes "Error :" plus the exception message, for
	 * example "Error :TIMEOUT".
	 */
	public class getGCMIdFromServer extends AsyncTask<String, Void, String> {

		String msg = "";
		String regId;

		@Override
		protected String doInBackground(String... params) {
			try {

				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(LogInScreen.this);
				}
				regId = gcm.register(Constants.PROJECT_NUMBER);

				Log.d("RegisterActivity", "registerInBackground - regId: "	+ regId);
				msg = regId;

				((TopSchoolAppContext)getApplicationContext()).setGcmId(msg);
				
			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();
				Log.d("RegisterActivity", "Error: " + msg);
			}
			Log.d("RegisterActivity", "AsyncTask completed: " + msg);
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Every result except GCM_ERROR_MESSAGE is stored as the GCM id, including error texts
			// like "Error :TIMEOUT", which onCreate later spots in order to retry. This also
			// replaces the shared configBean with the stored record.
			if (msg != null && !msg.equals(Constants.GCM_ERROR_MESSAGE)) {
				configBean = new ConfigBean();
				configBean.setProperty(Constants.GCM_ID_DETAILS);
				configBean.setValue(msg);
				configBean.setPropertyType(Constants.GCM_ID_DETAILS);
				configHelper.addConfiguration(configBean);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		onRestart();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
						getMenuInflater().inflate(R.menu.log_in_menu,menu);
						return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;
		// Help opens AppHelp marked as coming from the login screen, with an empty user id and a
		// slide transition; any other item falls through to the default handling.
		if (item.getItemId() == R.id.app_menu_help) {
			Intent i = new Intent(LogInScreen.this,AppHelp.class);
			i.putExtra("flag","Login_Screen");
			i.putExtra("USER_ID","");
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
}
