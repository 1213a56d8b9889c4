/*
 * Callback pair that reports network connectivity changes, with one method for each direction.
 */
package com.zenlara.mentor.receiver.receiverListener

interface NetworkDisconnectedListener {
    fun onNetworkConnected()
    fun onNetworkDisconnected()
}
