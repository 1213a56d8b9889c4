/*
 * Single-method callback, called when an event has been received; it carries no payload.
 */
package com.zenlara.mentor.receiver.receiverListener

interface EventReceiveListener {
    fun onEventReceived()
}
