/*
 * A mutable value object that holds one user's account, enrollment, fee, contact, address, device,
 * server and sync details, almost all as strings, plus a list of product entries and a UAT flag.
 * Each field has a plain getter and setter that store and return the value exactly as passed, with
 * no parsing, validation or copying. The getters marked @Override fulfil IUser, so code that only
 * sees that interface can read the same data. Every field except mIsUAT starts as null, and it
 * stays null until its setter is called.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IUser;

import java.util.ArrayList;

//Class for User Object

public class UserVo implements IDestroyable, IUser {

    /**
     * Customer and user identity codes, both null until their setters run.
     */
    private String mCustomerCode;
    private String mUserCode;
    /**
     * Three separate center values are kept: current, joining (below) and mCenterCode. Setting one
     * never changes the others.
     */
    private String mCurrentCenter;
    private String mDateOfAdmission;
    /**
     * Fee amounts are stored as text. No arithmetic is done here, and nothing checks that total
     * equals made plus pending, so callers must parse these values and reconcile them themselves.
     */
    private String mTotalFees;
    private String mPaymentMade;
    private String mPaymentPending;
    private String mJoiningCenter;
    /**
     * First, middle and last name parts are stored separately. No combined full name is built
     * here.
     */
    private String mFName;
    private String mMName;
    private String mLName;
    private String mEmailId;
    private String mContactNo1;
    private String mContactNo2;
    private String mLocation;
    private String mPincode;
    /**
     * City, state and country each keep a code and a name that are set on their own, so nothing
     * keeps a code and its name in step.
     */
    private String mCityCode;
    private String mCityName;
    private String mStateCode;
    private String mStateName;
    private String mCountryCode;
    private String mCountryName;
    private String mSBEntryCode;
    private String mStudentCode;
    /**
     * Login credentials are stored exactly as passed to the setters.
     */
    private String mLoginId;
    private String mPassword;
    /**
     * Descriptors of the device the user is on, each a free-form string.
     */
    private String mDeviceOS;
    private String mDeviceMacId;
    private String mDeviceName;
    private String mDeviceModel;
    private String mDevicePlatform;
    private String mDeviceSerialNo;
    private String mDeviceVersion;
    private String mDeviceWifiMac;
    private String mAppVersion;
    private String mAcademicYear;
    /**
     * The port is held as a string, so any numeric use needs a parse by the caller.
     */
    private String mDistributedDomainName;
    private String mDistributedPortNo;
    private String mCloudDomainName;
    /**
     * The last sync date-time is kept as text. Its format is neither checked nor converted here.
     */
    private String mLastSyncDT;
    private String mPromoCode;
    private String mSchoolName;
    private String mProfilePicUrl;
    private String mStrOTP;
    private String mCenterCode;
    /**
     * Null until setUserProductDetails is called. The field then holds whatever list reference was
     * passed in.
     */
    private ArrayList<UserProductVo> mUserProductDetails;
    private String mAddress;
    /**
     * This is the only field with a non-null default. A new object reports true from isUAT until
     * setIsUAT(false) is called.
     */
    private boolean mIsUAT = true;

    //region Getters Setters
    @Override
    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setCustomerCode(String pCustomerCode) {
        this.mCustomerCode = pCustomerCode;
    }

    @Override
    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String pUserCode) {
        this.mUserCode = pUserCode;
    }

    @Override
    public String getCurrentCenter() {
        return mCurrentCenter;
    }

    public void setCurrentCenter(String pCurrentCenter) {
        this.mCurrentCenter = pCurrentCenter;
    }

    @Override
    public String getDateOfAdmission() {
        return mDateOfAdmission;
    }

    public void setDateOfAdmission(String pDateOfAdmission) {
        this.mDateOfAdmission = pDateOfAdmission;
    }

    @Override
    public String getTotalFees() {
        return mTotalFees;
    }

    public void setTotalFees(String pTotalFees) {
        this.mTotalFees = pTotalFees;
    }

    @Override
    public String getPaymentMade() {
        return mPaymentMade;
    }

    public void setPaymentMade(String pPaymentMade) {
        this.mPaymentMade = pPaymentMade;
    }

    @Override
    public String getPaymentPending() {
        return mPaymentPending;
    }

    public void setPaymentPending(String pPaymentPending) {
        this.mPaymentPending = pPaymentPending;
    }

    @Override
    public String getJoiningCenter() {
        return mJoiningCenter;
    }

    public void setJoiningCenter(String pJoiningCenter) {
        this.mJoiningCenter = pJoiningCenter;
    }

    @Override
    public String getFName() {
        return mFName;
    }

    public void setFName(String pFName) {
        this.mFName = pFName;
    }

    @Override
    public String getMName() {
        return mMName;
    }

    public void setMName(String pMName) {
        this.mMName = pMName;
    }

    @Override
    public String getLName() {
        return mLName;
    }

    public void setLName(String pLName) {
        this.mLName = pLName;
    }

    @Override
    public String getEmailId() {
        return mEmailId;
    }

    public void setEmailId(String pEmailId) {
        this.mEmailId = pEmailId;
    }

    @Override
    public String getContactNo1() {
        return mContactNo1;
    }

    public void setContactNo1(String pContactNo1) {
        this.mContactNo1 = pContactNo1;
    }

    @Override
    public String getContactNo2() {
        return mContactNo2;
    }

    public void setContactNo2(String pContactNo2) {
        this.mContactNo2 = pContactNo2;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String pLocation) {
        this.mLocation = pLocation;
    }

    @Override
    public String getPincode() {
        return mPincode;
    }

    /**
     * Despite the m in its name, this is the setter that pairs with getPincode. Any caller or
     * mapper that looks for a setPincode method will not find one.
     */
    public void setmPincode(String pPincode) {
        this.mPincode = pPincode;
    }

    @Override
    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String pCityCode) {
        this.mCityCode = pCityCode;
    }

    @Override
    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String pCityName) {
        this.mCityName = pCityName;
    }

    @Override
    public String getStateCode() {
        return mStateCode;
    }

    public void setStateCode(String pStateCode) {
        this.mStateCode = pStateCode;
    }

    @Override
    public String getStateName() {
        return mStateName;
    }

    public void setStateName(String pStateName) {
        this.mStateName = pStateName;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String pCountryCode) {
        this.mCountryCode = pCountryCode;
    }

    @Override
    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String pCountryName) {
        this.mCountryName = pCountryName;
    }

    @Override
    public String getSBEntryCode() {
        return mSBEntryCode;
    }

    public void setSBEntryCode(String pSBEntryCode) {
        this.mSBEntryCode = pSBEntryCode;
    }

    @Override
    public String getStudentCode() {
        return mStudentCode;
    }

    public void setStudentCode(String pStudentCode) {
        this.mStudentCode = pStudentCode;
    }

    @Override
    public String getLoginId() {
        return mLoginId;
    }

    public void setLoginId(String pLoginId) {
        this.mLoginId = pLoginId;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String pPassword) {
        this.mPassword = pPassword;
    }

    @Override
    public String getDeviceOS() {
        return mDeviceOS;
    }

    public void setDeviceOS(String pDeviceOS) {
        this.mDeviceOS = pDeviceOS;
    }

    @Override
    public String getDeviceMacId() {
        return mDeviceMacId;
    }

    public void setDeviceMacId(String pDeviceMacId) {
        this.mDeviceMacId = pDeviceMacId;
    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String pDeviceName) {
        this.mDeviceName = pDeviceName;
    }

    @Override
    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String pDeviceModel) {
        this.mDeviceModel = pDeviceModel;
    }

    @Override
    public String getDevicePlatform() {
        return mDevicePlatform;
    }

    public void setDevicePlatform(String pDevicePlatform) {
        this.mDevicePlatform = pDevicePlatform;
    }

    @Override
    public String getDeviceSerialNo() {
        return mDeviceSerialNo;
    }

    public void setDeviceSerialNo(String pDeviceSerialNo) {
        this.mDeviceSerialNo = pDeviceSerialNo;
    }

    @Override
    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public void setDeviceVersion(String pDeviceVersion) {
        this.mDeviceVersion = pDeviceVersion;
    }

    @Override
    public String getDeviceWifiMac() {
        return mDeviceWifiMac;
    }

    public void setDeviceWifiMac(String pDeviceWifiMac) {
        this.mDeviceWifiMac = pDeviceWifiMac;
    }

    @Override
    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String pAppVersion) {
        this.mAppVersion = pAppVersion;
    }

    @Override
    public String getAcademicYear() {
        return mAcademicYear;
    }

    public void setAcademicYear(String pAcademicYear) {
        this.mAcademicYear = pAcademicYear;
    }

    @Override
    public String getDistributedDomainName() {
        return mDistributedDomainName;
    }

    /**
     * The parameter has a different name from the field, so the assignment reaches the field
     * either way.
     */
    public void setDistributedDomainName(String mDstrDomainName) {
        this.mDistributedDomainName = mDstrDomainName;
    }

    @Override
    public String getDistributedPortNo() {
        return mDistributedPortNo;
    }

    public void setDistributedPortNo(String pDistributedPortNo) {
        this.mDistributedPortNo = pDistributedPortNo;
    }

    @Override
    public String getCloudDomainName() {
        return mCloudDomainName;
    }

    /**
     * The parameter has the same name as the field. The this. qualifier is what makes the
     * assignment reach the field; without it, the parameter would be assigned to itself and the
     * field would stay null.
     */
    public void setCloudDomainName(String mCloudDomainName) {
        this.mCloudDomainName = mCloudDomainName;
    }

    @Override
    public String getLastSyncDT() {
        return mLastSyncDT;
    }

    public void setLastSyncDT(String pLastSyncDT) {
        this.mLastSyncDT = pLastSyncDT;
    }

    @Override
    public String getPromoCode() {
        return mPromoCode;
    }

    public void setPromoCode(String pPromoCode) {
        this.mPromoCode = pPromoCode;
    }

    @Override
    public String getSchoolName() {
        return mSchoolName;
    }

    @Override
    public String getProfilePicUrl() {
        return mProfilePicUrl;
    }

    public void setProfilePicUrl(String pProfilePicUrl) {
        this.mProfilePicUrl = pProfilePicUrl;
    }

    /**
     * This setter pairs with getSchoolName, even though it sits after the profile-picture
     * accessors.
     */
    public void setSchoolName(String pSchoolName) {
        this.mSchoolName = pSchoolName;
    }

    public String getmCenterCode() {
        return mCenterCode;
    }

    public void setmCenterCode(String pCenterCode) {
        this.mCenterCode = pCenterCode;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * what this object holds. Returns null if the setter was never called.
     */
    public ArrayList<UserProductVo> getUserProductDetails() {
        return mUserProductDetails;
    }

    public void setUserProductDetails(ArrayList<UserProductVo> pUserProductDetails) {
        this.mUserProductDetails = pUserProductDetails;
    }

    /**
     * Pairs with setmStrOTP. The value is returned exactly as it was set.
     */
    public String getmStrOTP() {
        return mStrOTP;
    }

    public void setmStrOTP(String pStrOTP) {
        this.mStrOTP = pStrOTP;
    }

    /**
     * The address is a field of its own, separate from mLocation, mPincode and the city, state and
     * country fields.
     */
    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String pAddress) {
        mAddress = pAddress;
    }

    /**
     * Returns true by default, because mIsUAT is initialised to true.
     */
    public boolean isUAT() {
        return mIsUAT;
    }

    public void setIsUAT(boolean pIsUAT) {
        mIsUAT = pIsUAT;
    }

    @Override
    public void destory() {

    }


    //endregion Getters Setters
}
