/*
 * Read-only holder for one grid tile. Question count and attempts are kept as display strings, not
 * numbers, and there are no setters in this class.
 */
package com.quanenia.draberen.learning;

import android.graphics.Bitmap;

/**
 * One tile of the class schedule grid: a test's title, image, type, question count and attempts.
 */
public class ClassScheduleGridItem {
    private Bitmap image;
    private String title;
    private String type;
    private String question;
    private String attempt;

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAttempt() {
        return attempt;
    }
}
