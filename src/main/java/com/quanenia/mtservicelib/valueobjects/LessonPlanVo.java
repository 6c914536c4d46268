/*
 * Holds a lesson plan's code, names, description and EOC flag, read from JSON through Gson's
 * @SerializedName keys, plus home and class module lists and a module JSON string kept beside
 * them. The ILessonPlan getters return the fields as stored, and the setters replace them without
 * checks.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.ILessonPlan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds all information about lesson plan which includes List of Module, etc.,
 */
public class LessonPlanVo implements ILessonPlan, IDestroyable, Serializable {

    @Expose
    @SerializedName("LessonPlanCode")
    private String mLessonPlanCode;
    @Expose
    @SerializedName("LessonPlanName")
    private String mLessonPlanName;
    @Expose
    @SerializedName("LessonPlanDisplayName")
    private String mLessonPlanDisplayName;
    @Expose
    @SerializedName("LessonPlanDescription")
    private String mLessonPlanDesc;
    /**
     * Bound to the JSON key EOC; because the class has an implicit no-arg constructor, a missing
     * key leaves it false, and IsEoc returns that value.
     */
    @Expose
    @SerializedName("EOC")
    private boolean mIsEoc;
    ArrayList<ProductContentDetailVo> mHomeModuleList;
    ArrayList<ProductContentDetailVo> mClassModuleList;
    /**
     * mModuleJson is a separate string; nothing here keeps it in step with the two module lists.
     */
    String mModuleJson;


    @Override
    public String getLessonPlanCode() {
        return mLessonPlanCode;
    }

    public void setLessonPlanCode(String mLessonPlanCode) {
        this.mLessonPlanCode = mLessonPlanCode;
    }

    @Override
    public String getLessonPlanName() {
        return mLessonPlanName;
    }

    public void setLessonPlanName(String mLessonPlanName) {
        this.mLessonPlanName = mLessonPlanName;
    }

    @Override
    public String getLessonPlanDisplayName() {
        return mLessonPlanDisplayName;
    }

    public void setLessonPlanDisplayName(String mLessonPlanDisplayName) {
        this.mLessonPlanDisplayName = mLessonPlanDisplayName;
    }

    @Override
    public String getLessonPlanDesc() {
        return mLessonPlanDesc;
    }

    public void setLessonPlanDesc(String mLessonPlanDesc) {
        this.mLessonPlanDesc = mLessonPlanDesc;
    }

    @Override
    public boolean IsEoc() {
        return mIsEoc;
    }

    public void setIsEoc(boolean mIsEoc) {
        this.mIsEoc = mIsEoc;
    }

    @Override
    public void destory() {

    }

    /**
     * Returns the stored list itself, null until setHomeModuleList is called; the class list
     * getter below works the same way.
     */
    public ArrayList<ProductContentDetailVo> getHomeModuleList() {
        return mHomeModuleList;
    }

    public void setHomeModuleList(ArrayList<ProductContentDetailVo> mHomeModuleList) {
        this.mHomeModuleList = mHomeModuleList;
    }

    public ArrayList<ProductContentDetailVo> getClassModuleList() {
        return mClassModuleList;
    }

    public void setClassModuleList(ArrayList<ProductContentDetailVo> mClassModuleList) {
        this.mClassModuleList = mClassModuleList;
    }

    public String getModuleJson() {
        return mModuleJson;
    }

    public void setModuleJson(String mModuleJson) {
        this.mModuleJson = mModuleJson;
    }
}
