/*
 * Holds a header and two label-and-number pairs as plain fields with getters and setters; no
 * totals, ratios or comparisons are computed from the values.
 */
package com.quanenia.mtservicelib.valueobjects;

public class StatVo {

    public StatVo(){}

    private String mStatHeader;
    private String mParameter1;
    /**
     * Int values default to 0 and labels to null until set; the two pairs are independent, and
     * nothing ties a value to its label.
     */
    private int mValue1;
    private String mParameter2;
    private int mValue2;

    public String getStatHeader() {
        return mStatHeader;
    }

    public void setStatHeader(String pStatHeader) {
        this.mStatHeader = pStatHeader;
    }

    public String getParameter1(){
        return mParameter1;
    }

    public void setParameter1(String pParameter1){
        this.mParameter1=pParameter1;
    }

    public int getValue1(){
        return mValue1;
    }

    public void setValue1(int pValue1){
        this.mValue1=pValue1;
    }

    public String getParameter2() {
        return mParameter2;
    }

    public void setParameter2(String mParameter2) {
        this.mParameter2 = mParameter2;
    }

    public int getValue2() {
        return mValue2;
    }

    public void setValue2(int mValue2) {
        this.mValue2 = mValue2;
    }
}
