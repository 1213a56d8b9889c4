/*
 * Axis labels show the value truncated to an int, followed by three spaces, e.g. 7.9 gives "7   ".
 */
package com.zenlara.mentor.ui.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class OtherChartAxisFormatter extends ValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return String.format("%s   ", (int) value);
    }

}
