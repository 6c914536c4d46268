/*
 * Holds one user's score record for a test attempt: identifiers, placement codes, the test code
 * and type, actual and attempted durations, marks, question counts, percentage, attempt date and
 * the question list. Every score value is a String, whereas TestVo keeps counts as int and marks
 * and percentage as float, so moving data between the two needs explicit parsing or formatting.
 * Accessors only store and return values; nothing computes the percentage or checks that the
 * right, wrong and skipped counts add up to the total question count.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class UserActivityTestDetailVo {

    /**
     * One ID identifies this individual score row and the other the summary record it belongs to.
     */
    private String mTestScoreIndividualID;
    private String mTestSummeryDetailID;
    private String mUserCode;
    private String mCenterCode;
    private String mBatchCode;
    private String mProductCode;
    private String mProductContentCode;
    private String mTestCode;
    /**
     * Actual and attempted durations are separate Strings; comparing them, for example 60 against
     * 45, means parsing both first.
     */
    private String mTestActualDuration;
    private String mTestAttemptedDuration;
    private String mTestTotalMarks;
    /**
     * Marks obtained and total marks are both text; for 30 of 40 marks the caller must compute 30
     * / 40 * 100 = 75 itself and store it through setPercentage.
     */
    private String mMarksObtained;
    private String mTotalQuestion;
    /**
     * Counts are kept as text: 10 questions with 6 right, 3 wrong and 1 skipped are four separate
     * Strings, and no sum check ties them together.
     */
    private String mSkipQuestionCount;
    private String mRightAnswerCount;
    private String mWrongAnswerCount;
    private String mPercentage;
    /**
     * Held by reference and null until setQuestionList runs.
     */
    private ArrayList<QuestionVo> mQuestionList;
    private String mTestType;
    private String mAttemptedTestDate;

    public String getTestType() {
        return mTestType;
    }

    public void setTestType(String mTestType) {
        this.mTestType = mTestType;
    }

    public String getTestScoreIndividualID() {
        return mTestScoreIndividualID;
    }

    public void setTestScoreIndividualID(String mTestScoreIndividualID) {
        this.mTestScoreIndividualID = mTestScoreIndividualID;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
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

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    /**
     * The getter carries an m prefix while its setter does not, so this pair must be called as
     * getmProductContentCode and setProductContentCode.
     */
    public String getmProductContentCode() {
        return mProductContentCode;
    }

    public void setProductContentCode(String mProductContentCode) {
        this.mProductContentCode = mProductContentCode;
    }

    public String getTestCode() {
        return mTestCode;
    }

    public void setTestCode(String mTestCode) {
        this.mTestCode = mTestCode;
    }

    public String getTestActualDuration() {
        return mTestActualDuration;
    }

    public void setTestActualDuration(String mTestActualDuration) {
        this.mTestActualDuration = mTestActualDuration;
    }

    public String getTestAttemptedDuration() {
        return mTestAttemptedDuration;
    }

    public void setTestAttemptedDuration(String mTestAttemptedDuration) {
        this.mTestAttemptedDuration = mTestAttemptedDuration;
    }

    public String getTestTotalMarks() {
        return mTestTotalMarks;
    }

    public void setTestTotalMarks(String mTestTotalMarks) {
        this.mTestTotalMarks = mTestTotalMarks;
    }

    public String getMarksObtained() {
        return mMarksObtained;
    }

    public void setMarksObtained(String mMarksObtained) {
        this.mMarksObtained = mMarksObtained;
    }

    public String getTotalQuestion() {
        return mTotalQuestion;
    }

    public void setTotalQuestion(String mTotalQuestion) {
        this.mTotalQuestion = mTotalQuestion;
    }

    public String getSkipQuestionCount() {
        return mSkipQuestionCount;
    }

    public void setSkipQuestionCount(String mSkipQuestionCount) {
        this.mSkipQuestionCount = mSkipQuestionCount;
    }

    public String getRightAnswerCount() {
        return mRightAnswerCount;
    }

    public void setRightAnswerCount(String mRightAnswerCount) {
        this.mRightAnswerCount = mRightAnswerCount;
    }

    public String getPercentage() {
        return mPercentage;
    }

    public void setPercentage(String mPercentage) {
        this.mPercentage = mPercentage;
    }

    /**
     * The attempt date is a String with no format enforced here.
     */
    public String getAttemptedTestDate() {
        return mAttemptedTestDate;
    }

    public void setAttemptedTestDate(String mAttemptedTestDate) {
        this.mAttemptedTestDate = mAttemptedTestDate;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<QuestionVo> getQuestionList() {
        return mQuestionList;
    }

    public void setQuestionList(ArrayList<QuestionVo> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    public String getTestSummeryDetailID() {
        return mTestSummeryDetailID;
    }

    public void setTestSummeryDetailID(String mTestSummeryDetailID) {
        this.mTestSummeryDetailID = mTestSummeryDetailID;
    }

    public String getWrongAnswerCount() {
        return mWrongAnswerCount;
    }

    public void setWrongAnswerCount(String mWrongAnswerCount) {
        this.mWrongAnswerCount = mWrongAnswerCount;
    }
}
