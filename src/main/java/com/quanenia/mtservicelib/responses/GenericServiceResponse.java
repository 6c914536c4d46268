/*
 * Holds the result of a service call: code, message, request id, service type, the request that
 * produced it, an optional notification value object and three extra message strings. Each value
 * is stored and read through a plain setter and getter, with no checks and no copying of
 * references. A field therefore reads as null, or 0 for the code, until its setter runs. destory
 * does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;

import lorritra.lorritra.MTConstants;

public class GenericServiceResponse implements IServiceResponse,IDestroyable{

	/**
	 * Three extra message slots, independent of mMessage and of each other; the second is read
	 * through geResponseMessageTypeTwo.
	 */
	private String mResponseMessageTypeOne;

	private String mResponseMessageTypeTwo;

	private String mResponseMessageTypeThree;
	
	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	
	private NotificationVo mNotificationVO;
	
	@Override
	public void destory() {

	}
	
	/**
	 * Package-private service type; getRequestTagName returns null until setRequestTagName stores
	 * a value.
	 */
	MTConstants.SERVICETYPES mServiceType;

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

	public void setRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}
	
	public NotificationVo getNotificationVo() {
		return mNotificationVO;
	}

	public void setNotificationVO(NotificationVo mNotificationVO) {
		this.mNotificationVO = mNotificationVO;
	}

	public String getResponseMessageTypeOne() {
		return mResponseMessageTypeOne;
	}

	public void setResponseMessageTypeOne(String mResponseMessageType) {
		this.mResponseMessageTypeOne = mResponseMessageType;
	}

	public String geResponseMessageTypeTwo() {
		return mResponseMessageTypeTwo;
	}

	public void setResponseMessageTypeTwo(String mResponseMessageTypeTwo) {
		this.mResponseMessageTypeTwo = mResponseMessageTypeTwo;
	}
	
	public String getResponseMessageTypeThree() {
		return mResponseMessageTypeThree;
	}

	public void setResponseMessageTypeThree(String mResponseMessageTypeThree) {
		this.mResponseMessageTypeThree = mResponseMessageTypeThree;
	}
}
