/*
 * Runs after a trip session request completes, logs the returned session id, and then starts a
 * manual trip without a VIN through SessionManager.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent

class SessionManagerStartTripListener : BackgroundTaskListenerWithContent {
    override fun onTaskComplete(networkResponseStatus: NetworkResponseStatus) {
        SessionManager.log.info("startNewManualTripWithGettingTripSession -  Start Trip Session Id:[" + networkResponseStatus.content + "]")
        SessionManager.getInstance().startManualTripWithNoVin()
    }
}
