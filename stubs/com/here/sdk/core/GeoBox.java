// Stand-in for HERE SDK lite GeoBox: the smallest box holding a set of coordinates.
package com.here.sdk.core;

import java.util.List;

public final class GeoBox {
    public GeoCoordinates southWestCorner;
    public GeoCoordinates northEastCorner;

    public GeoBox(GeoCoordinates southWestCorner, GeoCoordinates northEastCorner) {
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }

    /** Null for an empty list. */
    public static GeoBox containing(List<GeoCoordinates> coordinates) {
        if (coordinates == null || coordinates.isEmpty()) return null;
        double s = 90, w = 180, n = -90, e = -180;
        for (GeoCoordinates c : coordinates) {
            s = Math.min(s, c.latitude); n = Math.max(n, c.latitude);
            w = Math.min(w, c.longitude); e = Math.max(e, c.longitude);
        }
        return new GeoBox(new GeoCoordinates(s, w), new GeoCoordinates(n, e));
    }
}
