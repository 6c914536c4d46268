/*
 * Read-only view of a subject: code and names, a float coverage value, a deleted flag and
 * ChapterVo list.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.ChapterVo;

import java.util.ArrayList;

public interface ISubject {
    public String getSubjectCode();

    public String getSubjectName();

    public float getPercentageCovered();

    public boolean isDeleted();

    public String getSubjectDisplayName();

    public ArrayList<ChapterVo> getChapterVo();

}
