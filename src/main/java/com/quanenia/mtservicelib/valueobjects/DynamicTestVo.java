/*
 * Extends TestVo with per-assignment settings and state for a test. These include flags for
 * solution display, feedback, demo, resume, random order, OMR and downloads, as well as ids,
 * subject and category text, schedule strings, attempt results, and paired boolean and String
 * fields for viewing solutions, reports, diagnostics, email and downloads. Each field is private,
 * with one getter and one setter that copy the value in or out unchanged; no method reads another
 * field or checks a value. Unset booleans read false, ints 0 and Strings null. Accessor names mix
 * the IsX, isX, getX and getmX forms, so callers must use each exact name.
 */
package com.quanenia.mtservicelib.valueobjects;

public class DynamicTestVo extends TestVo
{
    /**
     * These accessors come before mIsDownloadOmrPdf is declared further down, which Java allows
     * for instance fields used in method bodies, so moving the declaration changes nothing.
     */
    public boolean IsDownloadOmrPdf() {
        return mIsDownloadOmrPdf;
    }

    public void setIsDownloadOmrPdf(boolean mIsDownloadOmrPdf) {
        this.mIsDownloadOmrPdf = mIsDownloadOmrPdf;
    }

    /**
     * mNoofAttempts and mLastAttemptNumber are independent ints; neither setter updates the other,
     * so keeping the last attempt number within the attempt count is left to callers.
     */
    private int mNoofAttempts;

    public int getNoOfAttempts() {
        return mNoofAttempts;
    }

    /**
     * In every setter in this class the parameter has the field's name, so the this. qualifier is
     * what makes the assignment reach the field.
     */
    public void setNoOfAttempts(int mNoofAttempts) {
        this.mNoofAttempts = mNoofAttempts;
    }

    /**
     * This flag, mIsShowSolutionAfterTest, mIsSolutionActive and mIsViewSolution are stored
     * separately, and nothing makes them exclusive, so showing solutions immediately and after the
     * test may both read true.
     */
    private boolean mIsShowSolutionImmediate;

    public boolean IsShowSolutionImmediate() {
        return mIsShowSolutionImmediate;
    }

    /**
     * The setter drops the Is prefix that the getter has, but both touch the same field.
     */
    public void setShowSolutionImmediate(boolean mIsShowSolutionImmediate) {
        this.mIsShowSolutionImmediate = mIsShowSolutionImmediate;
    }

    private boolean mIsRightAnswerCount;

    public boolean IsRightAnswerCount() {
        return mIsRightAnswerCount;
    }

    public void setRightAnswerCount(boolean mIsRightAnswerCount) {
        this.mIsRightAnswerCount = mIsRightAnswerCount;
    }

    private boolean mIsDemo;

    public boolean IsDemo() {
        return mIsDemo;
    }

    public void setDemo(boolean mIsDemo) {
        this.mIsDemo = mIsDemo;
    }

    private boolean mIsDownloadOmrPdf;

    /**
     * mSubjectCode and mSubjectName are set separately, so a code and a name can disagree unless
     * the caller sets both.
     */
    private String mSubjectCode;

    public String getmSubjectCode() {
        return mSubjectCode;
    }

    public void setmSubjectCode(String mSubjectCode) {
        this.mSubjectCode = mSubjectCode;
    }

    private boolean mIsTestResume;

    public boolean IsTestResume() {
        return mIsTestResume;
    }

    public void setIsTestResume(boolean mIsTestResume) {
        this.mIsTestResume = mIsTestResume;
    }

    /**
     * This id is an int, while mOnlineStudentAssignmentPaperId below is a String, and the two
     * fields are unrelated here.
     */
    private int mOnlineStudentAssignmentID;

    public int getmOnlineStudentAssignmentID() {
        return mOnlineStudentAssignmentID;
    }

    public void setmOnlineStudentAssignmentID(int mOnlineStudentAssignmentID) {
        this.mOnlineStudentAssignmentID = mOnlineStudentAssignmentID;
    }

    private String mChapterCode;

    public String getmChapterCode() {
        return mChapterCode;
    }

    public void setmChapterCode(String mChapterCode) {
        this.mChapterCode = mChapterCode;
    }

    private boolean mIsSolutionActive;

    public boolean IsSolutionActive() {
        return mIsSolutionActive;
    }

    public void setSolutionActive(boolean mIsSolutionActive) {
        this.mIsSolutionActive = mIsSolutionActive;
    }

    private boolean mIsShowFeedback;

    public boolean IsShowFeedback() {
        return mIsShowFeedback;
    }

    public void setShowFeedback(boolean mIsShowFeedback) {
        this.mIsShowFeedback = mIsShowFeedback;
    }

    private int mLastAttemptNumber;

    public int getmLastAttemptNumber() {
        return mLastAttemptNumber;
    }

    public void setmLastAttemptNumber(int mLastAttemptNumber) {
        this.mLastAttemptNumber = mLastAttemptNumber;
    }

    private boolean mIsActive;

    public boolean IsActive() {
        return mIsActive;
    }

    public void setmIsActive(boolean mIsActive) {
        this.mIsActive = mIsActive;
    }

    /**
     * mAppliedTemplate is a raw int; the class gives its values no meaning and accepts any value,
     * negatives included.
     */
    private int mAppliedTemplate;

    public int getmAppliedTemplate() {
        return mAppliedTemplate;
    }

    public void setmAppliedTemplate(int mAppliedTemplate) {
        this.mAppliedTemplate = mAppliedTemplate;
    }

    private boolean mIsShowSolutionAfterTest;

    public boolean IsShowSolutionAfterTest() {
        return mIsShowSolutionAfterTest;
    }

    public void setShowSolutionAfterTest(boolean mIsShowSolutionAfterTest) {
        this.mIsShowSolutionAfterTest = mIsShowSolutionAfterTest;
    }

    /**
     * mOnlineAssignedTestId and mTestID are Strings while mTestPaperID is an int; each keeps its
     * own type and none is derived from another.
     */
    private String mOnlineAssignedTestId;

    public String getmOnlineAssignedTestId() {
        return mOnlineAssignedTestId;
    }

    public void setmOnlineAssignedTestId(String mOnlineAssignedTestId) {
        this.mOnlineAssignedTestId = mOnlineAssignedTestId;
    }

    /**
     * Dates and times here and below are kept as Strings with no parsing, so their format is
     * whatever the producer supplied, and no ordering such as start before end is checked.
     */
    private String mTestCompletedDate;

    public String getmTestCompletedDate() {
        return mTestCompletedDate;
    }

    public void setmTestCompletedDate(String mTestCompletedDate) {
        this.mTestCompletedDate = mTestCompletedDate;
    }

    private String mTestID;

    public String getmTestID() {
        return mTestID;
    }

    public void setmTestID(String mTestID) {
        this.mTestID = mTestID;
    }

    private String mTestAssignStartDate;

    public String getmTestAssignStartDate() {
        return mTestAssignStartDate;
    }

    public void setmTestAssignStartDate(String mTestAssignStartDate) {
        this.mTestAssignStartDate = mTestAssignStartDate;
    }

    private boolean mIsDeleted;

    public boolean IsDeleted() {
        return mIsDeleted;
    }

    public void setIsDeleted(boolean mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }

    private String mSubjectName;

    public String getmSubjectName() {
        return mSubjectName;
    }

    public void setmSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }

    private String mCategoryName;

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    private String mStartTime;

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    private String mEndTime;

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    /**
     * This field is paired with mTestAssignStartDate by name only, and no check ties the end date
     * to the start date.
     */
    private String mTestAssignSEndDate;

    public String getmTestAssignSEndDate() {
        return mTestAssignSEndDate;
    }

    public void setmTestAssignSEndDate(String mTestAssignSEndDate) {
        this.mTestAssignSEndDate = mTestAssignSEndDate;
    }

    private String mOnlineStudentAssignmentPaperId;

    public String getmOnlineStudentAssignmentPaperId() {
        return mOnlineStudentAssignmentPaperId;
    }

    public void setmOnlineStudentAssignmentPaperId(String mOnlineStudentAssignmentPaperId) {
        this.mOnlineStudentAssignmentPaperId = mOnlineStudentAssignmentPaperId;
    }

    /**
     * Best, last and first attempt are Strings, unlike the int mLastAttemptNumber, so comparing
     * them numerically needs parsing by the caller.
     */
    private String mBestAttempt;

    public String getBestAttempt() {
        return mBestAttempt;
    }

    public void setBestAttempt(String mBestAttempt) {
        this.mBestAttempt = mBestAttempt;
    }

    private String mLastAttempt;

    public String getLastAttempt() {
        return mLastAttempt;
    }

    public void setLastAttempt(String mLastAttempt) {
        this.mLastAttempt = mLastAttempt;
    }

    private String mFirstAttempt;

    public String getFirstAttempt() {
        return mFirstAttempt;
    }

    public void setFirstAttempt(String mFirstAttempt) {
        this.mFirstAttempt = mFirstAttempt;
    }

    private int mTestPaperID;

    public int getmTestPaperID() {
        return mTestPaperID;
    }

    public void setmTestPaperID(int mTestPaperID) {
        this.mTestPaperID = mTestPaperID;
    }

    /**
     * Each view option from here down is a boolean flag plus a String of the same name, and
     * setting one never changes the other; for example, setIsViewSolution(true) leaves
     * getViewSolution() null until setViewSolution is called.
     */
    private boolean mIsViewSolution;

    public boolean isViewSolution() {
        return mIsViewSolution;
    }

    public void setIsViewSolution(boolean mIsViewSolution) {
        this.mIsViewSolution = mIsViewSolution;
    }

    private String mViewSolution;

    public String getViewSolution() {
        return mViewSolution;
    }

    public void setViewSolution(String mViewSolution) {
        this.mViewSolution = mViewSolution;
    }

    private boolean mIsViewReport;

    public boolean isViewReport() {
        return mIsViewReport;
    }

    public void setIsViewReport(boolean mIsViewReport) {
        this.mIsViewReport = mIsViewReport;
    }

    private String mViewReport;

    public String getViewReport() {
        return mViewReport;
    }

    public void setViewReport(String mViewReport) {
        this.mViewReport = mViewReport;
    }

    private boolean mIsViewDiagnostic;

    public boolean isViewDiagnostic() {
        return mIsViewDiagnostic;
    }

    public void setIsViewDiagnostic(boolean mIsViewDiagnostic) {
        this.mIsViewDiagnostic = mIsViewDiagnostic;
    }

    private String mViewDiagnostic;

    public String getViewDiagnostic() {
        return mViewDiagnostic;
    }

    public void setViewDiagnostic(String mViewDiagnostic) {
        this.mViewDiagnostic = mViewDiagnostic;
    }

    private boolean mIsViewEmail;

    public boolean isViewEmail() {
        return mIsViewEmail;
    }

    public void setIsViewEmail(boolean mIsViewEmail) {
        this.mIsViewEmail = mIsViewEmail;
    }

    private String mViewEmail;

    public String getViewEmail() {
        return mViewEmail;
    }

    public void setViewEmail(String mViewEmail) {
        this.mViewEmail = mViewEmail;
    }

    private boolean mIsViewDownload;

    public boolean isViewDownload() {
        return mIsViewDownload;
    }

    public void setIsViewDownload(boolean mIsViewDownload) {
        this.mIsViewDownload = mIsViewDownload;
    }

    private String mViewDownload;

    public String getViewDownload() {
        return mViewDownload;
    }

    public void setViewDownload(String mViewDownload) {
        this.mViewDownload = mViewDownload;
    }

    /**
     * mTestStatus is free text, and no set of allowed values is enforced here.
     */
    private String mTestStatus;

    public String getmTestStatus() {
        return mTestStatus;
    }

    public void setmTestStatus(String mTestStatus) {
        this.mTestStatus = mTestStatus;
    }

    /**
     * mIsShowEOMR and mIsDownloadOmrPdf are separate flags with no link between them.
     */
    private boolean mIsShowEOMR;

    public boolean isShowEOMR() {
        return mIsShowEOMR;
    }

    public void setIsShowEOMR(boolean mIsShowEOMR) {
        this.mIsShowEOMR = mIsShowEOMR;
    }

    private boolean mIsShowQuestionInSinglePage;

    public boolean isShowQuestionInSinglePage() {
        return mIsShowQuestionInSinglePage;
    }

    public void setIsShowQuestionInSinglePage(boolean mIsShowQuestionInSinglePage) {
        this.mIsShowQuestionInSinglePage = mIsShowQuestionInSinglePage;
    }

    private boolean mIsDownloadQuestions;

    public boolean isDownloadQuestions() {
        return mIsDownloadQuestions;
    }

    public void setIsDownloadQuestions(boolean mIsDownloadQuestions) {
        this.mIsDownloadQuestions = mIsDownloadQuestions;
    }

    /**
     * mIsRandom is only stored; this class does no reordering of questions.
     */
    private boolean mIsRandom;

    public boolean IsRandom() {
        return mIsRandom;
    }

    public void setIsRandom(boolean mIsRandom) {
        this.mIsRandom = mIsRandom;
    }


}
