/*
 * Adds a saved-video name, a sequence number, a thumbnail path and a lock flag to the fields
 * inherited from ProductContentDetailVo, all stored as given without checks.
 */
package com.quanenia.mtservicelib.valueobjects;

public class SavedVideoVo extends ProductContentDetailVo {

    private String mSavedVideoName;
    private int mSequence;
    private String     mThumbPath;
    private boolean mIsLocked;
    public SavedVideoVo(){

    }

    public String getSavedVideoName() {
        return mSavedVideoName;
    }

    public void setSavedVideoName(String pSavedVideoName) {
        this.mSavedVideoName = pSavedVideoName;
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
     * Reads mIsLocked, false until setChapterLocked(true) is called; the no-argument constructor
     * sets nothing, so every field starts at its Java default.
     */
    public boolean isChapterLocked() {
        return mIsLocked;
    }

    public void setChapterLocked(boolean pIsLocked) {
        this.mIsLocked = pIsLocked;
    }
}
