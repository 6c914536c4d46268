/*
 * Holds one board's name, code and display name with its list of UserProductVo entries, forming
 * the middle level of the category, board and product tree that CourseCategoryVo starts.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class BoardVo {
	private String mBoardName;
	private String mBoardCode;
	private String mBoardDisplayName;
	private ArrayList<UserProductVo> mProductList;
	public String getBoardName() {
		return mBoardName;
	}
	public void setBoardName(String mBoardName) {
		this.mBoardName = mBoardName;
	}
	public String getBoardCode() {
		return mBoardCode;
	}
	public void setBoardCode(String mBoardCode) {
		this.mBoardCode = mBoardCode;
	}
	public ArrayList<UserProductVo> getProductList() {
		return mProductList;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getProductList.
	 */
	public void setProductList(ArrayList<UserProductVo> mProductList) {
		this.mProductList = mProductList;
	}
	public String getBoardDisplayName() {
		return mBoardDisplayName;
	}
	public void setBoardDisplayName(String mBoardDisplayName) {
		this.mBoardDisplayName = mBoardDisplayName;
	}

}
