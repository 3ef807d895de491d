/*
 * Robolectric tests of the logged-in Fees section, which setUp opens so every test starts on it.
 * Tests read the screen text for pending and paid rows. They follow the pay link and the PAY ALL
 * row into PaymentActivity, and drive onPaymentSuccess against SchoolServer's payments table. They
 * also reopen the section with a broken route or network(false) to check that earlier rows stay
 * shown and when retry_fees appears.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.SchoolServer;

/** J25 Fees: pending and paid fees, paying through the checkout, the payment link, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
		AppDriver.section("Fees");
	}

	/** The "PAY ALL" label under the pending fees. */
	static View payAll() {
		// The PAY ALL row is taken as the last laid-out child of the pending list. getChildAt only
		// sees children that are laid out, so the list must already be drawn and that row must
		// come last.
		ListView pending = AppDriver.current.findViewById(R.id.pendlnglist);
		return pending.getChildAt(pending.getChildCount() - 1).findViewById(R.id.feesstatus);
	}

	@Test
	public void feesShowPendingAndPaidAndTheCheckoutEndsUnpaid() {
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("10-01-2027 | Term 3 | Rs.15000"));
		assertTrue(screen, screen.contains("10-06-2026 | Term 1 | Rs.15000 | R-2026-0102")
				&& screen.contains("10-10-2026 | Term 2 | Rs.15000 | R-2026-0150"));
		// No row of the excluded year may be on screen, only the current year's fees.
		assertTrue(screen, !screen.contains("2025"));
		assertTrue(screen, screen.contains("- | ALL | Rs.15000.0 | PAY ALL"));
		assertFalse(SchoolServer.plain.contains("app_student_fees.php"));
		AppDriver.click(R.id.paytm);
		Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://pay.school.example/fees?user_id=1003", browser.getDataString());
		// follow moves AppDriver.current to the started PaymentActivity. There pay holds the
		// label's sum, 15000.0, and this checkout ends with the failure toast, a finishing
		// activity and no payments row.
		payAll().performClick();
		AppDriver.follow(AppDriver.current);
		assertEquals(PaymentActivity.class, AppDriver.current.getClass());
		assertEquals("15000.0", PaymentActivity.pay);
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.current.isFinishing());
		assertTrue(SchoolServer.db.where("payments").isEmpty());
	}

	@Test
	public void aPaidCheckoutIsConfirmedToThePaymentService() {
		AppDriver.click(R.id.pay_fee);
		PaymentActivity payment = (PaymentActivity) AppDriver.current;
		assertEquals("15000.0", PaymentActivity.pay);
		// The checkout took the payment (the stand-in never does): it tells the activity so.
		payment.onPaymentSuccess("pay_7HcQ2m");
		AppDriver.settle();
		assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast());
		Map<String, String> confirmed = SchoolServer.db.first("payments", "bankTransId", "pay_7HcQ2m");
		// The confirmed row's payReqID must equal the transaction the activity kept, which ties
		// the server row to this checkout.
		assertEquals(PaymentActivity.transaction, confirmed.get("payReqID"));
		assertFalse(SchoolServer.plain.contains("extservice.asmx"));
	}

	@Test
	public void offlineTheCachedFeesShowWithTheirTerms() {
		AppDriver.section("Leave Application");
		AppDriver.network(false);
		AppDriver.section("Fees");
		assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_fees).getVisibility());
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("10-06-2026 | Term 1 | Rs.15000 | R-2026-0102") && screen.contains("10-01-2027 | Term 3"));
	}

	@Test
	public void offlineASingleCachedFeeOfEachKindStaysShown() {
		// Moving the Term 2 row to another year leaves one pending row (Term 3) and one paid row
		// (Term 1). This is the case where each cached list holds a single row.
		SchoolServer.db.first("fees", "USER_ID", "1003", "CURRENT_YEAR", "2026", "TERM", "Term 2").put("CURRENT_YEAR", "2025");
		AppDriver.section("Leave Application");
		AppDriver.section("Fees");
		AppDriver.network(false);
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_fees).getVisibility());
		AppDriver.section("Leave Application");
		AppDriver.section("Fees");
		assertEquals(View.GONE, AppDriver.current.findViewById(R.id.retry_fees).getVisibility());
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("10-06-2026 | Term 1 | Rs.15000 | R-2026-0102") && screen.contains("10-01-2027 | Term 3"));
	}

	@Test
	public void aMalformedReplyShowsRetryAndKeepsTheCachedFees() {
		// The route is broken before the reload, so retry_fees must show. A later offline reopen
		// still shows the rows saved by setUp's first load.
		SchoolServer.broken.add("app_student_fees.php");
		AppDriver.section("Leave Application");
		AppDriver.section("Fees");
		assertEquals(View.VISIBLE, AppDriver.current.findViewById(R.id.retry_fees).getVisibility());
		AppDriver.section("Leave Application");
		AppDriver.network(false);
		AppDriver.section("Fees");
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("10-06-2026 | Term 1 | Rs.15000 | R-2026-0102") && screen.contains("10-01-2027 | Term 3"));
	}

	@Test
	public void leavingTheFeesWhileTheyLoadIsNoCrash() {
		// The retry starts a reload, and the section is left before it settles. Finding no
		// retry_fees afterwards shows the late result met a missing view without crashing.
		AppDriver.current.findViewById(R.id.retry_fees).performClick();
		AppDriver.section("Leave Application");
		assertNull(AppDriver.current.findViewById(R.id.retry_fees));
	}
}
