// Stand-in for Mapbox maps v10 PolylineAnnotationManager: holds the polyline annotations shown on the map.
package com.mapbox.maps.plugin.annotation.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineAnnotationManager {
    private final List<PolylineAnnotationOptions> annotations = new ArrayList<>();

    public void create(PolylineAnnotationOptions options) {
        annotations.add(options);
    }

    public void deleteAll() {
        annotations.clear();
    }

    public List<PolylineAnnotationOptions> getAnnotations() {
        return Collections.unmodifiableList(annotations);
    }

    public void onDestroy() {
        annotations.clear();
    }
}
