// Stand-in for Mapbox maps v10 PolylineAnnotationOptions: a line through points with colour and width.
package com.mapbox.maps.plugin.annotation.generated;

import com.mapbox.geojson.Point;
import java.util.ArrayList;
import java.util.List;

public final class PolylineAnnotationOptions {
    private List<Point> points = new ArrayList<>();
    private int lineColor;
    private double lineWidth = 1;

    public PolylineAnnotationOptions withPoints(List<Point> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public List<Point> getPoints() {
        return points;
    }

    public PolylineAnnotationOptions withLineColor(int color) {
        lineColor = color;
        return this;
    }

    /**
     * Mapbox keeps lineColor as an rgba String; this stub keeps the int.
     */
    public int getLineColor() {
        return lineColor;
    }

    public PolylineAnnotationOptions withLineWidth(double width) {
        lineWidth = width;
        return this;
    }

    public double getLineWidth() {
        return lineWidth;
    }
}
