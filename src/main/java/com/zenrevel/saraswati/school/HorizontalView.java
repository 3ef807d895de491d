package com.zenrevel.saraswati.school;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontally scrolling strip of adapter rows (the holiday strip, the gallery thumbnails).
 * Callers give it a BaseAdapter through setAdapter and listen to taps with setOnItemClickListener.
 */
public class HorizontalView extends Gallery {

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
