// Stand-in for MPAndroidChart 3.0's PieChart: draws plain slices over maxAngle from rotationAngle, a hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Taps select no slice and reach no listener here, while MPAndroidChart's PieChart highlights the
 * tapped slice and reports it.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holePaint.setColor(Color.WHITE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(12 * density);
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextSize(13 * density);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** The plain chart draws no transparent circle round the hole. */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    /** The plain chart does not turn under the finger. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * density);
    }

    public void setCenterTextOffset(float xDp, float yDp) {
        centerTextOffsetX = xDp * density;
        centerTextOffsetY = yDp * density;
    }

    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelPaint.setTypeface(typeface);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelPaint.setTextSize(sizeDp * density);
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        RectF content = viewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2;
        float cx = content.centerX();
        float cy = content.centerY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = data.getDataSet();
        float sum = 0;
        for (PieEntry e : set.getValues()) {
            sum += e.getValue();
        }
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100 : 0;
        float labelRadius = drawHole ? (radius + holeRadius) / 2 : radius * 0.7f;
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = rotationAngle;
        styleValuePaint(set);
        for (int i = 0; sum > 0 && i < set.getValues().size(); i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = e.getValue() / sum * maxAngle;
            slicePaint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, slicePaint);
            }
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * labelRadius;
            float y = cy + (float) Math.sin(mid) * labelRadius;
            float value = usePercentValues ? e.getValue() / sum * 100 : e.getValue();
            canvas.drawText(formatValue(set, value, e, 0), x, y, valuePaint);
            if (e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y + entryLabelPaint.getTextSize(), entryLabelPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            canvas.drawCircle(cx, cy, holeRadius, holePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            // Lines break only at newlines here, with no wrapping to the hole width as
            // MPAndroidChart does.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = centerTextPaint.getTextSize() * 1.2f;
            float top = cy + centerTextOffsetY - lineHeight * (lines.length - 1) / 2 + centerTextPaint.getTextSize() / 3;
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], cx + centerTextOffsetX, top + i * lineHeight, centerTextPaint);
            }
        }
    }
}
