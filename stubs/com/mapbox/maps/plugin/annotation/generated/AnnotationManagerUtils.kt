// Stand-in for Mapbox maps v10 annotation manager factories on AnnotationPlugin.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationPlugin

fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager =
    PointAnnotationManager().also { annotationManagers.add(it) }

fun AnnotationPlugin.createPolylineAnnotationManager(): PolylineAnnotationManager =
    PolylineAnnotationManager().also { annotationManagers.add(it) }
