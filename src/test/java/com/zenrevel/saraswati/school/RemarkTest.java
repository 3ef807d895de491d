/*
 * Drives the student remarks section through AppDriver under Robolectric. It checks the remark
 * list as a working server fills it, and checks that the remarks still show after the server's
 * remarks reply breaks and the network goes off.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

import java.util.List;

/** J23 student remarks: the teachers' remarks on the child, with month badges. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	@Test
	public void remarksWithTheirMonthBadgesAndTheFullPhoto() {
		AppDriver.section("Student Remarks");
		// Each remark gives six texts in this order: month badge, day and month, year, kind, full
		// date, and remark text. The December remark comes before the November one.
		assertEquals(List.of("DEC", "14 Dec", "2026", "Appreciation", "14-12-2026", "Vivaan led his team to the first place in the quiz",
				"NOV", "20 Nov", "2026", "Homework", "20-11-2026", "Mathematics homework was not handed in on time"),
				AppDriver.texts(AppDriver.current.findViewById(R.id.child_list)));
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void anErrorPageKeepsTheSavedRemarks() {
		AppDriver.section("Student Remarks");
		SchoolServer.broken.add("app_child_remarks.php");
		AppDriver.section("Attendance");
		AppDriver.section("Student Remarks");
		AppDriver.network(false);
		assertTrue(AppDriver.screen().contains("Mathematics homework was not handed in on time"));
	}
}
