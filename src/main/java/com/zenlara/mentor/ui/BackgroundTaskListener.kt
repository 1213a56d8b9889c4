/*
 * Parameterless callback fired when a background task finishes, without reporting any outcome.
 */
package com.zenlara.mentor.ui

interface BackgroundTaskListener {
    fun onTaskComplete()
}
