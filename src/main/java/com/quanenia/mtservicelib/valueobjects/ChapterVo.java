/*
 * Carries one chapter: four identity fields that Gson reads from JSON under the keys in
 * @SerializedName, plus state set in code, such as topic, module and activity lists, progress
 * counts, percentages, and click, load and lock flags. Nothing is computed inside; each getter
 * returns what its setter last stored, with booleans starting false, numbers zero and lists null.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IChapter;
import com.quanenia.mtservicelib.interfaces.IDestroyable;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterVo implements IDestroyable,IChapter,Serializable {

    @SerializedName("ChapterName")
    @Expose
    private String mChapterName;

    @SerializedName("ChapterDisplayName")
    @Expose
    private String mChapterDisplayName;

    @SerializedName("ChapterCode")
    @Expose
    private String mChapterCode;

    /**
     * The sequence number is kept as a String, so any ordering done on it compares text: "10"
     * sorts before "9" unless it is parsed to a number first.
     */
    @SerializedName("ChapterSequenceNo")
    @Expose
    private String mChapterSequmber;
    private float mPercentage;

    private ArrayList<TopicVo>mTopicVoCol;
    private ArrayList<ModuleVo>mModuleVoCol;

    private String mSubjectDisplayName;
    private boolean mIsClicked=false;
    private boolean mIsDataLoaded=false;
    private boolean mIsLock=false;
    /**
     * Public, so direct field access and getArrChildList/setArrChildList reach the same list; it
     * stays null until one of them assigns it.
     */
    public  ArrayList<ActivityChildVo>arrChildList;
    /**
     * Package-private, so other classes in this package can read and write these counts without
     * the accessors.
     */
    int mActivityCount;
    int mTotalActivity;
    private int mAvPercentage;
    private int mTestPercentage;
    public String getChapterCode() {
        return mChapterCode;
    }
    public void setChapterCode(String mChapterCode) {
        this.mChapterCode = mChapterCode;
    }
    public String getChapterName() {
        return mChapterName;
    }
    public void setChapterName(String mchapterName) {
        this.mChapterName= mchapterName;
    }
    public String getChapterDisplayName() {
        return mChapterDisplayName;
    }
    public void setChapterDisplayName(String mchapterDisplayName) {
        this.mChapterDisplayName =mchapterDisplayName;
    }
    public ArrayList<TopicVo> getTopicVo(){return mTopicVoCol;}
    public void setTopicVo(ArrayList<TopicVo> mTopicVoCol){this.mTopicVoCol=mTopicVoCol;}
    public ArrayList<ModuleVo> getModuleVo(){return mModuleVoCol;}
    public void setModuleVo(ArrayList<ModuleVo> mModuleVoCol){this.mModuleVoCol=mModuleVoCol;}
    public String getChapterSequmber(){return mChapterSequmber;}
    public void setChapterSequmber(String mChapterSequmber){this.mChapterSequmber=mChapterSequmber;}
    public boolean IsClicked(){return mIsClicked;}
    public void setIsClicked(boolean isClicked){this.mIsClicked=isClicked;}
    public boolean isDataLoaded(){return  mIsDataLoaded;}
    public void setIsDataLoaded(boolean isdataLoaded){ mIsDataLoaded=isdataLoaded;}
    public ArrayList<ActivityChildVo> getArrChildList(){
        return  arrChildList;
    }
    public void setArrChildList(ArrayList<ActivityChildVo> arrList){
        arrChildList=arrList;
    }
    public int getActivityCount(){return mActivityCount;}
    public void setActivityCount(int activityCount){mActivityCount=activityCount;}
    public int getTotalActivity(){return mTotalActivity;}
    public void setTotalActivity(int totalActivity){mTotalActivity=totalActivity;}

    public float getPercentageCovered(){return  mPercentage;}
    public void setPercentageCovered(float percentage){mPercentage=percentage;}
    public boolean isLock(){return  mIsLock;}
    public void setIsLock(boolean isLocked){ mIsLock=isLocked;}
    public String getSubjectDisplayName(){return  mSubjectDisplayName;}
    public void setSubjectDisplayName(String subjectDisplayName){ mSubjectDisplayName=subjectDisplayName;}
    /**
     * Percentage covered is a float while this and mTestPercentage are ints, so a computed 66.7
     * must be cast or rounded by the caller, and a cast gives 66.
     */
    public int getAvPercentage() {
        return mAvPercentage;
    }

    public void setAvPercentage(int mAvPercentage) {
        this.mAvPercentage = mAvPercentage;
    }
    public int getTestPercentage() {
        return mTestPercentage;
    }

    public void setTestPercentage(int mTestPercentage) {
        this.mTestPercentage = mTestPercentage;
    }

    public void destory(){

    }
}
