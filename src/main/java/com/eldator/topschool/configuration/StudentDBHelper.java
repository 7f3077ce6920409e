/*
 * Provides student profile operations; each one opens StudentDBAdapter, makes one call and closes
 * it. Reads turn each cursor row into a StudentBean through getBeanFromCursor. They return an
 * empty list or a blank bean when nothing matches.
 */
package com.eldator.topschool.configuration;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class StudentDBHelper {
	Context mContext;
	private StudentDBAdapter studentDBAdapter;

	public StudentDBHelper(Context mContext) {
		this.mContext = mContext;
		studentDBAdapter = new StudentDBAdapter(mContext);
	}

	public boolean updateStudentProfile(StudentBean studentBean) {
		boolean result = false;
		studentDBAdapter.open(mContext);
		result = studentDBAdapter.updateProfile(studentBean);
		studentDBAdapter.close();
		return result;
	}

	/**
	 * Changes only the stored avatar and leaves the other profile columns as they are; no row is
	 * created for an unknown user id.
	 */
	public boolean updateProfilePicFromNotification(StudentBean studentBean) {
		boolean result = false;
		studentDBAdapter.open(mContext);
		result = studentDBAdapter.updateStudentAvtar(studentBean);
		studentDBAdapter.close();
		return result;
	}

	/**
	 * Returns every stored profile in cursor order, or an empty list when the table has no rows.
	 */
	public ArrayList<StudentBean> getAllStudentDetails() {
		ArrayList<StudentBean> studentList = new ArrayList<StudentBean>();
		studentDBAdapter.open(mContext);
		Cursor cursor = studentDBAdapter.getAllStudents();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				studentList.add(getBeanFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			studentDBAdapter.close();
		}
		return studentList;
	}

	/**
	 * Returns the first profile with this user id, or a new empty StudentBean when none matches.
	 */
	public StudentBean fetchRecordByUserId(String userId) {
		Log.e("aaaaaaaaaa", " : " + userId);
		StudentBean studentBean = new StudentBean();
		studentDBAdapter.open(mContext);
		Cursor cursor = studentDBAdapter.getBeanFromNotesId(userId);
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				studentBean = getBeanFromCursor(cursor);
			}

		}
		cursor.close();
		studentDBAdapter.close();
		return studentBean;

	}

	/**
	 * Removes every profile row whose userId equals studentId.
	 */
	public void deletStudentDetails(String studentId) {
		studentDBAdapter.open(mContext);
		studentDBAdapter.deleteStudentRecords(studentId);
		studentDBAdapter.close();
	}

	/**
	 * Reads the cursor's current row. The profileId column is selected by the queries but not
	 * copied. The whole stored name goes into firstname, because updateProfile saved first and
	 * last name together.
	 */
	public StudentBean getBeanFromCursor(Cursor cursor) {
		StudentBean studentBean = new StudentBean();
		studentBean.setUser_id(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_USER_ID)));
		studentBean.setFirstname(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_NAME)));
		studentBean.setClassName(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_CLASS)));
		studentBean.setDivName(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_DIV)));
		studentBean.setMobileNo(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_MOBILE)));
		studentBean.setAcademicsDetails(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_YEAR)));
		studentBean.setStudentAvtar(cursor.getString(cursor
		        .getColumnIndex(StudentDBAdapter.KEY_STUDENT_AVTAR)));

		return studentBean;
	}
}
