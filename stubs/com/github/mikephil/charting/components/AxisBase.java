// Stand-in for MPAndroidChart 3.0's AxisBase: label count, granularity, minimum, grid and label formatter of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private Float axisMinimum;
    private boolean dashedGrid;
    private IAxisValueFormatter valueFormatter;

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The plain bar chart labels each bar, so the step between x labels is always one bar. */
    public void setGranularity(float granularity) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The minimum set, or null when the chart takes it from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * The lengths and phase are ignored, and the bar chart always dashes at 5 dp on and 5 dp off;
     * MPAndroidChart uses the given values.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        dashedGrid = true;
    }

    public boolean isGridDashedLineEnabled() {
        return dashedGrid;
    }

    /** The plain charts draw no limit lines. */
    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
