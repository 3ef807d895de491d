package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** J29 monthly plan: the class's plan files; a tap opens the file in BookPlan. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void planFilesOpenInBookPlan() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		AppDriver.section("Monthly Plan");
		ListView plans = AppDriver.current.findViewById(R.id.plan_list);
		assertEquals(List.of("Mathematics", "Science"), AppDriver.texts(plans));
		assertTrue(HomeworkTest.fullPhoto());
		plans.performItemClick(plans.getChildAt(0), 0, 0);
		Intent file = HomeworkTest.started();
		String url = "https://apps.vendor.example/schoolerp/Products/cms/plans/std8_maths_december.pdf";
		assertEquals(url, file.getStringExtra("url"));
		AppDriver.show(file);
		WebView viewer = AppDriver.current.findViewById(R.id.fb_feeds);
		assertEquals("https://docs.google.com/gview?embedded=true&url=" + url, shadowOf(viewer).getLastLoadedUrl());
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("%PDF", new String(in.readNBytes(4)));
		}
		shadowOf(viewer).pushEntryToHistory(shadowOf(viewer).getLastLoadedUrl());
		shadowOf(viewer).pushEntryToHistory("https://docs.google.com/gview?embedded=true&page=2");
		AppDriver.current.onBackPressed();
		assertFalse(AppDriver.current.isFinishing());
		assertEquals(1, shadowOf(viewer).getGoBackInvocations());
	}

	@Test
	public void aSingleCachedPlanStaysShownWhenTheNetworkDrops() {
		AppDriver.loginAs("9876543210", "4321");
		AppDriver.child(0);
		AppDriver.section("Monthly Plan");
		AppDriver.network(false);
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.plan_list).getVisibility());
		assertEquals(List.of("English"), AppDriver.texts(AppDriver.current.findViewById(R.id.plan_list)));
	}
}
