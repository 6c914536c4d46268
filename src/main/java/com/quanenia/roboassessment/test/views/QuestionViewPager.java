/*
 * A ViewPager whose swiping can be switched off at run time: while mPagingEnabled is false, both
 * touch hooks return false, so user drags never move pages but code can still change them.
 */
package com.quanenia.roboassessment.test.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Question pager whose swiping can be switched off; pages still move through setCurrentItem.
 */
public class QuestionViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public QuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so when paging is off the superclass never sees the event and
        // never starts a drag.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
