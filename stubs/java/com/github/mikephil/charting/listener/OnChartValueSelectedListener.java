// Stand-in for the chart library's OnChartValueSelectedListener (its 3.x form): told which value
// a tap selected, or that a tap selected nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
