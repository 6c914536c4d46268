/*
 * Holds one subject: Gson fills the seven annotated fields from the keys SubjectCode, SubjectName,
 * SubjectDisplayName, SubjectId, SubjectSequenceNo, SubjectIcon and SubjectIconColor. The new
 * flag, the coverage percentage and the chapter list have no key and are filled only by their
 * setters. Being Serializable, the whole object can also be passed through Java serialization.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ISubject;

import java.io.Serializable;
import java.util.ArrayList;

//valueobject class for subject type only
public class SubjectVo implements IDestroyable,ISubject,Serializable {

  @SerializedName("SubjectCode")
  @Expose
  private String mSubjectCode;

  @SerializedName("SubjectName")
  @Expose
  private String mSubjectName ;

  /**
   * Held as a string, not a boolean, and null until setIsNew is called.
   */
  private String mIsNew;

  @SerializedName("SubjectDisplayName")
  @Expose
  private String mSubjectDisplayName ;

  /**
   * Starts at 0.0 and changes only through setPercentageCovered; nothing here limits its range.
   */
  private float mPercentage  ;

  /**
   * Null until setChapterVo is called; the stored list is the caller's own, so edits to it show
   * through getChapterVo.
   */
  private ArrayList<ChapterVo> mChapterVo ;

  @SerializedName("SubjectId")
  @Expose
  private String mSubjectID;

  /**
   * Kept as the JSON string, so it compares as text rather than as a number.
   */
  @SerializedName("SubjectSequenceNo")
  @Expose
  private String mSubjectSeqNumber;

  @SerializedName("SubjectIcon")
  @Expose
  private String mSubjectIconText;

  @SerializedName("SubjectIconColor")
  @Expose
  private String mSubjectTextColor;


  public SubjectVo() {
  }

  /**
   * Returns false whatever the fields hold, so no subject of this class counts as deleted.
   */
  @Override
  public boolean isDeleted() {
    return false;
  }

  public String getSubjectCode() {
    return mSubjectCode;
  }

  public void setSubjectCode(String mSubjectCode) {
    this.mSubjectCode = mSubjectCode;
  }

  public String getSubjectName() {
    return mSubjectName;
  }

  public void setSubjectName(String mSubjectName) {
    this.mSubjectName = mSubjectName;
  }

  public String getSubjectDisplayName() {
    return mSubjectDisplayName;
  }

  public float getPercentageCovered() {
    return mPercentage;
  }

  public void setPercentageCovered(float percentage) {
    mPercentage = percentage;
  }

  public void setSubjectDisplayName(String mSubjectDisplayName) {
    this.mSubjectDisplayName = mSubjectDisplayName;
  }

  public ArrayList<ChapterVo> getChapterVo() {
    return mChapterVo;
  }

  public void setChapterVo(ArrayList<ChapterVo> mChapterVo) {
    this.mChapterVo = mChapterVo;
  }

  public String getSubjectID() {
    return mSubjectID;
  }

  public void setSubjectID(String subjectID) {
    this.mSubjectID = subjectID;
  }

  public String getSubjectSeqNumber() {
    return mSubjectSeqNumber;
  }

  public void setSubjectSeqNumber(String subjectSeqNumber) {
    this.mSubjectSeqNumber = subjectSeqNumber;
  }

  public String getmSubjectIconText() {
    return mSubjectIconText;
  }

  public void setmSubjectIconText(String mSubjectIconText) {
    this.mSubjectIconText = mSubjectIconText;
  }

  public String getSubjectTextColor() {
    return mSubjectTextColor;
  }

  public void setSubjecTextColor(String mSubjectTextColor) {
    this.mSubjectTextColor = mSubjectTextColor;
  }

  @Override
  public void destory() {

  }

  public String getIsNew() {
    return mIsNew;
  }

  public void setIsNew(String isNew) {
    mIsNew = isNew;
  }
}
