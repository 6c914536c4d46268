package com.quanenia.mtbookshelf.model;

/**
 * This model object represent the Book Analytic structure
 */
public class BookAnalytics {

    private String mUserID;
    private String mBookWebID;
    private String mPageID;
    /**
     * Held as an int; this class fixes no unit for it.
     */
    private int mTImeSpent;

    /**
     * Every field stays null or 0 until its setter is called.
     */
    public BookAnalytics() {
        //Default constructor
    }

    /**
     * Current logged in user id
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * Current logged in user id
     */
    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    /**
     * Book WebID
     */
    public String getBookWebID() {
        return mBookWebID;
    }

    /**
     * Book WeBID - Column In Book table
     */
    public void setBookWebID(String mBookWebID) {
        this.mBookWebID = mBookWebID;
    }

    /**
     * Page id to be tracked
     */
    public String getPageID() {
        return mPageID;
    }

    /**
     * Page id to be stored
     */
    public void setPageID(String mPageID) {
        this.mPageID = mPageID;
    }

    /**
     * Time Spent on page
     */
    public int getTimeSpent() {
        return mTImeSpent;
    }

    /**
     * Time Spent on page
     */
    public void setTimeSpent(int mTImeSpent) {
        this.mTImeSpent = mTImeSpent;
    }
}
