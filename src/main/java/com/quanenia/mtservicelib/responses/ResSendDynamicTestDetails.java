/*
 * Holds the result of a dynamic test submission: a DynamicTestIndividualVo and a list of question
 * detail objects, next to the common code, message, request id, service type and originating
 * request. The setters for the request id and for these two values carry an "m" in their names
 * (setmRequestId, setmDynamicTestIndividualVo, setmQuestionList), unlike the other setters.
 * destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;

public class ResSendDynamicTestDetails implements IServiceResponse, IDestroyable{

	private String mMessage;
	private int mCode;
	private String mRequestId;
	private IServiceRequest mRequest;
	
	private DynamicTestIndividualVo mDynamicTestIndividualVo;

	/**
	 * The list is stored by reference, not copied. Items the caller adds or removes after
	 * setmQuestionList show up in getmQuestionList, and the field is null until it is set.
	 */
	private ArrayList<DynamicTestQuestionDeatilVo> mQuestionList;
	
	MTConstants.SERVICETYPES mServiceType;

	@Override
	public MTConstants.SERVICETYPES getRequestTagName() {
		
		return mServiceType;
	}

	public void setRequestTagName(MTConstants.SERVICETYPES name) {
		this.mServiceType = name;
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
	
	public void setmRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public DynamicTestIndividualVo getmDynamicTestIndividualVo() {
		return mDynamicTestIndividualVo;
	}

	public void setmDynamicTestIndividualVo(DynamicTestIndividualVo mDynamicTestIndividualVo) {
		this.mDynamicTestIndividualVo = mDynamicTestIndividualVo;
	}

	public ArrayList<DynamicTestQuestionDeatilVo> getmQuestionList() {
		return mQuestionList;
	}

	public void setmQuestionList(ArrayList<DynamicTestQuestionDeatilVo> mQuestionList) {
		this.mQuestionList = mQuestionList;
	}

	@Override
	public IServiceRequest getIServiceRequest() {
		return mRequest;
	}
	
	public void setServiceRequest(IServiceRequest mServiceRequest) {
		this.mRequest = mServiceRequest;
	}

	@Override
	public void destory() {

	}
}
