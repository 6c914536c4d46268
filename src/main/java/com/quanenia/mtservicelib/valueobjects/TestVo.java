/*
 * Holds one test, its paper details and a student's attempt results as plain mutable fields, read
 * and written through getters and setters. The members marked @Override serve the ITest and
 * IDestroyable contracts; the rest carry attempt data such as student, centre and batch codes,
 * answer counts, marks and three question lists. No method computes or checks anything: every
 * value, including the percentage and the counts, is whatever a caller last set. The question
 * lists are stored and returned by reference, so a caller that changes a returned list changes
 * this object's state.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ITest;

import java.util.ArrayList;

/**
 * A new TestVo returns null for every String and list, 0 for every count, duration and mark, and
 * false for every flag until the matching setter runs.
 */
public class TestVo implements IDestroyable,ITest {

    private String mTestCode;
    /**
     * Paper duration is an int, but the paper's question count and total marks below are Strings,
     * so callers doing arithmetic on those must parse them first.
     */
    private int mPaperTotalDuration;
    private String mTestName;
    private String mTestTypeCode;
    private String mTestTypeName;
    private String mTestCategoryCode;
    private String mDifficultyLevel;
    private String mTestDirections;
    private String mStartDate;
    private String mEndDate;
    /**
     * Attempt counts are stored as int but read back through float getters, so
     * setRightAnswerCount(7) makes getRightAnswerCount() return 7.0f.
     */
    private int mRightAnswerCount;
    private int mWrongAnswerCount;
    private int mSkipQuestionCount;
    private String mPaperCode;
    private String mPaperName;
    private String mPMarksOnRightAnswer;
    private String mPaperTotalQuestion;
    private String mPaperTotalMarks;
    private String mInstructions;
    private String mPaperQuestionCode;
    private String mPQMarks;
    private String mAtEndOfTestS;
    private String mSubjectiveTestHtml;
    private boolean mIsTextSolution;
    private boolean mIsAVSolution;
    private boolean mIsPPTSolution;
    private String mUpdatedOn;
    /**
     * The main list and the first and last attempt lists are independent fields, so setting one
     * leaves the other two unchanged.
     */
    private ArrayList<QuestionVo> mQuestionList;
    private String mStudentUserCode;
    private String mCenterCode;
    private String mBatchCode;
    private String mProductCode;
    private String mProductContentCode;
    private String mTimeTableId;
    private String mTestAttemptDuration;
    private String mTestAttemptDate;
    /**
     * Obtained marks and percentage are set separately; nothing here derives mPercentage from
     * mObtainedMarks and the total marks, so a caller that changes one must update the other.
     */
    private float mObtainedMarks;
    private float mPercentage;
    private boolean mIsQuestionUpdate;

    private ArrayList<QuestionVo> mQuestionFirstAttemptList;
    private ArrayList<QuestionVo> mQuestionLastAttemptList;

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; null if
     * setQuestionList was never called.
     */
    public ArrayList<QuestionVo> getQuestionList() {
        return mQuestionList;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show
     * through getQuestionList.
     */
    public void setQuestionList(ArrayList<QuestionVo> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    public ArrayList<QuestionVo> getQuestionFirstAttemptList() {
        return mQuestionFirstAttemptList;
    }

    public void setQuestionFirstAttemptList(ArrayList<QuestionVo> mQuestionFirstAttemptList) {
        this.mQuestionFirstAttemptList = mQuestionFirstAttemptList;
    }

    public ArrayList<QuestionVo> getQuestionLastAttemptList() {
        return mQuestionLastAttemptList;
    }

    public void setQuestionLastAttemptList(ArrayList<QuestionVo> mQuestionLastAttemptList) {
        this.mQuestionLastAttemptList = mQuestionLastAttemptList;
    }

    /**
     * The body is empty, so calling this leaves every field, including the question lists, as it
     * was.
     */
    @Override
    public void destory() {
    }

    @Override
    public String getTestCode() {
        return mTestCode;
    }

    public void setTestCode(String mTestCode) {
        this.mTestCode = mTestCode;
    }

    @Override
    public String getTestName() {
        return mTestName;
    }
    public void setTestName(String mTestName) {
        this.mTestName = mTestName;
    }

    @Override
    public String getTestTypeCode() {
        return mTestTypeCode;
    }

    public void setTestTypeCode(String mTestTypeCode) {
        this.mTestTypeCode = mTestTypeCode;
    }

    @Override
    public String getTestTypeName() {
        return mTestTypeName;
    }

    public void setTestTypeName(String mTestTypeName) {
        this.mTestTypeName = mTestTypeName;
    }

    @Override
    public String getTestCategoryCode() {
        return mTestCategoryCode;
    }

    public void setTestCategoryCode(String mTestCategoryCode) {
        this.mTestCategoryCode = mTestCategoryCode;
    }

    @Override
    public String getDifficultyLevel() {
        return mDifficultyLevel;
    }

    public void setDifficultyLevel(String mDifficultyLevel) {
        this.mDifficultyLevel = mDifficultyLevel;
    }

    @Override
    public String getTestDirections() {
        return mTestDirections;
    }

    public void setTestDirections(String mTestDirections) {
        this.mTestDirections = mTestDirections;
    }

    @Override
    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    @Override
    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    @Override
    public String getPaperCode() {
        return mPaperCode;
    }

    public void setPaperCode(String mPaperCode) {
        this.mPaperCode = mPaperCode;
    }

    @Override
    public String getPaperName() {
        return mPaperName;
    }

    public void setPaperName(String mPaperName) {
        this.mPaperName = mPaperName;
    }

    @Override
    public String getPMarksOnRightAnswer() {
        return mPMarksOnRightAnswer;
    }

    public void setPMarksOnRightAnswer(String mPMarksOnRightAnswer) {
        this.mPMarksOnRightAnswer = mPMarksOnRightAnswer;
    }

    /**
     * Unlike the other paper getters this returns a primitive int, so an unset duration reads as 0
     * rather than null.
     */
    @Override
    public int getPaperTotalDuration() {
        return mPaperTotalDuration;
    }

    public void setPaperTotalDuration(int paperTotalDuration) {
        this.mPaperTotalDuration = paperTotalDuration;
    }

    @Override
    public String getPaperTotalQuestion() {
        return mPaperTotalQuestion;
    }

    public void setPaperTotalQuestion(String mPaperTotalQuestion) {
        this.mPaperTotalQuestion = mPaperTotalQuestion;
    }

    @Override
    public String getPaperTotalMarks() {
        return mPaperTotalMarks;
    }

    public void setPaperTotalMarks(String mPaperTotalMarks) {
        this.mPaperTotalMarks = mPaperTotalMarks;
    }

    @Override
    public String getInstructions() {
        return mInstructions;
    }

    public void setInstructions(String mInstructions) {
        this.mInstructions = mInstructions;
    }

    @Override
    public String getPaperQuestionCode() {
        return mPaperQuestionCode;
    }

    public void setPaperQuestionCode(String mPaperQuestionCode) {
        this.mPaperQuestionCode = mPaperQuestionCode;
    }

    @Override
    public String getPQMarks() {
        return mPQMarks;
    }

    public void setPQMarks(String mPQMarks) {
        this.mPQMarks = mPQMarks;
    }

    @Override
    public String getAtEndOfTestS() {
        return mAtEndOfTestS;
    }

    public void setAtEndOfTestS(String mAtEndOfTestS) {
        this.mAtEndOfTestS = mAtEndOfTestS;
    }

    @Override
    public String getSubjectiveTestHtml() {
        return mSubjectiveTestHtml;
    }

    public void setSubjectiveTestHtml(String mSubjectiveTestHtml) {
        this.mSubjectiveTestHtml = mSubjectiveTestHtml;
    }

    /**
     * Each solution flag pairs an Is<Kind>Solution getter with a set<Kind>Solution setter that
     * drops the Is prefix.
     */
    @Override
    public boolean IsTextSolution() {
        return mIsTextSolution;
    }

    public void setTextSolution(boolean mIsTextSolution) {
        this.mIsTextSolution = mIsTextSolution;
    }

    @Override
    public boolean IsAVSolution() {
        return mIsAVSolution;
    }

    public void setAVSolution(boolean mIsAVSolution) {
        this.mIsAVSolution = mIsAVSolution;
    }

    @Override
    public boolean IsPPTSolution() {
        return mIsPPTSolution;
    }

    public void setPPTSolution(boolean mIsPPTSolution) {
        this.mIsPPTSolution = mIsPPTSolution;
    }

    @Override
    public String getUpdatedOn() {
        return mUpdatedOn;
    }

    public void setUpdatedOn(String mUpdatedOn) {
        this.mUpdatedOn = mUpdatedOn;
    }

    public String getStudentUserCode() {
        return mStudentUserCode;
    }

    public void setStudentUserCode(String mStudentUserCode) {
        this.mStudentUserCode = mStudentUserCode;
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

    public String getProductContentCode() {
        return mProductContentCode;
    }

    public void setProductContentCode(String mProductContentCode) {
        this.mProductContentCode = mProductContentCode;
    }

    /**
     * Attempt duration and date are Strings with no format enforced here.
     */
    public String getTestAttemptDuration() {
        return mTestAttemptDuration;
    }

    public void setTestAttemptDuration(String mTestAttemptDuration) {
        this.mTestAttemptDuration = mTestAttemptDuration;
    }

    public String getTestAttemptDate() {
        return mTestAttemptDate;
    }

    public void setTestAttemptDate(String mTestAttemptDate) {
        this.mTestAttemptDate = mTestAttemptDate;
    }

    /**
     * Returns the int field widened to float; because the setter takes an int, counts round-trip
     * exactly up to 2^24, far above any question count.
     */
    public float getSkipQuestionCount() {
        return mSkipQuestionCount;
    }

    public void setSkipQuestionCount(int mSkipQuestionCount) {
        this.mSkipQuestionCount = mSkipQuestionCount;
    }

    public float getRightAnswerCount() {
        return mRightAnswerCount;
    }

    public void setRightAnswerCount(int mRightAnswerCount) {
        this.mRightAnswerCount = mRightAnswerCount;
    }

    public String getTimeTableId() {
        return mTimeTableId;
    }

    public void setTimeTableId(String mTimeTableId) {
        this.mTimeTableId = mTimeTableId;
    }

    public float getObtainedMarks() {
        return mObtainedMarks;
    }

    public void setObtainedMarks(float mObtainedMarks) {
        this.mObtainedMarks = mObtainedMarks;
    }

    public float getWrongAnswerCount() {
        return mWrongAnswerCount;
    }

    public void setWrongAnswerCount(int mWrongAnswerCount) {
        this.mWrongAnswerCount = mWrongAnswerCount;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public void setPercentage(float mPercentage) {
        this.mPercentage = mPercentage;
    }

    /**
     * Defaults to false and is only stored and returned; its setter keeps the Is prefix as
     * setIsQuestionUpdate.
     */
    public boolean IsQuestionUpdate() {
        return mIsQuestionUpdate;
    }

    public void setIsQuestionUpdate(boolean mIsQuestionUpdate) {
        this.mIsQuestionUpdate = mIsQuestionUpdate;
    }
}
