// Stand-in for the chart library's Description: the small label a chart draws in its lower right
// corner (nothing when the text is empty).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {

    private String text = "Description Label";
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
