/*
 * Holds one accelerometer reading as two 16-bit signed axis values, x and y.
 */
package com.zenlara.tagframework.model

data class DGTagAccelerometerSample(
    val x: Short,
    val y: Short
)
