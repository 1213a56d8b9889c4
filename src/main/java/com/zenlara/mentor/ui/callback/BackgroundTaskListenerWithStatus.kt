/*
 * Callback that reports a finished background task with a success flag.
 */
package com.zenlara.mentor.ui.callback

interface BackgroundTaskListenerWithStatus {
    fun onTaskComplete(status: Boolean)
}
