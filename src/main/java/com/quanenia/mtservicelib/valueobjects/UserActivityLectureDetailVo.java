/*
 * Holds one user's lecture attendance entry as ten String fields: lecture and lecture-detail
 * identifiers, user, centre and batch codes, a status, in and out times, and a reason code with
 * its text. It implements no interface, so it has no destory method, and its accessors only store
 * and return values.
 */
package com.quanenia.mtservicelib.valueobjects;

public class UserActivityLectureDetailVo {
   
    private String mLectureID;
    private String mLectureDetailsCode;
    private String mUserCode;
    private String mCenterCode;
    private String mBatchCode;
    /**
     * Status, in time and out time are free-form Strings; nothing here checks that mOutTime
     * follows mInTime or that the status has any particular value.
     */
    private String mStatus;
    private String mInTime;
    private String mOutTime;
    /**
     * The reason code and reason text are set separately, so the text is never looked up from the
     * code.
     */
    private String mReasonCode;
    private String mReason;
    
    
    public String getLectureID() {
        return mLectureID;
    }
    public void setLectureID(String mLectureID) {
        this.mLectureID = mLectureID;
    }
    public String getUserCode() {
        return mUserCode;
    }
    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }
    public String getLectureDetailsCode() {
        return mLectureDetailsCode;
    }
    public void setLectureDetailsCode(String mLectureDetailsCode) {
        this.mLectureDetailsCode = mLectureDetailsCode;
    }
    public String getCenterCode() {
        return mCenterCode;
    }
    public void setCenterCode(String mCenterCode) {
        this.mCenterCode = mCenterCode;
    }
    public String getBatchCode() {
        return mBatchCode;
    }
    public void setBatchCode(String mBatchCode) {
        this.mBatchCode = mBatchCode;
    }
    public String getStatus() {
        return mStatus;
    }
    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
    public String getInTime() {
        return mInTime;
    }
    public void setInTime(String mInTime) {
        this.mInTime = mInTime;
    }
    public String getOutTime() {
        return mOutTime;
    }
    public void setOutTime(String mOutTime) {
        this.mOutTime = mOutTime;
    }
    public String getReasonCode() {
        return mReasonCode;
    }
    public void setReasonCode(String mReasonCode) {
        this.mReasonCode = mReasonCode;
    }
    public String getReason() {
        return mReason;
    }
    public void setReason(String mReason) {
        this.mReason = mReason;
    }

    
}
