/*
 * Holds the Universal Image Loader singleton in a static field that other classes use directly.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	public static com.nostra13.universalimageloader.core.ImageLoader imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();

}
