/*
 * Holds the result of a course database path lookup. Besides the common code, message, request id,
 * service type and originating request, it keeps a course code, the database path and a
 * last-update time, all as plain strings. Accessors store and return values without checks, and
 * destory does nothing.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import lorritra.lorritra.MTConstants;

public class ResGetCourseDBPath implements IServiceResponse,IDestroyable {

	private String mMessage;

	private int mCode;

	private String mRequestId;
	
	private IServiceRequest mRequest;
	
	/**
	 * The course code and the database path are set separately, so nothing in this class ties a
	 * path to its code.
	 */
	private String mCourseCode;
	
	private String mCourseDbPath;
	
	/**
	 * Kept as the raw string passed to setLastUpateTime. Nothing here parses or validates it, so
	 * any date handling or comparison is left to the caller.
	 */
	private String mLastUpateTime;
	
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

	@Override
	public String getRequestId() {
		return mRequestId;
	}

	@Override
	public void destory() {
		
	}

	public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {
		this.mServiceType = mServiceType;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public void setRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}
	
	public String getLastUpateTime() {
		return mLastUpateTime;
	}

	public void setLastUpateTime(String mLastUpateTime) {
		this.mLastUpateTime = mLastUpateTime;
	}

	public String getCourseCode() {
		return mCourseCode;
	}

	public void setCourseCode(String mCourseCode) {
		this.mCourseCode = mCourseCode;
	}

	public String getCourseDbPath() {
		return mCourseDbPath;
	}

	public void setCourseDbPath(String mCourseDbPath) {
		this.mCourseDbPath = mCourseDbPath;
	}

	@Override
	public IServiceRequest getIServiceRequest() {
		return mRequest;
	}

	public void setServiceRequest(IServiceRequest request) {
		this.mRequest = request;
	}

}
