/*
 * One Robolectric test of the feedback form opened from the guest home grid. An empty submit must
 * give a toast and store no feedback row. A filled submit must give the success toast and leave a
 * row, found by its mobile number, that holds the typed name and message.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.SchoolServer;

/** J08 the feedback form of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void feedbackIsPostedStoredAndAnswered() {
		AppDriver.launch();
		AppDriver.click(R.id.ib11);
		// The empty submit comes first, so the empty check is proven before any row can exist.
		AppDriver.click(R.id.fb_submit);
		assertEquals("Enter Your Feedback", ShadowToast.getTextOfLatestToast());
		assertTrue(SchoolServer.db.where("feedback").isEmpty());
		AppDriver.type(R.id.fb_name, "Ramesh Patel");
		AppDriver.type(R.id.fb_mobile, "9876543210");
		AppDriver.type(R.id.fb_email, "ramesh.patel@mail.example");
		AppDriver.type(R.id.fb_message, "Please add a school bus to Lake Road.");
		AppDriver.click(R.id.fb_submit);
		assertEquals("Your Feedback Sent Successfully.", ShadowToast.getTextOfLatestToast());
		Map<String, String> stored = SchoolServer.db.first("feedback", "mobile", "9876543210");
		assertEquals("Please add a school bus to Lake Road.", stored.get("message"));
		assertEquals("Ramesh Patel", stored.get("name"));
	}
}
