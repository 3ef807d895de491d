package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import schoolserver.SchoolServer;

/** J01: the start, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void guestLandsOnTheHomeGridAfterTheVideoAndThePermissions() {
		Activity screen = AppDriver.launch();
		assertEquals(Account.class, screen.getClass());
		assertEquals("Home", ((AppCompatActivity) screen).getSupportActionBar().getTitle());
		assertTrue(((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Main_Fragment);
		assertEquals(PackageManager.PERMISSION_GRANTED, screen.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
		assertTrue(AppDriver.screen(), AppDriver.screen().contains("Powered by Example School Group | v1.0"));
	}

	@Test
	public void loggedInParentOfOneChildStartsOnTheDashboardWithTheSchoolsNewCounts() {
		AppDriver.loginAs("9123456780", "8765");
		Map<String, String> absent = new LinkedHashMap<>();
		absent.put("USER_ID", "1003");
		absent.put("Attendance_Date", "2026-12-14");
		absent.put("attendance_title", "ABSENT");
		SchoolServer.db.add("attendance", absent);

		Activity screen = AppDriver.launch();
		assertEquals(AccountStudent.class, screen.getClass());
		String absentDays = String.valueOf(SchoolServer.db.where("attendance", "USER_ID", "1003", "attendance_title", "ABSENT").size());
		String allDays = String.valueOf(SchoolServer.db.where("attendance", "USER_ID", "1003").size());
		assertEquals(absentDays, screen.getSharedPreferences("dashboard1003", 0).getString("Absent_Cnt0", ""));
		assertEquals(allDays, screen.getSharedPreferences("dashboard1003", 0).getString("Total_Cnt0", ""));
	}

	@Test
	public void loggedInParentOfTwoChildrenStartsOnTheChildList() {
		AppDriver.loginAs("9876543210", "4321");
		assertEquals(MultipleStudent.class, AppDriver.launch().getClass());
	}
}
