/*
 * Carries one notification decoded by Gson, with each JSON key mapped to a field by
 * @SerializedName. getType turns the raw type string into a Notificationtype value, and the other
 * accessors pass their fields through unchanged.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lorritra.lorritra.MTConstants.Notificationtype;

public class NotificationVo {
	@SerializedName("NotificationId")
	@Expose
	private String mNotificationId;
	@SerializedName("Type")
	@Expose
	private String mType;
	@SerializedName("Feature")
	@Expose
	private int mFeature;
	@SerializedName("URL")
	@Expose
	private String mUrl;
	@SerializedName("CourseCode")
	@Expose
	private String mCourseCode;
	@SerializedName("ProductCode")
	@Expose
	private String mProductCode;
	@SerializedName("SubPaperCorSummaryId")
	@Expose
	private String mSubPaperSummeryID;
	@SerializedName("UserCode")
	@Expose
	private String mStudentCode;
	private boolean mIsSynced;

	/**
	 * Matches mType case-insensitively against five strings; for example, "MARKET" or "market"
	 * yields MARKETTING. Any other text yields APP, the starting value. mType must be non-null,
	 * since equalsIgnoreCase is called on it.
	 */
	public Notificationtype getType() {
		Notificationtype enumType = Notificationtype.APP;
		if (mType.equalsIgnoreCase("App")) {
			enumType = Notificationtype.APP;
		} else if (mType.equalsIgnoreCase("Market")) {
			enumType = Notificationtype.MARKETTING;
		} else if (mType.equalsIgnoreCase("banner")) {
			enumType = Notificationtype.BANNER;
		} else if (mType.equalsIgnoreCase("Deeplink")) {
			enumType = Notificationtype.DEEPLINK;
		} else if (mType.equalsIgnoreCase("RoboConnect")) {
			enumType = Notificationtype.ROBOCONNECT;
		}
		return enumType;
	}

	/**
	 * Stores the raw string, and the enum mapping happens afresh on each getType call.
	 */
	public void setType(String type) {
		this.mType = type;
	}

	public String getCourseCode() {
		return mCourseCode;
	}

	public void setCourseCode(String courseCode) {
		this.mCourseCode = courseCode;
	}

	public int getFeature() {
		return mFeature;
	}

	public void setFeature(int feature) {
		this.mFeature = feature;
	}

	public String getNotificationId() {
		return mNotificationId;
	}

	public void setNotificationId(String notificationId) {
		this.mNotificationId = notificationId;
	}

	public boolean IsSynced() {
		return mIsSynced;
	}

	public void setIsSynced(boolean isSynced) {
		this.mIsSynced = isSynced;
	}

	public String getStudentCode() {
		return mStudentCode;
	}

	public void setStudentCode(String studentCode) {
		this.mStudentCode = studentCode;
	}

	public String getmSubPaperSummeryID() {
		return mSubPaperSummeryID;
	}

	public void setmSubPaperSummeryID(String mSubPaperSummeryID) {
		this.mSubPaperSummeryID = mSubPaperSummeryID;
	}

	public String getmProductCode() {
		return mProductCode;
	}

	public void setmProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
