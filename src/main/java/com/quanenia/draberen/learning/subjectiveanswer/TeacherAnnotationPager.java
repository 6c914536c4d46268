/*
 * A plain ViewPager subclass. It offers the two constructors needed to create it in code and to
 * inflate it from a layout with attributes.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager over the answer-sheet pages that carry the teacher's annotations.
 */
public class TeacherAnnotationPager extends ViewPager
{
    public TeacherAnnotationPager(Context context) {
        super(context);
    }

    public TeacherAnnotationPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
