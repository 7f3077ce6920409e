/*
 * Handles incoming Google Cloud Messaging pushes on the IntentService worker thread.
 * onHandleIntent finds the addressed local student record, stores the ads setting the first time,
 * then uses msg_type to write per-user flag rows through ConfigHelper. It then passes the push to
 * saveNotification, or to saveFeedback for feedback replies. saveNotification stores the message,
 * sends an analytics event and may call sendNotification; saveFeedback stores the reply and calls
 * sendFeedbackNotification. Both senders put the school name and large icon into the shared fields
 * configBeanForSchool and iconList, which the builder methods read, so those fields must be filled
 * first, along with notificationbean or feedbackBean.
 */
package com.eldator.topschool.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.utility.Utility;

import java.util.ArrayList;

/**
 * Instance fields carry state between the steps of one push: the save methods fill the beans, the
 * send methods resolve the school name and icons, and the builder methods read all of them.
 */
public class GCMIntentService extends IntentService {

	public static final String TAG = "GCMNotificationIntentService";
	private NotificationManager mNotificationManager;
	/**
	 * Filled by saveNotification and read by createNotification and updateNotification for the
	 * user id and message text, so those builders only work after a save.
	 */
	NotificationBean notificationbean;
	NotificationDBHelper notificationhelper;
	ConfigHelper configHelper;
	ConfigBean configBean;
	ConfigBean configBeanForSchool;
	NotificationCompat.Builder builder;
	StudentBean studentBean;
	StudentDBHelper studentHelper;
	FeedbackBean feedbackBean;
	FeedbackDBHelper feedbackDBHelper;

	/**
	 * Per-kind counters for grouped notifications. sendNotification reloads all three from
	 * TopSchoolAppContext before use and writes each back after incrementing, so the application
	 * context holds the values that count.
	 */
	static int countHWValue = 1;
	static int countSMValue = 1;
	static int countAnnValue = 1;

	ConfigBean schoolURLKey;

	/**
	 * Large-icon bitmaps. Every builder takes element 0, so the send methods make sure the list
	 * has at least one bitmap before building.
	 */
	ArrayList<Bitmap> iconList = new ArrayList<Bitmap>();
	String schoolName = "";
	String strURLKey = "";

	/**
	 * The name given to IntentService only labels its worker thread.
	 */
	public GCMIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Runs once per queued intent on the worker thread, so the sleeps and database work here do
	 * not block the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		configBean = new ConfigBean();
		configHelper = new ConfigHelper(getApplicationContext());

		studentBean = new StudentBean();
		studentHelper = new StudentDBHelper(getApplicationContext());
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// Only data messages that carry extras are processed. Because the type must equal
		// MESSAGE_TYPE_MESSAGE, the send-error and deleted checks never decide the outcome. Any
		// other push goes straight to the release call at the end.
		if (!extras.isEmpty()
				&& !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)
				&& !GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)
				&& GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {

				// Pauses about three seconds, in one-second steps, before the database lookups. An
				// interrupt only cuts the current step short and the loop carries on.
				for (int i = 0; i < 3; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				// Feedback replies are addressed by receiver_id rather than user_id, so the
				// student record is looked up by whichever key is present. That record decides
				// below whether anything is processed.
				if (intent.getExtras().getString("user_id") == null) {
					studentBean = studentHelper
							.fetchRecordByUserId(intent.getExtras().getString(
									"receiver_id"));
				} else {
					studentBean = studentHelper
							.fetchRecordByUserId(intent.getExtras().getString(
									"user_id"));
				}
				
				// Stores the ads display setting when none exists yet. The custom app id resource
				// decides the value: "0" stores "false" and any other id stores "true". This
				// happens even when the push is for no known user.
				String showAdsDisplayStatus = Utility
						.getAdsDisplayStatus(getApplicationContext());
				if (showAdsDisplayStatus == null) {
					String appId = getResources().getString(
							R.string.custome_app_id);

					if (appId.equals("0")) {
						configBean = new ConfigBean();
						configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
						configBean.setValue("false");
						configBean
								.setPropertyType(Constants.ADS_DISPLAY_STATUS);
						configHelper.addConfiguration(configBean);
					} else {
						configBean = new ConfigBean();
						configBean.setProperty(Constants.ADS_DISPLAY_STATUS);
						configBean.setValue("true");
						configBean
								.setPropertyType(Constants.ADS_DISPLAY_STATUS);
						configHelper.addConfiguration(configBean);
					}
				}
				// A null user id on the fetched record means the push targets no user on this
				// device. The push is then dropped without saving or showing anything.
				if (studentBean.getUser_id() != null) {
					// An absent push writes two rows. The first has the reformatted absentDate as
					// property under the type '<user_id>_ABSENT_RECORDS', so each absent day gets
					// its own row. The second is a '<user_id>_NEW_ABSENT_RECORDS' flag set to
					// "true". Any failure is printed and skips saveNotification.
					if (Constants.ABSENT_NOTIFICATION.equals(intent
							.getExtras().getString("msg_type"))) {
						try {
							String date = intent.getExtras().getString(
									"absentDate");
							// These local configHelper and configBean variables, like those in the
							// branches below, shadow the fields. The fields keep the instances
							// made at the top of the method.
							ConfigHelper configHelper = new ConfigHelper(
									getApplicationContext());
							ConfigBean configBean = new ConfigBean();
							configBean
									.setProperty(Utility.changeDateFormat(date));
							configBean.setValue(" ");
							configBean.setPropertyType(intent.getExtras()
									.getString("user_id")
									+ "_"
									+ Constants.ABSENT_RECORDS);
							configHelper.addConfiguration(configBean);
							ConfigBean configbean_absent_records = new ConfigBean();
							configbean_absent_records.setProperty(intent
									.getExtras().getString("user_id")
									+ "_"
									+ Constants.NEW_ABSENT_RECORDS);
							configbean_absent_records.setValue("true");
							configbean_absent_records.setPropertyType(intent
									.getExtras().getString("user_id")
									+ "_"
									+ Constants.NEW_ABSENT_RECORDS);
							configHelper
									.addConfiguration(configbean_absent_records);
							saveNotification(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (Constants.GCM_GALLERY_NOTIFICATION
							.equals(intent.getExtras().getString("msg_type"))) {
						// The remaining branches follow one pattern: a row whose property and type
						// are both '<user_id>_<constant>', with value "true", marks that content
						// for refresh; then the message is saved and possibly shown.
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_" + Constants.CALL_GALLERY_UPDATE);
						configBean.setValue("true");
						configBean.setPropertyType(intent.getExtras()
								.getString("user_id")
								+ "_"
								+ Constants.CALL_GALLERY_UPDATE);
						configHelper.addConfiguration(configBean);

						saveNotification(intent);

					} else if (Constants.FEEDBACK_REPLY_NOTIFICATION
							.equals(intent.getExtras().getString("msg_type"))) {

						// Keyed by receiver_id, like the record lookup above. It is handled by
						// saveFeedback instead of saveNotification, so it never goes into the
						// notification table.
						ConfigBean configbean_feedback = new ConfigBean();
						configbean_feedback.setProperty(intent.getExtras()
								.getString("receiver_id")
								+ "_" + Constants.NEW_FEEDBACK_MSG);
						configbean_feedback.setValue("true");
						configbean_feedback.setPropertyType(intent.getExtras()
								.getString("receiver_id")
								+ "_" + Constants.NEW_FEEDBACK_MSG);
						configHelper.addConfiguration(configbean_feedback);
						saveFeedback(intent);

					} else if (Constants.GCM_FEES_NOTIFICATION
							.equals(intent.getExtras().getString("msg_type"))) {
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						ConfigBean configBeanAcademicYearId = new ConfigBean();
						configBeanAcademicYearId = configHelper
								.fetchRecordsByProprtyType(intent.getExtras()
										.getString("user_id")
										+ "_"
										+ Constants.USER_CURRUNT_ACADEMIC_YEAR);
						String academicID = configBeanAcademicYearId
								.getValue();
						// The flag key also carries acad_id. For example, user 42 and year 7 give
						// '42_7_' followed by the fees constant, so each academic year is flagged
						// separately.
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_"
								+ intent.getExtras().getString("acad_id")
								+ "_" + Constants.CALL_FEES_UPDATE);
						configBean.setValue("true");
						configBean.setPropertyType(intent.getExtras()
								.getString("user_id")
								+ "_"
								+ intent.getExtras().getString("acad_id")
								+ "_" + Constants.CALL_FEES_UPDATE);
						configHelper.addConfiguration(configBean);
						saveNotification(intent);

					}

					else if (Constants.GCM_TIMETABLE_NOTIFICATION
							.equals(intent.getExtras().getString("msg_type"))) {
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_" + Constants.CALL_TIMETABLE_UPDATE);
						configBean.setValue("true");
						configBean.setPropertyType(intent.getExtras()
								.getString("user_id")
								+ "_"
								+ Constants.CALL_TIMETABLE_UPDATE);
						configHelper.addConfiguration(configBean);
						saveNotification(intent);

					}

					else if (Constants.PROFILE_PIC_UPDATE.equals(intent
							.getExtras().get("msg_type"))) {
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_" + Constants.CALL_PROFILE_PIC_UPDATE);
						configBean.setValue("true");
						configBean.setPropertyType(intent.getExtras()
								.getString("user_id")
								+ "_"
								+ Constants.CALL_PROFILE_PIC_UPDATE);
						configHelper.addConfiguration(configBean);
						// Besides setting the flag, this writes the picture reference from
						// file_attach straight into the stored student record.
						StudentDBHelper studentHelper = new StudentDBHelper(
								this);
						StudentBean studentBean = new StudentBean();
						studentBean.setUser_id(intent.getExtras().getString(
								"user_id"));
						String profilePic = intent.getExtras().getString(
								"file_attach");
						studentBean.setStudentAvtar(profilePic);

						studentHelper.updateProfilePicFromNotification(studentBean);
						saveNotification(intent);

					} else if (Constants.CLASS_TEST_NOTIFICATION
							.equals(intent.getExtras().get("msg_type"))) {
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_" + Constants.CLASS_TEST_NOTIFICATION);
						configBean.setValue("true");
						configBean.setPropertyType(intent.getExtras()
								.getString("user_id")
								+ "_"
								+ Constants.CLASS_TEST_NOTIFICATION);
						configHelper.addConfiguration(configBean);
						saveNotification(intent);
					} else if (Constants.GCM_BLOCK_USER_NOTIFICATION
							.equals(intent.getExtras().getString("msg_type"))) {
						ConfigBean configBean = new ConfigBean();
						ConfigHelper configHelper = new ConfigHelper(this);
						configBean.setProperty(intent.getExtras().getString(
								"user_id")
								+ "_" + Constants.CALL_BLOCK_STUDENT);
						// Unlike the other flags, blocking stores "1" rather than "true" as its
						// value.
						configBean.setValue("1");
						configBean
								.setPropertyType(intent.getExtras().getString(
										"user_id")
										+ "_"
										+ Constants.CALL_BLOCK_STUDENT);
						configHelper.addConfiguration(configBean);
						saveNotification(intent);

					} else {
						// Pushes with an unrecognised or missing msg_type are saved and possibly
						// shown without setting any flag.
						saveNotification(intent);
					}
				}
		}
		// Reached after every branch and after skipped or dropped pushes. It hands the intent back
		// to the receiver's completeWakefulIntent.
		GCMBroadcatReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Maps the push extras onto a NotificationBean, stores it, reports it to analytics and shows
	 * it unless the user has hidden notifications. The whole body sits in one try, so a failure at
	 * any step is printed and every later step, including the system notification, is skipped.
	 */
	private void saveNotification(Intent intent) {
		try {
			notificationbean = new NotificationBean();
			notificationbean.setNotificationDetails(intent.getExtras()
					.getString("msg"));
			notificationbean.setNotificationTitle("Topschool "
					+ intent.getExtras().getString("title") + " Notification");
			String temp = Utility.getDateAndTimeformat(intent.getExtras()
					.getString("createdDate"));
			notificationbean.setCreatedDTTM(temp);
			notificationbean.setNotificationType(intent.getExtras().getString(
					"type"));
			notificationbean.setUserId(intent.getExtras().getString("user_id"));
			String file_url = "";
			try {
				file_url = intent.getExtras().getString("file_attach");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// A missing or empty file_attach is stored as "0".
			if (file_url != null && !file_url.isEmpty()) {
				notificationbean.setFile_attach(file_url);
			} else {
				notificationbean.setFile_attach("0");
			}

			try {
				// The message is stored with the read value 1. receivedDTTM first takes the push's
				// 'id' extra and is replaced once the insert below returns the row id.
				notificationbean.setIsRead(1);
				notificationbean.setReceivedDTTM(intent.getExtras().getString(
						"id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			notificationhelper = new NotificationDBHelper(
					getApplicationContext());
			// addNotification returns the new row id, which is then written into receivedDTTM of
			// that same row. For example, row 15 ends up with receivedDTTM "15".
			int id = notificationhelper.addNotification(notificationbean);
			NotificationBean updateNotificaitonbean = new NotificationBean();
			updateNotificaitonbean.setNotificationId(id);
			updateNotificaitonbean.setReceivedDTTM(String.valueOf(id));
			notificationhelper
					.updateNotificationIdInReceivedDTTM(updateNotificaitonbean);

			// Send Analytics when Push Notification arrives
			String userId = intent.getExtras().getString("user_id");

			String type = intent.getExtras().getString("type");

			Utility.getSchoolnameByUserId(getApplicationContext(), userId);

			configHelper = new ConfigHelper(getApplicationContext());
			// The analytics label is the school URL key stored for this user, followed by the push
			// type.
			schoolURLKey = configHelper
					.fetchRecordsByProprtyType(userId + "_"
							+ Constants.SCHOOL_URL_KEY_INFO);
			strURLKey = schoolURLKey.getValue();
			Utility.sendAnalytics(getApplicationContext(),
					"Notification Received", strURLKey
							+ "_Push Notificaiton Type" + type, "On Notification Received", "View");

			// The notification is shown only when it is not muted for this user
			configBean = new ConfigBean();
			// Only the exact value "true" shows the notification. A missing value counts as
			// "true", so showing is the default. Any other value stores the message without
			// showing it.
			configBean = configHelper.fetchRecordsByProprtyType(intent
					.getExtras().getString("user_id")+ "_"+Constants.MUTE_SHOW_NOTIFICATION);

			String mute = configBean.getValue();
			if (mute == null) {
				mute = "true";
			}
			if (mute.equals("true")) {
				sendNotification(notificationbean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the reply extras into the feedbackBean field and passes it to
	 * FeedbackDBHelper.updateFeedback. The field must be set here because
	 * createFeedbackNotification reads the subject and message from it. The sender comes from the
	 * 'userid' extra, not 'user_id'.
	 */
	private void saveFeedback(Intent intent) {

		feedbackBean = new FeedbackBean();

		feedbackBean.setFeedback_id(intent.getExtras().getString("feedback_id"));// feedback_id
		feedbackBean.setFeedback_user_id(intent.getExtras().getString("userid"));
		feedbackBean.setFeedback_createdDate(intent.getExtras().getString(
				"date"));// date
		feedbackBean.setFeedback_feedback_to(intent.getExtras().getString(
				"to_whom"));// to_whom
		feedbackBean.setFeedback_receiver_id(intent.getExtras().getString(
				"receiver_id"));
		feedbackBean.setFeedback_feedback_reply(intent.getExtras().getString(
				"reply"));// reply
		feedbackBean.setFeedback_subject(intent.getExtras().getString("subject"));// subject
		feedbackBean.setFeedback_feedback_message(intent.getExtras().getString(
				"feedback"));// feedback
		feedbackBean.setFeedback_feedback_name(intent.getExtras().getString(
				"name"));
		feedbackBean.setFeedback_feedback_read_by(intent.getExtras().getString(
				"read_by"));// read_by
		feedbackBean.setFeedback_feedback_reply_to(intent.getExtras()
				.getString("reply_to"));// reply_to
		feedbackDBHelper = new FeedbackDBHelper(getApplicationContext());
		feedbackDBHelper.updateFeedback(feedbackBean);
		sendFeedbackNotification(feedbackBean);
	}

	/**
	 * Picks an icon and a builder for the notification type, attaches a tap intent that opens
	 * Main, and posts it. The icon resource id is used as the notification id, so a later push of
	 * the same kind replaces the earlier entry.
	 */
	private void sendNotification(NotificationBean notificationbean) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		countAnnValue = ((TopSchoolAppContext) getApplicationContext())
				.getCountAnnValue();
		countHWValue = ((TopSchoolAppContext) getApplicationContext())
				.getCountHWValue();
		countSMValue = ((TopSchoolAppContext) getApplicationContext())
				.getCountSMValue();

		NotificationID notificationId = new NotificationID();
		// Used as the PendingIntent request code. PendingIntents with different request codes are
		// not merged, so each keeps its own extras.
		int notifciationId = notificationId.getID();

		int imageId = 0;
		String notificationType = notificationbean.getNotificationType();
		// Main receives the user id, a GCM marker and the notification type. NEW_TASK is needed
		// because the intent is started from a service context, not an activity.
		Intent i = new Intent(getApplicationContext(), Main.class);
		i.putExtra("USER_ID", notificationbean.getUserId());
		i.putExtra("FROM_GCM", "GCM_MESSAGE");
		i.putExtra("NotificationType", notificationType);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				notifciationId, i, 0);

		NotificationCompat.Builder mBuilder = null;
		try {
			// The school name takes two lookups. The config row whose property is the user id
			// gives the user name in its property type, and '<userName>_SCHOOL_AND_USERNAME' then
			// gives the name. A null or "null" value falls back to the bundled school_name string.
			ConfigBean userNameBean = configHelper.fetchRecordsByProperty(notificationbean.getUserId());
			String userName = userNameBean.getPropertyType();
			configBeanForSchool = configHelper.fetchRecordsByProprtyType(userName
					+ "_" + Constants.SCHOOL_AND_USERNAME);
			if(configBeanForSchool.getValue()==null||configBeanForSchool.getValue().equals("null")){
				configBeanForSchool.setValue(getResources().getString(R.string.school_name));
			}
			// Icons are read from a per-user folder named '<userName> School Icon'. When the
			// folder yields nothing, or any step above throws, the bundled app icon is appended so
			// iconList.get(0) has a bitmap.
			String folderName = userName+" School Icon";
			iconList = Utility.getFromSdcard(folderName,notificationbean.getUserId());
			if(iconList.size()==0)
			{
				Bitmap icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.topschool_app_icon);
				iconList.add(icon);
			}
		} catch (Exception e) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.topschool_app_icon);
			iconList.add(icon);
		}

		if (Constants.MENU_HOMEWORK.equals(notificationbean
				.getNotificationType())
				|| Constants.TEACHERS_HOMEWORK.equals(notificationbean
						.getNotificationType())) {
			imageId = R.drawable.homework_icon;

			   // Example, with the application context holding 1: the first homework push uses
			   // createNotification with the full text and stores 2. The next push sees 2 > 1,
			   // uses updateNotification showing a count of 2, and stores 3.
			   if (countHWValue > 1) {
				mBuilder = updateNotification(imageId, countHWValue);
				countHWValue++;
				((TopSchoolAppContext) getApplicationContext())
				    .setCountHWValue(countHWValue);
			} else {

				mBuilder = createNotification(imageId);
				countHWValue++;
				((TopSchoolAppContext) getApplicationContext())
				    .setCountHWValue(countHWValue);
			}

		} else if (Constants.MENU_ANNOUNCEMENTS.equals(notificationbean
				.getNotificationType())) {

			// Announcements have their own counter and icon, so they are grouped apart from
			// homework and messages.
			imageId = R.drawable.announcement_icon;

			 if (countAnnValue > 1) {
				mBuilder = updateNotification(imageId, countAnnValue);
				countAnnValue++;
				((TopSchoolAppContext) getApplicationContext())
				    .setCountAnnValue(countAnnValue);
			} else {
				mBuilder = createNotification(imageId);
				countAnnValue++;
				((TopSchoolAppContext) getApplicationContext())
				    .setCountAnnValue(countAnnValue);
			}

		} else if (Constants.MENU_MESSAGES.equals(notificationbean
				.getNotificationType())
				|| Constants.MENU_CUSTOM_GROUP.equals(notificationbean
						.getNotificationType())) {
			// Messages and custom-group messages share one counter and one icon, and so one posted
			// entry.
			imageId = R.drawable.message_icon;

			 if (countSMValue > 1) {
				mBuilder = updateNotification(imageId, countSMValue);
				countSMValue++;
				((TopSchoolAppContext) getApplicationContext())
				    .setCountSMValue(countSMValue);
			} else {
				mBuilder = createNotification(imageId);
				countSMValue++;
				((TopSchoolAppContext) getApplicationContext())
				  	.setCountSMValue(countSMValue);
			}
		} else {
			// All other types use the message icon without touching any counter. They get a full
			// notification that posts under the same id as messages, replacing that entry.
			imageId = R.drawable.message_icon;
			mBuilder = createNotification(imageId);
		}
		mBuilder.setContentIntent(contentIntent);

		// A call-state listener is registered on every post. It vibrates when the phone reports
		// idle and then unregisters itself.
		PhoneCallListener phoneListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		mNotificationManager.notify(imageId, mBuilder.build());
	}

	/**
	 * Unlike sendNotification, this uses the NotificationID value as both request code and
	 * notification id, so feedback entries are neither grouped nor counted.
	 */
	private void sendFeedbackNotification(FeedbackBean feedbakBean) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationID notificationId = new NotificationID();
		int notifciationId = notificationId.getID();
		Intent i = new Intent(getApplicationContext(), Main.class);
		i.putExtra("USER_ID", feedbakBean.getFeedback_receiver_id());
		i.putExtra("FROM_FEEDBACK", "GCM_FEEDBACK_MESSAGE");
		// CLEAR_TOP with SINGLE_TOP reuses a Main already in the task and clears the activities
		// above it, rather than starting a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				notifciationId, i, 0);

		NotificationCompat.Builder mBuilder = null;
		int imageId = R.drawable.message_icon;
		try {
			// The user name is resolved from the receiver id. If this fails, the catch also resets
			// the school name to the bundled string, so the builder still has a title.
			String userName = Utility.getUserNameFromUserid(getApplicationContext(), feedbakBean.getFeedback_receiver_id());
			configBeanForSchool = configHelper.fetchRecordsByProprtyType(userName
					+ "_" + Constants.SCHOOL_AND_USERNAME);
			if(configBeanForSchool.getValue()==null||configBeanForSchool.getValue().equals("null")){
				configBeanForSchool.setValue(getResources().getString(R.string.school_name));
			}
			String folderName = userName+" School Icon";
			iconList = Utility.getFromSdcard(folderName,feedbakBean.getFeedback_receiver_id());
			if(iconList.size()==0)
			{
				Bitmap icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.topschool_app_icon);
				iconList.add(icon);
			}
		} catch (Exception e) {
			configBeanForSchool = new ConfigBean();
			configBeanForSchool.setValue(getResources().getString(R.string.school_name));
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.topschool_app_icon);
			iconList.add(icon);
		}

		mBuilder = createFeedbackNotification(imageId);

		mBuilder.setContentIntent(contentIntent);

		PhoneCallListener phoneListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		mNotificationManager.notify(notifciationId, mBuilder.build());
	}

	/**
	 * Builds the full-text notification for the first message of a kind. The per-user
	 * '<user_id>_MUTE_NOTIFICATION' value controls sound. A missing value counts as "true"; "true"
	 * adds the sound resource and registers another call listener; "false" builds a silent
	 * notification; any other value returns null.
	 */
	public NotificationCompat.Builder createNotification(int imageId) {
		NotificationCompat.Builder mBuilder = null;
		// The sound comes from a resource URI inside the app package.
		Uri path = Uri.parse("android.resource://com.eldator.topschool/2131230720");

		configBean = new ConfigBean();
		configBean = configHelper.fetchRecordsByProprtyType(notificationbean
				.getUserId()+ "_"+ Constants.MUTE_NOTIFICATION);

		String mute = configBean.getValue();
		if (mute == null) {
			mute = "true";
		}

		if (mute.equals("false")) {
			mBuilder = new NotificationCompat.Builder(this)
					.setLargeIcon(iconList.get(0))
					.setSmallIcon(imageId)
					.setContentTitle(configBeanForSchool.getValue() + " Message")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(notificationbean
											.getNotificationDetails()))
					.setAutoCancel(true)
					.setContentText(notificationbean.getNotificationDetails());

		} else if (mute.equals("true")) {

			mBuilder = new NotificationCompat.Builder(this)
					.setLargeIcon(iconList.get(0))
					.setSmallIcon(imageId)
					.setContentTitle(configBeanForSchool.getValue() + " Message")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(notificationbean
											.getNotificationDetails()))
					.setAutoCancel(true)
					.setSound(path)
					.setContentText(notificationbean.getNotificationDetails());

			PhoneCallListener phoneListener = new PhoneCallListener();
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

		}
		return mBuilder;

	}

	/**
	 * Uses the same mute lookup and title as createNotification. The collapsed text is the running
	 * count (count 4 gives "4 New ... Messages Received"), while the expanded text still shows the
	 * latest message. Unlike createNotification, it registers no call listener.
	 */
	public NotificationCompat.Builder updateNotification(int imageId,
			int count) {
		NotificationCompat.Builder mBuilder = null;
		Uri path = Uri.parse("android.resource://com.eldator.topschool/2131230720");

		configBean = new ConfigBean();
		configBean = configHelper.fetchRecordsByProprtyType(notificationbean
				.getUserId()+ "_"+Constants.MUTE_NOTIFICATION);

		String mute = configBean.getValue();
		if (mute == null) {
			mute = "true";
		}

		if (mute.equals("false")) {
			mBuilder = new NotificationCompat.Builder(this)
					.setLargeIcon(iconList.get(0))
					.setSmallIcon(imageId)
					.setContentTitle(configBeanForSchool.getValue() + " Message")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(notificationbean
											.getNotificationDetails()))
					.setAutoCancel(true)
					.setContentText(count + " New Toschool Messages Received");

		} else if (mute.equals("true")) {

			mBuilder = new NotificationCompat.Builder(this)
					.setLargeIcon(iconList.get(0))
					.setSmallIcon(imageId)
					.setContentTitle(configBeanForSchool.getValue() + " Message")
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(notificationbean
											.getNotificationDetails()))
					.setAutoCancel(true).setSound(path)
					.setContentText(count + " New Toschool Messages Received");

		}
		return mBuilder;

	}

	/**
	 * Vibrates for two seconds when the call state is idle, then stops listening. Each registered
	 * instance therefore vibrates at most once.
	 */
	class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (state == TelephonyManager.CALL_STATE_IDLE) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(2000);
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}
	}

	/**
	 * Always sets the sound resource and ignores the mute setting. It reads the subject and
	 * message from the feedbackBean field filled by saveFeedback, and titles the entry with the
	 * resolved school name plus " Feedback".
	 */
	public NotificationCompat.Builder createFeedbackNotification(int imageId) {

		NotificationCompat.Builder mBuilder = null;
		Uri path = Uri.parse("android.resource://com.eldator.topschool/2131230720");

		mBuilder = new NotificationCompat.Builder(this)
				.setLargeIcon(iconList.get(0))
				.setSmallIcon(imageId)
				.setContentTitle(configBeanForSchool.getValue() + " Feedback")
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(feedbackBean.getFeedback_subject()))
				.setAutoCancel(true)
				.setSound(path)
				.setContentText(feedbackBean.getFeedback_feedback_message());

		return mBuilder;

	}
}
