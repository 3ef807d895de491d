/*
 * Checks the student dashboard fragment shown after login: its attendance chart, circulars,
 * holidays and photo, device registration, the section each tile opens, the full-size header
 * photo, and pull to refresh. It also checks what the dashboard keeps when the server fails or
 * refuses the mobile. Helpers read the fragment in the content frame, the chart's centre text
 * through reflection, and the swipe layout's spinner, while pull() imitates a finger dragging the
 * dashboard down.
 */
package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import schoolserver.SchoolServer;

/** J13: the student dashboard (Activity_Students) in AccountStudent, for Vivaan (1003). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	static final String MOBILE = "9123456780";

	@Before
	public void boot() throws Exception {
		AppDriver.boot();
		AppDriver.loginAs(MOBILE, "8765");
	}

	/** The fragment shown in the drawer's content frame. */
	static Fragment section() {
		return ((FragmentActivity) AppDriver.current).getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The text drawn in the middle of the attendance chart. */
	static String centre() throws Exception {
		// centerText is a private PieChart field, so it is read by reflection. Line breaks become
		// spaces so the two counts compare as one line, as in "Present:6 Absent:2".
		Field text = PieChart.class.getDeclaredField("centerText");
		text.setAccessible(true);
		return text.get(AppDriver.current.findViewById(R.id.chart1)).toString().replace('\n', ' ');
	}

	/** A finger pulls the dashboard down from its top and lets go. */
	static void pull() {
		View swipe = AppDriver.current.findViewById(R.id.swipe_refresh_layout);
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the top and moves in 20-pixel steps from 30 to 610. That is 30
		// moves, each timed y ms after the down, before it lifts at 700 ms.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 610; y += 20) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
		// The spinner tells its refresh listener when its view's animation ends, and Robolectric ends view
		// animations without telling the view: tell it, as Android does.
		try {
			Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
			circle.setAccessible(true);
			Method end = View.class.getDeclaredMethod("onAnimationEnd");
			end.setAccessible(true);
			end.invoke(circle.get(swipe));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		AppDriver.follow(AppDriver.current);
	}

	static boolean spinning() {
		return ((SwipeRefreshLayout) AppDriver.current.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
	}

	@Test
	public void showsAttendanceCircularsHolidaysAndPhotoAndRegistersTheDevice() throws Exception {
		assertEquals(Activity_Students.class, section().getClass());
		assertEquals("Present:6 Absent:2", centre());
		String screen = AppDriver.screen();
		for (String text : new String[] {"Shah Vivaan Nilesh", "Mathematics olympiad registration is open", "Christmas", "Uttarayan"}) {
			assertTrue(text + " in " + screen, screen.contains(text));
		}
		assertTrue(AppDriver.shows((ImageView) AppDriver.current.findViewById(R.id.stu_image), "vivaan.png"));
		// the silent re-login stores the child under the school the login stored it under
		assertEquals("Demo Academy", AppDriver.app().getSharedPreferences("profile", 0).getString("SCHOOL0", ""));

		// each time the dashboard opens it registers the device for the parent's mobile (no push token here)
		AppDriver.follow(AppDriver.section("Profile"));
		// The count is taken while on Profile, so only the dashboard opening in between can add to
		// it.
		int registered = SchoolServer.db.where("devices", "mobile", MOBILE, "regId", "").size();
		AppDriver.follow(AppDriver.section("Student"));
		assertEquals(registered + 1, SchoolServer.db.where("devices", "mobile", MOBILE, "regId", "").size());
	}

	@Test
	public void eachTileOpensItsSectionWithTheStudentsBundle() {
		// A LinkedHashMap keeps the tiles in this order; stu_result and stu_calendar both expect
		// TrustCalendar. Each round starts again from the Student section, and the tile's resource
		// name labels any failing assertion.
		Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
		tiles.put(R.id.stu_profile, Profile.class);
		tiles.put(R.id.stu_attendnce, Attendance.class);
		tiles.put(R.id.assignment, Assignment.class);
		tiles.put(R.id.stu_circular, Events.class);
		tiles.put(R.id.stu_timetable, TimeTable.class);
		tiles.put(R.id.result, Result_GSEB.class);
		tiles.put(R.id.stu_work, Home.class);
		tiles.put(R.id.teacher, Teacher_1.class);
		tiles.put(R.id.exam, Exam.class);
		tiles.put(R.id.stu_result, TrustCalendar.class);
		tiles.put(R.id.stu_fees, Fees.class);
		tiles.put(R.id.child_remark, ChildRemark.class);
		tiles.put(R.id.stu_library, Library.class);
		tiles.put(R.id.pdesk, Principal_Desk_1.class);
		tiles.put(R.id.leave, LeaveApplication.class);
		tiles.put(R.id.stu_parents, NotificationFragment.class);
		tiles.put(R.id.stu_calendar, TrustCalendar.class);
		tiles.put(R.id.holiday, HolidayList1.class);
		tiles.put(R.id.stu_plan, Plan.class);
		for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
			AppDriver.follow(AppDriver.section("Student"));
			AppDriver.current.findViewById(tile.getKey()).performClick();
			AppDriver.settle();
			// activities a section may start on its first opening (a guide) are not followed here
			shadowOf(AppDriver.app()).clearNextStartedActivities();
			String name = AppDriver.current.getResources().getResourceEntryName(tile.getKey());
			assertEquals(name, tile.getValue(), section().getClass());
			// Every section must receive the logged-in student's id, 1003, in its arguments.
			assertEquals(name, "1003", section().getArguments().getString("USER_ID"));
		}
	}

	@Test
	public void theHeaderPhotoOpensFullSizeOnEachSection() {
		// Tile 0 stands for the dashboard itself, where the photo is clicked without opening a
		// section first.
		for (int tile : new int[] {0, R.id.stu_profile, R.id.stu_attendnce, R.id.stu_calendar, R.id.holiday, R.id.stu_timetable,
				R.id.teacher, R.id.stu_library}) {
			AppDriver.follow(AppDriver.section("Student"));
			if (tile != 0) {
				AppDriver.click(tile);
			}
			AppDriver.click(R.id.stu_image);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The photo dialog must show the same picture on every section, and the section's
			// class name labels any failure.
			assertTrue(section().getClass().getSimpleName(), AppDriver.shows((ImageView) dialog.findViewById(R.id.fullimage), "vivaan.png"));
			dialog.dismiss();
		}
	}

	@Test
	public void pullToRefreshShowsNewMarksAndStopsSpinningAlsoWhenTheServerIsDown() throws Exception {
		// A new absent mark for student 1003 is added on the server, so the refresh must raise the
		// chart's absent count from 2 to 3.
		Map<String, String> mark = new LinkedHashMap<>();
		mark.put("USER_ID", "1003");
		mark.put("Attendance_Date", "2026-12-11");
		mark.put("attendance_title", "ABSENT");
		SchoolServer.db.add("attendance", mark);
		pull();
		assertEquals("Present:6 Absent:3", centre());
		assertFalse(spinning());

		// With the server stopped, a second pull must still stop the spinner and bring up a dialog
		// containing "Connection might be Lost".
		SchoolServer.stop();
		pull();
		assertFalse(spinning());
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Connection might be Lost"));
	}

	@Test
	public void anErrorPageForTheDashboardKeepsWhatItLastGot() throws Exception {
		// With the dashboard endpoint answering badly, the pull still stops spinning, and
		// reopening from Profile still shows the earlier counts and holidays.
		SchoolServer.broken.add("app_student_dashboard.php");
		pull();
		assertFalse(spinning());
		AppDriver.follow(AppDriver.section("Profile"));
		AppDriver.follow(AppDriver.section("Student"));
		assertEquals("Present:6 Absent:2", centre());
		assertTrue(AppDriver.screen().contains("Uttarayan"));
	}

	@Test
	public void withTheServerDownTheDashboardShowsWhatItLastGot() throws Exception {
		// With the server stopped before the dashboard reopens, the chart, circular title and
		// holidays must come from what was last loaded.
		SchoolServer.stop();
		AppDriver.follow(AppDriver.section("Profile"));
		AppDriver.follow(AppDriver.section("Student"));
		assertEquals("Present:6 Absent:2", centre());
		String circulars = ((TextView) AppDriver.current.findViewById(R.id.cir_title)).getText().toString();
		assertTrue(circulars, circulars.contains("Mathematics olympiad registration is open"));
		assertTrue(AppDriver.screen().contains("Uttarayan"));
	}

	@Test
	public void aMobileTheSchoolNoLongerKnowsIsLoggedOutAtTheSilentReLogin() {
		// The student's mobile is changed on the server, so the silent re-login during the pull is
		// refused. The toast shows, the Account screen opens and checkLogin() returns true.
		SchoolServer.db.first("students", "USER_ID", "1003").put("MOBILE", "9000000001");
		pull();
		assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
		assertEquals(Account.class, AppDriver.current.getClass());
		assertTrue(new SessionManager(AppDriver.app()).checkLogin());
	}
}
