package com.zenlara.mentor.custom

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapviewlite.Camera

/**
 * Moves a HERE map camera to a target and zoom level, either at once (durationInMillis 0) or
 * animated from where it is now over durationInMillis.
 */
class CameraAnimator(private val camera: Camera) {
    var durationInMillis: Long = 1000L
    var timeInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private var animator: ValueAnimator? = null

    fun moveTo(destination: GeoCoordinates, destinationZoom: Double) {
        animator?.cancel()
        if (durationInMillis <= 0) {
            camera.target = destination
            camera.zoomLevel = destinationZoom
            return
        }
        val start = camera.target
        val startZoom = camera.zoomLevel
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationInMillis
            interpolator = timeInterpolator
            addUpdateListener {
                val f = it.animatedFraction.toDouble()
                camera.target = GeoCoordinates(
                    start.latitude + (destination.latitude - start.latitude) * f,
                    start.longitude + (destination.longitude - start.longitude) * f
                )
                camera.zoomLevel = startZoom + (destinationZoom - startZoom) * f
            }
            start()
        }
    }
}
