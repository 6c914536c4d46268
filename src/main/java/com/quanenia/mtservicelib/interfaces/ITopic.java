/*
 * Read-only view of a topic: its name, code and display name, plus the lists of sub-topic and
 * module value objects it holds.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;

import java.util.ArrayList;

public interface ITopic {

    String getTopicName();

    String getTopicCode();

    String getTopicDisplayName();

    ArrayList<SubTopicVo> getSubTopicVo();

    ArrayList<ModuleVo> getModuleVo();
}
