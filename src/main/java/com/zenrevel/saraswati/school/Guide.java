package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * One-time help page shown over the flip screens (assignments, homework, circulars). The button
 * closes it.
 */
public class Guide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        findViewById(R.id.guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
