/*
 * Holds one native-store event as mutable fields and exposes them read-only through
 * INativeStoreEvent, while the setters fill them in. Several fields start with defaults, so an
 * event reports usable values even if only a few setters are called.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.INativeStoreEvent;

public class NativeEventVo implements INativeStoreEvent {
	/**
	 * This field has no default, so getScreenVisited returns null until setScreenVisited is
	 * called. The same holds for mStrProductType.
	 */
	private String mStrScreenVisited;
	/**
	 * Each default string is returned as-is until its setter replaces it. A setter given null
	 * overwrites the default with null.
	 */
	private String mStrProductCategory = "default";
	private String mStrProductPackage = "default";
	private String mStrTransactionStatus = "incomplete";
	private String mStrProductType;
	/**
	 * The month count is kept as a String starting at "0", and setNoOfMonths does no parsing or
	 * range check.
	 */
	private String mStrNoOfMonths = "0";
	private String mStrSaleType = "card";
	/**
	 * All three flags start false, Java's default for boolean fields.
	 */
	private boolean mIsProductAddedToCart;
	private boolean mIsInAppCall;
	private boolean mIsViewMoreDetails;

	@Override
	public String getScreenVisited() {
		return mStrScreenVisited;
	}

	public void setScreenVisited(String strScreenVisited) {
		this.mStrScreenVisited = strScreenVisited;
	}

	@Override
	public String getProductCategory() {
		return mStrProductCategory;
	}

	public void setProductCategory(String strProductCategory) {
		this.mStrProductCategory = strProductCategory;
	}

	@Override
	public String getProductPackage() {
		return mStrProductPackage;
	}

	public void setProductPackage(String strProductPackage) {
		this.mStrProductPackage = strProductPackage;
	}

	@Override
	public String getTransactionStatus() {
		return mStrTransactionStatus;
	}

	public void setTransactionStatus(String strTransactionStatus) {
		this.mStrTransactionStatus = strTransactionStatus;
	}

	@Override
	public String getProductType() {
		return mStrProductType;
	}

	public void setProductType(String strProductType) {
		this.mStrProductType = strProductType;
	}

	@Override
	public boolean IsProductAddedToCart() {
		return mIsProductAddedToCart;
	}

	public void setProductAddedToCart(boolean isProductAdded) {
		this.mIsProductAddedToCart = isProductAdded;
	}

	@Override
	public boolean IsInAppCall() {
		return mIsInAppCall;
	}

	public void setInAppCall(boolean isInAppCall) {
		this.mIsInAppCall = isInAppCall;
	}

	@Override
	public boolean IsViwedMoreDetails() {
		return mIsViewMoreDetails;
	}

	public void setViewedMoreDetails(boolean isViewMoreDetails) {
		this.mIsViewMoreDetails = isViewMoreDetails;
	}

	@Override
	public String getNoOfMonths() {
		return mStrNoOfMonths;
	}

	public void setNoOfMonths(String no_of_months) {
		this.mStrNoOfMonths = no_of_months;
	}

	@Override
	public String getSaleType() {
		return mStrSaleType;
	}

	public void setSaleType(String sale_type) {
		this.mStrSaleType = sale_type;
	}
}
