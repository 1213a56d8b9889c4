/*
 * Callback contract that hands a finished background task's integer result to its listener.
 */
package com.zenlara.mentor.ui.uimodel

interface BackgroundTaskWithValueListener {
    fun onTaskComplete(value: Int)
}
