package com.zenlara.mentor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenlara.mentor.receiver.receiverListener.DataCollectorStartEventListener

/** Local broadcast "DATA_COLLECTOR_STARTED": tells the listener the data collector has started. */
class DataCollectorStartListener(private val listener: DataCollectorStartEventListener? = null) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        listener?.dataCollectorStarted()
    }
}
