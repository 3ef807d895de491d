/*
 * Checks where the launch leads under Robolectric. A guest reaches the home grid after the splash
 * video and the permission request, and denied permissions are not asked for again. A parent of
 * one child lands on the dashboard with attendance counts taken from the test server's table, and
 * a malformed dashboard reply keeps the earlier counts. A parent of two children reaches the child
 * list. Each test starts from a freshly booted app.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
	public void deniedPermissionsLetTheStartGoOnWithoutAskingAgain() {
		Activity splash = AppDriver.show(AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.PACKAGE));
		// Ends the splash video by hand by calling the completion listener the app set on its
		// VideoView; the permission request read next comes after this.
		shadowOf(AppDriver.find(splash.getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Answers every requested permission with PERMISSION_DENIED, using the request's own code
		// and permission names.
		int[] denied = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		AppDriver.settle();
		// assertSame shows that no further request followed the denial, since any new request
		// would replace the one the shadow recorded.
		assertSame(request, shadowOf(splash).getLastRequestedPermission());
		assertEquals(Account.class, AppDriver.follow(splash).getClass());
	}

	@Test
	public void aKeyOtherThanBackOnASectionStartsNothing() {
		AppDriver.launch();
		AppDriver.click(R.id.ib1);
		assertEquals("About Us", ((AppCompatActivity) AppDriver.current).getSupportActionBar().getTitle());
		// Empties the queue of started activities, so the null check below can only fail if the
		// volume key started one.
		shadowOf(AppDriver.app()).clearNextStartedActivities();
		AppDriver.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		AppDriver.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		AppDriver.settle();
		assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
	}

	@Test
	public void loggedInParentOfOneChildStartsOnTheDashboardWithTheSchoolsNewCounts() {
		AppDriver.loginAs("9123456780", "8765");
		Map<String, String> absent = new LinkedHashMap<>();
		absent.put("USER_ID", "1003");
		absent.put("Attendance_Date", "2026-12-14");
		absent.put("attendance_title", "ABSENT");
		// Adds one absent day for user 1003 to the server's attendance table before the launch, so
		// the counts expected below must include it.
		SchoolServer.db.add("attendance", absent);

		Activity screen = AppDriver.launch();
		assertEquals(AccountStudent.class, screen.getClass());
		// The expected counts are read back from the same table rather than fixed, so other rows
		// already held for user 1003 are counted too. The app must store them as strings under
		// Absent_Cnt0 and Total_Cnt0.
		String absentDays = String.valueOf(SchoolServer.db.where("attendance", "USER_ID", "1003", "attendance_title", "ABSENT").size());
		String allDays = String.valueOf(SchoolServer.db.where("attendance", "USER_ID", "1003").size());
		assertEquals(absentDays, screen.getSharedPreferences("dashboard1003", 0).getString("Absent_Cnt0", ""));
		assertEquals(allDays, screen.getSharedPreferences("dashboard1003", 0).getString("Total_Cnt0", ""));
		assertFalse(SchoolServer.plain.contains("app_student_dashboard.php"));
	}

	@Test
	public void aMalformedDashboardReplyAtTheStartKeepsTheLastCounts() {
		AppDriver.loginAs("9123456780", "8765");
		SchoolServer.broken.add("app_student_dashboard.php");
		AppDriver.show(AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.PACKAGE));
		Activity splash = AppDriver.current;
		shadowOf(AppDriver.find(splash.getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
		AppDriver.settle();
		// After the broken reply, the int under Absent_Cnt must still be 1; this key differs from
		// the string keys checked in the dashboard test.
		assertEquals(1, splash.getSharedPreferences("dashboard1003", 0).getInt("Absent_Cnt", 0));
		assertEquals(AccountStudent.class, AppDriver.follow(splash).getClass());
	}

	@Test
	public void loggedInParentOfTwoChildrenStartsOnTheChildList() {
		AppDriver.loginAs("9876543210", "4321");
		assertEquals(MultipleStudent.class, AppDriver.launch().getClass());
	}
}
