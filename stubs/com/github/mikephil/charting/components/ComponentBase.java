// Stand-in for MPAndroidChart 3.0's ComponentBase: what a chart part (axis, legend, description) shares.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Typeface;

public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private float textSizeDp = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** The size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        textSizeDp = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSizeDp * Resources.getSystem().getDisplayMetrics().density;
    }
}
