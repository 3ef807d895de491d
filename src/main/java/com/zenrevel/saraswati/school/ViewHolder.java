package com.zenrevel.saraswati.school;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, kept as the row's tag.
 */
public class ViewHolder {
    ImageView imageView;
    TextView textView, textView1, textView2, textView3, textView4;
}
