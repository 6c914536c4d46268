// Stand-in for MPAndroidChart 3.0's PercentFormatter: a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Unlike MPAndroidChart's formatter, this puts no grouping separators in large values.
        return String.format(Locale.US, "%.1f %%", value);
    }
}
