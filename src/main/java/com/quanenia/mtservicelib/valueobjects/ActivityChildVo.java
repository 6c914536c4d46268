/*
 * Holds one activity or test entry as plain strings (marks, percentage, test and module
 * identifiers, dates and a lecture count) plus a boolean expanded flag, on top of whatever
 * GraphChapterVo carries. Every member is a getter or setter that reads or overwrites one field
 * with no checks or conversion. String fields therefore stay null, and the flag stays false, until
 * a setter runs.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.io.Serializable;

public class ActivityChildVo extends GraphChapterVo implements Serializable {

    /**
     * Marks and the percentage are kept as strings, so any arithmetic or comparison needs the
     * caller to parse them; nothing here checks that the values are numeric or that obtained marks
     * stay within total marks.
     */
    private String mObtainedMarks,mTotalMarks,mActvityPercentage,mTestName,mTestCategoryName,mTestSolutionStatus;
    private String mTestCode,mAvDate,mTestDate,mModuleCode,mProductContentCode,mContentTypeCode,mModuleName,AVLectureCount;
    /**
     * Defaults to false on construction and is reached only through ismIsExPanded and
     * setmIsExPanded, whose spelling differs from the field name.
     */
    private boolean mIsExpanded;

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

    public String getContentTypeCode() {
        return mContentTypeCode;
    }

    public void setContentTypeCode(String mContentTypeCode) {
        this.mContentTypeCode = mContentTypeCode;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    public String getAVLEctureCount() {
        return AVLectureCount;
    }

    public void setAVLEctureCount(String AVLectureCount) {
        this.AVLectureCount = AVLectureCount;
    }

    public boolean   ismIsExPanded() {
        return mIsExpanded;
    }

    public void setmIsExPanded(boolean mIsExPanded) {
        this.mIsExpanded = mIsExPanded;
    }

    public String getObtainedMarks() {
        return mObtainedMarks;
    }

    public void setObtainedMarks(String mObtainedMarks) {
        this.mObtainedMarks = mObtainedMarks;
    }

    public String getTotalMarks() {
        return mTotalMarks;
    }

    public void setTotalMarks(String mTotalMarks) {
        this.mTotalMarks = mTotalMarks;
    }

    /**
     * The getPercentage/setPercentage pair is the only route to mActvityPercentage; renaming the
     * field leaves this API unchanged but, with no serialVersionUID declared, changes the default
     * serialized form.
     */
    public String getPercentage() {
        return mActvityPercentage;
    }

    public void setPercentage(String ActvityPercentage) {
        this.mActvityPercentage = ActvityPercentage;
    }

    public String getTestName() {
        return mTestName;
    }

    public void setTestName(String testName) {
        this.mTestName = testName;
    }

    public String getmTestCode() {
        return mTestCode;
    }

    public void setmTestCode(String mTestCode) {
        this.mTestCode = mTestCode;
    }

    public String getmTestCategoryName() {
        return mTestCategoryName;
    }

    public void setmTestCategoryName(String mTestCategoryName) {
        this.mTestCategoryName = mTestCategoryName;
    }

    public String getmTestSolutionStatus() {
        return mTestSolutionStatus;
    }

    public void setmTestSolutionStatus(String mTestSolutionStatus) {
        this.mTestSolutionStatus = mTestSolutionStatus;
    }

    public String getAvDate() {
        return mAvDate;
    }

    public void setAvDate(String mAvDate) {
        this.mAvDate = mAvDate;
    }

    public String getTestDate() {
        return mTestDate;
    }

    public void setTestDate(String mTestDate) {
        this.mTestDate = mTestDate;
    }
}
