/*
 * Mutable holder of one string that stays null until setBackground is called; the setter stores
 * its argument unchecked.
 */
package com.artifex.Model;

/**
 * Colour of an overlay's icon, as a colour string such as "#FF0000".
 */
public class IconColor {
    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
