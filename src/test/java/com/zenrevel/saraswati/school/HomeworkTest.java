package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.aphidmobile.flip.FlipViewController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import schoolserver.SchoolServer;

/** J16 homework and J17 assignments / project work: flip pages from the school server and their attachments. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	static FlipViewController flip() {
		return AppDriver.find(AppDriver.current.findViewById(R.id.frame_container), FlipViewController.class);
	}

	static Intent started() {
		return shadowOf(AppDriver.app()).getNextStartedActivity();
	}

	/** Taps the student's photo in the screen's header: whether the full-photo dialog shows the student's photo. */
	static boolean fullPhoto() {
		AppDriver.current.findViewById(R.id.stu_image).performClick();
		AppDriver.settle();
		return AppDriver.shows((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.fullimage), "vivaan.png");
	}

	@Test
	public void homeworkPagesFlipAndTheirAttachmentsOpen() {
		AppDriver.section("HomeWork");
		assertEquals(Guide.class.getName(), started().getComponent().getClassName());
		assertEquals(List.of("Mathematics-Homework", "Created at: 2026-12-16",
				"Exercise 7.2: add and subtract the fractions, sums 1 to 10"), AppDriver.texts(flip()));
		flip().findViewById(R.id.hphoto).performClick();
		Intent picture = started();
		assertEquals("https://files.homework.example/erp/Products/cms/fractions.png", String.valueOf(picture.getExtras().get("url")));

		AppDriver.swipeLeft(flip());
		assertEquals(List.of("English-Classwork", "Created at: 2026-12-15", "Write a letter to a friend about the annual day"),
				AppDriver.texts(flip()));
		flip().findViewById(R.id.hphoto).performClick();
		Intent document = started();
		assertEquals(BookPlan.class.getName(), document.getComponent().getClassName());
		assertEquals("https://files.homework.example/erp/Products/cms/letter_format.rtf", document.getStringExtra("url"));

		AppDriver.show(picture);
		ImageView full = AppDriver.current.findViewById(R.id.full_image);
		assertTrue(AppDriver.shows(full, "fractions.png"));
	}

	@Test
	public void assignmentsFromTheDashboardTileWithTheirAttachments() {
		AppDriver.current.findViewById(R.id.assignment).performClick();
		AppDriver.settle();
		assertEquals(Guide.class.getName(), started().getComponent().getClassName());
		assertEquals(List.of("Science-Project", "Created at: 2026-12-10", "Make a working model of a water filter"),
				AppDriver.texts(flip()));
		flip().findViewById(R.id.photo).performClick();
		Intent chooser = started();
		Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("https://apps.schoolportal.example/erp/Products/cms/water_filter.pdf", pdf.getDataString());
		assertEquals("application/pdf", pdf.getType());

		AppDriver.swipeLeft(flip());
		assertEquals(List.of("Social Science-Assignment", "Created at: 2026-12-08", "Mark the rivers of Gujarat on the map"),
				AppDriver.texts(flip()));
		flip().findViewById(R.id.photo).performClick();
		assertEquals("https://apps.schoolportal.example/erp/Products/cms/rivers_map.png", started().getStringExtra("url"));
	}

	@Test
	public void aBadAnswerKeepsTheCachedPages() {
		AppDriver.section("HomeWork");
		AppDriver.section("Assignment / Project Work");
		SchoolServer.Route homework = SchoolServer.ROUTES.put("app_homework.php", r -> {
			throw new IllegalStateException("database down");
		});
		SchoolServer.Route assignments = SchoolServer.ROUTES.put("app_assignment.php", SchoolServer.ROUTES.get("app_homework.php"));
		try {
			AppDriver.section("HomeWork");
			AppDriver.swipeLeft(flip());
			assertEquals("English-Classwork", AppDriver.texts(flip()).get(0));
			AppDriver.section("Assignment / Project Work");
			AppDriver.swipeLeft(flip());
			assertEquals("Social Science-Assignment", AppDriver.texts(flip()).get(0));
		} finally {
			SchoolServer.ROUTES.put("app_homework.php", homework);
			SchoolServer.ROUTES.put("app_assignment.php", assignments);
		}
	}
}
