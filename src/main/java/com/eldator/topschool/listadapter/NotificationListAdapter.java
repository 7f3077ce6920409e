/*
 * Renders a list of school notifications and handles the per-row actions: opening a detail popup,
 * viewing or downloading an attachment, deleting, and saving a note with an alarm reminder.
 * getView binds each row from messageList and attaches listeners that capture that row's position.
 * Read state lives in ConfigHelper under the key notificationId + "_" + READ_NOTIFICATIONS.
 * Attachments live under a per-user folder in destination. The reminder flow shares instance
 * fields (dialog, setDate, setTime, notesBean, pYear..am_pm) with the date and time picker
 * listeners, so only the most recently opened reminder dialog is tracked.
 */
package com.eldator.topschool.listadapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.io.FilenameUtils;

/**
 * Adapter whose rows mirror messageList by index; getCount, getItem and every listener index
 * straight into that list.
 */
public class NotificationListAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Backing list shared with the caller; delete_notifications and the reminder save change it in
	 * place.
	 */
	public ArrayList<NotificationBean> messageList;
	NotificationDBHelper notificationhelper;
	AlertDialog dialog;
	/**
	 * Rebuilt on each row tap as a one-element list holding the tapped notification, for
	 * Utility.updateReadCountForNotification.
	 */
	public ArrayList<NotificationBean> templist;
	Animation rotation;
	private SparseBooleanArray mSelectedItemsIds;
	/**
	 * Base prefix for attachments that are stored as bare file names; the name is appended to it
	 * to form the download location.
	 */
	private String attachementurl;
	NotificationBean notificationbean;
	WebServiceComunicator webServiceComm;
	/**
	 * Hold the buttons of the reminder dialog that is currently open; each reminder tap overwrites
	 * them.
	 */
	Button setReminder, setDate, setTime, backButton;
	NotesDBHelper notesDbHelper;
	NotesBean notesBean;
	/**
	 * Date and time the pickers open at and the display helpers format; seeded from the clock on
	 * each reminder tap and updated by the picker listeners.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	private int pHours;
	private int pMin;
	private int am_pm;
	static final int DATE_DIALOG_ID = 0;
	int tempPosition = 0;
	ConfigBean configbeanRead;
	ConfigHelper configHelperRead;
	String userName;
	ProgressDialog fileDialog = null;
	/**
	 * Per-user attachment folder; the constructor appends "/" + userName, so each user's files
	 * land in their own subfolder.
	 */
	String destination = "/sdcard/Topschool_Docs";
	String userid;

	
	/**
	 * Resolves the user name once, so destination is fixed for the adapter's lifetime. It also
	 * creates the notification and config helpers that every row uses.
	 */
	public NotificationListAdapter(Context context,
			ArrayList<NotificationBean> messageList,String attachementurl,String userid) {
		mContext = context;
		this.messageList = messageList;
		mSelectedItemsIds = new SparseBooleanArray();
		this.attachementurl = attachementurl;
		notificationhelper=new NotificationDBHelper(context);
		configHelperRead = new ConfigHelper(mContext);
		userName = Utility.getUserNameFromUserid(context, userid);
		destination = destination+"/"+userName;
	}

	public int getCount() {
		return messageList.size();
	}

	public Object getItem(int position) {
		return messageList.get(position);
	}
	
	/**
	 * Replaces the bean at position without calling notifyDataSetChanged, so the list redraws only
	 * when the caller asks it to.
	 */
	public void updateList(NotificationBean message,int position) {
		messageList.set(position, message);
	}

	/**
	 * Returns 0 for every row, so item ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches one row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextViewEx textView;
		TextView createdDate;
		ImageButton reminderButton;
		String text;
		ImageView displayIcon;
		RelativeLayout notificationLayout;
		Button attachment_button;
		TextView titleText;
		ImageButton notificationDelete;
	
	}

	/**
	 * Inflates a row only when convertView is null and otherwise reuses the cached holder. It then
	 * rebinds text, icons and listeners from messageList.get(position). Listeners are set again on
	 * every bind, so a recycled row always acts on its current position, not the one it was first
	 * built for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.display_all_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextViewEx) convertView
					.findViewById(R.id.list_item_textview);
			viewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.list_item_date_textview);
			viewHolder.reminderButton = (ImageButton) convertView
					.findViewById(R.id.reminder_lsit_button);
			viewHolder.displayIcon = (ImageView) convertView
					.findViewById(R.id.notification_icon);
			viewHolder.notificationLayout = (RelativeLayout) convertView
					.findViewById(R.id.display_all_relative_layout);
			viewHolder.attachment_button = (Button) convertView
					.findViewById(R.id.attachement_button);
			
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.list_item_detail_textview);
			viewHolder.notificationDelete = (ImageButton) convertView
					.findViewById(R.id.notification_delete_button);
			// These two helpers are created only when a new row is inflated, so the listeners
			// below depend on at least one inflation having happened.
			webServiceComm = new WebServiceComunicator(mContext);
			notesDbHelper = new NotesDBHelper(mContext);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Looks up the read flag for this notification id. Only the stored value "true" gives a
		// normal title; a null value or any other value leaves it bold as unread.
		configbeanRead = configHelperRead
				.fetchRecordsByProprtyType(messageList.get(position)
						.getNotificationId()+"_"+Constants.READ_NOTIFICATIONS);

		if (configbeanRead.getValue() == null) {
			viewHolder.titleText.setTypeface(null, Typeface.BOLD);

		} else if (configbeanRead.getValue().equals("true")) {
			viewHolder.titleText.setTypeface(null, Typeface.NORMAL);
		} else {
			viewHolder.titleText.setTypeface(null, Typeface.BOLD);
		}

		try {
			// The literal text "null" stands for missing details and shows as an empty title;
			// otherwise the details are shown with "..." appended.
			if ("null".equals(messageList.get(position).getNotificationDetails())){
				viewHolder.titleText.setText("");
			}else{
				viewHolder.titleText.setText(messageList.get(position).getNotificationDetails()+"...");
			}
			
			String fileName = messageList.get(position).getFile_attach();
			Crashlytics.setString("NotificationListAdapter filename", fileName);
			Crashlytics.log(1, "NotificationListAdapter", fileName);
			String attachementFile = "";

			// For a full S3 link, the button shows just base name plus extension. For example, a
			// link ending in "docs/report.pdf" shows "report.pdf". Any other value is already a
			// bare file name and is shown as it is.
			if (fileName.contains(Constants.AMAZON_S3_URL)) {
				String basename = FilenameUtils.getBaseName(messageList.get(
						position).getFile_attach());
				String ext = FilenameUtils.getExtension(messageList.get(
						position).getFile_attach());
				attachementFile = basename + "." + ext;
				viewHolder.attachment_button.setText(attachementFile);
			}else{
				attachementFile = messageList.get(position).getFile_attach();
				viewHolder.attachment_button.setText(attachementFile);
			}

			// check whether attachment file present in mobile memory
			File file = new File(destination, attachementFile);
			// The icon marks whether the file is already in destination: attachmentsave if it is,
			// attach if it must still be downloaded.
			if (file.exists()) {

				
				viewHolder.attachment_button.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.attachmentsave, 0);
			} else {
				viewHolder.attachment_button.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.attach, 0);

			}

			// The values "null", "0" and "" all mean there is no attachment. The button is then
			// GONE, so it takes no space in the row.
			if ("null".equals(messageList.get(position).getFile_attach())
					|| "0".equals(messageList.get(position).getFile_attach())
					|| "".equals(messageList.get(position).getFile_attach())) {
				viewHolder.attachment_button.setVisibility(View.GONE);
			} else {
				viewHolder.attachment_button.setVisibility(View.VISIBLE);
			}
			String temp1 = Utility.getShortDateTime(messageList.get(position)
					.getCreatedDTTM());
			Log.d("Converted Date :- ", "log" + temp1);
			viewHolder.createdDate.setText(temp1);
			// Homework and teacher homework share one icon and topic; a type matching none of
			// these branches keeps whatever icon and topic the recycled row last had.
			if (Constants.MENU_HOMEWORK.equals(messageList.get(position)
					.getNotificationType())
					|| Constants.TEACHERS_HOMEWORK.equals(messageList.get(
							position).getNotificationType())) {
				viewHolder.displayIcon
						.setImageResource(R.drawable.homework_icon);
				viewHolder.textView.setText(Constants.HOMEWORK_TOPIC, true);
			} else if (Constants.MENU_ANNOUNCEMENTS.equals(messageList
					.get(position).getNotificationType())) {
				viewHolder.textView.setText(Constants.ANNOUNCEMENT_TOPIC, true);
				viewHolder.displayIcon
						.setImageResource(R.drawable.announcement_icon);

			} else if (Constants.MENU_MESSAGES.equals(messageList
					.get(position).getNotificationType())) {
				viewHolder.textView.setText(Constants.STUDENT_SPECIFIC_TOPIC, true);
				viewHolder.displayIcon
						.setImageResource(R.drawable.message_icon);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Works out the local file name and the download location from the same rules the row
		// label uses. It then opens the file if it is already saved, or offers to download it.
		viewHolder.attachment_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filename = "";
				String urlPath = "";
				String fileName = messageList.get(
						position).getFile_attach();
				// An S3 link is both the download location and the source of the local name. A
				// bare name is downloaded from attachementurl + name.
				if (fileName.contains(Constants.AMAZON_S3_URL)) {
					urlPath = messageList.get(
							position).getFile_attach();
					String basename = FilenameUtils.getBaseName(urlPath);
					String ext = FilenameUtils.getExtension(urlPath);
					filename = basename + "." + ext;

				}else{
					filename = messageList.get(
							position).getFile_attach();
					urlPath = attachementurl
							+ messageList.get(
									position).getFile_attach();
				}
				// Refuses any name whose canonical path falls outside destination, for example one
				// containing "../". This stops the file from being opened or written anywhere
				// else.
				if (!isInsideDestination(filename)) {
					Toast.makeText(mContext,
							"Something went wrong",
							Toast.LENGTH_LONG).show();
					return;
				}
				// check whether attachment file present in mobile memory
				File file = new File(destination, filename);
				// Opens the saved file with ACTION_VIEW. NEW_TASK is added because mContext may
				// not be an Activity. Any exception while starting the viewer ends in the toast
				// below.
				if (file.exists()) {
					try {

						String path = destination+"/"+filename;
						String ext = FilenameUtils.getExtension(path);
						Intent localIntent = new Intent();
						localIntent.setAction(Intent.ACTION_VIEW);
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The MIME type comes from the lowercased extension;
						// getMimeTypeFromExtension returns null for an extension it does not know.
						String mime = "*/*";
						mime = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(ext.toLowerCase());
						File filepath = new File(destination+"/"+filename);
						localIntent.setDataAndType(Uri.fromFile(filepath), mime);
						mContext.startActivity(localIntent);

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext,
								"Please check internet connection",
								Toast.LENGTH_LONG).show();
					}

				} else {
					// Final copies so the dialog callback and the download thread can capture
					// them.
					final  String url2 = urlPath;
					final String filepath = filename;
					new AlertDialog.Builder(mContext)
					.setTitle("Download Attachment")
					.setMessage("Do you want to Download the Attachment?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String internetStatus;
						internetStatus = Utility.getInternetStatus(mContext);
							// Downloads only when Utility reports WIFI or MOBILE; any other status
							// gives the connection toast.
							if(("WIFI".equals(internetStatus))||("MOBILE".equals(internetStatus))){
								Toast.makeText(mContext,
										"Downloading Attachment...",
										Toast.LENGTH_LONG).show();
						        // The download runs on a new thread so the network work stays off
						        // the UI thread.
						        new Thread(new Runnable() {
									
									@Override
									public void run() {
										 	webServiceComm.saveDownloadedAttachments(
												url2, destination,fileDialog,filepath);
									}
								}).start();
							}
							else{
								Toast.makeText(mContext,
										"Please check internet connection", Toast.LENGTH_LONG).show();
							}
					}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
					}).show();
		
				}
			}
		});

		// Asks for confirmation before deleting; the position captured by this bind picks the
		// notification to delete.
		viewHolder.notificationDelete
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(mContext)
								.setTitle("Delete Notification")
								.setMessage("Do you want to Delete Notification?")
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												// Removes the row from the list, records the delete
												// through the DB helper, and redraws the list.
												delete_notifications(messageList
														.get(position));	
												Toast.makeText(mContext, "Notification Deleted Succesfully", Toast.LENGTH_SHORT).show();
											}
										})
								.setNegativeButton(android.R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();

					}
				});
		// Marks the notification read and shows its detail popup. The popup's own attachment
		// button follows the same open-or-download rules as the row.
		viewHolder.notificationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				int notificationCount = 0;
				// Wrapped in a one-element list because updateReadCountForNotification takes a
				// list.
				templist = new ArrayList<NotificationBean>();
				templist.add(messageList.get(position));
				notificationCount = templist.size();
				ConfigBean confibean = new ConfigBean();
				ConfigHelper confighelper = new ConfigHelper(mContext);
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View detailsView = mInflater.inflate(
						R.layout.notification_detail_display, null);
				dialog = new AlertDialog.Builder(mContext).create();
				
				// The steps below write the read flag and then call notifyDataSetChanged. This
				// order makes the redraw bind the row again and find the value "true", which turns
				// the title to a normal typeface.
				messageList.get(position).setChecked(true);
				Utility.updateReadCountForNotification(mContext,
						templist);

				// Property and property type are both set to the same key that getView reads back.
				confibean.setProperty(messageList.get(position)
						.getNotificationId()+"_"+Constants.READ_NOTIFICATIONS);
				confibean.setValue("true");
				confibean.setPropertyType(messageList.get(position)
						.getNotificationId()+"_"+Constants.READ_NOTIFICATIONS);
				confighelper.addConfiguration(confibean);

				dialog.setView(detailsView);
				TextView detailText = (TextView) detailsView
						.findViewById(R.id.notification_detail_text);
				TextView dateView = (TextView) detailsView
						.findViewById(R.id.notification_date_text);
				ImageView closeButton = (ImageView) detailsView
						.findViewById(R.id.close_popup_button);
				Button attachment_display = (Button) detailsView
						.findViewById(R.id.attachement_button_popup);

				detailText.setText(messageList.get(position)
						.getNotificationDetails());
				dateView.setText(messageList.get(position).getCreatedDTTM());
				String fileName = messageList.get(
						position).getFile_attach();
				String attachementFile = "";

				if (fileName.contains(Constants.AMAZON_S3_URL)) {
					String basename = FilenameUtils.getBaseName(fileName);
					String ext = FilenameUtils.getExtension(fileName);
					attachementFile = basename + "." + ext;
				}else{
					attachementFile = fileName;
				}
				attachment_display.setText(attachementFile);
				
				
				// Passes the helper a new bean carrying only the details text and isRead 0; no
				// notification id is set on it.
				notificationbean = new NotificationBean();
				notificationbean.setIsRead(0);
				notificationbean.setNotificationDetails(messageList.get(
						position).getNotificationDetails());
				notificationhelper.updateNotificationDetails(notificationbean);

				// Redraws the list now so the row's bold title turns normal as soon as the popup
				// opens.
				notifyDataSetChanged();

				dialog.show();

				// check whether attachment file present in mobile memory
				File file = new File(destination, attachementFile);
				// The same check and icons as the row button. Here a missing attachment makes the
				// button INVISIBLE instead of GONE.
				if (file.exists()) {
					attachment_display
							.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.attachmentsave, 0);
					notifyDataSetChanged();
				} else {
					attachment_display
							.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.attach, 0);
					notifyDataSetChanged();

				}

				if ("null".equals(messageList.get(
						position).getFile_attach())
						|| "0".equals(messageList.get(
								position).getFile_attach())
						|| "".equals(messageList.get(
								position).getFile_attach())) {
					attachment_display.setVisibility(View.INVISIBLE);
				} else {
					attachment_display.setVisibility(View.VISIBLE);
				}

				closeButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// Same flow as the row's attachment listener, but this intent has no NEW_TASK
				// flag. The extension is also not lowercased before the MIME lookup, so "PDF" and
				// "pdf" can map differently.
				attachment_display.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						String fileName = messageList.get( position).getFile_attach();
						String urlPath = "";
						String filename="";
						if (fileName.contains(Constants.AMAZON_S3_URL)) {
							urlPath = messageList.get(position).getFile_attach();
							String basename = FilenameUtils.getBaseName(urlPath);
							String ext = FilenameUtils.getExtension(urlPath);
							filename = basename + "." + ext;
							
						}else{
							filename = messageList.get(position).getFile_attach();							
							urlPath = attachementurl+ messageList.get( position).getFile_attach();
						}
						
						// Uses the same canonical-path check as the row button before the file is
						// opened or downloaded.
						if (!isInsideDestination(filename)) {
							Toast.makeText(mContext,
									"Something went wrong",
									Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(destination, filename);
						if (file.exists()) {
							try {

								String path = destination+"/"+filename;
								String ext = FilenameUtils.getExtension(path);
								Intent localIntent = new Intent();
								localIntent.setAction(Intent.ACTION_VIEW);
								String mime = "*/*";
								mime = MimeTypeMap.getSingleton()
										.getMimeTypeFromExtension(ext);
								File filepath = new File(destination+"/"+filename);
								localIntent.setDataAndType(Uri.fromFile(filepath), mime);
								mContext.startActivity(localIntent);

							} catch (Exception e) {
								Toast.makeText(mContext,
										"Something went wrong",
										Toast.LENGTH_LONG).show();
							}
						} else {
							final  String url2 = urlPath;
							final String filepath = filename;
							new AlertDialog.Builder(mContext)
							.setTitle("Download Attachment")
							.setMessage("Do you want to Download the Attachment?")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String internetStatus;
								internetStatus = Utility.getInternetStatus(mContext);
									if(("WIFI".equals(internetStatus))||("MOBILE".equals(internetStatus))){
										Toast.makeText(mContext,
												"Downloading Attachment...",
												Toast.LENGTH_LONG).show();
								        new Thread(new Runnable() {
											
											@Override
											public void run() {
												 	webServiceComm.saveDownloadedAttachments(
														url2, destination,fileDialog,filepath);
											}
										}).start();
									}
									else{
										Toast.makeText(mContext,
												"Please check internet connection", Toast.LENGTH_LONG).show();
									}
							}
							})
							.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
							}).show();
						}

					}
				});

			}
		});
		// Opens a reminder dialog that saves the notification as a note. It can also schedule an
		// alarm at the chosen date and time.
		viewHolder.reminderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The note takes its id from the notification, so updateActivityNotes can match an
				// existing note for this notification.
				notesBean = new NotesBean();
				notesBean.setNotesDetails(messageList.get(position)
						.getNotificationDetails());
				notesBean.setNotesType(Constants.MENU_HOMEWORK);
				notesBean.setCreatedDTTM(messageList.get(position)
						.getCreatedDTTM());
				notesBean.setNotesId(messageList.get(position)
						.getNotificationId());
				
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View detailsView = mInflater.inflate(
						R.layout.activity_set_reminder_layout, null);
				dialog = new AlertDialog.Builder(mContext).create();
				dialog.setTitle("Activity Reminder");
				dialog.setView(detailsView);
				dialog.show();
				setDate = (Button) detailsView
						.findViewById(R.id.activity_reminder_date_button);
				setTime = (Button) detailsView
						.findViewById(R.id.activity_reminder_time_button);
				// The buttons start with the current date and time text; a null from Utility
				// leaves the layout's own text in place.
				String curruntDate = Utility.getCurruntDate();
				String curruntTime = Utility.getCurruntTime();
				if ((curruntDate != null)) {
					setDate.setText(curruntDate);
				}
				if ((curruntTime != null)) {
					setTime.setText(curruntTime);
				}

				// Seeds the picker fields from the clock, so the pickers open at now, not at the
				// last value picked.
				final Calendar cal = Calendar.getInstance();
				pYear = cal.get(Calendar.YEAR);
				pMonth = cal.get(Calendar.MONTH);
				pDay = cal.get(Calendar.DAY_OF_MONTH);
				pHours = cal.get(Calendar.HOUR_OF_DAY);
				pMin = cal.get(Calendar.MINUTE);
				am_pm = cal.get(Calendar.AM_PM);
				// The two buttons are also stored on the application context. The picker callbacks
				// fetch them from there, which ties them to the dialog opened last.
				setReminder = (Button) detailsView
						.findViewById(R.id.activity_reminder_set_button);
				backButton = (Button) detailsView
						.findViewById(R.id.activity_reminder_Back_button);

				((TopSchoolAppContext) mContext.getApplicationContext())
						.setReminderButton(setDate);
				((TopSchoolAppContext) mContext.getApplicationContext())
						.setReminderTimeButton(setTime);

				final EditText editText = (EditText) detailsView
						.findViewById(R.id.reminder_text_edittext);

				setDate.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						DatePickerDialog dateDialog = new DatePickerDialog(
								mContext, pDateSetListener, pYear, pMonth, pDay);
						dateDialog.show();
					}
				});

				setTime.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						new TimePickerDialog(mContext, onStartTimeListener,
								pHours, pMin, false).show();
					}
				});

				// Saves the note and then, unless both button texts are "null", schedules an
				// alarm. An empty topic saves nothing and keeps the dialog open.
				setReminder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						String reminderDate = setDate.getText().toString();
						String remiderTime = setTime.getText().toString();
						String topicName = editText.getText().toString();

						boolean result = false;
						if (!(topicName.equals(""))) {
							String formatDate = reminderDate+" "+remiderTime;
							notesBean.setReminderDate(formatDate);
							notesBean.setReminderTime(remiderTime);
							notesBean.setNotesTopic(topicName);
							int notesId = 0;
							// A true result means an existing note was updated under notesBean's
							// id. Otherwise a new note is inserted and its returned id is used.
							result = notesDbHelper
									.updateActivityNotes(notesBean);

							if (result) {
								Toast.makeText(mContext,
										"Notes Updated Succesfully",
										Toast.LENGTH_LONG).show();
								notesId = notesBean.getNotesId();
							} else if (!result) {
								// After an insert, the row's bean takes the note's id, details and
								// time, so that list entry now carries the note's id.
								notesId = notesDbHelper
										.addNewNotes(notesBean);

								NotificationBean messageBean = messageList.get(position);
								messageBean.setNotificationDetails(notesBean
										.getNotesDetails());
								messageBean.setNotificationId(notesId);
								messageBean.setCreatedDTTM(notesBean
										.getCreatedDTTM());
								Toast.makeText(mContext, "Notes Saved Succesfully",
										Toast.LENGTH_LONG).show();
								messageList.set(position,
										messageBean);
								dialog.dismiss();

							}

							
							if ((reminderDate.equals("null"))
									&& (remiderTime.equals("null"))) {
								// Do Nothing
							} else {
								// The date array is read as day, month, year, and the time array
								// as hour of day and minute. The month is 1-based text, so 1 is
								// subtracted for Calendar.
								String activityReminderDate[] = Utility
										.getDateSpecificArray(reminderDate);
								String activityReminderTime[] = Utility
										.getTimeSpecificArray(remiderTime);

								// setting reminders
								Intent intent = new Intent(
										mContext,
										ActivityBroadcast.class);
								intent.putExtra("ActivityId", notesId);

								// The request code is the note id, so setting the alarm again for
								// the same note replaces its earlier alarm through the equal
								// PendingIntent.
								PendingIntent sender = PendingIntent
										.getBroadcast(mContext,
												notesId, intent, 0);
								Calendar receivedDate = Calendar
										.getInstance();
								receivedDate.setTimeInMillis(System
										.currentTimeMillis());
								// clear() zeroes every field first, so the alarm fires at second 0
								// of the chosen minute.
								receivedDate.clear();
								receivedDate.set(
										Calendar.YEAR,
										Integer.parseInt(activityReminderDate[2]));
								receivedDate
										.set(Calendar.MONTH,
												Integer.parseInt(activityReminderDate[1]) - 1);
								receivedDate.set(Calendar.DAY_OF_MONTH,
										Integer.parseInt(activityReminderDate[0]));
								receivedDate.set(Calendar.HOUR_OF_DAY,
										Integer.parseInt(activityReminderTime[0]));
								receivedDate.set(Calendar.MINUTE,
										Integer.parseInt(activityReminderTime[1]));
								AlarmManager alarmManager = (AlarmManager) mContext
										.getSystemService(Context.ALARM_SERVICE);
								alarmManager
										.set(AlarmManager.RTC_WAKEUP,
												receivedDate
														.getTimeInMillis(),
												sender);

							}
							dialog.dismiss();
						} else {
							Toast.makeText(mContext,
									"Sorry ! Something went wrong",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

				backButton.setOnClickListener(new OnClickListener() {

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
	 * Stores the picked date and writes it to the shared date button through updateDisplay.
	 */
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
	 * Turns the 24-hour pick into a 12-hour value plus an AM or PM marker. For example, hourOfDay
	 * 15 is set as HOUR 15 on a lenient Calendar, which reads back as HOUR 3, and 15 >= 12 gives
	 * PM, so the button shows "3:mm PM".
	 */
	TimePickerDialog.OnTimeSetListener onStartTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR, hourOfDay);
			cal.set(Calendar.MINUTE, minute);

			pHours = cal.get(Calendar.HOUR);
			pMin = cal.get(Calendar.MINUTE);
			if (hourOfDay < 12) {
				am_pm = Calendar.AM;
			} else {
				am_pm = Calendar.PM;
			}

			updateTimeDisplay();

		}

	};

	/**
	 * Writes the date as day-month-year with the month made 1-based. For example, day 7 with
	 * monthOfYear 0 shows as "7-1-" followed by the year.
	 */
	private void updateDisplay() {

		setDate = ((TopSchoolAppContext) mContext.getApplicationContext())
				.getReminderButton();
		setDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(pDay).append("-").append(pMonth + 1).append("-")
				.append(pYear) + "");
	}

	/**
	 * Writes hour, minute and AM/PM. The minute is not zero-padded, so minute 5 shows as "3:5 PM".
	 */
	private void updateTimeDisplay() {

		setTime = ((TopSchoolAppContext) mContext.getApplicationContext())
				.getReminderTimeButton();
		String temp = "AM";
		if (am_pm == Calendar.PM)
			temp = "PM";
		setTime.setText(new StringBuilder().append(pHours).append(":")
				.append(pMin).append(" " + temp) + "");
	}

	/**
	 * Compares canonical paths, so "." and ".." parts are resolved before the check. A name that
	 * resolves to a path outside destination returns false, and an IOException also counts as
	 * outside.
	 */
	private boolean isInsideDestination(String name) {
		try {
			String base = new File(destination).getCanonicalPath();
			String target = new File(destination, name).getCanonicalPath();
			// The trailing separator means destination itself, or a sibling folder whose name only
			// starts with the same text, does not count as inside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void remove(MessageBean message) {
		messageList.remove(message);
		notifyDataSetChanged();
	}

	/**
	 * Removes by equals, records the delete through the DB helper, and redraws the list.
	 */
	public void delete_notifications(NotificationBean message) {
		messageList.remove(message);
		notificationhelper.updateDeleteStatusForNotification(message);
		notifyDataSetChanged();
	}

}
