/*
 * Extends ChapterVo with a data set type and two Float values for drawing a graph, a total and a
 * performed amount.
 */
package com.quanenia.mtservicelib.valueobjects;

/**
 * This class holds all the information about needed to draw graph.
 */
public class GraphChapterVo extends ChapterVo {
    String mDataSetType;
    /**
     * These boxed Float fields start as null, so unboxing a getter result into a float before its
     * setter runs throws NullPointerException.
     */
    Float mYValTotal;
    Float mYValPerformed;

    public String getDataSetType() {
        return mDataSetType;
    }

    public void setDataSetType(String mDataSetType) {
        this.mDataSetType = mDataSetType;
    }

    public Float getYValTotal() {
        return mYValTotal;
    }

    public void setYValTotal(Float mYValTotal) {
        this.mYValTotal = mYValTotal;
    }

    public Float getYValPerformed() {
        return mYValPerformed;
    }

    public void setYValPerformed(Float mYValPerformed) {
        this.mYValPerformed = mYValPerformed;
    }
}
