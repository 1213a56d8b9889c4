// Stand-in for HERE SDK lite Camera: holds the target and zoom level the app sets; draws nothing.
package com.here.sdk.mapviewlite;

import android.view.View;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;

public final class Camera {
    static final double MIN_ZOOM = 0, MAX_ZOOM = 22;
    private static final double TILE = 256;
    private final View view;
    private GeoCoordinates target = new GeoCoordinates(0, 0);
    private double zoomLevel = MIN_ZOOM;

    Camera(View view) {
        this.view = view;
    }

    public GeoCoordinates getTarget() {
        return target;
    }

    public void setTarget(GeoCoordinates target) {
        this.target = target;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    /** Centre of the box and the highest web-mercator zoom at which it fits the view less the padding. */
    public CameraUpdate calculateEnclosingCameraUpdate(GeoBox box, Padding padding) {
        GeoCoordinates sw = box.southWestCorner, ne = box.northEastCorner;
        GeoCoordinates centre = new GeoCoordinates((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double freeW = Math.max(1, w - padding.left - padding.right);
        double freeH = Math.max(1, h - padding.top - padding.bottom);
        double lonFraction = (ne.longitude - sw.longitude) / 360.0;
        double latFraction = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lonFraction > 0) zoom = Math.min(zoom, log2(freeW / (TILE * lonFraction)));
        if (latFraction > 0) zoom = Math.min(zoom, log2(freeH / (TILE * latFraction)));
        return new CameraUpdate(centre, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
