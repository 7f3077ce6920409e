/*
 * Keeps one process-wide Application object that stores data other parts of the app load, such as
 * student, message, fees, timetable, attendance, result and photo collections, so screens can
 * share it through getter and setter pairs. attachBaseContext installs MultiDex first. onCreate
 * then publishes the instance in a static field and sets up Crashlytics and ACRA crash reporting.
 * getTracker builds Google Analytics trackers lazily and caches one per TrackerName. Each setter
 * here only replaces the stored reference and each getter returns the last value set, so object
 * fields with no initializer read as null until something sets them.
 */
package com.eldator.topschool.context;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.eldator.topschool.ACRAReportSender;
import com.eldator.topschool.R;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesReminderBean;
import com.eldator.topschool.fees.PaidDetailsBean;
import com.eldator.topschool.menu.MessageBean;
import com.eldator.topschool.results.ResultDetailBean;
import com.eldator.topschool.results.UserExampBean;
import com.eldator.topschool.timetable.TimetableBean;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class TopSchoolAppContext extends Application {
    /**
     * Assigned in onCreate and static so code without a Context can reach the shared state; it
     * stays null until the framework has run onCreate.
     */
    public static TopSchoolAppContext appContext;
    public static int GENERAL_TRACKER = 0;
    private static final String TAG = "MyApp";
    private static final String PROPERTY_ID = "UA-00000000-0";
    private String gcmId, schoolName;
    /**
     * Three separate message lists; note that getMessageList and setMessageList read and write
     * homeworkMessageList, not a field named messageList.
     */
    private ArrayList<MessageBean> homeworkMessageList, specificMessageList, announcementMessageList;
    private ArrayList<FeesDeatilBean> feesDetailsList;
    ArrayList<StudentBean> studentDetails;
    ArrayList<MessageBean> allMessageBean;
    private ArrayList<AttendenceBean> attendenceDetails;
    private ArrayList<Bitmap> bitMapList, sdCardBitMapList;
    /**
     * Keyed by String values chosen by the callers that fill it; the map types on the next lines
     * nest a second String key in the same way.
     */
    private HashMap<String, ArrayList<Bitmap>> userSpecificPhotoDetails;
    private HashMap<String, HashMap<String, ArrayList<Bitmap>>> userSpecificAlbumhashmap;
    private HashMap<String, Bitmap> userprofilePichashmap, userSpecificSchoolIconDetails;
    /**
     * Starts as an empty list, unlike the other collections, so getSchoolnameList returns a
     * non-null list unless a caller sets null.
     */
    private ArrayList<ConfigBean> schoolnameList = new ArrayList<>();
    private HashMap<String, ArrayList<TimetableBean>> timetablehashMap;
    /**
     * These counters start at 1, not 0, and are only read and written through their accessors in
     * this class.
     */
    private int countAnnValue = 1, countHWValue = 1, countSMValue = 1;
    private HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable;
    private HashMap<String, ArrayList<FeesDeatilBean>> userSpecificFeesDetails;
    private HashMap<String, HashMap<String, ArrayList<PaidDetailsBean>>> userWisepaidFeesHashMap;
    private HashMap<String, HashMap<String, FeesReminderBean>> userwiseFeesReminderHashMap;
    /**
     * Starts false until setOtpScreenFlag changes it.
     */
    private boolean otpScreenFlag = false;

    /**
     * Cache behind getTracker, accessed only inside that synchronized method; it holds at most one
     * tracker per enum constant, so at most three entries.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private String reminderDate, reminderTime;
    /**
     * Holds Button views that callers register so another part of the app can reach them later;
     * getReminderButton and setReminderButton map to reminderDateButton.
     */
    private Button reminderDateButton, reminderTimeButton, newReminderDateButton, newReminderTimeButton, notes_reminderDateButton, notes_reminderTimeButton;

    /**
     * Returns the instance stored by onCreate, or null if called before onCreate has run.
     */
    public static TopSchoolAppContext getApplication() {
        return appContext;
    }

    /**
     * Goes through getApplication, so a call before onCreate dereferences null and throws
     * NullPointerException.
     */
    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the crash-reporting setup so anything created during that setup can
        // already call getApplication.
        appContext = this;
        // Registers the Crashlytics kit with Fabric for this application.
        Fabric.with(this, new Crashlytics());
        // ACRA setup is wrapped so any exception there is only printed and startup continues, with
        // Crashlytics still registered.
        try {
            ACRA.init(this);
            ACRAReportSender reportSender = new ACRAReportSender("crash-reports@mail.example", "YOUR_PASSWORD", getApplicationContext());
            // Replaces ACRA's report sender with ACRAReportSender, built from the credentials
            // above and the application context.
            ACRA.getErrorReporter().setReportSender(reportSender);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
     * secondary dex files loadable by the time onCreate and the libraries it starts need them.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Keys for the tracker cache; each constant gets at most one Tracker instance.
     */
    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
    }

    /**
     * Reads totalAssignFees, which is 0.0f until setTotalAssignFees is called.
     */
    public float getTotalAssignFees() {
        return totalAssignFees;
    }

    public void setTotalAssignFees(float totalAssignFees) {
        this.totalAssignFees = totalAssignFees;
    }

    /**
     * Public, so callers can also bypass the accessors above.
     */
    public float totalAssignFees;

    /**
     * Returns attendDateList, null until set.
     */
    public ArrayList<String> getAttendDateList() {
        return attendDateList;
    }

    public void setAttendDateList(ArrayList<String> attendDateList) {
        this.attendDateList = attendDateList;
    }

    public ArrayList<String> attendDateList;

    /**
     * Synchronized so two threads asking for the same missing key cannot both create and store a
     * tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // Example: the first call with APP_TRACKER builds a tracker from R.xml.app_tracker and
        // caches it, and later calls return that same instance.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                // GLOBAL_TRACKER is built from the PROPERTY_ID string rather than the XML
                // configuration.
                t = analytics.newTracker(PROPERTY_ID);
            } else {
                // Any other key, which here means ECOMMERCE_TRACKER, is built from the same XML
                // configuration as APP_TRACKER but cached as a separate Tracker instance.
                t = analytics.newTracker(R.xml.app_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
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

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Returns the homework list held in homeworkMessageList.
     */
    public ArrayList<MessageBean> getMessageList() {
        return homeworkMessageList;
    }

    /**
     * Replaces the homework list; the other two message lists are set separately.
     */
    public void setMessageList(ArrayList<MessageBean> messageList) {
        this.homeworkMessageList = messageList;
    }

    public ArrayList<MessageBean> getSpecificMessageList() {
        return specificMessageList;
    }

    public void setSpecificMessageList(ArrayList<MessageBean> specificMessageList) {
        this.specificMessageList = specificMessageList;
    }

    public ArrayList<MessageBean> getAnnouncementMessageList() {
        return announcementMessageList;
    }

    public void setAnnouncementMessageList(ArrayList<MessageBean> announcementMessageList) {
        this.announcementMessageList = announcementMessageList;
    }

    public ArrayList<FeesDeatilBean> getFeesDetailsList() {
        return feesDetailsList;
    }

    public void setFeesDetailsList(ArrayList<FeesDeatilBean> feesDetailsList) {
        this.feesDetailsList = feesDetailsList;
    }

    /**
     * Returns reminderDateButton; the name omits the word Date.
     */
    public Button getReminderButton() {
        return reminderDateButton;
    }

    public void setReminderButton(Button reminderButton) {
        this.reminderDateButton = reminderButton;
    }

    public Button getReminderTimeButton() {
        return reminderTimeButton;
    }

    public void setReminderTimeButton(Button reminderTimeButton) {
        this.reminderTimeButton = reminderTimeButton;
    }

    public Button getNotes_reminderDateButton() {
        return notes_reminderDateButton;
    }

    public void setNotes_reminderDateButton(Button notes_reminderDateButton) {
        this.notes_reminderDateButton = notes_reminderDateButton;
    }

    public Button getNotes_reminderTimeButton() {
        return notes_reminderTimeButton;
    }

    public void setNotes_reminderTimeButton(Button notes_reminderTimeButton) {
        this.notes_reminderTimeButton = notes_reminderTimeButton;
    }

    /**
     * Returns studentDetails, which is package-private, so classes in this package can also reach
     * the field directly.
     */
    public ArrayList<StudentBean> getStudentDetails() {
        return studentDetails;
    }

    public void setStudentDetails(ArrayList<StudentBean> studentDetails) {
        this.studentDetails = studentDetails;
    }

    public ArrayList<MessageBean> getAllMessageBean() {
        return allMessageBean;
    }

    public void setAllMessageBean(ArrayList<MessageBean> allMessageBean) {
        this.allMessageBean = allMessageBean;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public ArrayList<AttendenceBean> getAttendenceDetails() {
        return attendenceDetails;
    }

    public void setAttendenceDetails(ArrayList<AttendenceBean> attendenceDetails) {
        this.attendenceDetails = attendenceDetails;
    }

    public ArrayList<Bitmap> getBitMapList() {
        return bitMapList;
    }

    public void setBitMapList(ArrayList<Bitmap> bitMapList) {
        this.bitMapList = bitMapList;
    }

    /**
     * Returns the live map, so changes a caller makes to it are seen by every other reader.
     */
    public HashMap<String, ArrayList<Bitmap>> getUserSpecificPhotoDetails() {
        return userSpecificPhotoDetails;
    }

    public void setUserSpecificPhotoDetails(HashMap<String, ArrayList<Bitmap>> userSpecificPhotoDetails) {
        this.userSpecificPhotoDetails = userSpecificPhotoDetails;
    }

    /**
     * Returns the nested album map; callers must check both the outer and inner lookups for null.
     */
    public HashMap<String, HashMap<String, ArrayList<Bitmap>>> getUserSpecificAlbumhashmap() {
        return userSpecificAlbumhashmap;
    }

    public void setUserSpecificAlbumhashmap(HashMap<String, HashMap<String, ArrayList<Bitmap>>> userSpecificAlbumhashmap) {
        this.userSpecificAlbumhashmap = userSpecificAlbumhashmap;
    }

    public HashMap<String, Bitmap> getUserprofilePichashmap() {
        return userprofilePichashmap;
    }

    public void setUserprofilePichashmap(HashMap<String, Bitmap> userprofilePichashmap) {
        this.userprofilePichashmap = userprofilePichashmap;
    }

    public ArrayList<Bitmap> getSdCardBitMapList() {
        return sdCardBitMapList;
    }

    public void setSdCardBitMapList(ArrayList<Bitmap> sdCardBitMapList) {
        this.sdCardBitMapList = sdCardBitMapList;
    }

    public Button getNewReminderDateButton() {
        return newReminderDateButton;
    }

    public void setNewReminderDateButton(Button newReminderDateButton) {
        this.newReminderDateButton = newReminderDateButton;
    }

    public Button getNewReminderTimeButton() {
        return newReminderTimeButton;
    }

    public void setNewReminderTimeButton(Button newReminderTimeButton) {
        this.newReminderTimeButton = newReminderTimeButton;
    }

    /**
     * Returns the school icon map, null until set.
     */
    public HashMap<String, Bitmap> getUserSpecificSchoolIconDetails() {
        return userSpecificSchoolIconDetails;
    }

    public void setUserSpecificSchoolIconDetails(HashMap<String, Bitmap> userSpecificSchoolIconDetails) {
        this.userSpecificSchoolIconDetails = userSpecificSchoolIconDetails;
    }


    /**
     * Returns the timetable map, keyed by String and null until set.
     */
    public HashMap<String, ArrayList<TimetableBean>> getTimetablehashMap() {
        return timetablehashMap;
    }

    public void setTimetablehashMap(HashMap<String, ArrayList<TimetableBean>> timetablehashMap) {
        this.timetablehashMap = timetablehashMap;
    }

    /**
     * Reads countAnnValue, which starts at 1.
     */
    public int getCountAnnValue() {
        return countAnnValue;
    }

    public void setCountAnnValue(int countAnnValue) {
        this.countAnnValue = countAnnValue;
    }

    /**
     * Reads countHWValue, which starts at 1.
     */
    public int getCountHWValue() {
        return countHWValue;
    }

    public void setCountHWValue(int countHWValue) {
        this.countHWValue = countHWValue;
    }

    /**
     * Reads countSMValue, which starts at 1.
     */
    public int getCountSMValue() {
        return countSMValue;
    }

    public void setCountSMValue(int countSMValue) {
        this.countSMValue = countSMValue;
    }

    public ArrayList<ConfigBean> getSchoolnameList() {
        return schoolnameList;
    }

    /**
     * Passing null here replaces the initial empty list, after which getSchoolnameList returns
     * null.
     */
    public void setSchoolnameList(ArrayList<ConfigBean> schoolnameList) {
        this.schoolnameList = schoolnameList;
    }

    /**
     * Returns the timetable map with two String key levels, null until set.
     */
    public HashMap<String, HashMap<String, ArrayList<TimetableBean>>> getUserSpecificTimeTable() {
        return userSpecificTimeTable;
    }

    public void setUserSpecificTimeTable(HashMap<String, HashMap<String, ArrayList<TimetableBean>>> userSpecificTimeTable) {
        this.userSpecificTimeTable = userSpecificTimeTable;
    }

    public HashMap<String, ArrayList<FeesDeatilBean>> getUserSpecificFeesDetails() {
        return userSpecificFeesDetails;
    }

    public void setUserSpecificFeesDetails(HashMap<String, ArrayList<FeesDeatilBean>> userSpecificFeesDetails) {
        this.userSpecificFeesDetails = userSpecificFeesDetails;
    }

    /**
     * Two String key levels lead to a list of PaidDetailsBean.
     */
    public HashMap<String, HashMap<String, ArrayList<PaidDetailsBean>>> getUserWisepaidFeesHashMap() {
        return userWisepaidFeesHashMap;
    }

    public void setUserWisepaidFeesHashMap(HashMap<String, HashMap<String, ArrayList<PaidDetailsBean>>> userWisepaidFeesHashMap) {
        this.userWisepaidFeesHashMap = userWisepaidFeesHashMap;
    }

    /**
     * Two String key levels lead to a single FeesReminderBean rather than a list.
     */
    public HashMap<String, HashMap<String, FeesReminderBean>> getUserwiseFeesReminderHashMap() {
        return userwiseFeesReminderHashMap;
    }

    public void setUserwiseFeesReminderHashMap(HashMap<String, HashMap<String, FeesReminderBean>> userwiseFeesReminderHashMap) {
        this.userwiseFeesReminderHashMap = userwiseFeesReminderHashMap;
    }

    public boolean isOtpScreenFlag() {
        return otpScreenFlag;
    }

    public void setOtpScreenFlag(boolean otpScreenFlag) {
        this.otpScreenFlag = otpScreenFlag;
    }

    /**
     * Package-private like studentDetails and allMessageBean, and null until setUserExampBean is
     * called.
     */
    ArrayList<UserExampBean> userExampBean;

    public ArrayList<UserExampBean> getUserExampBean() {
        return userExampBean;
    }

    public void setUserExampBean(ArrayList<UserExampBean> userExampBean) {
        this.userExampBean = userExampBean;
    }


    //For result
    ArrayList<ResultDetailBean> resultDetailBean;

    /**
     * Returns resultDetailBean, null until set.
     */
    public ArrayList<ResultDetailBean> getResultDetailBean() {
        return resultDetailBean;
    }

    public void setResultDetailBean(ArrayList<ResultDetailBean> resultDetailBean) {
        this.resultDetailBean = resultDetailBean;
    }

    public ArrayList<ConfigBean> getSelectedCalenderList() {
        return selectedCalenderList;
    }

    public void setSelectedCalenderList(ArrayList<ConfigBean> selectedCalenderList) {
        this.selectedCalenderList = selectedCalenderList;
    }

    /**
     * Public field that also has accessors, so it can be changed either way.
     */
    public ArrayList<ConfigBean> selectedCalenderList;

    public ArrayList<ConfigBean> getAttendancerecord() {
        return attendancerecord;
    }

    public void setAttendancerecord(ArrayList<ConfigBean> attendancerecord) {
        this.attendancerecord = attendancerecord;
    }

    /**
     * Public field of ConfigBean entries, null until set.
     */
    public ArrayList<ConfigBean> attendancerecord;

    public ArrayList<String> getWeeklyHolidayRecord() {
        return weeklyHolidayRecord;
    }

    public void setWeeklyHolidayRecord(ArrayList<String> weeklyHolidayRecord) {
        this.weeklyHolidayRecord = weeklyHolidayRecord;
    }

    /**
     * Public list of String entries, null until setWeeklyHolidayRecord is called.
     */
    public ArrayList<String> weeklyHolidayRecord;
}
