/*
 * Holds the profile of one child user, linked to a parent through mParentUserCode. It covers
 * identity and names, contact and address data with codes beside names, device details, enrollment
 * data, a profile picture reference and product and payment lists. Every field is a String with a
 * getter and a setter that store and return the value unchanged, with no parsing, checks or
 * defaults, so any field not set reads back as null.
 */
package com.quanenia.mtservicelib.valueobjects;

public class UserChildVo {
	/**
	 * Key of this child record, passed through unchanged by getUserCode and setUserCode. No code
	 * here checks it against mParentUserCode.
	 */
	private String mUserCode;
    private String mUserName;
    /**
     * User code of the parent this child belongs to, kept as text with no link to any parent
     * object.
     */
    private String mParentUserCode;
    private String mCenter;
    /**
     * Admission date held as text. The class does not parse it, so its format is whatever the
     * caller stores.
     */
    private String mAdmissionDate;
    private String mFName;
    private String mLName;
    private String mEmailId;
    /**
     * The two contact numbers are separate strings, and the class sets no order or priority
     * between them.
     */
    private String mContactNo1;
    private String mContactNo2;
    private String mLocation;
    private String mAddress;
    /**
     * Pincode is a String, so leading zeros survive that an int would drop; for example, 012345
     * keeps its first digit.
     */
    private String mPincode;
    /**
     * City, state and country each keep a code and a name in separate fields. The setters never
     * derive one from the other, so callers must set both to keep them matching.
     */
    private String mCityCode;
    private String mCityName;
    private String mStateCode;
    private String mStateName;
    private String mCountryCode;
    private String mCountryName;
    /**
     * The eight device fields from here to mDeviceWifiMac are independent strings. Setting one
     * never touches another, and this class does not read any of them from the running device.
     */
    private String mDeviceOS;
    private String mDeviceMacId;
    private String mDeviceName;
    private String mDeviceModel;
    private String mDevicePlatform;
    private String mDeviceSerialNo;
    private String mDeviceVersion;
    private String mDeviceWifiMac;

    
    /**
     * The enrollment fields from mSBEntryCode to mBatch are plain strings set one by one, and the
     * class keeps no rule tying them together.
     */
    private String mSBEntryCode;
    private String mAcademicYear;
    private String mCompany;
    private String mDivision;
    private String mApplicationFormNo;
    private String mStudentStatus;
    private String mSPID;
    private String mBatch;
    /**
     * Profile picture reference stored as a String. The class itself neither loads nor checks it.
     */
    private String mProfilePic;
    
    /**
     * The product and payment lists are each held as a single String rather than a collection, so
     * callers parse and build any structure inside them.
     */
    private String mProductList;
    private String mPaymentList;
    
    

	/**
	 * The accessors follow field order only in part: the SBEntryCode pair sits between the country
	 * and device pairs, though every pair behaves the same way.
	 */
	public String getUserCode() {
		return mUserCode;
	}
	public void setUserCode(String mUserCode) {
		this.mUserCode = mUserCode;
	}
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getParentUserCode() {
		return mParentUserCode;
	}
	public void setParentUserCode(String mParentUserCode) {
		this.mParentUserCode = mParentUserCode;
	}
	public String getCenter() {
		return mCenter;
	}
	public void setCenter(String mCenter) {
		this.mCenter = mCenter;
	}
	public String getAdmissionDate() {
		return mAdmissionDate;
	}
	public void setAdmissionDate(String mAdmissionDate) {
		this.mAdmissionDate = mAdmissionDate;
	}
	public String getFName() {
		return mFName;
	}
	public void setFName(String mFName) {
		this.mFName = mFName;
	}
	public String getLName() {
		return mLName;
	}
	public void setLName(String mLName) {
		this.mLName = mLName;
	}
	public String getEmailId() {
		return mEmailId;
	}
	public void setEmailId(String mEmailId) {
		this.mEmailId = mEmailId;
	}
	public String getContactNo1() {
		return mContactNo1;
	}
	public void setContactNo1(String mContactNo1) {
		this.mContactNo1 = mContactNo1;
	}
	public String getContactNo2() {
		return mContactNo2;
	}
	public void setContactNo2(String mContactNo2) {
		this.mContactNo2 = mContactNo2;
	}
	public String getLocation() {
		return mLocation;
	}
	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}
	public String getAddress() {
		return mAddress;
	}
	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getPincode() {
		return mPincode;
	}
	public void setPincode(String mPincode) {
		this.mPincode = mPincode;
	}
	public String getCityCode() {
		return mCityCode;
	}
	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}
	public String getCityName() {
		return mCityName;
	}
	public void setCityName(String mCityName) {
		this.mCityName = mCityName;
	}
	public String getStateCode() {
		return mStateCode;
	}
	public void setStateCode(String mStateCode) {
		this.mStateCode = mStateCode;
	}
	public String getStateName() {
		return mStateName;
	}
	public void setStateName(String mStateName) {
		this.mStateName = mStateName;
	}
	public String getCountryCode() {
		return mCountryCode;
	}
	public void setCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}
	public String getCountryName() {
		return mCountryName;
	}
	public void setCountryName(String mCountryName) {
		this.mCountryName = mCountryName;
	}
	public String getSBEntryCode() {
		return mSBEntryCode;
	}
	public void setSBEntryCode(String mSBEntryCode) {
		this.mSBEntryCode = mSBEntryCode;
	}
	public String getDeviceOS() {
		return mDeviceOS;
	}
	public void setDeviceOS(String mDeviceOS) {
		this.mDeviceOS = mDeviceOS;
	}
	public String getDeviceMacId() {
		return mDeviceMacId;
	}
	public void setDeviceMacId(String mDeviceMacId) {
		this.mDeviceMacId = mDeviceMacId;
	}
	public String getDeviceName() {
		return mDeviceName;
	}
	public void setDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}
	public String getDeviceModel() {
		return mDeviceModel;
	}
	public void setDeviceModel(String mDeviceModel) {
		this.mDeviceModel = mDeviceModel;
	}
	public String getDevicePlatform() {
		return mDevicePlatform;
	}
	public void setDevicePlatform(String mDevicePlatform) {
		this.mDevicePlatform = mDevicePlatform;
	}
	public String getDeviceSerialNo() {
		return mDeviceSerialNo;
	}
	public void setDeviceSerialNo(String mDeviceSerialNo) {
		this.mDeviceSerialNo = mDeviceSerialNo;
	}
	public String getDeviceVersion() {
		return mDeviceVersion;
	}
	public void setDeviceVersion(String mDeviceVersion) {
		this.mDeviceVersion = mDeviceVersion;
	}
	public String getDeviceWifiMac() {
		return mDeviceWifiMac;
	}
	public void setDeviceWifiMac(String mDeviceWifiMac) {
		this.mDeviceWifiMac = mDeviceWifiMac;
	}
	public String getAcademicYear() {
		return mAcademicYear;
	}
	public void setAcademicYear(String mAcademicYear) {
		this.mAcademicYear = mAcademicYear;
	}
	public String getCompany() {
		return mCompany;
	}
	public void setCompany(String mCompany) {
		this.mCompany = mCompany;
	}
	public String getDivision() {
		return mDivision;
	}
	public void setDivision(String mDivision) {
		this.mDivision = mDivision;
	}
	public String getApplicationFormNo() {
		return mApplicationFormNo;
	}
	public void setApplicationFormNo(String mApplicationFormNo) {
		this.mApplicationFormNo = mApplicationFormNo;
	}
	public String getStudentStatus() {
		return mStudentStatus;
	}
	public void setStudentStatus(String mStudentStatus) {
		this.mStudentStatus = mStudentStatus;
	}
	public String getSPID() {
		return mSPID;
	}
	public void setSPID(String mSPID) {
		this.mSPID = mSPID;
	}
	public String getBatch() {
		return mBatch;
	}
	public void setBatch(String mBatch) {
		this.mBatch = mBatch;
	}
	public String getProfilePic() {
		return mProfilePic;
	}
	public void setProfilePic(String mProfilePic) {
		this.mProfilePic = mProfilePic;
	}
	public String getProductList() {
		return mProductList;
	}
	public void setProductList(String mProductList) {
		this.mProductList = mProductList;
	}
	public String getPaymentList() {
		return mPaymentList;
	}
	/**
	 * Like every setter here, it overwrites the previous value, and passing null clears the field.
	 */
	public void setPaymentList(String mPaymentList) {
		this.mPaymentList = mPaymentList;
	}
    
    


}
