/*
 * Animates a progress bar from zero up to a target. showProgress runs a background thread that
 * sends rising values through a handler, which applies each one with setProgressBack. Every value
 * given to setProgress is multiplied by rate, so setProgressBack divides by rate first to cancel
 * that out.
 */
package com.zenlara.mentor.custom

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.widget.ProgressBar

class TextProgressBar(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs) {

    private var PROGRESS_UPDATE = 0
    private var mProgress = 0

    private var rate: Float = 1.0f

    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            setProgressBack(msg.arg1)
        }
    }

    fun setRate(r: Float) {
        rate = r
    }

    override fun setProgress(progress: Int) {
        super.setProgress(Math.round(progress * rate))
    }

    fun setProgressBack(progress: Int) {
        setProgress(Math.round(progress / rate))
    }

    fun showProgress(targetValue: Int, interval: Int) {
        mProgress = 0
        // The loop counts in scaled units. With rate 2 and target 50 it counts to 100, and a
        // posted 40 becomes round(40/2)=20 in setProgressBack and then 40 again in setProgress.
        val t = Math.round(targetValue * rate)
        Thread {
            var progress = 0
            while (progress <= t) {
                // Post the current value to the handler, which updates the
                // progress bar
                val msg = Message.obtain()
                msg.what = PROGRESS_UPDATE
                msg.arg1 = progress
                mHandler.sendMessage(msg)
                progress += interval
                try {
                    // Sleep for 1 millisecond.
                    // Just to display the progress slowly
                    Thread.sleep(1)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
