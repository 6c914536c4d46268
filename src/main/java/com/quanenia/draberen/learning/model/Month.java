/*
 * Mutable record of one month: its number, name, day count and a list of Day objects, each behind
 * a plain accessor; nothing keeps the count equal to the list size.
 */
package com.quanenia.draberen.learning.model;

import java.util.ArrayList;

public class Month
{
    private int             mTotalDays;
    private int             mMonth;
    private String          mMonthName;
    private ArrayList<Day> mDayList;

    public int getTotalDays() {
        return mTotalDays;
    }

    public void setTotalDays(int mTotalDays) {
        this.mTotalDays = mTotalDays;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public String getMonthName() {
        return mMonthName;
    }

    public void setMonthName(String mMonthName) {
        this.mMonthName = mMonthName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object.
     */
    public ArrayList<Day> getDayList() {
        return mDayList;
    }

    public void setDayList(ArrayList<Day> mDayList) {
        this.mDayList = mDayList;
    }
    
}
