package com.zenlara.mentor.ui.uimodel

/**
 * This is abstraction interface to handle all the network side events
 * which helps in success/failure/no-network handling
 */
interface NetworkTaskCallback {

    /**
     * Called when the request succeeds. The failure callbacks cover the other outcomes.
     */
    fun onTaskComplete()
    fun onTaskFailed()
    fun onFailedNoNetwork()
}
