/*
 * Walks the app from its launcher intent without any user input. AppDriver.follow is called until
 * it returns the activity it was given, and each activity reached has its class name, title and
 * texts printed and its window saved as a PNG. A dialog still showing at the end is printed and
 * saved as well. NATIVE graphics mode lets view.draw paint real pixels into the bitmap.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn -B test -Dtest=Start): runs the app from its launcher activity with the
 * school-server replacement, prints each screen's title and texts, and saves a screenshot of each under
 * target/screens, until a screen waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Running count of screenshots, so file names sort in the order the screens appeared, as in
	 * 1-<name>.png.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		AppDriver.boot();
		Activity last = AppDriver.show(AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.PACKAGE));
		print(last);
		while (true) {
			Activity next = AppDriver.follow(last);
			if (next == last) {
				break;
			}
			print(next);
			last = next;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + String.join(" | ", AppDriver.texts(dialog.getWindow().getDecorView())));
			save(dialog.getWindow().getDecorView(), "dialog");
		}
		System.out.println("Waiting for the user on " + last.getClass().getSimpleName());
	}

	private void print(Activity activity) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		System.out.println("  " + AppDriver.screen());
		save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
	}

	private void save(View view, String name) throws Exception {
		// A window not yet laid out has zero width, and Bitmap.createBitmap rejects a zero size,
		// so that screen gets no screenshot.
		if (view.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + (++screens) + "-" + name + ".png");
		// Creates target/screens on first use; later calls find it already there and do nothing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + file);
	}
}
