/*
 * Carries one message attachment: a server URL, a local file path, a size held as text, a
 * downloaded flag, a numeric id and the owning message id. It is Serializable, so all six fields
 * travel together when the object is serialized.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.io.Serializable;

public class UserAttachmentVo implements IDestroyable,Serializable{
	private String mServerUrl;
	private String mLocalPath;
	private String mSize;
	private boolean mIsDownloaded;
	/**
	 * The id defaults to 0 and the downloaded flag to false until their setters run.
	 */
	private int mAttachmentId;
	private String mMessageId;
	
	public String getServerUrl() {
		return mServerUrl;
	}
	public void setServerUrl(String eServerUrl) {
		this.mServerUrl = eServerUrl;
	}
	public String getLocalPath() {
		return mLocalPath;
	}
	public void setLocalPath(String mLocalPath) {
		this.mLocalPath = mLocalPath;
	}
	public String getSize() {
		return mSize;
	}
	public void setSize(String mSize) {
		this.mSize = mSize;
	}
	public boolean isDownloaded() {
		return mIsDownloaded;
	}
	public void setIsDownloaded(boolean mIsDownloaded) {
		this.mIsDownloaded = mIsDownloaded;
	}
	public int getAttachmentId() {
		return mAttachmentId;
	}
	public void setAttachmentId(int mAttachmentId) {
		this.mAttachmentId = mAttachmentId;
	}
	public String getMessageId() {
		return mMessageId;
	}
	public void setMessageId(String mMessageId) {
		this.mMessageId = mMessageId;
	}
	@Override
	public void destory() {
		
	}
	
}
