/*
 * Shows the events passed in by the starting intent in a list, and vibrates the device for two
 * seconds when the screen opens.
 */
package com.eldator.topschool.eventcalender;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ListView;

import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;

import java.util.ArrayList;

public class EventRemindarDetailScreen extends Activity {
	ListView eventListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calender_details_list);
		setTitle("Event Reminder");
		eventListView = (ListView) findViewById(R.id.events_detail_list);

		// The cast is unchecked, and a missing extra yields null, which then goes to the adapter
		// as the event list.
		ArrayList<EventBean> eventList = (ArrayList<EventBean>) getIntent().getSerializableExtra("EVENT_LIST");
		// This screen gives the adapter an empty config list and nulls for the other arguments;
		// only the event list is supplied.
		eventListView.setAdapter(new EventDetailsListAdapter(this, new ArrayList<ConfigBean>(), null, null, eventList));

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The duration is in milliseconds, so 2000 is two seconds.
		vibrator.vibrate(2000);
	}
}
