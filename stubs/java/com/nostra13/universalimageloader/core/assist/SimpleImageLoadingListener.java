// Stand-in for the image loading library's SimpleImageLoadingListener (old API): an
// ImageLoadingListener that ignores every event, for callers that override only some.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public class SimpleImageLoadingListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFailed(FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled() {
    }
}
