package com.eldator.topschool.menu;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for writing a new note, or editing one passed in arguments, with an optional reminder
 * that schedules an alarm for ReminderBrodcast at the chosen date and time.
 */
public class WriteNewNotes extends Fragment {
	EditText topicText;
	EditText notesDetailsText;
	Button saveNotes;
	Button backButton;
	CheckBox reminderCheckBox;
	RelativeLayout reminderLayout;
	TopSchoolToast schoolToast;
	EditText reminderEdittext;
	Button setReminderDate;
	Button setReminderTime;
	String topic;
	String topicDetails;
	int notesId;
	String remindersDetails;
	NotesDBHelper notesDBHelper;
	NotesBean notesBean;
	int flag = 0;
	String remiderDate;
	String reminderTime;
	int reminderNotesId;
	/** This integer will hold the current day of the month */
	private int pDay;
	/** This integer will hold the current month */
	private int pMonth;
	/** This integer will hold the current year */
	private int pYear;
	/** This integer will hold the current hour **/
	private int pHours;
	/** This integer will hold the current minute */
	private int pMin;
	/** This integer will hold the AM/PM marker */
	private int am_pm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.write_new_notes_layout, null);
		topicText = (EditText) view.findViewById(R.id.topic_editText);
		notesDetailsText = (EditText) view.findViewById(R.id.notes_detail_Text);
		saveNotes = (Button) view.findViewById(R.id.save_notes_button);
		backButton = (Button) view.findViewById(R.id.back_button);
		reminderCheckBox = (CheckBox) view.findViewById(R.id.reminder_checkbox);
		reminderLayout = (RelativeLayout) view
				.findViewById(R.id.reminder_layout);
		reminderEdittext = (EditText) view
				.findViewById(R.id.reminder_editText);
		setReminderDate = (Button) view.findViewById(R.id.reminder_date_button);
		setReminderTime = (Button) view.findViewById(R.id.reminder_time_button);
		reminderLayout.setVisibility(View.GONE);
		schoolToast = new TopSchoolToast(getActivity());

		Bundle bundle = this.getArguments();

		// Get current Date

		Calendar cal = Calendar.getInstance();
		String formattedDate = Utility.getCurruntDate();
		setReminderDate.setText(formattedDate);
		String formattedTime = Utility.getCurruntTime();
		setReminderTime.setText(formattedTime);
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		pHours = cal.get(Calendar.HOUR_OF_DAY);
		pMin = cal.get(Calendar.MINUTE);
		am_pm = cal.get(Calendar.AM_PM);
		((TopSchoolAppContext) getActivity().getApplicationContext())
				.setNewReminderDateButton(setReminderDate);
		((TopSchoolAppContext) getActivity().getApplicationContext())
				.setNewReminderTimeButton(setReminderTime);

		// Arguments mean edit mode. Flag 1 makes save update the note with NotesID instead of
		// inserting a new one.
		if (bundle != null) {
			topic = bundle.getString("TopicText");
			topicDetails = bundle.getString("TopicDetails");
			notesId = bundle.getInt("NotesID");
			topicText.setText(topic);
			notesDetailsText.setText(topicDetails);

			flag = 1;
			saveNotes.setText("Update Notes");
		}

		reminderCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean isChecked) {

						reminderCheckBox = (CheckBox) v
								.findViewById(R.id.reminder_checkbox);
						if (reminderCheckBox.isChecked()) {
							reminderLayout.setVisibility(View.VISIBLE);
						} else {
							reminderLayout.setVisibility(View.GONE);
						}

					}
				});

		saveNotes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				notesDBHelper = new NotesDBHelper(getActivity());
				notesBean = new NotesBean();
				// get data from edit box
				topic = topicText.getText().toString();
				topicDetails = notesDetailsText.getText().toString();
				remindersDetails = reminderEdittext.getText().toString();

				if (reminderCheckBox.isChecked()) {
					remiderDate = setReminderDate.getText().toString();
					reminderTime = setReminderTime.getText().toString();
					String DateTime = remiderDate + " " + reminderTime;
					DateTime = Utility.getNotesDateAndTimeformat(DateTime);
					notesBean.setReminderDate(DateTime);
					notesBean.setReminderTime(reminderTime);
				}

				// Refused only when both topic and reminder text are empty. A note with no topic
				// passes if reminder text is filled in.
				if (topic.equals("") && remindersDetails.equals("")) {
					schoolToast.showToast("All Fields are Compulsery",
							Constants.FAILURE);
					schoolToast.show();

				} else {
					if (flag == 0) {
						notesBean.setNotesTopic(topic);
						notesBean.setNotesDetails(topicDetails);
						reminderNotesId = notesDBHelper.addNewNotes(notesBean);
					} else if (flag == 1) {
						reminderNotesId = notesId;
						notesBean.setNotesId(notesId);
						notesBean.setNotesTopic(topic);
						notesBean.setNotesDetails(topicDetails);
						notesDBHelper.updateNotes(notesBean);
					}

					// Show message of Sucess
					schoolToast.showToast("Notes Saved Succesfully",
							Constants.SUCESS);
					schoolToast.show();

					// commit() is scheduled, not run at once, so getActivity() below still returns
					// the activity for the alarm setup.
					Fragment fragment = new CreateNotes();
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();

				}
				// No alarm is set unless the box is checked and a note id was obtained. A value of
				// 0 means no id was obtained.
				if (reminderNotesId == 0 || !reminderCheckBox.isChecked()) {

				} else {
					try {
						remiderDate = setReminderDate.getText().toString();
						reminderTime = setReminderTime.getText().toString();
						String remiderDateArray[] = Utility
								.getDateSpecificArray(remiderDate);
						String reminderTimeArray[] = Utility
								.getTimeSpecificArray(reminderTime);

						Intent intentAlarm = new Intent(getActivity(),
								ReminderBrodcast.class);
						intentAlarm.putExtra("NotesId", reminderNotesId);
						// The note id is the request code, so each note gets its own
						// PendingIntent. Saving a reminder again for the same note matches that
						// PendingIntent, and the new alarm replaces the earlier one.
						PendingIntent pIntent = PendingIntent.getBroadcast(
								getActivity(), reminderNotesId, intentAlarm, 0);

						Calendar now = Calendar.getInstance();

						// Get the current time in milliseconds
						now.setTimeInMillis(System.currentTimeMillis());
						// clear() drops the instant set just above, so only the fields set below
						// count, and seconds and milliseconds are 0.
						now.clear();
						now.set(Calendar.YEAR,
								Integer.parseInt(remiderDateArray[2]));
						// The date text is read as day-month-year. Calendar months start at 0, so
						// month "3" becomes MONTH 2.
						now.set(Calendar.MONTH,
								Integer.parseInt(remiderDateArray[1]) - 1);
						now.set(Calendar.DATE,
								Integer.parseInt(remiderDateArray[0]));
						// HOUR_OF_DAY takes 0–23, so the first part of the time array must already
						// be in 24-hour form.
						now.set(Calendar.HOUR_OF_DAY,
								Integer.parseInt(reminderTimeArray[0]));
						now.set(Calendar.MINUTE,
								Integer.parseInt(reminderTimeArray[1]));

						// Create the Alarm Manager object
						AlarmManager am = (AlarmManager) getActivity()
								.getSystemService(Context.ALARM_SERVICE);

						// Set the Alarm Manager to wake up the system.
						am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(),
								pIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Fragment fragment = new CreateNotes();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

			}
		});

		setReminderDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(getActivity(), pDateSetListener, pYear,
						pMonth, pDay).show();

			}
		});
		setReminderTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new TimePickerDialog(getActivity(), onStartTimeListener,
						pHours, pMin, false).show();
			}
		});

		return view;
	}

	/**
	 * Listener which listens to the Date set by the user using the
	 * DatePickerDialog
	 ***/
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			updateDisplay();
		}
	};

	/***
	 * Listener which listens to the Time set by the user using the
	 * TimePickerDialog
	 ***/
	TimePickerDialog.OnTimeSetListener onStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker arg0, int pHours, int pMin) {

			String AM_PM = "";
			SimpleDateFormat date = new SimpleDateFormat("hh:mm", Locale
					.getDefault());
			Calendar c = Calendar.getInstance();
			// The picker passes a 0–23 hour, but storing it through Calendar.HOUR keeps only the
			// 12-hour part; AM/PM is set separately below. Picking 14:05 stores pHours 2, pMin 5
			// and PM, shown as "2:5 PM" because minutes are not padded.
			c.set(Calendar.HOUR, pHours);
			c.set(Calendar.MINUTE, pMin);

			WriteNewNotes.this.pHours = c.get(Calendar.HOUR);
			WriteNewNotes.this.pMin = c.get(Calendar.MINUTE);
			if (pHours < 12) {
				am_pm = Calendar.AM;
			} else {
				am_pm = Calendar.PM;
			}
			updateTimeDisplay(AM_PM);
		}

	};

	/**
	 * Function to set the selected date in the respective Date Button
	 ***/
	private void updateDisplay() {
		// The button comes from the application context, where onCreateView registers it, so the
		// text goes to the button of the most recently created view.
		setReminderDate = ((TopSchoolAppContext) getActivity()
				.getApplicationContext()).getNewReminderDateButton();
		// The month is shown 1-based and unpadded, in day-month-year order, the same order the
		// save handler parses.
		setReminderDate.setText(new StringBuilder().append(pDay).append("-")
				.append(pMonth + 1).append("-").append(pYear));
	}

	/***
	 * * Function to set the selected Time in the respective Time Button
	 **/

	private void updateTimeDisplay(String AM_PM) {
		setReminderTime = ((TopSchoolAppContext) getActivity()
				.getApplicationContext()).getNewReminderTimeButton();

		String temp = "AM";
		if (am_pm == Calendar.PM) {
			temp = "PM";
		} else if (am_pm == Calendar.AM) {
			temp = "AM";
		}
		setReminderTime.setText(new StringBuilder().append(pHours).append(":")
				.append(pMin).append(" ") + temp);
	}

}
