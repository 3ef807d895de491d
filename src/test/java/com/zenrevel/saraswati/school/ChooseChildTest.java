/*
 * Logs in with a mobile shared by two children and checks the chooser screen that follows. It
 * covers the child rows, the extras handed to the account screen of the child picked, the first
 * child's profile, and logout. It also covers the silent re-login on the next launch, when the
 * server's reply is malformed or refuses the mobile.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** J11: a parent of several children chooses one (MultipleStudent). */
@RunWith(RobolectricTestRunner.class)
public class ChooseChildTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		assertEquals(MultipleStudent.class, AppDriver.loginAs("9876543210", "4321").getClass());
	}

	@Test
	public void listsTheChildrenAndOpensTheOneTapped() {
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("Name: Patel Asha Rameshbhai | Medium: ENG | Standard: 5-A | GR No: GR1001"));
		assertTrue(screen, screen.contains("Name: Patel Rohan Rameshbhai | Medium: ENG | Standard: 2-B | GR No: GR1002"));
		// child(1) picks the second row, whose account screen must receive that child's id and
		// father's name as intent extras.
		assertEquals(AccountStudent.class, AppDriver.child(1).getClass());
		assertEquals("1002", AppDriver.current.getIntent().getStringExtra("USER_ID"));
		assertEquals("Ramesh K. Patel", AppDriver.current.getIntent().getStringExtra("STUD_FATHER_NAME"));
	}

	@Test
	public void aMalformedReLoginReplyKeepsTheChildren() {
		// A malformed re-login reply must leave the chooser and its children as they were.
		SchoolServer.broken.add("app_login_student_profile_service.php");
		assertEquals(MultipleStudent.class, AppDriver.launch().getClass());
		assertEquals("1002", AppDriver.child(1).getIntent().getStringExtra("USER_ID"));
	}

	@Test
	public void profileOfTheFirstChildShowsThatChild() {
		AppDriver.child(0);
		AppDriver.follow(AppDriver.section("Profile"));
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("Hi,I'm Patel Asha Rameshbhai") && screen.contains("5-A"));
	}

	@Test
	public void logoutEndsTheSessionOnTheOlderHomeGrid() {
		assertEquals(MainActivity.class, AppDriver.click(R.id.log_out).getClass());
		assertTrue(new SessionManager(AppDriver.app()).checkLogin());
	}

	@Test
	public void silentReLoginRefusedByTheSchoolLogsOut() {
		// Both children are given another mobile, so the login mobile matches none and the school
		// refuses it at the next launch.
		SchoolServer.db.first("students", "USER_ID", "1001").put("MOBILE", "9000000001");
		SchoolServer.db.first("students", "USER_ID", "1002").put("MOBILE", "9000000001");
		assertEquals(Account.class, AppDriver.launch().getClass());
		assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
		assertTrue(new SessionManager(AppDriver.app()).checkLogin());
	}
}
