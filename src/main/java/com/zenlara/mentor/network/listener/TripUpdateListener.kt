/*
 * Callback interface whose single method receives a TripUploadResult when a task completes.
 */
package com.zenlara.mentor.network.listener

import com.zenlara.mentor.network.model.TripUploadResult

interface TripUpdateListener {
    fun onTaskComplete(status: TripUploadResult)
}
