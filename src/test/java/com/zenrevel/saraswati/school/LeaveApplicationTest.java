/*
 * Robolectric tests of the leave form, which setUp opens after login. apply fills the dates,
 * reason and description, submits, and returns the latest toast. attachPicture writes a PNG, goes
 * through the chooser dialog and feeds the file back as the pick result. Tests then read
 * SchoolServer's leaves and leave_images tables to check that a picture is uploaded once and not
 * sent again with the next application.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import schoolserver.SchoolServer;

/** J26 Leave application: the form, its picture upload and the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class LeaveApplicationTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
		AppDriver.section("Leave Application");
	}

	static String apply(String from, String to, int reason, String description) {
		AppDriver.type(R.id.fdate, from);
		AppDriver.type(R.id.tdate, to);
		((Spinner) AppDriver.current.findViewById(R.id.spinner_reason)).setSelection(reason);
		AppDriver.type(R.id.leave_desc, description);
		AppDriver.click(R.id.leave_submit);
		// This returns the latest toast, which may be left over from an earlier step if this
		// submit shows none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks a picture in the gallery the form opens, as the user does. */
	static void attachPicture() throws Exception {
		File picture = new File(AppDriver.app().getFilesDir(), "sick_note.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40 by 30 PNG is written so the picked file can be decoded. The quality
			// argument 100 is ignored for PNG.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppDriver.click(R.id.attach_image);
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is the chooser's path to the gallery. Its pick request is then
		// answered with RESULT_OK and the file's uri.
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		ShadowActivity.IntentForResult pick = shadowOf(AppDriver.current).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(AppDriver.current).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppDriver.settle();
	}

	@Test
	public void anApplicationWithAPictureIsStoredAndTheNextOneDoesNotResendIt() throws Exception {
		attachPicture();
		assertEquals("Leave request submitted successfully.", apply("21-12-2026", "22-12-2026", 1, "Fever and cold"));
		List<Map<String, String>> images = SchoolServer.db.where("leave_images");
		assertEquals(1, images.size());
		// The server stores the upload as leave_, digits and .jpg, whatever the picked file was
		// called.
		assertTrue(images.get(0).get("image_name").matches("leave_\\d+\\.jpg"));
		Map<String, String> first = SchoolServer.db.first("leaves", "from", "21-12-2026");
		// The row's fields joined with "|" must give, in one comparison, user id, end date, reason
		// position, description and the uploaded image's name.
		assertEquals("1003|22-12-2026|1|Fever and cold|" + images.get(0).get("image_name"), first.get("user_id") + "|"
				+ first.get("to") + "|" + first.get("leave_type") + "|" + first.get("leave_desc") + "|" + first.get("image_name"));

		assertEquals("Leave request submitted successfully.", apply("28-12-2026", "29-12-2026", 2, "Family wedding"));
		assertEquals(1, SchoolServer.db.where("leave_images").size());
		// The second application has no picture: leave_images keeps one row, and the new row's
		// image_name is empty.
		assertEquals("", SchoolServer.db.first("leaves", "from", "28-12-2026").get("image_name"));
	}

	@Test
	public void leavingTheFormWhileItIsSentKeepsNeitherTheAppNorItsPicture() throws Exception {
		attachPicture();
		AppDriver.type(R.id.fdate, "21-12-2026");
		AppDriver.type(R.id.tdate, "22-12-2026");
		((Spinner) AppDriver.current.findViewById(R.id.spinner_reason)).setSelection(1);
		AppDriver.type(R.id.leave_desc, "Fever and cold");
		// The submit runs without settling, the progress dialog is cancelled, and the form is
		// left. The picture still reaches the server once, and the next application goes without
		// it.
		AppDriver.current.findViewById(R.id.leave_submit).performClick();
		ShadowDialog.getLatestDialog().cancel();
		AppDriver.section("Attendance");
		assertEquals(1, SchoolServer.db.where("leave_images").size());
		AppDriver.section("Leave Application");
		assertEquals("Leave request submitted successfully.", apply("28-12-2026", "29-12-2026", 2, "Family wedding"));
		assertEquals(1, SchoolServer.db.where("leave_images").size());
		assertEquals("", SchoolServer.db.first("leaves", "from", "28-12-2026").get("image_name"));
	}

	@Test
	public void theHeaderPhotoOpensFullSize() {
		assertTrue(HomeworkTest.fullPhoto());
	}

	@Test
	public void emptyFieldsAreRefusedAndTheServerRefusesOverlappingDates() {
		// The description check comes before the reason check. The one existing leaves row is
		// unchanged by the refused submits, and overlapping dates are refused by the server
		// without adding a row.
		assertEquals("Enter Description.", apply("21-12-2026", "22-12-2026", 1, ""));
		assertEquals("Select Reason for Leave.", apply("21-12-2026", "22-12-2026", 0, "Fever"));
		assertEquals(1, SchoolServer.db.where("leaves").size());
		assertEquals("Leave Application already requested.", apply("08-12-2026", "09-12-2026", 1, "Fever again"));
		assertEquals(1, SchoolServer.db.where("leaves").size());
	}
}
