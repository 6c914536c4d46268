// Stand-in for MPAndroidChart 3.0's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
