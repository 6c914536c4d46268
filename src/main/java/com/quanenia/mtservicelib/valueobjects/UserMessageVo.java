/*
 * Represents one message in a thread: title, subtitle, body, sender data, dates and type code,
 * read, reply, deleted and sync flags, a send status, attachments and a link to its parent
 * message. Fields are set and read through plain accessors with no checks. Several fields are
 * declared between methods, which Java allows, and all start at default values. As a Serializable
 * object its whole state can be serialized, the attachment list included, since UserAttachmentVo
 * is Serializable as well.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMessageVo implements IDestroyable, Serializable {

	private String mTitle;
	private String mSubTitle;
	private String mContent;
	private String mUserIconpath;
	private String mDate;
	private String mMessageTypeCode;
	private boolean mIsRead;
	private String mModifiedDate;
	private String mMessageId;
	/**
	 * Id of the parent message of the thread this message belongs to.
	 */
	private String mParentMessageId;
	/**
	 * ListofAttachment
	 */
	private ArrayList<UserAttachmentVo> mAttachmentList;

	/**
	 * A single attachment URL kept apart from mAttachmentList; neither setter updates the other.
	 */
	private String mAttachmentUrl;
    private String mSendStatus;
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * The getter is named getmSubTitle while its setter is setSubTitle, so both names are needed
	 * when mapping this field.
	 */
	public String getmSubTitle() {
		return mSubTitle;
	}

	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through it changes
	 * this message. It is null until setAttachmentList runs.
	 */
	public ArrayList<UserAttachmentVo> getAttachmentList() {
		return mAttachmentList;
	}

	public void setAttachmentList(ArrayList<UserAttachmentVo> maAttachmentList) {
		this.mAttachmentList = maAttachmentList;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getUserEmailId() {
		return mUserEmailId;
	}

	public void setUserEmailId(String mUserEmailId) {
		this.mUserEmailId = mUserEmailId;
	}

	private String mUserEmailId;
	private String mUserID;
	private String mRoleName;
	/**
	 * The reply, deleted and sync flags, like mIsRead, default to false on a new message until
	 * their setters are called.
	 */
	private boolean mIsReply;
	private boolean mIsDeleted;
	private boolean mIsSync;

	public String getMessageId() {
		return mMessageId;
	}

	/**
	 * The parameter named mMode is stored as the message id.
	 */
	public void setMessageId(String mMode) {
		this.mMessageId = mMode;
	}

	public String getUserIconpath() {
		return mUserIconpath;
	}

	public void setUserIconpath(String mUserIconpath) {
		this.mUserIconpath = mUserIconpath;
	}

	public String getUserID() {
		return this.mUserID;
	}

	public void setUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getParentMessageId() {
		return this.mParentMessageId;
	}

	public void setParentMessageId(String mParentMessageId) {
		this.mParentMessageId = mParentMessageId;
	}

	public String getRoleName() {
		return this.mRoleName;
	}

	public void setRoleName(String mRole) {
		this.mRoleName = mRole;
	}

	public boolean IsReply() {
		return this.mIsReply;
	}

	public void setIsReply(boolean mIsReply) {
		this.mIsReply = mIsReply;
	}

	public String getAttachmentUrl() {
		return this.mAttachmentUrl;
	}

	public void setAttachmentUrl(String mUrl) {
		this.mAttachmentUrl = mUrl;
	}

	public boolean IsDeleted() {
		return this.mIsDeleted;
	}

	public void setIsDeleted(boolean mDeletedStatus) {
		this.mIsDeleted = mDeletedStatus;
	}

	public boolean IsSync() {
		return this.mIsSync;
	}

	public void setIsSync(boolean mSyncStatus) {
		this.mIsSync = mSyncStatus;
	}

	public String getSendStatus() {
		return this.mSendStatus;
	}

	public void setSendStatus(String status) {
		this.mSendStatus = status;
	}
	
	/**
	 * The count is stored on its own and not computed from mAttachmentList. A message can report 3
	 * attachments while its list holds none unless callers keep both in step.
	 */
	public int getAttachmentCount()
	{
		return this.mAttachmentCount;
	}
	public void setAttachmentCount(int count)
	{
		this.mAttachmentCount=count;
	}

	private int mAttachmentCount;

	public String getMessageUserId() {
		return mMessageUserId;
	}

	public void setMessageUserId(String mMessageUserId) {
		this.mMessageUserId = mMessageUserId;
	}

	private String mMessageUserId;

	public boolean isRead() {
		return mIsRead;
	}

	public void setIsRead(boolean mIsRead) {
		this.mIsRead = mIsRead;
	}

	public String getModifiedDate() {
		return mModifiedDate;
	}

	public void setModifiedDate(String mDate) {
		this.mModifiedDate = mDate;
	}
	
	public String getMessageTypeCode() {
		return mMessageTypeCode;
	}

	public void setMessageTypeCode(String mMessageTypeCode) {
		this.mMessageTypeCode = mMessageTypeCode;
	}

	@Override
	public void destory() {
		
	}


}
