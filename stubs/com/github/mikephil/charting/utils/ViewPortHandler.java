// Stand-in for MPAndroidChart 3.0's ViewPortHandler: the area of a chart that its data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        // Always an empty rectangle here, unlike MPAndroidChart's chart-sized one.
        return contentRect;
    }
}
