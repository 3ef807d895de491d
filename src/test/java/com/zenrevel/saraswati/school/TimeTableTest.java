package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J21: the class timetable (TimeTable) of a chosen day, from the dashboard tile and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
	@Before
	public void boot() throws Exception {
		// a spinner tells its listener of a new selection only, after its layout, as on Android (not at each setSelection)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	@After
	public void spinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Picks the day in the spinner and gives the periods shown. */
	static String periods(String day) {
		Spinner days = (Spinner) AppDriver.current.findViewById(R.id.wekkday);
		for (int i = 0; i < days.getCount(); i++) {
			if (day.equals(days.getItemAtPosition(i))) {
				days.setSelection(i);
			}
		}
		AppDriver.settle();
		return String.join(" | ", AppDriver.texts(AppDriver.current.findViewById(R.id.timetable)));
	}

	@Test
	public void showsThePeriodsOfTheChosenDay() {
		AppDriver.click(R.id.stu_timetable);
		assertEquals("1 | Mathematics | Joshi Hetal Amit | 08:00-08:45 | 2 | Science | Rao Sunil Kumar | 08:45-09:30"
				+ " | 3 | English | Iyer Meera Ravi | 09:45-10:30", periods("Monday"));

		AppDriver.follow(AppDriver.section("Time Table"));
		assertEquals("1 | English | Iyer Meera Ravi | 08:00-08:45 | 2 | Mathematics | Joshi Hetal Amit | 08:45-09:30",
				periods("Tuesday"));
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void offlineADayOfOnePeriodStaysOnScreen() {
		AppDriver.follow(AppDriver.section("Time Table"));
		periods("Saturday");
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.time_lay).getVisibility());
		assertTrue(AppDriver.screen().contains("Physical Education"));
	}

	@Test
	public void aBadAnswerKeepsTheCachedDay() {
		AppDriver.follow(AppDriver.section("Time Table"));
		periods("Monday");
		SchoolServer.broken.add("app_timetable.php");
		periods("Tuesday");
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.time_lay).getVisibility());
		assertTrue(AppDriver.screen().contains("Rao Sunil Kumar"));
	}
}
