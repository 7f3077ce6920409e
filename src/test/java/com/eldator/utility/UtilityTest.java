/*
 * Pins Utility's date and time string conversions with fixed inputs and expected outputs. The
 * class setup makes Locale.US the default before any test and restores the earlier default after
 * all of them, because month names and AM/PM markers follow the default locale. Checks on the
 * current clock use a round trip or a pattern, so they hold on any day.
 */
package com.eldator.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// the date/time conversions reminders, notes, notification lists, holidays, the calendar and the timetable rely on
public class UtilityTest {

	private static Locale locale;

	@BeforeClass
	public static void english() {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restore() {
		Locale.setDefault(locale);
	}

	@Test
	public void reminderTimeButtonGivesHourOfDayAndMinute() {
		assertArrayEquals(new String[] { "14", "30" }, Utility.getTimeSpecificArray("2:30 PM"));
		// Hour 0 with PM gives 12, and 12 with AM gives 0, as on a 24-hour clock.
		assertArrayEquals(new String[] { "12", "5" }, Utility.getTimeSpecificArray("0:5 PM"));
		assertArrayEquals(new String[] { "0", "15" }, Utility.getTimeSpecificArray("12:15 AM"));
		// Here the AM/PM marker follows a colon, not a space: 7:45:PM gives 19 and 45.
		assertArrayEquals(new String[] { "19", "45" }, Utility.getTimeSplitArray("7:45:PM"));
	}

	@Test
	public void reminderDateButtonSplitsIntoItsParts() throws Exception {
		assertArrayEquals(new String[] { "5", "3", "2026" }, Utility.getDateSpecificArray("5-3-2026"));
		// A year-first date splits the same way and keeps its leading zeros.
		assertArrayEquals(new String[] { "2026", "04", "07" }, Utility.getDateSpecificArray("2026-04-07"));
		String today = Utility.getCurruntDate();
		// Formatting the parsed value back returns the same string only if today came as
		// zero-padded dd-MM-yyyy.
		assertEquals(today, new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("dd-MM-yyyy").parse(today)));
	}

	@Test
	public void notesAndPushDatesBecomeTheSortableNotesFormat() throws Exception {
		String note = Utility.getNotesDateAndTimeformat("5-3-2026 2:30 PM");
		// The day loses its padding, the year keeps two digits after an apostrophe, and the hour
		// becomes padded 12-hour time.
		assertEquals("Mar 5 '26 at 02:30 PM", note);
		assertEquals(note, Utility.getDateAndTimeformat("2026-03-05 14:30:00"));
		assertEquals(note, Utility.getNotesDateAndTimeformat(note));
		Date date = new SimpleDateFormat("MMM d ''yy 'at' hh:mm a").parse(note);
		assertEquals("05-03-2026 14:30", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(date));
		assertEquals("5 Mar, 02:30 PM", Utility.getShortDateTime(note));
	}

	@Test
	public void calendarFindsTheDayOfANoteReminder() {
		String reminder = Utility.getDateAndTimeformat("5-3-2026 2:30 PM");
		String day = reminder.substring(0, reminder.length() - 11);
		assertEquals("05-03-2026", Utility.getConvertedDateForReminder(day));
		assertEquals(day.replace(" ", ""), Utility.changeDateFormateOfReminder("5-March-2026").replace(" ", ""));
	}

	@Test
	public void calendarEventCoversEachDayFromStartToEnd() {
		ArrayList<Date> days = Utility.getListBetweenDates(Utility.changeDateForCalender("2026-09-21 09:00:00"),
				Utility.changeDateForCalender("2026-09-26 12:00:00"));
		// 21 to 26 September, both ends included, is six days, so index 2 is the 23rd.
		assertEquals(6, days.size());
		assertEquals(days.get(2).toString(), Utility.selectedEventDate("23-September-2026").toString());
	}

	@Test
	public void holidayAndServerDatesBecomeDayMonthYear() {
		assertEquals("26-01-2026", Utility.getSimpleDate("26-Jan-2026"));
		assertEquals("January", Utility.returnsMonthName("101", "101_26-Jan-2026"));
		assertEquals("10-04-2026", Utility.changeDateFormat("2026-04-10"));
		// 18:45 becomes 06:45 PM, with the month abbreviated and a comma before the time.
		assertEquals("10 Apr 2026, 06:45 PM", Utility.changeDateForFeedBack("2026-04-10 18:45:00"));
		assertTrue(Utility.getFeedbackDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void timetableOpensOnTodaysTab() {
		// MONDAY to SATURDAY map to tabs 0 to 5, and SUNDAY, which has no tab, also gives 0.
		assertEquals(0, Utility.getCalenderDayOfWeek(Calendar.MONDAY));
		assertEquals(5, Utility.getCalenderDayOfWeek(Calendar.SATURDAY));
		assertEquals(0, Utility.getCalenderDayOfWeek(Calendar.SUNDAY));
	}
}
