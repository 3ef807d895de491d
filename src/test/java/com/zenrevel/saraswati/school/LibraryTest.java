package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: the Library screen as written (its header with the student's photo), from the dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs("9123456780", "8765");
	}

	@Test
	public void showsTheLibraryHeaderWithThePhoto() {
		AppDriver.click(R.id.stu_library);
		assertTrue(AppDriver.screen(), AppDriver.screen().startsWith("Library"));
		assertTrue(AppDriver.shows((ImageView) AppDriver.current.findViewById(R.id.stu_image), "vivaan.png"));
	}
}
