/*
 * Holds one subtopic read from JSON by Gson: the four fields marked with @SerializedName take
 * their values from the keys SubTopicCode, SubTopicName, SubTopicDisplayName and
 * SubTopicSequenceNo. The module list and the clicked flag have no key and are set only through
 * their setters. No value is checked, so any field can be null.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ISubTopic;

import java.util.ArrayList;

public class SubTopicVo implements IDestroyable,ISubTopic
{
	@SerializedName("SubTopicCode")
	@Expose
	private  String mSubTopicCode;
	@SerializedName("SubTopicName")
	@Expose
	private  String mSubTopicName;
	@SerializedName("SubTopicDisplayName")
	@Expose
	private  String mSubTopicDisplayName;
	@SerializedName("SubTopicSequenceNo")
	@Expose
	private  String mSubTopicSeqNum;
	
	/**
	 * Null until setModuleVo is called; the setter keeps the caller's own list, so later changes
	 * to that list show through getModuleVo.
	 */
	private  ArrayList<ModuleVo> mModuleVoCol;
	/**
	 * Starts false for each new object and has no JSON key.
	 */
	private  boolean mIsClicked = false;

	public SubTopicVo() {}
	
	@Override
	public String getSubTopicCode() {
		return mSubTopicCode;
	}
	public void setSubTopicCode(String mSubTopicCode) {
		this.mSubTopicCode = mSubTopicCode;
	}
	public String getSubTopicName() {
		return mSubTopicName;
	}
	public void setSubTopicName(String mSubTopicName) {
		this.mSubTopicName = mSubTopicName;
	}
	public String getSubTopicDisplayName() {
		return mSubTopicDisplayName;
	}
	public void setSubTopicDisplayName(String mSubTopicDisplayName) {
		this.mSubTopicDisplayName = mSubTopicDisplayName;
	}
	public ArrayList<ModuleVo> getModuleVo() {
		return mModuleVoCol;
	}
	public void setModuleVo(ArrayList<ModuleVo> mModuleVoCol)
	{
		this.mModuleVoCol = mModuleVoCol;
	}
	/**
	 * @return the mSubTopicSeqNum
	 */
	public String getSubTopicSeqNum() {
		return mSubTopicSeqNum;
	}
	/**
	 * @param mSubTopicSeqNum the mSubTopicSeqNum to set
	 */
	public void setSubTopicSeqNum(String mSubTopicSeqNum) {
		this.mSubTopicSeqNum = mSubTopicSeqNum;
	}
	public boolean IsClicked()
	{
		return mIsClicked;
	}
	public void setIsClicked(boolean mIsClicked)
	{
		this.mIsClicked = mIsClicked;
	}
	
	@Override
	public void destory() 
	{
		
	}
}
