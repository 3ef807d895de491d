/*
 * A Robolectric test that the student's profile shows the same details and photo whether opened
 * from the dashboard tile or from the drawer's Profile section.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J14: the student's profile, from the dashboard tile and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	/**
	 * Each expected text is checked separately, so a failure names the missing text together with
	 * the full screen.
	 */
	static void showsVivaan() {
		String screen = AppDriver.screen();
		for (String text : new String[] {"Hi,I'm Shah Vivaan Nilesh", "8-A", "GSEB Medium", "Joshi Hetal Amit", "4 Station Road, Anand",
				"Priya Shah", "9123456780", "GR1003"}) {
			assertTrue(text + " in " + screen, screen.contains(text));
		}
		// The photo is checked on circleView_1 against the image "vivaan.png".
		assertTrue(AppDriver.shows((ImageView) AppDriver.current.findViewById(R.id.circleView_1), "vivaan.png"));
	}

	@Test
	public void showsTheStudentsDetailsAndPhoto() {
		AppDriver.click(R.id.stu_profile);
		showsVivaan();
		AppDriver.follow(AppDriver.section("Profile"));
		showsVivaan();
		// Opening both routes must not record the profile service script in SchoolServer.plain.
		assertFalse(SchoolServer.plain.contains("app_login_student_profile_service.php"));
	}
}
