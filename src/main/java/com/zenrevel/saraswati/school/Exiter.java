/*
 * Activity that closes itself right after it is created.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.os.Bundle;

public class Exiter extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
