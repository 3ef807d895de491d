package com.zenrevel.saraswati.school;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image from its URL into a view (the loading itself is Picasso's).
 */
public class ImageLoader {
    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
