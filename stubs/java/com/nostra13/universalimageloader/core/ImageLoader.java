// Stand-in for the image loading library's ImageLoader (its old, pre-1.8 API): one shared loader
// that shows images from URLs in ImageViews and tells a listener how it went. The loading itself
// is handed on to Picasso.
package com.nostra13.universalimageloader.core;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoaderConfiguration configuration;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The first configuration stays; later calls change nothing, as in the library. */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(String uri, final ImageView imageView, DisplayImageOptions options,
            final ImageLoadingListener listener) {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        Picasso picasso = Picasso.with(configuration.context);
        // an earlier load into this view must not overwrite what is shown now
        picasso.cancelRequest(imageView);
        if (listener != null) {
            listener.onLoadingStarted();
        }
        if (uri == null || uri.trim().length() == 0) {
            if (options != null && options.imageForEmptyUri != 0) {
                imageView.setImageResource(options.imageForEmptyUri);
            } else {
                imageView.setImageBitmap(null);
            }
            if (listener != null) {
                listener.onLoadingComplete(null);
            }
            return;
        }
        RequestCreator request = picasso.load(uri).tag(this);
        if (options != null) {
            if (options.stubImage != 0) {
                request.placeholder(options.stubImage);
            }
            if (!options.cacheInMemory) {
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            }
            if (!options.cacheOnDisc) {
                request.networkPolicy(NetworkPolicy.NO_STORE);
            }
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    Drawable shown = imageView.getDrawable();
                    listener.onLoadingComplete(shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onLoadingFailed(FailReason.IO_ERROR);
                }
            }
        });
    }

    /** Stops the loads that are still running. */
    public void stop() {
        if (configuration != null) {
            Picasso.with(configuration.context).cancelTag(this);
        }
    }
}
