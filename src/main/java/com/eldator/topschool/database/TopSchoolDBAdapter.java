/*
 * Defines the schema of the app's one SQLite database and the open and close plumbing that
 * table-specific adapters inherit. The static strings name each table and hold its create
 * statement. The nested helper runs those statements when the database file is first created, and
 * rebuilds part of the schema when the version number rises. A caller must call open before any
 * query, because open builds the helper and stores the writable handle in mySqliteDB, which
 * subclasses query directly. close releases that handle, and finalClose closes the helper itself.
 */
package com.eldator.topschool.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TopSchoolDBAdapter {
    public static String DATABASE_NAME = "topschooldb";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and new versions
     * the next time a writable database is requested.
     */
    public static int DATABASE_VERSION = 9;
    public static String CONFIG_TABLE = "configuration";
    public static String NOTES_TABLE = "runningnotes";
    public static String NITIFICATION_TABLE = "notifications";
    public static String PROFILE_TABLE = "profileDetails";
    public static String FEEDBACK_TABLE = "feedbackTable";
    public static String ACTIVITY_REMINDER_TABLE = "activity_reminder";
    public static String PAID_FEES_TABLE = "feesTable";
    public static String TIMETABLE_TABLE = "timeTable";
    public static String EVENT_CALENDER_DETAILS = "eventCalenderTable";
    /**
     * property is the primary key, so inserting a second row with the same property text fails.
     */
    public static String CREATE_CONFIG_TABLE = "create table "
            + CONFIG_TABLE + " (property text primary key not null,"
            + "value text not null,"
            + "propertytype text not null);";
    public static String CREATE_NOTES_TABLE = "create table "
            + NOTES_TABLE + " (notesId integer primary key autoincrement,"
            + "notesDetail text not null,"
            + "notesTopic text,"
            + "notesType text,notesDTTM text,"
            + "reminderDate text,"
            + "reminderTime text);";
    /**
     * deleteStatus is declared here with default 0, so a newly created database already has the
     * column that ALTER_NOTIFICATION_TABLE adds during an upgrade.
     */
    public static String CREATE_NOTIFICATION_TABLE = "create table "
            + NITIFICATION_TABLE + " (notificationId integer primary key autoincrement,"
            + "notificationDetail text not null,"
            + "notificationType text,"
            + "notificationTitle text,"
            + "notificationCreatedDTTM text,"
            + "notificationReceivedDTTM text,"
            + "isreadFlag integer,"
            + "user_id text,"
            + "file_attach text,"
            + "deleteStatus integer DEFAULT 0);";

    public static String CREATE_PROFILE_TABLE = "create table "
            + PROFILE_TABLE + "(profileId integer primary key autoincrement,"
            + "userId text," + "studentName text," + "studentClass text,"
            + "studentDiv text," + "studentMobile text," + "studentAcademics text,"
            + "studentAvtar text);";

    public static String CREATE_FEEDBACK_TABLE = "create table "
            + FEEDBACK_TABLE + "(feedback_id integer primary key,"
            + "created_date text," + "user_id text," + "feedback_to text,"
            + "receiver_id text," + "subject text," + "feedback_message text,"
            + "feedback_name text," + "feedback_to_id text,"
            + "feedback_reply text," + "feedback_read_by text,"
            + "feedback_reply_to text);";

    public static String CREATE_PAID_FEES_TABLE = "create table "
            + PAID_FEES_TABLE + "(feesId integer primary key,"
            + "feesCategeory text," + "feesReceipt text," + "feesPaidDate text,"
            + "feesPaidAmount text," + "paidUserId text," + "acadId text);";

    public static String CREATE_TIMETABLE_TABLE = "create table "
            + TIMETABLE_TABLE + "(timeSlotId integer primary key,"
            + "timeSlot text," + "subject text," + "userId text,"
            + "timeTableDay text);";

    /**
     * id is an autoincrement key, so eventId alone need not be unique; EventCalenderDbAdapter
     * matches rows by eventDate together with eventId.
     */
    public static String CREATE_EVENT_CALENDER_TABLE = "create table "
            + EVENT_CALENDER_DETAILS + "(id integer primary key autoincrement,"
            + "eventId integer," + "eventDate text," + "eventTitle text,"
            + "calId integer," + "eventDesc text," + "eventColor text);";

    /**
     * Run only from onUpgrade. On a notifications table that already has deleteStatus, SQLite
     * rejects the duplicate column, and onUpgrade catches that error.
     */
    public static String ALTER_NOTIFICATION_TABLE = "ALTER TABLE "
            + NITIFICATION_TABLE + " ADD COLUMN "
            + "deleteStatus integer DEFAULT 0;";


    /**
     * object of the private helper class DatabaseHelper
     */
    protected DatabaseHelper mDbHelper;

    /**
     * object of SQLiteDatabase
     */
    protected SQLiteDatabase mySqliteDB;


    /**
     * Opens the database for query/update
     *
     * @param mContext Context object passed from calling context
     * @return returns this object
     */
    public TopSchoolDBAdapter open(Context mContext) {
        Log.d("NotificationDBAdapter", "db opened");
        this.mDbHelper = new DatabaseHelper(mContext);
        // getWritableDatabase runs onCreate when the file does not exist, or onUpgrade when
        // DATABASE_VERSION is above the stored version, before it returns the handle.
        this.mySqliteDB = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * closes the database
     */
    public void close() {
        Log.d("NotificationDBAdapter", "db closed");
        // Only the handle is closed, and mDbHelper stays set. If open was never called, mySqliteDB
        // is null and this throws NullPointerException.
        this.mySqliteDB.close();

    }

    /**
     * Close the database and also the DatabaseHelper class which ensures that
     * all resources have been released
     */
    public void finalClose() {

        // Closes any database the helper opened. mDbHelper is assigned only in open, so this needs
        // a prior open call.
        mDbHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist. Each table is created from its
            // constant, and a failing statement stops creation.
            db.execSQL(CREATE_CONFIG_TABLE);
            db.execSQL(CREATE_NOTES_TABLE);
            db.execSQL(CREATE_NOTIFICATION_TABLE);
            db.execSQL(CREATE_PROFILE_TABLE);
            db.execSQL(CREATE_FEEDBACK_TABLE);
            db.execSQL(CREATE_PAID_FEES_TABLE);
            db.execSQL(CREATE_TIMETABLE_TABLE);
            db.execSQL(CREATE_EVENT_CALENDER_TABLE);
            Log.d("oncreate", "table created");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Any version rise, for example 8 to 9, drops and recreates the fees and event
            // calendar tables, discarding their rows. The other tables keep their data, and the
            // notifications column is then added if it is missing.
            if (newVersion > oldVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + PAID_FEES_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + EVENT_CALENDER_DETAILS);
                // The drop must come first, because a plain create table statement fails when the
                // table already exists.
                db.execSQL(CREATE_EVENT_CALENDER_TABLE);
                db.execSQL(CREATE_PAID_FEES_TABLE);
                try {
                    db.execSQL(ALTER_NOTIFICATION_TABLE);
                } catch (SQLException e) {
                    e.printStackTrace(); // the table already has its delete status column
                }
            }
        }
    }
}
