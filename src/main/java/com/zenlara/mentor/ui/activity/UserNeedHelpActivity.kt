/*
 * Shows a help prompt whose content depends on the "help_page_initializer" intent extra: "sos",
 * "potential_collision" or "collision-detected". For SOS and detected collision, onResume starts a
 * countdown in which each step runs on its own background thread, calls playAlarm, sleeps a second
 * and starts the next step; at zero it makes the help call itself. A potential collision shows no
 * countdown and instead closes the page after 75 seconds without input. The buttons, the countdown
 * threads and handleUserNeedHelpCall share the companion flag isMakeCallByTimerCancel, and once it
 * is set no further step runs.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.sfara.SfaraManager
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class UserNeedHelpActivity : EdBaseActivity() {
    val log: Logger = Logger.getLogger(UserNeedHelpActivity::class.java.simpleName)

    private lateinit var sendHelpButton: Button
    private lateinit var iAmOkayButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var progressBarValue: TextView
    private lateinit var progressBarContainer: ConstraintLayout
    private lateinit var potentialCrashMainIcon: ImageView
    /**
     * Seconds left in the countdown; the bar shows progressValue * 10, so the starting 10 gives
     * 100 and 3 gives 30.
     */
    private var progressValue = 10
    /**
     * Holds only the latest step's thread, since each step creates a new one; interrupting it
     * reaches the step that is running now.
     */
    private var sosTimer: Thread? = null
    /**
     * Only set on the potential-collision path.
     */
    private var dismissTimer: Thread? = null
    /**
     * Holds whichever alert was shown last, the no-network alert or the internal-error alert, so
     * that onDestroy can dismiss it.
     */
    private var noNetworkAlertDialog: AlertDialog? = null
    private var reasonToStartPage: String? = null
    private lateinit var pageIcon: ImageView
    private lateinit var pageTitle: TextView
    private lateinit var pageMessage: TextView
    /**
     * If the extra matches no branch, this stays true, so onResume still starts the countdown.
     */
    private var shouldStartTimer: Boolean = true
    /**
     * Chooses, in handleUserNeedHelpCall, between triggerSOS and the confirm-help path.
     */
    private var isSosShouldCall = true

    companion object {
        // Set once the countdown must stop (user answered or the call was made)
        var isMakeCallByTimerCancel: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_need_help_layout)
        reasonToStartPage = intent.getStringExtra("help_page_initializer")
        SfaraManager.setShouldHandleTimerForCrashFromPushNotification(false)
        this.pageIcon = findViewById(R.id.help_page_icon)
        this.pageTitle = findViewById(R.id.user_needs_help_page_title)
        this.pageMessage = findViewById(R.id.user_need_help_message)
        this.sendHelpButton = findViewById(R.id.send_help_button)
        this.iAmOkayButton = findViewById(R.id.i_am_okay_button)
        this.progressBar = findViewById(R.id.help_progress_bar)
        this.progressBarValue = findViewById(R.id.text_view_progress)
        this.progressBarContainer = findViewById(R.id.help_progress_bar_constrain)
        this.potentialCrashMainIcon = findViewById(R.id.help_potential_collision_container)
        // The companion flag outlives any earlier page, so it must be cleared here; if it stayed
        // true from a past answer, the new countdown would return at its first check.
        isMakeCallByTimerCancel = false
        when (reasonToStartPage) {
            "sos" -> {
                EventTracker.trackFirebaseEvent("Ers_Start_User_Need_Help_View_For_Sos")
                isSosShouldCall = true
                progressBarContainer.visibility = View.VISIBLE
                shouldStartTimer = true
                setBarValue(progressValue)
                pageTitle.setText(R.string.sos_initiated)
                pageMessage.setText(R.string.emergency_help_needed_message)
                pageIcon.setImageResource(R.drawable.ic_danger_icon)
            }

            "potential_collision" -> {
                EventTracker.trackFirebaseEvent("Ers_Start_User_Need_Help_View_For_POTENTIAL_COLLISION")
                isSosShouldCall = false
                shouldStartTimer = false
                potentialCrashMainIcon.visibility = View.VISIBLE
                progressBarContainer.visibility = View.GONE
                pageTitle.setText(R.string.potential_collision_detected)
                pageMessage.setText(R.string.we_detected_processing_potential_impact)
                pageIcon.setImageResource(R.drawable.ic_potential_crash)
                SfaraManager.setPotentialCrashInitialized(false)
                SfaraManager.setShouldHandleTimerForPotentialCrashFromPushNotification(false)
                MentorNotification.hideNotificationForPotentialCrash()
                // The 75-second auto-close is started only on this path; here shouldStartTimer is
                // false, so no countdown runs.
                setTimerForDismiss()
            }

            "collision-detected" -> {
                EventTracker.trackFirebaseEvent("Ers_Start_User_Need_Help_View_For_COLLISION_DETECTED")
                isSosShouldCall = false
                shouldStartTimer = true
                potentialCrashMainIcon.visibility = View.GONE
                progressBarContainer.visibility = View.VISIBLE

                setBarValue(progressValue);
                pageTitle.setText(R.string.collision_detected);
                pageMessage.setText(R.string.emergency_help_needed_message)
                pageIcon.setImageResource(R.drawable.ic_collision)
                SfaraManager.setCrashDetectedInitialized(false)
                MentorNotification.hideNotificationForCrashDetected()
            }
        }
        // The flag is set first, so a countdown step that is asleep stops at its next check.
        iAmOkayButton.setOnClickListener {
            isMakeCallByTimerCancel = true
            EventTracker.trackFirebaseEvent("Ers_User_Need_Help_View_I_AM_OKAY_Button")
            // No cancel request is sent for SOS; on every path the page then closes.
            if (reasonToStartPage != "sos") {
                if (NetworkUtil.isNetworkAvailable()) {
                    SfaraManager().callForCancelHelp()
                } else {
                    showNoNetworkAlert()
                }
            }

            SfaraManager.setSosInitialized(false)
            SessionManager.showingCrashDetectionUi = false
            finish()
        }


        sendHelpButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ers_User_Need_Help_View_Send_Help_Button")
            if (NetworkUtil.isNetworkAvailable()) {
                // Passing true marks the request as user-initiated, so the non-SOS path sends the
                // help confirmation rather than only closing.
                handleUserNeedHelpCall(true)
            } else {
                showNoNetworkAlert()
            }
        }
    }

    /**
     * The OK button only closes the dialog; if building or showing it throws, the error is logged
     * and the field keeps its previous value.
     */
    private fun showNoNetworkAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.no_internet_connection)
                .setMessage(R.string.please_connected_to_wifi_or_cellular)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { dialog: DialogInterface?, which: Int -> }
                .show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    private fun internalErrorAlert() {
        try {
            // This uses the same field as the no-network alert, so onDestroy dismisses whichever
            // of the two was shown last.
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.internal_error)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { dialog: DialogInterface?, which: Int -> }
                .show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        // The countdown chain is started on the first resume only and keeps running while the
        // page is paused; setBarValue keeps progressValue current.
        if (shouldStartTimer && sosTimer == null) {
            setProgressValue(progressValue)
        }

        // This is set on every resume and cleared on each path that finishes the page and in
        // onDestroy.
        SessionManager.showingCrashDetectionUi = true
        log.info("Mask activity should be removed " + SessionManager.showingCrashDetectionUi)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressValue = 10
        // A step that is sleeping gets InterruptedException; by this point isDestroyed is true, so
        // the step returns before it starts another.
        sosTimer?.interrupt()
        dismissTimer?.interrupt()
        SessionManager.showingCrashDetectionUi = false
        try {
            if (noNetworkAlertDialog != null) {
                if (noNetworkAlertDialog!!.isShowing) {
                    noNetworkAlertDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        } finally {
            noNetworkAlertDialog = null
        }
    }

    /**
     * The timer threads can call this because the value is stored at once while the view writes
     * are posted to the UI thread; for example, 7 sets the bar to 70 and the text to "7".
     */
    private fun setBarValue(value: Int) {
        progressValue = value
        runOnUiThread {
            progressBar.progress = progressValue * 10
            progressBarValue.text = progressValue.toString()
        }
    }

    // Counts down one second per step; at zero the help call is made
    private fun setProgressValue(progress: Int) {
        try {
            setBarValue(progress)
            // Each step starts the next step from inside itself through a recursive call and then
            // ends. Starting at 10, steps 10 down to 0 each play and sleep, so the call comes
            // after about 11 seconds.
            sosTimer = Thread {
                // The flag is read when a step begins and again after its sleep, so an answer
                // given mid-sleep stops the countdown.
                if (isMakeCallByTimerCancel) {
                    return@Thread
                }
                try {
                    if (!isMakeCallByTimerCancel) {
                        playAlarm()
                    }
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    log.error("Error: " + e.localizedMessage)
                    // The interrupt status is restored, but the step still goes on to the checks
                    // below; only the flag or isDestroyed ends the chain.
                    Thread.currentThread().interrupt()
                }
                if (isMakeCallByTimerCancel || isDestroyed) {
                    return@Thread
                }
                if (progress > 0) {
                    setProgressValue(progress - 1)
                } else {
                    log.warn("S.O.S is trigger by timer is up!?")
                    if (progress == 0) {
                        log.warn("S.O.S is triggering by timer!?")
                        setBarValue(0)
                        // This runs on the timer thread, not the UI thread.
                        handleTimeUp()
                        Thread.currentThread().interrupt()
                    }
                }
            }
            sosTimer?.start()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    private fun setTimerForDismiss() {
        try {
            // The thread waits 75000 ms, that is 75 seconds, and then closes the page unless the
            // activity has already been destroyed; onDestroy interrupts the sleep if the page
            // closed earlier.
            dismissTimer = Thread {
                try {
                    Thread.sleep(75000L)
                } catch (e: InterruptedException) {
                    log.error("Error: " + e.localizedMessage)
                    Thread.currentThread().interrupt()
                }
                if (isDestroyed) {
                    return@Thread
                }
                log.info("No action from the user dismissing the UI!?")
                // Runs on the dismiss thread and only tracks an event and closes the page; no help
                // request is sent.
                handleTimeUpDismissUi()
                Thread.currentThread().interrupt()
            }
            dismissTimer?.start()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    private fun handleTimeUpDismissUi() {
        EventTracker.trackFirebaseEvent("Ers_User_Need_Help_View_User_Need_Help_By_Timer")
        // Sets the field to null after interrupting its own thread, the one running this method.
        dismissTimer?.interrupt()
        dismissTimer = null
        SessionManager.showingCrashDetectionUi = false
        this@UserNeedHelpActivity.finish()
    }

    /**
     * Clears the countdown thread reference before the call, then hands off with
     * isUserClickOnHelpButton false, so a non-SOS page closes without confirming.
     */
    private fun handleTimeUp() {
        try {
            sosTimer?.interrupt()
            sosTimer = null
            EventTracker.trackFirebaseEvent("Ers_User_Need_Help_View_Dismiss_View_By_Timer")
            handleUserNeedHelpCall(false)
        } catch (e: Exception) {
            log.error("Failed in timer", e)
        };
    }

    /**
     * Called from the UI thread by the button or from a timer thread by handleTimeUp, so dialogs
     * are posted with runOnUiThread. The flag is set at once, and stays set even when there is no
     * network, so the countdown never resumes. For SOS, the page closes only if triggerSOS returns
     * true; otherwise an error alert is shown and the page stays open. On the non-SOS path the
     * page always closes after setSosInitialized(true).
     */
    private fun handleUserNeedHelpCall(isUserClickOnHelpButton: Boolean) {
        isMakeCallByTimerCancel = true
        if (NetworkUtil.isNetworkAvailable()) {
            if (isSosShouldCall) {
                if (SfaraManager().triggerSOS()) {
                    SessionManager.showingCrashDetectionUi = false
                    this@UserNeedHelpActivity.finish()
                } else {
                    runOnUiThread {
                        this@UserNeedHelpActivity.internalErrorAlert()
                    }
                }
            } else {
                if (isUserClickOnHelpButton) {
                    log.warn("Confirming the user need helps!!")
                    SfaraManager().confirmingUserNeedHelp()
                } else {
                    log.warn("Timer is up and request help page is going to remove!!")
                }

                SfaraManager.setSosInitialized(true)
                SessionManager.showingCrashDetectionUi = false
                this@UserNeedHelpActivity.finish()
            }
        } else {
            runOnUiThread {
                this@UserNeedHelpActivity.showNoNetworkAlert()
            }
        }
    }

}
