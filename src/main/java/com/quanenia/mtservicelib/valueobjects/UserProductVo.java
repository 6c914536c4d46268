/*
 * Holds one product assigned to a user: product and class product codes and names, validity dates,
 * course data, platform and media values, a subject list, customer and user codes, batch details,
 * a database operation mode and subscription data. Most getters implement IProduct and return the
 * stored field directly, and setters store values without checks. Only mSubscriptionType has an
 * initial value, so every other reference starts null and the booleans start false.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IProduct;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;

/**
 * This is the value object for user product data.
 */
public class UserProductVo implements IDestroyable ,IProduct{

	private String mProductCode;
	private String mProductName;
	private String mClassProductCode;
	private String mClassProductName;
	/**
	 * The end date and mValidityEndDateInitial are separate fields; setting one never changes the
	 * other, so both are kept as given.
	 */
	private String mValidityEndDate;
	private String mValidityStartDate;
	private String mInstallationMedia;
	private String mProductPlatformCode;
	private boolean mIsOnline;
	private boolean mIsAssessment;
	private String mCourseCode;
	private String mCourseName;
	private String mCourseDisplayName;
	/**
	 * Read through getAssignedProductVersionID and written through setmAssignedProductVersionId,
	 * so mapping code must use both names.
	 */
	private String mAssignedProductVersionId;
	/**
	 * A single String, read by getSubjectList and set by setSubjectLists. Callers handle any list
	 * structure inside it.
	 */
	private String mSubjectLists;
	private String mValidityEndDateInitial;
	private String mUserCode;
	private String mCustomerCode;
	private String mUserProductCode;
	/**
	 * Enum value from MTConstants returned by getMode. It stays null until setMode is called.
	 */
	private MTConstants.RoboDatabaseOperationMode mMode;
	/**
	 * Batch details list, read through getuserBatchDetails. The getter returns this same list, so
	 * changes made through it affect this product.
	 */
	private ArrayList<USerBatchVo> mUserBatchDetailList;
	/**
	 * Defaults to false. Its accessors are named ismIsMonthlySubscription and
	 * setmIsMonthlySubscription, and no code here ties it to mSubscriptionType.
	 */
	private boolean mIsMonthlySubscription;
    /**
     * Stored and returned as text with no parsing, so callers decide how versions compare.
     */
    private String mDatabaseVersion;
	/**
	 * Starts as the text of MTConstants.SubScriptionType.PRIMIUM, so a product with no
	 * setSubscriptionType call reports that value. The setter accepts any String, not only names
	 * from that enum.
	 */
	private String mSubscriptionType = MTConstants.SubScriptionType.PRIMIUM.toString();
	
	@Override
	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String productCode) {
		this.mProductCode = productCode;
	}

	@Override
	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		this.mProductName = productName;
	}

	@Override
	public String getClassProductCode() {
		return mClassProductCode;
	}

	public void setClassProductCode(String classProductCode) {
		this.mClassProductCode = classProductCode;
	}

	@Override
	public String getClassProductName() {
		return mClassProductName;
	}

	public void setClassProductName(String classProductName) {
		this.mClassProductName = classProductName;
	}

	@Override
	public String getValidityEndDate() {
		return mValidityEndDate;
	}

	public void setValidityEndDate(String validityEndDate) {
		this.mValidityEndDate = validityEndDate;
	}
	
	@Override
	public String getValidityEndDateInitial() {
		return this.mValidityEndDateInitial;
	}

	public void setValidityEndDateInitial(String validityEndDateInitial) {
		this.mValidityEndDateInitial = validityEndDateInitial;
	}

	@Override
	public String getValidityStartDate() {
		return mValidityStartDate;
	}

	public void setValidityStartDate(String validityStartDate) {
		this.mValidityStartDate = validityStartDate;
	}

	@Override
	public String getInstallationMedia() {
		return mInstallationMedia;
	}

	public void setInstallationMedia(String installationMedia) {
		this.mInstallationMedia = installationMedia;
	}

	@Override
	public String getProductPlatformCode() {
		return mProductPlatformCode;
	}

	public void setProductPlatformCode(String productPlatformCode) {
		this.mProductPlatformCode = productPlatformCode;
	}

	@Override
	public boolean IsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.mIsOnline = isOnline;
	}

	@Override
	public boolean IsAssessment() {
		return mIsAssessment;
	}

	public void setIsAssessment(boolean isAssessment) {
		this.mIsAssessment = isAssessment;
	}

	@Override
	public String getCourseCode() {
		return mCourseCode;
	}

	public void setCourseCode(String courseCode) {
		this.mCourseCode = courseCode;
	}

	@Override
	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String courseName) {
		this.mCourseName = courseName;
	}

	@Override
	public String getCourseDisplayName() {
		return mCourseDisplayName;
	}

	public void setCourseDisplayName(String courseDisplayName) {
		this.mCourseDisplayName = courseDisplayName;
	}
	
	@Override
	public String getAssignedProductVersionID() {
		return mAssignedProductVersionId;
	}

	public void setmAssignedProductVersionId(String assignedProductVersionId) {
		this.mAssignedProductVersionId = assignedProductVersionId;
	}

	@Override
	public String getSubjectList() {
		return mSubjectLists;
	}

	public void setSubjectLists(String subjectList) {
		this.mSubjectLists = subjectList;
	}

	@Override
	public String getCustomerCode() {
		return mCustomerCode;
	}
	@Override
	public String getUserCode() {
		return mUserCode;
	}
	
	@Override
	public String getSubscriptionType() {
		return mSubscriptionType;
	}
	
	public void setSubscriptionType(String subscriptionType) {
		this.mSubscriptionType = subscriptionType;
	}
	
	public void setUserCode(String userCode) {
		this.mUserCode = userCode;
	}
	@Override
	public MTConstants.RoboDatabaseOperationMode getMode() {
		return mMode;
	}
	
	public void setMode(MTConstants.RoboDatabaseOperationMode mode) {
		this.mMode = mode;
	}
	public void setCustomerCode(String customerCode) {
		this.mCustomerCode = customerCode;
	}
	public ArrayList<USerBatchVo> getuserBatchDetails() {
		return mUserBatchDetailList;
	}

	public void setUserBatchDetails(ArrayList<USerBatchVo> eUserBatchList) {
		this.mUserBatchDetailList = eUserBatchList;
	}
    
	
	public boolean ismIsMonthlySubscription() {
		return mIsMonthlySubscription;
	}

	public void setmIsMonthlySubscription(boolean mIsMonthlySubscription) {
		this.mIsMonthlySubscription = mIsMonthlySubscription;
	}

	public String getDatabaseVersion() {
		return this.mDatabaseVersion;
	}

	public void setDatabaseVersion(String mDatabaseVersion) {
		this.mDatabaseVersion = mDatabaseVersion;
	}

	
	public String getmUserProductCode() {
		return mUserProductCode;
	}

	public void setmUserProductCode(String mUserProductCode) {
		this.mUserProductCode = mUserProductCode;
	}

	@Override
	public void destory() {
		
	}

}
