/*
 * Carries one question image as its question code, image name and data URI string, read through
 * IQuestionImage and filled by the setters. Each field starts null. destory() from IDestroyable
 * has an empty body, so calling it releases nothing and leaves the fields as they are.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IQuestionImage;

public class QuestionImageVo implements IDestroyable, IQuestionImage {
	private String mQuestionCode;
	private String mImagename;
	private String mImageDataUri;

	public QuestionImageVo() {

	}

	@Override
	public String getQuestionCode() {
		return mQuestionCode;
	}

	public void setQuestionCode(String mQuestionCode) {
		this.mQuestionCode = mQuestionCode;
	}

	@Override
	public String getQuestionImageName() {
		return mImagename;
	}

	public void setQuestionImageName(String mImagename) {
		this.mImagename = mImagename;
	}

	@Override
	public String getQuestionImageDataUri() {
		return mImageDataUri;
	}

	public void setQuestionImageDataUri(String mImageDataUri) {
		this.mImageDataUri = mImageDataUri;
	}

	@Override
	public void destory() {

	}

}
