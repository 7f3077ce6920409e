/*
 * Gives callers bean-level access to stored notes by wrapping each NotesDBAdapter call in its own
 * open and close on the stored Context. Reads take the Cursor from the adapter, convert each row
 * with getBeanFromResultSet, and close the cursor before returning beans or lists. Callers
 * therefore never handle cursors or connection state.
 */
package com.eldator.topschool.notes;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class NotesDBHelper {

	Context mContext;
	private NotesDBAdapter notesDBAdapter;

	public NotesDBHelper(Context mContext) {
		this.mContext = mContext;
		// The adapter is created once and reused; its connection is open only while each method
		// below runs.
		this.notesDBAdapter = new NotesDBAdapter(this.mContext);
	}

	// To save the notes in the DB
	public int addNewNotes(NotesBean notesBean) {
		int result = 0;
		notesDBAdapter.open(mContext);
		// Returns the new row id, or -1 when the insert fails.
		result = notesDBAdapter.createNewNotes(notesBean);
		notesDBAdapter.close();
		return result;
	}

	public boolean updateNotes(final NotesBean notesBean) {

		notesDBAdapter.open(mContext);
		boolean result = notesDBAdapter.updateNotes(notesBean);
		notesDBAdapter.close();
		return result;
	}

	public boolean updateActivityNotes(final NotesBean notesBean) {

		notesDBAdapter.open(mContext);
		boolean result = notesDBAdapter.updateActivity(notesBean);
		notesDBAdapter.close();
		return result;

	}

	public void deleteNotes(int id) {

		notesDBAdapter.open(mContext);
		notesDBAdapter.deleteRecord(id);
		notesDBAdapter.close();
	}

	public ArrayList<NotesBean> getAllNotesDetails() {

		ArrayList<NotesBean> notesDetailsList = new ArrayList<NotesBean>();

		notesDBAdapter.open(mContext);

		Cursor cursor = notesDBAdapter.getAllNotes();

		if (cursor != null) {

			// Walks every row from first to past-last. An empty cursor is already after last once
			// moved to first, so the list comes back empty.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {

				notesDetailsList.add(getBeanFromResultSet(cursor));

			}
			cursor.close();
			notesDBAdapter.close();
		}

		return notesDetailsList;
	}

	public NotesBean fetchNotesDetailsById(int id) {
		// When no row has this id, this empty bean, with id 0 and all strings null, is returned.
		NotesBean notesBean = new NotesBean();
		notesDBAdapter.open(mContext);

		Cursor cursor = notesDBAdapter.getBeanFromNotesId(id);

		if (cursor != null) {
			if (cursor.moveToFirst())
				notesBean = getBeanFromResultSet(cursor);
		}
		cursor.close();
		notesDBAdapter.close();
		return notesBean;
	}

	public NotesBean fetchNotesDetailsByDate(String remindrDate) {
		notesDBAdapter.open(mContext);

		NotesBean notesBean = new NotesBean();

		Cursor cursor = notesDBAdapter.getBeanFromDate(remindrDate);

		if (cursor != null) {
			// Only the first matching row is used. The query has no ORDER BY, so when several
			// notes share a reminder date, SQLite decides which row comes first.
			if (cursor.moveToFirst())
				notesBean = getBeanFromResultSet(cursor);
			cursor.close();
		}

		notesDBAdapter.close();

		return notesBean;
	}

	/**
	 * Reads the cursor's current row by column name, so it works with any query that selects these
	 * seven columns in any order. It does not move the cursor.
	 */
	public NotesBean getBeanFromResultSet(Cursor cursor) {
		NotesBean notesBean = new NotesBean();

		notesBean.setNotesId(cursor.getInt(cursor
				.getColumnIndex(NotesDBAdapter.notesId)));
		notesBean.setNotesTopic(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.notesTopic)));
		notesBean.setNotesDetails(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.notesDetails)));
		notesBean.setNotesType(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.notesType)));
		notesBean.setCreatedDTTM(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.notesDTTM)));
		notesBean.setReminderDate(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.reminderDate)));
		notesBean.setReminderTime(cursor.getString(cursor
				.getColumnIndex(NotesDBAdapter.reminderTime)));
		return notesBean;

	}

}
