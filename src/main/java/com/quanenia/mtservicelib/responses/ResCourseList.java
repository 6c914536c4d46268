/*
 * Holds the result of a course-list call with only the common fields: code, message, request id,
 * service type and originating request. Accessors store and return values without checks, and
 * destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResCourseList implements IServiceResponse, IDestroyable {

	private String mMessage;

	private int mCode;

	private String mRequestId;

	/**
	 * Null until setServiceRequest runs; getIServiceRequest returns it unchanged, which lets a
	 * listener reach the request that produced this response.
	 */
	private IServiceRequest mRequest;

	@Override
	public void destory() {

	}

	MTConstants.SERVICETYPES mServiceType;

	@Override
	public MTConstants.SERVICETYPES getRequestTagName() {
		return mServiceType;
	}

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		mServiceType = name;
	}

	@Override
	public int getCode() {
		return mCode;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public String getRequestId() {
		return mRequestId;
	}

	public void setRequestId(String id) {
		this.mRequestId = id;
	}

	@Override
	public IServiceRequest getIServiceRequest() {

		return mRequest;
	}

	public void setServiceRequest(IServiceRequest request) {
		mRequest = request;

	}

}
