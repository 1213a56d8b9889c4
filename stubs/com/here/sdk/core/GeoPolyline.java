// Stand-in for HERE SDK lite GeoPolyline: a line through at least two coordinates.
package com.here.sdk.core;

import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

public final class GeoPolyline {
    public List<GeoCoordinates> vertices;

    public GeoPolyline(List<GeoCoordinates> vertices) throws InstantiationErrorException {
        if (vertices == null || vertices.size() < 2) {
            throw new InstantiationErrorException("a polyline needs at least two vertices");
        }
        this.vertices = new ArrayList<>(vertices);
    }
}
