/*
 * Callback that hands the chosen lecture, as a LectureVo, to its listener.
 */
package com.quanenia.draberen.interfaces;

import com.quanenia.mtservicelib.valueobjects.LectureVo;

public interface ILessonPlanClick {
    public void onLessonPlanClick(LectureVo selectedLesson);
}
