// Stand-in for HERE SDK lite MapPolyline: a line on the map with its style.
package com.here.sdk.mapviewlite;

import com.here.sdk.core.GeoPolyline;

public final class MapPolyline {
    public final GeoPolyline geometry;
    public final MapPolylineStyle style;

    public MapPolyline(GeoPolyline geometry, MapPolylineStyle style) {
        this.geometry = geometry;
        this.style = style;
    }
}
