/*
 * Full-screen SOS prompt shown while the user is driving, with a send-help action, an I-am-okay
 * exit and a close card. While it is up it keeps SessionManager.showingSosScreen true, and
 * onDestroy always clears it. Send help calls triggerSOS() only when the network is available,
 * then swaps the SOS panel for the call-response panel; the close dialog can swap them back. Each
 * resume checks again whether tracking has stopped or the crash-detection UI is showing, and
 * finishes if either holds. The okay and close flows may start MaskActivity in its place before
 * finishing.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.datacollector.MentorDataCollectorListener
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.sfara.SfaraManager
import com.zenlara.mentor.ui.TripStatusListener
import com.zenlara.mentor.ui.fragment.BoschCloseOptionCallbacks
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.upload.v4.model.EventRecord
import com.zenlara.telematics.api.upload.v4.model.EventType
import com.jallatec.DataCollector.DataCollector
import org.apache.log4j.Logger

/**
 * Registers itself as a trip status listener, so a trip stop closes the screen without waiting for
 * a resume.
 */
class UserDrivingSsoActivity : AppCompatActivity(), TripStatusListener {

    private lateinit var callResponseContainer: View
    private lateinit var sosContainer: View

    private lateinit var sendHelpButton: Button
    private lateinit var iAmOkayButton: Button
    private lateinit var closeCard: ImageView

    /**
     * Held so that onDestroy can dismiss the alert if it is still showing; it stays null until an
     * alert is built.
     */
    private var noNetworkAlertDialog: AlertDialog? = null

    val log: Logger = Logger.getLogger(UserDrivingSsoActivity::class.java.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_driver_sos_layout)
        // Paired with the unregister call in onDestroy.
        MentorDataCollectorListener.registerTripStatusListener(this)
        // The views must be bound before the click listeners below use the lateinit fields, or an
        // UninitializedPropertyAccessException is thrown.
        initializeInternalPointers()
        setUiStateInSessionManager(true)
        EventTracker.trackFirebaseEvent("Ers_Start_Showing_Sos_Full_View_When_Driving")
        iAmOkayButton.setOnClickListener {
            log.info("User clicks on , I am Okay!")
            EventTracker.trackFirebaseEvent("Ers_Mask_View_I_AM_OKAY_Button")
            // Every user touch on this screen, including back presses, is recorded with the
            // session as a SCREEN_TOUCH event.
            SessionManager.getInstance().addEventBody(EventRecord(EventType.SCREEN_TOUCH))
            showMaskIfNeedItAndExit()
            finish()
        }

        sendHelpButton.setOnClickListener {
            log.info("User clicks on , Send Help Button!")
            EventTracker.trackFirebaseEvent("Ers_Mask_View_Send_Help_Button")
            SessionManager.getInstance().addEventBody(EventRecord(EventType.SCREEN_TOUCH))
            // Without a network, triggerSOS() is never attempted and only the blocking alert is
            // shown.
            if (NetworkUtil.isNetworkAvailable()) {
                handleUserNeedHelpCall()
            }
            else{
                showNoNetworkAlert()
            }
        }

        closeCard.setOnClickListener {
            log.info("User clicks on , Close card!")
            SessionManager.getInstance().addEventBody(EventRecord(EventType.SCREEN_TOUCH))
            showCancelBoschCardDialog()
        }
    }

    private fun showNoNetworkAlert() {
        try {
            // The alert is not cancelable, so only OK closes it; AlertDialog buttons dismiss the
            // dialog by default, which is why the handler is empty.
            noNetworkAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.no_internet_connection)
                .setMessage(R.string.please_connected_to_wifi_or_cellular)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, id: Int) {
                        }
                    }).show()
        } catch (e: Exception) {
            // Any failure while building or showing the alert is only logged.
            log.error("Error: " + e.localizedMessage)
        }
    }

    /**
     * Super is not called, so the back button never closes this screen; the press is still logged
     * as a touch.
     */
    override fun onBackPressed() {
        SessionManager.getInstance().addEventBody(EventRecord(EventType.SCREEN_TOUCH))
        log.info("Disable the back press button")
    }

    override fun onResume() {
        super.onResume()
        // The condition short-circuits, so the crash check runs only while tracking is still
        // active. For example, if tracking has stopped, the first check returns true and the else
        // branch finishes the screen.
        if (!shouldExitFromUiBecauseUserFinishedTrip() && !removeUiIfThereIsCrash()) {
            setUiStateInSessionManager(true)
        }

        else {
            log.info(
                "Ending mask because: should Exit Mask:${shouldExitFromUiBecauseUserFinishedTrip()} or remove Mask If There Crash:${
                    removeUiIfThereIsCrash()
                }"
            )
            setUiStateInSessionManager(false)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MentorDataCollectorListener.unregisterTripStatusListener(this)
        setUiStateInSessionManager(false)
        try {
            // Any error while dismissing is ignored, and the finally block always drops the
            // reference.
            if (noNetworkAlertDialog != null && noNetworkAlertDialog!!.isShowing) {
                noNetworkAlertDialog?.dismiss()
            }
        } catch (e: Exception) {}
        finally {
            noNetworkAlertDialog = null
        }
    }

    /**
     * Returns true, and finishes the activity, only when SOS is entitled, the manager reports
     * enabled and ready, and the crash-detection UI is already showing; an exception counts as no
     * crash.
     */
    private fun removeUiIfThereIsCrash(): Boolean {
        try {
            // Remove mask if there is crash
            if (EntitlementManager.getInstance()
                    .isSosEnabled && SfaraManager().isSfaraManagerEnabledAndReady() && SessionManager.showingCrashDetectionUi
            ) {
                log.warn("There is an crash detection, and finishing the SOS activity!!")
                setUiStateInSessionManager(false)
                finish()
                return true
            }
        } catch (e: Exception) {
            log.error("Failed to check the sfara manager!!,${e.localizedMessage}")
        }
        return false
    }

    /**
     * An error while checking tracking counts as still being in a trip, so the screen stays open
     * instead of closing.
     */
    private fun shouldExitFromUiBecauseUserFinishedTrip(): Boolean {
        return try {
            !userIsInTrip()
        } catch (e: Exception) {
            false
        }
    }

    private fun userIsInTrip(): Boolean {
        // A missing collector instance counts as not tracking.
        return DataCollector.getInstance() != null && DataCollector.getInstance().isTracking
    }

    private fun handleUserNeedHelpCall() {

        // The panels swap only when the trigger succeeds; on failure the SOS panel stays, so the
        // user can press again after the toast.
        if (SfaraManager().triggerSOS()) {
            log.info("User clicks on need help button!")
            callResponseContainer.visibility = View.VISIBLE
            sosContainer.visibility = View.GONE
        } else {
            log.error("Failed to trigger SOS!")
            Toast.makeText(
                this,
                "There is something wrong!!, I couldn't initialize S.O.S",
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * trySosCallAgain brings back the send-help panel, and userAlreadyReceivedCall leaves the
     * screen the same way the okay button does.
     */
    private fun showCancelBoschCardDialog() {
        EventTracker.trackFirebaseEvent("Close_Bosch_Dashboard")
        DialogUtil.showCancelDialogForBosch(
            this,
            object : BoschCloseOptionCallbacks {
                override fun trySosCallAgain() {
                    callResponseContainer.visibility = View.GONE
                    sosContainer.visibility = View.VISIBLE
                }

                override fun userAlreadyReceivedCall() {
                    showMaskIfNeedItAndExit()
                }
            }
        )
    }

    private fun initializeInternalPointers() {
        callResponseContainer = findViewById(R.id.bosh_call_response_container)
        sosContainer = findViewById(R.id.sos_call_container)

        sendHelpButton = findViewById(R.id.send_help_button)
        iAmOkayButton = findViewById(R.id.i_am_okay_button)
        closeCard = findViewById(R.id.close_bosch_card)
    }

    /**
     * Clears the SOS-initialized flag and the screen flag first. It then opens MaskActivity only
     * when the app is not in the background, the environment calls for a mask and tracking is
     * still running, and it finishes this screen in every case.
     */
    private fun showMaskIfNeedItAndExit() {
        SfaraManager.setSosInitialized(false)
        setUiStateInSessionManager(false)
        if (!SessionManager.background && !EnvironmentManager.isUserDoesNotNeedToSeeMask() && !shouldExitFromUiBecauseUserFinishedTrip()) {
            val intent = Intent(this, MaskActivity::class.java)
            intent.putExtra("start_from_sos_mask", true)
            intent.putExtra("keep", true)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Called by the listener registration when tracking ends, and closes the screen whether or not
     * it is in the foreground.
     */
    override fun onTripStop() {
        log.info("Trip finished!")
        setUiStateInSessionManager(false)
        finish()
    }

    /**
     * Takes no action when a trip starts.
     */
    override fun onTripStart() {
    }

    /**
     * Every change to this screen's visibility flag in this class goes through this method.
     */
    private fun setUiStateInSessionManager(show: Boolean) {
        SessionManager.showingSosScreen = show
    }
}
