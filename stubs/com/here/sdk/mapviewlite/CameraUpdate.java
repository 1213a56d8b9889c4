// Stand-in for HERE SDK lite CameraUpdate: a target and zoom level the camera can move to.
package com.here.sdk.mapviewlite;

import com.here.sdk.core.GeoCoordinates;

public final class CameraUpdate {
    public final GeoCoordinates target;
    public final double zoomLevel;

    public CameraUpdate(GeoCoordinates target, double zoomLevel) {
        this.target = target;
        this.zoomLevel = zoomLevel;
    }
}
