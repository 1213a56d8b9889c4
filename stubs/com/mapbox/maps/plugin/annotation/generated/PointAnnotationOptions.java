// Stand-in for Mapbox maps v10 PointAnnotationOptions: a point marker with its icon.
package com.mapbox.maps.plugin.annotation.generated;

import android.graphics.Bitmap;
import com.mapbox.geojson.Point;

public final class PointAnnotationOptions {
    private Point point;
    private Bitmap iconImage;

    public PointAnnotationOptions withPoint(Point point) {
        this.point = point;
        return this;
    }

    public Point getPoint() {
        return point;
    }

    public PointAnnotationOptions withIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    /**
     * Mapbox returns an image id String here; this stub returns the Bitmap.
     */
    public Bitmap getIconImage() {
        return iconImage;
    }
}
