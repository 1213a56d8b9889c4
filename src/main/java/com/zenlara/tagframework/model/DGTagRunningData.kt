/*
 * Wraps a growable list of accelerometer samples that starts empty by default.
 */
package com.zenlara.tagframework.model

import java.util.ArrayList

data class DGTagRunningData(
    val accelerometerSamplesArrayDG: ArrayList<DGTagAccelerometerSample> = arrayListOf()
)
