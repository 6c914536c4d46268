/*
 * Icon settings of a page asset, with a helper that turns the text resizable flag into a boolean.
 */
package com.artifex.Model;

public class IconVO {
    private String isresizable;
    private String icontext;
    private IconColor iconcolor;

    public String getIsresizable() {
        return isresizable;
    }

    public void setIsresizable(String isresizable) {
        this.isresizable = isresizable;
    }

    public String getIcontext() {
        return icontext;
    }

    public void setIcontext(String icontext) {
        this.icontext = icontext;
    }

    public IconColor getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(IconColor iconcolor) {
        this.iconcolor = iconcolor;
    }

    /**
     * Only the exact string F gives false; lowercase f or any other text gives true, and a null
     * flag throws a NullPointerException.
     */
    public boolean isResizable(){
        return getIsresizable().equals("F") ? false : true;
    }
}
