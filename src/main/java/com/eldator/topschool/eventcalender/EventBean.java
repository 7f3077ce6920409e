/*
 * Serializable holder for one calendar event, so that an ArrayList of them can travel as an Intent
 * extra, as EventRemindarDetailScreen reads it under EVENT_LIST. Its fields are only stored and
 * returned, with no checks.
 */
package com.eldator.topschool.eventcalender;

import java.io.Serializable;

public class EventBean implements Serializable {
	private int id;
	private int eventId;
	/**
	 * NewCalendarViewClass builds a configuration key from this value, "<calId>_" plus
	 * CALENDAR_TITLE, to look up the title it then stores in calenderTitle.
	 */
	private int calId;
	/**
	 * The date is kept as a plain string; this class imposes no format on it.
	 */
	private String eventDate;
	private String eventTitle;
	private String eventDescr;
	private String eventColor;
	/**
	 * Not one of the event's own values; NewCalendarViewClass fills it before the list reaches the
	 * adapter.
	 */
	private String calenderTitle;

	public void setId(int id) {
		this.id = id;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getCalId() {
		return calId;
	}

	public void setCalId(int calId) {
		this.calId = calId;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getEventDescr() {
		return eventDescr;
	}

	public void setEventDescr(String eventDescr) {
		this.eventDescr = eventDescr;
	}

	public String getEventColor() {
		return eventColor;
	}

	public void setEventColor(String eventColor) {
		this.eventColor = eventColor;
	}

	public String getCalenderTitle() {
		return calenderTitle;
	}

	public void setCalenderTitle(String calenderTitle) {
		this.calenderTitle = calenderTitle;
	}
}
