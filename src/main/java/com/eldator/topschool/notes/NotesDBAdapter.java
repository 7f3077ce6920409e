/*
 * Maps NotesBean values to and from the runningnotes table through the mySqliteDB handle inherited
 * from TopSchoolDBAdapter. Writes copy the bean values into ContentValues keyed by the public
 * column-name constants. Reads return a Cursor over those same seven columns, which NotesDBHelper
 * turns back into beans by name. The adapter does not open the database itself; NotesDBHelper
 * calls open before each operation and close after it.
 */
package com.eldator.topschool.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class NotesDBAdapter extends TopSchoolDBAdapter {
	private static String NOTES_TABLE = "runningnotes";

	/**
	 * Public so NotesDBHelper can find cursor columns by the same names used for writing. The
	 * notesDetails constant names the column notesDetail.
	 */
	public static String notesId = "notesId";
	public static String notesTopic = "notesTopic";
	public static String notesDetails = "notesDetail";
	public static String notesType = "notesType";
	public static String notesDTTM = "notesDTTM";
	public static String reminderDate = "reminderDate";
	public static String reminderTime = "reminderTime";

	public NotesDBAdapter(Context mContext) {
	}

	/**
	 * No id is put, so the table supplies it. The row id from insert is returned as an int, and
	 * SQLiteDatabase.insert reports -1 when the insert fails.
	 */
	public int createNewNotes(final NotesBean notesBean) {
		ContentValues cv = new ContentValues();
		cv.put(notesTopic, notesBean.getNotesTopic());
		cv.put(notesDetails, notesBean.getNotesDetails());
		cv.put(notesType, notesBean.getNotesType());
		cv.put(notesDTTM, notesBean.getCreatedDTTM());
		cv.put(reminderDate, notesBean.getReminderDate());
		cv.put(reminderTime, notesBean.getReminderTime());
		return (int) mySqliteDB.insert(NOTES_TABLE, null, cv);
	}

	public boolean updateNotes(final NotesBean notesBean) {
		boolean result = true;
		ContentValues cv = new ContentValues();
		cv.put(notesId, notesBean.getNotesId());
		cv.put(notesTopic, notesBean.getNotesTopic());
		cv.put(notesDetails, notesBean.getNotesDetails());
		cv.put(notesType, notesBean.getNotesType());
		cv.put(notesDTTM, notesBean.getCreatedDTTM());
		cv.put(reminderDate, notesBean.getReminderDate());
		cv.put(reminderTime, notesBean.getReminderTime());
		int numberofRowsaffected = mySqliteDB.update(NOTES_TABLE, cv, notesId
				+ "=?", new String[] { String.valueOf(notesBean.getNotesId()) });

		// Works as an upsert by id. When no row matches, the same values, including the given id,
		// are inserted as a new row and true is returned. One matched row gives true, and more
		// than one gives false.
		if (numberofRowsaffected == 0) {
			mySqliteDB.insert(NOTES_TABLE, null, cv);
		} else if (numberofRowsaffected == 1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Runs the same update as updateNotes but with no insert fallback. Returns true when at least
	 * one row with the bean's id was updated, and false when none matched.
	 */
	public boolean updateActivity(final NotesBean notesBean) {
		ContentValues cv = new ContentValues();
		cv.put(notesId, notesBean.getNotesId());
		cv.put(notesTopic, notesBean.getNotesTopic());
		cv.put(notesDetails, notesBean.getNotesDetails());
		cv.put(notesType, notesBean.getNotesType());
		cv.put(notesDTTM, notesBean.getCreatedDTTM());
		cv.put(reminderDate, notesBean.getReminderDate());
		cv.put(reminderTime, notesBean.getReminderTime());

		int numberofRowsaffected = mySqliteDB.update(NOTES_TABLE, cv, notesId
				+ "=?", new String[] { String.valueOf(notesBean.getNotesId()) });

		boolean result;
		if (numberofRowsaffected == 0) {
			result = false;

		} else {
			result = true;
		}
		return result;
	}

	public Cursor getAllNotes() {
		return mySqliteDB.query(
				NOTES_TABLE,
				new String[] { notesId, notesTopic, notesDetails, notesType,
						notesDTTM, reminderDate, reminderTime }, null, null,
				null, null, null);
	}

	public Cursor getBeanFromNotesId(int id) {

		return mySqliteDB
				.query(NOTES_TABLE,
						new String[] { notesId, notesTopic, notesDetails,
								notesType, notesDTTM, reminderDate,
								reminderTime }, notesId + "=?",
						new String[] { String.valueOf(id) }, null, null, null);
	}

	public void deleteRecord(int id) {
		mySqliteDB.delete(NOTES_TABLE, notesId + "=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Returns rows whose reminderDate text equals date exactly, in no set order.
	 */
	public Cursor getBeanFromDate(String date) {

		return mySqliteDB.query(NOTES_TABLE, new String[] { notesId,
				notesTopic, notesDetails, notesType, notesDTTM, reminderDate,
				reminderTime }, reminderDate + "=?", new String[] { date }, null,
				null, null);
	}
}
