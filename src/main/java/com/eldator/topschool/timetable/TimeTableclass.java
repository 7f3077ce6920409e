/*
 * Hosts the six-day timetable screen for the user id taken from the launching intent. onCreate
 * sets up a custom action bar and writes a configuration entry with value "false" keyed by the
 * user id. It then attaches a ViewPagerTimeTableAdapter to the ViewPager, labels the tabs and
 * selects today's tab. Bitmaps loaded from storage fill the action bar images and the app
 * context's per-user school icon map. The sync menu item starts syncTimeTableDetails, which calls
 * the web service off the main thread and then sets a new pager adapter.
 */
package com.eldator.topschool.timetable;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TimeTableclass extends AppCompatActivity {
	ViewPager viewPager;
	/**
	 * Starts empty and is overwritten with the USER_ID extra, which is null if the intent lacks
	 * that extra.
	 */
	String userId = "";
	/**
	 * Tab labels indexed by pager position; the label loop below reads one entry for each of the
	 * adapter's six pages.
	 */
	private String[] tabtitles = { "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	TabLayout tablayout;
	int currentDayOfWeek;
	ConfigHelper configHelper;

	ImageView actionBarProfilePic, actionBarSchoolLogo;
	TextView actioBarSchoolName;
	ImageButton drawerBtn;
	WeakReference dialogRefrence;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_table_layout);
		setTitle("Time Table");
		// The title, logo and icon are all turned off below, so only this custom view shows in the
		// action bar.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.custom_actionbar_layout, null);
		ActionBar customActionBar = getSupportActionBar();
		customActionBar.setDisplayShowHomeEnabled(false);
		customActionBar.setDisplayUseLogoEnabled(false);
		customActionBar.setDisplayShowCustomEnabled(true);
		customActionBar.setCustomView(actionBarLayout);
		customActionBar.setDisplayShowTitleEnabled(false);
		customActionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		customActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		actionBarProfilePic = (ImageView) findViewById(R.id.actionbar_profile_pic);
		actionBarSchoolLogo = (ImageView) findViewById(R.id.actiobar_school_icon);
		actioBarSchoolName = (TextView) findViewById(R.id.actionbar_school_name_text);
		drawerBtn = (ImageButton) findViewById(R.id.custom_drawer_btn);
		// The drawer button and profile picture are hidden on this screen; the profile picture
		// still receives a bitmap further down.
		drawerBtn.setVisibility(View.GONE);
		actionBarProfilePic.setVisibility(View.GONE);
		Intent i = getIntent();
		if (i != null) {
			userId = i.getStringExtra("USER_ID");
		}
		actioBarSchoolName.setText(getResources().getString(R.string.timetable_menu));
		viewPager = (ViewPager) findViewById(R.id.pager);
		tablayout = (TabLayout) findViewById(R.id.sliding_tabs);
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7);
		// Utility.getCalenderDayOfWeek turns it into the tab to open.
		currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		ConfigBean configBean = new ConfigBean();
		configHelper = new ConfigHelper(this);
		// Each time the screen is created it stores the property userId + "_" +
		// CALL_TIMETABLE_UPDATE with value "false", using the same string as the property type.
		configBean.setProperty(userId + "_" + Constants.CALL_TIMETABLE_UPDATE);
		configBean.setValue("false");
		configBean.setPropertyType(userId + "_"
				+ Constants.CALL_TIMETABLE_UPDATE);
		configHelper.addConfiguration(configBean);
		// The adapter is given userId so each day fragment queries rows for this user only.
		viewPager.setAdapter(new ViewPagerTimeTableAdapter(
				getSupportFragmentManager(), userId));
		// setupWithViewPager creates one tab per page from the adapter's titles. The loop then
		// sets the same text again from tabtitles, since both arrays list Monday to Saturday in
		// the same order.
		tablayout.setupWithViewPager(viewPager);
		for (int j = 0; j < tablayout.getTabCount(); j++) {
			TabLayout.Tab tab = tablayout.getTabAt(j);
			tab.setText(tabtitles[j]);
		}
		int tabPosition = Utility.getCalenderDayOfWeek(currentDayOfWeek);
		viewPager.setCurrentItem(tabPosition);
		String userName = Utility.getUserNameFromUserid(
				getApplicationContext(), userId);
		// School icons are looked up in a storage folder named after the user name followed by "
		// School Icon".
		String folderName = userName + " School Icon";
		ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName, userId);
		if (iconList != null) {
			if (iconList.size() != 0) {
				Drawable drawable = new BitmapDrawable(getResources(),
						iconList.get(0));
				// The first bitmap found becomes the action bar school logo.
				actionBarSchoolLogo.setImageBitmap(iconList.get(0));

				// The app context keeps one school icon per user id. An existing entry for this
				// user is left as is, and a missing entry or a null map is filled with this icon.
				HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext)getApplicationContext().getApplicationContext()).getUserSpecificSchoolIconDetails();
				if(schooliconHashMap!=null){
					Bitmap bitmap = schooliconHashMap.get(userId);
					if(bitmap==null){
						schooliconHashMap.put(userId, iconList.get(0));
						((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schooliconHashMap);
					}
				}else{
					HashMap<String, Bitmap> schoolIconHashMap = new HashMap<String, Bitmap>();
					schoolIconHashMap.put(userId, iconList.get(0));
					((TopSchoolAppContext)getApplicationContext().getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconHashMap);
				}
			} 
		}
		// Exceptions while loading the profile picture are printed, so the screen still opens.
		try {
			// Profile pictures are looked up with the user name passed both in the folder name and
			// as the second argument, whereas the icon lookup passes userId.
			ArrayList<Bitmap> studentProfilePic = Utility.getFromSdcard(
					userName + " Profile Pic", userName);
			if (studentProfilePic != null) {
				if (studentProfilePic.size() != 0) {
					actionBarProfilePic.setImageBitmap(studentProfilePic
							.get(0));
				} else {
					// With no profile picture found, the first school icon is shown instead.
					actionBarProfilePic.setImageBitmap(iconList.get(0));
				}
			} else {
				actionBarProfilePic.setImageBitmap(iconList.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		// Shows the item that starts a timetable sync and hides the online fee payment item.
		menu.findItem(R.id.sync_images).setVisible(true);
		menu.findItem(R.id.pay_fees_online).setVisible(false);
		return true;
	}

	/**
	 * This method triggers, on any options item is selected
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.sync_images) {
			boolean netConn = Utility
					.getInternetStatusboolean(getApplicationContext());
			// A sync starts only when Utility reports a network connection; otherwise a short
			// toast asks the user to check it.
			if (netConn) {
				new syncTimeTableDetails(
						Utility.getSchoolIdDetails(this, userId), userId)
						.execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"Check Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One timetable sync: onPreExecute shows a spinner dialog on the UI thread, doInBackground
	 * makes the web service call, and onPostExecute dismisses the dialog and rebuilds the pager.
	 */
	public class syncTimeTableDetails extends AsyncTask<Void, String, Void> {
		String schoolId;
		String userId;
		ProgressDialog dialog;
		WebServiceComunicator webServiceComunicator;

		public syncTimeTableDetails(String schoolId, String userId) {
			this.schoolId = schoolId;
			this.userId = userId;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(TimeTableclass.this);
			dialogRefrence = new WeakReference(dialog);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// show runs before setContentView, so the dialog's window already exists when the
			// custom spinner layout is applied.
			dialog.show();
			// The dialog cannot be dismissed by the back key or by an outside touch, so it stays
			// up until onPostExecute.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_spinner_layout);
			ImageView closeButton = (ImageView) dialog
					.findViewById(R.id.close_button);
			closeButton.setClickable(true);
			// Created on the UI thread and then used from doInBackground.
			webServiceComunicator = new WebServiceComunicator(
					TimeTableclass.this);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; its result is not kept here.
			webServiceComunicator.getTimeTableDetails(userId, schoolId);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (dialog.isShowing())
				dialog.dismiss();
			// A new adapter is set on the pager with the same user id, and the pager returns to
			// today's tab.
			viewPager.setAdapter(new ViewPagerTimeTableAdapter(
					getSupportFragmentManager(), userId));
			int tabPosition = Utility.getCalenderDayOfWeek(currentDayOfWeek);
			viewPager.setCurrentItem(tabPosition);
		}

	}
}
