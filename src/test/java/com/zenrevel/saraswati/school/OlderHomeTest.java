/*
 * Robolectric tests of logout and of the older home grid, MainActivity. Logout lands there, each
 * grid tile must swap its own fragment into the frame, and back on the home asks before exiting
 * through Exiter.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J33 logout, J34 the older home grid (MainActivity) where logout and the trust pages' back key land. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void logoutLandsOnTheOlderHomeWhoseParentsLoginOpensLogin() {
		// A mobile with two students logs in to MultipleStudent. Logout from there must land on
		// MainActivity with the logout toast.
		assertEquals(MultipleStudent.class, AppDriver.loginAs("9876543210", "4321").getClass());
		AppDriver.click(R.id.log_out);
		assertEquals(MainActivity.class, AppDriver.current.getClass());
		assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
		// The tile label holds a real newline between the two words.
		assertEquals("Parents\nLogin", ((TextView) AppDriver.current.findViewById(R.id.p_login)).getText().toString());
		assertEquals(Login.class, AppDriver.click(R.id.parents_login).getClass());
	}

	@Test
	public void eachTileOfTheOlderHomeOpensItsSectionInPlace() {
		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Powered by Example School Group | v1.0"));
		// Back from the footer section must return to MainActivity.
		assertEquals(MainActivity.class, AppDriver.back().getClass());
		AppDriver.click(R.id.ib1);
		assertEquals(MainActivity.class, AppDriver.current.getClass());
		assertTrue(InfoPagesTest.page().contains("opened in 1985"));
		// tiles and sections are parallel arrays of eleven entries each: tiles[i] must open
		// sections[i]. A new tile needs its class at the same index.
		int[] tiles = {R.id.ad_info, R.id.ad_request, R.id.school_time, R.id.ib7, R.id.facilities, R.id.ib8,
				R.id.ib4, R.id.ib10, R.id.other, R.id.ib11, R.id.ib12};
		Class<?>[] sections = {Collge_admission_Info.class, AdmissionRequest.class, College_Timing.class,
				College_activity.class, College_facility.class, College_achievements.class, College_Rules.class,
				ImageGridActivity2.class, Video.class, Feedback.class, Contact1.class};
		for (int i = 0; i < tiles.length; i++) {
			// Each tile starts from a freshly shown MainActivity, so the previous tile's fragment
			// cannot affect the check.
			AppDriver.show(new Intent(AppDriver.app(), MainActivity.class));
			AppDriver.click(tiles[i]);
			assertEquals(MainActivity.class, AppDriver.current.getClass());
			assertEquals(sections[i], ((FragmentActivity) AppDriver.current).getSupportFragmentManager()
					.findFragmentById(R.id.frame_container).getClass());
		}
	}

	@Test
	public void backShowsTheExitDialogAndItsAnswerCounts() {
		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Powered by Example School Group | v1.0"));
		Activity home = AppDriver.back();
		assertEquals(MainActivity.class, home.getClass());
		// A back press on the home only opens the exit dialog; the activity keeps running.
		AppDriver.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(home.isFinishing());
		// The negative button closes the dialog and leaves the home unfinished.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		AppDriver.back();
		// The positive button finishes the home and leads on to Exiter.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Exiter.class, AppDriver.follow(home).getClass());
		assertTrue(home.isFinishing());
	}
}
