/*
 * Holds one question's content and a user's attempt at it as plain mutable fields, each read and
 * written through a getter and setter with no validation, conversion or derived values. Content
 * fields (question and paragraph text, six option strings, explanation, and marks for right, wrong
 * and skipped answers) sit beside attempt fields (selected options, times, skip, submit and sync
 * flags, marks obtained) and placement fields (paper, section, question number). No method reads
 * another field, so callers must set every value they rely on. Unset Strings, lists and maps stay
 * null, booleans false and ints 0, except the option and column counts.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IQuestion;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionVo implements IDestroyable, IQuestion {

    private String mQuestionCode;
    private String mQuestionText;
    /**
     * Type and level are free-form Strings; nothing here limits them to a fixed set of values.
     */
    private String mQuestionType;
    private String mQuestionLevel;
    /**
     * Starts at 4 although six option fields exist, so a question whose count is never set reports
     * four options; the count is never compared with how many option strings are non-null.
     */
    private int mOptionCount = 4;
    /**
     * Each column count starts at 5 and, like the option count, is only stored: it is not derived
     * from the match-column map or the match headings.
     */
    private int mColumnACount = 5;
    private int mColumnBCount = 5;
    private int mColumnCCount = 5;
    private String mInstructions, mMatchA, mMatchB, mMatchC;
    /**
     * Option slots are independent of mOptionCount, and any slot never set stays null, so a reader
     * using a count of 4 on a question with only two options set gets null for the third and
     * fourth.
     */
    private String mOption1;
    private String mOption2;
    private String mOption3;
    private String mOption4;
    private String mOption5;
    private String mOption6;
    /**
     * Right, wrong and skip marks are Strings, so any arithmetic needs parsing by the caller, and
     * a null or non-numeric value fails there rather than when it is set.
     */
    private String mRightAns;
    private String mWrongAns;
    private String mSkipMarks;
    private String mParagraphCode;
    private String mParagraphText;
    private String mExplanation;
    /**
     * Each content code is stored apart from the matching explanation flag below; setting one does
     * not set the other.
     */
    private String mProductContentCodeAV;
    private String mProductContentCodeTAT;
    private boolean  mIsTextualExpl, mIsAVExpl, mIsTATExpl;
    private String mAnswerText;
    /**
     * Start and end times are unformatted Strings; mQuestionDuration is a separate int and is not
     * computed from them.
     */
    private String mStartTime, mEndTime;
    /**
     * Set independently by their setters; the class does not keep skip and submit mutually
     * exclusive, so callers must keep them consistent.
     */
    private boolean mIsSync, mIsSkip, mIsSubmit;
    /**
     * Read and written through getSelectedOptionNo and setSelectedOptionNo; the
     * mMultipleSelectedOption list is kept separately and the two are not synchronised.
     */
    private String mUserSelectedOption;
    private String mUserAnswerOptionOrder;
    private String mQuestionActivityID;
    /**
     * Stored as given: nothing in this class compares the attempted answer with mRightAns.
     */
    private boolean mIsAnswerCorrect;
    private String mAttemptedAns;
    private int mQuestionDuration;
    /**
     * Total and obtained marks are Strings like the per-answer marks, with the same parsing left
     * to callers.
     */
    private String mQuestionmarks;
    private String mQuestionMarksObtained;
    private boolean IsTextualSolnViewed, IsAVSolnViewed, IsTATSolnViewed;
    /**
     * Both lists are kept by reference: the setter stores the caller's list and the getter returns
     * that same object, so edits on either side are visible to the other.
     */
    private ArrayList<String> mQuestionImageList;
    private ArrayList<String> mMultipleSelectedOption;
    /**
     * Placement ids and numbers are ints that read 0 until set, so a stored 0 cannot be told apart
     * from an unset value.
     */
    private int mPaperId;
    private int mQuestionNo;
    private int mSectionSequence;
    private String mSectionName;
    private int mSectionId;
    private boolean mIsFIBInteger;
    private boolean mIsMarkForReview;
    private int mQuestionId;
    private int mPaperQuestionId;

    /**
     * Integer keys map to lists of strings; stored by reference and null until set, so readers
     * must check for null before iterating.
     */
    private HashMap<Integer, ArrayList<String>> mHashMapMatchColumnValues;
    /**
     * Integer-to-Integer map, also stored by reference and null until set.
     */
    private HashMap<Integer, Integer> mHashMapFIBValues;

    private String mQuestionTagId;

    /**
     * Two string ids and an encryption flag; the flag is only stored, and no method here encrypts
     * or decrypts any field.
     */
    private String mTestomaniaQuestionDetailsId;
    private String mStudentTestomaniaPropertyId;
    private boolean mIsEncrypted;


    public String getTestomaniaQuestionDetailsId() {
        return mTestomaniaQuestionDetailsId;
    }

    public void setTestomaniaQuestionDetailsId(String mTestomaniaQuestionDetailsId) {
        this.mTestomaniaQuestionDetailsId = mTestomaniaQuestionDetailsId;
    }

    public String getStudentTestomaniaPropertyId() {
        return mStudentTestomaniaPropertyId;
    }

    public void setStudentTestomaniaPropertyId(String mStudentTestomaniaPropertyId) {
        this.mStudentTestomaniaPropertyId = mStudentTestomaniaPropertyId;
    }

    public boolean IsEncrypted() {
        return mIsEncrypted;
    }

    public void setIsEncrypted(boolean mIsEncrypted) {
        this.mIsEncrypted = mIsEncrypted;
    }

    public int getColumnACount() {
        return mColumnACount;
    }

    public void setColumnACount(int pColumnACount) {
        this.mColumnACount = pColumnACount;
    }

    public int getColumnBCount() {
        return mColumnBCount;
    }

    public void setColumnBCount(int pColumnBCount) {
        this.mColumnBCount = pColumnBCount;
    }

    public int getColumnCCount() {
        return mColumnCCount;
    }

    public void setColumnCCount(int pColumnCCount) {
        this.mColumnCCount = pColumnCCount;
    }

    /**
     * Returns the stored count, 4 unless changed; it does not count the non-null option strings.
     */
    public int getOptionCount() {
        return mOptionCount;
    }

    /**
     * Accepts any int, including 0, negatives or values above the six option slots.
     */
    public void setOptionCount(int pOptionCount) {
        this.mOptionCount = pOptionCount;
    }

    public String getInstructions() {
        return mInstructions;
    }

    public void setInstructions(String pInstructions) {
        this.mInstructions = pInstructions;
    }

    public String getMatchA() {
        return mMatchA;
    }

    public void setMatchA(String pColumnHeadingA) {
        this.mMatchA = pColumnHeadingA;
    }

    public String getMatchB() {
        return mMatchB;
    }

    public void setMatchB(String pColumnHeadingB) {
        this.mMatchB = pColumnHeadingB;
    }

    public String getMatchC() {
        return mMatchC;
    }

    public void setMatchC(String pColumnHeadingC) {
        this.mMatchC = pColumnHeadingC;
    }

    /**
     * Returns null until setQuestionCode is called; no default code is assigned.
     */
    @Override
    public String getQuestionCode() {
        return mQuestionCode;
    }

    public void setQuestionCode(String pQuestionCode) {
        this.mQuestionCode = pQuestionCode;
    }

    @Override
    public String getQuestionText() {
        return mQuestionText;
    }

    public void setQuestionText(String pQuestionText) {
        this.mQuestionText = pQuestionText;
    }

    @Override
    public String getQuestionType() {
        return mQuestionType;
    }

    public void setQuestionType(String pQuestionType) {
        this.mQuestionType = pQuestionType;
    }

    @Override
    public String getQuestionLevel() {
        return mQuestionLevel;
    }

    public void setQuestionLevel(String pQuestionLevel) {
        this.mQuestionLevel = pQuestionLevel;
    }

    @Override
    public String getOption1() {
        return mOption1;
    }

    public void setOption1(String pOption1) {
        this.mOption1 = pOption1;
    }

    @Override
    public String getOption2() {
        return mOption2;
    }

    public void setOption2(String pOption2) {
        this.mOption2 = pOption2;
    }

    @Override
    public String getOption3() {
        return mOption3;
    }

    public void setOption3(String pOption3) {
        this.mOption3 = pOption3;
    }

    @Override
    public String getOption4() {
        return mOption4;
    }

    public void setOption4(String pOption4) {
        this.mOption4 = pOption4;
    }

    @Override
    public String getOption5() {
        return mOption5;
    }

    public void setOption5(String pOption5) {
        this.mOption5 = pOption5;
    }

    @Override
    public String getOption6() {
        return mOption6;
    }

    public void setOption6(String pOption6) {
        this.mOption6 = pOption6;
    }

    /**
     * Returns the marks text exactly as stored, so a value such as "4" must be parsed before it
     * can be added up.
     */
    @Override
    public String getRightAns() {
        return mRightAns;
    }

    public void setRightAns(String pRightAns) {
        this.mRightAns = pRightAns;
    }

    @Override
    public String getWrongAns() {
        return mWrongAns;
    }

    public void setWrongAns(String pWrongAns) {
        this.mWrongAns = pWrongAns;
    }

    @Override
    public String getSkipMarks() {
        return mSkipMarks;
    }

    public void setSkipMarks(String pSkipMarks) {
        this.mSkipMarks = pSkipMarks;
    }

    @Override
    public String getParagraphCode() {
        return mParagraphCode;
    }

    public void setParagraphCode(String pParagraphCode) {
        this.mParagraphCode = pParagraphCode;
    }

    @Override
    public String getParagraphText() {
        return mParagraphText;
    }

    public void setParagraphText(String pParagraphText) {
        this.mParagraphText = pParagraphText;
    }

    @Override
    public boolean IsTextualExpl() {
        return mIsTextualExpl;
    }

    public void setTextualExpl(boolean IsTextualExpl) {
        this.mIsTextualExpl = IsTextualExpl;
    }

    @Override
    public boolean IsAVExpl() {
        return mIsAVExpl;
    }

    public void setAVExpl(boolean IsAVExpl) {
        this.mIsAVExpl = IsAVExpl;
    }

    @Override
    public boolean IsTATExpl() {
        return mIsTATExpl;
    }

    public void setTATExpl(boolean IsTATExpl) {
        this.mIsTATExpl = IsTATExpl;
    }

    @Override
    public String getAnswerText() {
        return mAnswerText;
    }

    public void setAnswerText(String pAnswerText) {
        this.mAnswerText = pAnswerText;
    }

    @Override
    public String getExplanation() {
        return mExplanation;
    }

    public void setExplanation(String pExplanation) {
        this.mExplanation = pExplanation;
    }

    @Override
    public String getProductContentCodeAV() {
        return mProductContentCodeAV;
    }

    public void setProductContentCodeAV(String pProductContentCodeAV) {
        this.mProductContentCodeAV = pProductContentCodeAV;
    }

    @Override
    public String getProductContentCodeTAT() {
        return mProductContentCodeTAT;
    }

    public void setProductContentCodeTAT(String pProductContentCodeTAT) {
        this.mProductContentCodeTAT = pProductContentCodeTAT;
    }

    @Override
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String pStartTime) {
        this.mStartTime = pStartTime;
    }

    @Override
    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String pEndTime) {
        this.mEndTime = pEndTime;
    }

    @Override
    public boolean getIsSync() {
        return mIsSync;
    }

    public void setIsSync(boolean IsSync) {
        this.mIsSync = IsSync;
    }

    /**
     * Not part of IQuestion, so only reachable through a QuestionVo reference.
     */
    public boolean IsSkip() {
        return mIsSkip;
    }

    public void setIsSkip(boolean IsSkip) {
        this.mIsSkip = IsSkip;
    }

    public boolean IsSubmit() {
        return mIsSubmit;
    }

    public void setIsSubmit(boolean IsSubmit) {
        this.mIsSubmit = IsSubmit;
    }

    @Override
    public void destory() {

    }


    /**
     * Returns mUserSelectedOption, which is null until the setter runs.
     */
    public String getSelectedOptionNo() {
        return mUserSelectedOption;
    }

    public void setSelectedOptionNo(String pSelectedOptionNo) {
        this.mUserSelectedOption = pSelectedOptionNo;
    }

    public String getUserAnswerOrder() {
        return mUserAnswerOptionOrder;
    }

    public void setUserAnswerOrder(String pUserAnswerOptionOrder) {
        this.mUserAnswerOptionOrder = pUserAnswerOptionOrder;
    }

    public String getQuestionActivityID() {
        return mQuestionActivityID;
    }

    public void setQuestionActivityID(String pQuestionActivityID) {
        this.mQuestionActivityID = pQuestionActivityID;
    }

    /**
     * Returns the stored flag only; callers set it, since no method derives it from mAttemptedAns
     * or mRightAns.
     */
    public boolean isIsAnswerCorrect() {
        return mIsAnswerCorrect;
    }

    public void setIsAnswerCorrect(boolean IsAnswerCorrect) {
        this.mIsAnswerCorrect = IsAnswerCorrect;
    }

    public String getAttemptedAns() {
        return mAttemptedAns;
    }

    public void setAttemptedAns(String pAttemptedAns) {
        this.mAttemptedAns = pAttemptedAns;
    }

    public int getQuestionDuration() {
        return mQuestionDuration;
    }

    /**
     * Stores the int as given; it is not checked against mStartTime or mEndTime.
     */
    public void setQuestionDuration(int pQuestionDuration) {
        this.mQuestionDuration = pQuestionDuration;
    }

    public String getQuestionmarks() {
        return mQuestionmarks;
    }

    public void setQuestionmarks(String pQuestionmarks) {
        this.mQuestionmarks = pQuestionmarks;
    }

    public String getQuestionMarksObtained() {
        return mQuestionMarksObtained;
    }

    public void setQuestionMarksObtained(String pQuestionMarksObtained) {
        this.mQuestionMarksObtained = pQuestionMarksObtained;
    }

    public boolean isAVSolnViewed() {
        return IsAVSolnViewed;
    }

    public void setIsAVSolnViewed(boolean pIsAVSolnViewed) {
        this.IsAVSolnViewed = pIsAVSolnViewed;
    }

    public boolean isTATSolnViewed() {
        return IsTATSolnViewed;
    }

    public void setIsTATSolnViewed(boolean pIsTATSolnViewed) {
        this.IsTATSolnViewed = pIsTATSolnViewed;
    }

    public boolean isTextualSolnViewed() {
        return IsTextualSolnViewed;
    }

    public void setIsTextualSolnViewed(boolean pIsTextualSolnViewed) {
        this.IsTextualSolnViewed = pIsTextualSolnViewed;
    }

    /**
     * Returns the list itself, or null if never set; a caller that adds to it changes this
     * object's state.
     */
    public ArrayList<String> getQuestionImageList() {
        return mQuestionImageList;
    }

    public void setQuestionImageList(ArrayList<String> mQuestionImage) {
        this.mQuestionImageList = mQuestionImage;
    }

    public ArrayList<String> getMultipleSelectedOption() {
        return mMultipleSelectedOption;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through
     * getMultipleSelectedOption.
     */
    public void setMultipleSelectedOption(ArrayList<String> pMultipleSelection) {
        this.mMultipleSelectedOption = pMultipleSelection;
    }

    public int getPaperId() {
        return mPaperId;
    }

    public void setPaperId(int pPaperId) {
        this.mPaperId = pPaperId;
    }

    public int getQuestionNo() {
        return mQuestionNo;
    }

    public void setQuestionNo(int pQuestionNo) {
        this.mQuestionNo = pQuestionNo;
    }

    public int getSectionSequence() {
        return mSectionSequence;
    }

    public void setSectionSequence(int pSectionSequence) {
        this.mSectionSequence = pSectionSequence;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String pSectionName) {
        this.mSectionName = pSectionName;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public void setSectionId(int pSectionId) {
        this.mSectionId = pSectionId;
    }

    public boolean IsFIBInteger() {
        return mIsFIBInteger;
    }

    public void setFIBInteger(boolean IsFIBInteger) {
        this.mIsFIBInteger = IsFIBInteger;
    }

    public boolean isMarkForReview() {
        return mIsMarkForReview;
    }

    public void setIsMarkForReview(boolean pIsMarkForReview) {
        this.mIsMarkForReview = pIsMarkForReview;
    }

    /**
     * Question and paper-question ids are separate ints; setting one leaves the other at its
     * current value, 0 if never set.
     */
    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int pQuestionId) {
        this.mQuestionId = pQuestionId;
    }

    public int getPaperQuestionId() {
        return mPaperQuestionId;
    }

    public void setPaperQuestionId(int pPaperQuestionId) {
        this.mPaperQuestionId = pPaperQuestionId;
    }

    /**
     * Returns the map object itself, not a copy; null until the setter below is called.
     */
    public HashMap<Integer, ArrayList<String>> getHashMapMatchColumnValues() {
        return mHashMapMatchColumnValues;
    }

    public void setHahMapMatchColumnValues(HashMap<Integer, ArrayList<String>> mHahMapMatchColumnValues) {
        this.mHashMapMatchColumnValues = mHahMapMatchColumnValues;
    }

    public HashMap<Integer, Integer> getHashMapFIBValues() {
        return mHashMapFIBValues;
    }

    /**
     * Keeps the caller's map reference, so later changes to it show through getHashMapFIBValues.
     */
    public void setHashMapFIBValues(HashMap<Integer, Integer> mHashMapFIBValues) {
        this.mHashMapFIBValues = mHashMapFIBValues;
    }

    /**
     * The tag id is a String, unlike the int question and paper ids.
     */
    public String getQuestionTagId() {
        return mQuestionTagId;
    }

    public void setQuestionTagId(String questionTagId) {
        this.mQuestionTagId = questionTagId;
    }
}
