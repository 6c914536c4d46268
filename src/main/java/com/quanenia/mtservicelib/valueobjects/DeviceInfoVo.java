/*
 * Collects a device's identity and contact details as strings: device ID, IMEI, GCM ID, email,
 * mobile number, version, manufacturer, model, Wi-Fi MAC, serial number, OS and an advertising ID.
 * It has no JSON annotations and no logic, and each getter returns what its setter stored.
 */
package com.quanenia.mtservicelib.valueobjects;

public class DeviceInfoVo {
	private String mDeviceID=null;
	private String mDeviceImeiNo=null;
	private String mGcmID=null;
	/**
	 * Email and mobile start as empty strings while the other fields start null, so a check for
	 * "not set" must allow for both: on a new object getEmailID() returns "" but getModel()
	 * returns null.
	 */
	private String mEmailID="";
	private String mMobileNo="";
	private String mVersion=null;
	private String mManufaturer=null;
	private String mModel=null;
	private String mWifiMacID=null;
	private String mDeviceSerialNo=null;
	private String mDeviceOS=null;
	/**
	 * Has no initialiser, but as an object field it still starts null, like the explicit nulls
	 * above.
	 */
	private String mGoogleAdvertisingID;

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(String mDeviceID) {
		this.mDeviceID = mDeviceID;
	}

	public String getDeviceImeiNo() {
		return mDeviceImeiNo;
	}

	public void setDeviceImeiNo(String mDeviceImeiNo) {
		this.mDeviceImeiNo = mDeviceImeiNo;
	}

	public String getGcmID() {
		return mGcmID;
	}

	public void setGcmID(String mGcmID) {
		this.mGcmID = mGcmID;
	}

	public String getEmailID() {
		return mEmailID;
	}

	public void setEmailID(String mEmailID) {
		this.mEmailID = mEmailID;
	}

	public String getMobileNo() {
		return mMobileNo;
	}

	public void setMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	public String getManufaturer() {
		return mManufaturer;
	}

	public void setManufaturer(String mManufaturer) {
		this.mManufaturer = mManufaturer;
	}

	public String getModel() {
		return mModel;
	}

	public void setModel(String mModel) {
		this.mModel = mModel;
	}

	public String getWifiMacID() {
		return mWifiMacID;
	}

	public void setWifiMacID(String mWifiMacID) {
		this.mWifiMacID = mWifiMacID;
	}

	public String getDeviceSerialNo() {
		return mDeviceSerialNo;
	}

	public void setDeviceSerialNo(String mDeviceSerialNo) {
		this.mDeviceSerialNo = mDeviceSerialNo;
	}

	public String getDeviceOS() {
		return mDeviceOS;
	}

	public void setDeviceOS(String mDeviceOS) {
		this.mDeviceOS = mDeviceOS;
	}

	public String getmGoogleAdvertisingID() {
		return mGoogleAdvertisingID;
	}

	public void setmGoogleAdvertisingID(String mGoogleAdvertisingID) {
		this.mGoogleAdvertisingID = mGoogleAdvertisingID;
	}

}
