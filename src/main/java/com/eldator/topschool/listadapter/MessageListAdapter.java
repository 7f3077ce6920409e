/*
 * Lists message beans with their text and creation date, and lets the user turn a message into a
 * homework note with a reminder alarm. Tapping a row's reminder button copies the message into a
 * NotesBean and opens a dialog with date and time buttons. Those buttons are stored in the
 * application context so the picker callbacks can write the chosen values back through
 * updateDisplay and updateTimeDisplay. Pressing set saves or updates the note and schedules an
 * alarm broadcast for the chosen moment.
 */
package com.eldator.topschool.listadapter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.TextViewEx;
import com.eldator.topschool.activity_reminder.ActivityBroadcast;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class MessageListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<MessageBean> messageList;
	AlertDialog dialog;
	/**
	 * Date and time shared by the dialog, the pickers and the display updaters. They are reset to
	 * the current moment each time a reminder dialog opens and overwritten by the picker
	 * callbacks.
	 */
	private int am_pm;
	private int pYear;
	private int pMonth;
	private int pDay;
	private int pHours;
	private int pMin;
	static final int DATE_DIALOG_ID = 0;
	NotesBean notesBean;
	NotesDBHelper notesDbHelper;
	/**
	 * Views of the most recently opened reminder dialog; each reminder click replaces them.
	 */
	Button setDate, setTime, setReminder, backButton;
	int tempPosition = 0;
	
	public MessageListAdapter(Context context, ArrayList<MessageBean> messageLis) {
		mContext = context;
		messageList = messageLis;
		mSelectedItemsIds = new SparseBooleanArray();
		
	}
	
	@Override
	public int getCount() {
		return messageList.size();
	}
	
	@Override
	public Object getItem(int index) {
		return messageList.get(index);
	}
	
	public void updateList(MessageBean singleMessage, int position) {
		messageList.set(position, singleMessage);
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/*Inflate using list layout item*/
			view = inflater.inflate(R.layout.list_item, null);
			viewHolder = new ViewHolder();
			/*Add views to list items*/
			viewHolder.textView = (TextViewEx) view.findViewById(R.id.list_item_textview);
			viewHolder.createdDate = (TextView) view.findViewById(R.id.list_item_date_textview);
			viewHolder.reminderButton = (ImageButton) view.findViewById(R.id.reminder_lsit_button);
			// Created only when a new row is inflated, and each inflation replaces the shared
			// field that the reminder handlers below use.
			notesDbHelper = new NotesDBHelper(mContext);
			/*Set tag to view holder item*/
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.textView.setText(messageList.get(position).getMessageDetail(), true);
		viewHolder.createdDate.setText(messageList.get(position).getCreatedDate());
		
		// The listener is reattached on every call and captures this call's position, so a
		// recycled row's button acts on the message it now shows.
		viewHolder.reminderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				
				Toast.makeText(mContext, "Clicked", Toast.LENGTH_SHORT).show();
				notesBean = new NotesBean();
				notesBean.setNotesDetails(messageList.get(position).getMessageDetail());
				notesBean.setNotesType(Constants.MENU_HOMEWORK);
				notesBean.setCreatedDTTM(messageList.get(position).getCreatedDate());
				notesBean.setNotesId(messageList.get(position).getMessageId());
				
				LayoutInflater inflatea = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				/*Inflate the reminder dialog layout*/
				View row = inflatea.inflate(R.layout.activity_set_reminder_layout, null);
				dialog = new AlertDialog.Builder(mContext).create();
				dialog.setTitle("Activity Reminder");
				dialog.setView(row);
				
				
				setDate = (Button) row.findViewById(R.id.activity_reminder_date_button);
				setTime = (Button) row.findViewById(R.id.activity_reminder_time_button);
				
				/*Use this while set current time and date to button */
				String cDate = Utility.getCurruntDate();
				String cTime = Utility.getCurruntTime();
				if (cDate != null) {
					setDate.setText(cDate);
				}
				if (cTime != null) {
					setTime.setText(cTime);
				}
				// Resets the shared fields so the pickers open at the current date and time, not
				// at a previous dialog's choice.
				final Calendar cal = Calendar.getInstance();
				pYear = cal.get(Calendar.YEAR);
				pMonth = cal.get(Calendar.MONTH);
				pDay = cal.get(Calendar.DAY_OF_MONTH);
				pHours = cal.get(Calendar.HOUR_OF_DAY);
				pMin = cal.get(Calendar.MINUTE);
				am_pm = cal.get(Calendar.AM_PM);
				
				// The date and time buttons are then saved in TopSchoolAppContext, where
				// updateDisplay and updateTimeDisplay fetch them when a picker returns.
				setReminder = (Button) row.findViewById(R.id.activity_reminder_set_button);
				backButton = (Button) row.findViewById(R.id.activity_reminder_Back_button);
				((TopSchoolAppContext) mContext.getApplicationContext()).setReminderButton(setDate);
				((TopSchoolAppContext) mContext.getApplicationContext()).setReminderTimeButton(setTime);
				
				final EditText editText = (EditText) row.findViewById(R.id.reminder_text_edittext);
				setDate.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new DatePickerDialog(mContext, pDateSetListener, pYear, pMonth, pDay).show();
					}
				});
				
				setTime.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new TimePickerDialog(mContext, onStartTimeListener, pHours, pMin, false).show();
					}
				});
				
				setReminder.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String reminderDate = setDate.getText().toString();
						String remiderTime = setTime.getText().toString();
						
						String topicName = editText.getText().toString();
						// An empty topic only shows a toast, with nothing saved and no alarm set.
						if (!topicName.equals("")) {
							String formatDate = reminderDate + " " + remiderTime;
							formatDate = Utility.getDateAndTimeformat(formatDate);
							notesBean.setReminderDate(formatDate);
							notesBean.setReminderTime(remiderTime);
							notesBean.setNotesTopic(topicName);
							
							int id = 0;
							// A true result means an existing note was updated and its id is kept.
							// Otherwise a new note is inserted, a bean with the returned id
							// replaces the message at this position, and only in this branch does
							// the dialog close.
							boolean result = notesDbHelper.updateActivityNotes(notesBean);
							if (result) {
								Toast.makeText(mContext, "Succesfully Updated", Toast.LENGTH_LONG).show();
								id = notesBean.getNotesId();
							} else if (!result) {
								id = notesDbHelper.addNewNotes(notesBean);
								MessageBean messageBean = new MessageBean();
								messageBean.setMessageDetail(notesBean.getNotesDetails());
								messageBean.setMessageId(id);
								messageBean.setCreatedDate(notesBean.getCreatedDTTM());
								Toast.makeText(mContext, "Succesfully Updated", Toast.LENGTH_LONG).show();
								messageList.set(position, messageBean);
								dialog.dismiss();
								
							}
							
							// The alarm is skipped only when both button texts are the literal
							// string "null".
							if (!reminderDate.equals("null") || !remiderTime.equals("null")) {
								
								// Date array indexes 2, 1 and 0 are read as year, month and day,
								// and time array indexes 0 and 1 as hour of day and minute. The
								// month is lowered by one because Calendar months start at 0, so a
								// text month of 3 sets month index 2.
								String[] activityReminderDate = Utility.getDateSpecificArray(reminderDate);
								String[] activityReminderTime = Utility.getTimeSpecificArray(remiderTime);
								
								Intent homeworkIntent = new Intent(mContext, ActivityBroadcast.class);
								homeworkIntent.putExtra("ActivityId", id);
								// The note id is also the request code and the ActivityId extra,
								// so ActivityBroadcast learns which note fired.
								PendingIntent pIntent = PendingIntent.getBroadcast(mContext, id, homeworkIntent, 0);
								
								Calendar reminder = Calendar.getInstance();
								reminder.setTimeInMillis(System.currentTimeMillis());
								// clear() wipes every field, including seconds and milliseconds,
								// so the alarm time comes only from the parsed values.
								reminder.clear();
								reminder.set(Calendar.YEAR, Integer.parseInt(activityReminderDate[2]));
								reminder.set(Calendar.MONTH, Integer.parseInt(activityReminderDate[1]) - 1);
								reminder.set(Calendar.DATE, Integer.parseInt(activityReminderDate[0]));
								reminder.set(Calendar.HOUR_OF_DAY, Integer.parseInt(activityReminderTime[0]));
								reminder.set(Calendar.MINUTE, Integer.parseInt(activityReminderTime[1]));
								AlarmManager aManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
								aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(), pIntent);
							}
							
							
						} else {
							Toast.makeText(mContext, "Sorry ! work in progress", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				
				backButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
				
				
			}
		});
		return view;
	}
	
	/** Updates the date in the TextView **/
	private void updateDisplay() {
		// Writes day-month-year with the month made one-based, so day 5 and month index 2 show as
		// 5-3 followed by the year.
		setDate = ((TopSchoolAppContext) mContext.getApplicationContext()).getReminderButton();
		setDate.setText("" + new StringBuilder()
								.append(pDay).append("-").append(pMonth + 1).append("-").append(pYear));
	}
	
	/** Updates the Time in the TextView **/
	private void updateTimeDisplay() {
		setTime = ((TopSchoolAppContext) mContext.getApplicationContext()).getReminderTimeButton();
		String temp;
		// The suffix comes from am_pm, which only the dialog opening sets. pHours is the picker's
		// 0 to 23 hour and minutes are not padded, so picking 14:05 shows 14:5 followed by that
		// suffix.
		if (am_pm == Calendar.PM) {
			temp = "PM";
		} else {
			temp = "AM";
		}
		setTime.setText("" + new StringBuilder().append(pHours)
								.append(":").append(pMin).append((" " + temp)));
	}
	
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			updateDisplay();
		}
	};
	TimePickerDialog.OnTimeSetListener onStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			pHours = hourOfDay;
			pMin = minute;
			updateTimeDisplay();
			
		}
	};
	
	/**
	 * Removes the first element equal to object and redraws at once, unlike updateList, which
	 * leaves redrawing to the caller.
	 */
	public void remove(MessageBean object) {
		messageList.remove(object);
		notifyDataSetChanged();
	}
	
	public class ViewHolder {
		TextViewEx textView;
		String text;
		ImageButton reminderButton;
		TextView titleText;
		TextView createdDate;
	}
	
	private SparseBooleanArray mSelectedItemsIds;
	
}
