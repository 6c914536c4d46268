// Stand-in for MPAndroidChart 3.0's XAxis: position and label rotation.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private float labelRotationAngle;

    public enum XAxisPosition {
        BOTTOM
    }

    /** The plain bar chart draws its x labels at the bottom. */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
