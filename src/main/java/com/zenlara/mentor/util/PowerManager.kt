package com.zenlara.mentor.util

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.zenlara.mentor.EdMentorApp

/**
 * Charger state, read from the sticky battery broadcast.
 */
object PowerManager {
    /** True while the phone is plugged in (AC, USB or wireless). */
    fun isConnected(): Boolean {
        val context = EdMentorApp.context ?: return false
        val battery: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
        return battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
    }
}
