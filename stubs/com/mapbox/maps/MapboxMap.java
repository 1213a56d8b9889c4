// Stand-in for Mapbox maps v10 MapboxMap: holds the style and camera the app sets; renders nothing.
package com.mapbox.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.mapbox.geojson.Point;
import java.util.Arrays;
import java.util.List;

public final class MapboxMap {
    private static final double MAX_ZOOM = 22, TILE = 512;
    private final View view;
    private Style style;
    private Point center = Point.fromLngLat(0, 0);
    private double zoom;

    MapboxMap(View view) {
        this.view = view;
    }

    /** Answers later on the main thread once loaded; with no access token set the style never loads, so no answer. */
    public void loadStyleUri(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String token = ResourceOptionsManager.currentToken();
            if (token == null || token.trim().isEmpty()) return;
            style = new Style(styleUri);
            if (onStyleLoaded != null) onStyleLoaded.onStyleLoaded(style);
        });
    }

    public Style getStyle() {
        return style;
    }

    public CameraState getCameraState() {
        return new CameraState(center, zoom);
    }

    public void setCamera(CameraOptions options) {
        if (options.getCenter() != null) center = options.getCenter();
        if (options.getZoom() != null) zoom = Math.max(0, Math.min(MAX_ZOOM, options.getZoom()));
    }

    public CameraOptions cameraForCoordinateBounds(CoordinateBounds bounds, EdgeInsets padding, Double bearing, Double pitch) {
        return cameraForCoordinates(Arrays.asList(bounds.southwest(), bounds.northeast()), padding, bearing, pitch);
    }

    /** Centre of the points and the highest web-mercator zoom at which they fit the view less the padding; empty list: no change. */
    public CameraOptions cameraForCoordinates(List<Point> points, EdgeInsets padding, Double bearing, Double pitch) {
        // Bearing and pitch are ignored here, unlike in Mapbox, where they shape the fitted
        // camera.
        if (points == null || points.isEmpty()) return new CameraOptions.Builder().build();
        double s = 90, w = 180, n = -90, e = -180;
        for (Point p : points) {
            s = Math.min(s, p.latitude()); n = Math.max(n, p.latitude());
            w = Math.min(w, p.longitude()); e = Math.max(e, p.longitude());
        }
        int vw = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int vh = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double freeW = Math.max(1, vw - padding.left - padding.right), freeH = Math.max(1, vh - padding.top - padding.bottom);
        double lonFraction = (e - w) / 360.0, latFraction = Math.abs(mercatorY(n) - mercatorY(s)) / (2 * Math.PI);
        double z = MAX_ZOOM;
        if (lonFraction > 0) z = Math.min(z, Math.log(freeW / (TILE * lonFraction)) / Math.log(2));
        if (latFraction > 0) z = Math.min(z, Math.log(freeH / (TILE * latFraction)) / Math.log(2));
        return new CameraOptions.Builder().center(Point.fromLngLat((w + e) / 2, (s + n) / 2)).zoom(Math.max(0, z)).build();
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
