/*
 * Holds a full content tree from one JSON payload: each key from "contentstructure" to
 * "lessonplan" maps to a list of its own value object type, and "Test" maps to plain string codes.
 * The levels are flat sibling lists, so any link between, say, a chapter and its topics must come
 * from fields inside those objects, not from nesting here. Lists start empty, so a payload that
 * lacks a key leaves that getter returning an empty list rather than null.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentStructureVo {
    @Expose
    @SerializedName("contentstructure")
    private List<ProductContentDetailVo> mProductContentDetailVo = new ArrayList<ProductContentDetailVo>();

    @Expose
    @SerializedName("subjects")
    private List<SubjectVo> mSubjectVo = new ArrayList<SubjectVo>();

    @Expose
    @SerializedName("chapters")
    private List<ChapterVo> mChapterVo = new ArrayList<ChapterVo>();

    @Expose
    @SerializedName("topics")
    private List<TopicVo> mTopicVo = new ArrayList<TopicVo>();

    @Expose
    @SerializedName("subTopics")
    private List<SubTopicVo> mSubTopicVo = new ArrayList<SubTopicVo>();

    @Expose
    @SerializedName("modules")
    private List<ModuleVo> mModuleVo = new ArrayList<ModuleVo>();

    @Expose
    @SerializedName("lessonplan")
    private List<LessonPlanVo> mLessonPlanVo = new ArrayList<LessonPlanVo>();

    /**
     * The capital in "Test" must match the JSON key exactly, since Gson matches keys
     * case-sensitively.
     */
    @Expose
    @SerializedName("Test")
    private List<String> mTestCodes = new ArrayList<String>();

    public List<ProductContentDetailVo> getProductContentDetailVo() {
        return mProductContentDetailVo;
    }

    public void setProductContentDetailVo(List<ProductContentDetailVo> ProductContentDetailVo) {
        this.mProductContentDetailVo = ProductContentDetailVo;
    }

    public List<SubjectVo> getSubjectVo() {
        return mSubjectVo;
    }

    public void setSubjectVo(List<SubjectVo> SubjectVo) {
        this.mSubjectVo = SubjectVo;
    }

    public List<ChapterVo> getChapterVo() {
        return mChapterVo;
    }

    public void setChapterVo(List<ChapterVo> ChapterVo) {
        this.mChapterVo = ChapterVo;
    }

    public List<TopicVo> getTopicVo() {
        return mTopicVo;
    }

    public void setTopicVo(List<TopicVo> TopicVo) {
        this.mTopicVo = TopicVo;
    }

    public List<SubTopicVo> getSubTopicVo() {
        return mSubTopicVo;
    }

    public void setSubTopicVo(List<SubTopicVo> SubTopicVo) {
        this.mSubTopicVo = SubTopicVo;
    }

    public List<ModuleVo> getModuleVo() {
        return mModuleVo;
    }

    public void setModuleVo(List<ModuleVo> ModuleVo) {
        this.mModuleVo = ModuleVo;
    }

    public List<LessonPlanVo> getLessonPlanVo() {
        return mLessonPlanVo;
    }

    public void setLessonPlanVo(List<LessonPlanVo> LessonPlanVo) {
        this.mLessonPlanVo = LessonPlanVo;
    }

    public List<String> getTestCodes() {
        return mTestCodes;
    }

    public void setTestCodes(List<String> TestCodes) {
        this.mTestCodes = TestCodes;
    }
}
