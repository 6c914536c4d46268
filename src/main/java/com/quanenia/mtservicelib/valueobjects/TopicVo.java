/*
 * Describes one topic whose code, names and sequence number are mapped to JSON keys through Gson
 * annotations, together with sub-topic and module lists and a click flag. destory clears only the
 * code and the two names.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ITopic;

import java.util.ArrayList;

public class TopicVo implements IDestroyable,ITopic {
    @Expose
    @SerializedName("TopicCode")
    private String mTopicCode;
    @Expose
    @SerializedName("TopicName")
    private String mTopicName;
    @Expose
    @SerializedName("TopicDisplayName")
    private String mTopicDisplayName;
    private ArrayList<SubTopicVo> mSubTopicVoCol;
    private ArrayList<ModuleVo> mModuleVoCol;
    /**
     * Read from the TopicSequenceNo key and kept as a String, so callers sorting by it must parse
     * it for numeric order, since as text "10" sorts before "9".
     */
    @Expose
    @SerializedName("TopicSequenceNo")
    private String mTopicSeqNum;
    /**
     * Starts false and changes only through setIsClicked.
     */
    private boolean mIsClicked = false;

    /**
     * Nulls the code, display name and name, but leaves the sequence number, both lists and the
     * click flag as they were.
     */
    @Override
    public void destory() {
        mTopicCode = null;
        mTopicDisplayName =null;
        mTopicName = null;
    }

    @Override
    public String getTopicCode() {
        return mTopicCode;
    }

    public void setTopicCode(String topicCode) {
        this.mTopicCode = topicCode;
    }

    @Override
    public String getTopicName() {
        return mTopicName;
    }

    public void setTopicName(String topicName) {
        this.mTopicName = topicName;
    }

    @Override
    public String getTopicDisplayName() {
        return mTopicDisplayName;
    }

    public void setTopicDisplayName(String mTopicDisplayName) {
        this.mTopicDisplayName = mTopicDisplayName;
    }

    @Override
    public ArrayList<SubTopicVo> getSubTopicVo() {
        return mSubTopicVoCol;
    }

    public void setSubTopicVo(ArrayList<SubTopicVo> mSubTopicVoCol) {
        this.mSubTopicVoCol = mSubTopicVoCol;
    }

    @Override
    public ArrayList<ModuleVo> getModuleVo() {
        return mModuleVoCol;
    }

    public void setModuleVo(ArrayList<ModuleVo> mModuleVoCol) {
        this.mModuleVoCol = mModuleVoCol;
    }

    public String getTopicSeqNum() {
        return mTopicSeqNum;
    }

    public void setTopicSeqNum(String mTopicSeqNum) {
        this.mTopicSeqNum = mTopicSeqNum;
    }

    public boolean IsClicked() {
        return mIsClicked;
    }

    public void setIsClicked(boolean mIsClicked) {
        this.mIsClicked = mIsClicked;
    }
}
