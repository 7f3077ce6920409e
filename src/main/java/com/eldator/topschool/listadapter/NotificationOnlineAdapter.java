/*
 * Shows a list of online notifications. Each row has a colour-coded type badge, the detail text
 * with "..." added, a shortened creation date and, when there is one, an attachment name. Tapping
 * an attachment opens the local copy through a FileProvider URI. If there is no local copy, it
 * asks to download it and checks the network first, then downloads on a background thread into a
 * folder for the user. Tapping a row marks it read and opens a detail popup with the same
 * attachment handling. The reminder button opens a dialog whose pickers write through shared
 * fields and through buttons held by the application context, then saves a note and schedules an
 * alarm broadcast.
 */
package com.eldator.topschool.listadapter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TextViewEx;
import com.eldator.topschool.activity_reminder.ActivityBroadcast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.utility.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.io.FilenameUtils;

/**
 * Row adapter over the caller's list. The list is kept by reference, so changes made here are
 * visible to the caller and the reverse.
 */
public class NotificationOnlineAdapter extends  BaseAdapter
{
	Context mContext;
	/**
	 * Mutated in place when a reminder creates a new note: that row's id, details and creation
	 * time are overwritten.
	 */
	public ArrayList<NotificationBean> messageList;
	private SparseBooleanArray mSelectedItemsIds;
	/**
	 * Prefix for attachment paths that are not full storage URLs; built from the user id in the
	 * constructor.
	 */
	private String attachementurl;
	int tempPosition=0;
	NotificationDBHelper notificationhelper;
	NotificationBean notificationbean;
	ConfigHelper configHelperRead;
	/**
	 * Shared by the detail popup and the reminder popup; each tap overwrites it, so close and back
	 * buttons dismiss the most recently created dialog.
	 */
	AlertDialog dialog;
	/**
	 * Picker state from here to am_pm: seeded from the current time when the reminder dialog
	 * opens, updated by the picker listeners, and read back to seed the next picker.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	static final int DATE_DIALOG_ID = 0;
	private int pHours;
	private int pMin;
	private int am_pm;
	Animation rotation;
	String userid;
	ConfigBean configbeanRead;
	NotesBean notesBean;
	NotesDBHelper notesDbHelper;
	WebServiceComunicator webServiceComm;
	/**
	 * Passed unchanged to every download call; this class never assigns it.
	 */
	ProgressDialog fileDialog=null;
	String userName;
	/**
	 * Base folder for downloaded attachments; the constructor appends the user name, so user name
	 * u gives "/sdcard/Topschool_Docs/u".
	 */
	String destination="/sdcard/Topschool_Docs";
	/**
	 * Buttons of the most recently opened reminder dialog; the picker listeners re-fetch the date
	 * and time buttons from the application context instead.
	 */
	Button setDate;
	Button backButton;
	Button setReminder;
	Button setTime;

	/**
	 * Builds the per-user attachment URL and download folder once. Each adapter is therefore bound
	 * to one user id for its lifetime.
	 */
	public NotificationOnlineAdapter(Context context,
			ArrayList<NotificationBean> data,String userid) {

		mContext = context;
		messageList = data;
		mSelectedItemsIds = new SparseBooleanArray();
		this.attachementurl=Utility.createDynamicURL(context, userid);
		notificationhelper=new NotificationDBHelper(context);
		configHelperRead = new ConfigHelper(context);
		userName= Utility.getUserNameFromUserid(mContext, userid);
		destination=destination+"/"+userName;
	}
	
	@Override
	public int getCount() {

		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LayoutInflater inflater;

		if (convertView == null) 
		{
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.notification_listview_online, null);

			viewHolder = new ViewHolder();
			viewHolder.textView =(TextViewEx)convertView.findViewById(R.id.list_item_textview);
			viewHolder.createdDate =(TextView)convertView.findViewById(R.id.list_item_date_textview);
			viewHolder.reminderButton =(ImageButton)convertView.findViewById(R.id.reminder_lsit_button);
			viewHolder.displayIcon=(ImageView)convertView.findViewById(R.id.notification_icon);
			viewHolder.notificationLayout=(RelativeLayout)convertView.findViewById(R.id.display_all_relative_layout);
			viewHolder.attachment_button=(LinearLayout)convertView.findViewById(R.id.attachement_button);
			viewHolder.attachmentText=(TextView)convertView.findViewById(R.id.attachmentText);
			viewHolder.typeButton=(Button) convertView.findViewById(R.id.typeButton);
			viewHolder.titleText=(TextView)convertView.findViewById(R.id.list_item_detail_textview);

			// Created only when a new row view is inflated and kept in fields shared by all rows;
			// listeners use whichever instance was created last.
			webServiceComm = new WebServiceComunicator(mContext);
			notesDbHelper = new NotesDBHelper(mContext);

			// The tag lets recycled views reuse the cached child views instead of calling
			// findViewById again.
			convertView.setTag(viewHolder);

		} 
		else 	
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Resets the title style because recycled views may carry an earlier typeface.
		viewHolder.titleText.setTypeface(null, Typeface.NORMAL);
		// Any exception here skips the rest of this binding, for example a non-numeric type
		// failing Integer.valueOf or a null attachment failing contains. The row then keeps
		// whatever the recycled view last showed.
		try {
			Integer type = Integer.valueOf(messageList.get(position).getNotificationType());
			Log.e("NOTI_FICN_ON_TYPE" , " : " +type);
			Log.e("NOTI_FICN_ONLINE_DET" , " : " +messageList.get(position).getNotificationDetails());
			Log.d("log",""+type);
			// Type 1 or 6 gives badge "H", 2 or 8 gives "A", and 3, 11 or 7 gives "S"; any other
			// type leaves the badge untouched.
			if(type== 1 || type== 6){

				viewHolder.typeButton.setText("H");
				viewHolder.typeButton.setBackgroundColor(Color.parseColor("#d0e9c6"));

			}else if(type== 2 || type== 8){

				viewHolder.typeButton.setText("A");
				viewHolder.typeButton.setBackgroundColor(Color.parseColor("#b8daff"));

			}else if(type== 3 || type== 11 || type== 7){

				viewHolder.typeButton.setText("S");
				viewHolder.typeButton.setBackgroundColor(Color.parseColor("#faf2cc"));

			}
			// The literal string "null" means no details; otherwise "..." is appended, so "Bring
			// book" shows as "Bring book...".
			if("null".equals( messageList.get(position).getNotificationDetails())){

				viewHolder.titleText.setText("");
			}else{

				viewHolder.titleText.setText(messageList.get(position).getNotificationDetails()+ "...");
			}
			String fileName =messageList.get(position).getFile_attach();
			// Records the raw attachment value in crash reports before it is parsed.
			Crashlytics.setString("NotificationListAdapter filename", fileName);
			Crashlytics.log(1, "NotificationListAdapter", fileName);
			// For a full storage URL only base name and extension are shown, so a value ending
			// "/dir/report.pdf" displays "report.pdf"; other values are shown as stored.
			if(fileName.contains(Constants.AMAZON_S3_URL)){

				String s = messageList.get(position).getFile_attach();
				String name = FilenameUtils.getBaseName(s);
				String extension = FilenameUtils.getExtension(s);
				fileName = name+"."+extension;
				viewHolder.attachmentText.setText(fileName);
			}else {

				fileName = messageList.get(position).getFile_attach();
				viewHolder.attachmentText.setText(fileName);
			}

			// The attachment control is shown only when the value is not "null", "0" or empty; the
			// name text is still set for the other cases.
			if((!"null".equals(messageList.get(position).getFile_attach()) && (!"0".equals(messageList.get(position).getFile_attach())) && (!"".equals(messageList.get(position).getFile_attach()))))
			{
				viewHolder.attachment_button.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.attachment_button.setVisibility(View.GONE);
			}
			String temp=Utility.getShortDateTime(messageList.get(position).getCreatedDTTM());
			Log.d("Converted Date :- ", "log"+temp);
			viewHolder.createdDate.setText(temp);
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}

		// Opens or downloads this row's attachment. A storage URL is used directly and named by
		// its base name and extension. Any other value, for example "docs/a.pdf", is saved as
		// "a.pdf" and fetched from attachementurl followed by "docs/a.pdf".
		viewHolder.attachment_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String fileName =messageList.get(position).getFile_attach();
				String url;
				if(fileName.contains(Constants.AMAZON_S3_URL)){
					final String urlPath = messageList.get(position).getFile_attach();
					String name = FilenameUtils.getBaseName(urlPath);
					String extension = FilenameUtils.getExtension(urlPath);
					fileName = name+"."+extension;
					url = urlPath;

				}else {
					fileName = FilenameUtils.getName(messageList.get(position).getFile_attach());
					url = attachementurl + messageList.get(position).getFile_attach();
				}
				final String urlPath = url;
				final String filename = fileName;
				// The same file name serves as the existence check and as the download target, so
				// a finished download is found on the next tap.
				File file = new File(destination, fileName);


				if (file.exists()) {

					try{

						String f = destination + "/" + fileName;
						String temp = FilenameUtils.getExtension(f);
						Intent install = new Intent();
						install.setAction(Intent.ACTION_VIEW);
						// NEW_TASK is needed when mContext is not an Activity, because starting an
						// activity from a non-Activity context requires it.
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MimeTypeMap myMime = MimeTypeMap.getSingleton();
						// Lowercasing lets "PDF" map like "pdf"; an unknown extension yields a
						// null MIME type.
						String ex = myMime.getMimeTypeFromExtension(temp.toLowerCase());
						File mFile = new File(destination + "/" + fileName);
						// The authority must match a provider declared as package name plus
						// ".provider". getUriForFile throws when the file lies outside that
						// provider's configured paths, which lands in the catch below.
						Uri apkURI = FileProvider.getUriForFile(
								mContext,
								mContext.getApplicationContext()
										.getPackageName() + ".provider", file);
						install.setDataAndType(apkURI, ex);
						install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mContext.startActivity(install);
					}
					catch(Exception e){

						e.printStackTrace();
						Toast.makeText(
								mContext,
								"Please check internet connection",
								Toast.LENGTH_LONG).show();

					}
				} else { // if file not exit in directory creation
					// No local copy, so the user must confirm. Yes proceeds only when Utility
					// reports "WIFI" or "MOBILE"; any other status shows a toast and downloads
					// nothing.
					new AlertDialog.Builder(mContext)
							.setTitle("Download Attachment")
							.setMessage("Do you want to Download the Attachment?")
							.setIcon(
									android.R.drawable.ic_dialog_alert)
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											String netWork = Utility.getInternetStatus(mContext);
											if ("WIFI".equals(netWork)
													|| "MOBILE".equals(netWork)) {

												Toast.makeText(
														mContext,
														"Downloading Attachment...",
														Toast.LENGTH_LONG)
														.show();
												// The download runs on a plain thread with no
												// callback here, so the row is not refreshed when it
												// finishes; the next tap finds the file.
												Thread thread = new Thread(
														new Runnable() {
															public void run() {

																// Get data from server
																webServiceComm
																		.saveDownloadedAttachments(urlPath,
																				destination, fileDialog,filename);

															}
														});
												thread.start();

											} else {
												Toast.makeText(
														mContext,
														"Please check internet connection",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									})
							.setNegativeButton(
									android.R.string.no,
									new DialogInterface.OnClickListener() {

										// No does nothing beyond the automatic dismissal of the
										// alert.
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();

				}
			}
		});
		// Marks the notification read in three places: the bean's checked flag, Utility's read
		// count (given a one-element list) and a configuration entry "<id>_" plus
		// READ_NOTIFICATIONS set to "true". It then shows a detail popup.
		viewHolder.notificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				templist=new ArrayList();
				templist.add(messageList.get(position));
				int size=templist.size();

				ConfigBean confibean=new ConfigBean();
				ConfigBean readConfig=new ConfigBean();
				ConfigHelper confighelper=new ConfigHelper(mContext);
				LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View detailsView = lInflater.inflate(R.layout.notification_detail_display, null);
				// Overwrites the shared dialog field, so the close button below dismisses this
				// popup.
				dialog = new AlertDialog.Builder(mContext).create();
				messageList.get(position).setChecked(true);
				Utility.updateReadCountForNotification(mContext,templist);
				confibean.setProperty(messageList.get(position).getNotificationId()+"_"+Constants.READ_NOTIFICATIONS);
				confibean.setValue("true");
				confibean.setPropertyType(messageList.get(position).getNotificationId()+"_"+Constants.READ_NOTIFICATIONS);
				confighelper.addConfiguration(confibean);
				dialog.setView(detailsView);
				TextView Heading=(TextView)detailsView.findViewById(R.id.notification_detail_textView1);
				TextView detailText=(TextView)detailsView.findViewById(R.id.notification_detail_text);
				TextView dateView=(TextView)detailsView.findViewById(R.id.notification_date_text);
				ImageView closeButton=(ImageView)detailsView.findViewById(R.id.close_popup_button);
				Button attachment_display=(Button) detailsView.findViewById(R.id.attachement_button_popup);
				// Heading uses 1 or 6 for "Home Work", 2 for "announcement", and 3 or 11 for
				// "Student Specific"; types 7 and 8, which the row badges, get no heading text
				// here.
				Integer type = Integer.valueOf(messageList.get(position).getNotificationType());
				Log.d("log", type+"");
				if(type== 1 || type== 6){
					Heading.setBackgroundColor(Color.parseColor("#d0e9c6"));
					Heading.setText("Home Work");
				}else if(type== 2){
					Heading.setBackgroundColor(Color.parseColor("#b8daff"));
					Heading.setText("announcement");

				}else if(type== 3 || type== 11){
					Heading.setBackgroundColor(Color.parseColor("#faf2cc"));
					Heading.setText("Student Specific");
				}
				detailText.setText(messageList.get(position).getNotificationDetails());

				detailText.setText(messageList.get(position).getNotificationDetails());
				// The popup shows the raw creation timestamp, unlike the shortened form in the
				// row.
				dateView.setText(messageList.get(position).getCreatedDTTM());
				String fileName =messageList.get(position).getFile_attach();
				if(fileName.contains(Constants.AMAZON_S3_URL)){

					String s = fileName;
					String name = FilenameUtils.getBaseName(s);
					String extension = FilenameUtils.getExtension(s);
					fileName = name+"."+extension;
				}

				// Passes the database helper a fresh bean holding only this notification's details
				// text and isRead 0.
				notificationbean=new NotificationBean();
				notificationbean.setIsRead(0);
				notificationbean.setNotificationDetails(messageList.get(position).getNotificationDetails());
				notificationhelper.updateNotificationDetails(notificationbean);
				notifyDataSetChanged();
				dialog.show();
				File file=new File(destination,fileName);
				if (file.exists()) {
					notifyDataSetChanged();

				}else {

					notifyDataSetChanged();
				}
				// Uses the same three-value test as the row, but hides with INVISIBLE, so the
				// button keeps its space in the popup.
				if((!"null".equals(messageList.get(position).getFile_attach()) && (!"0".equals(messageList.get(position).getFile_attach())) && (!"".equals(messageList.get(position).getFile_attach()))))
				{
					attachment_display.setVisibility(View.VISIBLE);
				}
				else
				{
					attachment_display.setVisibility(View.INVISIBLE);
				}
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Same open-or-download logic as the row's attachment listener.
				attachment_display.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String fileName =messageList.get(position).getFile_attach();
						String url;
						if(fileName.contains(Constants.AMAZON_S3_URL)){
							final String urlPath = messageList.get(position).getFile_attach();
							String name = FilenameUtils.getBaseName(urlPath);
							String extension = FilenameUtils.getExtension(urlPath);
							fileName = name+"."+extension;
							url = urlPath;

						}else {
							fileName = FilenameUtils.getName(messageList.get(position).getFile_attach());
							url = attachementurl + messageList.get(position).getFile_attach();
						}
						final String urlPath = url;
						final String filename = fileName;
						File file = new File(destination, fileName);


						if (file.exists()) {

							try{

								String f = destination + "/" + fileName;
								String temp = FilenameUtils.getExtension(f);
								Intent install = new Intent();
								install.setAction(Intent.ACTION_VIEW);
								MimeTypeMap myMime = MimeTypeMap.getSingleton();
								// The extension is looked up without lowercasing, so "PDF" may
								// give no MIME type, and no NEW_TASK flag is added here.
								String ex = myMime.getMimeTypeFromExtension(temp);
								File mFile = new File(destination + "/" + fileName);
								Uri apkURI = FileProvider.getUriForFile(mContext,
										mContext.getApplicationContext()
												.getPackageName() + ".provider", file);
								install.setDataAndType(apkURI, ex);
								install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								mContext.startActivity(install);
							}
							catch(Exception e){

								// Any failure while opening, including getUriForFile rejecting the
								// path, ends in this toast.
								Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_LONG).show();
							}

						} else { // if file not exit in directory creation


							new AlertDialog.Builder(mContext)
									.setTitle("Download Attachment")
									.setMessage("Do you want to Download the Attachment?")
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													String netWork = Utility.getInternetStatus(mContext);
													if ("WIFI".equals(netWork)
															|| "MOBILE".equals(netWork)) {

														Toast.makeText(
																mContext,
																"Downloading Attachment...",
																Toast.LENGTH_LONG)
																.show();
														Thread thread = new Thread(
																new Runnable() {
																	public void run() {

																		// Get data from server
																		webServiceComm
																				.saveDownloadedAttachments(urlPath,
																						destination, fileDialog,filename);

																	}
																});
														thread.start();

													} else {
														Toast.makeText(
																mContext,
																"Please check internet connection",
																Toast.LENGTH_LONG)
																.show();
													}
												}
											})
									.setNegativeButton(
											android.R.string.no,
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();

						}
					}
				});


			}
		});
		// Builds a homework note from this notification, reusing its id as the note id, and opens
		// the reminder dialog.
		viewHolder.reminderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				notesBean = new NotesBean();
				notesBean.setNotesDetails(messageList.get(position).getNotificationDetails());
				notesBean.setNotesType(Constants.MENU_HOMEWORK);
				notesBean.setCreatedDTTM(messageList.get(position).getCreatedDTTM());
				notesBean.setNotesId(messageList.get(position).getNotificationId());
				LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
				View popupView = lInflater.inflate(R.layout.activity_set_reminder_layout, null);
				dialog = new AlertDialog.Builder(mContext).create();
				dialog.setTitle("Activity Reminder");
				dialog.setView(popupView);
				dialog.show();
				setDate = (Button)popupView.findViewById(R.id.activity_reminder_date_button);
				setTime = (Button)popupView.findViewById(R.id.activity_reminder_time_button);
				// Date and time buttons start with Utility's current date and time text; the
				// picker fields are seeded from Calendar so the pickers open at now.
				String cDate=Utility.getCurruntDate();
				String cTime=Utility.getCurruntTime();
				if(cDate!=null){
					setDate.setText(cDate);
				}
				if(cTime!=null){
					setTime.setText(cTime);
				}
				Calendar cal = Calendar.getInstance();
				pYear = cal.get(Calendar.YEAR);
				pMonth = cal.get(Calendar.MONTH);
				pDay = cal.get(Calendar.DATE);
				pHours = cal.get(Calendar.HOUR_OF_DAY);
				pMin = cal.get(Calendar.MINUTE);
				am_pm = cal.get(Calendar.AM_PM);
				setReminder = (Button)popupView.findViewById(R.id.activity_reminder_set_button);
				backButton = (Button)popupView.findViewById(R.id.activity_reminder_Back_button);
				((TopSchoolAppContext) mContext.getApplicationContext()).setReminderButton(setDate);
				((TopSchoolAppContext) mContext.getApplicationContext()).setReminderTimeButton(setTime);
				final EditText editText=(EditText)popupView.findViewById(R.id.reminder_text_edittext);


				setDate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						DatePickerDialog dateDialog=new DatePickerDialog(mContext, pDateSetListener, pYear, pMonth, pDay);
						dateDialog.show();

					}
				});

				setTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						TimePickerDialog timeDialog = new TimePickerDialog(mContext, onStartTimeListener, pHours, pMin, false);
						timeDialog.show();
					}
				});

				// Saves the note, then schedules an alarm. An empty topic shows an error toast and
				// saves nothing.
				setReminder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String tempDate= setDate.getText().toString();
						String remiderTime=setTime.getText().toString();
						String topicName=editText.getText().toString();
						String reminderDate;
						String[] activityReminderDate;
						String[] activityReminderTime;
						if(!topicName.equals(""))
						{
							reminderDate=tempDate+" "+remiderTime;
							notesBean.setReminderDate(reminderDate);
							notesBean.setReminderTime(remiderTime);
							notesBean.setNotesTopic(topicName);
							int id = 0;
							// When the update reports false, the note is inserted instead. The
							// returned id then replaces this list entry's id, and the details and
							// creation time are copied from the note.
							boolean result = notesDbHelper.updateActivityNotes(notesBean);

							if(result){
								Toast.makeText(mContext, "Notes Updated Succesfully", Toast.LENGTH_LONG).show();
								id = notesBean.getNotesId();
							}else if(!result){

								id=notesDbHelper.addNewNotes(notesBean);
								NotificationBean messageBean=messageList.get(position);
								messageBean.setNotificationDetails(notesBean.getNotesDetails());
								messageBean.setNotificationId(id);
								messageBean.setCreatedDTTM(notesBean.getCreatedDTTM());
								Toast.makeText(mContext, "Notes Saved Succesfully",Toast.LENGTH_LONG).show();
								messageList.set(position,messageBean);
								dialog.dismiss();
							}


							// The alarm is scheduled unless both date and time are the literal
							// "null".
							if( ! (tempDate.equals("null")) || !(remiderTime.equals("null"))){

								// Date parts are read as day, month, year: element 0 is the day,
								// element 2 the year. Element 1 is the 1-based month, shifted to
								// Calendar's 0-based MONTH, so "3" becomes 2.
								activityReminderDate= Utility.getDateSpecificArray(tempDate); // get the activity remider date in an array format
								activityReminderTime=Utility.getTimeSpecificArray(remiderTime);
								Intent homeworkIntent = new Intent(mContext,ActivityBroadcast.class);
								homeworkIntent.putExtra("ActivityId", id);
								// The request code is the note id. A second reminder for the same
								// note reuses the same PendingIntent, and AlarmManager.set then
								// replaces the earlier alarm.
								PendingIntent pIntent=PendingIntent.getBroadcast(mContext, id, homeworkIntent, 0);
								Calendar reminder=Calendar.getInstance();
								reminder.setTimeInMillis(System.currentTimeMillis());
								// clear() zeroes every field, so seconds and milliseconds are 0
								// and the alarm fires at the start of the chosen minute.
								reminder.clear();
								reminder.set(Calendar.YEAR, Integer.parseInt(activityReminderDate[2]));
								reminder.set(Calendar.MONTH, Integer.parseInt(activityReminderDate[1])-1);
								reminder.set(Calendar.DAY_OF_MONTH, Integer.parseInt(activityReminderDate[0]));
								reminder.set(Calendar.HOUR_OF_DAY, Integer.parseInt(activityReminderTime[0]));
								reminder.set(Calendar.MINUTE, Integer.parseInt(activityReminderTime[1]));
								AlarmManager aManager=(AlarmManager)mContext.getSystemService(mContext.ALARM_SERVICE);
								// RTC_WAKEUP fires at wall-clock time and wakes the device if it
								// is asleep.
								aManager.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(), pIntent);
							}

							dialog.dismiss();


						}
						else
						{

							Toast.makeText(mContext,"Sorry ! Something went wrong", Toast.LENGTH_SHORT).show();
						}
					}
				});
				backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

			}
		});

		return convertView;

	}

	/**
	 * Caches one inflated row's child views; it is stored as the view tag and reused when the row
	 * is recycled.
	 */
	public class ViewHolder
	{
		TextView createdDate;
		TextViewEx textView;
		String text;
		TextView attachmentText;
		ImageButton reminderButton;
		ImageButton notificationDelete;
		LinearLayout attachment_button;
		ImageView displayIcon;
		RelativeLayout notificationLayout;
		Button typeButton;
		TextView titleText;

	}
	/**
	 * Reassigned on every row tap to a one-element list holding the tapped notification.
	 */
	public ArrayList<NotificationBean> templist;

	/**
	 * Stores the picked date in the shared fields so the next date picker reopens at it, then
	 * refreshes the button.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					pYear = year;
					pMonth = monthOfYear;
					pDay = dayOfMonth;
					updateDisplay();
				}
			};

	/**
	 * Writes day-month-year without zero padding: day 5 with monthOfYear 2 and year Y shows
	 * "5-3-Y". It uses the button registered in the application context by the latest reminder
	 * dialog.
	 */
	private void updateDisplay() {

		setDate = ((TopSchoolAppContext) mContext.getApplicationContext()).getReminderButton();
		setDate.setText(
				new StringBuilder()
						// Month is 0 based so add 1
						.append(pDay).append("-")
						.append(pMonth + 1).append("-")
						.append(pYear));

	}

	/**
	 * Setting the 12-hour HOUR field with hourOfDay on a lenient Calendar and reading it back
	 * yields hourOfDay mod 12, so 15 gives 3 and 12 gives 0. am_pm comes from hourOfDay directly,
	 * so 15:07 displays "3:7 PM" and 12:30 displays "0:30 PM".
	 */
	TimePickerDialog.OnTimeSetListener onStartTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			SimpleDateFormat _24HourSDF = new SimpleDateFormat("hh:mm");
			Calendar c1 = Calendar.getInstance();
			c1.set(Calendar.HOUR, hourOfDay);
			c1.set(Calendar.MINUTE, minute);
			pHours = c1.get(Calendar.HOUR);
			pMin = c1.get(Calendar.MINUTE);
			if(hourOfDay < 12){
				am_pm =Calendar.AM;
			}else {
				am_pm =Calendar.PM;
			}
			updateTimeDisplay();

		}
	};

	/**
	 * Writes hour, minute and AM/PM to the time button registered in the application context;
	 * minutes are not zero-padded.
	 */
	private void updateTimeDisplay() {
		setTime = ((TopSchoolAppContext)mContext.getApplicationContext()).getReminderTimeButton();
		String temp;
		if(am_pm==Calendar.PM)
		{
			temp="PM";
		}
		else
		{
			temp="AM";
		}
		setTime.setText(
				new StringBuilder().append(pHours)
						.append(":").append(pMin).append(" "+temp));
	}
}
