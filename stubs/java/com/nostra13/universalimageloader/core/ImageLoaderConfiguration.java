// Stand-in for the image loading library's ImageLoaderConfiguration (old API): the settings an
// ImageLoader is initialised with; here only the context its loads run in.
package com.nostra13.universalimageloader.core;

import android.content.Context;

public final class ImageLoaderConfiguration {

    final Context context;

    private ImageLoaderConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return new ImageLoaderConfiguration(context);
    }
}
