package com.zenlara.telematics.api.model.v4.geo;

import java.io.Serializable;
import java.util.List;

/**
 * One stretch of a trip route as an ordered list of points.
 */
public class Leg implements Serializable {

    private List<GeoPoint> geoPoints;

    public List<GeoPoint> getGeoPoints() {
        return geoPoints;
    }

    public void setGeoPoints(List<GeoPoint> geoPoints) {
        this.geoPoints = geoPoints;
    }
}
