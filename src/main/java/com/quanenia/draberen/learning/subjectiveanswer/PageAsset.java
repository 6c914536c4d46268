/*
 * Holds one asset placed on a page: an icon, id, type string, dimensions, alpha, page sequence,
 * URL, inline flag and a comment, all read and written through plain accessors. Its only logic is
 * isInLine, which treats every isinline value except the exact string "F" as inline.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

public class PageAsset {
	private IconVO icon;
    private long id;
    private String type;
    private Dimensions dimension;
    private float alpha;
    /**
     * Starts at 0, so an asset whose sequence is never set reports the first position.
     */
    private int pageSequence=0;
    private String url;
    /**
     * Kept as a string rather than a boolean; isInLine reads it directly.
     */
    private String isinline;
    private String mComment;
    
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
     * Only the exact string "F" gives false, so "f", "T" or an empty string all count as inline.
     * If isinline was never set, equals is called on null and a NullPointerException is thrown, so
     * callers must set it first.
     */
    public boolean isInLine(){
        return !getIsinline().equals("F");
    }

	public String getmComment() {
		return mComment;
	}

	public void setmComment(String mComment) {
		this.mComment = mComment;
	}

	
}
