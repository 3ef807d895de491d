/*
 * Robolectric tests of the principal's desk. The message opened from the pdesk tile appears in the
 * contactweb WebView, and the last good message is kept for offline viewing after an unreachable
 * server or a malformed reply.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J30 principal's desk: the principal's message in the student's medium. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalDeskTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	private static String message() {
		// Reads the HTML most recently passed to loadDataWithBaseURL on the desk's WebView.
		return shadowOf((WebView) AppDriver.current.findViewById(R.id.contactweb)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void thePrincipalsMessageInTheStudentsMediumAndTheFullPhoto() {
		AppDriver.click(R.id.pdesk);
		assertTrue(message(), message().contains("The second term begins on 4 January."));
		assertTrue(HomeworkTest.fullPhoto());
		// The desk script must not appear in SchoolServer.plain.
		assertFalse(SchoolServer.plain.contains("apps_principaldesk.php"));
	}

	@Test
	public void aFailedRefreshKeepsTheMessageForOffline() {
		AppDriver.click(R.id.pdesk);
		SchoolServer.stop();
		// Going to the Student section and back reopens the desk, so a new request is made against
		// the stopped server.
		AppDriver.section("Student");
		AppDriver.click(R.id.pdesk);
		// An online failure shows the retry panel.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry).getVisibility());
		AppDriver.network(false);
		AppDriver.section("Student");
		AppDriver.click(R.id.pdesk);
		// Offline, the saved message is shown instead of retry.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.contactweb).getVisibility());
		assertTrue(message(), message().contains("The second term begins on 4 January."));
	}

	@Test
	public void aMalformedReplyKeepsTheMessageAndTheFreshOneStaysWhenTheConnectionDrops() {
		AppDriver.click(R.id.pdesk);
		AppDriver.network(false);
		// A network drop right after a good load keeps the WebView visible.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.contactweb).getVisibility());
		AppDriver.network(true);
		SchoolServer.broken.add("apps_principaldesk.php");
		AppDriver.section("Student");
		AppDriver.click(R.id.pdesk);
		// The malformed reply shows retry, like an unreachable server.
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry).getVisibility());
		AppDriver.network(false);
		AppDriver.section("Student");
		AppDriver.click(R.id.pdesk);
		// Offline afterwards, the message saved before the malformed reply is still shown.
		assertTrue(message(), message().contains("The second term begins on 4 January."));
	}
}
