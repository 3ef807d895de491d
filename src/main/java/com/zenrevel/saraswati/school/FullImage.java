package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.picasso.Picasso;

/**
 * Shows the picture at the extra "url" (a String or a Uri) over the whole screen; pinch or double-tap zooms it.
 */
public class FullImage extends Activity {
    TouchImageView full_image;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image);
        full_image = (TouchImageView) findViewById(R.id.full_image);
        url = String.valueOf(getIntent().getExtras().get("url"));
        try {
            Picasso.with(getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(full_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
