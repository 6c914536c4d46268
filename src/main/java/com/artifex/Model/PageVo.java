/*
 * Plain record of one book page: ids, numeric order, display label, table-of-contents id, raw
 * asset text, page text, chapter and thumbnail path. It only holds values; nothing here loads,
 * parses or checks them.
 */
package com.artifex.Model;

public class PageVo {

    private String BookID;
    private String PageID;
    private int pageSequence;
    /**
     * Kept as text and apart from the numeric pageSequence, so the two fields are set
     * independently.
     */
    private String PageDisplaySequence;
    private int TOCID;
    /**
     * The asset data is stored here as one string, not as the Assets object used elsewhere in the
     * model.
     */
    private String pageAssets;
    private String pageText;
    private String chapterId;
    private String thumbnailPath;

    public String getBookID() {
        return BookID;
    }

    /**
     * The capitalised fields are assigned without this, which works because the parameter names
     * start in lowercase.
     */
    public void setBookID(String bookID) {
        BookID = bookID;
    }

    public String getPageID() {
        return PageID;
    }

    public void setPageID(String pageID) {
        PageID = pageID;
    }

    public int getPageSequence() {
        return pageSequence;
    }

    public void setPageSequence(int pageSequence) {
        this.pageSequence = pageSequence;
    }

    public String getPageDisplaySequence() {
        return PageDisplaySequence;
    }

    public void setPageDisplaySequence(String pageDisplaySequence) {
        PageDisplaySequence = pageDisplaySequence;
    }

    public int getTOCID() {
        return TOCID;
    }

    public void setTOCID(int TOCID) {
        this.TOCID = TOCID;
    }

    public String getPageAssets() {
        return pageAssets;
    }

    public void setPageAssets(String pageAssets) {
        this.pageAssets = pageAssets;
    }

    public String getPageText() {
        return pageText;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
