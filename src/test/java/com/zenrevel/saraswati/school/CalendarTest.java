/*
 * Opens the school calendar from the dashboard tile and from the drawer, and checks the letter
 * each day cell carries, the title shown for a tapped date, and what stays on screen offline or
 * after failed loads. day() reads the shown month from the calendar's adapter and presses the
 * header arrows until it matches, then finds the date's cell among the grid's visible children.
 * tap() clicks that cell as a list item and reads the title.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J19: the school calendar (TrustCalendar), from the dashboard tile and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	static MFCalendarView1 calendar() {
		return (MFCalendarView1) AppDriver.current.findViewById(R.id.mFCalendarView_calendar);
	}

	/** Turns the calendar to the date's month with its < and > and gives the date's day in the grid. */
	static View day(String date) {
		MFCalendarView1 calendar = calendar();
		ViewGroup header = (ViewGroup) calendar.getChildAt(0);
		String month;
		// Adapter item 15 is taken as a date string of the shown month, and its first seven
		// characters as year and month. These compare with the full date as strings: when the
		// shown month sorts after the date, header child 0 is pressed, otherwise child 2.
		while (!(month = ((String) calendar.adapter.getItem(15)).substring(0, 7)).equals(date.substring(0, 7))) {
			header.getChildAt(month.compareTo(date) > 0 ? 0 : 2).performClick(); // its "<" or ">"
			AppDriver.settle();
		}
		for (int i = 0; i < calendar.gridview.getChildCount(); i++) {
			// Grid children map to adapter positions counted from the first visible one, so a cell
			// scrolled out of view is not found and the method ends in the AssertionError.
			if (date.equals(calendar.adapter.getItem(calendar.gridview.getFirstVisiblePosition() + i))) {
				return calendar.gridview.getChildAt(i);
			}
		}
		throw new AssertionError("no day " + date);
	}

	static String tap(String date) {
		View day = day(date);
		int position = calendar().gridview.getPositionForView(day);
		// The adapter position doubles as the item id.
		calendar().gridview.performItemClick(day, position, position);
		AppDriver.settle();
		return ((TextView) AppDriver.current.findViewById(R.id.holiday_desc)).getText().toString();
	}

	@Test
	public void showsTheMonthsEventsHolidaysAndVacationsAndTheTappedDatesTitle() {
		AppDriver.click(R.id.stu_calendar);
		assertTrue(AppDriver.texts(day("2026-12-19")).contains("E"));
		assertTrue(AppDriver.texts(day("2026-12-25")).contains("H"));
		assertTrue(AppDriver.texts(day("2026-12-28")).contains("V"));
		assertEquals("Christmas-School closed for Christmas", tap("2026-12-25"));

		AppDriver.follow(AppDriver.section("Calendar"));
		assertTrue(AppDriver.texts(day("2027-01-14")).contains("H"));
		assertEquals("Republic Day-Flag hoisting at 8 am", tap("2027-01-26"));
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void offlineTheCalendarLastLoadedStaysOnScreen() {
		AppDriver.follow(AppDriver.section("Calendar"));
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.scroll_cal).getVisibility());
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_cal).getVisibility());
		assertTrue(AppDriver.texts(day("2026-12-25")).contains("H"));
	}

	@Test
	public void aFailedLoadKeepsTheDatesSavedForOffline() throws Exception {
		AppDriver.follow(AppDriver.section("Calendar"));
		AppDriver.section("Exam Schedule");
		SchoolServer.stop();
		AppDriver.follow(AppDriver.section("Calendar"));
		// The first drawer opening saves the dates. With the server stopped, and then with its
		// calendar endpoint answering badly, the retry button shows, yet offline the saved holiday
		// still appears.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_cal).getVisibility());
		SchoolServer.start();
		SchoolServer.broken.add("app_school_calender.php");
		AppDriver.section("Exam Schedule");
		AppDriver.follow(AppDriver.section("Calendar"));
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_cal).getVisibility());
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.scroll_cal).getVisibility());
		assertTrue(AppDriver.texts(day("2026-12-25")).contains("H"));
	}
}
