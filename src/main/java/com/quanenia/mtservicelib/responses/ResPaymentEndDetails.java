/*
 * Holds the result of a payment-end call: a PaymentResponseDetailsVO together with the common
 * code, message, request id, service type and originating request. Accessors are plain stores and
 * reads, and destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.valueobjects.PaymentResponseDetailsVO;

import lorritra.lorritra.MTConstants;

public class ResPaymentEndDetails implements IServiceResponse,IDestroyable {

	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	
	
	MTConstants.SERVICETYPES mServiceType;
	
	/**
	 * Package-private and stored by reference, so getPaymentVo returns the same instance given to
	 * setPaymentVo, or null if it was never set.
	 */
	PaymentResponseDetailsVO mVo;

	public PaymentResponseDetailsVO getPaymentVo() {
		return mVo;
	}

	public void setPaymentVo(PaymentResponseDetailsVO mVo) {
		this.mVo = mVo;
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

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		this.mServiceType = name;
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

	public void setRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}

	@Override
	public IServiceRequest getIServiceRequest() {
		return mRequest;
	}

	public void setServiceRequest(IServiceRequest request) {
		this.mRequest = request;
	}

	@Override
	public void destory() {
		
	}

}
