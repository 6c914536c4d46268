/*
 * Holds the result of a content URL access call. Besides the common code, message, request id,
 * service type and originating request, it keeps a has-token flag, a token string and a subtitle
 * path. Every member is a plain field accessor, and destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResAccessContentUrl implements IServiceResponse, IDestroyable {

	private String mMessage;

	private int mCode;

	private String mRequestId;

	private IServiceRequest mRequest;

	/**
	 * The flag is set apart from mToken and stays false until setHasToken runs. HasToken can
	 * therefore report true while getToken still returns null, or the other way round.
	 */
	private boolean mIsHasToken;

	private String mToken;

	private String mSubTitlePath;

	@Override
	public void destory() {

	}

	MTConstants.SERVICETYPES mServiceType;

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		this.mServiceType = name;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	@Override
	public MTConstants.SERVICETYPES getRequestTagName() {
		return mServiceType;
	}

	@Override
	public int getCode() {
		return mCode;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	@Override
	public String getRequestId() {
		return mRequestId;
	}

	@Override
	public IServiceRequest getIServiceRequest() {
		return mRequest;
	}

	public void setServiceRequest(IServiceRequest request) {
		mRequest = request;
	}

	public void setRequestId(String id) {
		this.mRequestId = id;
	}

	public boolean HasToken() {
		return mIsHasToken;
	}

	public void setHasToken(boolean mIsHasToken) {
		this.mIsHasToken = mIsHasToken;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	public String getSubTitlePath() {
		return mSubTitlePath;
	}

	public void setSubTitlePath(String mSubTitlePath) {
		this.mSubTitlePath = mSubTitlePath;
	}

}
