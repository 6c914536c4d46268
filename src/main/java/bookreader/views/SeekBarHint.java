/*
 * Seek bar that listens to itself and shows a hint popup while the user drags.
 * onStartTrackingTouch builds and shows the popup, onProgressChanged fills and moves it through
 * updateHint, and onStopTrackingTouch dismisses it. Each callback is then forwarded to any
 * listener set through setOnSeekBarChangeListener. The hint text comes from the
 * OnSeekBarHintProgressChangeListener.
 */
package bookreader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.quanenia.mtbookshelf.R;

/**
 * A seek bar that shows a hint card (R.layout.seekbar_hint_popup) while it is dragged: above the
 * thumb, or in the middle of the screen with popup style 2 (phones). The listener fills the card.
 */
public class SeekBarHint extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnSeekBarHintProgressChangeListener {
        String onHintTextChanged(SeekBarHint seekBarHint, int progress);
    }

    public static final int POPUP_FOLLOW = 1;
    public static final int POPUP_CENTER = 2;

    /**
     * Inflated once and reused as the content of every popup.
     */
    private final View mHintView;
    /**
     * Non-null only between the start and the end of a drag.
     */
    private PopupWindow mPopup;
    private int mPopupStyle = POPUP_FOLLOW;
    private OnSeekBarHintProgressChangeListener mHintListener;
    /**
     * Receives the forwarded callbacks, since this seek bar is registered as its own listener.
     */
    private OnSeekBarChangeListener mExternalListener;

    public SeekBarHint(Context context) {
        this(context, null);
    }

    public SeekBarHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintView = LayoutInflater.from(context).inflate(R.layout.seekbar_hint_popup, null);
        // The superclass method is called directly because this class overrides
        // setOnSeekBarChangeListener to store the external listener, so the overridden method
        // would not register this instance.
        super.setOnSeekBarChangeListener(this);
    }

    public View getHintView() {
        return mHintView;
    }

    public void setPopupStyle(int style) {
        mPopupStyle = style;
    }

    public void setOnProgressChangeListener(OnSeekBarHintProgressChangeListener listener) {
        mHintListener = listener;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Stores the listener instead of replacing this instance, so the hint keeps working and
        // the listener is called after the hint updates.
        mExternalListener = listener;
    }

    private void updateHint(int progress) {
        if (mHintListener != null) {
            String text = mHintListener.onHintTextChanged(this, progress);
            View page = mHintView.findViewById(R.id.textChapterPage);
            // A null text, or a textChapterPage view that is not a TextView, leaves the card's
            // text unchanged.
            if (text != null && page instanceof android.widget.TextView)
                ((android.widget.TextView) page).setText(text);
        }
        // A centred popup stays where it is; a following popup moves to the thumb, and -1 for
        // width and height keeps its current size.
        if (mPopup != null && mPopup.isShowing() && mPopupStyle != POPUP_CENTER)
            mPopup.update(this, thumbOffset(), -getHeight() - mHintView.getMeasuredHeight(), -1, -1);
    }

    private int thumbOffset() {
        // At least 1, so a max of 0 cannot divide by zero.
        int range = Math.max(1, getMax());
        // Example: width 500, padding 20 and 20, progress 30 of 100 gives 460 * 30 / 100 = 138;
        // multiplying first keeps integer precision.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / range;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateHint(progress);
        if (mExternalListener != null)
            mExternalListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A new popup is built for every drag around the same hint view.
        mPopup = new PopupWindow(mHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card is measured first so its height is known for the offset used right after.
        mHintView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        if (mPopupStyle == POPUP_CENTER)
            mPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
        else
            mPopup.showAsDropDown(this, thumbOffset(), -getHeight() - mHintView.getMeasuredHeight());
        // Filled at once so the card is not empty before the first move.
        updateHint(getProgress());
        if (mExternalListener != null)
            mExternalListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPopup != null)
            mPopup.dismiss();
        // Cleared so updateHint stops moving a dismissed popup.
        mPopup = null;
        if (mExternalListener != null)
            mExternalListener.onStopTrackingTouch(seekBar);
    }
}
