package com.zenrevel.saraswati.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import schoolserver.SchoolServer;

/** J32 Push message: a push shows a notification whose tap opens the hub; registration without a token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	@Before
	public void boot() throws Exception {
		AppDriver.boot();
	}

	/**
	 * The host's part: delivers the school server's newest message about the student as a push, the way
	 * the push service does (a data message whose value is the JSON), then the user taps the notification.
	 */
	static void pushAndTap(String userId) throws Exception {
		List<Map<String, String>> messages = SchoolServer.db.where("notifications", "STUDENT_ID", userId);
		Map<String, String> last = messages.get(messages.size() - 1);
		String json = new JSONObject().put("price", last.get("NOTIFICATION_DESCRIPTION")).put("SCHOOL", "Example School Group")
				.put("USER_ID", userId).put("TYPE", last.get("NOTIFICATION_TYPE")).toString();
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage.Builder("school@fcm.googleapis.com").addData("message", json).build());
		NotificationManager nm = AppDriver.app().getSystemService(NotificationManager.class);
		for (android.app.Notification shown : shadowOf(nm).getAllNotifications()) {
			if (last.get("NOTIFICATION_DESCRIPTION").equals(shadowOf(shown).getContentText())) {
				shown.contentIntent.send();
				AppDriver.follow(AppDriver.current);
				return;
			}
		}
		throw new AssertionError("no notification of the push");
	}

	@Test
	public void aPushShowsANotificationWhoseTapOpensTheHubOfTheStudent() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		// the app is on screen, its process in the foreground
		pushAndTap("1003");
		assertEquals(Notification.class, AppDriver.current.getClass());
		String screen = AppDriver.screen();
		assertTrue(screen, screen.contains("Attendance | 04-12-2026 | Vivaan was present all week"));
		// the header shows the student's photo kept at login, not a picture of no bytes
		Bitmap photo = ((BitmapDrawable) ((ImageView) AppDriver.current.findViewById(R.id.stu_image)).getDrawable()).getBitmap();
		assertNotEquals("Bitmap for 0 bytes", shadowOf(photo).getDescription());
		NotificationHubTest.tap("Attendance");
		assertTrue(NotificationHubTest.read("5"));
		assertEquals(Attendance.class, ((AppCompatActivity) AppDriver.current).getSupportFragmentManager()
				.findFragmentById(R.id.frame_container).getClass());
	}

	@Test
	public void aPushWhileTheAppIsInTheBackgroundAlsoOpensTheHub() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		// The user has left the app: Android reports its process as cached.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(AppDriver.PACKAGE,
				Process.myPid(), new String[] {AppDriver.PACKAGE});
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(AppDriver.app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		pushAndTap("1003");
		assertEquals(Notification.class, AppDriver.current.getClass());
	}

	@Test
	public void aMessageWithoutDataShowsNoNotification() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		pushAndTap("1003");
		NotificationManager nm = AppDriver.app().getSystemService(NotificationManager.class);
		nm.cancelAll();
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage.Builder("school@fcm.googleapis.com").build());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void aBrokenAnswerKeepsTheHubsSavedRows() throws Exception {
		AppDriver.loginAs("9123456780", "8765");
		pushAndTap("1003");
		int saved = AppDriver.app().getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("notification_size", 0);
		assertTrue(saved > 0);
		SchoolServer.broken.add("app_notification_hub.php");
		pushAndTap("1003");
		assertEquals(saved, AppDriver.app().getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("notification_size", 0));
	}

	@Test
	public void withoutATokenTheDeviceIsNotRegisteredOnTheServer() {
		AppDriver.launch();
		// the push library refreshes the token: there is still none
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		AppDriver.settle();
		assertFalse(GCMRegistrar.isRegisteredOnServer(AppDriver.app()));
		assertTrue(SchoolServer.db.where("devices").isEmpty());
	}
}
