/*
 * Handles Firebase Cloud Messaging data messages for the school app. Each message is matched to a
 * stored student by its user_id or receiver_id. If a student matches, it writes per-user flag
 * records into the configuration store according to msg_type, then stores the message in the
 * notification table or the feedback table and posts a system notification. Control runs
 * onMessageReceived → saveNotification or saveFeedback → sendNotification or
 * sendFeedbackNotification → the builder methods. Those later steps read instance fields filled by
 * earlier ones (notificationbean, feedbackBean, configHelper, configBeanForSchool, iconList), so
 * the call order must be kept. Per-group notification counts are kept in the application context
 * and mirrored in static fields.
 */
package com.eldator.topschool.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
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
 * Service invoked by the Firebase messaging library for each incoming message; its fields carry
 * data between the steps of handling one message rather than between messages.
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Set by saveNotification and read through the field, not a parameter, by createNotification,
     * updateNotification and getDialogPendingIntent, so those must run only after saveNotification
     * has filled it.
     */
    NotificationBean notificationbean;
    NotificationDBHelper notificationhelper;
    /**
     * Per-group counts for announcements, homework and messages; a value of 1 means the next
     * notification of that group is built fresh. They are reloaded from TopSchoolAppContext before
     * use and written back after every increment, so the application context holds the running
     * value.
     */
    static int countAnnValue = 1, countHWValue = 1, countSMValue = 1;
    NotificationCompat.Builder builder;
    String userId;
    StudentBean studentBean;
    StudentDBHelper studentHelper;
    /**
     * Assigned in onMessageReceived and again in saveNotification; sendNotification,
     * sendFeedbackNotification and createNotification call it without re-creating it, so it must
     * already be set when they run.
     */
    ConfigHelper configHelper;
    /**
     * configBeanForSchool's value is the school name shown as the notification title; it is filled
     * in sendNotification or sendFeedbackNotification before any builder reads it.
     */
    ConfigBean configBean, configBeanForSchool;
    /**
     * Looked up in saveNotification only to build the analytics label.
     */
    ConfigBean schoolURLKey;

    FeedbackBean feedbackBean;
    FeedbackDBHelper feedbackDBHelper;
    private NotificationManager mNotificationManager;
    /**
     * Element 0 is always used as the large icon, so every path that fills this list appends the
     * default app icon when nothing else was found.
     */
    ArrayList<Bitmap> iconList = new ArrayList<Bitmap>();
    String schoolName = "";
    String strURLKey = "";

    /**
     * Channel id for API 26 and later; every builder posts to this one channel and re-registers it
     * on each call.
     */
    public static final String PRIMARY_CHANNEL = "default";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A fresh helper is created per message, and the feedback branch below relies on this
        // field instance rather than a local one.
        configBean = new ConfigBean();
        configHelper = new ConfigHelper(getApplicationContext());

        studentBean = new StudentBean();
        studentHelper = new StudentDBHelper(getApplicationContext());

        // Most message types address the student by user_id; when that key is absent the
        // receiver_id key is used, as feedback replies carry it.
        userId = remoteMessage.getData().get("user_id");
        if (userId == null) {
            studentBean = studentHelper.fetchRecordByUserId(remoteMessage.getData().get("receiver_id"));
        } else {
            studentBean = studentHelper.fetchRecordByUserId(remoteMessage.getData().get("user_id"));
        }
        // Messages for a user with no local student record are dropped: nothing is stored or
        // shown. fetchRecordByUserId must return a bean, possibly empty, rather than null, because
        // getUser_id is called on it directly.
        if (studentBean.getUser_id() != null) {
            // Absence branch: stores the reformatted absence date as a record under property type
            // "<user_id>_" + ABSENT_RECORDS, then sets a "new absent records" flag to "true".
            // Because saveNotification sits inside the same try, a failure while converting the
            // date means the message is neither stored nor shown.
            if (Constants.ABSENT_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                try {
                    String date = remoteMessage.getData().get("absentDate");
                    ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
                    ConfigBean configbean = new ConfigBean();
                    configbean.setProperty(Utility.changeDateFormat(date));
                    // The date itself is the property of this record, and the value is a single
                    // space.
                    configbean.setValue(" ");
                    configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.ABSENT_RECORDS);
                    configHelper.addConfiguration(configbean);

                    // Flag record whose property and property type use the same key, e.g. user_id
                    // "42" gives "42_" + NEW_ABSENT_RECORDS for both.
                    ConfigBean configbean_absent_records = new ConfigBean();
                    configbean_absent_records.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.NEW_ABSENT_RECORDS);
                    configbean_absent_records.setValue("true");
                    configbean_absent_records.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.NEW_ABSENT_RECORDS);
                    configHelper.addConfiguration(configbean_absent_records);
                    saveNotification(remoteMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //gallery update notification
            else if (Constants.GCM_GALLERY_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);
                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_GALLERY_UPDATE);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_GALLERY_UPDATE);
                configHelper.addConfiguration(configbean);
                saveNotification(remoteMessage);
            }
            //feedback notification
            else if (Constants.FEEDBACK_REPLY_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                configbean.setProperty(remoteMessage.getData().get("receiver_id") + "_" + Constants.NEW_FEEDBACK_MSG);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("receiver_id") + "_" + Constants.NEW_FEEDBACK_MSG);
                configHelper.addConfiguration(configbean);
                saveFeedback(remoteMessage);
            }
            //fees update notification
            else if (Constants.GCM_FEES_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);

                ConfigBean configBean = new ConfigBean();
                configBean = configHelper.fetchRecordsByProprtyType(remoteMessage.getData().get("user_id") + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                String academicyr = configBean.getValue();

                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + remoteMessage.getData().get("acad_id") + "_" + Constants.CALL_FEES_UPDATE);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + remoteMessage.getData().get("acad_id") + "_" + Constants.CALL_FEES_UPDATE);
                configHelper.addConfiguration(configbean);
                saveNotification(remoteMessage);
            }
            //timetable update notification
            else if (Constants.GCM_TIMETABLE_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);
                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_TIMETABLE_UPDATE);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_TIMETABLE_UPDATE);
                configHelper.addConfiguration(configbean);
                saveNotification(remoteMessage);
            }
            //profile pic update notification
            else if (Constants.PROFILE_PIC_UPDATE.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);
                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_PROFILE_PIC_UPDATE);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_PROFILE_PIC_UPDATE);
                configHelper.addConfiguration(configbean);

                // update profile pic in table
                StudentDBHelper studentHelper = new StudentDBHelper(this);
                // This bean carries only the user id and the new avatar, which is all
                // updateProfilePicFromNotification is given.
                StudentBean studentBean = new StudentBean();
                studentBean.setUser_id(remoteMessage.getData().get("user_id"));
                String profilepic = remoteMessage.getData().get("file_attach");
                studentBean.setStudentAvtar(profilepic);
                studentHelper.updateProfilePicFromNotification(studentBean);
                saveNotification(remoteMessage);
            }
            // Saving GCM notifications for Class test
            else if (Constants.CLASS_TEST_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);
                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.CLASS_TEST_NOTIFICATION);
                configbean.setValue("true");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.CLASS_TEST_NOTIFICATION);
                configHelper.addConfiguration(configbean);
                saveNotification(remoteMessage);
            }
            //Saving GCM notifications for block user
            else if (Constants.GCM_BLOCK_USER_NOTIFICATION.equals(remoteMessage.getData().get("msg_type"))) {
                ConfigBean configbean = new ConfigBean();
                ConfigHelper configHelper = new ConfigHelper(this);
                configbean.setProperty(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_BLOCK_STUDENT);
                // Block flag stores "1" instead of the "true" used by the other flags, so readers
                // of CALL_BLOCK_STUDENT must compare against "1".
                configbean.setValue("1");
                configbean.setPropertyType(remoteMessage.getData().get("user_id") + "_" + Constants.CALL_BLOCK_STUDENT);
                configHelper.addConfiguration(configbean);
                saveNotification(remoteMessage);
            } else {
                saveNotification(remoteMessage);
            }
        }
    }

    /**
     * Builds a NotificationBean from the payload and inserts it, then overwrites its receivedDTTM
     * with the new row id. It then sends an analytics event and shows the notification unless the
     * user has switched display off. All of this runs in one try, so a failure after the insert
     * leaves the row saved with nothing shown.
     */
    private void saveNotification(RemoteMessage remoteMessage) {
        try {

            notificationbean = new NotificationBean();
            notificationbean.setNotificationDetails(remoteMessage.getData().get("msg"));
            // The stored title wraps the payload's title between a fixed prefix and "
            // Notification".
            notificationbean.setNotificationTitle("Topschool " + remoteMessage.getData().get("title") + " Notification");
            // createdDate is converted to the app's date-time display format before being stored.
            String temp = Utility.getDateAndTimeformat(remoteMessage.getData().get("createdDate"));
            notificationbean.setCreatedDTTM(temp);
            notificationbean.setNotificationType(remoteMessage.getData().get("type"));
            notificationbean.setUserId(remoteMessage.getData().get("user_id"));
            String file_url = "";
            try {
                file_url = remoteMessage.getData().get("file_attach");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or empty attachment is stored as "0", which marks "no attachment" in the
            // table.
            if (file_url != null && !file_url.equals("")) {
                notificationbean.setFile_attach(file_url);
            } else {
                notificationbean.setFile_attach("0");
            }
            try {
                // Every stored notification gets isRead 1, and receivedDTTM briefly holds the
                // payload id until it is replaced below.
                notificationbean.setIsRead(1);
                notificationbean.setReceivedDTTM(remoteMessage.getData().get("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            notificationhelper = new NotificationDBHelper(getApplicationContext());

            //add notification to db
            int id = notificationhelper.addNotification(notificationbean); //notification id

            // store the notification id in receivedDTTM
            NotificationBean updateNotificaitonbean = new NotificationBean();
            // The update bean carries only the new row id, which becomes receivedDTTM as text;
            // e.g. row id 15 stores "15".
            updateNotificaitonbean.setNotificationId(id);
            updateNotificaitonbean.setReceivedDTTM(String.valueOf(id));
            notificationhelper.updateNotificationIdInReceivedDTTM(updateNotificaitonbean);

            String userId = remoteMessage.getData().get("user_id");
            String type = remoteMessage.getData().get("type");

            Utility.getSchoolnameByUserId(getApplicationContext(), userId);
            configHelper = new ConfigHelper(getApplicationContext());
            // The school URL key for this user names the analytics label; e.g. key "abc" and type
            // "HW" give "abc_Push Notificaiton TypeHW", with no separator before the type.
            schoolURLKey = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
            strURLKey = schoolURLKey.getValue();

            Utility.sendAnalytics(getApplicationContext(), "Notification Received", strURLKey + "_Push Notificaiton Type" + type, "On Notification Received", "View");

            configBean = new ConfigBean();
            // Display switch: an unset value counts as "true", and only the exact text "true"
            // posts a notification, so any other value stores the message silently. Sound is
            // controlled separately by MUTE_NOTIFICATION in the builders.
            configBean = configHelper.fetchRecordsByProprtyType(remoteMessage.getData().get("user_id") + "_" + Constants.MUTE_SHOW_NOTIFICATION);
            String mute = configBean.getValue();
            if (mute == null)
                mute = "true";//default show notification
            if (mute.equals("true")) {
                sendNotification(notificationbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the feedback payload into the feedbackBean field, which createFeedbackNotification
     * and getDialogFeedbackPendingIntent read later, updates the feedback table and shows a
     * notification. There is no exception handling here, so a failure propagates out of
     * onMessageReceived.
     */
    private void saveFeedback(RemoteMessage remoteMessage) {
        feedbackBean = new FeedbackBean();
        feedbackBean.setFeedback_id(remoteMessage.getData().get("feedback_id"));
        feedbackBean.setFeedback_user_id(remoteMessage.getData().get("userid"));
        feedbackBean.setFeedback_createdDate(remoteMessage.getData().get("date"));
        feedbackBean.setFeedback_feedback_to(remoteMessage.getData().get("to_whom"));
        feedbackBean.setFeedback_receiver_id(remoteMessage.getData().get("receiver_id"));
        feedbackBean.setFeedback_feedback_reply(remoteMessage.getData().get("reply"));
        feedbackBean.setFeedback_subject(remoteMessage.getData().get("subject"));
        feedbackBean.setFeedback_feedback_message(remoteMessage.getData().get("feedback"));
        feedbackBean.setFeedback_feedback_name(remoteMessage.getData().get("name"));
        feedbackBean.setFeedback_feedback_read_by(remoteMessage.getData().get("read_by"));
        feedbackBean.setFeedback_feedback_reply_to(remoteMessage.getData().get("reply_to"));

        feedbackDBHelper = new FeedbackDBHelper(getApplicationContext());
        feedbackDBHelper.updateFeedback(feedbackBean);
        sendFeedbackNotification(feedbackBean);
    }

    /**
     * Posts a stored notification. It builds the tap intent to Main, resolves the school name and
     * icon for the user, picks a group by notification type, and either creates a fresh
     * notification or updates the group's running count. On the pre-API-26 path the result is
     * posted under the group's drawable id, so each group keeps one entry that later messages
     * replace.
     */
    private void sendNotification(NotificationBean notificationbean) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The application context holds the authoritative counts; the statics are refreshed from
        // it here and written back after each increment below.
        countAnnValue = ((TopSchoolAppContext) getApplicationContext()).getCountAnnValue();
        countHWValue = ((TopSchoolAppContext) getApplicationContext()).getCountHWValue();
        countSMValue = ((TopSchoolAppContext) getApplicationContext()).getCountSMValue();

        // The id from NotificationID is used as the PendingIntent request code.
        NotificationID no = new NotificationID();
        int notifciationId = no.getID();
        String notificationType = notificationbean.getNotificationType();

        // Main receives the user id, a GCM marker and the notification type, which tell it this
        // launch came from a push message.
        Intent i = new Intent(getApplicationContext(), Main.class);
        i.putExtra("USER_ID", notificationbean.getUserId());
        i.putExtra("FROM_GCM", "GCM_MESSAGE");
        i.putExtra("NotificationType", notificationType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, notifciationId, i, 0);
        NotificationCompat.Builder mBuilder = null;
        int idToUpdate = 0;
        try {
            // Reverse lookup: the config record whose property is the user id holds the user name
            // in its property type, and that name keys the SCHOOL_AND_USERNAME record with the
            // school name.
            ConfigBean userNameBean = configHelper.fetchRecordsByProperty(notificationbean.getUserId());
            String userName = userNameBean.getPropertyType();
            configBeanForSchool = configHelper.fetchRecordsByProprtyType(userName + "_" + Constants.SCHOOL_AND_USERNAME);
            // A stored text "null" is replaced with the default school name from resources.
            if (configBeanForSchool.getValue().equals("null") || configBeanForSchool.getValue() == null) {
                configBeanForSchool.setValue(getResources().getString(R.string.school_name));
            }
            String fName = userName + " School Icon";
            // School icons are read from storage under the name "<userName> School Icon"; when
            // none is found the app icon is added so iconList.get(0) has an element.
            iconList = Utility.getFromSdcard(fName, notificationbean.getUserId());
            if (iconList.size() == 0) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.topschool_app_icon);
                iconList.add(icon);
            }
        } catch (Exception e) {
            // On any lookup failure the app icon is appended to keep element 0 available for the
            // builders.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.topschool_app_icon);
            iconList.add(icon);
        }

        // Homework and teacher homework share one group. A count above 1 means an earlier one was
        // counted, so the running count is shown; e.g. count 1 creates a fresh notification and
        // becomes 2, and the next message calls updateNotification with 2 and stores 3.
        if (Constants.MENU_HOMEWORK.equals(notificationbean.getNotificationType()) || Constants.TEACHERS_HOMEWORK.equals(notificationbean.getNotificationType())) {
            int imgVal = R.drawable.homework_icon;
            idToUpdate = imgVal;
            if (countHWValue > 1) {
                mBuilder = updateNotification(imgVal, countHWValue);
                countHWValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountHWValue(countHWValue);
            } else {
                mBuilder = createNotification(imgVal);
                countHWValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountHWValue(countHWValue);
            }
        } else if (Constants.MENU_ANNOUNCEMENTS.equals(notificationbean.getNotificationType())) {
            // Announcements use their own counter and icon; the drawable id doubles as the
            // notification id for the group.
            int imgVal = R.drawable.announcement_icon;
            idToUpdate = imgVal;
            if (countAnnValue > 1) {
                mBuilder = updateNotification(imgVal, countAnnValue);
                countAnnValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountAnnValue(countAnnValue);
            } else {
                mBuilder = createNotification(imgVal);
                countAnnValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountAnnValue(countAnnValue);
            }
        } else if (Constants.MENU_MESSAGES.equals(notificationbean.getNotificationType()) || Constants.MENU_CUSTOM_GROUP.equals(notificationbean.getNotificationType())) {
            int imgVal = R.drawable.message_icon;
            idToUpdate = imgVal;
            if (countSMValue > 1) {
                mBuilder = updateNotification(imgVal, countSMValue);
                countSMValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountSMValue(countSMValue);
            } else {
                mBuilder = createNotification(imgVal);
                countSMValue++;
                ((TopSchoolAppContext) getApplicationContext()).setCountSMValue(countSMValue);
            }
        } else {
            // Other types use no counter and always build fresh. They share message_icon as their
            // id, so they replace the messages group's notification and are replaced by it in
            // turn.
            int imgVal = R.drawable.message_icon;
            idToUpdate = imgVal;
            mBuilder = createNotification(imgVal);
        }

        // The builder is null on API 26 and later, where the builder methods post by themselves,
        // and also when the stored mute value is neither "true" nor "false"; in both cases nothing
        // is posted here.
        if (mBuilder != null) {
            mBuilder.setContentIntent(intent);
            mNotificationManager.notify(idToUpdate, mBuilder.build());
        }
    }

    /**
     * Posts the notification for a feedback reply addressed to receiver_id. The user name comes
     * from Utility instead of the config reverse lookup, and on failure the default school name
     * and app icon are used. Below API 26 it is posted under the NotificationID id instead of a
     * group id, so it does not replace the message groups.
     */
    private void sendFeedbackNotification(FeedbackBean feedbackbean) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationID no = new NotificationID();
        int notifciationId = no.getID();

        Intent i = new Intent(getApplicationContext(), Main.class);
        i.putExtra("USER_ID", feedbackbean.getFeedback_receiver_id());
        i.putExtra("FROM_FEEDBACK", "GCM_FEEDBACK_MESSAGE");
        // SINGLE_TOP lets an already visible Main receive this intent instead of a new copy being
        // stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, notifciationId, i, 0);
        NotificationCompat.Builder mBuilder = null;

        try {
            String userName = Utility.getUserNameFromUserid(getApplicationContext(), feedbackbean.getFeedback_receiver_id());
            // Uses the configHelper field created in onMessageReceived; this method must not run
            // before that assignment.
            configBeanForSchool = configHelper.fetchRecordsByProprtyType(userName + "_" + Constants.SCHOOL_AND_USERNAME);
            if (configBeanForSchool.getValue().equals("null") || configBeanForSchool.getValue() == null) {
                configBeanForSchool.setValue(getResources().getString(R.string.school_name));
            }

            String fName = userName + " School Icon";
            iconList = Utility.getFromSdcard(fName, feedbackbean.getFeedback_receiver_id());
            if (iconList.size() == 0) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.topschool_app_icon);
                iconList.add(icon);
            }
        } catch (Exception e) {
            // The catch branch replaces configBeanForSchool entirely, so the builder never reads a
            // school name left from a previous message.
            configBeanForSchool = new ConfigBean();
            configBeanForSchool.setValue(getResources().getString(R.string.school_name));
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.topschool_app_icon);
            iconList.add(icon);
        }

        int imgVal = R.drawable.message_icon;

        //feedback uses a single notification
        mBuilder = createFeedbackNotification(imgVal);
        if (mBuilder != null) {
            mBuilder.setContentIntent(intent);
            mNotificationManager.notify(notifciationId, mBuilder.build());
        }
    }

    /**
     * Rebuilds the same tap intent as sendNotification from the notificationbean field; it is the
     * content intent of the API 26+ notifications built by createNotification and
     * updateNotification.
     */
    private PendingIntent getDialogPendingIntent(String notificationtitle, String notificationDeatils) {
        countAnnValue = ((TopSchoolAppContext) getApplicationContext()).getCountAnnValue();
        countHWValue = ((TopSchoolAppContext) getApplicationContext()).getCountHWValue();
        countSMValue = ((TopSchoolAppContext) getApplicationContext()).getCountSMValue();

        NotificationID no = new NotificationID();
        int notifciationId = no.getID();
        String notificationType = notificationbean.getNotificationType();
        Intent i = new Intent(getApplicationContext(), Main.class);
        i.putExtra("USER_ID", notificationbean.getUserId());
        i.putExtra("FROM_GCM", "GCM_MESSAGE");
        i.putExtra("NotificationType", notificationType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, notifciationId, i, 0);
        return intent;
    }

    /**
     * Below API 26, returns a builder for sendNotification to post. On API 26 and later it posts
     * the notification itself under imageId and returns null. The pre-26 sound choice follows the
     * user's MUTE_NOTIFICATION value: "false" is silent, and "true" or unset plays the sound and
     * vibrates. Any other value returns null and shows nothing.
     */
    public NotificationCompat.Builder createNotification(int imageId) {
        NotificationCompat.Builder builder = null;

        Uri defaultSoundUri = Uri.parse("android.resource://com.eldator.topschool/2131230720");

        configBean = new ConfigBean();
        // Per-user sound setting, distinct from the MUTE_SHOW_NOTIFICATION display switch checked
        // in saveNotification.
        configBean = configHelper.fetchRecordsByProprtyType(notificationbean.getUserId() + "_" + Constants.MUTE_NOTIFICATION);
        String mute = configBean.getValue();
        if (mute == null)
            mute = "true";//default show notification

        // On API 26 and later the mute value is not consulted; sound and vibration come from the
        // channel settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //show notification on screen
            Notification noti = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setLargeIcon(iconList.get(0))
                    .setSmallIcon(imageId)
                    .setContentIntent(getDialogPendingIntent(configBeanForSchool.getValue() + " Message", "intent"))
                    .setContentTitle(configBeanForSchool.getValue() + " Message")
                    .setContentText(notificationbean.getNotificationDetails())
                    .setAutoCancel(true)
                    .build();

            // Configure the notification channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Registering an existing channel id again does not change its importance, so these
            // settings take full effect only when the channel is first created.
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "TopSchool", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Alternating wait and vibrate durations in milliseconds, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(notificationChannel);


            // Posting under the drawable id matches the id sendNotification uses for the group, so
            // the group's previous entry is replaced.
            if (noti != null)
                mNotificationManager.notify(imageId, noti);

        } else {
            // Silent variant: same content without sound or the explicit vibration.
            if (mute.equals("false")) {
                builder = new NotificationCompat.Builder(this)
                        .setLargeIcon(iconList.get(0))
                        .setSmallIcon(imageId)
                        .setContentTitle(configBeanForSchool.getValue() + " Message")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationbean.getNotificationDetails()))
                        .setAutoCancel(true)
                        .setContentText(notificationbean.getNotificationDetails());
            }
            else if (mute.equals("true")) {
                //plays sound & vibrate
                builder = new NotificationCompat.Builder(this)
                        .setLargeIcon(iconList.get(0))
                        .setSmallIcon(imageId)
                        .setContentTitle(configBeanForSchool.getValue() + " Message")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationbean.getNotificationDetails()))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentText(notificationbean.getNotificationDetails());
                // Vibrates for 2000 ms directly, in addition to the sound set on the builder.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(2000);
            }
        }
        return builder;
    }


    /**
     * Same as createNotification, except that the pre-API-26 content text shows the group's
     * running count; e.g. count 3 reads "3 New Toschool Messages Received", while the expanded
     * text still holds the full details. Neither variant vibrates explicitly, and the count does
     * not appear in the API 26+ notification.
     */
    public NotificationCompat.Builder updateNotification(int imageId, int count) {

        NotificationCompat.Builder builder = null;

        Uri defaultSoundUri = Uri.parse("android.resource://com.eldator.topschool/2131230720");

        configBean = new ConfigBean();
        configBean = configHelper.fetchRecordsByProprtyType(notificationbean.getUserId() + "_" + Constants.MUTE_NOTIFICATION);
        String mute = configBean.getValue();
        if (mute == null)
            mute = "true";//default show notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification noti = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setLargeIcon(iconList.get(0))
                    .setSmallIcon(imageId)
                    .setContentIntent(getDialogPendingIntent(configBeanForSchool.getValue() + " Message", "intent"))
                    .setContentTitle(configBeanForSchool.getValue() + " Message")
                    .setContentText(notificationbean.getNotificationDetails())
                    .setAutoCancel(true)
                    .build();

            // Configure the notification channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "TopSchool", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(notificationChannel);


            if (noti != null)
                mNotificationManager.notify(imageId, noti);
        } else {
            if (mute.equals("false")) {
                builder = new NotificationCompat.Builder(this)
                        .setLargeIcon(iconList.get(0))
                        .setSmallIcon(imageId)
                        .setContentTitle(configBeanForSchool.getValue() + " Message")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationbean.getNotificationDetails()))
                        .setAutoCancel(true)
                        .setContentText(count + " New Toschool Messages Received");
            }
            else if (mute.equals("true")) {
                builder = new NotificationCompat.Builder(this)
                        .setLargeIcon(iconList.get(0))
                        .setSmallIcon(imageId)
                        .setContentTitle(configBeanForSchool.getValue() + " Message")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationbean.getNotificationDetails()))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentText(count + " New Toschool Messages Received");
            }
        }
        return builder;
    }

    /**
     * Tap intent for feedback notifications on API 26 and later. It reads the feedbackBean field,
     * so saveFeedback must have run first, and unlike sendFeedbackNotification's intent it also
     * passes the feedback notification type.
     */
    private PendingIntent getDialogFeedbackPendingIntent(String notificationtitle, String notificationDeatils) {
        NotificationID no = new NotificationID();
        int notifciationId = no.getID();
        String notificationType = Constants.FEEDBACK_REPLY_NOTIFICATION;
        Intent i = new Intent(getApplicationContext(), Main.class);
        i.putExtra("USER_ID", feedbackBean.getFeedback_receiver_id());
        i.putExtra("FROM_FEEDBACK", "GCM_FEEDBACK_MESSAGE");
        i.putExtra("NotificationType", notificationType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, notifciationId, i, 0);
        return intent;
    }


    /**
     * Feedback notifications ignore the mute settings. On API 26 and later it posts under imageId
     * itself and returns null. Below that it returns a builder whose title ends in " Feedback",
     * whose expanded text is the subject and whose content text is the message, always with sound.
     */
    public NotificationCompat.Builder createFeedbackNotification(int imageId) {
        NotificationCompat.Builder builder = null;

        Uri defaultSoundUri = Uri.parse("android.resource://com.eldator.topschool/2131230720");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification noti = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setLargeIcon(iconList.get(0))
                    .setSmallIcon(imageId)
                    .setContentIntent(getDialogFeedbackPendingIntent(configBeanForSchool.getValue() + " Message", "intent"))
                    .setContentTitle(configBeanForSchool.getValue() + " Message")
                    .setContentText(feedbackBean.getFeedback_feedback_message())
                    .setAutoCancel(true)
                    .build();

            // Configure the notification channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "TopSchool", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(notificationChannel);


            if (noti != null)
                mNotificationManager.notify(imageId, noti);
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setLargeIcon(iconList.get(0))
                    .setSmallIcon(imageId)
                    .setContentTitle(configBeanForSchool.getValue() + " Feedback")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(feedbackBean.getFeedback_subject()))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentText(feedbackBean.getFeedback_feedback_message());
        }
        return builder;
    }

    /**
     * On CALL_STATE_IDLE it vibrates for 2000 ms through the enclosing service's vibrator, and it
     * ignores every other call state; as an inner class it needs a service instance to be created.
     */
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state,
                                       String incomingNumber) {
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:
                    //when Idle i.e no call
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(2000);
                    break;


            }
        }
    }

}
