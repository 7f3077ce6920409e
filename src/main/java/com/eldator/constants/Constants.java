/*
 * Holds the app's shared literal values as static final fields, so that screens, the server client
 * and the local configuration store all use the same spellings. The server function names are sent
 * as the "fun_name" of each request to the school's server. The configuration keys name rows of
 * the configuration table, mostly as a suffix after a user id and an underscore, as in
 * "42_HOLIDAY_DETAILS". The page names are appended to the school site's address. Changing a
 * string value changes what the server receives or which stored rows are found, so rows saved
 * under the old spelling are no longer matched.
 */
package com.eldator.constants;

public class Constants {

	// toast types (TopSchoolToast.showToast)
	public static final int SUCESS = 1;
	public static final int FAILURE = 0;
	/**
	 * The long literal makes the whole product long: 24 × 60 × 60 × 1000 = 86,400,000. Multiplying
	 * it by a day count stays in long, so 30 days gives 2,592,000,000, which would not fit in an
	 * int.
	 */
	public static final long ONE_DAY_IN_MILLISECONDS = 24L * 60 * 60 * 1000;

	// look and GCM
	public static final String ACTIONBAR_BACKGROUND = "#1E88E5";
	public static final String DASHBORD_BACKGROUND = "#1565C0";
	public static final String PROJECT_NUMBER = "371946027711";
	public static final String GCM_ERROR_MESSAGE = "Error :SERVICE_NOT_AVAILABLE";
	/**
	 * Held as a String, so code that needs it as a count, such as the int limit of
	 * WebServiceComunicator.getNewExtendedImageUrls, has to parse it first.
	 */
	public static final String GALLERY_IMAGES_LIMIT = "5";

	// server function names (fun_name); also the menu codes that fetch from the server
	public static final String LOGIN_FUNCTION_NAME = "LOGIN_FUNCTION_NAME";
	public static final String LOGIN_USER_BY_OTP = "LOGIN_USER_BY_OTP";
	public static final String VARIFY_USER_BY_OTP = "VARIFY_USER_BY_OTP";
	public static final String FEES_FUNCTION_NAME = "FEES_FUNCTION_NAME";
	/**
	 * WebServiceComunicator.getStudentDetails treats any type other than "5" as a profile request,
	 * so passing this code stores the student's profile.
	 */
	public static final String MENU_STUDENT_DETAILS = "MENU_STUDENT_DETAILS";
	public static final String MENU_STUDENT_ACADEMIC_YEAR_DETAILS = "MENU_STUDENT_ACADEMIC_YEAR_DETAILS";
	public static final String SCHOLASTIC_REPORT_FUN = "SCHOLASTIC_REPORT_FUN";
	public static final String CO_SCHOLASTIC_REPORT_FUN = "CO_SCHOLASTIC_REPORT_FUN";
	public static final String ATTENDENCE_FUNCTION_NAME = "ATTENDENCE_FUNCTION_NAME";
	public static final String TIME_TABLE_FUNCTION = "TIME_TABLE_FUNCTION";
	public static final String RESULT_FUNCTION = "RESULT_FUNCTION";
	public static final String CALENDER_FUNCTION = "CALENDER_FUNCTION";
	public static final String TRACK_BUS_FUN = "TRACK_BUS_FUN";
	public static final String GET_CLASSTEST_DETAILS = "GET_CLASSTEST_DETAILS";

	// server function names of the calls no menu code stands for
	public static final String SCHOOL_LIST_FUN = "SCHOOL_LIST_FUN";
	public static final String SEND_LOGIN_DETAILS_FUN = "SEND_LOGIN_DETAILS_FUN";
	public static final String LOGOUT_FUN = "LOGOUT_FUN";
	public static final String ATTENDENCE_DETAILS_FUN = "ATTENDENCE_DETAILS_FUN";
	public static final String FEEDBACK_DETAILS_FUN = "FEEDBACK_DETAILS_FUN";
	public static final String SEND_FEEDBACK_FUN = "SEND_FEEDBACK_FUN";
	public static final String EXAM_DETAILS_BY_CLASS_FUN = "EXAM_DETAILS_BY_CLASS_FUN";
	public static final String RESULT_PUBLISH_FUN = "RESULT_PUBLISH_FUN";
	public static final String RESULT_DETAILS_FUN = "RESULT_DETAILS_FUN";
	public static final String WEBSITE_LINK_FUN = "WEBSITE_LINK_FUN";
	public static final String YOUTUBE_CHANNELS_FUN = "YOUTUBE_CHANNELS_FUN";
	public static final String NOTIFICATIONS_FUN = "NOTIFICATIONS_FUN";
	public static final String GALLERY_IMAGES_FUN = "GALLERY_IMAGES_FUN";
	public static final String NEW_GALLERY_IMAGES_FUN = "NEW_GALLERY_IMAGES_FUN";
	public static final String ALBUM_IMAGES_FUN = "ALBUM_IMAGES_FUN";

	// menu codes
	public static final String TIMETABLE_MENU = "TIMETABLE_MENU";
	public static final String FEEDBACK_MENU = "FEEDBACK_MENU";
	public static final String SETTINGS_MENU = "SETTINGS_MENU";
	public static final String HELP_MENU = "HELP_MENU";
	public static final String HOLIDAY_MENU = "HOLIDAY_MENU";
	public static final String ABOUT_US_MENU = "ABOUT_US_MENU";
	public static final String MENU_CREATE_NOTES = "MENU_CREATE_NOTES";
	public static final String MENU_NOTIFICATIONS = "MENU_NOTIFICATIONS";

	// notification types (the server's "type")
	public static final String MENU_HOMEWORK = "1";
	public static final String MENU_ANNOUNCEMENTS = "2";
	public static final String MENU_MESSAGES = "3";
	public static final String MENU_CUSTOM_GROUP = "4";
	public static final String TEACHERS_HOMEWORK = "6";
	public static final String HOMEWORK_TOPIC = "Homework";
	public static final String ANNOUNCEMENT_TOPIC = "Announcement";
	public static final String STUDENT_SPECIFIC_TOPIC = "Student Specific";

	// push msg_type values
	public static final String ABSENT_NOTIFICATION = "ABSENT_NOTIFICATION";
	public static final String GCM_GALLERY_NOTIFICATION = "GCM_GALLERY_NOTIFICATION";
	public static final String FEEDBACK_REPLY_NOTIFICATION = "FEEDBACK_REPLY_NOTIFICATION";
	public static final String GCM_FEES_NOTIFICATION = "GCM_FEES_NOTIFICATION";
	public static final String GCM_TIMETABLE_NOTIFICATION = "GCM_TIMETABLE_NOTIFICATION";
	public static final String PROFILE_PIC_UPDATE = "PROFILE_PIC_UPDATE";
	public static final String GCM_BLOCK_USER_NOTIFICATION = "GCM_BLOCK_USER_NOTIFICATION";
	public static final String CLASS_TEST_NOTIFICATION = "CLASS_TEST_NOTIFICATION";

	// exam ids, names and extras
	public static final String SCHOLASTIC_TERM_1_ID = "1";
	public static final String SCHOLASTIC_TERM_2_ID = "2";
	public static final String SCHOLASTIC_ANNUAL_ID = "3";
	public static final String CO_SCHOLASTIC_TERM_1_ID = "1";
	public static final String CO_SCHOLASTIC_TERM_2_ID = "2";
	public static final String CO_SCHOLASTIC_ANNUAL_ID = "3";
	public static final String DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID = "0";
	public static final String STUDENT_IMAGES = "Student Images";
	public static final String ATTACHMENT_IMAGES = "Attachment Images";
	public static final String CALL_FROM_IMAGES = "CALL_FROM_IMAGES";
	public static final String CALL_FROM_ALBUMS = "CALL_FROM_ALBUMS";
	public static final String APP_HELP_VALUE = "APP_HELP_VALUE";
	public static final String SPLASH_SCREEN_SHOWN = "SPLASH_SCREEN_SHOWN";
	/**
	 * A bare host name with no scheme or path, so it cannot be opened as a URL on its own.
	 */
	public static final String AMAZON_S3_URL = "s3.amazonaws.com";

	// configuration keys
	public static final String USER_CREDINTIALS = "USER_CREDINTIALS";
	/**
	 * USER_CREDINTIALS is the shared type of every saved account name, with no user prefix.
	 * USER_NEW_CREDINTIALS is saved once per user id, with the user name as its value.
	 */
	public static final String USER_NEW_CREDINTIALS = "USER_NEW_CREDINTIALS";
	public static final String GCM_ID_DETAILS = "GCM_ID_DETAILS";
	public static final String DISPLAY_OTP_SCREEN = "DISPLAY_OTP_SCREEN";
	public static final String RESEND_OTP_FLAG = "RESEND_OTP_FLAG";
	public static final String SPLASH_SCREEN_FLAG = "SPLASH_SCREEN_FLAG";
	public static final String APP_SHORTCUT_FLAG = "APP_SHORTCUT_FLAG";
	public static final String ADS_DISPLAY_STATUS = "ADS_DISPLAY_STATUS";
	public static final String TOPSCHOOL_SCHOOL_NAMES = "TOPSCHOOL_SCHOOL_NAMES";
	public static final String USER_ID_CRASH = "USER_ID_CRASH";
	public static final String USER_MOBILE_NO = "USER_MOBILE_NO";
	/**
	 * SCHOOL_ID_INFO is used alone, holding the school id from the OTP login step, and also after
	 * a user id prefix for each user's own school.
	 */
	public static final String SCHOOL_ID_INFO = "SCHOOL_ID_INFO";
	public static final String USER_ID = "USER_ID";
	public static final String DAYS_BEFORE_REMIND = "DAYS_BEFORE_REMIND";
	public static final String REMINDER_TIME = "REMINDER_TIME";
	public static final String SCHOOL_URL_KEY_INFO = "SCHOOL_URL_KEY_INFO";
	/**
	 * SCHOOL_AND_USERNAME rows hold a school name and are saved with three kinds of prefix: a
	 * school id, a user name and a user id.
	 */
	public static final String SCHOOL_AND_USERNAME = "SCHOOL_AND_USERNAME";
	public static final String ONE_INSTANCE_LOGO = "ONE_INSTANCE_LOGO";
	/**
	 * getStudentProflieYearWise sets this key and USER_UPDATED_ACADEMIC_YEAR to the same id.
	 * sendUserLoginDetails and the "5" details call set only USER_UPDATED_ACADEMIC_YEAR, so the
	 * two values can differ.
	 */
	public static final String USER_CURRUNT_ACADEMIC_YEAR = "USER_CURRUNT_ACADEMIC_YEAR";
	public static final String USER_UPDATED_ACADEMIC_YEAR = "USER_UPDATED_ACADEMIC_YEAR";
	public static final String IS_ACAD_UPDATED = "IS_ACAD_UPDATED";
	public static final String ACDEMIC_YEAR_DETAILS = "ACDEMIC_YEAR_DETAILS";
	public static final String CALL_GALLERY_UPDATE = "CALL_GALLERY_UPDATE";
	public static final String CALL_TIMETABLE_UPDATE = "CALL_TIMETABLE_UPDATE";
	public static final String CALL_PROFILE_PIC_UPDATE = "CALL_PROFILE_PIC_UPDATE";
	public static final String CALL_FEES_UPDATE = "CALL_FEES_UPDATE";
	public static final String CALL_BLOCK_STUDENT = "CALL_BLOCK_STUDENT";
	public static final String DATEWISE_GALLERY_FLAG = "DATEWISE_GALLERY_FLAG";
	public static final String NEW_ABSENT_RECORDS = "NEW_ABSENT_RECORDS";
	public static final String NEW_FEEDBACK_MSG = "NEW_FEEDBACK_MSG";
	public static final String ABSENT_RECORDS = "ABSENT_RECORDS";
	public static final String MUTE_NOTIFICATION = "MUTE_NOTIFICATION";
	public static final String MUTE_SHOW_NOTIFICATION = "MUTE_SHOW_NOTIFICATION";
	public static final String READ_NOTIFICATIONS = "READ_NOTIFICATIONS";
	public static final String HOLIDAY_DETAILS = "HOLIDAY_DETAILS";
	public static final String GALLERY_INFO = "GALLERY_INFO";
	public static final String ALBUM_DETAILS = "ALBUM_DETAILS";
	public static final String ALBUM_DETAILS_BY_USER = "ALBUM_DETAILS_BY_USER";
	public static final String USER_IMAGE_COUNT = "USER_IMAGE_COUNT";
	public static final String GALLERY_ALBUM_IMAGES_COUNT = "GALLERY_ALBUM_IMAGES_COUNT";
	public static final String FEES_PACKAGE_DETAILS = "FEES_PACKAGE_DETAILS";
	public static final String PAID_FEES_DETAILS = "PAID_FEES_DETAILS";
	/**
	 * Receipts are grouped per user and academic year: user 42, year 3 and receipt R7 are saved as
	 * "42_3_PAID_RECEIPT_NO_R7" under the type "42_3_PAID_RECEIPT_NO".
	 */
	public static final String PAID_RECEIPT_NO = "PAID_RECEIPT_NO";
	public static final String CALENDER_DETAILS = "CALENDER_DETAILS";
	public static final String CALENDAR_TITLE = "CALENDAR_TITLE";
	public static final String CALENDER_COLOR = "CALENDER_COLOR";
	public static final String CALENDER_EVENT_DETAILS = "CALENDER_EVENT_DETAILS";
	public static final String CALENDAR_COLOLBY_EVENTID = "CALENDAR_COLOLBY_EVENTID";
	public static final String EVENT_DATA = "EVENT_DATA";
	public static final String EVENT_DATES = "EVENT_DATES";
	public static final String FEEDBACK_TEACHER_DETAILS = "FEEDBACK_TEACHER_DETAILS";
	public static final String FEEDBACK_TEACHER_NAME = "FEEDBACK_TEACHER_NAME";
	public static final String CLASS_DIV_ID = "CLASS_DIV_ID";
	public static final String EXAM_DETAILS = "EXAM_DETAILS";
	public static final String CLASS_TEST_MENU = "CLASS_TEST_MENU";
	public static final String GENDER_DETAILS = "GENDER_DETAILS";
	public static final String LIVE_STRAMING_IP = "LIVE_STRAMING_IP";

	// pages of the school site the web-page activities open: Utility.createDynamicURL(ctx, userId) + X + userId
	public static final String ABOUT_SCHOOL_PAGE = "about.html?user_id=";
	public static final String APP_HELP_PAGE = "help.html?user_id=";
	public static final String ARTICLES_PAGE = "articles.html?user_id=";
	public static final String ATTENDANCE_PAGE = "attendance.html?user_id=";
	public static final String CALENDAR_PAGE = "calendar.html?user_id=";
	public static final String CLASS_TEST_PAGE = "classtests.html?user_id=";
	public static final String DOC_REPO_PAGE = "documents.html?user_id=";
	public static final String GALLERY_PAGE = "gallery.html?user_id=";
	public static final String GPS_PAGE = "bus.html?user_id=";
	public static final String MARKET_PLACE_PAGE = "marketplace.html?user_id=";
}
