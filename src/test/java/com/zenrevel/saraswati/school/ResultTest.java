/*
 * Checks the result section under Robolectric. It covers the grade list of each term, the school's
 * message while a result is not declared, and a failed reply that shows retry and then reloads
 * once the server works and the network returns. The setup only boots the app, because each test
 * logs in as a different parent.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import schoolserver.SchoolServer;

/** J28 result: term 1, term 2 and final grades; the school's message while the result is not declared. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	/**
	 * Texts of the result list in screen order, alternating subject and grade.
	 */
	private static List<String> grades() {
		return AppDriver.texts(AppDriver.current.findViewById(R.id.gseb_result_list));
	}

	@Test
	public void gradesOfEachTerm() {
		AppDriver.loginAs("9123456780", "8765");
		AppDriver.section("Result");
		assertEquals(List.of("Mathematics", "A1", "Science", "B1", "English", "A2", "Gujarati", "B2"), grades());
		// Term 1 shows on entry without a click; the term 2 and final tabs each replace the whole
		// list.
		AppDriver.click(R.id.gseb_lin_term2);
		assertEquals(List.of("Mathematics", "A2", "Science", "A2", "English", "B1", "Gujarati", "B1"), grades());
		AppDriver.click(R.id.gseb_lin_final);
		assertEquals(List.of("Mathematics", "A1", "Science", "A2", "English", "A2", "Gujarati", "B1"), grades());
	}

	@Test
	public void aResultNotDeclaredShowsTheSchoolsMessage() {
		AppDriver.loginAs("9876543210", "4321");
		// This parent has two children, so one is picked before a section opens; child 0 is the
		// one whose result the test expects to be undeclared.
		AppDriver.child(0);
		AppDriver.section("Result");
		assertEquals("The result of Standard 5 will be declared on 10 April 2027.",
				((TextView) AppDriver.current.findViewById(R.id.gseb_result_comming)).getText().toString());
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.gseb_result_wh).getVisibility());
	}

	@Test
	public void anErrorPageShowsRetryAndTheReturningConnectionReloads() {
		AppDriver.loginAs("9123456780", "8765");
		SchoolServer.broken.add("app_cce.php");
		AppDriver.section("Result");
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.gseb_retry_result).getVisibility());
		SchoolServer.broken.clear();
		AppDriver.network(true);
		assertEquals(List.of("Mathematics", "A1", "Science", "B1", "English", "A2", "Gujarati", "B2"), grades());
	}
}
