/*
 * Carries a user's batch record: batch code and name, classroom product code, centre code and
 * name, product and user codes, and an operation mode typed by
 * MTConstants.RoboDatabaseOperationMode. Every field is set and read through plain accessors with
 * no checks.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import lorritra.lorritra.MTConstants;

public class USerBatchVo implements IDestroyable {

    private String mUserBatchCode;
    private String mUserBatchName;
    private String mClassRoomProductCode;
    private String mCenterCode;
    private String mCenterName;
    private String mProductCode;
    private String mUserCode;
    /**
     * Null until setMode is called; nothing in this class gives it a default.
     */
    private MTConstants.RoboDatabaseOperationMode mMode;

    public String getUserBatchCode() {
        return mUserBatchCode;
    }

    public void setUserBatchCode(String mUserBatchCode) {
        this.mUserBatchCode = mUserBatchCode;
    }

    public String getUserBatchName() {
        return mUserBatchName;
    }

    public void setUserBatchName(String mUserBatchName) {
        this.mUserBatchName = mUserBatchName;
    }

    public String getClassRoomProductCode() {
        return mClassRoomProductCode;
    }

    public void setClassRoomProductCode(String mClassRoomProductCode) {
        this.mClassRoomProductCode = mClassRoomProductCode;
    }

    public String getCenterCode() {
        return mCenterCode;
    }

    public void setCenterCode(String mCenterCode) {
        this.mCenterCode = mCenterCode;
    }

    public String getCenterName() {
        return mCenterName;
    }

    public void setCenterName(String mCenterName) {
        this.mCenterName = mCenterName;
    }

    /**
     * The body is empty, so calling this leaves all fields in place.
     */
    @Override
    public void destory() {

    }

    public MTConstants.RoboDatabaseOperationMode getMode() {
        return mMode;
    }

    public void setMode(MTConstants.RoboDatabaseOperationMode mMode) {
        this.mMode = mMode;
    }

    /**
     * The product and user code accessors keep the m prefix (getmProductCode, setmUserCode), so
     * callers must use these exact names rather than getProductCode or getUserCode.
     */
    public String getmProductCode() {
        return mProductCode;
    }

    public void setmProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getmUserCode() {
        return mUserCode;
    }

    public void setmUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }
}
