/*
 * Records one user's access to a piece of product content: the user, centre and batch, the product
 * and content codes, the access date and duration, and an individual ID and a summary ID. All
 * values are Strings passed through accessors with no parsing or validation, and destory releases
 * nothing.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

public class UserActivityContentDetailVo implements IDestroyable {

    /**
     * Read and written through getUserActivityID and setUserActivityID, not through accessors
     * named after this field.
     */
    private String mUserActivityIndividualID;
    
    private String mUserCode;
    private String mCenterCode;
    private String mBatchCode;
    private String mProductCode;
    private String mProductContentCode;
    /**
     * The access date and duration are plain Strings; no format or unit is enforced here, so
     * writers and readers must use the same one.
     */
    private String mAccessDate;
    private String mAccessDuration;
    /**
     * Links this detail row to a summary record; the accessors keep the field's exact spelling,
     * getUSerActivitySummeryID and setUSerActivitySummeryID.
     */
    private String mUSerActivitySummeryID;

    public String getUserActivityID() {
        return mUserActivityIndividualID;
    }

    public void setUserActivityID(String mUserActivityIndividualID) {
        this.mUserActivityIndividualID = mUserActivityIndividualID;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }

    public String getCenterCode() {
        return mCenterCode;
    }

    public void setCenterCode(String mCenterCode) {
        this.mCenterCode = mCenterCode;
    }

    public String getBatchCode() {
        return mBatchCode;
    }

    public void setBatchCode(String mBatchCode) {
        this.mBatchCode = mBatchCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getProductContentCode() {
        return mProductContentCode;
    }

    public void setProductContentCode(String mProductContentCode) {
        this.mProductContentCode = mProductContentCode;
    }

    public String getAccessDate() {
        return mAccessDate;
    }

    public void setAccessDate(String mAccessDate) {
        this.mAccessDate = mAccessDate;
    }

    public String getAccessDuration() {
        return mAccessDuration;
    }

    public void setAccessDuration(String mAccessDuration) {
        this.mAccessDuration = mAccessDuration;
    }

    public String getUSerActivitySummeryID() {
        return mUSerActivitySummeryID;
    }

    public void setUSerActivitySummeryID(String mUSerActivitySummeryID) {
        this.mUSerActivitySummeryID = mUSerActivitySummeryID;
    }




    /**
     * The body is empty, so implementing IDestroyable here clears no field.
     */
    @Override
    public void destory() {

    }
}
