/*
 * Activity that shows notification tabs in a ViewPager linked to a TabLayout, with one icon per
 * tab taken from the adapter's Icons array. onCreate binds the views and reads the intent's
 * USER_ID, then calls loadNotifications, which subclasses override to fetch first. displayTabs
 * must run only after viewPager, tablayout and userId are set.
 */
package com.eldator.topschool.notification;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;

/**
 * Notifications screen: Announcements, Home Work and Student Specific tabs of the notifications stored on the phone.
 */
public class NotificationMainScreenOffline extends AppCompatActivity {
	String userId;
	ViewPager viewPager;
	TabLayout tablayout;
	ViewPagerNotificationAdapter notificationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_main_screen_layout);
		setTitle("Notifications");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		viewPager = (ViewPager) findViewById(R.id.pager_notificatiuons);
		tablayout = (TabLayout) findViewById(R.id.sliding_tabs);
		userId = getIntent().getStringExtra("USER_ID");
		loadNotifications();
	}

	/** offline: the tabs show what is stored */
	void loadNotifications() {
		displayTabs();
	}

	void displayTabs() {
		// The adapter receives userId, so it must already be read from the intent when this runs.
		notificationAdapter = new ViewPagerNotificationAdapter(getSupportFragmentManager(), userId);
		viewPager.setAdapter(notificationAdapter);
		// setupWithViewPager creates the tabs from the adapter, so icons can only be set after
		// this call.
		tablayout.setupWithViewPager(viewPager);
		for (int j = 0; j < tablayout.getTabCount(); j++) {
			// Icons needs at least getTabCount() entries, or the loop throws.
			tablayout.getTabAt(j).setIcon(notificationAdapter.Icons[j]);
		}
	}
}
