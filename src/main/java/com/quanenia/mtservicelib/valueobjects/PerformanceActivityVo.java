/*
 * Wraps one list of ChapterVo groups; the field stays null until setArrGroupList runs, and the
 * getter returns that same list.
 */
package com.quanenia.mtservicelib.valueobjects;

import java.util.ArrayList;

public class PerformanceActivityVo {

    private ArrayList<ChapterVo> arrGroupList;

    public ArrayList<ChapterVo> getArrGroupList() {
        return arrGroupList;
    }

    public void setArrGroupList(ArrayList<ChapterVo> arrGroupList) {
        this.arrGroupList = arrGroupList;
    }
}
