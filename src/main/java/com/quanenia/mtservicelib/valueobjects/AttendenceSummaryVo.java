/*
 * Groups attendance counts for one named group with its list of lectures; unlike the other value
 * objects shown, it is not Serializable.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class AttendenceSummaryVo {
    /**
     * Both counts default to 0 and no relation is enforced between them, so a present count above
     * the total is accepted.
     */
    int mTotalAttedence,mPresentCount;
    private String groupname;
    /**
     * Starts as an empty list, so getLectureList returns non-null unless setLectureList is given
     * null.
     */
    ArrayList<LectureVo>lectureList=new ArrayList<LectureVo>();

    public int getTotalAttedence() {
        return mTotalAttedence;
    }

    public void setTotalAttedence(int mTotalAttedence) {
        this.mTotalAttedence = mTotalAttedence;
    }

    public int getPresentCount() {
        return mPresentCount;
    }

    public void setPresentCount(int mPresentCount) {
        this.mPresentCount = mPresentCount;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public ArrayList<LectureVo> getLectureList() {
        return lectureList;
    }

    public void setLectureList(ArrayList<LectureVo> lectureList) {
        this.lectureList = lectureList;
    }
}
