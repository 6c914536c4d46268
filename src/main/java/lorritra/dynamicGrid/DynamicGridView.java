/*
 * Extends GridView with an edit mode in which touches no longer scroll or click but track a drag.
 * On ACTION_DOWN the cell under the finger becomes the dragged position. Each move onto a
 * different cell reports the old and new positions to the OnDragListener and then adopts the new
 * position. startEditMode enters the mode and starts a drag at a given position, and stopEditMode
 * leaves it; the view itself never moves or rebinds items.
 */
package lorritra.dynamicGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose items can be reordered by dragging while it is in edit mode. Each time the dragged
 * item passes over another cell, the OnDragListener hears both positions and reorders the data.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener mDragListener;
    private boolean mIsEditMode;
    private boolean mWobbleInEditMode = true;
    /**
     * Holds INVALID_POSITION whenever no drag is running.
     */
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        mWobbleInEditMode = wobbleInEditMode;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void startEditMode(int position) {
        mIsEditMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        mIsEditMode = false;
        mDragPosition = INVALID_POSITION;
    }

    private void startDrag(int position) {
        mDragPosition = position;
        // A touch between cells gives INVALID_POSITION, which records no drag and tells the
        // listener nothing.
        if (position != INVALID_POSITION && mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsEditMode) {
            return super.onTouchEvent(event);
        }
        // pointToPosition returns INVALID_POSITION when the point hits no cell.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(position);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move onto another real cell counts: dragging from cell 2 over cell 5
                // reports (2, 5), and further moves inside cell 5 report nothing until another
                // cell is reached.
                if (mDragPosition != INVALID_POSITION && position != INVALID_POSITION && position != mDragPosition) {
                    if (mDragListener != null) {
                        mDragListener.onDragPositionsChanged(mDragPosition, position);
                    }
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                break;
        }
        // In edit mode every event is consumed, so the GridView neither scrolls nor fires item
        // clicks.
        return true;
    }
}
