package com.zenrevel.saraswati.school;

import android.content.Intent;

/**
 * Holds the picture-pick intent that LeaveApplication builds and starts.
 */
public class Utility {
	public static Intent pictureActionIntent = null;
}
