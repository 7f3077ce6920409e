/*
 * Activity that shows a user's attendance either as a table or as charts with a date-range form,
 * switching between the table FrameLayout and a LinearLayout that holds the chart and input
 * frames. On start it reads USER_ID from the intent, stores false for that user's
 * new-absent-records configuration property, empties the attendance list shared through the
 * application context and loads the table fragment. It also puts the user's first stored school
 * icon on the action bar and caches it per user in the application context. Back navigation
 * restarts Main with the same user id.
 */
package com.eldator.topschool.attendence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceList extends AppCompatActivity{


	FrameLayout fLayout;
	Button btntable;
	Button btnchart;
	LinearLayout l_layout;
	String userId;
	String[] str ={"Bar Chart","Pie Chart"};
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.attendancelist);
	btntable = (Button)findViewById(R.id.table_view);
	btnchart = (Button)findViewById(R.id.chart_view);
	fLayout = (FrameLayout)findViewById(R.id.table);	
	l_layout = (LinearLayout)findViewById(R.id.linearlayout);
	setTitle("Attendance");
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
    getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">TopSchool</font>"));
	getSupportActionBar().hide();
	Intent i = getIntent();
	// Without the extra, userId stays null and the configuration property below is built from the
	// text null.
	if(i!=null){
	userId = i.getStringExtra("USER_ID");
	}
	ConfigHelper configHelper = new ConfigHelper(AttendanceList.this);
	ConfigBean  configbean_absent_records = new ConfigBean();
	// Property name and type are both the user id joined to the NEW_ABSENT_RECORDS constant with
	// an underscore.
	configbean_absent_records.setProperty(userId+"_"+Constants.NEW_ABSENT_RECORDS);
	configbean_absent_records.setValue("false");
	configbean_absent_records.setPropertyType(userId+"_"+Constants.NEW_ABSENT_RECORDS);
	configHelper.addConfiguration(configbean_absent_records);
	loadDefaultFragment();
	// The table container is shown first; the chart button reverses this visibility.
	l_layout.setVisibility(View.GONE);
	fLayout.setVisibility(View.VISIBLE);
	btntable.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			l_layout.setVisibility(View.GONE);
			fLayout.setVisibility(View.VISIBLE);
			// Each press resets the shared attendance list and replaces the table fragment.
			if(userId!=null){
				loadDefaultFragment();
			}
		}
	});

	btnchart.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			l_layout.setVisibility(View.VISIBLE);
			fLayout.setVisibility(View.GONE);	 
			// Position 0 is the only case loadFragment handles.
			loadFragment(0);
		}	
	});
	
	String userName = Utility.getUserNameFromUserid(getApplicationContext(),userId);
	
	String folderName = userName+" School Icon";	
	// Icons are read from a folder named after the user name plus School Icon, and only the first
	// bitmap is used.
	ArrayList<Bitmap> iconList = Utility.getFromSdcard(folderName, userId);
	if(iconList!=null && iconList.size() !=0){
		Drawable d = new BitmapDrawable(getResources(),iconList.get(0));	
		getSupportActionBar().setIcon(d);
		HashMap<String, Bitmap> schooliconHashMap = ((TopSchoolAppContext) getApplicationContext().getApplicationContext())
				.getUserSpecificSchoolIconDetails();

		// A cached icon for this user is kept as is; a new entry is added only when absent, and a
		// new map is created if none exists.
		if (schooliconHashMap != null) {

			Bitmap bitmap = schooliconHashMap.get(userId);
			if (bitmap == null) {
				schooliconHashMap.put(userId, iconList.get(0));
				((TopSchoolAppContext) getApplicationContext().getApplicationContext())
						.setUserSpecificSchoolIconDetails(schooliconHashMap);
			}

		} else {
			schooliconHashMap = new HashMap<String, Bitmap>();
			schooliconHashMap.put(userId,
					iconList.get(0));
			((TopSchoolAppContext) getApplicationContext().getApplicationContext())
					.setUserSpecificSchoolIconDetails(schooliconHashMap);

		}
	}
}
@Override
protected void onDestroy() {
	super.onDestroy();	
}
@Override
protected void onPause() {
	super.onPause();

}
@Override
protected void onResume() {
	super.onResume();
}
@Override
public void onBackPressed() {
	// super finishes this activity, then Main starts with the user id; CLEAR_TOP drops activities
	// above an existing Main and NO_HISTORY keeps that Main out of the history once the user
	// leaves it.
	super.onBackPressed();
	 Intent intent_back = new Intent(AttendanceList.this, Main.class);
	   intent_back.putExtra("USER_ID", userId);
	   intent_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   intent_back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   intent_back.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	   startActivity(intent_back);
	   
}
private void loadDefaultFragment(){
	// The shared list is replaced with an empty one, so the table fragment starts with no data.
	ArrayList<AttendenceBean> attendenceDetails = new ArrayList<AttendenceBean>();
	((TopSchoolAppContext)getApplicationContext()).setAttendenceDetails(attendenceDetails);
	Fragment fragment = new AttendaceTableViewClass() ;
	Bundle packet = new Bundle();
	packet.putString("USERID", userId);
    fragment.setArguments(packet);
    final FragmentManager fm = getSupportFragmentManager();
    fm.beginTransaction().replace(R.id.table, fragment).commit();
    
}
/**
 * Case 0 builds the chart fragment with USERID and the input fragment with USER_ID; any other
 * position leaves both null and nothing is replaced.
 */
private void loadFragment(int postion){
	Fragment  fg_charts =null;
	Fragment  fg_input=null;	
	switch(postion){
	case 0:
	     fg_charts = new PieChartMainClass();
		fg_input = new AttendaceInputClass();
		Bundle packageBundle =new Bundle();
		packageBundle.putString("USER_ID", userId);
		fg_input.setArguments(packageBundle);			
		break;
	   }
	if(fg_charts!=null && fg_input !=null){
		Bundle packageBundle =new Bundle();
		packageBundle.putString("USERID", userId);
		fg_charts.setArguments(packageBundle);
		FragmentManager fm = getSupportFragmentManager();
		// Two separate transactions put the chart into frame1 and the input form into
		// attendanceInput.
		fm.beginTransaction().replace(R.id.frame1, fg_charts).commit();   
		fm.beginTransaction().replace(R.id.attendanceInput, fg_input).commit();
	}
}

public class getAbsetntFromServer extends AsyncTask<String, Void,String>{
	Context mContext;
	WebServiceComunicator wbscomunicator;
	ArrayList<AttendenceBean> absentDates = new ArrayList<AttendenceBean>();
	String userId;
	String sId;
	String date;
	public getAbsetntFromServer(String userId,String date){
		super();
		this.userId = userId;
		this.sId = sId;
		this.date = date;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The communicator is built on the application context rather than the activity.
		wbscomunicator = new WebServiceComunicator(AttendanceList.this.getApplicationContext());
		sId =  Utility.getSchoolIdDetails(mContext,userId);
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A new table fragment replaces the current one only when absentDates is non-null and has
		// at least one entry.
		if(absentDates!=null && absentDates.size()!=0){
		
       	 Fragment  fragment = new AttendaceTableViewClass();
      	FragmentManager fm = getSupportFragmentManager();
      	fm.beginTransaction().replace(R.id.table, fragment).commit();
        	
      	
		}
	}
}
}
