/*
 * Carries one notification's data as plain mutable fields, each with a getter and setter and no
 * logic: message text and link, scheduling and expiry strings, and the codes and names of the
 * user, parent, centre, batch, lecture, chapter, subject, teacher and product it refers to. Dates,
 * duration and marks are kept as Strings and never parsed or compared here, so callers own any
 * format checks and ordering. Unset Strings and the boxed actionable flag read null; ints and the
 * read flag read 0 and false.
 */
package com.quanenia.mtservicelib.valueobjects;

public class RConnectNotificationVo {


    private String mName;
    private String mMessageId;
    private String mTitle;
    private String mBody;
    /**
     * Schedule, expiry, creation and local dates are separate Strings; no format is enforced and
     * nothing checks that expiry comes after scheduling.
     */
    private String mScheduleDate;
    private String mExpiresOn;
    private String mSubjectName;
    private String mTeacherName;
    private String mTestType;
    private String mLink;
    /**
     * Boxed Boolean, so it is null until set and auto-unboxing it into a boolean throws
     * NullPointerException; the read flag below is a primitive that defaults to false.
     */
    private Boolean mIsActionable;
    private String mCreatedOn;
    private String mUserCode;
    private String mCenterCode;
    private String mBatchCode;
    private String mLectureCode;
    /**
     * Int id, 0 when unset, unlike the String codes around it.
     */
    private int mOnlineStudentAssignmentId;
    private String mLocalDate;
    private String mParentUserCode;
    private boolean mIsRead;
    /**
     * Stored as given; no meaning is assigned to particular values in this class.
     */
    private int mFlagValue;
    private String mProductCode;
    private String mScheduleType;
    private String mChapterCode;
    private String mChapterName;
    /**
     * Duration and maximum marks are text, so numeric use needs parsing by the caller.
     */
    private String mDuration;
    private String mMaxMarks;

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        this.mName = pName;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String pMessageId) {
        this.mMessageId = pMessageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String pBody) {
        this.mBody = pBody;
    }

    public String getScheduleDate() {
        return mScheduleDate;
    }

    public void setScheduleDate(String pScheduleDate) {
        this.mScheduleDate = pScheduleDate;
    }

    public String getExpiresOn() {
        return mExpiresOn;
    }

    public void setExpiresOn(String pExpiresOn) {
        this.mExpiresOn = pExpiresOn;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String pSubjectName) {
        this.mSubjectName = pSubjectName;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public void setTeacherName(String pTeacherName) {
        this.mTeacherName = pTeacherName;
    }

    public String getTestType() {
        return mTestType;
    }

    public void setTestType(String pTestType) {
        this.mTestType = pTestType;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String pLink) {
        this.mLink = pLink;
    }


    /**
     * May return null; check for null or use Boolean.TRUE.equals before treating it as true or
     * false.
     */
    public Boolean getIsActionable() {
        return mIsActionable;
    }

    public void setIsActionable(Boolean pIsActionable) {
        this.mIsActionable = pIsActionable;
    }

    public String getCreatedOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(String pCreatedOn) {
        this.mCreatedOn = pCreatedOn;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String pUserCode) {
        this.mUserCode = pUserCode;
    }

    /**
     * Primitive, so a notification whose flag was never set returns false.
     */
    public boolean getIsRead() {
        return mIsRead;
    }

    public void setIsRead(boolean pIsRead) {
        this.mIsRead = pIsRead;
    }

    public int getFlagValue() {
        return mFlagValue;
    }

    public void setFlagValue(int pFlagValue) {
        this.mFlagValue = pFlagValue;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String pProductCode) {
        this.mProductCode = pProductCode;
    }

    public String getScheduleType() {
        return mScheduleType;
    }

    public void setScheduleType(String pScheduleType) {
        this.mScheduleType = pScheduleType;
    }

    public String getCenterCode() {
        return mCenterCode;
    }

    public void setCenterCode(String pCenterCode) {
        this.mCenterCode = pCenterCode;
    }

    public String getBatchCode() {
        return mBatchCode;
    }

    public void setBatchCode(String pBatchCode) {
        this.mBatchCode = pBatchCode;
    }

    public String getLectureCode() {
        return mLectureCode;
    }

    public void setLectureCode(String pLectureCode) {
        this.mLectureCode = pLectureCode;
    }

    /**
     * Returns 0 if never set, which cannot be told apart from a stored id of 0.
     */
    public int getOnlineStudentAssignmentId() {
        return mOnlineStudentAssignmentId;
    }

    public void setOnlineStudentAssignmentId(int pOnlineStudentAssignmentId) {
        this.mOnlineStudentAssignmentId = pOnlineStudentAssignmentId;
    }

    public String getLocalDate() {
        return mLocalDate;
    }

    public void setLocalDate(String pLocalDate) {
        this.mLocalDate = pLocalDate;
    }

    public String getParentUserCode() {
        return mParentUserCode;
    }

    public void setParentUserCode(String pParentUserCode) {
        this.mParentUserCode = pParentUserCode;
    }

    public String getChapterCode() {
        return mChapterCode;
    }

    public void setChapterCode(String pChapterCode) {
        this.mChapterCode = pChapterCode;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public void setChapterName(String pChapterName) {
        this.mChapterName = pChapterName;
    }

    /**
     * Returns the text as stored; a caller needing a number must parse it, and a null or
     * non-numeric value fails there.
     */
    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String pDuration) {
        this.mDuration = pDuration;
    }

    public String getMaxMarks() {
        return mMaxMarks;
    }

    public void setMaxMarks(String pMaxMarks) {
        this.mMaxMarks = pMaxMarks;
    }
}
