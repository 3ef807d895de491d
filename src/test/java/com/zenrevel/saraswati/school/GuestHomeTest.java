/*
 * Robolectric tests of the guest home grid. One test walks a table of tile ids, expected fragment
 * classes and action bar titles, clicking each tile and going back Home after it. Others check the
 * tiles that start browser intents or open the login screen, the exit dialog on back, and the
 * update dialog driven by the VER value in SchoolServer's app row.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J02: the guest home grid (Main_Fragment in the Account drawer). */
@RunWith(RobolectricTestRunner.class)
public class GuestHomeTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void eachTileOpensItsSectionInTheContentFrame() {
		// Each row holds a tile id, the fragment class that must fill frame_container, and the
		// action bar title. Several titles differ from the class names, so both are checked.
		Object[][] tiles = {
				{R.id.notification_hub, NotificationFragment.class, "Notification Hub"},
				{R.id.ib1, Collge_about.class, "About Us"},
				{R.id.ad_info, Collge_admission_Info.class, "Admission Information"},
				{R.id.ad_request, AdmissionRequest.class, "Admission Request"},
				{R.id.school_time, College_Timing.class, "Learning Centre"},
				{R.id.ib7, College_activity.class, "Academic Activities"},
				{R.id.facilities, College_facility.class, "Scholarship"},
				{R.id.ib8, College_achievements.class, "Achievements"},
				{R.id.ib4, College_Rules.class, "Rules & Regulations"},
				{R.id.ib10, ImageGridActivity2.class, "Photo Gallery"},
				{R.id.other, Video.class, "Video Gallery"},
				{R.id.ib11, Feedback.class, "Feedback"},
				{R.id.ib12, Contact1.class, "Reach Us"}};
		AppCompatActivity home = (AppCompatActivity) AppDriver.launch();
		for (Object[] tile : tiles) {
			AppDriver.click((Integer) tile[0]);
			Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
			assertEquals(tile[1], shown.getClass());
			assertEquals(tile[2], home.getSupportActionBar().getTitle());
			// Going back Home puts the grid back before the next round; otherwise the next tile id
			// would be searched for inside the opened section.
			AppDriver.section("Home");
		}
	}

	@Test
	public void parentsLoginTileOpensTheLoginAndTheWebTilesTheBrowser() {
		AppDriver.launch();
		AppDriver.click(R.id.school_fb);
		Intent facebook = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/exampleschoolgroup/", facebook.getDataString());
		AppDriver.click(R.id.school_site);
		assertEquals("http://www.school.example/", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
		// click returns the activity now current, and here it must be Login.
		assertEquals(Login.class, AppDriver.click(R.id.parents_login).getClass());
	}

	@Test
	public void backAsksBeforeLeavingAndYesEndsTheApp() {
		AppDriver.launch();
		AppDriver.back();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Are you sure you want to Exit?"));
		// Tapping Yes must leave Exiter as the current activity.
		assertEquals(Exiter.class, AppDriver.tap("Yes").getClass());
	}

	@Test
	public void newerVersionOnTheServerAsksForTheUpdateOnlyWhenNewer() {
		// After a login with the server's version unchanged, back from the dashboard lands on
		// Account, and no dialog mentions a new version.
		AppDriver.loginAs("9876543210", "4321");
		AppDriver.back();
		assertEquals(Account.class, AppDriver.current.getClass());
		assertFalse(AppDriver.dialog(), AppDriver.dialog().contains("New Version"));

		// Raising VER in the first app row makes the server report a newer version. After the
		// UPDATE tap and back, the already-available text must show.
		SchoolServer.db.first("app").put("VER", "1.1");
		AppDriver.launch();
		AppDriver.tap("UPDATE");
		AppDriver.back();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("The New Version of App is Already Available on Play Store."));
	}
}
