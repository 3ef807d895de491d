package com.zenrevel.saraswati.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

/**
 * The host's part, shared by the start and the tests: what Android and a user at the system's prompts
 * do. It starts the school-server replacement, creates the manifest's providers, launches the launcher
 * activity, completes the splash video, grants the permissions the app asks for, and starts each
 * activity the app starts, until a screen waits for the user.
 */
public class AppDriver {
	public static final String PACKAGE = "com.zenrevel.saraswati.school";
	/** The screen on top. */
	public static Activity current;
	private static ActivityController<? extends Activity> controller;
	private static VideoView played;
	private static ShadowActivity.PermissionsRequest answered;

	/** Starts the server with its seed data and creates the providers, as Android does before the first activity. */
	public static void boot() throws Exception {
		SchoolServer.start();
		// The app's AsyncTasks run at once, so that each step ends with their answers on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(FirebaseInitProvider.class, PACKAGE + ".firebaseinitprovider");
		current = null;
		controller = null;
		played = null;
		answered = null;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the manifest's MAIN/LAUNCHER activity and follows the app. */
	public static Activity launch() {
		return follow(show(app().getPackageManager().getLaunchIntentForPackage(PACKAGE)));
	}

	/** Starts one activity of the app, as Android does for the intent. */
	@SuppressWarnings("unchecked")
	public static Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (controller != null) {
				controller.pause().stop();
				if (current.isFinishing()) {
					controller.destroy();
				}
			}
			controller = Robolectric.buildActivity(type, intent).setup();
			current = controller.get();
			settle();
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
	}

	/**
	 * Plays the activity's video to its end, grants what it asks for, and starts each activity of the app
	 * that it starts, until none is started. An intent for another app is left for the caller to see.
	 */
	public static Activity follow(Activity activity) {
		current = activity;
		while (true) {
			settle();
			VideoView video = find(current.getWindow().getDecorView(), VideoView.class);
			if (video != null && video != played) {
				played = video;
				ShadowVideoView shadow = shadowOf(video);
				if (shadow.getOnCompletionListener() != null) {
					shadow.getOnCompletionListener().onCompletion(null);
				}
				settle();
			}
			ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
			if (request != null && request != answered) {
				answered = request;
				shadowOf(app()).grantPermissions(request.requestedPermissions);
				int[] granted = new int[request.requestedPermissions.length];
				java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
				settle();
			}
			Intent next = shadowOf(app()).peekNextStartedActivity();
			if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(PACKAGE)) {
				return current;
			}
			shadowOf(app()).getNextStartedActivity();
			show(next);
		}
	}

	/** Runs what the main looper has, including delayed tasks, and lets other threads (image loads) answer. */
	public static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (i >= 4 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	/** Clicks a view of the screen on top and follows the app. */
	public static Activity click(int id) {
		View view = current.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current);
		}
		view.performClick();
		return follow(current);
	}

	/** Types the text into a field of the screen on top. */
	public static void type(int id, String text) {
		((TextView) current.findViewById(id)).setText(text);
		settle();
	}

	/** A parent logs in from the start: guest home, Parents Login, mobile, Sign In, verification code, Sign In. */
	public static Activity loginAs(String mobile, String code) {
		launch();
		click(R.id.parents_login);
		type(R.id.editTextuserLogin, mobile);
		click(R.id.buttonSignIn);
		type(R.id.editTextPasswordToLogin, code);
		return click(R.id.buttonSignIn);
	}

	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts a user sees on the view: each shown TextView's (buttons included). */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The texts on the screen on top. */
	public static String screen() {
		return String.join(" | ", texts(current.getWindow().getDecorView()));
	}

	/** Taps the drawer section of that title on the screen on top and follows the app. */
	public static Activity section(String title) {
		ViewGroup sections = current.findViewById(R.id.drawer_sections);
		for (int i = 0; i < sections.getChildCount(); i++) {
			TextView label = find(sections.getChildAt(i), TextView.class);
			if (label != null && label.getText().toString().equals(title)) {
				sections.getChildAt(i).performClick();
				return follow(current);
			}
		}
		throw new AssertionError("no drawer section " + title + " on " + current);
	}

	/** Takes the device off the network (connected false) or back on it, telling the app as Android does. */
	public static void online(boolean on) {
		android.net.ConnectivityManager cm = app().getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				on ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, on);
		shadowOf(cm).setActiveNetworkInfo(info);
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, info));
		settle();
	}
}
