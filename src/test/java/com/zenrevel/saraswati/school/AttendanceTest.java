/*
 * Drives the attendance section and checks the marks its month calendar draws and the event text
 * shown for a tapped date. Taps go in as raw touch events, and marks are read by drawing the
 * calendar onto a Canvas that records filled circles. Both rely on day(), which turns the calendar
 * to the wanted month with arrow taps, keeps track of that month in shown, and works out the
 * centre of that day's cell.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calendar.MFCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

import schoolserver.SchoolServer;

/** J15: Vivaan's attendance month calendar, from the dashboard tile and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	// the colours in which the calendar marks present days, absent days, events and holidays
	static final int PRESENT = Color.rgb(76, 175, 80), ABSENT = Color.rgb(244, 67, 54), EVENT = Color.rgb(33, 150, 243),
			HOLIDAY = Color.rgb(255, 152, 0);
	/** The month each calendar shows (year * 12 + month); a calendar opens on the month of today. */
	static final Map<MFCalendarView, Integer> shown = new WeakHashMap<>();

	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	static MFCalendarView calendar() {
		return (MFCalendarView) AppDriver.current.findViewById(R.id.mFCalendarView);
	}

	static void touch(MFCalendarView view, float x, float y) {
		// Both events share one down time and one point, with the up 50 ms later, so the view sees
		// a tap; settle() then lets the app respond.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.settle();
	}

	/** Turns the calendar to the date's month with its < and > and gives where it draws the date's day. */
	static float[] day(MFCalendarView view, String date) {
		float cell = view.getWidth() / 7f, row = cell * 0.8f;
		// Months are counted as year * 12 plus a zero-based month, as Calendar.MONTH counts them,
		// so the month read from the string loses one.
		int month = Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(5, 7)) - 1;
		Calendar today = Calendar.getInstance();
		shown.putIfAbsent(view, today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH));
		// Each arrow tap moves one month, so the loop taps < while the shown month is later and >
		// while it is earlier, recording each step in the map.
		while (shown.get(view) != month) {
			boolean back = shown.get(view) > month;
			touch(view, back ? cell / 2 : view.getWidth() - cell / 2, row / 2);
			shown.put(view, shown.get(view) + (back ? -1 : 1));
		}
		Calendar first = Calendar.getInstance();
		first.set(month / 12, month % 12, 1);
		// index counts cells from a Sunday-first column. If the month starts on a Tuesday
		// (DAY_OF_WEEK 3), day 10 gets 3 - 1 + 10 - 1 = 11, which is column 4 of week row 1. With
		// cell 100 and row 80, the centre is 450 across and 128 + 120 = 248 down; the 1.6 rows
		// above the grid are the header.
		int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Integer.parseInt(date.substring(8)) - 1;
		return new float[] {cell * (index % 7 + 0.5f), row * 1.6f + row * (index / 7 + 0.5f)};
	}

	static void tap(String date) {
		float[] at = day(calendar(), date);
		touch(calendar(), at[0], at[1]);
	}

	/** The colour of the mark the calendar draws on the date (a filled circle there), 0 for none. */
	static int mark(String date) {
		final float[] at = day(calendar(), date);
		final int[] colour = {0};
		calendar().draw(new Canvas() {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				// Only filled circles centred within a pixel of the day's centre count, and a
				// later one overwrites an earlier one; if none matches, the result stays 0.
				if (paint.getStyle() == Paint.Style.FILL && Math.abs(x - at[0]) < 1 && Math.abs(y - at[1]) < 1) {
					colour[0] = paint.getColor();
				}
			}
		});
		return colour[0];
	}

	static String shownEvent() {
		return ((TextView) AppDriver.current.findViewById(R.id.holiday_desc_attend)).getText().toString();
	}

	@Test
	public void marksPresentAndAbsentDaysAndEventsAndShowsTheTappedDatesEvent() {
		AppDriver.click(R.id.stu_attendnce);
		assertEquals(PRESENT, mark("2026-12-07"));
		assertEquals(ABSENT, mark("2026-12-04"));
		assertEquals(EVENT, mark("2026-12-19"));
		assertEquals(HOLIDAY, mark("2026-12-25"));
		tap("2026-12-19");
		assertEquals("Annual Day-Annual day celebration in the school hall at 5 pm", shownEvent());
		tap("2026-12-13");
		assertEquals("", shownEvent());

		AppDriver.follow(AppDriver.section("Attendance"));
		assertEquals(ABSENT, mark("2026-12-09"));
		// A date in the next month makes day() turn the calendar forward before tapping.
		tap("2027-01-14");
		assertEquals("Uttarayan-Kite festival holiday", shownEvent());
		assertFalse(SchoolServer.plain.contains("app_student_attendance.php") || SchoolServer.plain.contains("app_school_calender.php"));
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void aBadAnswerKeepsTheCachedMarks() {
		AppDriver.click(R.id.stu_attendnce);
		// The tile opening loads the data first. After that both endpoints answer badly, so the
		// drawer opening and the offline reads must show what that first load kept.
		SchoolServer.broken.add("app_student_attendance.php");
		SchoolServer.broken.add("app_school_calender.php");
		AppDriver.follow(AppDriver.section("Attendance"));
		assertEquals(PRESENT, mark("2026-12-07"));
		assertEquals(EVENT, mark("2026-12-19"));
		AppDriver.network(false);
		assertEquals(ABSENT, mark("2026-12-04"));
		assertEquals(HOLIDAY, mark("2026-12-25"));
	}

	@Test
	public void anEventMovedByTheSchoolKeepsNoMarkAtItsOldDate() {
		AppDriver.click(R.id.stu_attendnce);
		// The event is moved in the server's calendar table before reopening, so its mark must
		// follow the new date and leave none at the old one.
		SchoolServer.db.first("calendar", "title", "Annual Day").put("holiday_date", "2026-12-18");
		AppDriver.follow(AppDriver.section("Attendance"));
		tap("2026-12-18");
		assertEquals("Annual Day-Annual day celebration in the school hall at 5 pm", shownEvent());
		assertEquals(EVENT, mark("2026-12-18"));
		assertNotEquals(EVENT, mark("2026-12-19"));
	}
}
