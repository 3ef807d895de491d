// Stand-in for the image loading library's ImageLoadingListener (old, pre-1.8 signatures): told
// when a display starts, fails, completes with its bitmap, or is cancelled.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
