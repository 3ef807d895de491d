/*
 * Checks the subject teacher list of the first parent's child as reached from the dashboard tile,
 * the drawer and the timetable's button. It also checks that a failed reply shows retry and that,
 * offline, the list shown earlier comes back.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J22: the subject teachers of the student's section (Teacher_1): dashboard tile, drawer, and the timetable's button. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
	/**
	 * Teacher names and subjects alternate in screen order, joined with " | " the same way
	 * teachers() joins the list's texts.
	 */
	static final String TEACHERS = "Joshi Hetal Amit | Mathematics | Rao Sunil Kumar | Science | Iyer Meera Ravi | English"
			+ " | Singh Arjun Dev | Physical Education";

	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	static String teachers() {
		return String.join(" | ", AppDriver.texts(AppDriver.current.findViewById(R.id.techer_list)));
	}

	@Test
	public void listsTheSectionsSubjectTeachers() {
		AppDriver.click(R.id.teacher);
		assertEquals(TEACHERS, teachers());
		AppDriver.follow(AppDriver.section("Teacher"));
		assertEquals(TEACHERS, teachers());
		AppDriver.follow(AppDriver.section("Time Table"));
		AppDriver.click(R.id.view_lec);
		assertEquals(TEACHERS, teachers());
		assertFalse(SchoolServer.plain.contains("app_subject_teacher.php"));
	}

	@Test
	public void anErrorPageShowsRetryAndKeepsTheSavedList() {
		AppDriver.click(R.id.teacher);
		// The first click above loaded the list once. Breaking the endpoint makes the second visit
		// fail and show retry, and the third visit, made offline, must show the list from the
		// first visit.
		SchoolServer.broken.add("app_subject_teacher.php");
		AppDriver.follow(AppDriver.section("Student"));
		AppDriver.click(R.id.teacher);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_teacher).getVisibility());
		AppDriver.follow(AppDriver.section("Student"));
		AppDriver.network(false);
		AppDriver.click(R.id.teacher);
		assertEquals(TEACHERS, teachers());
	}
}
