package com.eldator.topschool.eventcalender;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * Inherits mySqliteDB and open/close from the base class. open() must be called before any query
 * or update, or mySqliteDB is null.
 */
public class EventCalenderDbAdapter extends TopSchoolDBAdapter {

    /**
     * Must stay equal to EVENT_CALENDER_DETAILS in the base class, which creates this table.
     */
    private static final String DATABASE_TABLE = "eventCalenderTable";
    public static final String KEY_ID = "id";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_EVENT_DATE = "eventDate";
    public static final String KEY_EVENT_TITLE = "eventTitle";
    public static final String KEY_EVENT_DESC = "eventDesc";
    public static final String KEY_EVENT_COLOR = "eventColor";
    public static final String KEY_CAL_ID = "calId";


    /**
     * Constructor
     *
     * @param mContext Context object passed (not used)
     */
    public EventCalenderDbAdapter(Context mContext) {

    }


    /**
     * Updates the row with the same event date and event id; if no such row
     * exists, inserts a new record.
     *
     * @param eventBean event to store
     * @return false if more than one row was updated, true otherwise
     */
    public boolean updateEventDetails(EventBean eventBean) {

        boolean result = true;

        // passing the values
        ContentValues args = new ContentValues();
        args.put(KEY_EVENT_ID, eventBean.getEventId());
        args.put(KEY_EVENT_DATE, eventBean.getEventDate());
        args.put(KEY_EVENT_TITLE, eventBean.getEventTitle());
        args.put(KEY_CAL_ID, eventBean.getCalId());
        args.put(KEY_EVENT_DESC, eventBean.getEventDescr());
        args.put(KEY_EVENT_COLOR, eventBean.getEventColor());

        // Rows are matched by date plus event id. The schema does not make that pair unique (only
        // id is the key), so several rows can match, and the count is then above 1.
        int numberofRowsaffected = mySqliteDB.update(DATABASE_TABLE, args,
                KEY_EVENT_DATE + "=? and " + KEY_EVENT_ID + "=?", new String[]{
                        eventBean.getEventDate(), String.valueOf(eventBean.getEventId())});

        // if no rows are affected, there is no record with that
        // event date and event id.
        // So insert the new record
        if (numberofRowsaffected == 0)
            mySqliteDB.insert(DATABASE_TABLE, null, args);
        else if (numberofRowsaffected == 1) {

            result = true;
        } else {

            result = false;
        }

        return result;
    }

    public Cursor getEventDetailsByDate(String eventDate) {


        Cursor cursor = null;
        try {
            // Returns null if the query throws. The caller owns the cursor and must close it.
            cursor = mySqliteDB.query(DATABASE_TABLE,new String[]{KEY_ID,KEY_EVENT_ID,KEY_EVENT_DATE,KEY_EVENT_TITLE,KEY_EVENT_DESC,KEY_CAL_ID
                                    ,KEY_EVENT_COLOR},KEY_EVENT_DATE + "=?" , new String[]{eventDate}, null, null, null);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return cursor;
    }
    public Cursor getAllEventDetails() {


        Cursor cursor = null;
        try {
            // No filter and no ordering, so SQLite gives no guaranteed row order.
            cursor = mySqliteDB.query(DATABASE_TABLE,new String[]{KEY_ID,KEY_EVENT_ID,KEY_EVENT_DATE,KEY_EVENT_TITLE,KEY_EVENT_DESC,KEY_CAL_ID
                            ,KEY_EVENT_COLOR}, null,  null, null, null, null);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return cursor;
    }


}
