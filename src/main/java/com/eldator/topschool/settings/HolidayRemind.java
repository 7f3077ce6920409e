/*
 * Shows a holiday notice that puts the DATE extra from the starting intent before a fixed
 * sentence, and vibrates the device for 2000 milliseconds, which is two seconds.
 */
package com.eldator.topschool.settings;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.eldator.topschool.R;

public class HolidayRemind extends ActionBarActivity{
	
	TextView text;
	
protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_remind_lauout);
		text=(TextView)findViewById(R.id.remind);
		String hdate=getIntent().getStringExtra("DATE");
		text.setText(hdate+" Will Be Holiday For School");
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(2000);
	}
	
	
	

}
