/*
 * Records one test attempt: IDs for the assignment, paper and device, the attempt number, marks,
 * question counts, time figures, attempted and completed dates as text, and flags for start, sync,
 * solution view, submission, auto and forced submit and single-page display. No field is derived
 * from another; marks obtained and the right, wrong and skip counts are stored as given, so
 * keeping them consistent is up to whoever sets them. Primitive flags start false, and the three
 * Boolean wrappers are also set to false.
 */
package com.quanenia.mtservicelib.valueobjects;

public class DynamicTestIndividualVo  {
	private int mOnlineStudentAssignmentID;
	private int mTestPaperId;
	private String mDeviceUniqueID;
	private int mAttemptNumber;
	/**
	 * Marks are floats, so a fractional score such as 2.5 is kept, while question counts and times
	 * stay ints.
	 */
	private float mTotalMarks;
	private float mMarksObtained;
	private int mTotalQuestion;
	private int mSkipQuestionCount;
	private int mRightAnswerCount;
	private int mWrongAnswerCount;
	private int mTotalTimeConsume;
	/**
	 * Dates are plain strings with no parsing here, so their format is whatever the caller
	 * supplies.
	 */
	private String mAttemptedDate;
	private String mCompletedDate;
	private boolean mIsStartedByUser=false;
	private boolean mIsSynced=false;
	private boolean mIsSolutionViewed;
	private boolean mIsTestSubmitted;
	private int mTestTime;
	/**
	 * This paper ID is a String while mTestPaperId is an int; they are separate fields and neither
	 * is set from the other.
	 */
	private String mOnlineStudentAssignmentPaperID;
	/**
	 * These three are Boolean objects, not primitives: setting one to null makes its getter return
	 * null, and unboxing that into a boolean throws NullPointerException.
	 */
	private Boolean mIsAutoSubmitted = false;
	private Boolean mIsForcefulSubmit = false;
	private String mRandomSequence;
	private Boolean mIsShowQuestionInSinglePage = false;

	public String getDeviceUniqueID() 
	{
		return mDeviceUniqueID;
	}
	
	public void setDeviceUniqueID(String mDeviceUniqueID) 
	{
		this.mDeviceUniqueID = mDeviceUniqueID;
	}
	public int getOnlineStudentAssignmentId() 
	{
		return mOnlineStudentAssignmentID;
	}
	public void setOnlineStudentAssignmentId(int mOnlineStudentAssignmentId) 
	{
		this.mOnlineStudentAssignmentID = mOnlineStudentAssignmentId;
	}
	public int getTestPaperId() 
	{
		return mTestPaperId;
	}
	public void setTestPaperId(int mTestPaperId) 
	{
		this.mTestPaperId = mTestPaperId;
	}
	/**
	 * Attempt number is a plain int with no increment logic here, so each new attempt's number
	 * must be set by the caller.
	 */
	public int getAttemptNumber() 
	{
		return mAttemptNumber;
	}
	public void setAttemptNumber(int mAttemptNumber)
	{
		this.mAttemptNumber = mAttemptNumber;
	}
	public float getTotalMarks() 
	{
		return mTotalMarks;
	}
	
	public void setTotalMarks(float mTotalMarks) 
	{
		this.mTotalMarks = mTotalMarks;
	}
	public float getMarksObtained() 
	{
		return mMarksObtained;
	}
	public void setMarksObtained(float mMarksObtained) 
	{
		this.mMarksObtained = mMarksObtained;
	}
	public int getTotalQuestion() 
	{
		return mTotalQuestion;
	}
	public void setTotalQuestion(int mTotalQuestion)
	{
		this.mTotalQuestion = mTotalQuestion;
	}
	public int getSkipQuestionCount() 
	{
		return mSkipQuestionCount;
	}
	public void setSkipQuestionCount(int mSkipQuestionCount) 
	{
		this.mSkipQuestionCount = mSkipQuestionCount;
	}
	public int getRightAnswerCount() 
	{
		return mRightAnswerCount;
	}
	public void setRightAnswerCount(int mRightAnswerCount)
	{
		this.mRightAnswerCount = mRightAnswerCount;
	}
	public int getWrongAnswerCount() 
	{
		return mWrongAnswerCount;
	}
	public void setWrongAnswerCount(int mWrongAnswerCount)
	{
		this.mWrongAnswerCount = mWrongAnswerCount;
	}
	public String getAttemptedDate() 
	{
		return mAttemptedDate;
	}
	
	public void setAttemptedDate(String mAttemptedDate)
	{
		this.mAttemptedDate = mAttemptedDate;
	}
	public String getCompletedDate() 
	{
		return mCompletedDate;
	}
	public void setCompletedDate(String mCompletedDate) 
	{
		this.mCompletedDate = mCompletedDate;
	}
	public boolean getIsSolutionViewed() 
	{
		return mIsSolutionViewed;
	}
	public void setIsSolutionViewed(boolean mIsSolutionViewed) 
	{
		this.mIsSolutionViewed = mIsSolutionViewed;
	}
	public boolean getIsTestSubmitted() 
	{
		return mIsTestSubmitted;
	}
	public void setIsTestSubmitted(boolean mIsSubmitted) 
	{
		this.mIsTestSubmitted=mIsSubmitted;
	}
	public int getTestTime() 
	{
		return mTestTime;
	}
	public void setTestTime(int mTestTime) 
	{
		this.mTestTime = mTestTime;
	}
	/**
	 * Total time consumed and test time are separate ints; neither is capped or compared against
	 * the other here.
	 */
	public int getTotalTimeConsume() 
	{
		return mTotalTimeConsume;
	}
	public void setTotalTimeConsume(int mTotalTimeConsume) 
	{
		this.mTotalTimeConsume = mTotalTimeConsume;
	}
	public boolean IsSynced()
	{
		return mIsSynced;
	}
	
	public void setIsSynced(boolean mIsSynced) 
	{
		this.mIsSynced = mIsSynced;
	}
	public boolean IsStartedByUser() 
	{
		return mIsStartedByUser;
	}
	
	public void setIsStartedByUser(boolean mIsStartedByUser)
	{
		this.mIsStartedByUser = mIsStartedByUser;
	}

	public String getmOnlineStudentAssignmentPaperID() {
		return mOnlineStudentAssignmentPaperID;
	}

	public void setmOnlineStudentAssignmentPaperID(String mOnlineStudentAssignmentPaperID) {
		this.mOnlineStudentAssignmentPaperID = mOnlineStudentAssignmentPaperID;
	}


	public Boolean getIsAutoSubmitted() {
		return mIsAutoSubmitted;
	}

	public void setIsAutoSubmitted(Boolean mIsAutoSubmitted) {
		this.mIsAutoSubmitted = mIsAutoSubmitted;
	}

	public Boolean getIsForcefulSubmit() {
		return mIsForcefulSubmit;
	}

	public void setIsForcefulSubmit(Boolean mIsForcefulSubmit) {
		this.mIsForcefulSubmit = mIsForcefulSubmit;
	}

	public Boolean getIsShowQuestionInSinglePage() {
		return mIsShowQuestionInSinglePage;
	}

	public void setIsShowQuestionInSinglePage(Boolean mIsShowQuestionInSinglePage) {
		this.mIsShowQuestionInSinglePage = mIsShowQuestionInSinglePage;
	}

	public String getRandomSequence() {
		return mRandomSequence;
	}

	/**
	 * The random sequence is stored as one String, with no splitting or checking here.
	 */
	public void setRandomSequence(String mRandomSequence) {
		this.mRandomSequence = mRandomSequence;
	}
}
