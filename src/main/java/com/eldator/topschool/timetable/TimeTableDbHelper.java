/*
 * Wraps TimeTableDBAdapter so that each operation opens the adapter, does one insert, query or
 * delete, and closes it again. The query path turns each cursor row into a TimetableBean through
 * fetchTimeTableBeanFromCursor and collects the beans into a list.
 */
package com.eldator.topschool.timetable;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class TimeTableDbHelper {

	Context mContext;

	private TimeTableDBAdapter timeTableAdapter;

	public TimeTableDbHelper(Context mContext) {
		this.mContext = mContext;
		timeTableAdapter = new TimeTableDBAdapter(this.mContext);
	}

	public int addTimeTableDetails(TimetableBean timeTableBean) {
		int rowId = -1;
		timeTableAdapter.open(mContext);
		rowId = timeTableAdapter.insertTimeTableDetails(timeTableBean);
		timeTableAdapter.close();
		return rowId;
	}

	public ArrayList<TimetableBean> fetchTimeTableDetailsForDay(String userId,
			String day) {
		ArrayList<TimetableBean> timeTableList = new ArrayList<TimetableBean>();
		timeTableAdapter.open(mContext);
		Cursor cursor = timeTableAdapter.getTimeTableDetailsByDay(userId,
				day);
		if (cursor != null) {
			try {
				// On an empty cursor moveToFirst leaves it past the last row, so the loop body
				// never runs and an empty list is returned.
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					TimetableBean timeTableBean = fetchTimeTableBeanFromCursor(cursor);
					timeTableList.add(timeTableBean);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			timeTableAdapter.close();
		}
		return timeTableList;
	}

	public void deleteTimeTableDetails(String userID) {
		timeTableAdapter.open(mContext);
		timeTableAdapter.deleteByUserID(userID);
		timeTableAdapter.close();
	}

	/**
	 * Columns are found by name with getColumnIndex, so their order in the query projection does
	 * not matter; the id column is not copied into the bean.
	 */
	public TimetableBean fetchTimeTableBeanFromCursor(Cursor cursor) {
		TimetableBean timeTableBean = new TimetableBean();
		timeTableBean
				.setTimeValue(cursor.getString(cursor
						.getColumnIndex(TimeTableDBAdapter.KEY_TIMETABLE_SLOT)));
		timeTableBean
				.setSubjectValu(cursor.getString(cursor
						.getColumnIndex(TimeTableDBAdapter.KEY_TIMETABLE_SUB)));
		timeTableBean
				.setUserID(cursor.getString(cursor
						.getColumnIndex(TimeTableDBAdapter.KEY_TIMETABLE_USERID)));
		timeTableBean.setTimeTableDay(cursor.getString(cursor
				.getColumnIndex(TimeTableDBAdapter.KEY_TIMETABLEDAY)));
		return timeTableBean;
	}
}
