package bookreader.interfaces;

import java.util.ArrayList;

/**
 * <p> Business Object to hold Page Tracking Data.
 * </p>
 */
public class PageTrackingVO implements IPageTrackingVO {

    /**
     * Numeric page ID. mDisplayNum is a separate string and is not derived from it.
     */
    private int mPageID;
    /**
     * Both time values start as "0" rather than null, so they read as zero before any setter runs.
     */
    private String mTimeSpent = "0";
    private String mAccessTimestamp = "0";
    /**
     * <p> To hold the resources opened in the page.
     * </p>
     */
    private ArrayList<LinkVO> mResourcesOpenedList = new ArrayList<LinkVO
            >();
    /**
     * All counters start at 0, and their setters replace the value rather than add to it. To
     * record one more note when the total is 2, a caller must set 3.
     */
    private int mTotalNotesCreated = 0;
    /**
     * Important highlights created, shared and received have their own counters. These are kept
     * apart from the normal-created count and the general shared and received counts.
     */
    private int mTotalImpHightlightCreated = 0;
    private int mTotalImpHighlightsShared = 0;
    private int mTotalImpHighlightsReceived = 0;
    private int mTotalNormalHightlightCreated = 0;
    private int mTotalNotesShared = 0;
    private int mTotalNotesReceived = 0;
    private int mTotalHighlightsShared = 0;
    private int mTotalHighlightsReceived = 0;
    /**
     * These strings have no default and stay null until they are set.
     */
    private String mOpenTimeStamp;
    private String mChapterName;
    private String mDisplayNum;
    private String mChapterID;

    /**
     * @return the PageID
     */
    public int getPageID() {
        return mPageID;
    }

    /**
     * @param pageID the PageID to set
     */
    public void setPageID(int pageID) {
        mPageID = pageID;
    }

    /**
     * @return the TimeSpent
     */
    @Override
    public String getTimeSpent() {
        return mTimeSpent;
    }

    /**
     * @param timeSpent the TimeSpent to set
     */
    public void setTimeSpent(String timeSpent) {
        this.mTimeSpent = timeSpent;
    }

    /**
     * @param lastAccessTimeStamp the AccessTimestamp to set
     */
    public void setAccessTimestamp(String lastAccessTimeStamp) {
        this.mAccessTimestamp = lastAccessTimeStamp;
    }

    /**
     * @return the AccessTimestamp
     */
    @Override
    public String getAccessTimestamp() {
        return mAccessTimestamp;
    }

    /**
     * @return the Resources opened in the page.
     */
    @Override
    public ArrayList<LinkVO> getResourcesOpened
            () {
        // Returns the stored list itself, so adding to it records a resource on this object
        // directly.
        return mResourcesOpenedList;
    }

    /**
     * @return the total notes created in a page
     */
    @Override
    public int getTotalNotesCreated() {
        return mTotalNotesCreated;
    }

    /**
     * @return the total important highlights created in a page
     */
    @Override
    public int getTotalImpHightlightCreated() {
        return mTotalImpHightlightCreated;
    }

    /**
     * @return the total normal highlights created in a page
     */
    @Override
    public int getTotalNormalHightlightCreated() {
        return mTotalNormalHightlightCreated;
    }

    /**
     * @return the total notes shared in a page
     */
    @Override
    public int getTotalNotesShared() {
        return mTotalNotesShared;
    }

    /**
     * @return the total notes received in a page
     */
    @Override
    public int getTotalNotesReceived() {
        return mTotalNotesReceived;
    }

    /**
     * @return the total highlights shared in a page
     */
    @Override
    public int getTotalHighlightsShared() {
        return mTotalHighlightsShared;
    }

    /**
     * @return the total highlights received in a page
     */
    @Override
    public int getTotalHighlightsReceived() {
        return mTotalHighlightsReceived;
    }

    /**
     * <p> Set the resources opened in a page.
     * </p>
     *
     * @param resourcesOpenedList the Resources opened list object
     */
    public void setResourcesOpened(ArrayList<LinkVO> resourcesOpenedList) {
        // Stores the given list without copying. Passing null makes getResourcesOpened return
        // null.
        mResourcesOpenedList = resourcesOpenedList;
    }

    /**
     * @param totalNotesCreated the total note created in a page which will be set
     */
    public void setTotalNotesCreated(int totalNotesCreated) {
        mTotalNotesCreated = totalNotesCreated;
    }

    /**
     * @param totalImpHightlightCreated the total important highlights created in a page which will
     * be set
     */
    public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
        mTotalImpHightlightCreated = totalImpHightlightCreated;
    }

    /**
     * @param totalNormalHightlightCreated the total normal highlights created in a page which will
     * be set
     */
    public void setTotalNormalHightlightCreated(int
                                                        totalNormalHightlightCreated) {
        mTotalNormalHightlightCreated = totalNormalHightlightCreated;
    }

    /**
     * @param totalNotesShared the total notes shared in a page which will be set
     */
    public void setTotalNotesShared(int totalNotesShared) {
        mTotalNotesShared = totalNotesShared;
    }

    /**
     * @param totalNotesReceived the total notes received in a page which will be set
     */
    public void setTotalNotesReceived(int totalNotesReceived) {
        mTotalNotesReceived = totalNotesReceived;
    }

    /**
     * @param totalHighlightsShared the total highlights shared in a page which will be set
     */
    public void setTotalHighlightsShared(int
                                                 totalHighlightsShared) {
        mTotalHighlightsShared = totalHighlightsShared;
    }

    /**
     * @param totalHighlightsReceived the total shared highlights received in a page which will be
     * set
     */
    public void setTotalHighlightsReceived(int
                                                   totalHighlightsReceived) {
        mTotalHighlightsReceived = totalHighlightsReceived;
    }

    /**
     * A third time field, separate from mAccessTimestamp and mOpenTimeStamp. It starts null,
     * unlike the "0" defaults above.
     */
    private String mDateTime;

    /**
     * @return the dateTime
     */
    @Override
    public String getDateTime() {
        return mDateTime;
    }

    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime(String dateTime) {
        this.mDateTime = dateTime;
    }

    public String getDisplayNum() {
        return mDisplayNum;
    }

    /**
     * The value is stored as given, as a string, and mPageID is left untouched.
     */
    public void setDisplayNum(String systemPageNum) {
        this.mDisplayNum = systemPageNum;
    }

    /**
     * @return the TotalImpHighlightsReceived
     */
    @Override
    public int getTotalImpHighlightsReceived() {
        return mTotalImpHighlightsReceived;
    }

    /**
     * @param totalImpHighlightsReceived the mTotalImpHighlightsReceived to set
     */
    public void setTotalImpHighlightsReceived(int
                                                      totalImpHighlightsReceived) {
        mTotalImpHighlightsReceived = totalImpHighlightsReceived;
    }

    /**
     * @return the TotalImpHighlightsShared
     */
    @Override
    public int getTotalImpHighlightsShared() {
        return mTotalImpHighlightsShared;
    }

    /**
     * @param totalImpHighlightsShared the mTotalImpHighlightsShared to set
     */
    public void setTotalImpHighlightsShared(int
                                                    totalImpHighlightsShared) {
        mTotalImpHighlightsShared = totalImpHighlightsShared;
    }

    public String getmChapterName() {
        return mChapterName;
    }

    public void setmChapterName(String mChapterName) {
        this.mChapterName = mChapterName;
    }

    public String getmChapterID() {
        return mChapterID;
    }

    public void setmChapterID(String mChapterID) {
        this.mChapterID = mChapterID;
    }

    public String getmOpenTimeStamp() {
        return mOpenTimeStamp;
    }

    public void setmOpenTimeStamp(String mOpenTimeStamp) {
        this.mOpenTimeStamp = mOpenTimeStamp;
    }
}
