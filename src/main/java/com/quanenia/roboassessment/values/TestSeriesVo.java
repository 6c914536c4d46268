/*
 * Groups a stream's code and name with the list of that stream's test-series products. It has
 * plain getters and setters only. The list is stored and returned by reference, and unlike
 * TestSeriesProductDetailVo this class is not Serializable.
 */
package com.quanenia.roboassessment.values;

import java.util.ArrayList;

public class TestSeriesVo {
    private  String mStreamCode;
    private  String mStreamName;

    public String getStreamCode() {
        return mStreamCode;
    }

    public void setStreamCode(String mStreamCode) {
        this.mStreamCode = mStreamCode;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String mStreamName) {
        this.mStreamName = mStreamName;
    }

    public ArrayList<TestSeriesProductDetailVo> getProductDetailsList() {
        return mProductDetailsList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setProductDetailsList(ArrayList<TestSeriesProductDetailVo> mProductDetailsList) {
        this.mProductDetailsList = mProductDetailsList;
    }

    /**
     * null until setProductDetailsList is called.
     */
    private  ArrayList<TestSeriesProductDetailVo> mProductDetailsList;
}
