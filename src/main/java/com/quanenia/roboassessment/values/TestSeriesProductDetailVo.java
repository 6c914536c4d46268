/*
 * Serializable value object for one test-series product: names, codes, description, price, webinar
 * link and course code, all held as Strings, plus a purchased flag. Each field has a plain getter
 * and setter with no validation or conversion. Being Serializable, an instance can be put into an
 * Intent extra or a Bundle, as long as its field values can be serialized.
 */
package com.quanenia.roboassessment.values;

import java.io.Serializable;

public class TestSeriesProductDetailVo implements Serializable {
    private  String mTestSeriesname;
    private  String mStreamCode;
    private  String mProductCode;
    private  String mProductDescription;
    private  String mProductName;
    private  String mAcademicYearCode;
    private  String mSubjectName;
    private  String mPlanPrice;
    /**
     * A primitive, so it is false until setIsPurchased is called; every String field starts as
     * null.
     */
    private boolean mIsPurchased;
    private  String mWebinarLink;
    private String mCourseCode;

    public String getTestSeriesname() {
        return mTestSeriesname;
    }

    public void setTestSeriesname(String mTestSeriesname) {
        this.mTestSeriesname = mTestSeriesname;
    }

    public String getStreamCode() {
        return mStreamCode;
    }

    public void setStreamCode(String mStreamCode) {
        this.mStreamCode = mStreamCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public void setProductDescription(String mProductDescription) {
        this.mProductDescription = mProductDescription;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getAcademicYearCode() {
        return mAcademicYearCode;
    }

    public void setAcademicYearCode(String mAcademicYearCode) {
        this.mAcademicYearCode = mAcademicYearCode;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }

    /**
     * The price stays a String; nothing here parses or checks it, so callers must handle its
     * format.
     */
    public String getPlanPrice() {
        return mPlanPrice;
    }

    public void setPlanPrice(String mPlanPrice) {
        this.mPlanPrice = mPlanPrice;
    }

    /**
     * Named getIsPurchased rather than isPurchased, so callers and any name-based mapping must use
     * this exact name.
     */
    public boolean getIsPurchased() {
        return mIsPurchased;
    }

    public void setIsPurchased(boolean mIsPurchased) {
        this.mIsPurchased = mIsPurchased;
    }

    public String getWebinarLink() {
        return mWebinarLink;
    }

    public void setWebinarLink(String mWebinarLink) {
        this.mWebinarLink = mWebinarLink;
    }

    /**
     * Unlike the other accessors these keep the m prefix, so callers use getmCourseCode and
     * setmCourseCode.
     */
    public String getmCourseCode() {
        return mCourseCode;
    }

    public void setmCourseCode(String mCourseCode) {
        this.mCourseCode = mCourseCode;
    }
}
