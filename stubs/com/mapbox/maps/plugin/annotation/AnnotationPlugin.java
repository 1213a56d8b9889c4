// Stand-in for Mapbox maps v10 AnnotationPlugin: the annotation managers created on one map view.
package com.mapbox.maps.plugin.annotation;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationPlugin {
    private final List<Object> annotationManagers = new ArrayList<>();

    /** Mutable: the create*AnnotationManager extensions add to it. */
    public List<Object> getAnnotationManagers() {
        return annotationManagers;
    }
}
