/*
 * Backs a list of notes with reminders: each row shows a note's topic and reminder date, with edit
 * and delete buttons. Edit opens a dialog prefilled from the row; saving writes the note through
 * NotesDBHelper (insert when its id is 0, update otherwise) and, if the reminder box is checked,
 * schedules an AlarmManager broadcast to ReminderBrodcast keyed by the note id. The date and time
 * pickers write the shared p* fields and redraw buttons they look up in the application context.
 * Dialog widgets live in fields, so only the most recently opened dialog is reachable. A
 * SparseBooleanArray tracks which positions are selected.
 */
package com.eldator.topschool.listadapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds the caller's list object itself, so the set and remove calls below change that same list.
 */
public class NotesListAdapter extends BaseAdapter{

	/* Context of Notes list activity **/
	Context mContext;
	
	/* All details of notes stored in Notesbean object and all remider notes is stored in notesList arrayList  **/
	ArrayList<NotesBean> notesList;
	
	/**
	 * Rebuilt on every save; after an update it also becomes the row's entry in notesList.
	 */
	NotesBean notesBean;
	
	/* NotesDBHelper used to connect with database for notes  */
	private NotesDBHelper notesDBHelper;
	
	
	/* Selected item to deleted are store in mSelectedItemsIds Object */
	private SparseBooleanArray mSelectedItemsIds;
	
	
	/* TopSchoolToast is Object of TopSchoolToast class used to show taost */
	TopSchoolToast schoolToast;

	/**
	 * Recreated on each edit click; the save and back handlers dismiss whichever dialog was built
	 * last.
	 */
	AlertDialog dialog;

	/**
	 * Fields rather than locals so the nested listeners and the picker callbacks can reach the
	 * open dialog's views.
	 */
	EditText topicText,notesDetailsText,reminderEdittext;

	String topic ,topicDetails,remiderDate,reminderTime,remindersDetails;

	Button backButton,saveNotes,setReminderDate,setReminderTime; 

	CheckBox reminderCheckBox;

	RelativeLayout reminderLayout;

	/**
	 * Id used for scheduling the alarm; 0 means no id is known and no alarm is set.
	 */
	int reminderNotesId = 0;
	
	int notesId;
	
	/**
	 * Picker state shared by both pickers; pMonth is zero-based like Calendar.MONTH.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Starts as a 24-hour value from HOUR_OF_DAY, but onTimeSet stores Calendar.HOUR, which runs
	 * 0–11.
	 */
	private int pHours;
	private int pMin;
	/**
	 * Holds Calendar.AM or Calendar.PM and picks the suffix in updateTimeDisplay.
	 */
	private int am_pm;
	
	int flag=0;
	
	/* Constructor of NotesListAdapter */
	public NotesListAdapter(Context c, ArrayList<NotesBean> notesList2) {
		mContext = c;
		notesList = notesList2;
		mSelectedItemsIds = new SparseBooleanArray();
		schoolToast = new TopSchoolToast(mContext);
	}


	@Override
	public int getCount() {
		return notesList.size();
	}


	@Override
	public Object getItem(int position) {
		return notesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart by position.
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		/* If there is no recycled view then inflate the layout */
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row's layout params are not taken from the ListView.
			convertView = inflater.inflate(R.layout.reminder_list_item, null);

			viewHolder = new ViewHolder();
			/* Find ListView Item's to show new data */
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.list_item_textview);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.list_item_date_textview);
			viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.notes_delete_reminder_lsit_button);
			viewHolder.editButton = (ImageButton) convertView.findViewById(R.id._notesreminder_lsit_button);


			// Only created when a new row is inflated; remove() uses this instance.
			notesDBHelper = new NotesDBHelper(mContext);

			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled row reuses its cached holder, skipping the findViewById lookups.
			viewHolder = (ViewHolder) convertView.getTag();      	
		}

		// Set again on every bind, so the listener captures the position the row now shows rather
		// than its earlier one.
		viewHolder.editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LayoutInflater reminderInflator = (LayoutInflater)mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View reminderView = reminderInflator.inflate(
						R.layout.write_new_notes_layout, null);

				dialog = new AlertDialog.Builder(mContext).create();
				dialog.setTitle("Activity Reminder");
				dialog.setView(reminderView);

				topicText = (EditText)reminderView.findViewById(R.id.topic_editText);
				notesDetailsText =(EditText) reminderView.findViewById(R.id.notes_detail_Text);
				saveNotes = (Button)reminderView.findViewById(R.id.save_notes_button);
				backButton = (Button)reminderView.findViewById(R.id.back_button);
				reminderCheckBox = (CheckBox)reminderView.findViewById(R.id.reminder_checkbox);
				reminderLayout = (RelativeLayout)reminderView.findViewById(R.id.reminder_layout);
				reminderEdittext = (EditText)reminderView.findViewById(R.id.reminder_editText);
				setReminderDate = (Button)reminderView.findViewById(R.id.reminder_date_button);
				setReminderTime = (Button)reminderView.findViewById(R.id.reminder_time_button);
				
				// The reminder inputs stay hidden until the checkbox is checked.
				reminderLayout.setVisibility(View.GONE);
				topicText.setText(notesList.get(position).getNotesTopic());
				notesDetailsText.setText(notesList.get(position).getNotesDetails());
				
				
				Calendar cal = Calendar.getInstance();
				// Default date is today in day-month-year form, e.g. the 5th of March gives
				// "05-03-" followed by the four-digit year.
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
				String formattedDate = df.format(cal.getTime());
				setReminderDate.setText(formattedDate);
				
				// 12-hour clock with a marker, so 14:07 shows as "02:07" plus the locale's PM
				// text.
				SimpleDateFormat dfTime = new SimpleDateFormat( "hh:mm a", Locale.getDefault() );
				String formattedTime = dfTime.format(cal.getTime());
				
				// Seeds the pickers with the current moment so they open at today and now.
				pYear = cal.get(Calendar.YEAR);
				pMonth = cal.get(Calendar.MONTH);
				pDay = cal.get(Calendar.DAY_OF_MONTH);
				pHours = cal.get(Calendar.HOUR_OF_DAY);
				pMin = cal.get(Calendar.MINUTE);
				am_pm = cal.get(Calendar.AM_PM);
				
				
				setReminderTime.setText(formattedTime);

				((TopSchoolAppContext) mContext.getApplicationContext()).setNotes_reminderDateButton(setReminderDate);
				((TopSchoolAppContext) mContext.getApplicationContext()).setNotes_reminderTimeButton(setReminderTime);
				
				
				/* OnCheckedChanged of reminder_checkbox is used to change visibility of reminder_layout*/
				reminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						// Resolves to the checkbox whose state changed and replaces the field with
						// it.
						reminderCheckBox = (CheckBox)check.findViewById(R.id.reminder_checkbox);
						if(reminderCheckBox.isChecked())
						{
							/* If reminder_checkbox Checked then reminder_layout is TO visble */
							reminderLayout.setVisibility(View.VISIBLE);
						}else
						{
							/* If reminder_checkbox unchecked then reminder_layout is TO be gone */
							reminderLayout.setVisibility(View.GONE);

						}
					}
				});

				/* OnClick listener of Save Button */
				saveNotes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						notesDBHelper = new NotesDBHelper(mContext);
						notesBean = new NotesBean();

						topic = topicText.getText().toString();
						topicDetails = notesDetailsText.getText().toString();
						remindersDetails = reminderEdittext.getText().toString();

						// Only a checked reminder gets a date, combined as "date time" and
						// reformatted by Utility before it is stored.
						if(reminderCheckBox.isChecked())
						{
							remiderDate = setReminderDate.getText().toString();
							reminderTime = setReminderTime.getText().toString();

							String formatDate = remiderDate +" "+reminderTime;
							formatDate = Utility.getDateAndTimeformat(formatDate);

							notesBean.setReminderDate(formatDate);
							notesBean.setReminderTime(reminderTime);
						}


						/* Topic and notes detail are required */
						if(!(topic.equals("") )&& !(topicDetails.equals("")))
						{
							notesBean.setNotesTopic(topic);
							notesBean.setNotesDetails(topicDetails);
							// Carries the edited row's id, which chooses between insert and update
							// below.
							notesBean.setNotesId(notesList.get(position).getNotesId());

							if (notesBean.getNotesId() == 0) {
								notesBean.setNotesTopic(topic);
								notesBean.setNotesDetails(topicDetails);

								/* Add new notes in database */
								reminderNotesId = notesDBHelper.addNewNotes(notesBean);


							}else if (notesBean.getNotesId() > 0) 
							{
								// Existing note: its own id is reused, so the alarm below replaces
								// or joins the one for this note.
								reminderNotesId = notesList.get(position).getNotesId();
								notesBean.setNotesTopic(topic);
								notesBean.setNotesDetails(topicDetails);

								remiderDate = setReminderDate.getText().toString();
								reminderTime = setReminderTime.getText().toString();

								String formatDate = remiderDate +" "+reminderTime;
								formatDate = Utility.getDateAndTimeformat(formatDate);

								// When unchecked, the row's earlier reminder date and time are
								// kept, so editing the text does not clear an existing reminder.
								notesBean.setReminderDate(reminderCheckBox.isChecked() ? formatDate : notesList.get(position).getReminderDate());
								if (!reminderCheckBox.isChecked())
									notesBean.setReminderTime(notesList.get(position).getReminderTime());
								
								/* Update notes in database */
								notesDBHelper.updateNotes(notesBean);
								// Puts the saved bean in place of the old entry and redraws the
								// list.
								notesList.set(position, notesBean);
								notifyDataSetChanged();
							}
						


							schoolToast.showToast("Notes Saved Succesfully",Constants.SUCESS);
							schoolToast.show();

							dialog.dismiss();
						}else{

							schoolToast.showToast("All Fields are Compulsery" ,Constants.FAILURE);
							schoolToast.show();
						}

						/* If Reminder is set then set Android alarManager  for Reminder */

						if(reminderNotesId!=0 && reminderCheckBox.isChecked()){
							try {
								
								/* Gets reminder date and reminder time from the dialog buttons */ 
								
								remiderDate = setReminderDate.getText().toString();
								reminderTime = setReminderTime.getText().toString();

								// Indices as used below: dateArray is day, month, year; timeArray
								// is hour, minute.
								String[] dateArray = Utility.getDateSpecificArray(remiderDate);
								String[] timeArray = Utility.getTimeSpecificArray(reminderTime);

								/* Intent used for Boardcasting the value of reminder to ReminderBroadCast*/
								Intent broadcast= new Intent(mContext, ReminderBrodcast.class);
								broadcast.putExtra("NotesId", reminderNotesId);

								/* PendingIntent used to boardcast after a specified time specifide by user*/
								PendingIntent pIntent = PendingIntent.getBroadcast(mContext, reminderNotesId, broadcast, 0);


								Calendar reminder = Calendar.getInstance();
								reminder.setTimeInMillis(System.currentTimeMillis());
								// clear() zeroes every field, so seconds and milliseconds are 0
								// and only the fields set below count.
								reminder.clear();

								reminder.set(Calendar.YEAR, Integer.parseInt(dateArray[2]));

								/* Calendar months are zero based */
								reminder.set(Calendar.MONTH,Integer.parseInt(dateArray[1])-1);

								reminder.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[0]));
								// timeArray[0] goes into HOUR_OF_DAY, so it is read as a 0–23
								// hour.
								reminder.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]));
								reminder.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));

								/* AlarmManager used for boardcasting the request */
								AlarmManager aManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

								/* Set the alarm at the reminder time */
								aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(),pIntent);
								notifyDataSetChanged();
								notifyDataSetInvalidated();

							} catch (Exception e) {
								// A parse or scheduling failure is only printed; the note has
								// already been saved.
								e.printStackTrace();
							}
						}
					}
				});

				/* Back button in Dialog Closed it */
				backButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closes the dialog without saving anything.
						dialog.dismiss();
					}
				});

				setReminderDate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Opens at the last picked date, or today if none was picked since the
						// dialog opened.
						new DatePickerDialog(mContext, pDateSetListener,pYear, pMonth, pDay).show();
						
					}
				});

				setReminderTime.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// false requests the 12-hour picker layout.
						new TimePickerDialog(mContext, onStartTimeListener, pHours, pMin, false).show();
						
					}
				});

				dialog.show();


			}
		});

		/* Delete Button on OnClickListener */
		viewHolder.deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/* Alert box to confirm delete */
				new AlertDialog.Builder(mContext)
				.setTitle("Delete Reminder")
				.setMessage("Do you want to Delete Reminder ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						/* If yes then delete notes */
						remove(notesList.get(position));
						schoolToast.showToast("Notes Deleted Succesfully" , Constants.SUCESS);
						schoolToast.show();
					}})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							/* If no then dismiss dialog */
						}
					}).show();
			}
		});
		viewHolder.titleText.setText(notesList.get(position).getNotesTopic());
		// Shows the stored reminder date string exactly as saved.
		viewHolder.dateText.setText("Reminder is set on \n" +notesList.get(position).getReminderDate());

		return convertView;
	}

	/* Override method of DatePickerDialog.OnDateSetListener */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			updateDisplay();
		}
	};




	/**
	 * Writes the date without zero padding and adds 1 to the zero-based month, e.g. day 5,
	 * monthOfYear 2 gives "5-3-" followed by the year.
	 */
	private void updateDisplay(){

		setReminderDate = ((TopSchoolAppContext)mContext.getApplicationContext()).getNotes_reminderDateButton();
		setReminderDate.setText(
				new StringBuilder()
				.append(pDay).append("-")
				.append(pMonth + 1).append("-")
				.append(pYear));

	}
	/**
	 * Converts the picked 24-hour time into the 12-hour fields used for display.
	 */
	TimePickerDialog.OnTimeSetListener onStartTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String AM_PM = "";
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");

			Calendar c1 = Calendar.getInstance();
			// Setting HOUR to 14 on a lenient Calendar rolls over, so get(HOUR) below returns 2.
			c1.set(Calendar.HOUR,hourOfDay);
			c1.set(Calendar.MINUTE, minute);

			pHours = c1.get(Calendar.HOUR);
			pMin = c1.get(Calendar.MINUTE);

			// The marker comes from hourOfDay, not from the Calendar, so 14 gives PM and 9 gives
			// AM.
			if (hourOfDay < 12) {
				am_pm=Calendar.AM;
				
			} else {
				am_pm=Calendar.PM;
			}

			updateTimeDisplay(AM_PM);

		}
	};

	/**
	 * Rebuilds the time text from pHours, pMin and am_pm; minutes are not padded, so 14:07 becomes
	 * "2:7 PM".
	 */
	private void updateTimeDisplay(String AM_PM) {
		setReminderTime = ((TopSchoolAppContext) mContext
				.getApplicationContext()).getNotes_reminderTimeButton();
		String temp="";
		if(am_pm==Calendar.PM)
		{
			temp="PM";
		}
		else{
			temp="AM";
		}
		setReminderTime.setText(new StringBuilder().append(pHours).append(":")
				.append(pMin).append(" ")+temp);

	}

	/* ViewHolder Class is used for new items in Reminder ListView */
	public class ViewHolder {
		TextView titleText;
		TextView dateText;
		ImageButton deleteButton;
		ImageButton editButton;
	}

	/* Remove method used to remove a single reminder from ListView and database */
	public void remove(NotesBean object) {
		// Removes by equals() from the list, deletes by id from the database, then redraws.
		notesList.remove(object);
		notesDBHelper.deleteNotes(object.getNotesId());
		 notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<NotesBean> getWorldPopulation() {
		return notesList;
	} 

	public void toggleSelection(int position) {
		// A missing key reads as false, so the first toggle selects the position.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// A fresh array drops every selection at once.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		// Only true values are kept, so the array's size equals the number of selected positions.
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		// Counts selected positions, as selectView keeps no false entries.
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

}
