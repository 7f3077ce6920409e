/*
 * Maps TimetableBean fields to the columns of the timeTable table and runs an insert, a select by
 * user and day, and a delete by user on mySqliteDB, which comes from the parent class.
 * TimeTableDbHelper opens this adapter before each of these calls and closes it afterwards.
 */
package com.eldator.topschool.timetable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class TimeTableDBAdapter extends TopSchoolDBAdapter {

	private static final String DATABASE_TABLE = "timeTable";

	public static final String KEY_ID = "timeSlotId";

	public static final String KEY_TIMETABLE_SLOT = "timeSlot";

	public static final String KEY_TIMETABLE_SUB = "subject";

	public static final String KEY_TIMETABLE_USERID = "userId";

	public static final String KEY_TIMETABLEDAY = "timeTableDay";

	public TimeTableDBAdapter(Context mContext) {

	}

	public int insertTimeTableDetails(TimetableBean timeTableBean) {
		ContentValues args = new ContentValues();
		args.put(KEY_TIMETABLE_SLOT, timeTableBean.getTimeValue());
		args.put(KEY_TIMETABLE_SUB, timeTableBean.getSubjectValu());
		args.put(KEY_TIMETABLE_USERID, timeTableBean.getUserID());
		args.put(KEY_TIMETABLEDAY, timeTableBean.getTimeTableDay());
		// The row id is narrowed to int; SQLiteDatabase.insert returns -1 when the row could not
		// be added.
		return (int) mySqliteDB.insert(DATABASE_TABLE, null, args);
	}

	public Cursor getTimeTableDetailsByDay(String userId, String day) {
		// Both values are bound as ? arguments, so a row matches only when its userId and
		// timeTableDay both equal the given strings. No sort order is passed, so rows come back in
		// the database's own order.
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_ID,
				KEY_TIMETABLE_SLOT, KEY_TIMETABLE_SUB, KEY_TIMETABLE_USERID,
				KEY_TIMETABLEDAY }, "(" + KEY_TIMETABLE_USERID + "=?" + " and "
				+ KEY_TIMETABLEDAY + "=?)", new String[] { userId, day },
				null, null, null);
	}

	public void deleteByUserID(String userID) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_TIMETABLE_USERID + "=?",
				new String[] { userID });
	}
}
