// Stand-in for MuPDF's document view: a pager of pages that reports page moves and taps.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class MuPDFReaderView extends ViewPager {

    public MuPDFReaderView(Context context) {
        super(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMoveToChild(position);
            }
        });
    }

    public void setDisplayedViewIndex(int index) {
        if (getAdapter() != null && index >= 0 && index < getAdapter().getCount())
            setCurrentItem(index, false);
    }

    public int getDisplayedViewIndex() {
        return getCurrentItem();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            onDocMotion();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getEventTime() - ev.getDownTime() < 200)
            onTapMainDocArea();
        return super.onTouchEvent(ev);
    }

    protected void onMoveToChild(int i) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    /**
     * This stub never calls onHit, while MuPDF's view calls it when a tap lands on a link or form
     * field.
     */
    protected void onHit(Hit item) {
    }
}
