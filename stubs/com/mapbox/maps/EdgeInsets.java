// Stand-in for Mapbox maps v10 EdgeInsets: space in pixels kept clear on each side.
package com.mapbox.maps;

public final class EdgeInsets {
    public final double top, left, bottom, right;

    public EdgeInsets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
