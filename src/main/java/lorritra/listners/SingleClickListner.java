/*
 * A click listener that drops quick repeat clicks and passes the others to onSingleClick.
 * Subclasses implement onSingleClick, because onClick is final.
 */
package lorritra.listners;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListner implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Starts at 0, so the first click normally passes.
     */
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is recorded even for dropped clicks, so a steady run of taps that are each
        // within 600 ms of the last one is ignored as a whole.
        mLastClickTime = currentClickTime;

        // Ignore clicks that follow the previous one within MIN_CLICK_INTERVAL
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;
        onSingleClick(v);
    }

}
