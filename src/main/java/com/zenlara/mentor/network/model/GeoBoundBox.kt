/*
 * Pair of mutable, nullable MapPoint corners that callers may leave unset.
 */
package com.zenlara.mentor.network.model

class GeoBoundBox(
    var topLeftPoint: MapPoint?,
    var bottomRightCorner: MapPoint?
)
