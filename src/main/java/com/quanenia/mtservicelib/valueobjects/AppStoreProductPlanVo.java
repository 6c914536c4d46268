/*
 * Carries one purchasable plan of a product together with cart, transaction, validation and
 * discount details, all held as strings. Each method either returns one field or overwrites it
 * with its argument, so a value is null until set and no field is derived from another. For
 * example, totalPrice is not computed from planPrice and qty, and each must be set separately.
 * Instances are Serializable, so they can be written out inside AppStoreProductVo's plan list when
 * that object is serialized.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default serialization id is computed from the class
 * shape; adding, removing or renaming any field changes it, and instances serialized earlier will
 * then fail to deserialize.
 */
public class AppStoreProductPlanVo implements Serializable {
    /**
     * Flags such as mIsSubscription, mIsDeleted, mIsActive and mIsValidate are strings rather than
     * booleans, so callers must compare their text; none of the accessors interprets them.
     */
    private String mProductCode,mProductName,mPlanId,mPlan_Name,mValidityEndDate,mPlanPrice,mProdAvailability,mProductDescription,mdeliver,mOffMsg,mContentMsg,mCartId,mIsSubscription,mTotalAvailMonth;
    /**
     * Quantities, prices and month counts are strings as well, and nothing here derives
     * mTotalPrice or mDiscountPrice, so any value wanted there must be parsed, computed by the
     * caller and set explicitly.
     */
    private String mMonthCount,mIsValidate,mErrMsg,mTransactionID,mCreateddate,mIsDeleted,mIsActive,mQty,mTokenID,mTotalPrice,mDiscountCode,mDiscountPrice;

    public String getTokenID() {
        return mTokenID;
    }

    public void setTokenID(String mTokenID) {
        this.mTokenID = mTokenID;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String mQty) {
        this.mQty = mQty;
    }

    public String getIsActive() {
        return mIsActive;
    }

    public void setIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }

    public String getIsDeleted() {
        return mIsDeleted;
    }

    public void setIsDeleted(String mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }

    public String getCreateddate() {
        return mCreateddate;
    }

    public void setCreateddate(String mCreateddate) {
        this.mCreateddate = mCreateddate;
    }

    public String getTransactionID() {
        return mTransactionID;
    }

    public void setTransactionID(String mTransactionID) {
        this.mTransactionID = mTransactionID;
    }

    public String getIsValidate() {
        return mIsValidate;
    }

    public void setIsValidate(String mIsValidate) {
        this.mIsValidate = mIsValidate;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public void setErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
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

    public String getPlanId() {
        return mPlanId;
    }

    public void setPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public String getPlan_Name() {
        return mPlan_Name;
    }

    public void setPlan_Name(String mPlan_Name) {
        this.mPlan_Name = mPlan_Name;
    }

    public String getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setValidityEndDate(String mValidityEndDate) {
        this.mValidityEndDate = mValidityEndDate;
    }

    public String getPlanPrice() {
        return mPlanPrice;
    }

    public void setPlanPrice(String mPlanPrice) {
        this.mPlanPrice = mPlanPrice;
    }

    public String getProdAvailability() {
        return mProdAvailability;
    }

    public void setProdAvailability(String mProdAvailability) {
        this.mProdAvailability = mProdAvailability;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public void setProductDescription(String mProductDescription) {
        this.mProductDescription = mProductDescription;
    }


    public String getContentMsg() {
        return mContentMsg;
    }

    public void setContentMsg(String mContentMsg) {
        this.mContentMsg = mContentMsg;
    }

    /**
     * getDeliver and setDeliver are the only access to mdeliver, whose lower-case spelling differs
     * from the accessor names.
     */
    public String getDeliver() {
        return mdeliver;
    }

    public void setDeliver(String mdeliver) {
        this.mdeliver = mdeliver;
    }

    public String getOffMsg() {
        return mOffMsg;
    }

    public void setOffMsg(String mOffMsg) {
        this.mOffMsg = mOffMsg;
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

    public String getCartId() {
        return mCartId;
    }

    public void setCartId(String mCartId) {
        this.mCartId = mCartId;
    }

    public String getMonthCount() {
        return mMonthCount;
    }

    public void setMonthCount(String mMonthCount) {
        this.mMonthCount = mMonthCount;
    }


    /**
     * Total and discount price are independent fields: setting mDiscountCode does not change
     * mDiscountPrice or mTotalPrice, so all three must be filled together to stay consistent.
     */
    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public String getDiscountCode() {
        return mDiscountCode;
    }

    public void setDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public String getDiscountPrice() {
        return mDiscountPrice;
    }

    public void setDiscountPrice(String mDiscountPrice) {
        this.mDiscountPrice = mDiscountPrice;
    }
}
