/*
 * Robolectric tests of the WebView information pages a guest opens from the drawer. page reads the
 * HTML last loaded into contactweb and returns null while that view is hidden behind retry.
 * goOffline clears the active network and broadcasts the change. Tests stop or break the server,
 * click retry and go offline to check which copy of each page stays shown.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** J03 the school's information pages and J04 the trust's pages, as a guest opens them from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	/** The page's HTML in the WebView, or null when the WebView is hidden (the retry view is shown). */
	static String page() {
		WebView web = AppDriver.current.findViewById(R.id.contactweb);
		// A hidden web view means retry is shown in its place, so callers get null rather than
		// HTML from an earlier load.
		if (!web.isShown()) {
			return null;
		}
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static boolean retryShown() {
		return AppDriver.current.findViewById(R.id.retry).isShown();
	}

	/** The device loses its network: ConnectionDetector sees none, and the system broadcasts the loss. */
	static void goOffline() {
		// Both steps are needed: the active network info answers direct connectivity queries, and
		// the broadcast reaches receivers already listening. settle then runs what they post.
		NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
		shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(none);
		AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, none));
		AppDriver.settle();
	}

	@Test
	public void eachSchoolPageShowsItsPageFromTheServer() {
		AppDriver.launch();
		// Pairs of drawer title and a phrase the page's HTML must contain. The sections are opened
		// one after another without going back Home.
		String[][] pages = {{"About Us", "opened in 1985"}, {"Admission Inquiry", "open on 1 February"},
				{"Scholarship", "Merit scholarships"}, {"Academic Activities", "Science club"}, {"Achievements", "State science fair"},
				{"Rules & Regulations", "by 7:45 am"}, {"Butterfly Education Lab", "learning centre is open"}, {"Reach Us", "1 Park Road"}};
		for (String[] p : pages) {
			AppDriver.section(p[0]);
			assertTrue(p[0] + ": " + page(), page().contains(p[1]));
		}
		// the page's parts in order, each followed by a tab
		AppDriver.section("About Us");
		assertTrue(page(), page().contains("to Standard 12.</p>\t<p>Classes run in Gujarati"));
	}

	@Test
	public void unreachableServerShowsRetryAndRetryLoadsThePageWhichThenStaysForOffline() throws Exception {
		AppDriver.launch();
		// With the server down, the section shows retry and page is null. After start, a retry
		// click loads the page. Offline later, the same text comes back with the connection toast.
		SchoolServer.stop();
		AppDriver.section("Achievements");
		assertTrue(retryShown());
		assertEquals(null, page());
		SchoolServer.start();
		AppDriver.click(R.id.retry);
		assertFalse(retryShown());
		assertTrue(page().contains("State science fair"));
		goOffline();
		AppDriver.section("About Us");
		AppDriver.section("Achievements");
		assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
		assertTrue(page().contains("State science fair"));
	}

	@Test
	public void reachUsKeepsItsOwnOfflineCopyBesideTheTrustsAboutUs() {
		AppDriver.launch();
		AppDriver.section("Reach Us");
		// The trust's about page opens as its own activity. The later offline Reach Us must still
		// show its own text, so the two saved copies must not overwrite each other.
		AppDriver.follow(AppDriver.section("Powered by Example School Group | v1.0"));
		assertEquals(About_us_trust.class, AppDriver.current.getClass());
		assertTrue(page().contains("About the Trust"));
		goOffline();
		AppDriver.launch();
		AppDriver.section("Reach Us");
		assertTrue(page(), page().contains("1 Park Road"));
	}

	@Test
	public void academicActivitiesFallsBackToItsCopyWhenTheConnectionDrops() {
		AppDriver.launch();
		AppDriver.section("Academic Activities");
		AppDriver.section("About Us");
		SchoolServer.stop();
		// The first open saved a copy. With the server stopped, retry shows, and going offline
		// afterwards must bring that copy back, so page must not be null.
		AppDriver.section("Academic Activities");
		assertTrue(retryShown());
		goOffline();
		assertTrue(String.valueOf(page()), page() != null && page().contains("Science club"));
	}

	@Test
	public void aMalformedReplyShowsRetryAndKeepsTheCopyForOffline() {
		AppDriver.launch();
		AppDriver.section("About Us");
		AppDriver.section("Reach Us");
		// About Us and Reach Us load once so copies exist. Then the about route is broken: retry
		// must show, while the offline reopen still gives the saved text.
		SchoolServer.broken.add("apps_school_aboutus.php");
		AppDriver.section("About Us");
		assertTrue(retryShown());
		goOffline();
		AppDriver.section("Reach Us");
		AppDriver.section("About Us");
		assertTrue(String.valueOf(page()), page() != null && page().contains("opened in 1985"));
	}

	@Test
	public void aPageFetchedWithoutACopyStaysWhenTheConnectionDrops() {
		AppDriver.launch();
		AppDriver.section("About Us");
		// Going offline while a page is already on screen must leave its HTML. This is checked for
		// a school page, then for a trust page in a new launch after network(true).
		goOffline();
		assertTrue(String.valueOf(page()), page() != null && page().contains("opened in 1985"));
		AppDriver.network(true);
		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Vision & Mission"));
		goOffline();
		assertTrue(String.valueOf(page()), page() != null && page().contains("Every child learns"));
	}

	@Test
	public void alertsKeepTheirOfflineCopyWhenALoadFails() throws Exception {
		AppDriver.launch();
		// Alerts load once first. Later, a stopped server and a broken route each show retry
		// without losing that first copy, which the final offline open must show.
		AppDriver.follow(AppDriver.section("Alerts & News"));
		AppDriver.launch();
		SchoolServer.stop();
		AppDriver.follow(AppDriver.section("Alerts & News"));
		assertTrue(retryShown());
		SchoolServer.start();
		AppDriver.launch();
		SchoolServer.broken.add("apps_trust_alerts.php");
		AppDriver.follow(AppDriver.section("Alerts & News"));
		assertTrue(retryShown());
		goOffline();
		AppDriver.launch();
		AppDriver.follow(AppDriver.section("Alerts & News"));
		assertTrue(String.valueOf(page()), page() != null && page().contains("Blood donation camp"));
	}

	@Test
	public void trustPagesOpenFromTheDrawersBottom() {
		String[][] pages = {{"Powered by Example School Group | v1.0", "About the Trust"}, {"Vision & Mission", "Every child learns"},
				{"Social Responsibility", "Free evening classes"}, {"Alerts & News", "Blood donation camp"}};
		for (String[] p : pages) {
			// Each round relaunches the home first, so every trust page is opened from the same
			// drawer state.
			AppDriver.launch();
			AppDriver.follow(AppDriver.section(p[0]));
			assertTrue(p[0] + ": " + page(), page().contains(p[1]));
		}
	}
}
