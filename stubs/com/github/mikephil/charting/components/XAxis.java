// Stand-in for MPAndroidChart XAxis: the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
