/*
 * Lets a user pick how many days ahead and at what time to be reminded of school holidays, then
 * stores both choices and schedules one alarm per stored holiday. The time button opens a picker
 * that writes the chosen time into the button's own text. The set button later reads that text and
 * passes it to Utility.getTimeSplitArray. On set, both values are saved under per-user property
 * names and the user's holiday records are fetched from ConfigHelper. Each holiday whose reminder
 * day is not before today then gets an RTC_WAKEUP alarm that broadcasts to ReminderBrodcast with
 * the user id and date.
 */
package com.eldator.topschool.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HolidayReminderSettings extends Fragment {

	LinearLayout daysSelect;
	CheckBox cb;
	EditText noOfDays;
	Button selectTime,setReminder;
	
	String reminderTime;
	String daysBeforeReminder;
	ConfigBean congifBean,configBeanTime;
	ConfigHelper confighelper;
	String userId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.holiday_reminder_settings_layout, null);
		cb=(CheckBox)view.findViewById(R.id.reminder_holiday_check);
		noOfDays=(EditText)view.findViewById(R.id.days_before_text);
		selectTime=(Button)view.findViewById(R.id.select_reminder_date);
		setReminder=(Button)view.findViewById(R.id.set_reminder_button);
		daysSelect=(LinearLayout)view.findViewById(R.id.days_select_layout);
		// This is read without a null check, so a fragment created without arguments fails here;
		// SettingsMainScreen supplies a bundle.
		userId=getArguments().getString("USER_ID");
		
		selectTime.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Calendar mcurrentTime = Calendar.getInstance();
				int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mcurrentTime.get(Calendar.MINUTE);
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				    @Override
				    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				       
				        // Converts the 24-hour picker value for display: 15 becomes 3 PM, 12 stays
				        // 12 PM, and 0 stays 0 AM. Minutes are not zero-padded, so 21:05 shows as
				        // "9:5:PM".
				        String am_pm=selectedHour>=12?"PM":"AM";
				        int hourDay;
				        if(selectedHour>12){
				        
				        	hourDay=selectedHour-12;
				        	am_pm="PM";
				        }else{
				        	hourDay=selectedHour;
				        
				        }
				        
				         selectTime.setText(hourDay + ":" + selectedMinute+":"+am_pm);
				         
				    }
				}, hour, minute, false);
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

				
				
			}
		});
		
		setReminder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				congifBean=new ConfigBean();
				confighelper=new ConfigHelper(getActivity());
				daysBeforeReminder=noOfDays.getText().toString();
				reminderTime=selectTime.getText().toString();
				// Proceeds when any one of the three inputs is given, and the placeholder text
				// "Select Time" counts as no time chosen. Both values are saved before any
				// parsing, so they are stored even if scheduling fails later.
				if(cb.isChecked() ||!daysBeforeReminder.isEmpty() ||!reminderTime.equals("Select Time")){
					
					congifBean.setProperty(Constants.DAYS_BEFORE_REMIND+"_"+userId);
					congifBean.setValue(daysBeforeReminder);
					congifBean.setPropertyType(Constants.DAYS_BEFORE_REMIND);
					confighelper.addConfiguration(congifBean);
					
					congifBean=new ConfigBean();
					congifBean.setProperty(Constants.REMINDER_TIME+"_"+userId);
					congifBean.setValue(reminderTime);
					congifBean.setPropertyType(Constants.REMINDER_TIME);
					confighelper.addConfiguration(congifBean);
					
					// Holiday records are found by the property type userId_HOLIDAY_DETAILS, and
					// each record's property holds the holiday date behind a userId_ prefix that
					// is stripped below.
					ArrayList<ConfigBean> holidayList= confighelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.HOLIDAY_DETAILS);
					
					// One alarm per stored holiday, the chosen number of days before it
					try {
						// An empty holiday list skips this loop and still reports success.
						for(int i=0;i<holidayList.size();i++){
							String holidayDate=holidayList.get(i).getProperty();
							holidayDate=holidayDate.replace(userId+"_", "");
							holidayDate = Utility.getSimpleDate(holidayDate);
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							Date hdate=sdf.parse(holidayDate);
							int day=Integer.parseInt(daysBeforeReminder);
							final String[] timerArray=Utility.getTimeSplitArray(reminderTime);
							
							Intent intent = new Intent(getActivity(), ReminderBrodcast.class);
							intent.putExtra("USER_ID", userId);
							intent.putExtra("DATE", holidayDate);
							
							// Request code i gives each list position its own PendingIntent. The
							// same position on a later run matches the earlier one, and
							// AlarmManager.set replaces any alarm already scheduled for it.
							PendingIntent pIntent=PendingIntent.getBroadcast(getActivity(), i, intent, 0);
							// Moves back by day whole days; for example, day = 2 subtracts 2 ×
							// ONE_DAY_IN_MILLISECONDS from the holiday. The result is reformatted
							// and split by Utility.getDateSpecificArray, whose parts are used as
							// day, month and year below.
							long date=(hdate.getTime()-(Constants.ONE_DAY_IN_MILLISECONDS*day));
							Date finalDate=new Date(date);
							final String[] dateArray=Utility.getDateSpecificArray(sdf.format(finalDate));
							 Calendar reminder = Calendar.getInstance();
							String temDate= Utility.getCurruntDate();
							Date d=sdf.parse(temDate);
							// Reminders whose day falls before today, parsed with the same
							// dd-MM-yyyy pattern, are skipped. A reminder for today is still
							// scheduled even if its time has passed.
							if(finalDate.getTime()>=d.getTime()){
								reminder.setTimeInMillis(System.currentTimeMillis());
								// clear() wipes every field, including seconds and milliseconds,
								// so the alarm lands exactly on the chosen minute; Calendar months
								// are zero-based, hence the minus one.
								reminder.clear();
								reminder.set(Calendar.YEAR,Integer.parseInt(dateArray[2]));
								reminder.set(Calendar.MONTH,Integer.parseInt(dateArray[1])-1);
								reminder.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateArray[0]));
								reminder.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timerArray[0]));
								reminder.set(Calendar.MINUTE, Integer.parseInt(timerArray[1]));
								AlarmManager aManager=(AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
								aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(),pIntent);
								
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "Enter All The Details", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(getActivity(), "Alarm Set successfully", Toast.LENGTH_SHORT).show();
					
				}else{
					Toast.makeText(getActivity(), "Enter All The Details", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return view;
	}

}
