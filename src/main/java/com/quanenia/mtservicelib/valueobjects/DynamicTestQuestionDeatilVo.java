/*
 * Holds one question's record within a test attempt. It keeps the ids that link the question to
 * its paper, section and question, along with the student's answer, time spent and marks. It also
 * carries flags for skipping, correctness, submission, review marking and solution viewing, plus
 * counters of answer changes. Every member is a private field with a getter and setter that store
 * and return the value exactly, with no checks, derivation or link between fields. For example,
 * setting mIsAnsweredCorrect does not alter mQuestionMarksObtained. Before any setter runs, ints
 * and floats read as 0, booleans as false and Strings as null.
 */
package com.quanenia.mtservicelib.valueobjects;

public class DynamicTestQuestionDeatilVo
{
    /**
     * The four int ids start at 0, so a 0 read back cannot be told apart from an id that was never
     * set.
     */
    private int mPaperQuestionId;
    private int mPaperId;
    private int mPaperSectionId;
    private int mQuestionId;
    /**
     * mStudentAnswer and mAnswerSelected are separate fields; neither setter copies into the
     * other, and both read null until set.
     */
    private String mStudentAnswer;
    private String mAnswerSelected;
    /**
     * The unit of mTimeSpent is whatever the caller stores, since the class does no conversion or
     * range check, so negatives are kept as given.
     */
    private int mTimeSpent;
    private boolean mIsQuestionSkipped;
    /**
     * mIsQuestionSkipped, mAttemptedAnswer and mIsAnsweredCorrect are independent flags, and
     * nothing keeps skipped and attempted from both reading true, so callers who need them
     * consistent must set them together.
     */
    private boolean mAttemptedAnswer;
    private boolean mIsAnsweredCorrect;
    /**
     * Marks are floats, so sums over many questions can pick up rounding error; for example,
     * adding 0.1f ten times does not give exactly 1.0f.
     */
    private float mQuestionMarks;
    private float mQuestionMarksObtained;

    private boolean mIsTextualSolnViewed;
    private boolean mIsAVSolnViewed;
    private boolean mIsTATSolnViewed;
    private String mDeviceUniqueID;
    /**
     * These five transition counters are ints starting at 0, and their setters replace the value
     * rather than add to it, so counting a change means get, add one, then set.
     */
    private int mCorrectToIncorrect;
    private int mIncorrectToCorrect;
    private int mIncorrectToIncorrect;
    private int mCorrectToUnanswered;
    private int mInCorrectToUnanswered;
    private boolean mIsQuestonSubmitted;
    private boolean mMarkforReview;
    private boolean mAnsweredMarkedforReview;
    /**
     * mBonusMark is stored apart from mQuestionMarksObtained, and nothing here adds one to the
     * other.
     */
    private float mBonusMark;
    /**
     * This id is a String, unlike the int mPaperId, and its accessors keep the m in their names
     * (getmOnlineStudentAssignmentPaperID), so callers must use that exact spelling.
     */
    private String mOnlineStudentAssignmentPaperID;

    public String getDeviceUniqueID() {
        return mDeviceUniqueID;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the parameter would
     * be assigned to itself and the field would stay unchanged.
     */
    public void setDeviceUniqueID(String mDeviceUniqueID) {
        this.mDeviceUniqueID = mDeviceUniqueID;
    }

    public int getPaperQuestionId() {
        return mPaperQuestionId;
    }

    public void setPaperQuestionId(int paperQuestionId) {
        mPaperQuestionId = paperQuestionId;
    }

    public int getPaperId() {
        return mPaperId;
    }

    public void setPaperId(int paperId) {
        mPaperId = paperId;
    }

    public int getPaperSectionId() {
        return mPaperSectionId;
    }

    public void setPaperSectionId(int paperSectionId) {
        mPaperSectionId = paperSectionId;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int questionId) {
        mQuestionId = questionId;
    }

    public String getStudentAnswer() {
        return mStudentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        mStudentAnswer = studentAnswer;
    }

    public String getAnswerSelected() {
        return mAnswerSelected;
    }

    public void setAnswerSelected(String answerSelected) {
        mAnswerSelected = answerSelected;
    }

    public int getTimeSpent() {
        return mTimeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        mTimeSpent = timeSpent;
    }

    public boolean getIsQuestionSkipped() {
        return mIsQuestionSkipped;
    }

    public void setIsQuestionSkipped(boolean isQuestionSkipped) {
        mIsQuestionSkipped = isQuestionSkipped;
    }

    public boolean getAttemptedAnswer() {
        return mAttemptedAnswer;
    }

    public void setAttemptedAnswer(boolean attemptedAnswer) {
        mAttemptedAnswer = attemptedAnswer;
    }

    public boolean getIsAnsweredCorrect() {
        return mIsAnsweredCorrect;
    }

    public void setIsAnsweredCorrect(boolean isAnsweredCorrect) {
        mIsAnsweredCorrect = isAnsweredCorrect;
    }

    public float getQuestionMarks() {
        return mQuestionMarks;
    }

    public void setQuestionMarks(float questionMarks) {
        mQuestionMarks = questionMarks;
    }

    public float getQuestionMarksObtained() {
        return mQuestionMarksObtained;
    }

    public void setQuestionMarksObtained(float questionMarksObtained) {
        mQuestionMarksObtained = questionMarksObtained;
    }

    public boolean getIsTextualSolnViewed() {
        return mIsTextualSolnViewed;
    }

    public void setIsTextualSolnViewed(boolean isTextualSolnViewed) {
        mIsTextualSolnViewed = isTextualSolnViewed;
    }

    public boolean getIsAVSolnViewed() {
        return mIsAVSolnViewed;
    }

    public void setIsAVSolnViewed(boolean isAVSolnViewed) {
        mIsAVSolnViewed = isAVSolnViewed;
    }

    public boolean getIsTATSolnViewed() {
        return mIsTATSolnViewed;
    }

    public void setIsTATSolnViewed(boolean isTATSolnViewed) {
        mIsTATSolnViewed = isTATSolnViewed;
    }

    public boolean getIsQuestonSubmitted() {
        return mIsQuestonSubmitted;
    }

    public void setIsQuestonSubmitted(boolean isQuestonSubmitted) {
        mIsQuestonSubmitted = isQuestonSubmitted;
    }

    public int getCorrectToIncorrect() {
        return mCorrectToIncorrect;
    }

    public void setCorrectToIncorrect(int correctToIncorrect) {
        mCorrectToIncorrect = correctToIncorrect;
    }

    public int getIncorrectToCorrect() {
        return mIncorrectToCorrect;
    }

    public void setIncorrectToCorrect(int incorrectToCorrect) {
        mIncorrectToCorrect = incorrectToCorrect;
    }

    public int getIncorrectToIncorrect() {
        return mIncorrectToIncorrect;
    }

    public void setIncorrectToIncorrect(int incorrectToIncorrect) {
        mIncorrectToIncorrect = incorrectToIncorrect;
    }

    public int getCorrectToUnanswered() {
        return mCorrectToUnanswered;
    }

    public void setCorrectToUnanswered(int correctToUnanswered) {
        mCorrectToUnanswered = correctToUnanswered;
    }

    public int getInCorrectToUnanswered() {
        return mInCorrectToUnanswered;
    }

    public void setInCorrectToUnanswered(int inCorrectToUnanswered) {
        mInCorrectToUnanswered = inCorrectToUnanswered;
    }

    public boolean getMarkforReview() {
        return mMarkforReview;
    }

    public void setMarkforReview(boolean markforReview) {
        mMarkforReview = markforReview;
    }

    public boolean getAnsweredMarkedforReview() {
        return mAnsweredMarkedforReview;
    }

    public void setAnsweredMarkedforReview(boolean answeredMarkedforReview) {
        mAnsweredMarkedforReview = answeredMarkedforReview;
    }

    public float getBonusMark() {
        return mBonusMark;
    }

    public void setBonusMark(float bonusMark) {
        mBonusMark = bonusMark;
    }

    public String getmOnlineStudentAssignmentPaperID() {
        return mOnlineStudentAssignmentPaperID;
    }

    /**
     * As in setDeviceUniqueID, the parameter shadows the field, so the this. qualifier is what
     * writes the field.
     */
    public void setmOnlineStudentAssignmentPaperID(String mOnlineStudentAssignmentPaperID) {
        this.mOnlineStudentAssignmentPaperID = mOnlineStudentAssignmentPaperID;
    }

}
