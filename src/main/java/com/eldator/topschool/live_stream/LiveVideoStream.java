/*
 * Reads one stream address for the user from the configuration store and plays it in a VideoView
 * with standard media controls. When no address is stored, it shows a toast and closes instead.
 */
package com.eldator.topschool.live_stream;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigHelper;

/**
 * Plays the live stream at the address saved in TopSchoolSetting (userId_LIVE_STRAMING_IP)
 */
public class LiveVideoStream extends AppCompatActivity {
	VideoView videoView;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_video_stream_layout);
		videoView = (VideoView) findViewById(R.id.live_video_view);
		setTitle("Live Video");
		userId = getIntent().getStringExtra("USER_ID");

		// The key is "<USER_ID>_" plus LIVE_STRAMING_IP; a missing USER_ID extra makes the prefix
		// "null_".
		String streamUrl = new ConfigHelper(this).fetchRecordsByProprtyType(userId + "_" + Constants.LIVE_STRAMING_IP).getValue();
		if (streamUrl == null || streamUrl.isEmpty()) {
			Toast.makeText(this, "Set the live streaming address in Settings", Toast.LENGTH_SHORT).show();
			// finish followed by return skips all player setup, and the activity closes once
			// onCreate returns.
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		// Uri.parse does no validation, so a bad address shows up only when the VideoView tries to
		// play it.
		videoView.setVideoURI(Uri.parse(streamUrl));
		videoView.start();
	}
}
