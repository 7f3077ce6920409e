/*
 * Wraps EventCalenderDbAdapter so callers store and read calendar events as EventBean objects.
 * Each method opens the adapter, runs one update or query, and turns cursor rows into beans
 * through fetchEventBeanFromCursor. On the normal path it closes the adapter before returning, so
 * no handle stays open between calls.
 */
package com.eldator.topschool.eventcalender;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class EventCalenderDBHelper {
	private Context mContext;
	private EventCalenderDbAdapter evDbAdapter;

	public EventCalenderDBHelper(Context mContext) {
		this.mContext = mContext;
		evDbAdapter = new EventCalenderDbAdapter(mContext);
	}

	public boolean addEventInDatabase(EventBean eventBean) {
		evDbAdapter.open(mContext);
		// Update-or-insert: the result is true when one row matched or none did (and a row was
		// inserted). It is false when several rows share the same event date and event id.
		boolean result = evDbAdapter.updateEventDetails(eventBean);
		evDbAdapter.close();
		return result;
	}

	public ArrayList<EventBean> getAllCalenderEvents() {
		ArrayList<EventBean> eventList = new ArrayList<EventBean>();
		// Errors are printed and swallowed, so a failure yields an empty or partly filled list
		// instead of an exception.
		try {
			evDbAdapter.open(mContext);
			Cursor cursor = evDbAdapter.getAllEventDetails();
			if (cursor != null) {
				try {
					// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never
					// runs and the list stays empty.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						eventList.add(fetchEventBeanFromCursor(cursor));

						cursor.moveToNext();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			evDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return eventList;

	}

	public ArrayList<EventBean> getEventsByDate(String eventDate) {
		ArrayList<EventBean> eventList = new ArrayList<EventBean>();
		try {
			evDbAdapter.open(mContext);
			// Dates are matched by exact text equality, so eventDate must use the same format as
			// the stored dates.
			Cursor cursor = evDbAdapter.getEventDetailsByDate(eventDate);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						eventList.add(fetchEventBeanFromCursor(cursor));

						cursor.moveToNext();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			evDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return eventList;

	}

	public EventBean fetchEventBeanFromCursor(Cursor cursor) {
		EventBean eventbean = new EventBean();
		try {
			// Columns are found by name, so the order of the projection does not matter. An
			// exception here skips the remaining setters, and a partly filled bean is returned.
			eventbean.setId(cursor.getInt(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_ID)));

			eventbean.setEventId(cursor
					.getInt(cursor
							.getColumnIndex(EventCalenderDbAdapter.KEY_EVENT_ID)));

			eventbean.setEventDate(cursor.getString(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_EVENT_DATE)));

			eventbean.setEventTitle(cursor.getString(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_EVENT_TITLE)));

			eventbean.setCalId(cursor.getInt(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_CAL_ID)));
			eventbean.setEventDescr(cursor.getString(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_EVENT_DESC)));
			eventbean.setEventColor(cursor.getString(cursor
					.getColumnIndex(EventCalenderDbAdapter.KEY_EVENT_COLOR)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return eventbean;

	}
}
