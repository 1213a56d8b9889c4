/*
 * Completion callback for background tasks that also passes back the resulting network response
 * status.
 */
package com.zenlara.mentor.ui

import com.zenlara.mentor.network.model.NetworkResponseStatus

interface BackgroundTaskListenerWithContent {
    fun onTaskComplete(status: NetworkResponseStatus)
}
