package com.quanenia.draberen.learning.subjectiveanswer;

/**
 * Colour of an annotation icon; the background is a colour string such as "#ff0000".
 */
public class IconColor
{
    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
