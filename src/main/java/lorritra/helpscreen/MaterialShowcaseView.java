/*
 * Builds a full-window overlay that darkens the activity, leaves a transparent circle or rectangle
 * around a target view, and stacks a title, text, checkbox, skip link and button at the bottom.
 * Builder fills one instance field by field. Builder.show adds the overlay to the decor view after
 * the delay, unless its single-use id is already recorded in shared preferences. The skip link and
 * button remove the overlay and then call the INextClickListener, while the checkbox reports each
 * change. resetAll clears every recorded id so that all single-use screens show again.
 */
package lorritra.helpscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.R;

import lorritra.helpscreen.target.Target;
import lorritra.helpscreen.target.ViewTarget;

/**
 * A help screen laid over an activity: it dims the screen but for a hole around the target view and shows
 * a title, a text, a "don't show again" box, a skip link and a button, reported to an INextClickListener.
 */
public class MaterialShowcaseView extends FrameLayout {

    /**
     * The one preference file in which show records single-use ids and resetAll wipes them.
     */
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_RECTANGLE = 1;

    /**
     * Drawing with CLEAR wipes pixels to transparent, which is how the hole over the target is
     * opened.
     */
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView mTitle;
    private final TextView mContent;
    private final CheckBox mCheckBox;
    private final TextView mSkip;
    private final Button mDismiss;
    private Target mTarget;
    private int mShape = SHAPE_CIRCLE;
    private int mPadding;
    private long mDelay;
    private String mSingleUseId;
    private INextClickListener mListener;

    public MaterialShowcaseView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; this turns drawing back on so the dimming and hole
        // appear.
        setWillNotDraw(false);
        // A software layer gives the overlay its own buffer, so the CLEAR paint erases only the
        // overlay's dimming and the activity shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Being clickable makes the overlay consume touches on the dimmed area instead of passing
        // them to the activity beneath.
        setClickable(true);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 10 dp is the margin around the hole, and three times it pads the text box.
        mPadding = (int) (10 * getResources().getDisplayMetrics().density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(mPadding * 3, mPadding * 3, mPadding * 3, mPadding * 3);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(20);
        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        mCheckBox = new CheckBox(context);
        mCheckBox.setTextColor(Color.WHITE);
        mCheckBox.setText(R.string.showcase_dont_show_again);
        mSkip = new TextView(context);
        mSkip.setTextColor(Color.YELLOW);
        mSkip.setText(R.string.skip);
        mSkip.setPadding(0, mPadding, 0, mPadding);
        mDismiss = new Button(context);
        box.addView(mTitle);
        box.addView(mContent);
        box.addView(mCheckBox);
        box.addView(mSkip);
        box.addView(mDismiss, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The box spans the full width and is anchored to the bottom of the overlay.
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) mListener.onCheckBoxCheckChange(isChecked);
            }
        });
        mSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) mListener.onSkipClick();
            }
        });
        mDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) mListener.onHelpNextClick(mCheckBox.isChecked());
            }
        });
    }

    public static void resetAll(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An alpha of 0xCC of 255 gives about 80 percent black over the whole overlay before the
        // hole is cut.
        canvas.drawColor(Color.argb(0xCC, 0, 0, 0));
        if (mTarget == null) return;
        int[] own = new int[2];
        getLocationInWindow(own);
        Point point = mTarget.getPoint();
        Rect bounds = mTarget.getBounds();
        // Subtracting the overlay's own window position shifts the target's point into this view's
        // coordinates; a point of (300, 500) with the overlay at (0, 72) becomes (300, 428).
        int x = point.x - own[0];
        int y = point.y - own[1];
        if (mShape == SHAPE_RECTANGLE) {
            // The hole is the target's bounds grown by the padding on every side, so 100x40 bounds
            // with a padding of 20 give a 140x80 hole.
            canvas.drawRect(x - bounds.width() / 2 - mPadding, y - bounds.height() / 2 - mPadding,
                    x + bounds.width() / 2 + mPadding, y + bounds.height() / 2 + mPadding, mEraser);
        } else {
            // The radius is half the larger side plus the padding, with integer division, so
            // 100x40 bounds with a padding of 20 give 70.
            canvas.drawCircle(x, y, Math.max(bounds.width(), bounds.height()) / 2 + mPadding, mEraser);
        }
    }

    private void show(final Activity activity) {
        // The id is recorded before the overlay appears, so each id shows at most once even if no
        // button is pressed; the "don't show again" box has no part in this.
        if (mSingleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.getBoolean(mSingleUseId, false)) return;
            prefs.edit().putBoolean(mSingleUseId, true).apply();
        }
        // new Handler() binds to the calling thread's looper, so this must run on a thread with
        // one; even a zero delay defers the add to a later message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, mDelay);
    }

    private void hide() {
        // The parent check means a second removal, such as a repeat click, does nothing.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Every setter writes straight into the one overlay created in the constructor, so the order
     * of calls only matters where a setter triggers callbacks.
     */
    public static class Builder {
        private final Activity mActivity;
        private final MaterialShowcaseView mShowcaseView;

        public Builder(Activity activity) {
            mActivity = activity;
            mShowcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mShowcaseView.mTarget = new ViewTarget(target);
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            mShowcaseView.mTitle.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mShowcaseView.mContent.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            mShowcaseView.mDismiss.setText(text);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            mShowcaseView.mDelay = delayMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            mShowcaseView.mSingleUseId = showcaseId;
            return this;
        }

        public Builder setNextClickListener(INextClickListener listener) {
            mShowcaseView.mListener = listener;
            return this;
        }

        public Builder withCircleShape() {
            mShowcaseView.mShape = SHAPE_CIRCLE;
            return this;
        }

        public Builder withRectangleShape() {
            mShowcaseView.mShape = SHAPE_RECTANGLE;
            return this;
        }

        /**
         * setChecked fires the box's change listener when the state actually changes, so a
         * listener set earlier through setNextClickListener hears onCheckBoxCheckChange here; the
         * checked state is applied even when the box is hidden.
         */
        public Builder setIsShowCheckbox(boolean isShow, boolean isChecked) {
            mShowcaseView.mCheckBox.setVisibility(isShow ? VISIBLE : GONE);
            mShowcaseView.mCheckBox.setChecked(isChecked);
            return this;
        }

        /**
         * A disabled skip link stays visible but ignores clicks.
         */
        public Builder setIsShowSkip(boolean isShow, boolean isEnabled) {
            mShowcaseView.mSkip.setVisibility(isShow ? VISIBLE : GONE);
            mShowcaseView.mSkip.setEnabled(isEnabled);
            return this;
        }

        /**
         * The overlay is returned even when its single-use id stopped it from being shown, in
         * which case it is never attached.
         */
        public MaterialShowcaseView show() {
            mShowcaseView.show(mActivity);
            return mShowcaseView;
        }
    }
}
