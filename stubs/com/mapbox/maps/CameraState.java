// Stand-in for Mapbox maps v10 CameraState: where the camera is now.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public final class CameraState {
    private final Point center;
    private final double zoom;

    CameraState(Point center, double zoom) {
        this.center = center;
        this.zoom = zoom;
    }

    public Point getCenter() {
        return center;
    }

    public double getZoom() {
        return zoom;
    }
}
