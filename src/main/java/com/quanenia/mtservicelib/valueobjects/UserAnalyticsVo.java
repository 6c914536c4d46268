/*
 * Holds one analytics record: a device code, a user code, an activity name, an event name, a
 * location, a timestamp and a sync flag. It exposes them through the IUserAnalytics getters, and
 * plain setters fill them in. Values are stored as given, with no parsing or checks, so an unset
 * field reads back as null and the flag as false.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IUserAnalytics;

/**
 * This is the value object for user analytics data.
 */
public class UserAnalyticsVo implements IUserAnalytics{

	private String mDeviceCode;
	private String mUserCode;
	private String mActivityName;
	/**
	 * Backs getTimeStamp and setTimeStamp. The timestamp is kept as a String in whatever format
	 * the caller supplies.
	 */
	private String mAccesseddate;
	private String mEventname;
	private String mLocation;
	/**
	 * Defaults to false until setSynced(true) is called, so a new record reads as not yet synced.
	 */
	private boolean mIsSynced;

	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getDeviceCode()
	 */
	@Override
	public String getDeviceCode() {
		return mDeviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.mDeviceCode = deviceCode;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getUserCode()
	 */
	@Override
	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String userCode) {
		this.mUserCode = userCode;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getActivityName()
	 */
	@Override
	public String getActivityName() {
		return mActivityName;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getTimeStamp()
	 */
	@Override
	public String getTimeStamp() {
		return mAccesseddate;
	}

	public void setTimeStamp(String timestamp){
		this.mAccesseddate = timestamp;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getLocation()
	 */
	@Override
	public String getLocation() {
		return mLocation;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quanenia.mtservicelib.interfaces.IUserAnalytics#getEventName()
	 */
	@Override
	public String getEventName(){
		return mEventname;
	}

	public void setEventName(String eventName) {
		this.mEventname = eventName;
	}
	
	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public void setActivityName(String activityName) {
		this.mActivityName = activityName;
	}

	@Override
	public boolean IsSynced() {
		return mIsSynced;
	}

	public void setSynced(boolean isSynced) {
		this.mIsSynced = isSynced;
	}

	/**
	 * These IUserAnalytics getters, through getScheduleDateSelected, have no field in this class
	 * and return null for every instance, so callers reading them from it must handle null.
	 */
	@Override
	public String getModuleAccessed() {
		return null;
	}

	@Override
	public String getEntryTime() {
		return null;
	}

	@Override
	public String getExitTime() {
		return null;
	}

	@Override
	public String getContentID() {
		return null;
	}

	@Override
	public String getLectureCode() {
		return null;
	}

	@Override
	public String getScheduleLaunchType() {
		return null;
	}

	@Override
	public String getScheduleDateSelected() {
		return null;
	}

	
	
	
}
