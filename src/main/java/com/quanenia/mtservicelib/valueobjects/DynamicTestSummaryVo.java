/*
 * Carries a summary of one student's test: int ids for the assignment and test, text codes and
 * names, and String-valued duration, total marks, question count, first, last and best attempt
 * marks, best attempt number and attempt count. Each field has a getter returning it and a setter
 * replacing it, with no parsing or validation. The numeric-looking values therefore stay text and
 * read null until set, while the two ints read 0.
 */
package com.quanenia.mtservicelib.valueobjects;

public class DynamicTestSummaryVo
{
    /**
     * mOnlineStudentAssignmentId is an int while mOnlineAssignTestId is a String; they are
     * separate fields with no conversion between them.
     */
    private int mOnlineStudentAssignmentId;
    private int mTestId;
    private String mTestCode;
    private String mTestName;
    private String mOnlineAssignTestId;
    private String mStudentUserCode;
    private String mProductCode;
    /**
     * Duration, marks and counts from here down are Strings, so a caller doing arithmetic must
     * parse them itself, e.g. Integer.parseInt(getNoOfAttempt()), and must handle null or
     * non-numeric text itself.
     */
    private String mTestActualDuration;
    private String mTestTotalMarks;
    private String mTotalQuestion;
    /**
     * First, last and best attempt marks are set one by one, and nothing here checks that the best
     * is at least the first or the last.
     */
    private String mFirstAttemptMarks;
    private String mLastAttemptMarks;
    private String mBestAttemptMarks;
    /**
     * mBestAttemptNumber is text rather than an int index, and whatever the setter receives is
     * returned unchanged.
     */
    private String mBestAttemptNumber;
    private String mNoOfAttempt;

    public int getOnlineStudentAssignmentId() {
        return mOnlineStudentAssignmentId;
    }

    public void setOnlineStudentAssignmentId(int onlineStudentAssignmentId) {
        mOnlineStudentAssignmentId = onlineStudentAssignmentId;
    }

    public int getTestId() {
        return mTestId;
    }

    public void setTestId(int testId) {
        mTestId = testId;
    }

    public String getTestCode() {
        return mTestCode;
    }

    public void setTestCode(String testCode) {
        mTestCode = testCode;
    }

    public String getTestName() {
        return mTestName;
    }

    public void setTestName(String testName) {
        mTestName = testName;
    }

    public String getOnlineAssignTestId() {
        return mOnlineAssignTestId;
    }

    public void setOnlineAssignTestId(String onlineAssignTestId) {
        mOnlineAssignTestId = onlineAssignTestId;
    }

    public String getStudentUserCode() {
        return mStudentUserCode;
    }

    public void setStudentUserCode(String studentUserCode) {
        mStudentUserCode = studentUserCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public String getTestActualDuration() {
        return mTestActualDuration;
    }

    public void setTestActualDuration(String testActualDuration) {
        mTestActualDuration = testActualDuration;
    }

    public String getTestTotalMarks() {
        return mTestTotalMarks;
    }

    public void setTestTotalMarks(String testTotalMarks) {
        mTestTotalMarks = testTotalMarks;
    }

    public String getTotalQuestion() {
        return mTotalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        mTotalQuestion = totalQuestion;
    }

    public String getFirstAttemptMarks() {
        return mFirstAttemptMarks;
    }

    public void setFirstAttemptMarks(String firstAttemptMarks) {
        mFirstAttemptMarks = firstAttemptMarks;
    }

    public String getLastAttemptMarks() {
        return mLastAttemptMarks;
    }

    public void setLastAttemptMarks(String lastAttemptMarks) {
        mLastAttemptMarks = lastAttemptMarks;
    }

    public String getBestAttemptMarks() {
        return mBestAttemptMarks;
    }

    public void setBestAttemptMarks(String bestAttemptMarks) {
        mBestAttemptMarks = bestAttemptMarks;
    }

    public String getBestAttemptNumber() {
        return mBestAttemptNumber;
    }

    public void setBestAttemptNumber(String bestAttemptNumber) {
        mBestAttemptNumber = bestAttemptNumber;
    }

    public String getNoOfAttempt() {
        return mNoOfAttempt;
    }

    public void setNoOfAttempt(String noOfAttempt) {
        mNoOfAttempt = noOfAttempt;
    }

}
