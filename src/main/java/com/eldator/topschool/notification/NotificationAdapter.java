/*
 * Stores and queries notification rows in the notifications table through the inherited mySqliteDB
 * handle, which must be open when these methods run. Most writes try an update on a matching key
 * first, and some insert a new row when nothing matched, so the same notification arriving twice
 * refreshes one row instead of adding another. Reads return Cursors over the same ten columns,
 * filtered by user, type, read flag or delete status.
 */
package com.eldator.topschool.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

public class NotificationAdapter extends TopSchoolDBAdapter {


	private static final String DATABASE_TABLE = "notifications";
	public static final String KEY_ID = "notificationId";
	public static final String KEY_NOTIFICATION_DETAILS = "notificationDetail";
	public static final String KEY_NOTIFICATION_TYPE = "notificationType";
	public static final String KEY_NOTIFICATION_TITLE = "notificationTitle";
	public static final String KEY_NOTIFICATION_CREATED_DTTM = "notificationCreatedDTTM";
	public static final String KEY_NOTIFICATION_RECEIVED_DTTM = "notificationReceivedDTTM";
	public static final String KEY_NOTIFICATION_USERID = "user_id";
	public static final String KEY_NOTIFICATION_IS_READ = "isreadFlag";
	public static final String KEY_NOTIFICATION_FILE_ATTACH = "file_attach";
	public static final String KEY_NOTIFICATION_DELETE_STATUS = "deleteStatus";

	public NotificationAdapter(Context context) {

	}
	
	/**
	 * Uses the received timestamp as the key. When a row with the same receivedDTTM exists, it is
	 * overwritten and 0 is returned; otherwise a new row is inserted and its row id is returned,
	 * or -1 when the insert fails. The id and deleteStatus are not written, so an update keeps the
	 * row's existing values for them.
	 */
	public int createNotification(NotificationBean notificationBean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOTIFICATION_DETAILS,
				notificationBean.getNotificationDetails());
		initialValues.put(KEY_NOTIFICATION_TYPE,
				notificationBean.getNotificationType());
		initialValues.put(KEY_NOTIFICATION_TITLE,
				notificationBean.getNotificationTitle());
		initialValues.put(KEY_NOTIFICATION_CREATED_DTTM,
				notificationBean.getCreatedDTTM());
		initialValues.put(KEY_NOTIFICATION_IS_READ,
				notificationBean.getIsRead());
		initialValues.put(KEY_NOTIFICATION_RECEIVED_DTTM,
				notificationBean.getReceivedDTTM());
		initialValues.put(KEY_NOTIFICATION_USERID, notificationBean.getUserId());
		initialValues.put(KEY_NOTIFICATION_FILE_ATTACH, notificationBean.getFile_attach());
		int notificationUpdated = mySqliteDB.update(DATABASE_TABLE,
				initialValues, KEY_NOTIFICATION_RECEIVED_DTTM + "=?",
				new String[] { String.valueOf(notificationBean.getReceivedDTTM()) });
		if (notificationUpdated == 0) {
			return (int) mySqliteDB.insert(DATABASE_TABLE, null, initialValues);
		}
		return 0;
	}
	/**
	 * Updates only the read flag and details of the row with this id. When no row matches, a row
	 * holding just those two values is inserted. Returns true for zero or one matched row, and
	 * false when the id matched more than one.
	 */
	public boolean updateNotification(NotificationBean notificationBean) {
		boolean result = true;
		ContentValues args = new ContentValues();
		args.put(KEY_NOTIFICATION_IS_READ, notificationBean.getIsRead());
		args.put(KEY_NOTIFICATION_DETAILS,
				notificationBean.getNotificationDetails());
		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
				KEY_ID + "=?",
				new String[] { String.valueOf(notificationBean.getNotificationId()) });
		if (numberofRowsaffected == 0) {
			mySqliteDB.insert(DATABASE_TABLE, null, args);
		} else if (numberofRowsaffected == 1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Copies the notification id into the receivedDTTM column of the row with that id, so that
	 * row's received key becomes equal to its id. Returns true when zero or one row matched.
	 */
	public boolean updateIdInReceivedDTTM(NotificationBean notificationBean) {
		boolean result = false;
		ContentValues args = new ContentValues();
		args.put(KEY_NOTIFICATION_RECEIVED_DTTM,
				notificationBean.getNotificationId());
		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
				KEY_ID + "=?",
				new String[] { String.valueOf(notificationBean.getNotificationId()) });

		if (numberofRowsaffected == 0 || numberofRowsaffected == 1) {
			result = true;
		}
		return result;
	}

	public boolean updateUnreadNotification(
            ArrayList<NotificationBean> notificationList) {
		boolean result = true;
		int i = 0;
		// Stops at the first id that matches no row, returning true, or at one that matches more
		// than one row, returning false. Ids handled before that point keep their new read flag.
		// An empty list returns true.
		for (i = 0; i < notificationList.size(); i++) {
			ContentValues args = new ContentValues();
			args.put(KEY_NOTIFICATION_IS_READ,
					notificationList.get(i).getIsRead());

			int numberofRowsaffected = mySqliteDB.update(
					DATABASE_TABLE,
					args,
					KEY_ID + "=?",
					new String[] { String.valueOf(notificationList.get(i)
							.getNotificationId()) });

			if (numberofRowsaffected == 0) {
				result = true;
				break;
			} else if (numberofRowsaffected == 1) {
				result = true;
			} else {
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Sets only deleteStatus for the row with this id and leaves the row in place. Returns true
	 * when zero or one row matched.
	 */
	public boolean updateDeleteNotificationStatus(
			NotificationBean notificationBean) {
		boolean result = false;
		ContentValues args = new ContentValues();
		args.put(KEY_NOTIFICATION_DELETE_STATUS,
				notificationBean.getDeleteStatus());

		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
				KEY_ID + "=?",
				new String[] { String.valueOf(notificationBean.getNotificationId()) });

		if (numberofRowsaffected == 0 || numberofRowsaffected == 1) {
			result = true;
		}

		return result;
	}

	/**
	 * Matches rows whose received or created timestamp equals the bean's, so one bean can update
	 * several rows; in that case false is returned. The read flag is not written, so updated rows
	 * keep theirs. With no match, a new row is inserted and true is returned.
	 */
	public boolean updateOneDayNotifications(NotificationBean notificationBean) {
		boolean result = true;
	
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOTIFICATION_DETAILS,
				notificationBean.getNotificationDetails());
		initialValues.put(KEY_NOTIFICATION_TYPE,
				notificationBean.getNotificationType());
		initialValues.put(KEY_NOTIFICATION_TITLE,
				notificationBean.getNotificationTitle());
		initialValues.put(KEY_NOTIFICATION_CREATED_DTTM,
				notificationBean.getCreatedDTTM());
		initialValues.put(KEY_NOTIFICATION_RECEIVED_DTTM,
				notificationBean.getReceivedDTTM());
		initialValues.put(KEY_NOTIFICATION_USERID, notificationBean.getUserId());
		initialValues.put(KEY_NOTIFICATION_FILE_ATTACH, notificationBean.getFile_attach());
		

		int notificationUpdated = mySqliteDB.update(DATABASE_TABLE,
				initialValues, KEY_NOTIFICATION_RECEIVED_DTTM
						+ "=? OR "
						+ KEY_NOTIFICATION_CREATED_DTTM+"=? ",
				new String[] { notificationBean.getReceivedDTTM(),notificationBean.getCreatedDTTM()});
		

		if (notificationUpdated == 0) {
			mySqliteDB.insert(DATABASE_TABLE, null, initialValues);
		} else if (notificationUpdated == 1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public Cursor getAllNotifications() {

		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_ID,
				KEY_NOTIFICATION_DETAILS, KEY_NOTIFICATION_TITLE,
				KEY_NOTIFICATION_TYPE, KEY_NOTIFICATION_CREATED_DTTM,
				KEY_NOTIFICATION_RECEIVED_DTTM, KEY_NOTIFICATION_USERID,
				KEY_NOTIFICATION_IS_READ, KEY_NOTIFICATION_FILE_ATTACH, KEY_NOTIFICATION_DELETE_STATUS}, null, null, null, null, null);
	}

	/**
	 * Returns the user's rows with the newest received first, ordered by the receivedDTTM text.
	 */
	public Cursor getUserSpecificNotifications(String id) {

		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_ID,
				KEY_NOTIFICATION_DETAILS, KEY_NOTIFICATION_TITLE,
				KEY_NOTIFICATION_TYPE, KEY_NOTIFICATION_CREATED_DTTM,
				KEY_NOTIFICATION_RECEIVED_DTTM, KEY_NOTIFICATION_USERID,
				KEY_NOTIFICATION_IS_READ, KEY_NOTIFICATION_FILE_ATTACH , KEY_NOTIFICATION_DELETE_STATUS}, KEY_NOTIFICATION_USERID
				+ "=?", new String[] { id}, null, null,
				KEY_NOTIFICATION_RECEIVED_DTTM+" DESC");
	}

	/**
	 * Matches either type for the user and drops rows whose deleteStatus is 1. In SQL a NULL
	 * deleteStatus also fails the != 1 test, so rows with no delete status set are left out too.
	 * Results are sorted by the createdDTTM text, newest first.
	 */
	public Cursor getTypeSpecificNotifications(String type, String otherType,
                                               String userId) {
		return mySqliteDB.query(
				DATABASE_TABLE,
				new String[] { KEY_ID, KEY_NOTIFICATION_DETAILS,
						KEY_NOTIFICATION_TITLE, KEY_NOTIFICATION_TYPE,
						KEY_NOTIFICATION_CREATED_DTTM,
						KEY_NOTIFICATION_RECEIVED_DTTM,
						KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,
						KEY_NOTIFICATION_FILE_ATTACH ,KEY_NOTIFICATION_DELETE_STATUS}, "(" + KEY_NOTIFICATION_TYPE + "=? or "
						+ KEY_NOTIFICATION_TYPE + "=?" + ") and "
						+ KEY_NOTIFICATION_USERID + "=?" + " and " + KEY_NOTIFICATION_DELETE_STATUS + " != 1", new String[] { type,
						otherType, userId }, null, null, KEY_NOTIFICATION_CREATED_DTTM + " DESC");
	}

	/**
	 * Returns the user's rows whose read flag is at least value, newest id first. For example,
	 * with value 1, rows flagged 1 or higher are included and rows flagged 0 are left out.
	 */
	public Cursor getAllUnreadNotification(String userid, int value) {

		return mySqliteDB.query(
				DATABASE_TABLE,
				new String[] { KEY_ID, KEY_NOTIFICATION_DETAILS,
						KEY_NOTIFICATION_TITLE, KEY_NOTIFICATION_TYPE,
						KEY_NOTIFICATION_CREATED_DTTM,
						KEY_NOTIFICATION_RECEIVED_DTTM,
						KEY_NOTIFICATION_USERID, KEY_NOTIFICATION_IS_READ,
						KEY_NOTIFICATION_FILE_ATTACH, KEY_NOTIFICATION_DELETE_STATUS}, "("
						+ KEY_NOTIFICATION_USERID + "=?" + " and "
						+ KEY_NOTIFICATION_IS_READ + ">=?" + ")", new String[] {
						userid, String.valueOf(value) }, null, null, KEY_ID
						+ " DESC");

	}

	public void deleteNotifications(String userId) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_NOTIFICATION_USERID + "=?",
				new String[] { userId });
	}

	public void deleteNotificationsOnClick(int id) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_ID + "=?",
				new String[] { String.valueOf(id) });
	}


	/**
	 * A null where clause deletes every row in the table.
	 */
	public void deleteAllTableContent() {
		mySqliteDB.delete(DATABASE_TABLE, null, null);
	}
}
