/*
 * Shows a full-screen mask while trip tracking runs, and lets the user end the trip by hand only
 * when the reported speed is low. onCreate and onNewIntent read the "keep" extra and finish unless
 * it is true. onCreate and onResume also finish when shouldExitMask finds no DataCollector
 * instance, or one that is not tracking. Tapping the mask, and each resume, calls
 * showUserAlertDialog, which first clears any earlier dialog through dismissDialog so that
 * alertDialog holds at most one. Back sends the task to the background instead of closing the
 * mask.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.datacollector.MentorDataCollectorListener
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.MentorValues
import com.jallatec.DataCollector.DataCollector
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import org.apache.log4j.Logger

class MaskActivity : AppCompatActivity() {

    private var alertDialog: AlertDialog? = null

    /**
     * Set from the "keep" extra. It is false when the intent has no extras or lacks the key, and
     * then the activity finishes.
     */
    private var keep = false

    private lateinit var mainMask: View

    val log: Logger = Logger.getLogger("MaskActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced only below API 26 (O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_mask)

        mainMask = findViewById(R.id.main_mask)

        if (intent.extras != null) keep = intent.extras!!.getBoolean("keep", false)

        // This is checked before keep, so a mask started with keep=true still closes when tracking
        // is not running.
        if (shouldExitMask()) {
            finish()
            return
        }

        if (!keep)
            finish()
        else
            mainMask.setOnClickListener { showUserAlertDialog() }
    }

    private fun showUserAlertDialog() {
        try {
            dismissDialog()
            alertDialog = AlertDialog.Builder(this).apply {
                // With no listener instance the speed counts as 100, which is not below 2.2362, so
                // the user gets only the cannot-interact message. The manual-end choice appears
                // only for a speed below 2.2362.
                if ((MentorDataCollectorListener.listenerInstance?.let { MentorDataCollectorListener.currentSpeed }
                        ?: 100f) < 2.2362f
                ) {
                    setMessage(MentorValues.getString(R.string.end_trip_notification_message))
                    setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        EventTracker.trackFirebaseEvent("Manual_End_Trip")
                        log.info("Manually stop tracking, from mask!")
                        // Ends the trip with the MANUAL_END trigger, then the mask closes.
                        SessionManager.getInstance()
                            .stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
                        finish()
                    }

                    setNegativeButton(R.string.cancel) { _, _ ->
                        EventTracker.trackFirebaseEvent("User_Interact_With_Mask_During_Trip")
                    }
                } else {
                    setMessage(MentorValues.getString(R.string.cannot_interact_while_driving))
                    setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        EventTracker.trackFirebaseEvent("User_Interact_With_Mask_During_Trip")
                    }
                }
            }.create()
            alertDialog!!.show()
        } catch (e: Exception) {
            log.error("Failed to show the mask alert dialog ${e.localizedMessage}")
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldExitMask()) {
            log.info("Ending mask because: should Exit Mask:" + shouldExitMask())
            finish()
        }
        showUserAlertDialog()
    }

    private fun shouldExitMask(): Boolean {
        // Any exception from DataCollector returns false, so the mask stays open.
        return try {
            (if (DataCollector.getInstance() == null) {
                true
            } else DataCollector.getInstance() != null && !DataCollector.getInstance().isTracking)
        } catch (e: Exception) {
            false
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras != null) keep = intent.extras!!.getBoolean("keep", false)
        if (!keep) finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Moves the whole task back instead of finishing, so the mask is still in place when the
        // app returns.
        moveTaskToBack(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
    }

    private fun dismissDialog() {
        try {
            // The reference is cleared only after a showing dialog is dismissed, or when dismiss
            // throws. A dialog that is no longer showing stays referenced until the next one
            // replaces it.
            alertDialog?.let { if (it.isShowing) it.dismiss().also { alertDialog = null } }
        } catch (e: Exception) {
            alertDialog = null
        }
    }
}
