/*
 * Wraps FeedBackDBAdapter so each operation opens the database, runs one adapter call, copies any
 * cursor rows into FeedbackBean objects and closes it again. fetchAllMainThread returns every
 * matching row. fetchIndividualThread instead follows reply_to links one message at a time to
 * rebuild a conversation in reply order. getbeanFromCursor is the single mapping from column names
 * to bean fields, used by both fetches.
 */
package com.eldator.topschool.feedback;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class FeedbackDBHelper {

	Context mContext;
	private FeedBackDBAdapter feedbackDBAdapter;

	/**
	 * The adapter is created once and reused; the database is opened and closed around each call
	 * rather than held open.
	 */
	public FeedbackDBHelper(Context context) {
		mContext = context;
		feedbackDBAdapter = new FeedBackDBAdapter(mContext);
	}

	/**
	 * update feedback details helper
	 */

	public boolean updateFeedback(FeedbackBean feedbackbean) {
		boolean result;
		// Open and close bracket the single adapter call; its true or false result is passed
		// straight through.
		feedbackDBAdapter.open(mContext);
		result = feedbackDBAdapter.updateFeedbackDetails(feedbackbean);
		feedbackDBAdapter.close();
		return result;
	}

	/**
	 * fetch all main threads
	 */

	public ArrayList<FeedbackBean> fetchAllMainThread(String condition,
			String user_id) {
		// An empty list, never null, is returned when no rows match.
		ArrayList<FeedbackBean> mainFeedbackList = new ArrayList<FeedbackBean>();
		feedbackDBAdapter.open(mContext);
		Cursor cursor = feedbackDBAdapter.getMainThreads(condition, user_id);
		if (cursor != null) {
			try {
				// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
				// runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					FeedbackBean feedbackbean = getbeanFromCursor(cursor);
					mainFeedbackList.add(feedbackbean);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			feedbackDBAdapter.close();
		}
		return mainFeedbackList;

	}

	/**
	 * fetch each feedback detail list using the main feedback id
	 */
	public ArrayList<FeedbackBean> fetchIndividualThread(String id,
			String condition) {

		ArrayList<FeedbackBean> feedbackThreadList = new ArrayList<FeedbackBean>();
		feedbackDBAdapter.open(mContext);
		Cursor cursor = null;
		// follow the reply chain: each step looks up the reply to the previous feedback id
		do {
			// Each step queries the replies to the current id, and only the cursor's first row is
			// taken, so a message with several replies continues through one of them.
			cursor = feedbackDBAdapter.getMainThreadFeedbackDetails(id,
					condition);
			FeedbackBean feedbackbean = new FeedbackBean();
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					// An empty cursor leaves feedbackbean as a fresh bean with a null id, which
					// ends the walk below.
					if (!cursor.isAfterLast()) {
						feedbackbean = getbeanFromCursor(cursor);
						feedbackThreadList.add(feedbackbean);
					}
					cursor.close();
					// Tracing A answered by B, and B answered by C: the first step finds B and
					// sets id to B, and the second finds C and sets id to C. The third finds
					// nothing and breaks, so the result is [B, C].
					if (feedbackbean.getFeedback_id() != null) {
						id = feedbackbean.getFeedback_id();
						feedbackbean = new FeedbackBean();
					} else
						break;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} while (cursor != null);
		feedbackDBAdapter.close();
		return feedbackThreadList;
	}

	/**
	 * delete all feedback content by userid
	 */

	public void deleteFeedback(String id) {
		feedbackDBAdapter.open(mContext);
		feedbackDBAdapter.deleteAllFeedbackContentByUser(id);
		feedbackDBAdapter.close();
	}

	/**
	 * Reads the cursor's current row by column name, so the order of columns in the query
	 * projection does not matter. If any read throws, the exception is printed and the bean is
	 * returned with only the fields set before it.
	 */
	public FeedbackBean getbeanFromCursor(Cursor cursor) {
		FeedbackBean feedbackbean = new FeedbackBean();
		try {
			feedbackbean
					.setFeedback_id(cursor.getString(cursor
							.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_ID)));
			feedbackbean
					.setFeedback_user_id(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_USER_ID)));
			feedbackbean
					.setFeedback_createdDate(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_CREATED_DATE)));
			feedbackbean
					.setFeedback_feedback_name(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_NAME)));
			feedbackbean
					.setFeedback_feedback_read_by(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_READ_BY)));
			feedbackbean
					.setFeedback_feedback_reply(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_REPLY)));
			feedbackbean
					.setFeedback_feedback_reply_to(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_REPLY_TO)));
			feedbackbean
					.setFeedback_feedback_to(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_TO)));
			feedbackbean
					.setFeedback_feedback_to_id(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_TO_ID)));
			feedbackbean
					.setFeedback_receiver_id(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_RECEIVER_ID)));
			feedbackbean
					.setFeedback_subject(cursor.getString(cursor
							.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_SUBJECT)));
			feedbackbean
					.setFeedback_feedback_message(cursor
							.getString(cursor
									.getColumnIndex(FeedBackDBAdapter.KEY_FEEDBACK_MESSAGE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedbackbean;
	}

}
