/*
 * A ViewPager whose touch handling depends on a private flag. While the flag is false, both touch
 * entry points return false without running any ViewPager logic, so pages cannot be swiped and
 * touches are left to child views and parents.
 */
package bookreader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SideBarContentViewPager extends ViewPager {

    private boolean _isFlingEnabled = false;

    public SideBarContentViewPager(Context context) {
        super(context);
    }

    public SideBarContentViewPager(Context context, AttributeSet args) {
        super(context, args);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_isFlingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (_isFlingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
    }

}
