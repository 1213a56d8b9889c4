/*
 * Single-method callback, called to report that data collection has started.
 */
package com.zenlara.mentor.receiver.receiverListener

interface DataCollectorStartEventListener {
    fun dataCollectorStarted()
}
