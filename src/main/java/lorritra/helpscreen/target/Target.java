/*
 * Gives the point and the bounds that a help screen aims at.
 */
package lorritra.helpscreen.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a help screen points at.
 */
public interface Target {
    Point getPoint();

    Rect getBounds();
}
