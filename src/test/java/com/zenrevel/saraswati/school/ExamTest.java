/*
 * Robolectric tests of the exam schedule. Each test boots the app, logs in with one fixed account,
 * opens the exam tile and compares the list's row texts with SCHEDULE. One test also checks the
 * header photo; the other checks that the rows stay after a broken route and network(false).
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import schoolserver.SchoolServer;

/** J24 exam schedule: the standard's exams by date. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	/**
	 * Row texts flattened in screen order, four per exam: number, subject, time span and date.
	 * Both tests compare the list's texts with this exactly, so order and count matter.
	 */
	static final List<String> SCHEDULE = List.of("1", "Mathematics", "10:00 - 13:00", "2027-01-18", "2", "Science", "10:00 - 13:00",
			"2027-01-19", "3", "English", "10:00 - 12:00", "2027-01-20");

	@Test
	public void examScheduleFromTheDashboardTileAndTheFullPhoto() {
		AppDriver.click(R.id.exam);
		assertEquals(SCHEDULE, AppDriver.texts(AppDriver.current.findViewById(R.id.exam_list)));
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void aBadAnswerKeepsTheCachedSchedule() {
		AppDriver.click(R.id.exam);
		// The route is marked broken only after the first load, so the later reopen meets the bad
		// answer with the earlier rows already saved.
		SchoolServer.broken.add("app_examschedule.php");
		AppDriver.section("Exam Schedule");
		AppDriver.network(false);
		assertEquals(SCHEDULE, AppDriver.texts(AppDriver.current.findViewById(R.id.exam_list)));
	}
}
