/*
 * Holds the result of sending subjective paper image details. Next to the common code, message,
 * request id, service type and originating request, it keeps an answer sheet id, an answer sheet
 * server id, a summary id and a test type code. Every member is a plain store or read with no
 * checks, and destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResSendSubjectivePaperImageDetails implements IServiceResponse,IDestroyable {
	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	/**
	 * These four ids are package-private strings, so code in the same package can read or write
	 * them without the accessors. Each one is null until it is set.
	 */
	String mAnswersheetId;
	String mAnswersheetServerId;
	String mSummaryId;
	String mTestTypeCode;

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		this.mServiceType = name;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public MTConstants.SERVICETYPES getRequestTagName() {
		return mServiceType;
	}

	public int getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Declared after the accessors that use it; a Java field is in scope across its whole class,
	 * so this order has no effect.
	 */
	MTConstants.SERVICETYPES mServiceType;

	public String getAnswersheetId() {
		return mAnswersheetId;
	}

	public void setAnswersheetId(String mAnswerSheetid) {
		this.mAnswersheetId = mAnswerSheetid;
	}

	public String getAnswersheetServerId() {
		return mAnswersheetServerId;
	}

	public void setAnswersheetServerId(String mAnswersheetServerId) {
		this.mAnswersheetServerId = mAnswersheetServerId;
	}

	public String getSummaryId() {
		return mSummaryId;
	}

	public void setSummaryId(String mSummaryId) {
		this.mSummaryId = mSummaryId;
	}

	public String getTestTypeCode() {
		return mTestTypeCode;
	}

	public void setTestTypeCode(String mTestTypeCode) {
		this.mTestTypeCode = mTestTypeCode;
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
