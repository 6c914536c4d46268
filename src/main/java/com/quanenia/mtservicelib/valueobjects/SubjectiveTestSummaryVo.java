/*
 * Holds one subjective test's correction summary: the student and corrector codes, the dates, the
 * marks and the list of its answer-sheet records. No field is mapped for Gson, so every value
 * comes in through a setter and is returned as stored. SubjectiveTestDeleteSummaryVo extends it
 * with selection state, and each SubjectiveAnswersheetVo in the list carries its own
 * mSubjPaperCorrectionSummaryId and mTestCode, which nothing here compares with this summary's
 * own.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class SubjectiveTestSummaryVo 
{
	/**
	 * Same key as SubjectiveAnswersheetVo.mSubjPaperCorrectionSummaryId, which is what ties sheets
	 * to this summary.
	 */
	private String mSubjPaperCorrectionSummaryId;
	private String mProductCode;
	private String mProductContentCode;
	private String mTestCode;
	private String mCorrectBy;
	private String mModifiedBy;
	private String mModifiedOn;
	private String mStudentUserCode;
	/**
	 * Submission, correction, creation and modification dates are all unparsed strings, so their
	 * format is set by whoever fills them.
	 */
	private String mSubmissionDate;
	/**
	 * Correction status is a free string; no set of allowed values is enforced here.
	 */
	private String mCorrectionStatus;
	private String mBatchCode;
	private String mCenterCode;
	private String mCreatedOn;
	private String mCreatedBy;
	private String mCorrectionDate;
	private String mTestTypeCode;
	/**
	 * Both mark totals are kept as strings; a score such as "42.5" is held as given and never
	 * checked against the paper total.
	 */
	private String mTotalPaperMark;
	private String mTotalMarksScored;
	/**
	 * Null until setAnswersheetList is called; the setter keeps the caller's list, so sheets added
	 * to it later appear in getAnswersheetList.
	 */
	private ArrayList<SubjectiveAnswersheetVo> mAnswersheetList;
	/**
	 * Sync and delete flags are plain ints starting at 0, with no check on the value set.
	 */
	private int mIsSynced;
	private int mIsDeleted;
	/**
	 * This summary-level answersheet id is separate from the ids inside mAnswersheetList; nothing
	 * here ties it to any of them.
	 */
	private String mAnswersheetId;
	private String mProductContantName;
	
	public String getBatchCode() {
		return mBatchCode;
	}
	public void setBatchCode(String batchCode) {
		this.mBatchCode = batchCode;
	}
	public String getCenterCode() {
		return mCenterCode;
	}
	public void setCenterCode(String centerCode) {
		this.mCenterCode = centerCode;
	}
	public String getCorrectBy() {
		return mCorrectBy;
	}
	public void setCorrectBy(String correctBy) {
		this.mCorrectBy = correctBy;
	}
	public String getCorrectionDate() {
		return mCorrectionDate;
	}
	public void setCorrectionDate(String correctionDate) {
		this.mCorrectionDate = correctionDate;
	}
	public String getCorrectionStatus() {
		return mCorrectionStatus;
	}
	public void setCorrectionStatus(String correctionStatus) {
		this.mCorrectionStatus = correctionStatus;
	}
	public String getCreatedBy() {
		return mCreatedBy;
	}
	public void setCreatedBy(String createdBy) {
		this.mCreatedBy = createdBy;
	}
	public String getCreatedOn() {
		return mCreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		this.mCreatedOn = createdOn;
	}
	public int getIsDeleted() {
		return mIsDeleted;
	}
	public void setIsDeleted(int isDeleted) {
		this.mIsDeleted = isDeleted;
	}
	public String getModifiedBy() {
		return mModifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.mModifiedBy = modifiedBy;
	}
	public String getModifiedOn() {
		return mModifiedOn;
	}
	public void setModifiedOn(String modifiedOn) {
		this.mModifiedOn = modifiedOn;
	}
	
	public String getProductCode() {
		return mProductCode;
	}
	public void setProductCode(String productCode) {
		this.mProductCode = productCode;
	}
	public String getProductContentCode() {
		return mProductContentCode;
	}
	public void setProductContentCode(String productContentCode) {
		this.mProductContentCode = productContentCode;
	}
	public String getStudentUserCode() {
		return mStudentUserCode;
	}
	public void setStudentUserCode(String studentUserCode) {
		this.mStudentUserCode = studentUserCode;
	}
	public String getSubjPaperCorrectionSummaryId() {
		return mSubjPaperCorrectionSummaryId;
	}
	public void setSubjPaperCorrectionSummaryId(String subjPaperCorrectionSummaryId) {
		this.mSubjPaperCorrectionSummaryId = subjPaperCorrectionSummaryId;
	}
	public String getSubmissionDate() {
		return mSubmissionDate;
	}
	public void setSubmissionDate(String submissionDate) {
		this.mSubmissionDate = submissionDate;
	}
	public String getTestCode() {
		return mTestCode;
	}
	public void setTestCode(String testCode) {
		this.mTestCode = testCode;
	}
	public String getTestTypeCode() {
		return mTestTypeCode;
	}
	public void setTestTypeCode(String testTypeCode) {
		this.mTestTypeCode = testTypeCode;
	}
	
	public String getTotalMarksScored() {
		return mTotalMarksScored;
	}
	
	public void setTotalMarksScored(String totalMarksScored) {
		this.mTotalMarksScored = totalMarksScored;
	}
	public String getTotalPaperMark() {
		return mTotalPaperMark;
	}
	public void setTotalPaperMark(String totalPaperMark) {
		this.mTotalPaperMark = totalPaperMark;
	}
	public ArrayList<SubjectiveAnswersheetVo> getAnswersheetList() {
		return mAnswersheetList;
	}
	public void setAnswersheetList(
			ArrayList<SubjectiveAnswersheetVo> answersheetList) {
		mAnswersheetList = answersheetList;
	}
	
	public int getIsSynced() {
		return mIsSynced;
	}
	public void setIsSynced(int mIsSynced) {
		this.mIsSynced = mIsSynced;
	}
	
	public String getAnswersheetId() {
		return mAnswersheetId;
	}
	public void setAnswersheetId(String answersheetId) {
		mAnswersheetId = answersheetId;
	}
	public String getProductContantName() {
		return mProductContantName;
	}
	public void setProductContantName(String productContantName) {
		this.mProductContantName = productContantName;
	}
	
	
}
