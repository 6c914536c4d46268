// Stand-in for MPAndroidChart 3.0's PieDataSet: slices with the gap between them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float spaceDp) {
        // Unlike MPAndroidChart, this keeps the dp value unclamped and unconverted.
        sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The plain pie chart does not lift a tapped slice out. */
    public void setSelectionShift(float shiftDp) {
    }
}
