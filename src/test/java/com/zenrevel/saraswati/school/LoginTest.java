/*
 * Robolectric tests of the parents' login screen, driven through AppDriver. Each test starts on
 * the login screen and types a mobile, then a code. It then checks which activity the sign-in or
 * otp button returns, what the app's SharedPreferences files hold, and which script names
 * SchoolServer.plain records. SchoolServer.broken makes a named script's reply malformed, and
 * SchoolServer.stop makes the server unreachable, so tests can check what survives a failed reply.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** J10: parents login, from the guest home's Parents Login tile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Boot, launch and the parents-login click must run in this order. Every test then starts on
	 * the login screen it types into.
	 */
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.launch();
		AppDriver.click(R.id.parents_login);
	}

	@Test
	public void rightCodeMakesTheSessionAndOpensTheStudentDrawer() {
		// Signing in with only the mobile is expected to keep the same screen and switch it to the
		// code step ("Enter OTP").
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Enter OTP"));
		AppDriver.type(R.id.editTextPasswordToLogin, "8765");
		// The second sign-in click, now with the code, must return the student drawer. Its intent
		// carries that mobile's student id, 1003, as USER_ID.
		assertEquals(AccountStudent.class, AppDriver.click(R.id.buttonSignIn).getClass());
		assertEquals("1003", AppDriver.current.getIntent().getStringExtra("USER_ID"));
		// A false checkLogin is taken here as the session being made. The refused-code test
		// expects true for the same call.
		assertTrue(!new SessionManager(AppDriver.app()).checkLogin());
		assertFalse(SchoolServer.plain.contains("app_login_student_profile.php"));
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE.
	 */
	private static SharedPreferences prefs(String name) {
		return AppDriver.app().getSharedPreferences(name, 0);
	}

	@Test
	public void otpButtonOfALoginReopenedInTheOtpStateKeepsTheMobileAndTheStudent() {
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		// The login is left after the mobile step and reopened from the home. No new sign-in
		// follows, so the reopened screen must still be in the code step for the typed code to
		// count.
		AppDriver.launch();
		AppDriver.click(R.id.parents_login);
		AppDriver.type(R.id.editTextPasswordToLogin, "8765");
		assertEquals(Activity_Parents.class, AppDriver.click(R.id.otp).getClass());
		// The otp path must still save the mobile under "user" in the "session" file.
		assertEquals("9123456780", prefs("session").getString("user", ""));
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Vivaan Nilesh"));
		assertEquals("1003", AppDriver.click(R.id.stu_detail).getIntent().getStringExtra("USER_ID"));
	}

	@Test
	public void aMalformedDashboardReplyAtTheLoginKeepsTheLastCounts() {
		AppDriver.loginAs("9123456780", "8765");
		// Only the second login meets the broken dashboard script. The first login's counts are
		// already saved.
		SchoolServer.broken.add("app_student_dashboard.php");
		AppDriver.section("Profile");
		AppDriver.click(R.id.log_out);
		AppDriver.click(R.id.parents_login);
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		AppDriver.type(R.id.editTextPasswordToLogin, "8765");
		// The click goes straight to the button view, and settle then lets the reply be handled.
		AppDriver.current.findViewById(R.id.buttonSignIn).performClick();
		AppDriver.settle();
		// The per-student file is "dashboard" plus the student id. Absent_Cnt of 1 is the value
		// saved by the first login, which the malformed reply must not overwrite.
		assertEquals(1, prefs("dashboard1003").getInt("Absent_Cnt", 0));
	}

	@Test
	public void theHomesSilentReLoginKeepsTheSchool() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		// a push's tap opens the hub, whose back leads to the home
		PushMessageTest.pushAndTap("1003");
		AppDriver.back();
		// Returning to the home triggers its silent re-login. The school name must survive both in
		// "login" and in the first profile slot, SCHOOL0.
		assertEquals("Demo Academy", prefs("login").getString("school", ""));
		assertEquals("Demo Academy", prefs("profile").getString("SCHOOL0", ""));
		assertFalse(SchoolServer.plain.contains("app_login_student_profile_service.php"));
	}

	@Test
	public void aMalformedReplyToTheHomesNextSilentReLoginKeepsTheSavedStudent() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		// a push's tap opens the hub, whose back leads to the home
		PushMessageTest.pushAndTap("1003");
		AppDriver.back();
		SchoolServer.broken.add("app_login_student_profile_service.php");
		AppDriver.network(true);
		// Statu_size stays 1 despite the malformed re-login reply, so the saved student still
		// opens the drawer.
		assertEquals(1, prefs("profile").getInt("Statu_size", 0));
		assertEquals(AccountStudent.class, AppDriver.click(R.id.p_login).getClass());
	}

	@Test
	public void studentDashboardOnTheHomeWithNoSavedStudentOpensTheLogin() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		// With Statu_size forced to 0 and the server stopped, the home has no student to open and
		// must fall back to Login.
		prefs("profile").edit().putInt("Statu_size", 0).commit();
		SchoolServer.stop();
		// a push's tap opens the hub, whose back leads to the home
		PushMessageTest.pushAndTap("1003");
		AppDriver.back();
		assertEquals(Login.class, AppDriver.click(R.id.p_login).getClass());
	}

	@Test
	public void mobileIsCheckedOnceItHasTenDigits() {
		ImageView right = AppDriver.current.findViewById(R.id.right);
		AppDriver.type(R.id.editTextuserLogin, "9876543210");
		// The check mark appears once ten digits are typed. Its drawable differs between a mobile
		// the server knows and 9000000000, which the refusal test shows is unknown.
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(R.drawable.ic_cab_done_mtrl_alpha, shadowOf(right.getDrawable()).getCreatedFromResId());
		AppDriver.type(R.id.editTextuserLogin, "9000000000");
		assertEquals(R.drawable.ic_cab_done_holo, shadowOf(right.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void wrongCodeAndUnknownMobileAreRefused() {
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		AppDriver.type(R.id.editTextPasswordToLogin, "1111");
		assertEquals(Login.class, AppDriver.click(R.id.buttonSignIn).getClass());
		assertEquals("Your OTP Code is Invalid.", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the login screen and the session state as they were.
		assertTrue(new SessionManager(AppDriver.app()).checkLogin());

		// Resend returns to the mobile step, so the unknown mobile can be signed in with again.
		AppDriver.click(R.id.resend);
		AppDriver.type(R.id.editTextuserLogin, "9000000000");
		AppDriver.click(R.id.buttonSignIn);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Invalid register mobile number or Password."));
	}

	@Test
	public void resendStartsOverWithTheMobile() {
		AppDriver.type(R.id.editTextuserLogin, "9123456780");
		AppDriver.click(R.id.buttonSignIn);
		AppDriver.click(R.id.resend);
		assertEquals(Login.class, AppDriver.current.getClass());
		// After resend the mobile field is visible again and the button reads "Sign In".
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.mobile_no).getVisibility());
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Sign In"));
	}
}
