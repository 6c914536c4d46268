/*
 * Carries LMS data mapped by Gson: test details, separate content structures for additions,
 * updates and deletions, a last-update time string and a course version string. @SerializedName
 * binds most fields to short JSON keys, and the getters and setters only read and write the
 * fields.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class holds LMS details: test details and the added, updated and deleted content structure.
 */
public class LMSVo {

    //Details About Testing service to use in App
    @Expose
    private TestDetailVo mTestDetailVo;

    // Content Structure to add
    @Expose
    @SerializedName("add")
    private ContentStructureVo mAddContentStructure;

    // Content Structure to update
    @Expose
    @SerializedName("upd")
    private ContentStructureVo mUpdateContentStruture;

    // Content Structure to delete
    @Expose
    @SerializedName("del")
    private ContentStructureDeleteVo mDeleteContentStruture;

    /**
     * Read from the JSON key ludt and kept as raw text; nothing here parses or compares it as a
     * time.
     */
    @Expose
    @SerializedName("ludt")
    private String mLastUpdatedTime;

    /**
     * The JSON key is CourseVersion while the accessors are named getDatabaseVersion and
     * setDatabaseVersion, so a search by one name will not find the other.
     */
    @Expose
    @SerializedName("CourseVersion")
    private String mDatabaseVersion;

    public TestDetailVo getTestDetailVo() {
        return mTestDetailVo;
    }

    public void setTestDetailVo(TestDetailVo mTestDetailVo) {
        this.mTestDetailVo = mTestDetailVo;
    }

    public ContentStructureVo getmAddContentStructure() {
        return mAddContentStructure;
    }

    public void setmAddContentStructure(ContentStructureVo mAddContentStructure) {
        this.mAddContentStructure = mAddContentStructure;
    }

    public ContentStructureVo getmUpdateContentStruture() {
        return mUpdateContentStruture;
    }

    public void setmUpdateContentStruture(ContentStructureVo mUpdateContentStruture) {
        this.mUpdateContentStruture = mUpdateContentStruture;
    }

    public ContentStructureDeleteVo getmDeleteContentStruture() {
        return mDeleteContentStruture;
    }

    public void setmDeleteContentStruture(ContentStructureDeleteVo mDeleteContentStruture) {
        this.mDeleteContentStruture = mDeleteContentStruture;
    }

    public String getmLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public void setmLastUpdatedTime(String mLastUpdatedTime) {
        this.mLastUpdatedTime = mLastUpdatedTime;
    }

    public String getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public void setDatabaseVersion(String mDatabaseVersion) {
        this.mDatabaseVersion = mDatabaseVersion;
    }
}
