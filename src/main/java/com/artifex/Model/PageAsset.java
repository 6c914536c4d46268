/*
 * Describes one item placed on a page: its type, size, icon, opacity, target url and optional
 * comment. LinkView reads these values to pick its look and its click action.
 */
package com.artifex.Model;

public class PageAsset {
    private long id;
    /**
     * LinkView ignores case when it picks an icon from this value, but matches it exactly,
     * case-sensitively, when it handles a tap.
     */
    private String type;
    private Dimensions dimension;
    private IconVO icon;
    /**
     * LinkView treats this as a 0 to 1 value and multiplies it by 255 to get a drawable alpha.
     */
    private float alpha;
    private String url;
    private String isinline;
    private String mComment;
    private int pageSequence;

    public int getPageSequence() {
        return pageSequence;
    }

    public void setPageSequence(int pageSequence) {
        this.pageSequence = pageSequence;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Dimensions getDimension() {
        return dimension;
    }

    public void setDimension(Dimensions dimension) {
        this.dimension = dimension;
    }

    public IconVO getIcon() {
        return icon;
    }

    public void setIcon(IconVO icon) {
        this.icon = icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsinline() {
        return isinline;
    }

    public void setIsinline(String isinline) {
        this.isinline = isinline;
    }

    /**
     * Same rule as the icon flag: only the exact string F gives false, and a null flag throws a
     * NullPointerException.
     */
    public boolean isInLine(){
        return getIsinline().equals("F") ? false : true;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }
}
