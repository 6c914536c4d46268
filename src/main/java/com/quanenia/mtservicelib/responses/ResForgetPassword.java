/*
 * Holds the result of a forgot-password call with only the common fields: code, message, request
 * id, service type and originating request. Each setter stores its argument as given, unset fields
 * read as null and the code as 0, and destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResForgetPassword implements IServiceResponse,IDestroyable{

	private String mMessage;
	private int mCode;
	@Override
	public void destory() {
		
	}

	private String mRequestId;
	
	MTConstants.SERVICETYPES mServiceType;

	/**
	 * Back-reference to the originating request, null until setServiceRequest runs and returned as
	 * is by getIServiceRequest.
	 */
	private IServiceRequest mRequest;

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		mServiceType = name;
		
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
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
	
	public void setRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}

	@Override
	public IServiceRequest getIServiceRequest() {
		
		return mRequest;
	}
	
	public void setServiceRequest(IServiceRequest request) {
		mRequest = request;
		
	}
	
	@Override
	public MTConstants.SERVICETYPES getRequestTagName() {
	
		return mServiceType;
		
	}

}
