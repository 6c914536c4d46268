/*
 * Holds the six display strings of one lesson plan row: title, subtitle, subject, teacher,
 * location and time. Each field has a plain getter and setter that store and return the value
 * unchanged, so any of them may be null if null is passed in.
 */
package com.quanenia.draberen.learning.fragments;

public class CourseLessonPlanDetailsListItem {


    private String subTitle;
    private String Title;
    private String Subject;


    private String Time;
    private String Teacher;

    private String Location;

    public CourseLessonPlanDetailsListItem(String title, String subTitle,
                                           String subject, String teacher, String location, String time) {

        // Title and subtitle go through their setters and the rest are assigned directly; both
        // paths store the value exactly as given.
        setTitle(title);
        setSubTitle(subTitle);
        Subject = subject;

        Teacher = teacher;
        Location = location;

        Time = time;

    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


}
