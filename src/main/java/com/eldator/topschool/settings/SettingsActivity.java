/*
 * Activity that hosts SettingsMainScreen in R.id.settings_container and passes on the intent's
 * USER_ID as the fragment's argument. It closes itself when the action bar's up arrow is tapped.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.eldator.topschool.R;

public class SettingsActivity extends AppCompatActivity {
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);
		setTitle("Settings");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		userId = getIntent().getStringExtra("USER_ID");

		Fragment fragment = new SettingsMainScreen();
		Bundle bundle = new Bundle();
		bundle.putString("USER_ID", userId);
		fragment.setArguments(bundle);
		// This runs on every onCreate, including after recreation, so a fresh fragment replaces
		// any restored one each time.
		getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// home is the up arrow enabled in onCreate. Finishing returns to the activity below this
		// one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
