// Stand-in for MPAndroidChart 3.0's Description: the plain charts draw no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
