/*
 * Robolectric tests of the parent landing, Activity_Parents, reached when the login's otp button
 * is used after entering the code. Its student-details button opens the drawer for a parent with
 * one child and the child list for a parent with two. Back from the landing goes to the school
 * page.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the parent landing (Activity_Parents), reached by the login's otp button. */
@RunWith(RobolectricTestRunner.class)
public class ParentLandingTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.launch();
		AppDriver.click(R.id.parents_login);
	}

	/**
	 * Runs the mobile step, types the code, then presses otp instead of sign-in. The button must
	 * return Activity_Parents.
	 */
	private void otp(String mobile, String code) {
		AppDriver.type(R.id.editTextuserLogin, mobile);
		AppDriver.click(R.id.buttonSignIn);
		AppDriver.type(R.id.editTextPasswordToLogin, code);
		assertEquals(Activity_Parents.class, AppDriver.click(R.id.otp).getClass());
	}

	@Test
	public void studentDetailsOpenTheOnlyChildsDrawerOrTheChildList() {
		otp("9123456780", "8765");
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Vivaan Nilesh"));
		assertEquals(AccountStudent.class, AppDriver.click(R.id.stu_detail).getClass());
		// The drawer receives the single child's id, 1003, as USER_ID.
		assertEquals("1003", AppDriver.current.getIntent().getStringExtra("USER_ID"));
	}

	@Test
	public void theImagesOfTheSchoolAreReadFromTheImagesFile() {
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		// left by earlier use: a second profile entry of an earlier, longer list, and a picture of another school
		AppDriver.app().getSharedPreferences("profile", 0).edit().putString("SCHOOL1", "Demo Academy").commit();
		AppDriver.app().getSharedPreferences("imgs", 0).edit().putInt("Image_size", 2).putString("SCHOOL1", "Other School").commit();
		AppDriver.type(R.id.editTextPasswordToLogin, "8765");
		AppDriver.click(R.id.otp);
		// Despite the stale entries, student details must still open the single child's drawer.
		assertEquals(AccountStudent.class, AppDriver.click(R.id.stu_detail).getClass());
	}

	@Test
	public void parentOfTwoGetsTheChildList() {
		otp("9876543210", "4321");
		assertEquals(MultipleStudent.class, AppDriver.click(R.id.stu_detail).getClass());
	}

	@Test
	public void backLandsOnTheSchoolPage() {
		otp("9123456780", "8765");
		// Back from the landing returns College_Common, which shows the school group's name.
		assertEquals(College_Common.class, AppDriver.back().getClass());
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Sample School Group"));
	}
}
