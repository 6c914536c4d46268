/*
 * Holds the result of a video download call: the usual response metadata plus the downloaded
 * bytes, a file name and a list of string arrays, all passed in and out by reference through
 * setters and getters with no copying or validation.
 */
package com.quanenia.mtservicelib.responses;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;

public class ResVideoDownload implements IServiceResponse, IDestroyable {

	MTConstants.SERVICETYPES mServiceType;
	private int mCode;
	private String mMessage;
	/**
	 * Package-private; setDownloadMessage stores the caller's array and getDownloadMessage hands
	 * back that same array, so a change to its contents by either side is seen by the other.
	 */
	byte[] mDownloadMessage;
	private IServiceRequest mRequest;
	/**
	 * Null until setArrChunkList is called; the getter returns the stored list itself, not a copy.
	 */
	private ArrayList<String[]> arrChunkList;

	private String fileName;

	@Override
	public MTConstants.SERVICETYPES getRequestTagName() {
		return mServiceType;
	}

	public void setRequestTagName(MTConstants.SERVICETYPES mServiceType) {
		this.mServiceType = mServiceType;
	}

	@Override
	public int getCode() {
		return mCode;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	private String mRequestId;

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

	public void setServiceRequest(IServiceRequest mRequest) {
		this.mRequest = mRequest;
	}

	public void setDownloadMessage(byte[] mDownloadMessage) {
		this.mDownloadMessage = mDownloadMessage;
	}

	public byte[] getDownloadMessage() {
		return mDownloadMessage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public ArrayList<String[]> getArrChunkList() {
		return arrChunkList;
	}

	public void setArrChunkList(ArrayList<String[]> arrChunkList) {
		this.arrChunkList = arrChunkList;
	}

	@Override
	public void destory() {

	}

}
