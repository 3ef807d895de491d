// Stand-in for the chart library's Highlight: which value of a chart is selected (for a pie, the
// index x of the slice).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
