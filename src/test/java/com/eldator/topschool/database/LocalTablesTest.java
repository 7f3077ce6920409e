/*
 * Robolectric tests of the app's local SQLite helpers for notifications, notes, timetable, paid
 * fees and feedback. Each test writes rows through a helper and reads them back through its
 * queries. Notifications come from addNotifications, which stores one row per given type for user
 * 7: all have isRead 1, and they are numbered message 0, 1, and so on, one day apart. One test
 * first builds the database one version older by hand, so that the helper opens it through the
 * upgrade.
 */
package com.eldator.topschool.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.constants.Constants;
import com.eldator.topschool.feedback.FeedbackBean;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.PaidDetailsBean;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;
import com.eldator.topschool.notification.NotificationAdapter;
import com.eldator.topschool.notification.NotificationBean;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.topschool.timetable.TimetableBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each row's type comes from the argument list in order, so addNotifications(A, A) gives two
	 * rows of type A.
	 */
	private NotificationDBHelper addNotifications(String... types) {
		NotificationDBHelper helper = new NotificationDBHelper(context);
		for (int i = 0; i < types.length; i++) {
			NotificationBean bean = new NotificationBean();
			bean.setNotificationDetails("message " + i);
			bean.setNotificationType(types[i]);
			bean.setUserId("7");
			bean.setIsRead(1);
			// Index i gives day i+1 as a single digit, so the first row is dated 2017-06-01.
			bean.setCreatedDTTM("2017-06-0" + (i + 1) + " 10:00:00");
			bean.setReceivedDTTM("r" + i);
			helper.addNotification(bean);
		}
		return helper;
	}

	@Test
	public void notificationsAreFilteredByTwoTypes() {
		// Of the three rows, the homework pair of types matches the first two for user 7. Message
		// 1, the later one, is listed first, and user 8 has none.
		NotificationDBHelper helper = addNotifications(Constants.MENU_HOMEWORK, Constants.TEACHERS_HOMEWORK,
				Constants.MENU_ANNOUNCEMENTS);
		ArrayList<NotificationBean> homework = helper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK,
				Constants.TEACHERS_HOMEWORK, "7");
		assertEquals(2, homework.size());
		assertEquals("message 1", homework.get(0).getNotificationDetails());
		assertEquals(0, helper.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK, "0", "8").size());
	}

	@Test
	public void deletedNotificationsAreHidden() {
		NotificationDBHelper helper = addNotifications(Constants.MENU_MESSAGES, Constants.MENU_MESSAGES);
		// Marking the first listed message deleted hides it from type queries. Only message 0
		// remains, so message 1 was the one listed first.
		helper.updateDeleteStatusForNotification(
				helper.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0", "7").get(0));
		ArrayList<NotificationBean> left = helper.getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0", "7");
		assertEquals(1, left.size());
		assertEquals("message 0", left.get(0).getNotificationDetails());
		// The adapter is opened before the table is cleared and closed after; afterwards no
		// notification rows are returned at all.
		NotificationAdapter table = new NotificationAdapter(context);
		table.open(context);
		table.deleteAllTableContent();
		table.close();
		assertEquals(0, helper.getAllNotificationDetaile().size());
	}

	@Test
	public void upgradeOfATableThatHasItsDeleteStatus() {
		// The folder is created first, because opening a database file by path needs it. The table
		// is built with the current CREATE_NOTIFICATION_TABLE and set one version below
		// DATABASE_VERSION, so the next helper runs the upgrade from that version. Two rows added
		// afterwards must still both be listed.
		context.getDatabasePath(TopSchoolDBAdapter.DATABASE_NAME).getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(TopSchoolDBAdapter.DATABASE_NAME), null);
		old.execSQL(TopSchoolDBAdapter.CREATE_NOTIFICATION_TABLE);
		old.setVersion(TopSchoolDBAdapter.DATABASE_VERSION - 1);
		old.close();
		assertEquals(2, addNotifications(Constants.MENU_MESSAGES, Constants.MENU_MESSAGES).getAllTypeSpecificNotification(Constants.MENU_MESSAGES, "0", "7").size());
	}

	@Test
	public void readNotificationsLeaveTheUnreadCount() {
		NotificationDBHelper helper = addNotifications(Constants.MENU_ANNOUNCEMENTS, Constants.MENU_ANNOUNCEMENTS);
		// Both rows start with isRead 1, and the count queried with 1 is 2. Setting one bean's
		// isRead to 0 and saving it drops that count to 1.
		assertEquals(2, helper.getAllUnreadNotificationCount("7", 1));
		ArrayList<NotificationBean> read = new ArrayList<NotificationBean>();
		read.add(helper.getAllTypeSpecificNotification(Constants.MENU_ANNOUNCEMENTS, "0", "7").get(0));
		read.get(0).setIsRead(0);
		helper.updateAllUnreadNotificationDetails(read);
		assertEquals(1, helper.getAllUnreadNotificationCount("7", 1));
	}

	@Test
	public void notesAreAddedUpdatedFoundByReminderDateAndDeleted() {
		NotesDBHelper helper = new NotesDBHelper(context);
		NotesBean notesBean = new NotesBean();
		notesBean.setNotesDetails("Bring the atlas");
		notesBean.setReminderDate("12-6-2017");
		notesBean.setReminderTime("7:30");
		// addNewNotes returns the new row id, which must be set on the bean so that updateNotes
		// and the id lookups find the row.
		int id = helper.addNewNotes(notesBean);
		notesBean.setNotesId(id);
		notesBean.setNotesDetails("Bring the atlas and a pencil");
		helper.updateNotes(notesBean);
		assertEquals("Bring the atlas and a pencil", helper.fetchNotesDetailsByDate("12-6-2017").getNotesDetails());
		assertEquals("7:30", helper.fetchNotesDetailsById(id).getReminderTime());
		helper.deleteNotes(id);
		assertEquals(0, helper.getAllNotesDetails().size());
	}

	@Test
	public void timetableIsReadPerUserAndDay() {
		TimeTableDbHelper helper = new TimeTableDbHelper(context);
		// Rows are user, day and subject. User 7 has Maths and then Science on day 1, in insertion
		// order, and deleting user 7 leaves user 8's row.
		String[][] rows = { { "7", "1", "Maths" }, { "7", "1", "Science" }, { "7", "2", "Art" }, { "8", "1", "Music" } };
		for (String[] row : rows) {
			TimetableBean bean = new TimetableBean();
			bean.setUserID(row[0]);
			bean.setTimeTableDay(row[1]);
			bean.setSubjectValu(row[2]);
			bean.setTimeValue("9:00");
			helper.addTimeTableDetails(bean);
		}
		ArrayList<TimetableBean> monday = helper.fetchTimeTableDetailsForDay("7", "1");
		assertEquals(2, monday.size());
		assertEquals("Science", monday.get(1).getSubjectValu());
		helper.deleteTimeTableDetails("7");
		assertEquals(0, helper.fetchTimeTableDetailsForDay("7", "1").size());
		assertEquals(1, helper.fetchTimeTableDetailsForDay("8", "1").size());
	}

	@Test
	public void paidFeesAreListedByReceiptAndAcademicYear() {
		PaidFeesDBHelper helper = new PaidFeesDBHelper(context);
		// Rows are receipt, category, amount and academic year for user 7. Receipt R1 in year 3
		// gives Tuition then Bus. The year-3 total is 100 + 50 + 70 = 220, so the year-2 payment
		// of 90 is left out.
		String[][] rows = { { "R1", "Tuition", "100", "3" }, { "R1", "Bus", "50", "3" }, { "R2", "Tuition", "70", "3" },
				{ "R1", "Tuition", "90", "2" } };
		for (String[] row : rows) {
			PaidDetailsBean bean = new PaidDetailsBean();
			bean.setUserid("7");
			bean.setReceiptNo(row[0]);
			bean.setCategory(row[1]);
			bean.setPaidAmount(Float.parseFloat(row[2]));
			bean.setAcadeId(row[3]);
			bean.setPaidDate("2017-06-01");
			helper.addPaidFeesDetails(bean);
		}
		ArrayList<PaidDetailsBean> receipt = helper.getPaidDetailsByCategory("7", "R1", "3");
		assertEquals(2, receipt.size());
		assertEquals("Bus", receipt.get(1).getCategory());
		assertEquals(50f, receipt.get(1).getPaidAmount(), 0f);
		assertEquals(220f, helper.getTotalFeesAmount("7", "3"), 0f);
	}

	@Test
	public void feedbackThreadsFollowTheReplyChain() {
		FeedbackDBHelper helper = new FeedbackDBHelper(context);
		// Rows are id, reply flag and replied-to id; updateFeedback also stores new rows. Ids 10
		// and 20 start threads, 11 replies to 10, and 12 replies to 11. There are two main
		// threads, and the thread of 10 holds 11 and 12, so the chain is followed past one step
		// with 12 last. Thread 20 has no replies.
		String[][] rows = { { "10", "0", "0" }, { "11", "1", "10" }, { "12", "1", "11" }, { "20", "0", "0" } };
		for (String[] row : rows) {
			FeedbackBean bean = new FeedbackBean();
			bean.setFeedback_id(row[0]);
			bean.setFeedback_feedback_reply(row[1]);
			bean.setFeedback_feedback_reply_to(row[2]);
			bean.setFeedback_user_id("7");
			bean.setFeedback_feedback_message("text " + row[0]);
			helper.updateFeedback(bean);
		}
		assertEquals(2, helper.fetchAllMainThread("0", "7").size());
		ArrayList<FeedbackBean> thread = helper.fetchIndividualThread("10", "1");
		assertEquals(2, thread.size());
		assertEquals("text 12", thread.get(1).getFeedback_feedback_message());
		assertEquals(0, helper.fetchIndividualThread("20", "1").size());
	}
}
