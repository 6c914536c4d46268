/*
 * Read-only view of a chapter: code, name and display name, a covered percentage as float, and
 * lists of its topic and module value objects.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;

import java.util.ArrayList;

public interface IChapter {
    public String getChapterCode();

    public String getChapterName();

    public String getChapterDisplayName();

    public float getPercentageCovered();

    public ArrayList<TopicVo> getTopicVo();

    public ArrayList<ModuleVo> getModuleVo();

}
