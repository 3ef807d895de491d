/*
 * Robolectric tests of the photo galleries and the video list. Each test launches the guest home
 * and opens a gallery from a tile or drawer entry. titles reads row titles straight from the
 * adapter, and width checks the large picture, polling because image loads end later. tapItem
 * builds a row from the adapter and fires its item click. Each seeded photo has its own width, so
 * a width proves which picture is shown.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import schoolserver.SchoolServer;

/** J06 the school's and the trust's photo galleries, J07 the video gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	/**
	 * The width of the picture the view shows (each photo of the seed has its own size), once its load has had time
	 * to end: the image loader hands its results on in batches after a short delay, so the clock must move.
	 */
	static int width(ImageView view, int expected) {
		// Polls at most 20 times, each moving the main looper 250 ms and then settling: about five
		// seconds of simulated time. It stops early once the width matches, and the caller asserts
		// on the last width read.
		for (int i = 0; i < 20 && width(view) != expected; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			AppDriver.settle();
		}
		return width(view);
	}

	static int width(ImageView view) {
		// 0 means no bitmap yet, such as a placeholder or empty view, so polling keeps going until
		// the loaded image arrives.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** The titles of the strip's or list's rows, as the adapter makes them. */
	static List<String> titles(AdapterView<?> view, int textId) {
		List<String> titles = new ArrayList<>();
		// Rows are built from the adapter with a null convert view rather than read from children,
		// so rows off screen are counted too.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			titles.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(textId)).getText().toString());
		}
		return titles;
	}

	static void tapItem(AdapterView<?> view, int position) {
		// The freshly built row is passed as the clicked view, and the position doubles as the
		// item id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		AppDriver.settle();
	}

	@Test
	public void photoGalleryShowsItsPhotosAndATapShowsThePhotoFullSize() {
		AppDriver.launch();
		AppDriver.click(R.id.ib10);
		HorizontalView strip = AppDriver.current.findViewById(R.id.gallery_s);
		ImageView large = AppDriver.current.findViewById(R.id.selected_imageview_s);
		// There are three school photos, two with the same title. The first shows large at 64
		// wide, and tapping index 2 switches it to the 80-wide photo.
		assertEquals(List.of("Annual Day", "Annual Day", "Sports Day"), titles(strip, R.id.t1));
		assertEquals(64, width(large, 64));
		tapItem(strip, 2);
		assertEquals(80, width(large, 80));
	}

	@Test
	public void photoGalleryShowsRetryWhenTheServerCannotBeReachedAndLoadsOnRetry() throws Exception {
		AppDriver.launch();
		// The server stops after launch, so only the gallery's request fails. retry4 must show in
		// place of school_image, and after start a retry click yields all three adapter rows.
		SchoolServer.stop();
		AppDriver.click(R.id.ib10);
		assertTrue(AppDriver.current.findViewById(R.id.retry4).isShown());
		assertTrue(!AppDriver.current.findViewById(R.id.school_image).isShown());
		SchoolServer.start();
		AppDriver.click(R.id.retry4);
		assertTrue(AppDriver.current.findViewById(R.id.school_image).isShown());
		assertEquals(3, ((HorizontalView) AppDriver.current.findViewById(R.id.gallery_s)).getAdapter().getCount());
	}

	@Test
	public void trustGalleryFromTheDrawerShowsItsPhotosAndATapShowsThePhotoFullSize() {
		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Trust Photo Gallery"));
		assertEquals(ImageGridActivity.class, AppDriver.current.getClass());
		HorizontalView strip = AppDriver.current.findViewById(R.id.gallery1);
		ImageView large = AppDriver.current.findViewById(R.id.selected_imageview1);
		assertEquals(List.of("Trust Building", "Tree Plantation"), titles(strip, R.id.t1));
		assertEquals(96, width(large, 96));
		tapItem(strip, 1);
		assertEquals(88, width(large, 88));
	}

	@Test
	public void aPhotoWithoutItsPathIsListedInBothGalleriesAndItsTapKeepsTheGalleryOpen() {
		// Each row has a gallery and a title but no image path, one per gallery. They must still
		// be listed last, and tapping them must leave the strip on screen.
		SchoolServer.db.add("gallery", Map.of("gallery", "school", "TITLE", "Prize Day"));
		SchoolServer.db.add("gallery", Map.of("gallery", "trust", "TITLE", "Foundation Day"));
		AppDriver.launch();
		AppDriver.click(R.id.ib10);
		HorizontalView strip = AppDriver.current.findViewById(R.id.gallery_s);
		assertEquals(List.of("Annual Day", "Annual Day", "Sports Day", "Prize Day"), titles(strip, R.id.t1));
		tapItem(strip, 3);
		assertTrue(strip.isShown());

		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Trust Photo Gallery"));
		strip = AppDriver.current.findViewById(R.id.gallery1);
		assertEquals(List.of("Trust Building", "Tree Plantation", "Foundation Day"), titles(strip, R.id.t1));
		tapItem(strip, 2);
		assertTrue(strip.isShown());
	}

	@Test
	public void leavingThePhotoGalleryBeforeItHasLoadedIsNoCrash() {
		AppDriver.launch();
		AppDriver.current.findViewById(R.id.ib10).performClick();
		((androidx.appcompat.app.AppCompatActivity) AppDriver.current).getSupportFragmentManager().executePendingTransactions();
		AppDriver.section("About Us");
		assertTrue(InfoPagesTest.page(), InfoPagesTest.page().contains("opened in 1985"));
	}

	@Test
	public void videoGalleryShowsTitlesAndThumbnailsAndATapOpensTheVideo() {
		AppDriver.launch();
		AppDriver.click(R.id.other);
		android.widget.ListView list = AppDriver.current.findViewById(R.id.video_list);
		assertEquals(List.of("Annual Day 2026", "Science Fair"), titles(list, R.id.t1_text));
		// getChildAt(1) is the second laid-out row, whose thumbnail is 120 wide. The tap on index
		// 1 must start a view intent for that video's link.
		assertEquals(120, width(list.getChildAt(1).findViewById(R.id.grid_image), 120));
		tapItem(list, 1);
		Intent video = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://youtu.be/ScienceFair", video.getDataString());
	}
}
