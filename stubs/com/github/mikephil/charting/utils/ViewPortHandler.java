// Stand-in for MPAndroidChart ViewPortHandler: the chart's drawing area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height, float offset) {
        contentRect.set(offset, offset, Math.max(offset, width - offset), Math.max(offset, height - offset));
    }

    public RectF getContentRect() {
        return contentRect;
    }

    /** Inside the content area, allowing a pixel of rounding. */
    public boolean isInBounds(float x, float y) {
        return x >= contentRect.left - 1 && x <= contentRect.right + 1 && y >= contentRect.top - 1 && y <= contentRect.bottom + 1;
    }
}
