/*
 * Activity that lists every message held by the application object. It uses the shared
 * TopSchoolAppContext list as the adapter's data. The list is read once in onCreate, so the screen
 * shows whatever was stored before it started.
 */
package com.eldator.topschool.notification;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.MessageListAdapter;

/**
 * All notifications screen: the messages the dashboard stored in the application context.
 */
public class NotificationMainScreen extends AppCompatActivity {
	ListView messageList;
	MessageListAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_messages_layout);
		messageList = (ListView) findViewById(R.id.all_messages_listview);
		setTitle("Notifications");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		// The cast requires the application object to be a TopSchoolAppContext. Otherwise a
		// ClassCastException is thrown here.
		messageAdapter = new MessageListAdapter(this,
				((TopSchoolAppContext) getApplicationContext()).getAllMessageBean());
		messageList.setAdapter(messageAdapter);
	}
}
