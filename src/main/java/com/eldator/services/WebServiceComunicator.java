/*
 * Sends each request to the school's server as a JSON body that names a server function and its
 * parameters, all through the one post helper, and turns the answer's "result" into screen data or
 * local storage. List-like data goes into the configuration table as rows grouped by a property
 * type built from the user id, and each group is deleted just before it is refilled. Fees,
 * timetable, feedback, notifications and profiles go to their own database helpers. When a call
 * fails, post gives null, and the methods then return null or a fallback value and leave stored
 * data as it was. Image and attachment downloads skip post and read their URLs directly.
 */
package com.eldator.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.articles.ClasswiseYoutubeChannelBean;
import com.eldator.topschool.attendence.AttendenceBean;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.FeesReminderBean;
import com.eldator.topschool.fees.PaidDetailsBean;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.topschool.timetable.TimetableBean;
import com.eldator.utility.Utility;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * talks to the school's server: every call posts {"fun_name": ..., its parameters} to
 * <server_url>rest/index.php/user_list.json and reads the "result" of the answer. What the screens read
 * afterwards is stored here through the helpers of the app's database.
 */
public class WebServiceComunicator {

	/**
	 * Used for the server address resource, the application object and every database helper;
	 * configHelper is built from it once in the constructor and shared by all methods.
	 */
	Context mContext;
	ConfigHelper configHelper;

	public WebServiceComunicator(Context mContext) {
		this.mContext = mContext;
		configHelper = new ConfigHelper(mContext);
	}

	// ---------------------------------------------------------------- login and account

	public String getSchoolNameForLogin() {
		Object result = post(Constants.SCHOOL_LIST_FUN);
		// The old school list is deleted only after a JSON array arrives, so a failed call keeps
		// the cached names and returns null.
		if (!(result instanceof JSONArray))
			return null;
		JSONArray schools = (JSONArray) result;
		configHelper.deleteRecordByPropertyTyape(Constants.TOPSCHOOL_SCHOOL_NAMES);
		// Each school becomes one row keyed by its id: {"id":"7","name":"N"} gives property
		// "7_TOPSCHOOL_SCHOOL_NAMES" with value "N", all under the TOPSCHOOL_SCHOOL_NAMES type.
		for (int i = 0; i < schools.length(); i++)
			saveConfig(schools.optJSONObject(i).optString("id") + "_" + Constants.TOPSCHOOL_SCHOOL_NAMES,
					schools.optJSONObject(i).optString("name"), Constants.TOPSCHOOL_SCHOOL_NAMES);
		return schools.toString();
	}

	/** returns the user id, or "null" when the credentials are wrong */
	public String validateSignInDetails(String funName, String schoolName, String gcmId, String userName, String password) throws JSONException {
		Object result = post(funName, "school_name", schoolName, "gcm_id", gcmId, "username", userName, "password", password);
		// A JSON null result arrives as JSONObject.NULL, whose text is "null", so it is returned
		// as "null"; a failed call returns Java null instead.
		if (!(result instanceof JSONObject))
			return result == null ? null : result.toString();
		JSONObject user = (JSONObject) result;
		// getString throws JSONException when a field is missing. All three arguments are read
		// before saveUser runs, so a missing user_id, school_id or url_key stores nothing.
		saveUser(user.getString("user_id"), userName, user.getString("school_id"), user.getString("url_key"));
		saveConfig(user.getString("school_id") + "_" + Constants.SCHOOL_AND_USERNAME, schoolName);
		return user.getString("user_id");
	}

	/** asks the server to send an OTP: "false" for an unknown number, "block" for a blocked user */
	public String validateLogInDetailsByOTP(String funName, String schoolName, String gcmId, String mobileNo, String deviceId) {
		Object result = post(funName, "school_name", schoolName, "gcm_id", gcmId, "mobile", mobileNo, "device_id", deviceId);
		// The result may be a plain String, so equals works on it directly; these two answers are
		// checked first and store nothing.
		if ("false".equals(result))
			return "false";
		if ("block".equals(result))
			return "block";
		if (!(result instanceof JSONObject))
			return null;
		String schoolId = ((JSONObject) result).optString("school_id");
		// No user id is known at this step, so the school id goes under the bare SCHOOL_ID_INFO
		// key and the school name under the school id.
		saveConfig(Constants.SCHOOL_ID_INFO, schoolId);
		saveConfig(schoolId + "_" + Constants.SCHOOL_AND_USERNAME, ((JSONObject) result).optString("school_name"));
		saveConfig(Constants.USER_MOBILE_NO, mobileNo);
		return "true";
	}

	/** returns the server's answer as JSON text ("\"false\"" for a wrong OTP) and keeps each user it lists as a saved account */
	public String getUserDetailsFromServerByOTP(String funName, String schoolName, String mobileNo, String gcmId, String otp, String schoolId, String deviceId) {
		Object result = post(funName, "school_name", schoolName, "mobile", mobileNo, "gcm_id", gcmId, "otp", otp, "sid", schoolId, "device_id", deviceId);
		// A failed call returns the empty string here, not null.
		if (result == null)
			return "";
		// A non-object answer is quoted so that the returned text is still a JSON value: the
		// string false becomes "false" with quotes, which a JSON parser reads back as that string.
		if (!(result instanceof JSONObject))
			return JSONObject.quote(result.toString());
		JSONObject records = ((JSONObject) result).optJSONObject("records");
		JSONArray users = ((JSONObject) result).optJSONArray("userDetails");
		// Each listed user gets the saveUser rows plus several lookups: user name to school name,
		// user id to school name, user id to user name, and the userId_USER_ID row filed under the
		// user name as its type.
		for (int i = 0; i < users.length(); i++) {
			String userId = users.optJSONObject(i).optString("id"), userName = users.optJSONObject(i).optString("user_name");
			saveUser(userId, userName, records.optString("school_id"), records.optString("url_key"));
			// USER_CREDINTIALS is the shared type of every saved account name, so
			// deleteRecordByPropertyTyape can clear the accounts as one group.
			saveConfig(userName, userName, Constants.USER_CREDINTIALS);
			saveConfig(userName + "_" + Constants.SCHOOL_AND_USERNAME, schoolName);
			saveConfig(userId + "_" + Constants.SCHOOL_AND_USERNAME, schoolName);
			saveConfig(userId, userName, userId);
			saveConfig(userId + "_" + Constants.USER_ID, userId, userName);
		}
		return result.toString();
	}

	/** "true" when the server knows the user (and writes the server's current academic year), "null" when not */
	public String sendUserLoginDetails(String userName, String password, String schoolId, String userId, ProgressDialog dialog) {
		Object result = post(Constants.SEND_LOGIN_DETAILS_FUN, "username", userName, "password", password, "sid", schoolId, "u_id", userId);
		// Only a JSON object counts as a known user. Anything else is returned as its text, such
		// as "null", and a failed call as null, without touching stored data.
		if (!(result instanceof JSONObject))
			return result == null ? null : result.toString();
		// Only the updated year is set here; getStudentProflieYearWise sets the current year as
		// well.
		saveConfig(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR, ((JSONObject) result).optString("acad_id"));
		return "true";
	}

	public String sendlogoutdetails(String userId, String gcmId, String schoolId) {
		// Returns the server's raw answer as text, or null when the call fails; nothing is stored
		// or cleared locally.
		return postString(Constants.LOGOUT_FUN, "u_id", userId, "gcm_id", gcmId, "sid", schoolId);
	}

	/** MENU_STUDENT_DETAILS: the profile; "5": holidays, gallery, academic years, class, gender and teachers of the student */
	public ArrayList<StudentBean> getStudentDetails(String userId, String type, String schoolId) {
		Object result = post(type, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONObject))
			return null;
		JSONObject details = (JSONObject) result;
		// Any type other than "5" is a profile request handled by saveProfile. The "5" branch
		// always ends by returning null, so for that type a null return means both success and
		// failure.
		if (!"5".equals(type))
			return saveProfile(userId, details);

		// Each group below is cleared right before its loop refills it, so the group matches the
		// latest answer. Rows saved with the two-argument saveConfig are not in these groups, so
		// these deletes leave them in place.
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.HOLIDAY_DETAILS);
		JSONArray holidays = details.optJSONArray("holidays");
		// Holiday row example: user 42 and {"date":"D","occasion":"O"} give property "42_D" with
		// value "O".
		for (int i = 0; i < holidays.length(); i++)
			saveConfig(userId + "_" + holidays.optJSONObject(i).optString("date"), holidays.optJSONObject(i).optString("occasion"),
					userId + "_" + Constants.HOLIDAY_DETAILS);

		String baseUrl = Utility.createDynamicURL(mContext, userId), albumNames = "";
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.ALBUM_DETAILS);
		JSONArray albums = details.optJSONArray("albums");
		for (int i = 0; i < albums.length(); i++) {
			JSONObject album = albums.optJSONObject(i);
			JSONArray images = album.optJSONArray("images");
			String name = album.optString("name"), imageNames = "", imageUrls = "";
			// Names and URLs are joined with a trailing comma: images ["a.jpg","b.jpg"] with base
			// B give "a.jpg,b.jpg," and "Ba.jpg,Bb.jpg,".
			for (int j = 0; j < images.length(); j++) {
				imageNames = imageNames + images.optString(j) + ",";
				imageUrls = imageUrls + baseUrl + images.optString(j) + ",";
			}
			// The album row's property is the user id followed by the whole joined name list, and
			// its value is "id,name,date". The URL list, album id and image count are keyed by the
			// album name.
			saveConfig(userId + "_" + imageNames, album.optString("id") + "," + name + "," + album.optString("date"), userId + "_" + Constants.ALBUM_DETAILS);
			saveConfig(userId + "_" + name, imageUrls);
			saveConfig(userId + "_WITH ALBUM ID_" + name, album.optString("id"));
			saveConfig(userId + "_" + name + "_" + Constants.GALLERY_ALBUM_IMAGES_COUNT, "" + images.length());
			albumNames = albumNames + name + ",";
		}
		// Album names are joined the same way, for example "Sports,Trip,".
		saveConfig(userId + "_" + Constants.ALBUM_DETAILS_BY_USER, albumNames);
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.GALLERY_INFO);
		JSONArray images = details.optJSONArray("images");
		// The index prefix keeps each property distinct: i = 0, user 42, base B and "x.jpg" give
		// "0Image_Url42Bx.jpg" with value "Bx.jpg".
		for (int i = 0; i < images.length(); i++)
			saveConfig(i + "Image_Url" + userId + baseUrl + images.optString(i), baseUrl + images.optString(i), userId + "_" + Constants.GALLERY_INFO);
		saveConfig(userId + "_" + Constants.USER_IMAGE_COUNT, "" + images.length());

		saveAcademicYears(userId, details.optJSONArray("academic_years"));
		saveConfig(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR, details.optString("acad_id"));
		saveConfig(userId + "_" + Constants.CLASS_DIV_ID, details.optString("class_div_id"));
		saveConfig(userId + "_" + Constants.GENDER_DETAILS, details.optString("gender"));

		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.FEEDBACK_TEACHER_DETAILS);
		JSONArray teachers = details.optJSONArray("teachers");
		for (int i = 0; i < teachers.length(); i++) {
			JSONObject teacher = teachers.optJSONObject(i);
			// Teacher rows map "userId_classTeacher_name" to the teacher id. The id-to-name row
			// next to it has no user prefix, so every user shares it.
			saveConfig(userId + "_" + teacher.optString("class_teacher") + "_" + teacher.optString("name"), teacher.optString("id"),
					userId + "_" + Constants.FEEDBACK_TEACHER_DETAILS);
			saveConfig(teacher.optString("id") + "_" + Constants.FEEDBACK_TEACHER_NAME, teacher.optString("name"));
		}
		return null;
	}

	/** the profile of the server's current academic year, which becomes the student's current year */
	public ArrayList<StudentBean> getStudentProflieYearWise(String userId, String type, String schoolId) {
		Object result = post(type, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONObject))
			return null;
		// Sets both the current and the updated year to the server's acad_id, unlike
		// sendUserLoginDetails and the "5" details call.
		saveConfig(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR, ((JSONObject) result).optString("acad_id"));
		saveConfig(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR, ((JSONObject) result).optString("acad_id"));
		return saveProfile(userId, (JSONObject) result);
	}

	public GalleryNameBean getSchoolIconFromServer(String iconUrl, String iconKey) throws MalformedURLException {
		// new URL throws MalformedURLException before any network access; a download or decoding
		// failure returns null instead of a bean.
		Bitmap bitmap = downloadBitmap(new URL(iconUrl));
		if (bitmap == null)
			return null;
		GalleryNameBean galleryBean = new GalleryNameBean();
		galleryBean.setImageBitmap(bitmap);
		galleryBean.setNameOfImage(iconKey);
		return galleryBean;
	}

	public Bitmap getProfilePicFromServer(String url) throws MalformedURLException {
		return downloadBitmap(new URL(url));
	}

	// ---------------------------------------------------------------- dashboard data

	/**
	 * the fees packages of the academic year; its paid receipts go to the fees table and the PAID_RECEIPT_NO rows,
	 * each package's amount, paid amount and due date to the student's fees reminders (PaidFeesDetailScreen sets the due alarms from them)
	 */
	public ArrayList<FeesDeatilBean> getFeesDetails(String userId, String type, String schoolId, String acadId)
			throws UnsupportedEncodingException, JSONException {
		Object result = post(type, "u_id", userId, "sid", schoolId, "acad_id", acadId);
		if (!(result instanceof JSONObject))
			return null;
		JSONObject fees = (JSONObject) result;
		ArrayList<FeesDeatilBean> feesList = new ArrayList<FeesDeatilBean>();
		HashMap<String, FeesReminderBean> reminders = new HashMap<String, FeesReminderBean>();
		// The get* reads throw JSONException on a missing field. All packages are read before
		// anything stored is deleted, so a malformed package leaves the earlier paid rows and
		// reminders in place.
		JSONArray packages = fees.getJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			JSONObject feesPackage = packages.getJSONObject(i);
			FeesDeatilBean feesBean = new FeesDeatilBean();
			feesBean.setPckgId(feesPackage.getInt("id"));
			feesBean.setPckgName(feesPackage.getString("name"));
			feesBean.setFeesCategory(feesPackage.getString("category"));
			feesBean.setFeesCategoryType(feesPackage.getString("type"));
			// Amounts arrive as doubles and are narrowed to float.
			feesBean.setPckgAmount((float) feesPackage.getDouble("amount"));
			feesBean.setPaidAmount((float) feesPackage.getDouble("paid"));
			feesBean.setDueAmount((float) feesPackage.getDouble("due_amount"));
			feesBean.setDueDate(feesPackage.getString("due"));
			feesBean.setAcadeId(acadId);
			feesList.add(feesBean);
			FeesReminderBean reminder = new FeesReminderBean();
			reminder.setFeesCategory(feesBean.getFeesCategory());
			reminder.setToat_pkg_amount(feesBean.getPckgAmount());
			reminder.setFees_paid_amount(feesBean.getPaidAmount());
			reminder.setDue_date(feesBean.getDueDate());
			// Reminders are keyed by the package's position as text ("0", "1" and so on), not by
			// package id.
			reminders.put(i + "", reminder);
		}
		// The application object keeps one reminder map per user id and creates the outer map on
		// first use. This user's map is replaced whole, so reminders from another academic year of
		// the same user are dropped.
		TopSchoolAppContext app = (TopSchoolAppContext) mContext.getApplicationContext();
		if (app.getUserwiseFeesReminderHashMap() == null)
			app.setUserwiseFeesReminderHashMap(new HashMap<String, HashMap<String, FeesReminderBean>>());
		app.getUserwiseFeesReminderHashMap().put(userId, reminders);
		PaidFeesDBHelper paidFeesHelper = new PaidFeesDBHelper(mContext);
		// This user's paid rows and receipt rows for this year are deleted before the new ones are
		// added. A JSONException partway through the loop leaves only the receipts read so far.
		paidFeesHelper.deleteFeesDetails(userId, acadId);
		configHelper.deleteRecordByPropertyTyape(userId + "_" + acadId + "_" + Constants.PAID_RECEIPT_NO);
		JSONArray paid = fees.getJSONArray("paid");
		for (int i = 0; i < paid.length(); i++) {
			JSONObject receipt = paid.getJSONObject(i);
			PaidDetailsBean paidBean = new PaidDetailsBean();
			paidBean.setCategory(receipt.getString("category"));
			paidBean.setReceiptNo(receipt.getString("receipt"));
			paidBean.setPaidAmount((float) receipt.getDouble("amount"));
			paidBean.setPaidDate(receipt.getString("date"));
			paidBean.setUserid(userId);
			paidBean.setAcadeId(acadId);
			paidFeesHelper.addPaidFeesDetails(paidBean);
			// Receipt example: user 42, year 3 and receipt "R7" give property
			// "42_3_PAID_RECEIPT_NO_R7" with value "R7".
			saveConfig(userId + "_" + acadId + "_" + Constants.PAID_RECEIPT_NO + "_" + paidBean.getReceiptNo(), paidBean.getReceiptNo(),
					userId + "_" + acadId + "_" + Constants.PAID_RECEIPT_NO);
		}
		// Throws if academic_years is missing, after the fees rows have already been saved.
		saveAcademicYears(userId, fees.getJSONArray("academic_years"));
		return feesList;
	}

	/** month-wise attendance of the current academic year up to today */
	public ArrayList<AttendenceBean> getAbsentDetails(String userId, String schoolId) {
		return attendence(post(Constants.ATTENDENCE_FUNCTION_NAME, "u_id", userId, "sid", schoolId));
	}

	/** month-wise attendance between the dates (d-M-yyyy) */
	public ArrayList<AttendenceBean> getAttendenceDetails(String userId, String schoolId, String fromDate, String toDate, Context context) {
		return attendence(post(Constants.ATTENDENCE_DETAILS_FUN, "u_id", userId, "sid", schoolId, "from_date", fromDate, "to_date", toDate));
	}

	/** replaces the student's timetable rows with the server's, day "1" (Monday) to "6" */
	public void getTimeTableDetails(String userId, String schoolId) {
		Object result = post(Constants.TIME_TABLE_FUNCTION, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONObject))
			return;
		JSONObject week = (JSONObject) result;
		TimeTableDbHelper timeTableHelper = new TimeTableDbHelper(mContext);
		// All of the user's timetable rows are deleted only once a JSON object has arrived, so a
		// failed call keeps the old timetable.
		timeTableHelper.deleteTimeTableDetails(userId);
		// Each key is a day mapping to an array of [time, subject] pairs: {"1":[["T","Maths"]]}
		// adds one row for day "1" with time "T" and subject "Maths".
		for (Iterator<?> days = week.keys(); days.hasNext();) {
			String day = (String) days.next();
			JSONArray periods = week.optJSONArray(day);
			for (int i = 0; i < periods.length(); i++) {
				TimetableBean timeTableBean = new TimetableBean();
				timeTableBean.setTimeValue(periods.optJSONArray(i).optString(0));
				timeTableBean.setSubjectValu(periods.optJSONArray(i).optString(1));
				timeTableBean.setUserID(userId);
				timeTableBean.setTimeTableDay(day);
				timeTableHelper.addTimeTableDetails(timeTableBean);
			}
		}
	}

	/** the student's feedback threads and the teachers' names */
	public void getFeedBackDetails(String userId, String schoolId) throws MalformedURLException {
		Object result = post(Constants.FEEDBACK_DETAILS_FUN, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONObject))
			return;
		JSONArray teachers = ((JSONObject) result).optJSONArray("teachers"), messages = ((JSONObject) result).optJSONArray("feedback");
		// Teacher names are saved per teacher id with no user prefix. Messages go through
		// updateFeedback, and no stored thread is deleted here.
		for (int i = 0; i < teachers.length(); i++)
			saveConfig(teachers.optJSONObject(i).optString("id") + "_" + Constants.FEEDBACK_TEACHER_NAME, teachers.optJSONObject(i).optString("name"));
		FeedbackDBHelper feedbackHelper = new FeedbackDBHelper(mContext);
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.optJSONObject(i);
			feedbackHelper.updateFeedback(feedbackBean(userId, message.optString("id"), message.optString("from"), message.optString("to"),
					message.optString("subject"), message.optString("msg"), message.optString("date"), message.optString("reply"), message.optString("reply_to")));
		}
	}

	/** sends a new thread (reply "0") or a reply; the sent message is also kept locally so the thread shows it */
	public String sendNewfeedbackToServer(String userId, String schoolId, String date, String to, String subject, String message, String reply,
			String replyTo, String lastFeedbackId) {
		// lastFeedbackId is sent as last_id; the answer is the new message's id.
		String feedbackId = postString(Constants.SEND_FEEDBACK_FUN, "u_id", userId, "sid", schoolId, "date", date, "to", to, "subject", subject,
				"message", message, "reply", reply, "reply_to", replyTo, "last_id", lastFeedbackId);
		// Both a failed call and a JSON null answer, whose text is "null", return null and store
		// nothing.
		if (feedbackId == null || "null".equals(feedbackId))
			return null;
		// The stored copy has Java escapes undone by StringEscapeUtils.unescapeJava, so a
		// backslash followed by n in the sent text is kept as a real line break. This user is
		// stored as the sender.
		new FeedbackDBHelper(mContext).updateFeedback(feedbackBean(userId, feedbackId, userId, to, subject, StringEscapeUtils.unescapeJava(message), date, reply, replyTo));
		return feedbackId;
	}

	/** CLASS_TEST_MENU rows: "testName,subject,obtained,total,publishStatus,testId,date" */
	public void getClassTestDetailsFromServer(String userId, String schoolId) {
		Object result = post(Constants.GET_CLASSTEST_DETAILS, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONArray))
			return;
		// The group is cleared only after an array arrives, so a failed call keeps the old tests.
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.CLASS_TEST_MENU);
		for (int i = 0; i < ((JSONArray) result).length(); i++) {
			JSONObject test = ((JSONArray) result).optJSONObject(i);
			// Example for user 42:
			// {"id":"9","name":"T1","subject":"S","obtained":"18","total":"20","published":"1","date":"D"}
			// gives property "42_CLASS_TEST_MENU_9" with value "T1,S,18,20,1,9,D".
			saveConfig(userId + "_" + Constants.CLASS_TEST_MENU + "_" + test.optString("id"), test.optString("name") + "," + test.optString("subject") + ","
					+ test.optString("obtained") + "," + test.optString("total") + "," + test.optString("published") + "," + test.optString("id") + ","
					+ test.optString("date"), userId + "_" + Constants.CLASS_TEST_MENU);
		}
	}

	/**
	 * Both exam calls write the same EXAM_DETAILS group through saveExams, so whichever runs last
	 * decides the stored list.
	 */
	public void getExamDetails(String userId, String schoolId) {
		saveExams(userId, post(Constants.RESULT_FUNCTION, "u_id", userId, "sid", schoolId));
	}

	public void getExamDetailsFromClassId(String userId, String classDivId, String schoolId) {
		saveExams(userId, post(Constants.EXAM_DETAILS_BY_CLASS_FUN, "u_id", userId, "class_div_id", classDivId, "sid", schoolId));
	}

	/** the report of the exam or term as HTML */
	public String getResutlDetailsFromSever(String userId, String reportFun, String examId, String classDivId, String category, String reportType) {
		// The school id is looked up for the user with Utility.getSchoolIdDetails rather than
		// passed in; the answer is returned as text, or null when the call fails.
		return postString(reportFun, "u_id", userId, "sid", Utility.getSchoolIdDetails(mContext, userId), "exam_id", examId,
				"class_div_id", classDivId, "category", category, "report_type", reportType);
	}

	/** "1" when the report is published */
	public String isResultPublish(String userId, String examId, String classDivId, String category, String reportType) {
		String result = postString(Constants.RESULT_PUBLISH_FUN, "u_id", userId, "sid", Utility.getSchoolIdDetails(mContext, userId), "exam_id", examId,
				"class_div_id", classDivId, "category", category, "report_type", reportType);
		// A failed call reads as "0", the same value as an unpublished report.
		return result == null ? "0" : result;
	}

	public String getresultDetails(String userId, String schoolId, String examId) {
		// report_type is always "Examwise" here.
		return postString(Constants.RESULT_DETAILS_FUN, "u_id", userId, "sid", schoolId, "exam_id", examId, "report_type", "Examwise");
	}

	/** the school's calendars: CALENDER_DETAILS, titles, colours and the events of each calendar as a JSON array */
	public void getCalederEventDetails(String userId, String schoolId) {
		Object result = post(Constants.CALENDER_FUNCTION, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONArray))
			return;
		// Only the CALENDER_DETAILS group is cleared; the title, colour and event rows are keyed
		// by calendar id and written again for each calendar.
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.CALENDER_DETAILS);
		for (int i = 0; i < ((JSONArray) result).length(); i++) {
			JSONObject calendar = ((JSONArray) result).optJSONObject(i);
			String calId = calendar.optString("id");
			// Example: user 42 with {"id":"c1","color":"#F00","title":"Term"} gives property
			// "42_c1_#F00" with value "Term", and the events array is kept as JSON text under
			// "42_c1_CALENDER_EVENT_DETAILS".
			saveConfig(userId + "_" + calId + "_" + calendar.optString("color"), calendar.optString("title"), userId + "_" + Constants.CALENDER_DETAILS);
			saveConfig(calId + "_" + Constants.CALENDAR_TITLE, calendar.optString("title"));
			saveConfig(calId + "_" + Constants.CALENDER_COLOR, calendar.optString("color"));
			saveConfig(userId + "_" + calId + "_" + Constants.CALENDER_EVENT_DETAILS, calendar.optJSONArray("events").toString());
		}
	}

	/** the bus-tracking task of the student's bus, "null" when there is none */
	public String getTaskIdfromUserId(String userId, String schoolId) {
		// Returns the answer's text ("null" for a JSON null), or null when the call fails.
		return postString(Constants.TRACK_BUS_FUN, "u_id", userId, "sid", schoolId);
	}

	public String getWebsiteLink(String userId, String schoolId) {
		return postString(Constants.WEBSITE_LINK_FUN, "u_id", userId, "sid", schoolId);
	}

	/** the YouTube channels of the student's class */
	public ArrayList<ClasswiseYoutubeChannelBean> getClasswiseYoutubeChannels(String userId, String schoolId) {
		// A failed call gives null, which the loop condition turns into an empty list; each array
		// element's text becomes one channel name.
		JSONArray result = (JSONArray) post(Constants.YOUTUBE_CHANNELS_FUN, "u_id", userId, "sid", schoolId);
		ArrayList<ClasswiseYoutubeChannelBean> channels = new ArrayList<ClasswiseYoutubeChannelBean>();
		for (int i = 0; result != null && i < result.length(); i++) {
			ClasswiseYoutubeChannelBean channel = new ClasswiseYoutubeChannelBean();
			channel.setChannel_name(result.optString(i));
			channels.add(channel);
		}
		return channels;
	}

	// ---------------------------------------------------------------- notifications

	/** stores the student's notifications not stored yet (the server's id is kept in receivedDTTM) */
	public ArrayList<NotificationBean> getAllNotificationsFromGcm(String userId, String schoolId) {
		Object result = post(Constants.NOTIFICATIONS_FUN, "u_id", userId, "sid", schoolId);
		if (!(result instanceof JSONArray))
			return null;
		NotificationDBHelper notificationHelper = new NotificationDBHelper(mContext);
		// The set holds two kinds of key, because rows from this call keep the server id in
		// receivedDTTM while pushed rows keep their row id there: the stored id, and the created
		// date followed by the message.
		HashSet<String> storedIds = new HashSet<String>();
		for (NotificationBean stored : notificationHelper.getAllUserSpecificNotification(userId)) {
			storedIds.add(stored.getReceivedDTTM());
			storedIds.add(stored.getCreatedDTTM() + stored.getNotificationDetails()); // a pushed one keeps its row id instead
		}
		ArrayList<NotificationBean> notifications = new ArrayList<NotificationBean>();
		for (int i = 0; i < ((JSONArray) result).length(); i++) {
			JSONObject notification = ((JSONArray) result).optJSONObject(i);
			// A server notification is skipped if its id is already stored, or if its formatted
			// date followed by its msg matches a stored row. For example, a date formatted to F
			// with msg "Hi" matches a row whose createdDTTM is F and whose details are "Hi".
			if (storedIds.contains(notification.optString("id"))
					|| storedIds.contains(Utility.getDateAndTimeformat(notification.optString("date")) + notification.optString("msg")))
				continue;
			NotificationBean notificationBean = new NotificationBean();
			notificationBean.setNotificationDetails(notification.optString("msg"));
			notificationBean.setNotificationTitle(notification.optString("title"));
			notificationBean.setCreatedDTTM(Utility.getDateAndTimeformat(notification.optString("date")));
			notificationBean.setNotificationType(notification.optString("type"));
			notificationBean.setUserId(userId);
			notificationBean.setFile_attach(notification.optString("file"));
			// Each new row gets isRead 1 and the server id as receivedDTTM, so the next call skips
			// it by id.
			notificationBean.setIsRead(1);
			notificationBean.setReceivedDTTM(notification.optString("id"));
			notifications.add(notificationBean);
		}
		// Only the new notifications are stored and returned: an empty list means nothing new, and
		// null means the call failed.
		notificationHelper.addBulkNotification(notifications);
		return notifications;
	}

	/** downloads the attachment to destinationDir/fileName, then dismisses the dialog if one is given */
	public void saveDownloadedAttachments(String urlPath, String destinationDir, ProgressDialog dialog, String fileName) {
		try {
			// Any IOException, including a malformed URL, is printed and swallowed, and the dialog
			// is dismissed either way.
			FileUtils.copyURLToFile(new URL(urlPath), new File(destinationDir, fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (dialog != null)
			dialog.dismiss();
	}

	// ---------------------------------------------------------------- gallery

	/** a page of the student's image names (relative to the school site) */
	public ArrayList<String> getExtendedImageUrls(Context context, String userId, String schoolId, int pageNo) {
		Object result = post(Constants.GALLERY_IMAGES_FUN, "u_id", userId, "sid", schoolId, "page_no", pageNo);
		// An empty page and a failed call both return null.
		if (!(result instanceof JSONArray) || ((JSONArray) result).length() == 0)
			return null;
		ArrayList<String> imageNames = new ArrayList<String>();
		for (int i = 0; i < ((JSONArray) result).length(); i++)
			imageNames.add(((JSONArray) result).optString(i));
		return imageNames;
	}

	public String[] getNewExtendedImageUrls(Context context, String userId, String schoolId, int startPoint, int limit) {
		// start and limit are sent as JSON numbers. The answer's names become full URLs, and a
		// failed call yields an empty array rather than null.
		return imageUrls(context, userId, post(Constants.NEW_GALLERY_IMAGES_FUN, "u_id", userId, "sid", schoolId, "start", startPoint, "limit", limit));
	}

	public String[] getNewExtendedAlbumImageUrls(Context context, String userId, String albumId, String schoolId, int startPoint, int limit) {
		return imageUrls(context, userId, post(Constants.ALBUM_IMAGES_FUN, "u_id", userId, "album_id", albumId, "sid", schoolId, "start", startPoint,
				"limit", limit));
	}

	public ArrayList<GalleryNameBean> downloadImagesFromServer(Context context, String userId, ArrayList<String> imageUrls) throws MalformedURLException {
		ArrayList<GalleryNameBean> images = new ArrayList<GalleryNameBean>();
		for (String imageUrl : imageUrls) {
			// An image that fails to download or decode is skipped, so the result can be shorter
			// than imageUrls and positions need not match. A malformed URL throws and ends the
			// whole list.
			Bitmap bitmap = downloadBitmap(new URL(imageUrl));
			if (bitmap != null) {
				GalleryNameBean galleryBean = new GalleryNameBean();
				galleryBean.setImageBitmap(bitmap);
				// The name is the text after the last slash: "a/b/c.jpg" gives "c.jpg".
				galleryBean.setNameOfImage(imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
				images.add(galleryBean);
			}
		}
		return images;
	}

	public HashMap<String, ArrayList<GalleryNameBean>> getImagesForBitMap(String userId, ArrayList<String> albumNames,
			HashMap<String, ArrayList<String>> albumNameToImageUrls) {
		HashMap<String, ArrayList<GalleryNameBean>> albumImages = new HashMap<String, ArrayList<GalleryNameBean>>();
		for (String albumName : albumNames) {
			try {
				// A malformed URL in one album leaves that album out of the map, and the loop
				// moves on to the next album.
				albumImages.put(albumName, downloadImagesFromServer(mContext, userId, albumNameToImageUrls.get(albumName)));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return albumImages;
	}

	// ---------------------------------------------------------------- helpers

	/** posts {"fun_name": funName, name1: value1, ...} and returns the "result" of the answer, null when the call fails */
	private Object post(String funName, Object... params) {
		try {
			JSONObject request = new JSONObject();
			request.put("fun_name", funName);
			// params alternate name and value, so the count must be even and every name a String;
			// otherwise an exception is thrown and the call returns null. A null value leaves its
			// key out, because org.json's put removes a key that is given null.
			for (int i = 0; i < params.length; i += 2)
				request.put((String) params[i], params[i + 1]);
			// The address is the server_url string resource followed by the fixed path, so the
			// resource must end with a slash.
			HttpURLConnection connection = (HttpURLConnection) new URL(mContext.getString(R.string.server_url) + "rest/index.php/user_list.json")
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			// The body is written and its stream closed before the answer is read; getInputStream
			// throws on an error status, which ends up in the catch.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toString().getBytes("UTF-8"));
			}
			try (InputStream in = connection.getInputStream()) {
				// get throws when "result" is absent. A JSON null comes back as JSONObject.NULL
				// rather than Java null, so callers see it as the text "null".
				return new JSONObject(IOUtils.toString(in, "UTF-8")).get("result");
			}
		} catch (Exception e) {
			// Every failure, from network errors to unparsable answers, is printed and turned into
			// null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An object or array comes back as its JSON text; null stays null.
	 */
	private String postString(String funName, Object... params) {
		Object result = post(funName, params);
		return result == null ? null : result.toString();
	}

	/**
	 * Returns null on an IOException, or when BitmapFactory cannot decode the bytes.
	 */
	private Bitmap downloadBitmap(URL url) {
		try {
			InputStream in = url.openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each stored value is a row of property, value and property type. Rows of one type can be
	 * deleted together with deleteRecordByPropertyTyape, which is how each list in this class is
	 * replaced.
	 */
	private void saveConfig(String property, String value, String propertyType) {
		ConfigBean configBean = new ConfigBean();
		configBean.setProperty(property);
		configBean.setValue(value);
		configBean.setPropertyType(propertyType);
		configHelper.addConfiguration(configBean);
	}

	/**
	 * The row's property type is its own key, so no group delete reaches it.
	 */
	private void saveConfig(String key, String value) {
		saveConfig(key, value, key);
	}

	/**
	 * For user 42 this writes "42_SCHOOL_ID_INFO", "42_SCHOOL_URL_KEY_INFO" and
	 * "42_USER_NEW_CREDINTIALS".
	 */
	private void saveUser(String userId, String userName, String schoolId, String urlKey) {
		saveConfig(userId + "_" + Constants.SCHOOL_ID_INFO, schoolId);
		saveConfig(userId + "_" + Constants.SCHOOL_URL_KEY_INFO, urlKey);
		saveConfig(userId + "_" + Constants.USER_NEW_CREDINTIALS, userName);
	}

	/**
	 * Writes the profile to the student table and saves the class, the gender and the unprefixed
	 * USER_MOBILE_NO, which every profile writes again. Returns a one-element list.
	 */
	private ArrayList<StudentBean> saveProfile(String userId, JSONObject profile) {
		StudentBean studentBean = new StudentBean();
		studentBean.setUser_id(userId);
		studentBean.setFirstname(profile.optString("first_name"));
		studentBean.setLastName(profile.optString("last_name"));
		studentBean.setClassName(profile.optString("class"));
		studentBean.setDivName(profile.optString("div"));
		studentBean.setMobileNo(profile.optString("mobile"));
		studentBean.setAcademicsDetails(profile.optString("academics"));
		studentBean.setStudentAvtar(profile.optString("avatar"));
		new StudentDBHelper(mContext).updateStudentProfile(studentBean);
		saveConfig(userId + "_" + Constants.CLASS_DIV_ID, profile.optString("class_div_id"));
		saveConfig(userId + "_" + Constants.GENDER_DETAILS, profile.optString("gender"));
		saveConfig(Constants.USER_MOBILE_NO, profile.optString("mobile"));
		ArrayList<StudentBean> studentDetails = new ArrayList<StudentBean>();
		studentDetails.add(studentBean);
		return studentDetails;
	}

	/** ACDEMIC_YEAR_DETAILS rows: property "userId_acadId", value "userId_label" */
	private void saveAcademicYears(String userId, JSONArray years) {
		// The group is cleared first, then refilled: user 42 and {"id":"3","label":"L"} give
		// property "42_3" with value "42_L".
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.ACDEMIC_YEAR_DETAILS);
		for (int i = 0; i < years.length(); i++)
			saveConfig(userId + "_" + years.optJSONObject(i).optString("id"), userId + "_" + years.optJSONObject(i).optString("label"),
					userId + "_" + Constants.ACDEMIC_YEAR_DETAILS);
	}

	/** EXAM_DETAILS rows: property "userId_examId", value the exam's name */
	private void saveExams(String userId, Object result) {
		// A failed call or a non-array answer keeps the stored exam rows.
		if (!(result instanceof JSONArray))
			return;
		configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.EXAM_DETAILS);
		for (int i = 0; i < ((JSONArray) result).length(); i++)
			saveConfig(userId + "_" + ((JSONArray) result).optJSONObject(i).optString("id"), ((JSONArray) result).optJSONObject(i).optString("name"),
					userId + "_" + Constants.EXAM_DETAILS);
	}

	private ArrayList<AttendenceBean> attendence(Object result) {
		if (!(result instanceof JSONArray))
			return null;
		ArrayList<AttendenceBean> attendenceDetails = new ArrayList<AttendenceBean>();
		for (int i = 0; i < ((JSONArray) result).length(); i++) {
			JSONObject month = ((JSONArray) result).optJSONObject(i);
			// Missing counts read as 0, and present is total minus absent: total 20 and absent 3
			// give 17, 85.0% and 15.0%. A total of 0 gives 0 for both percentages instead of NaN.
			int total = month.optInt("total"), absent = month.optInt("absent");
			AttendenceBean attendenceBean = new AttendenceBean();
			attendenceBean.setMonthOfAttendence(month.optString("month"));
			attendenceBean.setTotalDays("" + total);
			attendenceBean.setPresentValue("" + (total - absent));
			attendenceBean.setAbscentValue("" + absent);
			attendenceBean.setP_valueinPresent(total == 0 ? 0 : (total - absent) * 100f / total);
			attendenceBean.setA_valueinAbsent(total == 0 ? 0 : absent * 100f / total);
			attendenceDetails.add(attendenceBean);
		}
		return attendenceDetails;
	}

	private FeedbackBean feedbackBean(String userId, String id, String from, String to, String subject, String message, String date, String reply,
			String replyTo) {
		FeedbackBean feedbackBean = new FeedbackBean();
		feedbackBean.setFeedback_id(id);
		feedbackBean.setFeedback_user_id(from);
		// The receiver is always the user the thread is stored for, and the date fills both the
		// date and created-date fields.
		feedbackBean.setFeedback_receiver_id(userId);
		feedbackBean.setFeedback_feedback_to(to);
		feedbackBean.setFeedback_subject(subject);
		feedbackBean.setFeedback_feedback_message(message);
		feedbackBean.setFeedback_Date(date);
		feedbackBean.setFeedback_createdDate(date);
		feedbackBean.setFeedback_feedback_reply(reply);
		feedbackBean.setFeedback_feedback_reply_to(replyTo);
		return feedbackBean;
	}

	private String[] imageUrls(Context context, String userId, Object result) {
		// A failed call becomes an empty array, so the result is never null; each name is appended
		// to the user's site address.
		JSONArray imageNames = result instanceof JSONArray ? (JSONArray) result : new JSONArray();
		String baseUrl = Utility.createDynamicURL(context, userId);
		String[] urls = new String[imageNames.length()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = baseUrl + imageNames.optString(i);
		return urls;
	}
}
