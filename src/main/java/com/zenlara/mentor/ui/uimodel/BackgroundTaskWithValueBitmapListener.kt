/*
 * Callback contract that hands a finished background task's Bitmap to its listener.
 */
package com.zenlara.mentor.ui.uimodel

import android.graphics.Bitmap

interface BackgroundTaskWithValueBitmapListener {
    fun onTaskComplete(image: Bitmap)
}
