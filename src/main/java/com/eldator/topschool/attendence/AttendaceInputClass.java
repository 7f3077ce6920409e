/*
 * Fragment that lets the user pick a chart type and a from/to date range, then fetches attendance
 * for that range and swaps a fresh PieChartMainClass into frame1. Both date buttons open a
 * DatePickerDialog bound to the same listener, toDate, which uses fromFlag and toFlag to decide
 * which button label to rewrite. The picked day, month and year live in shared fields, so each new
 * dialog opens on the last date picked in either one. Submit reads the dates back from the button
 * labels and starts the nested AsyncTask, which stores the result list in the application context
 * before the chart is shown.
 */
package com.eldator.topschool.attendence;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class AttendaceInputClass extends Fragment{
	private Button btnfrom;
	private Button btnto;
	private Button btnsubmit;
	private Spinner charttype;
	private Spinner fromdate;
	private Spinner todate;
	 Context mcontext;
	Fragment fg =null;
	 /**
	  * Last date picked in either dialog, with a 0-based month as Calendar and DatePicker use it;
	  * seeded with today in onCreateView.
	  */
	 private int year;
     private int month;
     private int day;
     AlertDialog dialog;
     String[] chartTypes = {"Bar Chart","Pie Chart"};
     /**
      * The button whose dialog is open sets its flag to 1; toDate checks fromFlag first and clears
      * whichever flag it acts on.
      */
     int fromFlag = 0;
     int toFlag = 0;
 	@Override
 	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.attendace_input_layout, null);
		mcontext = getActivity();
		charttype = (Spinner)v.findViewById(R.id.chartType);
		btnfrom = (Button)v.findViewById(R.id.fromdate);
		btnto = (Button)v.findViewById(R.id.todate);
		btnsubmit = (Button)v.findViewById(R.id.submit);	
		// Today's date is what the first dialog opens on, whichever button opens it.
		final Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
		 ArrayAdapter<String> ad = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, chartTypes);
		 charttype.setAdapter(ad);
		 charttype.setSelection(0);
	 
	    btnfrom.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Marks this as the from picker; the dialog is wired to toDate, which reads this
	        	// flag to update btnfrom.
	        	fromFlag=1;
	            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), toDate,
	                    year, month, day);
	            Calendar cal = Calendar.getInstance();
	            DatePicker dp = dateDialog.getDatePicker();
	            // here you set max date and min date as per your need...
	            dp.setMaxDate(cal.getTimeInMillis());
	            
	            // The lower bound is a fixed calendar day set with a 0-based month at the current
	            // time of day, and subtracting 1000 ms moves the limit one second earlier.
	            Calendar mCalendar = Calendar.getInstance();
				mCalendar.set(2014,1,1);
				 dp.setMinDate(mCalendar.getTimeInMillis()-1000);
				 dateDialog.show();
	        }
	    });
	    
	    btnto.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// a cancelled "from" dialog must not make this pick update the from date
	        	fromFlag=0;
	        	// With fromFlag cleared, toDate takes the toFlag branch and writes the pick into
	        	// btnto.
	        	toFlag=1;
	            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), toDate,
	                    year, month, day);
	            Calendar cal = Calendar.getInstance();
	            DatePicker dp = dateDialog.getDatePicker();
	            // here you set max date and min date as per your need...
	            dp.setMaxDate(cal.getTimeInMillis());
	            Calendar mCalendar = Calendar.getInstance();
				mCalendar.set(2014,1,1);
				 dp.setMinDate(mCalendar.getTimeInMillis()-1000);
				 dateDialog.show();
	        }
	    });
	    btnsubmit.setOnClickListener(new View.OnClickListener() {
	    	
	        public void onClick(View v) {
	        	// Dates come from the button labels, so they reach the server in the
	        	// day-month-year form built by updateDisplayFrom and updateDisplayTo; an untouched
	        	// button still shows its placeholder, which is mapped to null here.
	        	String fromdate = btnfrom.getText().toString();
	        	String todate = btnto.getText().toString();
	        	if("From Date".equals(fromdate)){
	        		fromdate=null;
	        	}
	        	if("To Date".equals(todate)){
	        		todate=null;
	        	}
	        	// The user id comes from the USER_ID argument set in AttendanceList.loadFragment;
	        	// the request starts only when it and both dates are non-null, otherwise a toast
	        	// asks for dates.
	        	String userID = getArguments().getString("USER_ID");
            		try{
	        	if(fromdate!=null&&todate!=null&&userID!=null){
	        		new getAttendanceDetailsFromServer(userID, Constants.ATTENDENCE_FUNCTION_NAME, fromdate, todate,getActivity()).execute();	        
	        		
	        	}
	        	else{
	        		Toast.makeText(getActivity(), "Enter Date", Toast.LENGTH_SHORT).show();
	        	}
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        }
	    });
		return v;
	}
 	 /**
 	  * Writes the shared fields into btnfrom as day-month-year; for example day 7 with month 0
 	  * gives 7-1 followed by the year.
 	  */
 	 private void updateDisplayFrom() {
         btnfrom.setText(
              new StringBuilder()
                     //Month is 0 based so add 1
                     .append(day).append("-").append(month + 1).append("-")
                     .append(year));
     }
 	 
 	/**
 	 * Copies the pick into the shared fields and refreshes btnfrom, the same effect as the from
 	 * branch of toDate.
 	 */
 	private DatePickerDialog.OnDateSetListener fromDate =
     new DatePickerDialog.OnDateSetListener() {
         public void onDateSet(DatePicker view, int selectedYear,
                 int monthOfYear, int dayOfMonth) {
             year = selectedYear;
             month = monthOfYear;
             day = dayOfMonth;
             updateDisplayFrom();
         }
     }; 
     private void updateDisplayTo() {
         btnto.setText(
              new StringBuilder()
                     //Month is 0 based so add 1
                     .append(day).append("-").append(month + 1).append("-")
                     .append(year));
     }
   
 	/**
 	 * Single listener for both dialogs: it stores the pick in the shared fields, then updates
 	 * btnfrom if fromFlag is 1, else btnto if toFlag is 1, and resets that flag. With neither flag
 	 * set the fields change but no label does.
 	 */
 	private DatePickerDialog.OnDateSetListener toDate =
                     new DatePickerDialog.OnDateSetListener() {
                         public void onDateSet(DatePicker view, int selectedYear,
                                 int monthOfYear, int dayOfMonth) {
                             year = selectedYear;
                             month = monthOfYear;
                             day = dayOfMonth;
                             if(fromFlag==1){
                            	 updateDisplayFrom();
                            	 fromFlag=0;
                             }
                             else if(toFlag==1){
                            	 updateDisplayTo();
                            	 toFlag=0; 
                             }
                         }
                     }; 
                     
     /**
      * Fetches attendance for one user and date range; the result lands in absentDetails and is
      * handed to the application context in onPostExecute.
      */
     public class getAttendanceDetailsFromServer extends AsyncTask<String, Void,String>{
 	    ArrayList<AttendenceBean> absentDetails = new ArrayList<AttendenceBean>();
 	   ProgressDialog dialog;
 	   String userID;
       String type;
       String fromdate;
       String todate;
 	   WebServiceComunicator wsbcommunicator;
 	   String sId;
 	   Context mcotext;
       public getAttendanceDetailsFromServer(String userId,String type,String fromdate,String todate,Context mcontext){
 		   super();
 		   this.userID = userId;
 		   this.type = type;
 		   this.fromdate = fromdate;
 		   this.todate = todate;
 		   this.mcotext = mcontext;
 	   }
 	   @Override
 	   protected void onPreExecute() {
 		   super.onPreExecute();
 		   // The dialog is shown, made non-cancelable and then given a custom layout;
 		   // setContentView must run before findViewById so that the close button exists.
 		   dialog = new ProgressDialog(getActivity());
 		   dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
 		  	  
 		  	  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
 			  dialog.show();
 				dialog.setCancelable(false);
 				dialog.setCanceledOnTouchOutside(false);
 			  dialog.setContentView(R.layout.dialog_spinner_layout);
 				ImageView cancelButton = (ImageView) dialog.findViewById(R.id.close_button);
 				cancelButton.setClickable(true);
 				cancelButton.setOnClickListener(new View.OnClickListener() {
 	                           	
 				@Override
 			    public void onClick(View arg0) {
 				// toggle the active connection to drop the running request
 				String networkEnabled = Utility.getInternetStatus(mcontext);
 				// A null status becomes an empty string, which matches neither network type, so
 				// only the dialog is dismissed.
 				if(networkEnabled==null){
 	   				 networkEnabled="";
 	   			}
 				if("WIFI".equals(networkEnabled)){
 					Utility.enablewifiForDevice(mcontext, false);
 					// The handler is created on the UI thread, where onClick runs, and switches
 					// the connection back on after 100 ms.
 					Handler handler = new Handler();
 					  handler.postDelayed(new Runnable() {
 					     @Override
 					     public void run() {
 					    	 Utility.enablewifiForDevice(mcontext, true);
 					     }
 					  }, 100);
 					
 				}
 				else if("MOBILE".equals(networkEnabled)){
 					Utility.enableMobileDatForDevice(mcontext, false);
 					Handler handler = new Handler();
 					  handler.postDelayed(new Runnable() {
 					     @Override
 					     public void run() {
 					    	 Utility.enableMobileDatForDevice(mcontext, true);
 					     }
 					  }, 100);
 					
 				}
 				// Dismissing here does not cancel the task; onPostExecute still runs and checks
 				// isShowing before dismissing.
 				dialog.dismiss();
 					   
 			}
 		});
 				// The communicator and school id are prepared on the UI thread before
 				// doInBackground uses them.
 				wsbcommunicator = new WebServiceComunicator(getActivity());
 				sId = Utility.getSchoolIdDetails(mcotext,userID);
 		   
 	   }
 	   
 	   @Override
 	   protected String doInBackground(String... params) {
 		   // Only the list matters; the String result is always null, so onPostExecute checks
 		   // absentDetails instead.
 		   absentDetails = wsbcommunicator.getAttendenceDetails(userID,sId,fromdate,todate,mcontext);
 		   return null;
 	   }
 	   
 	   @Override
 	   protected void onPostExecute(String result) {
 		   super.onPostExecute(result);
 		   if(dialog.isShowing()){
 			   dialog.dismiss();
 		   }
 		   // A null list skips navigation; any non-null list, even an empty one, is saved to the
 		   // application context and a new chart fragment gets the user id under USERID, a
 		   // different key from the USER_ID this fragment reads.
 		   if(absentDetails!=null){
 			   ((TopSchoolAppContext)getActivity().getApplicationContext()).setAttendenceDetails(absentDetails);
 			   Fragment fragment = new PieChartMainClass();
		        Bundle packageBundle =new Bundle();
				packageBundle.putString("USERID", userID);
				fragment.setArguments(packageBundle);	
				if(fragment!=null){
				 FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			        fragmentManager.beginTransaction().replace(R.id.frame1, fragment).commit();
			     
				}
 		   }
	}
           } 
   
}
