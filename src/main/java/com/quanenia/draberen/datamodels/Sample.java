/*
 * Serializable so a whole Sample can travel as one intent extra. Both values are plain strings,
 * kept exactly as given to the constructor or setters.
 */
package com.quanenia.draberen.datamodels;

import java.io.Serializable;

/**
 * The subject a curriculum screen opens with: its icon glyph (name) and colour, handed on as the
 * "sample" extra.
 */
public class Sample implements Serializable {

    private String mColor;
    private String mName;

    public Sample(String color, String name) {
        mColor = color;
        mName = name;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
