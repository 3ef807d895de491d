/*
 * Robolectric tests of the holiday list opened from the logged-in dashboard. The rows' texts are
 * joined and compared. Edits to SchoolServer's calendar rows, a broken route and network(false)
 * check which list stays on screen and when retry_holi shows.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J20: the holiday list (HolidayList1), from the dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class HolidayListTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	@Test
	public void listsTheHolidaysOfTheYear() {
		AppDriver.click(R.id.holiday);
		// Each holiday gives four texts (month, title, date, description), joined with " | " in
		// server order.
		assertEquals("DEC | Christmas | 2026-12-25 | School closed for Christmas | JAN | Uttarayan | 2027-01-14 | Kite festival holiday",
				String.join(" | ", AppDriver.texts(AppDriver.current.findViewById(R.id.holi))));
	}

	@Test
	public void offlineAListOfOneHolidayStaysOnScreen() {
		// Turning one holiday into an Event leaves a single holiday. Offline, that one-row list
		// must stay visible with retry hidden.
		SchoolServer.db.first("calendar", "title", "Uttarayan").put("event_type", "Event");
		AppDriver.click(R.id.holiday);
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.holi).getVisibility());
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_holi).getVisibility());
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("Christmas"));
		assertFalse(screen, screen.contains("Uttarayan"));
	}

	@Test
	public void aHolidayWithoutDescriptionOrAnErrorPageShowsRetryAndKeepsTheSavedList() {
		AppDriver.click(R.id.holiday);
		// The description is removed after the first full load. The next answer is then refused
		// (retry shows), while the full list stays saved.
		SchoolServer.db.first("calendar", "title", "Uttarayan").remove("description");
		AppDriver.follow(AppDriver.section("Student"));
		AppDriver.click(R.id.holiday);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_holi).getVisibility());
		SchoolServer.broken.add("app_holiday_list.php");
		AppDriver.follow(AppDriver.section("Student"));
		AppDriver.click(R.id.holiday);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_holi).getVisibility());
		AppDriver.follow(AppDriver.section("Student"));
		AppDriver.network(false);
		AppDriver.click(R.id.holiday);
		// After both failures, the offline open still shows the removed row's description, so the
		// first full list was kept.
		assertTrue(AppDriver.screen().contains("Kite festival holiday"));
	}

	@Test
	public void leavingBeforeTheListArrives() {
		AppDriver.current.findViewById(R.id.holiday).performClick();
		AppDriver.follow(AppDriver.section("Profile"));
		// The list is left before it arrives; the missing holi view shows the late answer caused
		// no crash.
		assertNull(AppDriver.current.findViewById(R.id.holi));
	}
}
