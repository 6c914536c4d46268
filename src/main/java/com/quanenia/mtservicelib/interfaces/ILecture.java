/*
 * Read-only view of a scheduled lecture. It gives subject and teacher codes and names, time, slot
 * and room strings, and reschedule and cancel flags with their dates. It also has a test flag, the
 * chapter to module codes it covers, and its lesson plan. getMode reports the database operation
 * as an MTConstants value. All dates and times are Strings.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;

import lorritra.lorritra.MTConstants;

public interface ILecture {
    public String getLectureCode();

    public String getSubjectCode();

    public String getSubjectName();

    public String getTeacherCode();

    public String getTeacherName();

    public String getStartTime();

    public String getStopTime();

    public String getSlotNo();

    public String getClassRoomNo();

    public String getAcademicYear();

    public String getTimeTableId();

    public boolean IsReschedule();

    public boolean IsCancelled();

    public String getRescheduleDate();

    public String getCancelledDate();

    public boolean IsDeleted();

    public MTConstants.RoboDatabaseOperationMode getMode();

    public boolean IsTest();

    public String getChapterCode();

    public String getTopicCode();

    public String getSubTopicCode();

    public String getModuleCode();

    public LessonPlanVo getLessonPlanVo();
}
