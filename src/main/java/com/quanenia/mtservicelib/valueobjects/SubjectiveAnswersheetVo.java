/*
 * Holds one answer sheet of a subjective test, with no Gson mapping, so every field is filled
 * through setters. It links to its correction summary through mSubjPaperCorrectionSummaryId and
 * mTestCode, the same fields SubjectiveTestSummaryVo carries, and a summary keeps a list of these
 * sheets. The image is held both as an in-memory Bitmap and as a path and file name, each set by
 * its own setter, and nothing here keeps them in step.
 */
package com.quanenia.mtservicelib.valueobjects;

import android.graphics.Bitmap;

public class SubjectiveAnswersheetVo 
{
	/**
	 * Null until setAnswersheetImage is called; the object keeps a reference to the caller's
	 * Bitmap, not a copy.
	 */
	private Bitmap mAnswersheetImage;
	private String mSubjPaperCorrectionSummaryId;
	/**
	 * Separate from mSubjAnswerSheetServerID; the two are set by different setters, so either can
	 * be null while the other is set.
	 */
	private String mAnswersheetId;
	private String mModifiedBy;
	/**
	 * Dates are kept as unparsed strings, so their format is whatever the caller set.
	 */
	private String mModifiedOn;
	private String mCorrectionDetails;
	private String mCreatedOn;
	private String mCreatedBy;
	/**
	 * Both int flags here and mIsSynced start at 0 and take any int passed in; no value is checked
	 * against 0 or 1.
	 */
	private int mIsDeleted;
	private String mTestTypeCode;
	private String mAnswersheetImagePath;
	private String mAnswersheetImageName;
	private String mSubjAnswerSheetServerID;
	private int mIsSynced;
	/**
	 * Order of this sheet as an int, 0 until set.
	 */
	private int mSheetSequenceNo;
	private int mSheetSequenceName;
	
	private String mTestCode;
	
	public Bitmap getAnswersheetImage() {
		return mAnswersheetImage;
	}
	public void setAnswersheetImage(Bitmap answersheetImage) {
		this.mAnswersheetImage = answersheetImage;
	}
	public String getCorrectionDetails() {
		return mCorrectionDetails;
	}
	public void setCorrectionDetails(String correctionDetails) {
		this.mCorrectionDetails = correctionDetails;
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
	public String getAnswersheetId() {
		return mAnswersheetId;
	}
	public void setAnswersheetId(String answersheetId)
	{
		this.mAnswersheetId = answersheetId;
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
	public int getSheetSequenceNo() {
		return mSheetSequenceNo;
	}
	public void setSheetSequenceNo(int sheetSequenceNo) {
		this.mSheetSequenceNo = sheetSequenceNo;
	}
	public String getSubjPaperCorrectionSummaryId() {
		return mSubjPaperCorrectionSummaryId;
	}
	public void setSubjPaperCorrectionSummaryId(String subjPaperCorrectionSummaryId) {
		this.mSubjPaperCorrectionSummaryId = subjPaperCorrectionSummaryId;
	}
	public String getTestTypeCode() {
		return mTestTypeCode;
	}
	public void setTestTypeCode(String testTypeCode) {
		this.mTestTypeCode = testTypeCode;
	}
	public String getAnswersheetImagePath() {
		return mAnswersheetImagePath;
	}
	public void setAnswersheetImagePath(String answersheetImagePath) {
		this.mAnswersheetImagePath = answersheetImagePath;
	}
	public String getAnswersheetImageName() {
		return mAnswersheetImageName;
	}
	public void setAnswersheetImageName(String answersheetImageName) {
		this.mAnswersheetImageName = answersheetImageName;
	}
	public int getIsSynced() {
		return mIsSynced;
	}
	public void setIsSynced(int mIsSynced) {
		this.mIsSynced = mIsSynced;
	}
	public String getTestCode() {
		return mTestCode;
	}
	
	public void setTestCode(String testCode) {
		this.mTestCode = testCode;
	}
	
	public String getSubjAnswerSheetServerID() {
		return mSubjAnswerSheetServerID;
	}
	public void setSubjAnswerSheetServerID(String subjAnswerSheetServerID) {
		this.mSubjAnswerSheetServerID = subjAnswerSheetServerID;
	}
	public int getSheetSequenceName() {
		return mSheetSequenceName;
	}
	public void setSheetSequenceName(int sheetSequenceName) {
		this.mSheetSequenceName = sheetSequenceName;
	}
}
