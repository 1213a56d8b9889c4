package com.zenlara.mentor.ui.custom

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a second tap arriving within [minIntervalMillis] of the last one
 * it accepted, so a double tap on a start/stop button runs its action once.
 */
abstract class OnSingleClickListener(private val minIntervalMillis: Long = 1000L) : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    final override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < minIntervalMillis) return
        lastClickTime = now
        onSingleClick(v)
    }
}
