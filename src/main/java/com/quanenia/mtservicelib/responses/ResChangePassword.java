/*
 * Holds the result of a change-password call with only the common fields: code, message, request
 * id, service type and the request that produced it. Each setter stores its argument as given and
 * each getter returns it, so unset fields read as null and the code as 0. destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResChangePassword implements IServiceResponse,IDestroyable{

	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	@Override
	public void destory() {

	}
	
	/**
	 * Returned by getRequestTagName; it is package-private, so code in the same package can also
	 * assign it directly.
	 */
	MTConstants.SERVICETYPES mServiceType;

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
