/*
 * Holds one note's values as plain getters and setters. NotesDBAdapter writes each field to its
 * own column, and NotesDBHelper fills a fresh bean from each cursor row.
 */
package com.eldator.topschool.notes;

public class NotesBean {
	/**
	 * Stays 0 until it is set. A bean returned by NotesDBHelper when no row matches keeps this 0.
	 */
	private int notesId;
	private String notesDetails;
	private String notesTopic;
	private String notesType;
	private String createdDTTM;
	/**
	 * Kept as text and matched exactly by NotesDBAdapter.getBeanFromDate, so the format used when
	 * saving must match the one used when searching.
	 */
	private String reminderDate;
	private String reminderTime;

	public int getNotesId() {
		return notesId;
	}
	public void setNotesId(int notesId) {
		this.notesId = notesId;
	}
	public String getNotesDetails() {
		return this.notesDetails;
	}
	public void setNotesDetails(String notesDetails) {
		this.notesDetails = notesDetails;
	}
	public String getNotesTopic() {
		return notesTopic;
	}
	public void setNotesTopic(String notesTopic) {
		this.notesTopic = notesTopic;
	}
	public String getNotesType() {
		return notesType;
	}
	public void setNotesType(String notesType) {
		this.notesType = notesType;
	}
	public String getCreatedDTTM() {
		return createdDTTM;
	}
	public void setCreatedDTTM(String createdDTTM) {
		this.createdDTTM = createdDTTM;
	}
	public String getReminderDate() {
		return reminderDate;
	}
	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}
	public String getReminderTime() {
		return reminderTime;
	}
	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}

}
