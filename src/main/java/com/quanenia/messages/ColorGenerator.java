/*
 * Assigns a colour from a fixed palette of 17 to any key, so the same key, for example the same
 * name, always gets the same colour.
 */
package com.quanenia.messages;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed palette; a key always gets the same colour from it.
 */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            Color.parseColor("#E57373"), Color.parseColor("#F06292"), Color.parseColor("#BA68C8"),
            Color.parseColor("#9575CD"), Color.parseColor("#7986CB"), Color.parseColor("#64B5F6"),
            Color.parseColor("#4FC3F7"), Color.parseColor("#4DD0E1"), Color.parseColor("#4DB6AC"),
            Color.parseColor("#81C784"), Color.parseColor("#AED581"), Color.parseColor("#FF8A65"),
            Color.parseColor("#D4E157"), Color.parseColor("#FFD54F"), Color.parseColor("#FFB74D"),
            Color.parseColor("#A1887F"), Color.parseColor("#90A4AE")));

    private final List<Integer> mColors;

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(Object key) {
        // The remainder of a negative hash code is negative, so Math.abs brings it into 0..16. A
        // hash of -20 gives -20 % 17 = -3, which becomes index 3. The key must not be null.
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }
}
