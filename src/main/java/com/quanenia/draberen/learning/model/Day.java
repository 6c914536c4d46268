/*
 * Mutable record of one day: a day number, three display strings, a lecture string and a
 * completion flag, each read and written through its own accessor, with no checks and no derived
 * values.
 */
package com.quanenia.draberen.learning.model;

public class Day
{
    private int             mDay;
    private String          mDayName;
    private String          mDayMonthYear;
    private String          mMonthName;
    private String          mLectureScheduled;
    /**
     * Completion flag, read by isCompleted and written by setIsCompleted.
     */
    private boolean         isCompleted;

    public int getDay() {
        return mDay;
    }

    public void setDay(int mDay) {
        this.mDay = mDay;
    }
    
    
    public String getDayName() {
        return mDayName;
    }

    public void setDayName(String mDayName) {
        this.mDayName = mDayName;
    }
    
    
    public String getDayMonthYear() {
        return mDayMonthYear;
    }

    public void setDayMonthYear(String mDayMonthYear) {
        this.mDayMonthYear = mDayMonthYear;
    }
    
    public String getMonthName() {
        return mMonthName;
    }

    public void setMonthName(String mMonthName) {
        this.mMonthName = mMonthName;
    }
    
    
    /**
     * Returns the stored lecture string as given, not a boolean; setIsLectureScheduled writes the
     * same field.
     */
    public String isLectureScheduled() {
        return mLectureScheduled;
    }

    public void setIsLectureScheduled(String isLectureScheduled) {
        this.mLectureScheduled = isLectureScheduled;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
    
}
