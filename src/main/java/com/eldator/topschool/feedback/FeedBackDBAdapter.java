/*
 * Reads and writes rows of the feedbackTable SQLite table through the inherited mySqliteDB handle,
 * with the feedback id string as the row key. The public column-name constants are shared with
 * FeedbackDBHelper, which reads cursor columns by these same names. Renaming one therefore changes
 * both the stored column and every lookup. FeedbackDBHelper opens the inherited database before
 * each call here and closes it afterwards.
 */
package com.eldator.topschool.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class FeedBackDBAdapter extends TopSchoolDBAdapter {

	/**
	 * Every update, insert, query and delete in this adapter targets this one table name.
	 */
	private static String FEEDBACK_TABLE = "feedbackTable";

	// feedback table
	public static String KEY_FEEDBACK_ID = "feedback_id";
	public static String KEY_FEEDBACK_CREATED_DATE = "created_date";
	public static String KEY_FEEDBACK_USER_ID = "user_id";
	public static String KEY_FEEDBACK_TO = "feedback_to";
	public static String KEY_FEEDBACK_RECEIVER_ID = "receiver_id";
	public static String KEY_FEEDBACK_SUBJECT = "subject";
	public static String KEY_FEEDBACK_MESSAGE = "feedback_message";
	public static String KEY_FEEDBACK_NAME = "feedback_name";
	public static String KEY_FEEDBACK_TO_ID = "feedback_to_id";
	public static String KEY_FEEDBACK_REPLY = "feedback_reply";
	public static String KEY_FEEDBACK_REPLY_TO = "feedback_reply_to";
	public static String KEY_FEEDBACK_READ_BY = "feedback_read_by";

	public FeedBackDBAdapter(Context mContext) {
	}

	/**
	 * update feedback details, inserting the row if it does not exist yet
	 */

	public boolean updateFeedbackDetails(FeedbackBean feedbackBean) {

		// This stays true on the insert path, so a new row and a single updated row report the
		// same result.
		boolean result = true;
		ContentValues cv = new ContentValues();
		cv.put(KEY_FEEDBACK_ID, feedbackBean.getFeedback_id());
		cv.put(KEY_FEEDBACK_CREATED_DATE,
				feedbackBean.getFeedback_createdDate());
		cv.put(KEY_FEEDBACK_USER_ID, feedbackBean.getFeedback_user_id());
		cv.put(KEY_FEEDBACK_RECEIVER_ID,
				feedbackBean.getFeedback_receiver_id());
		cv.put(KEY_FEEDBACK_SUBJECT, feedbackBean.getFeedback_subject());
		cv.put(KEY_FEEDBACK_MESSAGE,
				feedbackBean.getFeedback_feedback_message());
		cv.put(KEY_FEEDBACK_NAME, feedbackBean.getFeedback_feedback_name());
		cv.put(KEY_FEEDBACK_TO_ID, feedbackBean.getFeedback_feedback_to_id());
		cv.put(KEY_FEEDBACK_REPLY, feedbackBean.getFeedback_feedback_reply());
		cv.put(KEY_FEEDBACK_TO, feedbackBean.getFeedback_feedback_to());
		cv.put(KEY_FEEDBACK_REPLY_TO,
				feedbackBean.getFeedback_feedback_reply_to());
		cv.put(KEY_FEEDBACK_READ_BY,
				feedbackBean.getFeedback_feedback_read_by());

		// The update runs first and matches on the id alone, bound as a ? argument. A bean whose
		// id is already stored therefore overwrites every column listed above.
		int numberofRowsaffected = mySqliteDB.update(FEEDBACK_TABLE, cv,
				KEY_FEEDBACK_ID + "=?",
				new String[] { String.valueOf(feedbackBean.getFeedback_id()) });

		// Zero matched rows means no row has this id yet, so the same values are inserted. For
		// example, the first save of id "15" updates nothing and inserts. A later save with a
		// changed subject updates one row and returns true.
		if (numberofRowsaffected == 0) {
			mySqliteDB.insert(FEEDBACK_TABLE, null, cv);
		} else if (numberofRowsaffected != 1) {
			result = false;
		}
		return result;
	}

	/**
	 * get all main threads
	 */

	public Cursor getMainThreads(String condition, String user_id) {
		// Selects rows whose reply column equals condition and whose user_id equals user_id. Both
		// values are bound as ? arguments, so they need no quoting. No ordering is given, so rows
		// come back in SQLite's order.
		return mySqliteDB.query(FEEDBACK_TABLE, new String[] { KEY_FEEDBACK_ID,
				KEY_FEEDBACK_TO, KEY_FEEDBACK_READ_BY, KEY_FEEDBACK_REPLY_TO,
				KEY_FEEDBACK_REPLY, KEY_FEEDBACK_TO_ID, KEY_FEEDBACK_NAME,
				KEY_FEEDBACK_MESSAGE, KEY_FEEDBACK_SUBJECT,
				KEY_FEEDBACK_CREATED_DATE, KEY_FEEDBACK_USER_ID,
				KEY_FEEDBACK_RECEIVER_ID }, KEY_FEEDBACK_REPLY + "=?"
				+ " and " + KEY_FEEDBACK_USER_ID + "=?", new String[] {
				condition, user_id }, null, null, null);

	}

	/**
	 * get Main thread feedback details
	 */

	public Cursor getMainThreadFeedbackDetails(String id, String condition) {

		// Selects the direct replies to one message: rows whose reply_to equals id and whose reply
		// flag equals condition. FeedbackDBHelper calls this repeatedly to walk a conversation one
		// link at a time.
		return mySqliteDB.query(FEEDBACK_TABLE, new String[] { KEY_FEEDBACK_ID,
				KEY_FEEDBACK_TO, KEY_FEEDBACK_READ_BY, KEY_FEEDBACK_REPLY_TO,
				KEY_FEEDBACK_REPLY, KEY_FEEDBACK_TO_ID, KEY_FEEDBACK_NAME,
				KEY_FEEDBACK_MESSAGE, KEY_FEEDBACK_SUBJECT,
				KEY_FEEDBACK_CREATED_DATE, KEY_FEEDBACK_USER_ID,
				KEY_FEEDBACK_RECEIVER_ID }, KEY_FEEDBACK_REPLY_TO + "=?"
				+ " and " + KEY_FEEDBACK_REPLY + "=?", new String[] { id,
				condition }, null, null, null);
	}

	/**
	 * delete all feedback content by user id
	 */

	public void deleteAllFeedbackContentByUser(String id) {
		// Removes every row whose user_id matches, whether it is a top-level message or a reply.
		mySqliteDB.delete(FEEDBACK_TABLE, KEY_FEEDBACK_USER_ID + "=?",
				new String[] { id });

	}
}
