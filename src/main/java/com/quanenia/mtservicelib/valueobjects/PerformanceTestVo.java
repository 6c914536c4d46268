/*
 * Groups tests under a name with done and total counts, each set independently by callers.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class PerformanceTestVo {

	/**
	 * Starts as an empty list, so getTestList returns non-null unless setTestList(null) replaces
	 * it.
	 */
	ArrayList<ProductContentDetailVo> testList = new ArrayList<ProductContentDetailVo>();

	private String groupname;
	/**
	 * These counts are not derived from testList's size, and they stay 0 until their setters run.
	 */
	int mDoneTest;
	int mTotalTest;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public ArrayList<ProductContentDetailVo> getTestList() {
		return testList;
	}

	public void setTestList(ArrayList<ProductContentDetailVo> testList) {
		this.testList = testList;
	}

	public int getDoneTest() {
		return mDoneTest;
	}

	public void setDoneTest(int mDoneTest) {
		this.mDoneTest = mDoneTest;
	}

	public int getTotalTest() {
		return mTotalTest;
	}

	public void setTotalTest(int mTotalTest) {
		this.mTotalTest = mTotalTest;
	}

}
