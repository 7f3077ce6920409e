/*
 * Reads and writes student profiles in the profileDetails table, matching rows on the userId
 * column. updateProfile upserts a whole profile, and updateStudentAvtar changes only the avatar
 * column of an existing row. The query methods return raw Cursors, which StudentDBHelper converts
 * to StudentBean objects. Like the configuration adapter, it must be opened before use and closed
 * afterwards.
 */
package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class StudentDBAdapter extends TopSchoolDBAdapter {
	public static final String KEY_STUDENT_ID = "profileId";
	public static final String KEY_STUDENT_USER_ID = "userId";
	public static final String KEY_STUDENT_NAME = "studentName";
	public static final String KEY_STUDENT_CLASS = "studentClass";
	public static final String KEY_STUDENT_DIV = "studentDiv";
	public static final String KEY_STUDENT_MOBILE = "studentMobile";
	public static final String KEY_STUDENT_YEAR = "studentAcademics";
	public static final String KEY_STUDENT_AVTAR = "studentAvtar";

	private static final String DATABASE_TABLE = "profileDetails";

	public StudentDBAdapter(Context mcontext) {
	}

	/**
	 * Upserts on userId: matching rows are overwritten, and if none match, the profile is
	 * inserted. The result is true for zero or one match and false when several rows share the id.
	 */
	public boolean updateProfile(StudentBean studentBean) {
		ContentValues args = new ContentValues();
		// First and last name are joined with a single space into one column, so "A" and "B" are
		// stored as "A B" and come back as one string on read.
		args.put(KEY_STUDENT_NAME, studentBean.getFirastname() + " "
		        + studentBean.getLastName());
		args.put(KEY_STUDENT_USER_ID, studentBean.getUser_id());
		args.put(KEY_STUDENT_CLASS, studentBean.getClassName());
		args.put(KEY_STUDENT_DIV, studentBean.getDivName());
		args.put(KEY_STUDENT_MOBILE, studentBean.getMobileNo());
		args.put(KEY_STUDENT_YEAR, studentBean.getAcademicsDetails());
		args.put(KEY_STUDENT_AVTAR, studentBean.getStudentAvtar());
		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
		        KEY_STUDENT_USER_ID + "=?",
		        new String[] { studentBean.getUser_id() });
		if (numberofRowsaffected == 0) {
			mySqliteDB.insert(DATABASE_TABLE, null, args);
			return true;
		} else if (numberofRowsaffected == 1) {
			return true;
		} else {
			return false;
		}
	}

	public Cursor getAllStudents() {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_STUDENT_ID,
		        KEY_STUDENT_USER_ID, KEY_STUDENT_NAME, KEY_STUDENT_CLASS,
		        KEY_STUDENT_DIV, KEY_STUDENT_MOBILE, KEY_STUDENT_YEAR,
		        KEY_STUDENT_AVTAR }, null, null, null, null, null);
	}

	/**
	 * Selects the profile rows whose userId equals the argument.
	 */
	public Cursor getBeanFromNotesId(String stduntId) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_STUDENT_ID,
		        KEY_STUDENT_USER_ID, KEY_STUDENT_NAME, KEY_STUDENT_CLASS,
		        KEY_STUDENT_DIV, KEY_STUDENT_MOBILE, KEY_STUDENT_YEAR,
		        KEY_STUDENT_AVTAR }, KEY_STUDENT_USER_ID + "=?",
		        new String[] { stduntId }, null, null, null);
	}

	/**
	 * Updates only the avatar column. If no row has this user id, nothing is inserted, and the
	 * result is still true.
	 */
	public boolean updateStudentAvtar(StudentBean studentbean) {
		ContentValues args = new ContentValues();
		args.put(KEY_STUDENT_AVTAR, studentbean.getStudentAvtar());
		int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
		        KEY_STUDENT_USER_ID + "=?",
		        new String[] { studentbean.getUser_id() });

		if (numberofRowsaffected == 0) {
			return true;
		} else if (numberofRowsaffected == 1) {
			return true;
		} else {
			return false;
		}
	}

	public void deleteStudentRecords(String val) {
		mySqliteDB.delete(DATABASE_TABLE, KEY_STUDENT_USER_ID + "=?",
		        new String[] { val });
	}

}
