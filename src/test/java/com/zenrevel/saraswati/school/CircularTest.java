/*
 * Checks the circulars section: circulars shown one per flip page with their attachments, a guide
 * screen started only on the first opening, and what remains after a bad server answer or while
 * offline. Started activities are read through HomeworkTest.started() and pages through
 * HomeworkTest.flip(), with AppDriver.swipeLeft() moving to the next page.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import schoolserver.SchoolServer;

/** J18 circulars and events: the standard's circulars as flip pages, their attachments, the one-time guide. */
@RunWith(RobolectricTestRunner.class)
public class CircularTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	@Test
	public void circularsWithTheirAttachmentsAndTheGuideOnce() throws Exception {
		AppDriver.section("Circular & Events");
		// The first opening starts the Guide screen.
		assertEquals(Guide.class.getName(), HomeworkTest.started().getComponent().getClassName());
		assertEquals(List.of("Date: 2026-12-16", "Science fair on 22 December: projects to be handed in by 20 December"),
				AppDriver.texts(HomeworkTest.flip()));
		HomeworkTest.flip().findViewById(R.id.img_attach).performClick();
		// A PDF attachment starts an intent that carries the viewing intent in EXTRA_INTENT. Its
		// address is then fetched, and the content must begin with the PDF signature %PDF.
		Intent pdf = HomeworkTest.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://apps.school-portal.example/erp/Products/cms/science_fair.pdf", pdf.getDataString());
		try (InputStream in = new URL(pdf.getDataString()).openStream()) {
			assertEquals("%PDF", new String(in.readNBytes(4)));
		}

		AppDriver.swipeLeft(HomeworkTest.flip());
		HomeworkTest.flip().findViewById(R.id.img_attach).performClick();
		// An image attachment opens FullImage instead, with the picture address in the url extra.
		Intent picture = HomeworkTest.started();
		assertEquals(FullImage.class.getName(), picture.getComponent().getClassName());
		assertEquals("https://apps.school-portal.example/erp/Products/cms/uniform.png", picture.getStringExtra("url"));
		AppDriver.swipeLeft(HomeworkTest.flip());
		assertEquals(List.of("Date: 2026-12-11", "Mathematics olympiad registration is open"), AppDriver.texts(HomeworkTest.flip()));
		// A circular without an attachment hides the attachment icon.
		assertEquals(View.GONE, HomeworkTest.flip().findViewById(R.id.img_attach).getVisibility());

		// The started activities are cleared before leaving and returning, so the null check
		// proves the guide is not started again. The endpoint and file names must also be absent
		// from SchoolServer.plain.
		shadowOf(AppDriver.app()).clearNextStartedActivities();
		AppDriver.section("Exam Schedule");
		AppDriver.section("Circular & Events");
		assertNull(HomeworkTest.started());
		assertFalse(SchoolServer.plain.toString(), SchoolServer.plain.contains("apps_circular.php") || SchoolServer.plain.contains("science_fair.pdf"));
	}

	@Test
	public void aBrokenAnswerKeepsTheCircularsShownAndSaved() {
		AppDriver.section("Circular & Events");
		SchoolServer.broken.add("apps_circular.php");
		AppDriver.section("Exam Schedule");
		AppDriver.section("Circular & Events");
		assertEquals(List.of("Date: 2026-12-16", "Science fair on 22 December: projects to be handed in by 20 December"),
				AppDriver.texts(HomeworkTest.flip()));
		// Three circulars were saved under the preferences file named for student 1003, and the
		// broken answer must leave that count unchanged.
		assertEquals(3, AppDriver.app().getSharedPreferences("circular1003", Context.MODE_PRIVATE).getInt("circular_size", 0));
	}

	@Test
	public void offlineTheRetryLoadsTheCircularsOnceOnline() {
		AppDriver.network(false);
		AppDriver.section("Circular & Events");
		// Offline, the section shows the connection toast and its retry button, which loads the
		// first circular once the network is back.
		assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_event).getVisibility());
		AppDriver.network(true);
		AppDriver.current.findViewById(R.id.retry_event).performClick();
		AppDriver.settle();
		assertEquals("Date: 2026-12-16", AppDriver.texts(HomeworkTest.flip()).get(0));
	}
}
