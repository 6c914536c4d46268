// Stand-in for MPAndroidChart 3.0's Chart: a plain View that keeps its data and draws it without animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected OnChartValueSelectedListener selectionListener;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected float extraLeft;
    protected float extraRight;
    protected float extraBottom;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setExtraLeftOffset(float offsetDp) {
        extraLeft = offsetDp * density;
    }

    public void setExtraRightOffset(float offsetDp) {
        extraRight = offsetDp * density;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottom = offsetDp * density;
    }

    /** The plain chart draws its final state at once. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            valuePaint.setColor(Color.GRAY);
            valuePaint.setTextSize(12 * density);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, valuePaint);
            return;
        }
        // The content area is the padded view minus only the extra offsets; MPAndroidChart also
        // reserves room for the legend, and this stub draws neither the legend nor the
        // description.
        viewPortHandler.getContentRect().set(getPaddingLeft() + extraLeft, getPaddingTop(),
                getWidth() - getPaddingRight() - extraRight, getHeight() - getPaddingBottom() - extraBottom);
        drawData(canvas, data);
    }

    protected abstract void drawData(Canvas canvas, T data);

    /** The text of a value of the given set: its formatter's, or the value to one decimal. */
    protected String formatValue(DataSet<? extends Entry> set, float value, Entry entry, int dataSetIndex) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    protected void styleValuePaint(DataSet<? extends Entry> set) {
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize() * density);
        valuePaint.setTypeface(set.getValueTypeface());
    }
}
