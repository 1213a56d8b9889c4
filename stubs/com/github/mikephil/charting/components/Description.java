// Stand-in for MPAndroidChart Description: the chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
