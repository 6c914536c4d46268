/*
 * Callback interface for single and double taps, each receiving the MotionEvent.
 */
package lorritra.listners;

import android.view.MotionEvent;

public interface VplayerListeners {

    public void DoubleTapListener(MotionEvent event);
    public void singleTapListener(MotionEvent event);
}
