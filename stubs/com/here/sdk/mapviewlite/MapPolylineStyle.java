// Stand-in for HERE SDK lite MapPolylineStyle: width and colour of a drawn line.
package com.here.sdk.mapviewlite;

public final class MapPolylineStyle {
    private double widthInPixels = 1;
    private long color;
    private PixelFormat pixelFormat = PixelFormat.RGBA_8888;

    public void setWidthInPixels(double widthInPixels) {
        this.widthInPixels = widthInPixels;
    }

    public double getWidthInPixels() {
        return widthInPixels;
    }

    public void setColor(long color, PixelFormat pixelFormat) {
        this.color = color;
        this.pixelFormat = pixelFormat;
    }

    public long getColor() {
        return color;
    }
}
