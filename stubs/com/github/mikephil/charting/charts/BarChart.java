// Stand-in for MPAndroidChart 3.0's BarChart: draws plain bars with their values, y grid and labels and x labels; a tap selects the bar under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn here, unlike MPAndroidChart, which draws it when it
     * is enabled, as it is by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final RectF plot = new RectF();
    private boolean drawGridBackground = true;
    private float xMin;
    private float xMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The plain chart neither drags nor zooms. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        RectF content = viewPortHandler.getContentRect();
        // The range runs from the set minimum, or else zero or the lowest value, up to exactly the
        // highest value, so the tallest bar reaches the plot top; MPAndroidChart adds space above
        // (10% by default) and picks rounded label steps.
        float min = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        float max = Math.max(data.getYMax(), min + 1f);
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (BarEntry e : data.getDataSetByIndex(s).getValues()) {
                xMin = Math.min(xMin, e.getX() - 0.5f);
                xMax = Math.max(xMax, e.getX() + 0.5f);
            }
        }
        if (xMin > xMax) {
            return;
        }
        // Room for the y labels on the left, the x labels below and the value texts above.
        float left = content.left;
        int yLabels = Math.max(2, axisLeft.getLabelCount());
        styleAxisPaint(axisLeft);
        if (axisLeft.isEnabled()) {
            float widest = 0;
            for (int i = 0; i < yLabels; i++) {
                widest = Math.max(widest, axisPaint.measureText(axisLabel(axisLeft, min + (max - min) * i / (yLabels - 1))));
            }
            left += widest + 4 * density;
        }
        styleAxisPaint(xAxis);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float textHeight = axisPaint.getTextSize();
        float widestX = 0;
        for (BarEntry e : data.getDataSetByIndex(0).getValues()) {
            widestX = Math.max(widestX, axisPaint.measureText(axisLabel(xAxis, e.getX())));
        }
        float xLabelHeight = xAxis.isEnabled()
                ? (float) (Math.abs(Math.sin(angle)) * widestX + Math.abs(Math.cos(angle)) * textHeight) + 4 * density : 0;
        plot.set(left, content.top + 16 * density, content.right, content.bottom - xLabelHeight);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            gridPaint.setStyle(Paint.Style.FILL);
            gridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, gridPaint);
        }
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        // These grid lines are drawn even when the left axis is disabled, while MPAndroidChart
        // skips an axis's grid lines when that axis is off.
        gridPaint.setPathEffect(axisLeft.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{5 * density, 5 * density}, 0) : null);
        styleAxisPaint(axisLeft);
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels; i++) {
            float value = min + (max - min) * i / (yLabels - 1);
            float y = toPixelY(value, min, max);
            canvas.drawLine(plot.left, y, plot.right, y, gridPaint);
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLabel(axisLeft, value), plot.left - 2 * density, y + axisPaint.getTextSize() / 3, axisPaint);
            }
        }
        float barWidth = data.getBarWidth();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            styleValuePaint(set);
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float top = toPixelY(Math.max(e.getY(), min), min, max);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - barWidth / 2), top, toPixelX(e.getX() + barWidth / 2), plot.bottom, barPaint);
                canvas.drawText(formatValue(set, e.getY(), e, s), toPixelX(e.getX()), top - 3 * density, valuePaint);
            }
        }
        if (xAxis.isEnabled()) {
            styleAxisPaint(xAxis);
            float anchorY = plot.bottom + 2 * density + xLabelHeight / 2;
            for (BarEntry e : data.getDataSetByIndex(0).getValues()) {
                float x = toPixelX(e.getX());
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, anchorY);
                canvas.drawText(axisLabel(xAxis, e.getX()), x, anchorY + textHeight / 3, axisPaint);
                canvas.restore();
            }
        }
    }

    /** A tap selects the bar whose slot it falls in and tells the listener; a tap beside all bars selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || getData() == null) {
            return false;
        }
        // This stub draws no highlight over the chosen bar, and a second tap on it selects it
        // again; MPAndroidChart shades the bar and clears the selection on a second tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap && plot.width() > 0) {
            float x = xMin + (event.getX() - plot.left) / plot.width() * (xMax - xMin);
            BarEntry closest = null;
            int closestSet = 0;
            for (int s = 0; s < getData().getDataSetCount(); s++) {
                for (BarEntry e : getData().getDataSetByIndex(s).getValues()) {
                    if (Math.abs(e.getX() - x) <= 0.5f && (closest == null || Math.abs(e.getX() - x) < Math.abs(closest.getX() - x))) {
                        closest = e;
                        closestSet = s;
                    }
                }
            }
            if (selectionListener != null) {
                if (closest != null) {
                    selectionListener.onValueSelected(closest, new Highlight(closest.getX(), closest.getY(), closestSet));
                } else {
                    selectionListener.onNothingSelected();
                }
            }
            performClick();
        }
        return true;
    }

    private float toPixelX(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private float toPixelY(float y, float min, float max) {
        return plot.bottom - (y - min) / (max - min) * plot.height();
    }

    private void styleAxisPaint(AxisBase axis) {
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setTextSize(axis.getTextSize());
        axisPaint.setTypeface(axis.getTypeface());
        axisPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String axisLabel(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
                : String.format(Locale.US, "%.1f", value);
    }
}
