// Stand-in for MPAndroidChart 3.0's ColorTemplate (its rgb helper).
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** An opaque colour from "#rrggbb". */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
