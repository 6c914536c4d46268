/*
 * Top of a category tree: a category name and code plus a list of BoardVo, each board carrying its
 * own UserProductVo list. The getter hands back the stored list itself, so edits made through it
 * change this object.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.util.ArrayList;

public class CourseCategoryVo implements IDestroyable {
	private String mCategoryName;
	private String mCategoryCode;
	private ArrayList<BoardVo> mBoardList;
	public String getCategoryName() {
		return mCategoryName;
	}
	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}
	public String getCategoryCode() {
		return mCategoryCode;
	}
	public void setCategoryCode(String mCategoryCode) {
		this.mCategoryCode = mCategoryCode;
	}
	public ArrayList<BoardVo> getBoardList() {
		return mBoardList;
	}
	public void setBoardList(ArrayList<BoardVo> mBoardList) {
		this.mBoardList = mBoardList;
	}

	public void destory() {
	}
}
