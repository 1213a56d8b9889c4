package com.zenlara.mentor.network.model

/**
 * A map corner of a GeoBoundBox, in degrees.
 */
data class MapPoint(
    var latitude: Float,
    var longitude: Float
)
