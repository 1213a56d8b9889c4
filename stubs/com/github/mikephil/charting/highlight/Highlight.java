// Stand-in for MPAndroidChart Highlight: a selected value and where it is on screen.
package com.github.mikephil.charting.highlight;

public class Highlight {
    /**
     * These values are fixed at construction in this stub, whereas MPAndroidChart's Highlight also
     * changes through setters such as setDraw and setDataIndex.
     */
    private final float x, y, xPx, yPx;
    private final int dataSetIndex;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
