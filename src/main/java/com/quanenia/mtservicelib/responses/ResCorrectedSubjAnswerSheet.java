/*
 * Holds a corrected subjective answer sheet result: a SubjectiveTestSummaryVo next to the common
 * code, message, request id, service type and originating request. All accessors are plain stores
 * and reads, and destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;

import lorritra.lorritra.MTConstants;

public class ResCorrectedSubjAnswerSheet implements IServiceResponse,IDestroyable
{

	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	/**
	 * setData keeps the caller's summary object by reference and getData returns that same
	 * instance, so changes made on either side are seen by the other.
	 */
	private SubjectiveTestSummaryVo mData;
	@Override
	public void destory()
	{

	}

	MTConstants.SERVICETYPES mServiceType;

	@Override
	public MTConstants.SERVICETYPES getRequestTagName()
	{
		return mServiceType;
	}

	public void setRequestTagName(MTConstants.SERVICETYPES name)
	{
		mServiceType = name;
	}

	@Override
	public int getCode()
	{
		return mCode;
	}
	
	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	@Override
	public String getMessage()
	{
		return mMessage;
	}
	
	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public String getRequestId()
	{
		return mRequestId;
	}

	@Override
	public IServiceRequest getIServiceRequest()
	{
		return mRequest;
	}

	public void setServiceRequest(IServiceRequest request)
	{
		mRequest = request;
	}

	public void setRequestId(String id)
	{
		this.mRequestId = id;
	}

	public SubjectiveTestSummaryVo getData() {
		return mData;
	}

	public void setData(SubjectiveTestSummaryVo mSubjectiveTestSummaryVo) {
		this.mData = mSubjectiveTestSummaryVo;
	}

}
