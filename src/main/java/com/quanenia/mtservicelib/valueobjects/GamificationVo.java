/*
 * Holds one gamification activity record as plain mutable state: product, user, subject, chapter,
 * module and content codes, a session and event identity, timing and score values, and a sync
 * flag. Each getter returns its field unchanged and each setter overwrites it with no validation,
 * so callers keep the fields consistent with one another. It implements Serializable, and every
 * field is a String, int or boolean, so Java serialization can write an instance as a whole.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.io.Serializable;

/**
 * Class used to save user's different activities for gamification feature
 */
public class GamificationVo  implements Serializable {


    private String mProductCode;
    private String mUserCode;
    private String mSubjectCode;
    private String mChapterCode;
    private String mModuleCode;
    private String mProductContentCode;
    private String mSessionID;
    private String mEventName;
    /**
     * Defaults to 0 until setEventSeq is called; nothing here checks the order or uniqueness of
     * sequence numbers across events.
     */
    private int mEventSeq;
    private String mCreatedDateTime;
    /**
     * The test score is kept as text, not a number, so callers parse it themselves; getTestScore
     * returns null until it is set.
     */
    private String mTestScore;
    private int mRating;
    private int mSessionTimeSpent;
    /**
     * Starts false for every new instance, so a record reads as unsynced until setIsSynced(true)
     * is called.
     */
    private boolean mIsSynced;
    private int mEventTotalTime;
    private int mEventTimeSpent;

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }

    public String getSubjectCode() {
        return mSubjectCode;
    }

    public void setSubjectCode(String mSubjectCode) {
        this.mSubjectCode = mSubjectCode;
    }

    public String getChapterCode() {
        return mChapterCode;
    }

    public void setChapterCode(String mChapterCode) {
        this.mChapterCode = mChapterCode;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public void setModuleCode(String mModuleCode) {
        this.mModuleCode = mModuleCode;
    }

    public String getProductContentCode() {
        return mProductContentCode;
    }

    public void setProductContentCode(String mProductContentCode) {
        this.mProductContentCode = mProductContentCode;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String mSessionID) {
        this.mSessionID = mSessionID;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String mEventName) {
        this.mEventName = mEventName;
    }

    public int getEventSeq() {
        return mEventSeq;
    }

    public void setEventSeq(int mEventSeq) {
        this.mEventSeq = mEventSeq;
    }

    public String getCreatedDateTime() {
        return mCreatedDateTime;
    }

    public void setCreatedDateTime(String mCreatedDateTime) {
        this.mCreatedDateTime = mCreatedDateTime;
    }

    public String getTestScore() {
        return mTestScore;
    }

    public void setTestScore(String mTestScore) {
        this.mTestScore = mTestScore;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int mRating) {
        this.mRating = mRating;
    }

    /**
     * The accessor names use Timespent while the field is mSessionTimeSpent; both refer to the
     * same int, which is 0 until set.
     */
    public int getSessionTimespent() {
        return mSessionTimeSpent;
    }

    public void setSessionTimespent(int mSessionTimeSpent) {
        this.mSessionTimeSpent = mSessionTimeSpent;
    }

    public boolean getIsSynced() {
        return mIsSynced;
    }

    public void setIsSynced(boolean mIsSynced) {
        this.mIsSynced = mIsSynced;
    }

    public int getEventTotalTime() {
        return mEventTotalTime;
    }

    public void setEventTotalTime(int mEventTotalTime) {
        this.mEventTotalTime = mEventTotalTime;
    }

    public int getEventTimeSpent() {
        return mEventTimeSpent;
    }

    public void setEventTimeSpent(int mEventTimeSpent) {
        this.mEventTimeSpent = mEventTimeSpent;
    }
}
