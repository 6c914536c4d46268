/*
 * Holds one content item's record as read from a JSON payload, plus values the app fills in
 * locally, with a plain getter and setter for each field and no logic of its own. Fields carrying
 * @Expose and @SerializedName map to short JSON keys, so a Gson instance built to require @Expose
 * reads and writes only those. Every other field keeps its Java default (null, false or 0) after
 * parsing until its setter runs. Implementing Serializable lets a whole instance, including the
 * notes list, go through Java serialization, which writes every non-transient field regardless of
 * the Gson annotations.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import lorritra.valueobjects.VNotesVo;

/**
 * No constructor is declared, so the implicit no-argument constructor is the one Gson and other
 * callers get, and every field starts unset until parsing or a setter fills it.
 */
public class ProductContentDetailVo implements Serializable {

	@Expose
	@SerializedName("pcc")
	private String mProductConentCode;
	@Expose
	@SerializedName("pcn")
	private String mProductContentName;
	@Expose
	@SerializedName("pcdn")
	private String mProductContentDisplayName;
	@Expose
	@SerializedName("pcfileurl")
	private String mProductContentFileUrl;
	@Expose
	@SerializedName("pcdesc")
	private String mProductContentDescription;
	@Expose
	@SerializedName("phc")
	private String mProductCode;
	@Expose
	@SerializedName("phn")
	private String mProductName;
	@Expose
	@SerializedName("verid")
	private String mVersionId;
	@Expose
	@SerializedName("clocc")
	private String mContentLocationCode;
	@Expose
	@SerializedName("clocn")
	private String mContentLocationName;
	/**
	 * Course, subject, chapter, topic, sub-topic and module codes arrive as separate strings, and
	 * nothing here checks that they are present or agree with each other.
	 */
	@Expose
	@SerializedName("coc")
	private String mCourseCode;
	@Expose
	@SerializedName("con")
	private String mCourseName;
	@Expose
	@SerializedName("subjc")
	private String mSubjectCode;
	@Expose
	@SerializedName("chpc")
	private String ChapterCode;
	@Expose
	@SerializedName("tpcc")
	private String TopicCode;
	@Expose
	@SerializedName("stpc")
	private String SubTopicCode;
	@Expose
	@SerializedName("mdlc")
	private String ModuleCode;
	@Expose
	@SerializedName("lpcc")
	private String lpcc;
	@Expose
	@SerializedName("ctypec")
	private String mContentTypeCode;
	@Expose
	@SerializedName("ctypen")
	private String mContentTypeName;
	/**
	 * Yes/no flags such as this one, isstdt and isdel arrive as strings and are stored unparsed,
	 * so callers compare the raw string rather than test a boolean, and a missing key leaves null.
	 */
	@Expose
	@SerializedName("isass")
	private String mIsAssessment;
	@Expose
	@SerializedName("tstmc")
	private String mTestCode;
	@Expose
	@SerializedName("tstcc")
	private String TestCategoryCode;
	@Expose
	@SerializedName("tstcn")
	private String TestCategoryName;
	/**
	 * Five dimension slots follow, each a name, a unit and a value held as separate strings.
	 * Values are not converted to numbers here, so any arithmetic must parse them and handle null.
	 */
	@Expose
	@SerializedName("dim1")
	private String mDimension1;
	@Expose
	@SerializedName("dim1unit")
	private String mDimension1Unit;
	@Expose
	@SerializedName("dim1val")
	private String mDimension1Value;
	@Expose
	@SerializedName("dim2")
	private String mDimension2;
	@Expose
	@SerializedName("dim2unit")
	private String mDimension2Unit;
	@Expose
	@SerializedName("dim2val")
	private String mDimension2Value;
	@Expose
	@SerializedName("dim3")
	private String mDimension3;
	@Expose
	@SerializedName("dim3unit")
	private String mDimension3Unit;
	@Expose
	@SerializedName("dim3val")
	private String mDimension3Value;
	@Expose
	@SerializedName("dim4")
	private String mDimension4;
	@Expose
	@SerializedName("dim4unit")
	private String mDimension4Unit;
	@Expose
	@SerializedName("dim4val")
	private String mDimension4Value;
	@Expose
	@SerializedName("dim5")
	private String mDimension5;
	@Expose
	@SerializedName("dim5unit")
	private String mDimension5Unit;
	@Expose
	@SerializedName("dim5val")
	private String mDimension5Value;
	@Expose
	@SerializedName("contst")
	private String mContentStatus;
	@Expose
	@SerializedName("solst")
	private String mSolutionStatus;
	@Expose
	@SerializedName("isstdt")
	private String mIsStantdardTest;
	@Expose
	@SerializedName("isdel")
	private String mIsDeleted;
	public String mTimeTableId;

	/**
	 * None of the fields from here to mIsAvChanged are exposed to Gson; they hold attempt, marks,
	 * rating and selection values that the app sets after parsing.
	 */
	private String mAccessCount;
	private String mObtainedMarks;
	private String mTotalMarks;

	/**
	 * A plain boolean, so an instance starts unselected.
	 */
	private boolean selected;

	private String mTotalRating;
	private String mRating;
	/**
	 * setVNotesList stores the caller's list and getVNotesList returns that same reference without
	 * copying, so changes on either side show in this object; the field is null until set.
	 */
	private ArrayList<VNotesVo> mVNotesList;

	private String mFirstAttempt;
	private String mLastAttempt;
	private String mBestAttempt;
	private String mTestAttemptCount;

	/**
	 * Boolean wrappers, unlike the primitive flags below, are null when never set. Unboxing one in
	 * a condition such as if (vo.getIsAvSolution()) then throws NullPointerException, so check for
	 * null first.
	 */
	public Boolean mIsTextSolution;
	public Boolean mIsAvSolution;

	/**
	 * Exposed under isavchanged; being a primitive, a payload without that key leaves it false
	 * rather than null.
	 */
	@Expose
	@SerializedName("isavchanged")
	private boolean mIsAvChanged;
	private String mQuestionPaperCode;

	/**
	 * Also a wrapper, so IsQuestionUpdated() can return null.
	 */
	private Boolean mIsQuestionUpdated;

	private boolean mIsRevisionAdded;

	/**
	 * Primitive, so each of these reads 0 until a setter runs; the download status is a bare int
	 * with no range check.
	 */
	private int mVidDownloadStatus;
	/**
	 * Position and window have separate setters and are stored independently, so a caller saving a
	 * resume point must set both.
	 */
	private long mVideoPlayedResumeposition;
	private int mVideoPlayedResumeWindow;

	/**
	 * Attempt and marks values are strings, not numbers, so comparing or adding them needs parsing
	 * and a null check.
	 */
	public String getBestAttempt() {
		return mBestAttempt;
	}

	public void setBestAttempt(String mBestAttempt) {
		this.mBestAttempt = mBestAttempt;
	}

	public String getFirstAttempt() {
		return mFirstAttempt;
	}

	public void setFirstAttempt(String mFirstAttempt) {
		this.mFirstAttempt = mFirstAttempt;
	}

	public String getLastAttempt() {
		return mLastAttempt;
	}

	public void setLastAttempt(String mLastAttempt) {
		this.mLastAttempt = mLastAttempt;
	}

	public String getTestAttemptCount() {
		return mTestAttemptCount;
	}

	public void setTestAttemptCount(String mTestAttemptCount) {
		this.mTestAttemptCount = mTestAttemptCount;
	}

	public String getTotalMarks() {
		return mTotalMarks;
	}

	public void setTotalMarks(String mTotalMarks) {
		this.mTotalMarks = mTotalMarks;
	}

	public String getProductConentCode() {
		return mProductConentCode;
	}

	public void setProductConentCode(String mProductConentCode) {
		this.mProductConentCode = mProductConentCode;
	}

	public String getProductContentName() {
		return mProductContentName;
	}

	public void setProductContentName(String mProductContentName) {
		this.mProductContentName = mProductContentName;
	}

	public String getProductContentDisplayName() {
		return mProductContentDisplayName;
	}

	public void setProductContentDisplayName(String mProductContentDisplayName) {
		this.mProductContentDisplayName = mProductContentDisplayName;
	}

	public String getProductContentDescription() {
		return mProductContentDescription;
	}

	public void setProductContentDescription(String mProductContentDescription) {
		this.mProductContentDescription = mProductContentDescription;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getVersionId() {
		return mVersionId;
	}

	public void setVersionId(String mVersionId) {
		this.mVersionId = mVersionId;
	}

	public String getProductContentFileUrl() {
		return mProductContentFileUrl;
	}

	public void setProductContentFileUrl(String mProductContentFileUrl) {
		this.mProductContentFileUrl = mProductContentFileUrl;
	}

	public String getContentLocationCode() {
		return mContentLocationCode;
	}

	public void setContentLocationCode(String mContentLocationCode) {
		this.mContentLocationCode = mContentLocationCode;
	}

	public String getContentLocationName() {
		return mContentLocationName;
	}

	public void setContentLocationName(String mContentLocationName) {
		this.mContentLocationName = mContentLocationName;
	}

	public String getCourseCode() {
		return mCourseCode;
	}

	public void setCourseCode(String mCourseCode) {
		this.mCourseCode = mCourseCode;
	}

	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String mCourseName) {
		this.mCourseName = mCourseName;
	}

	/**
	 * The getter is getmSubjectCode while the setter is setSubjectCode, so bean-style tools that
	 * pair getX with setX will not match them; callers must use these exact names.
	 */
	public String getmSubjectCode() {
		return mSubjectCode;
	}

	public void setSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}

	public String getChapterCode() {
		return ChapterCode;
	}

	public void setChapterCode(String chapterCode) {
		ChapterCode = chapterCode;
	}

	public String getTopicCode() {
		return TopicCode;
	}

	public void setTopicCode(String topicCode) {
		TopicCode = topicCode;
	}

	public String getSubTopicCode() {
		return SubTopicCode;
	}

	public void setSubTopicCode(String subTopicCode) {
		SubTopicCode = subTopicCode;
	}

	public String getModuleCode() {
		return ModuleCode;
	}

	public void setModuleCode(String moduleCode) {
		ModuleCode = moduleCode;
	}

	public String getLpcc() {
		return lpcc;
	}

	public void setLpcc(String lpcc) {
		this.lpcc = lpcc;
	}

	public String getContentTypeCode() {
		return mContentTypeCode;
	}

	/**
	 * From here on, several setters for exposed fields carry an m prefix, such as
	 * setmContentTypeCode, while their getters do not; renaming either side breaks every caller.
	 */
	public void setmContentTypeCode(String mContentTypeCode) {
		this.mContentTypeCode = mContentTypeCode;
	}

	public String getContentTypeName() {
		return mContentTypeName;
	}

	public void setmContentTypeName(String mContentTypeName) {
		this.mContentTypeName = mContentTypeName;
	}

	public String getIsAssessment() {
		return mIsAssessment;
	}

	public void setIsAssessment(String mIsAssessment) {
		this.mIsAssessment = mIsAssessment;
	}

	public String getTestCode() {
		return mTestCode;
	}

	public void setmTestCode(String mTestCode) {
		this.mTestCode = mTestCode;
	}

	public String getTestCategoryCode() {
		return TestCategoryCode;
	}

	public void setTestCategoryCode(String testCategoryCode) {
		TestCategoryCode = testCategoryCode;
	}

	public String getTestCategoryName() {
		return TestCategoryName;
	}

	public void setTestCategoryName(String testCategoryName) {
		TestCategoryName = testCategoryName;
	}

	public String getDimension1() {
		return mDimension1;
	}

	public void setmDimension1(String mDimension1) {
		this.mDimension1 = mDimension1;
	}

	public String getDimension1Unit() {
		return mDimension1Unit;
	}

	public void setmDimension1Unit(String mDimension1Unit) {
		this.mDimension1Unit = mDimension1Unit;
	}

	public String getDimension1Value() {
		return mDimension1Value;
	}

	public void setmDimension1Value(String mDimension1Value) {
		this.mDimension1Value = mDimension1Value;
	}

	public String getDimension2() {
		return mDimension2;
	}

	public void setmDimension2(String mDimension2) {
		this.mDimension2 = mDimension2;
	}

	public String getDimension2Unit() {
		return mDimension2Unit;
	}

	public void setmDimension2Unit(String mDimension2Unit) {
		this.mDimension2Unit = mDimension2Unit;
	}

	public String getDimension2Value() {
		return mDimension2Value;
	}

	public void setmDimension2Value(String mDimension2Value) {
		this.mDimension2Value = mDimension2Value;
	}

	public String getDimension3() {
		return mDimension3;
	}

	public void setmDimension3(String mDimension3) {
		this.mDimension3 = mDimension3;
	}

	public String getDimension3Unit() {
		return mDimension3Unit;
	}

	public void setmDimension3Unit(String mDimension3Unit) {
		this.mDimension3Unit = mDimension3Unit;
	}

	public String getDimension3Value() {
		return mDimension3Value;
	}

	public void setmDimension3Value(String mDimension3Value) {
		this.mDimension3Value = mDimension3Value;
	}

	public String getDimension4() {
		return mDimension4;
	}

	public void setmDimension4(String mDimension4) {
		this.mDimension4 = mDimension4;
	}

	public String getDimension4Unit() {
		return mDimension4Unit;
	}

	public void setmDimension4Unit(String mDimension4Unit) {
		this.mDimension4Unit = mDimension4Unit;
	}

	public String getDimension4Value() {
		return mDimension4Value;
	}

	public void setmDimension4Value(String mDimension4Value) {
		this.mDimension4Value = mDimension4Value;
	}

	public String getDimension5() {
		return mDimension5;
	}

	public void setmDimension5(String mDimension5) {
		this.mDimension5 = mDimension5;
	}

	public String getDimension5Unit() {
		return mDimension5Unit;
	}

	public void setmDimension5Unit(String mDimension5Unit) {
		this.mDimension5Unit = mDimension5Unit;
	}

	public String getDimension5Value() {
		return mDimension5Value;
	}

	public void setmDimension5Value(String mDimension5Value) {
		this.mDimension5Value = mDimension5Value;
	}

	public String getContentStatus() {
		return mContentStatus;
	}

	public void setmContentStatus(String mContentStatus) {
		this.mContentStatus = mContentStatus;
	}

	public String getSolutionStatus() {
		return mSolutionStatus;
	}

	public void setmSolutionStatus(String mSolutionStatus) {
		this.mSolutionStatus = mSolutionStatus;
	}

	public String getIsStantdardTest() {
		return mIsStantdardTest;
	}

	public void setIsStantdardTest(String mIsStantdardTest) {
		this.mIsStantdardTest = mIsStantdardTest;
	}

	public String getIsDeleted() {
		return mIsDeleted;
	}

	public void setIsDeleted(String mIsDeleted) {
		this.mIsDeleted = mIsDeleted;
	}

	public String getAccessCount() {
		return mAccessCount;
	}

	/**
	 * Writes mAccessCount under a different name from its getter, getAccessCount.
	 */
	public void setContentAccessCount(String mAccessCount) {
		this.mAccessCount = mAccessCount;
	}

	public String getObtainedMarks() {
		return mObtainedMarks;
	}

	public void setObtainedMarks(String mObtainedMarks) {
		this.mObtainedMarks = mObtainedMarks;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTotalRating() {
		return mTotalRating;
	}

	public void setTotalRating(String mTotalRating) {
		this.mTotalRating = mTotalRating;
	}

	/**
	 * getMyRating and setMyRating read and write mRating, while the overall figure is kept apart
	 * in mTotalRating.
	 */
	public String getMyRating() {
		return mRating;
	}

	public void setMyRating(String mRating) {
		this.mRating = mRating;
	}

	public ArrayList<VNotesVo> getVNotesList() {
		return mVNotesList;
	}

	public void setVNotesList(ArrayList<VNotesVo> mVNotesList) {
		this.mVNotesList = mVNotesList;
	}

	public String getTimeTableId() {
		return mTimeTableId;
	}

	public void setTimeTableId(String mTimeTableId) {
		this.mTimeTableId = mTimeTableId;
	}

	/**
	 * Returns the wrapper directly, so the result is null until setIsTextSolution runs.
	 */
	public Boolean IsTextSolution() {
		return mIsTextSolution;
	}

	public void setIsTextSolution(Boolean mIsTextSolution) {
		this.mIsTextSolution = mIsTextSolution;
	}

	public Boolean getIsAvSolution() {
		return mIsAvSolution;
	}

	public void setIsAvSolution(Boolean mIsAvSolution) {
		this.mIsAvSolution = mIsAvSolution;
	}

	public String getmQuestionPaperCode() {
		return mQuestionPaperCode;
	}

	public void setmQuestionPaperCode(String mQuestionPaperCode) {
		this.mQuestionPaperCode = mQuestionPaperCode;
	}

	/**
	 * Reads the exposed isavchanged value, which is false when the payload lacked that key.
	 */
	public boolean IsAvChanged() {
		return mIsAvChanged;
	}

	public void setIsAvChanged(boolean mIsAvChanged) {
		this.mIsAvChanged = mIsAvChanged;
	}

	public Boolean IsQuestionUpdated() {
		return mIsQuestionUpdated;
	}

	public void setIsQuestionUpdated(Boolean mIsQuestionUpdated) {
		this.mIsQuestionUpdated = mIsQuestionUpdated;
	}

	public boolean IsRevisionAdded() {
		return mIsRevisionAdded;
	}

	public void setIsRevisionAdded(boolean mIsRevisionAdded) {
		this.mIsRevisionAdded = mIsRevisionAdded;
	}

	public int getVidDownloadStatus() {
		return mVidDownloadStatus;
	}

	public void setVidDownloadStatus(int mVidDownloadStatus) {
		this.mVidDownloadStatus = mVidDownloadStatus;
	}

	/**
	 * Returns the stored long unchanged: 0 if no position was ever set.
	 */
	public long getVideoPlayedResumePosition() {
		return mVideoPlayedResumeposition;
	}

	public void setVideoPlayedResumePosition(long mVideoPlayedResumeposition) {
		this.mVideoPlayedResumeposition = mVideoPlayedResumeposition;
	}

	public int getVideoPlayedResumeWindow() {
		return mVideoPlayedResumeWindow;
	}

	public void setVideoPlayedResumeWindow(int mVideoPlayedResumeWindow) {
		this.mVideoPlayedResumeWindow = mVideoPlayedResumeWindow;
	}
}
