package com.zenlara.mentor.ui.uimodel

/** A map position in degrees. */
data class LatLng(val latitude: Double, val longitude: Double)
