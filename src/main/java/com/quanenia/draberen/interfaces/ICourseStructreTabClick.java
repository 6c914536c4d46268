/*
 * Callback telling the listener whether the chapter tab was chosen (true) or not.
 */
package com.quanenia.draberen.interfaces;

public interface ICourseStructreTabClick {
    public void CourseChapterTabClick(boolean isChapterTab);
}
