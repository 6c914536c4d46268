/*
 * Read-only view of a lesson plan: code, names, description and an IsEoc flag.
 */
package com.quanenia.mtservicelib.interfaces;

public interface ILessonPlan {
    public String getLessonPlanCode();

    public String getLessonPlanName();

    public String getLessonPlanDisplayName();

    public String getLessonPlanDesc();

    public boolean IsEoc();
}
