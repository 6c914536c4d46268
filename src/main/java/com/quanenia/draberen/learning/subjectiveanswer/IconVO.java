/*
 * Holds an icon's text, an IconColor and a resizable flag kept as a string.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

public class IconVO
{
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
     * Every value other than exactly "F" counts as resizable, including "f"; the flag must be set
     * first, as calling equals on a null flag throws.
     */
    public boolean isResizable(){
        return !getIsresizable().equals("F");
    }
}
