/*
 * Maps an axis value to one of the five fixed labels in rang plus two trailing spaces. The
 * fraction is dropped, and any value above 4, such as 6.2, uses the last label.
 */
package com.zenlara.mentor.ui.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class TotalChartAxisFormatter extends ValueFormatter {
    private final String[] rang = new String[]{
            "",
            "",
            "",
            "",
            ""
    };
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(rang[(int) value > 4 ? 4 : (int) value]).append("  ").toString();
    }
}
