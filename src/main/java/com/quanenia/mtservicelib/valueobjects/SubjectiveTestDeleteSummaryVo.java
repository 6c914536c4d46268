/*
 * Extends the test summary with a checked flag, a size string and a test name, all set only
 * through setters; the flag starts false.
 */
package com.quanenia.mtservicelib.valueobjects;

public class SubjectiveTestDeleteSummaryVo extends SubjectiveTestSummaryVo{
	private boolean mIsChecked;
	private String mSize;

	private String mTestName;
	
	public boolean IsChecked() {
		return mIsChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.mIsChecked = isChecked;
	}
	
	public String getSize() {
		return mSize;
	}
	public void setSize(String size) {
		this.mSize = size;
	}
	public String getTestName() {
		return mTestName;
	}
	public void setTestName(String testName) {
		this.mTestName = testName;
	}
}
