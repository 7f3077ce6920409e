/*
 * Reminder screen that reads a due date string and a due amount float from its starting Intent's
 * extras. It shows them in one sentence and vibrates the device for two seconds.
 */
package com.eldator.topschool.fees;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import com.eldator.topschool.R;

public class FeesDueDateReminderScreen extends Activity {
	TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_remind_lauout);
		setTitle("Fees Due Reminder");
		tv=(TextView)findViewById(R.id.remind);
		
		Intent i=getIntent();
		String due_date=i.getStringExtra("DUE_DATE");
		// A missing DUE_AMOUNT extra reads as 0 and shows as "0.0"; a missing DUE_DATE shows as
		// "null".
		Float due_amnt=i.getFloatExtra("DUE_AMOUNT", 0);
		tv.setText("Fees Due Date Is : " +due_date+ " Pay Due Amount Of Rs "+due_amnt +" Before Due Date");
		
		Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		// The duration is in milliseconds, and the call needs the VIBRATE permission in the
		// manifest.
		vibrator.vibrate(2000);
	}

}
