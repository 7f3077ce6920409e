/*
 * Robolectric tests that drive WebServiceComunicator against SchoolServer and then check what each
 * call stored in the local tables, through ConfigHelper and the per-feature DB helpers. setUp
 * starts the server before every test and builds a new communicator and config helper, and the
 * server is stopped once after all tests. Several tests call signIn first, which stores the school
 * id and url key under user 101, as the first test checks. The helpers value and rows read one
 * config value, or all rows, by property type.
 */
package com.eldator.services;

import android.content.Context;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.FeesDeatilBean;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.utility.Utility;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import stubs.school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** WebServiceComunicator against the running school-server replacement */
@RunWith(RobolectricTestRunner.class)
public class WebServiceComunicatorTest {

	/**
	 * The school sent with every sign-in and OTP request, and expected as the first entry of the
	 * school list.
	 */
	static final String SCHOOL = "Greenwood High School";
	Context context;
	WebServiceComunicator wsc;
	ConfigHelper config;
	String urlKey;

	@AfterClass
	public static void stopServer() {
		SchoolServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The server listens on the port of the app's own server_url resource, so the
		// communicator's requests reach it. urlKey is that URL's authority (host:port) plus
		// "/greenwood.in", the value that sign-in is expected to store as the school url key.
		URI serverUrl = URI.create(context.getString(R.string.server_url));
		SchoolServer.start(serverUrl.getPort());
		urlKey = serverUrl.getAuthority() + "/greenwood.in";
		wsc = new WebServiceComunicator(context);
		config = new ConfigHelper(context);
	}

	/**
	 * ConfigHelperTest shows that a missing key gives a bean with a null value, not a null bean.
	 */
	String value(String key) {
		return config.fetchRecordsByProprtyType(key).getValue();
	}

	ArrayList<ConfigBean> rows(String propertyType) {
		return config.fetchAllRecordsFromPropertType(propertyType);
	}

	/**
	 * Correct password and GCM id gcm-1; the first test shows that this returns user id "101".
	 */
	String signIn() throws Exception {
		return wsc.validateSignInDetails(Constants.LOGIN_FUNCTION_NAME, SCHOOL, "gcm-1", "AARAV", "aarav123");
	}

	@Test
	public void schoolListSignInProfileAndLogout() throws Exception {
		// Fills the school-name rows from the server: two schools are expected, with SCHOOL first.
		wsc.getSchoolNameForLogin();
		assertEquals(2, rows(Constants.TOPSCHOOL_SCHOOL_NAMES).size());
		assertEquals(SCHOOL, rows(Constants.TOPSCHOOL_SCHOOL_NAMES).get(0).getValue());

		// A wrong password gives the string "null", not a Java null. The right password gives id
		// 101 and stores school id 11 and the url key under "101_" keys, and the server records
		// the GCM id.
		assertEquals("null", wsc.validateSignInDetails(Constants.LOGIN_FUNCTION_NAME, SCHOOL, "gcm-1", "AARAV", "wrong"));
		assertEquals("101", signIn());
		assertEquals("11", value("101_" + Constants.SCHOOL_ID_INFO));
		assertEquals(urlKey, value("101_" + Constants.SCHOOL_URL_KEY_INFO));
		assertEquals("gcm-1", SchoolServer.gcmId("101"));

		assertNotNull(wsc.getStudentDetails("101", Constants.MENU_STUDENT_DETAILS, "11"));
		assertEquals("Aarav Sharma", new StudentDBHelper(context).fetchRecordByUserId("101").getFirastname());
		// Reporting the login stores academic year 9 under the user's USER_UPDATED_ACADEMIC_YEAR
		// row.
		assertEquals("true", wsc.sendUserLoginDetails("AARAV", "AARAV", "11", "101", null));
		assertEquals("9", value("101_" + Constants.USER_UPDATED_ACADEMIC_YEAR));

		// After logout the server no longer holds the GCM id, so gcmId returns null.
		assertEquals("true", wsc.sendlogoutdetails("101", "gcm-1", "11"));
		assertNull(SchoolServer.gcmId("101"));
	}

	@Test
	public void otpAskedAndVerified() throws Exception {
		// assertSame, not assertEquals, passes only when the communicator returns the very "false"
		// or "block" literal, because Java string literals are interned.
		assertSame("false", wsc.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, SCHOOL, "gcm-1", "9999999999", "device"));
		assertSame("block", wsc.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, SCHOOL, "gcm-1", "9800000002", "device"));
		assertEquals("true", wsc.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, SCHOOL, "gcm-1", "9800000001", "device"));
		// The school name is stored under "<school id>_SCHOOL_AND_USERNAME", and the school id is
		// read from the plain SCHOOL_ID_INFO row.
		assertEquals(SCHOOL, value(value(Constants.SCHOOL_ID_INFO) + "_" + Constants.SCHOOL_AND_USERNAME));
		assertEquals("9800000001", value(Constants.USER_MOBILE_NO));

		// Appending "9" to the server's OTP gives a wrong code, which is answered with the JSON
		// string "false", quotes included.
		String otp = SchoolServer.otp("9800000001");
		assertEquals("\"false\"", wsc.getUserDetailsFromServerByOTP(Constants.VARIFY_USER_BY_OTP, SCHOOL, "9800000001", "gcm-1", otp + "9", "11", "device"));
		// The right OTP returns JSON with the url key and two userDetails entries. It also stores
		// two credential rows: DIYA maps to user 102, and 102 maps to school 11.
		JSONObject answer = new JSONObject(wsc.getUserDetailsFromServerByOTP(Constants.VARIFY_USER_BY_OTP, SCHOOL, "9800000001", "gcm-1", otp, "11", "device"));
		assertEquals(urlKey, answer.getJSONObject("records").getString("url_key"));
		assertEquals(2, answer.getJSONArray("userDetails").length());
		assertEquals(2, rows(Constants.USER_CREDINTIALS).size());
		assertEquals("102", value("DIYA"));
		assertEquals("11", value("102_" + Constants.SCHOOL_ID_INFO));
	}

	@Test
	public void fullSyncWritesHolidayAndGalleryRows() throws Exception {
		// Menu id "5" is expected to store five holidays, each also keyed by "101_<date>". It also
		// stores two albums, an image count of 6 with six gallery URLs under the user's dynamic
		// URL, class division 51 and a teacher row "101_1_Anita Rao" holding 301.
		signIn();
		wsc.getStudentDetails("101", "5", "11");
		assertEquals(5, rows("101_" + Constants.HOLIDAY_DETAILS).size());
		assertEquals("Independence Day", config.fetchRecordsByProperty("101_15-Aug-2026").getValue());
		assertEquals(2, rows("101_" + Constants.ALBUM_DETAILS).size());
		assertEquals("6", value("101_" + Constants.USER_IMAGE_COUNT));
		ArrayList<ConfigBean> images = rows("101_" + Constants.GALLERY_INFO);
		assertEquals(6, images.size());
		assertTrue(images.get(0).getValue().startsWith(Utility.createDynamicURL(context, "101")));
		// Downloading one gallery URL gives a one-element result.
		assertEquals(1, wsc.downloadImagesFromServer(context, "101", new ArrayList<String>(Collections.singletonList(images.get(0).getValue()))).size());
		assertEquals("51", value("101_" + Constants.CLASS_DIV_ID));
		assertEquals("301", config.fetchRecordsByProperty("101_1_Anita Rao").getValue());
	}

	@Test
	public void feesAndPaidReceiptsStored() throws Exception {
		// Fetched twice so that a refresh is shown not to duplicate rows. Afterwards there are
		// still two paid receipts for year 9, two receipt-number rows and two academic-year rows.
		for (int refresh = 0; refresh < 2; refresh++) {
			ArrayList<FeesDeatilBean> fees = wsc.getFeesDetails("101", Constants.FEES_FUNCTION_NAME, "11", "9");
			assertEquals(2, fees.size());
			assertEquals("Tuition Fee", fees.get(0).getFeesCategory());
			assertEquals(6000f, fees.get(0).getDueAmount(), 0);
		}
		PaidFeesDBHelper paidFees = new PaidFeesDBHelper(context);
		assertEquals(2, paidFees.fetchPaidDetailsByUserID("101", "9").size());
		assertEquals(6000f, paidFees.getPaidDetailsByCategory("101", "R-1001", "9").get(0).getPaidAmount(), 0);
		assertEquals(2, rows("101_9_" + Constants.PAID_RECEIPT_NO).size());
		assertEquals(2, rows("101_" + Constants.ACDEMIC_YEAR_DETAILS).size());
	}

	@Test
	public void timetableRowsPerDay() {
		// Called twice; the counts below show the second call replaces rows rather than adding to
		// them. Day 1 has three rows with English first, and day 6 has one.
		wsc.getTimeTableDetails("101", "11");
		wsc.getTimeTableDetails("101", "11");
		TimeTableDbHelper timetable = new TimeTableDbHelper(context);
		assertEquals(3, timetable.fetchTimeTableDetailsForDay("101", "1").size());
		assertEquals("English", timetable.fetchTimeTableDetailsForDay("101", "1").get(0).getSubjectValu());
		assertEquals(1, timetable.fetchTimeTableDetailsForDay("101", "6").size());
	}

	@Test
	public void notificationsRefreshedTwiceWithoutDuplicates() {
		// Two refreshes still leave four notifications for user 101, two of them of the homework
		// pair of types.
		wsc.getAllNotificationsFromGcm("101", "11");
		wsc.getAllNotificationsFromGcm("101", "11");
		NotificationDBHelper notifications = new NotificationDBHelper(context);
		assertEquals(4, notifications.getAllUserSpecificNotification("101").size());
		assertEquals(2, notifications.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK, Constants.TEACHERS_HOMEWORK, "101").size());
	}

	@Test
	public void feedbackSentThenReadBackInItsThread() throws Exception {
		FeedbackDBHelper feedback = new FeedbackDBHelper(context);
		// Stores the teacher name under teacher id 301, one main thread, and one message in thread
		// 7001.
		wsc.getFeedBackDetails("101", "11");
		assertEquals("Anita Rao", value("301_" + Constants.FEEDBACK_TEACHER_NAME));
		assertEquals(1, feedback.fetchAllMainThread("0", "101").size());
		assertEquals(1, feedback.fetchIndividualThread("7001", "1").size());

		// The sent reply is stored locally at once, giving two messages. After the user's feedback
		// is deleted and fetched again, the text comes back from the server as the thread's last
		// message.
		assertNotNull(wsc.sendNewfeedbackToServer("101", "11", "2026-12-10 10:00:00", "301_staff", "school", "Thank you", "1", "7002", "7002"));
		assertEquals(2, feedback.fetchIndividualThread("7001", "1").size());
		feedback.deleteFeedback("101");
		wsc.getFeedBackDetails("101", "11");
		ArrayList<FeedbackBean> thread = feedback.fetchIndividualThread("7001", "1");
		assertEquals("Thank you", thread.get(thread.size() - 1).getFeedback_feedback_message());
	}

	@Test
	public void resultPublishedOrNotAndItsHtml() throws Exception {
		signIn();
		// Publish flag per term for class 51: "1" for scholastic term 1 and co-scholastic term 1,
		// "0" for scholastic term 2.
		assertEquals("1", wsc.isResultPublish("101", Constants.SCHOLASTIC_TERM_1_ID, "51", "Scholastic", "Termwise"));
		assertEquals("0", wsc.isResultPublish("101", Constants.SCHOLASTIC_TERM_2_ID, "51", "Scholastic", "Termwise"));
		assertEquals("1", wsc.isResultPublish("101", Constants.CO_SCHOLASTIC_TERM_1_ID, "51", "CO_SCHOLASTIC", "Termwise"));
		// The examwise report for exam 202 is HTML holding "Half Yearly" and a mark of 76/80. The
		// exam list for class 51 then stores three rows.
		String html = wsc.getResutlDetailsFromSever("101", Constants.SCHOLASTIC_REPORT_FUN, "202", "51", "Scholastic", "Examwise");
		assertTrue(html.contains("Half Yearly") && html.contains("76/80"));
		wsc.getExamDetailsFromClassId("101", "51", "11");
		assertEquals(3, rows("101_" + Constants.EXAM_DETAILS).size());
	}

	@Test
	public void attachmentDownloadedToTheGivenFile() throws Exception {
		signIn();
		// Saves into a folder under the cache dir. The file body the server sends, its name and
		// school, is read back as UTF-8.
		File folder = new File(context.getCacheDir(), "Topschool_Docs/AARAV");
		wsc.saveDownloadedAttachments(Utility.createDynamicURL(context, "101") + "water_cycle.pdf", folder.getPath(), null, "water_cycle.pdf");
		assertEquals("water_cycle.pdf of Greenwood High School\n", FileUtils.readFileToString(new File(folder, "water_cycle.pdf"), "UTF-8"));
	}
}
