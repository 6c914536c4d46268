package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

/**
 * This is a container for a dynamic test.
 * It holds a DynamicTestIndividualVo and an ArrayList of DynamicTestQuestionDeatilVo.
 */
public class UserDynamicTestActivityVo {
	private DynamicTestIndividualVo mIndividualVO;
	private ArrayList<DynamicTestQuestionDeatilVo> mQuestionList;

	/**
	 * Returns null until setmIndividualVO is called.
	 */
	public DynamicTestIndividualVo getmIndividualVO() {
		return mIndividualVO;
	}

	public void setmIndividualVO(DynamicTestIndividualVo mIndividualVO) {
		this.mIndividualVO = mIndividualVO;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this object. Returns null
	 * until a list is set.
	 */
	public ArrayList<DynamicTestQuestionDeatilVo> getmQuestionList() {
		return mQuestionList;
	}

	public void setmQuestionList(ArrayList<DynamicTestQuestionDeatilVo> mQuestionList) {
		this.mQuestionList = mQuestionList;
	}

}
