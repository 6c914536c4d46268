/*
 * Adds a name, a sequence number, a thumbnail path and a lock flag to the fields inherited from
 * ProductContentDetailVo, all stored as given with no checks or ordering logic.
 */
package com.quanenia.mtservicelib.valueobjects;

public class RevisionVo extends ProductContentDetailVo {

    private String mRevisionName;
    /**
     * Only stored; no sorting by sequence happens here.
     */
    private int mSequence;
    private String mThumbPath;
    private boolean mIsLocked;

    public RevisionVo() {

    }

    public String getRevisionName() {
        return mRevisionName;
    }

    public void setRevisionName(String pRevisionName) {
        this.mRevisionName = pRevisionName;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int pSequence) {
        this.mSequence = pSequence;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String pThumbPath) {
        this.mThumbPath = pThumbPath;
    }

    /**
     * Reads mIsLocked, which is false until setChapterLocked(true) is called.
     */
    public boolean isChapterLocked() {
        return mIsLocked;
    }

    public void setChapterLocked(boolean pIsLocked) {
        this.mIsLocked = pIsLocked;
    }
}
