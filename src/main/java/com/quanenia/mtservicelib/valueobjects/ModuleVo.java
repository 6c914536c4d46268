/*
 * Holds one module's identity from JSON (its code, name, sequence number and display name) along
 * with its content list and user progress: clicked, completed and new flags, plus a video download
 * state and resume values. The IModule getters return the fields as stored, and the setters
 * replace them without checks. Four fields carry @SerializedName keys for Gson, and the others
 * have no annotations and are set through the setters.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IModule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds details about list of content of each module.
 */
public class ModuleVo implements IDestroyable, IModule , Serializable {

    @Expose
    @SerializedName("ModuleCode")
    private String mModuleCode;
    @Expose
    @SerializedName("ModuleName")
    private String mModuleName;
    /**
     * ModuleSequenceNo is kept as a String; if modules are ordered by it as text, "10" sorts
     * before "9", so numeric ordering needs a parse first.
     */
    @Expose
    @SerializedName("ModuleSequenceNo")
    private String mModuleSeqNum;
    private String mModuleDesc;
    @Expose
    @SerializedName("ModuleDisplayName")
    private String mModuleDisplayName;
    /**
     * The content list is stored and returned by reference and is null until setArrContentVO runs.
     */
    private ArrayList<ProductContentDetailVo> mArrContentVO;

    private String mContentCode;
    private boolean mIsClicked = false; // flag to check whether this module is clicked by user or not
    private boolean mIsCompleted; // flag to check whether this module is completed by user or not
    private boolean mIsNew; // flag to check whether this is new module or not
    /**
     * The download state is a bare int that defaults to 0; this class gives no meaning to its
     * values.
     */
    private int mVideoDownloadState;
    /**
     * The resume position is a long and the resume window an int, both 0 until set and returned
     * unchanged; the accessors spell ResumePosition while the field spells Resumeposition.
     */
    private long mVideoPlayedResumeposition;
    private int mVideoPlayedResumeWindow;


    @Override
    public String getModuleCode() {
        return mModuleCode;
    }

    public void setModuleCode(String mModuleCode) {
        this.mModuleCode = mModuleCode;
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public String getModuleSeqNo() {
        return mModuleSeqNum;
    }

    @Override
    public String getModuleDesc() {
        return mModuleDesc;
    }

    public void setModuleName(String mModuleName) {
        this.mModuleName = mModuleName;
    }

    @Override
    public String getModuleDisplayName() {
        return mModuleDisplayName;
    }

    public void setModuleDisplayName(String mModuleDisplayName) {
        this.mModuleDisplayName = mModuleDisplayName;
    }

    @Override
    public void destory() {

    }

    public ArrayList<ProductContentDetailVo> getArrContentVO() {
        return mArrContentVO;
    }

    public void setArrContentVO(ArrayList<ProductContentDetailVo> mArrContentVO) {
        this.mArrContentVO = mArrContentVO;
    }

    public void setModuleSeqNum(String mModuleSeqNum) {
        this.mModuleSeqNum = mModuleSeqNum;
    }

    public void setModuleDesc(String mModuleDesc) {
        this.mModuleDesc = mModuleDesc;
    }

    public boolean IsClicked() {
        return mIsClicked;
    }

    public void setIsClicked(boolean mIsClicked) {
        this.mIsClicked = mIsClicked;
    }

    public boolean IsCompleted() {
        return mIsCompleted;
    }

    public void setIsCompleted(boolean mIsCompleted) {
        this.mIsCompleted = mIsCompleted;
    }

    public boolean IsNew() {
        return mIsNew;
    }

    public void setIsNew(boolean mIsNew) {
        this.mIsNew = mIsNew;
    }

    public int getVideoDownloadState() {
        return mVideoDownloadState;
    }

    public void setVideoDownloadState(int mVideoDownloadState) {
        this.mVideoDownloadState = mVideoDownloadState;
    }

    public long getVideoPlayedResumePosition() {
        return mVideoPlayedResumeposition;
    }

    public void setVideoPlayedResumePosition(long videoPlayedResumeposition) {
        this.mVideoPlayedResumeposition = videoPlayedResumeposition;
    }

    public int getVideoPlayedResumeWindow() {
        return mVideoPlayedResumeWindow;
    }

    public void setVideoPlayedResumeWindow(int mVideoPlayedResumeWindow) {
        this.mVideoPlayedResumeWindow = mVideoPlayedResumeWindow;
    }

    public String getContentCode() {
        return mContentCode;
    }

    public void setContentCode(String mContentCode) {
        this.mContentCode = mContentCode;
    }
}
