/*
 * Describes one store product through descriptive strings, validity dates, subscription data, a
 * map of additional info and the list of plans offered for it. Methods only read or replace single
 * fields, so no rule links one field to another. The plan list and the info map are returned and
 * stored by reference, so a caller who edits the returned list or map changes this product's
 * contents directly. The class, its plan elements, ArrayList and HashMap are all Serializable, so
 * a product can be written out together with its plans.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppStoreProductVo implements Serializable {
    /**
     * mProductId and mProductCode are separate fields with separate accessors; neither is filled
     * from the other.
     */
    private String mProductId;
    /**
     * mPlanPriceRange is a single string, not computed from the plan list; changing plan prices in
     * mProductPlanList leaves it unchanged until setPlanPriceRange is called.
     */
    private String mProductCode,mProductName,mProductDescription,mSubjectName,mAcademicYearCode,mProduct_Type,mPlanPriceRange;
    private String mProduct_Subtype,mSDcardsize,mDuration,mGraphics,mUserCode,mSubscriptionType,mValidityStartDate;
    /**
     * mAddInfo and mAddInfoList are kept apart: setting the string does not parse it into the map,
     * and setting the map does not update the string.
     */
    private String mValidityEndDate,mIsSubscription,mTotalAvailMonth,mAddInfo;
    private HashMap<String,String> mAddInfoList;
    /**
     * Null until setProductPlanList runs, so callers iterating getProductPlanList must handle
     * null; an empty list and an unset list are distinct states.
     */
    private ArrayList<AppStoreProductPlanVo> mProductPlanList;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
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

    public String getProductDescription() {
        return mProductDescription;
    }

    public void setProductDescription(String mProductDescription) {
        this.mProductDescription = mProductDescription;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }

    public String getAcademicYearCode() {
        return mAcademicYearCode;
    }

    public void setAcademicYearCode(String mAcademicYearCode) {
        this.mAcademicYearCode = mAcademicYearCode;
    }

    public String getProduct_Type() {
        return mProduct_Type;
    }

    public void setProduct_Type(String mProduct_Type) {
        this.mProduct_Type = mProduct_Type;
    }

    public String getProduct_Subtype() {
        return mProduct_Subtype;
    }

    public void setProduct_Subtype(String mProduct_Subtype) {
        this.mProduct_Subtype = mProduct_Subtype;
    }

    public String getSDcardsize() {
        return mSDcardsize;
    }

    public void setSDcardsize(String mSDcardsize) {
        this.mSDcardsize = mSDcardsize;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getGraphics() {
        return mGraphics;
    }

    public void setGraphics(String mGraphics) {
        this.mGraphics = mGraphics;
    }

    public ArrayList<AppStoreProductPlanVo> getProductPlanList() {
        return mProductPlanList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show up in this product.
     */
    public void setProductPlanList(ArrayList<AppStoreProductPlanVo> mProductPlanList) {
        this.mProductPlanList = mProductPlanList;
    }

    public String getPlanPriceRange() {
        return mPlanPriceRange;
    }

    public void setPlanPriceRange(String mPlanPriceRange) {
        this.mPlanPriceRange = mPlanPriceRange;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }

    public String getSubscriptionType() {
        return mSubscriptionType;
    }

    public void setSubscriptionType(String mSubscriptionType) {
        this.mSubscriptionType = mSubscriptionType;
    }

    public String getValidityStartDate() {
        return mValidityStartDate;
    }

    public void setValidityStartDate(String mValidityStartDate) {
        this.mValidityStartDate = mValidityStartDate;
    }

    public String getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setValidityEndDate(String mValidityEndDate) {
        this.mValidityEndDate = mValidityEndDate;
    }

    public String getIsSubscription() {
        return mIsSubscription;
    }

    public void setIsSubscription(String mIsSubscription) {
        this.mIsSubscription = mIsSubscription;
    }

    public String getTotalAvailMonth() {
        return mTotalAvailMonth;
    }

    public void setTotalAvailMonth(String mTotalAvailMonth) {
        this.mTotalAvailMonth = mTotalAvailMonth;
    }

    public HashMap<String, String> getAddInfoList() {
        return mAddInfoList;
    }

    public void setAddInfoList(HashMap<String, String> mAddInfoList) {
        this.mAddInfoList = mAddInfoList;
    }

    public String getAddInfo() {
        return mAddInfo;
    }

    public void setAddInfo(String mAddInfo) {
        this.mAddInfo = mAddInfo;
    }
}
