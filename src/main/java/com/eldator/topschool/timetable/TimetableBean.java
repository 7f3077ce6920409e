/*
 * Holds one timetable row as four strings: time slot, subject text, user id and day code.
 * TimeTableDbHelper fills these from the matching timeTable columns, and TimetableListAdapter
 * displays them.
 */
package com.eldator.topschool.timetable;

public class TimetableBean {
	private String timeValue, subjectValu, userID, timeTableDay;

	public String getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}

	public String getSubjectValu() {
		return subjectValu;
	}

	public void setSubjectValu(String subjectValu) {
		this.subjectValu = subjectValu;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getTimeTableDay() {
		return timeTableDay;
	}

	public void setTimeTableDay(String timeTableDay) {
		this.timeTableDay = timeTableDay;
	}

}
