/*
 * Holds a product's code, name, type and validity end date as plain strings, with a getter and
 * setter for each and no checks. Each field starts null, and the end date stays an unparsed
 * string.
 */
package com.quanenia.mtservicelib.valueobjects;

public class ProductVo {

	private String mProductCode;
	private String mProductName;
	private String mType;
	private String mValidityEndDate;
	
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
	public String getType() {
		return mType;
	}
	public void setType(String mType) {
		this.mType = mType;
	}
	public String getValidityEndDate() {
		return mValidityEndDate;
	}
	public void setValidityEndDate(String mValidityEndDate) {
		this.mValidityEndDate = mValidityEndDate;
	}
	
	
}
