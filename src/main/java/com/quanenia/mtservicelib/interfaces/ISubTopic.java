/*
 * Read-only view of a sub-topic: three String identifiers and its ModuleVo list, with no setters.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.ModuleVo;

import java.util.ArrayList;

public interface ISubTopic {
    public String getSubTopicCode();

    public String getSubTopicName();

    public String getSubTopicDisplayName();

    public ArrayList<ModuleVo> getModuleVo();

}
