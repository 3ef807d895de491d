/*
 * Robolectric tests that drive the app through AppDriver against the SchoolServer replacement. The
 * first test fills the form reached from Admission Information and checks the toast, the stored
 * row and the cleared name field. The second leaves the email empty and checks that the form
 * refuses it before any admission row is stored.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.SchoolServer;

/** J05 the admission request form, from Admission Information's Apply and from the home grid's tile. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionRequestTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	@Test
	public void applyFromAdmissionInformationSendsTheRequestAndShowsTheAnswer() {
		AppDriver.launch();
		AppDriver.click(R.id.ad_info);
		AppDriver.click(R.id.ad_req);
		assertEquals("Admission Request", ((TextView) AppDriver.current.findViewById(R.id.student_name)).getText().toString());
		AppDriver.type(R.id.ad_student_name, "Mira Joshi");
		AppDriver.type(R.id.ad_sms_no, "9811122233");
		AppDriver.type(R.id.ad_email, "mira.joshi@mail.example");
		((Spinner) AppDriver.current.findViewById(R.id.standard_spinner)).setSelection(5);
		AppDriver.click(R.id.english);
		AppDriver.click(R.id.ad_submit);
		assertEquals("Your Admission Request Sent Successfully.", ShadowToast.getTextOfLatestToast());
		Map<String, String> stored = SchoolServer.db.first("admissions", "sms_no", "9811122233");
		assertEquals("Mira Joshi", stored.get("student_name"));
		assertEquals("Standard 2", stored.get("admission_standard"));
		assertEquals("English", stored.get("medium"));
		assertEquals("", ((TextView) AppDriver.current.findViewById(R.id.ad_student_name)).getText().toString());
		assertFalse(SchoolServer.plain.contains("app_admission_request.php"));
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedByTheForm() {
		AppDriver.launch();
		AppDriver.click(R.id.ad_request);
		AppDriver.type(R.id.ad_student_name, "Mira Joshi");
		AppDriver.type(R.id.ad_sms_no, "9811122233");
		AppDriver.click(R.id.english);
		AppDriver.click(R.id.ad_submit);
		// Only the name and mobile are filled, so the email check is the one that fails, and the
		// admissions table stays empty.
		assertEquals("Enter Your Email", ShadowToast.getTextOfLatestToast());
		assertTrue(SchoolServer.db.where("admissions").isEmpty());
	}
}
