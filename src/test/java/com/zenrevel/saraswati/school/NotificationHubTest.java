/*
 * Robolectric tests of the notification hub, reached from the guest home tile, and of the Parent
 * Communication section in the student drawer. Three helpers are shared with other test classes.
 * tap clicks the list row whose adapter item equals a notification type. shown returns the
 * fragment in the content frame. read looks for the notification's ID in the server's
 * notification_reads table.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import schoolserver.SchoolServer;

/** J09 Notification hub (guest home) and J27 Parent communication (student drawer). */
@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	/** Taps the hub's row of that type, as a user does. */
	static void tap(String type) {
		// The adapter items must be the type strings themselves, because each one is compared with
		// equals.
		ListView list = AppDriver.current.findViewById(R.id.notification_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(type)) {
				// The row's view is passed as null, and i is used as both position and id.
				list.performItemClick(null, i, i);
				// The current screen goes to AppDriver.follow, as other tests do after a click
				// that may open another screen.
				AppDriver.follow(AppDriver.current);
				return;
			}
		}
		// The message includes the screen text, so a missing row can be diagnosed from the failure
		// alone.
		throw new AssertionError("no row " + type + " in " + AppDriver.screen());
	}

	/** The fragment in the screen's content frame. */
	static Object shown() {
		// Fails with a ClassCastException if the current screen is not an AppCompatActivity, and
		// returns null if the frame holds no fragment.
		return ((AppCompatActivity) AppDriver.current).getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	static boolean read(String id) {
		return SchoolServer.db.first("notification_reads", "ID", id) != null;
	}

	@Test
	public void guestHomeTileListsTheSchoolsNotices() {
		AppDriver.launch();
		AppDriver.click(R.id.notification_hub);
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("School Notice | 14-12-2026 | School remains closed on 25 December for Christmas"));
		// The guest hub lists only school-wide notices. No student data may appear, and
		// SchoolServer.plain must stay empty.
		assertTrue(screen, !screen.contains("Vivaan"));
		assertTrue(SchoolServer.plain.isEmpty());
	}

	@Test
	public void aDateWrittenYearFirstShowsItsOwnDayAndYear() {
		// Blank MOBILE and STUDENT_ID make this a school-wide notice. Its date is written year
		// first.
		SchoolServer.db.add("notifications", Map.of("ID", "9", "MOBILE", "", "STUDENT_ID", "", "NOTIFICATION_TYPE", "Sports Notice",
				"notification_date", "2026-12-20", "NOTIFICATION_DESCRIPTION", "Sports day on 20 December"));
		AppDriver.launch();
		AppDriver.click(R.id.notification_hub);
		String screen = AppDriver.screen();
		// Rows show month | day | year | type. The year-first "2026-12-20" shows day as "20/12",
		// while the day-first "14-12-2026" of the existing notice shows "14 Dec".
		assertTrue(screen, screen.contains("DEC | 20/12 | 2026 | Sports Notice"));
		assertTrue(screen, screen.contains("DEC | 14 Dec | 2026 | School Notice"));
	}

	@Test
	public void aBrokenAnswerKeepsTheSavedNotifications() {
		AppDriver.launch();
		AppDriver.click(R.id.notification_hub);
		int saved = AppDriver.app().getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("notification_size", 0);
		assertTrue(saved > 0);
		SchoolServer.broken.add("app_notification_hub.php");
		AppDriver.launch();
		AppDriver.click(R.id.notification_hub);
		// The count saved by the good reply must be unchanged after the malformed one.
		assertEquals(saved, AppDriver.app().getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("notification_size", 0));
	}

	@Test
	public void parentCommunicationListsTheParentsMessagesAndATapReadsAndOpensTheRemarks() {
		AppDriver.loginAs("9123456780", "8765");
		AppDriver.section("Parent Communication");
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("Attendance | 04-12-2026 | Vivaan was present all week"));
		// Only the logged-in parent's messages appear; the negative check keeps another name off
		// the screen.
		assertTrue(screen, !screen.contains("Asha"));
		tap("Student Remarks");
		// Tapping the row marks notification 6 read on the server and opens the ChildRemark
		// fragment in place.
		assertTrue(read("6"));
		assertEquals(ChildRemark.class, shown().getClass());
	}

	@Test
	public void aReadMadeOfflineIsQueuedAndSentByTheServiceOnceOnline() {
		AppDriver.launch();
		AppDriver.click(R.id.notification_hub);
		AppDriver.network(false);
		// The list stays on screen when the network drops.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.notification_list).getVisibility());
		tap("School Notice");
		// The offline tap is queued in "offline_id" rather than sent; the queue size becomes 1.
		assertEquals(1, AppDriver.app().getSharedPreferences("offline_id", Context.MODE_PRIVATE).getInt("offline_id_size", 0));
		// Android runs the service the hub started; it sends the queue once the device is back online.
		Robolectric.buildService(ServiceTest.class).create().startCommand(0, 1);
		assertTrue(!read("1"));
		AppDriver.network(true);
		// Up to 100 settle rounds give the service time to send the queue once online. The queue
		// must then be empty.
		for (int i = 0; i < 100 && !read("1"); i++) {
			AppDriver.settle();
		}
		assertTrue(read("1"));
		assertEquals(0, AppDriver.app().getSharedPreferences("offline_id", Context.MODE_PRIVATE).getInt("offline_id_size", 0));
	}

	@Test
	public void unreachableServerShowsTheRetryPanelAndRetryLoadsTheList() throws Exception {
		AppDriver.launch();
		SchoolServer.stop();
		AppDriver.click(R.id.notification_hub);
		// With the server stopped, the hub shows retry_book instead of the list. After a restart,
		// retry must hide it and load the notices.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_book).getVisibility());
		SchoolServer.start();
		AppDriver.click(R.id.retry_book);
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_book).getVisibility());
		assertTrue(AppDriver.screen().contains("School remains closed"));
	}
}
