/*
 * Loads the channel list on a background task started from onCreate and shows it through
 * ClasswiseYoutubeChannelAdapter once it arrives; the action bar Up arrow closes the screen.
 */
package com.eldator.topschool.articles;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.listadapter.ClasswiseYoutubeChannelAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * The YouTube channels of the student's class
 */
public class YoutubeClasswiseChannelsList extends AppCompatActivity {
	ListView channelListView;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_channels_layout);
		channelListView = (ListView) findViewById(R.id.youtube_channel_listview);
		setTitle("Video Channels");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// USER_ID must be set by the caller before the task below starts, since doInBackground
		// reads this field for both the channel query and the school id lookup.
		userId = getIntent().getStringExtra("USER_ID");
		new getChannelsFromServer().execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the Up arrow enabled in onCreate.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inner, non-static task so it can read userId and fill channelListView of the enclosing
	 * activity; its String params are not read.
	 */
	public class getChannelsFromServer extends AsyncTask<String, Void, ArrayList<ClasswiseYoutubeChannelBean>> {
		@Override
		protected ArrayList<ClasswiseYoutubeChannelBean> doInBackground(String... params) {
			return new WebServiceComunicator(getApplicationContext()).getClasswiseYoutubeChannels(userId,
					Utility.getSchoolIdDetails(getApplicationContext(), userId));
		}

		@Override
		protected void onPostExecute(ArrayList<ClasswiseYoutubeChannelBean> channels) {
			super.onPostExecute(channels);
			// A null result leaves the list with no adapter, so the screen stays empty.
			if (channels != null)
				channelListView.setAdapter(new ClasswiseYoutubeChannelAdapter(YoutubeClasswiseChannelsList.this, channels));
		}
	}
}
