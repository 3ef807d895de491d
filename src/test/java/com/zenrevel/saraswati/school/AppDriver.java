package com.zenrevel.saraswati.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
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
		// As on Android, an AsyncTask's background work runs after the main thread's current work; settle() runs it.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
		Robolectric.setupContentProvider(FirebaseInitProvider.class, PACKAGE + ".firebaseinitprovider");
		// The system's sticky connectivity broadcast, which each receiver of it gets when it registers.
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivity.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo());
		app().sendStickyBroadcast(connectivity);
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

	/** Presses the back key on the screen on top and follows the app. */
	public static Activity back() {
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return follow(current);
	}

	/** Taps the view that shows the text, in the dialog on top or else on the screen on top, and follows the app. */
	public static Activity tap(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
			return tap(dialog.getWindow().getDecorView(), text);
		}
		return tap(current.getWindow().getDecorView(), text);
	}

	private static Activity tap(View root, String text) {
		View view = withText(root, text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on " + current + ": " + screen());
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		return follow(current);
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the dialog on top, or "" when none shows. */
	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : String.join(" | ", texts(dialog.getWindow().getDecorView()));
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

	/**
	 * Opens the drawer and taps its row (section or bottom section) with the title. What the row starts is
	 * left for the caller (follow(...) to go on to it).
	 */
	public static Activity section(String title) {
		View row = null;
		for (TextView text : findAll(current.findViewById(R.id.drawer), TextView.class)) {
			row = text.getText().toString().equals(title) ? text : row;
		}
		if (row == null) {
			throw new AssertionError("no drawer row \"" + title + "\" on " + current);
		}
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		((androidx.drawerlayout.widget.DrawerLayout) current.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
		row.performClick();
		settle();
		return current;
	}

	public static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Turns the device's network on or off as Android reports it: the active network and the connectivity broadcast. */
	public static void network(boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		settle();
	}

	/** A finger swiping from right to left across the view (a page flip). */
	public static void swipeLeft(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 100, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 250, 100, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, 100, 0));
		settle();
	}

	/** On MultipleStudent, taps the row of the child at the position and follows the app. */
	public static Activity child(int position) {
		android.widget.ListView children = current.findViewById(R.id.gridview_multiple);
		children.performItemClick(null, position, position);
		return follow(current);
	}

	/** Whether the view comes to show the picture of that file of the school server (a picture of its size). */
	public static boolean shows(ImageView view, String file) {
		Bitmap picture = BitmapFactory.decodeFile(SchoolServer.HOME.resolve("files").resolve(file).toString());
		for (int i = 0; i < 40; i++) {
			Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
			if (shown != null && shown.getWidth() == picture.getWidth() && shown.getHeight() == picture.getHeight()) {
				return true;
			}
			// Image loads arrive from their own threads, batched on the main looper's clock.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
			settle();
		}
		return false;
	}

}
