/*
 * Static helpers that convert dp and sp sizes into pixels using the display metrics of the given
 * Resources.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.res.Resources;

public final class Utils {

    private Utils() {

    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The added 0.5 rounds a later int cast to the nearest pixel; for example, 10dp at density
        // 1.5 gives 15.5, which truncates to 15.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

}
