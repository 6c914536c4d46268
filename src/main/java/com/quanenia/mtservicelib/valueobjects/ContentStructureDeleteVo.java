/*
 * Uses the same JSON keys as ContentStructureVo, from "contentstructure" through subjects,
 * chapters, topics, subtopics and modules to "lessonplan", but holds only strings at each level
 * instead of full value objects, and has no "Test" key. Every list starts empty, so a new instance
 * serialises seven empty arrays rather than nulls. Gson fills each list from the matching key.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentStructureDeleteVo {
    /**
     * The field names end in Vo yet hold only strings; Gson matches on the JSON key, not on the
     * field name.
     */
    @Expose
    @SerializedName("contentstructure")
    private List<String> mProductContentDetailVo = new ArrayList<String>();

    @Expose
    @SerializedName("subjects")
    private List<String> mSubjectVo = new ArrayList<String>();

    @Expose
    @SerializedName("chapters")
    private List<String> mChapterVo = new ArrayList<String>();

    @Expose
    @SerializedName("topics")
    private List<String> mTopicVo = new ArrayList<String>();

    @Expose
    @SerializedName("subTopics")
    private List<String> mSubTopicVo = new ArrayList<String>();

    @Expose
    @SerializedName("modules")
    private List<String> mModuleVo = new ArrayList<String>();

    @Expose
    @SerializedName("lessonplan")
    private List<String> mLessonPlanVo = new ArrayList<String>();

    public List<String> getProductContentDetailVo() {
        return mProductContentDetailVo;
    }

    /**
     * Replaces the list reference outright; passing null makes the getter return null instead of
     * an empty list.
     */
    public void setProductContentDetailVo(List<String> ProductContentDetailVo) {
        this.mProductContentDetailVo = ProductContentDetailVo;
    }

    public List<String> getSubjectVo() {
        return mSubjectVo;
    }

    public void setSubjectVo(List<String> SubjectVo) {
        this.mSubjectVo = SubjectVo;
    }

    public List<String> getChapterVo() {
        return mChapterVo;
    }

    public void setChapterVo(List<String> ChapterVo) {
        this.mChapterVo = ChapterVo;
    }

    public List<String> getTopicVo() {
        return mTopicVo;
    }

    public void setTopicVo(List<String> TopicVo) {
        this.mTopicVo = TopicVo;
    }

    public List<String> getSubTopicVo() {
        return mSubTopicVo;
    }

    public void setSubTopicVo(List<String> SubTopicVo) {
        this.mSubTopicVo = SubTopicVo;
    }

    public List<String> getModuleVo() {
        return mModuleVo;
    }

    public void setModuleVo(List<String> ModuleVo) {
        this.mModuleVo = ModuleVo;
    }

    public List<String> getLessonPlanVo() {
        return mLessonPlanVo;
    }

    public void setLessonPlanVo(List<String> LessonPlanVo) {
        this.mLessonPlanVo = LessonPlanVo;
    }


}
