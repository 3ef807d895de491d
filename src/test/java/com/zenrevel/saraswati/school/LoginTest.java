package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void parentWithOneChildLogsInToTheStudentDrawer() {
		Activity screen = AppDriver.loginAs("9123456780", "8765");
		System.out.println(screen + " :: " + AppDriver.screen() + " :: " + ShadowToast.getTextOfLatestToast());
		assertEquals(AccountStudent.class, screen.getClass());
	}
}
