/*
 * Wraps one view and reports where it sits in its window, so the help screen can place a shape
 * over it. Both getters read the view's window location at call time, so they follow the latest
 * layout, and each call returns a new object.
 */
package lorritra.helpscreen.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Implementation of A target to represent a view inside the activity.
 * Use this target if you would like to focus on a view in the activity.
 */
public class ViewTarget implements Target {

    private final View mView;

    /**
     * Constructor
     *
     * @param view view to point the target at
     */
    public ViewTarget(View view) {
        mView = view;
    }

    /**
     * Constructor
     *
     * @param viewId view id to point the target at
     * @param activity activity to find the view in
     */
    public ViewTarget(int viewId, Activity activity) {
        // findViewById returns null when the id is not in the activity's current layout, and both
        // getters then throw on first use.
        mView = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // The center is the left edge plus half the width; for example, location (100, 200) and a
        // 60 by 40 view give (130, 220).
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Uses the measured size, while getPoint uses the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(), location[1] + mView.getMeasuredHeight());
    }
}
