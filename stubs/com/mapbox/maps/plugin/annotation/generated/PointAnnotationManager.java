// Stand-in for Mapbox maps v10 PointAnnotationManager: holds the point annotations shown on the map.
package com.mapbox.maps.plugin.annotation.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PointAnnotationManager {
    private final List<PointAnnotationOptions> annotations = new ArrayList<>();

    public void create(PointAnnotationOptions options) {
        annotations.add(options);
    }

    public void deleteAll() {
        annotations.clear();
    }

    public List<PointAnnotationOptions> getAnnotations() {
        return Collections.unmodifiableList(annotations);
    }

    public void onDestroy() {
        annotations.clear();
    }
}
