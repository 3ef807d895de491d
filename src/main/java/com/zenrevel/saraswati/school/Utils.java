package com.zenrevel.saraswati.school;

import android.view.View;

/**
 * View helpers for the nav drawer.
 */
public class Utils {

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
