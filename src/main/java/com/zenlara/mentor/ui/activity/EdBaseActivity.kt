/*
 * Base for the app's screens. While a screen is resumed, it listens for local broadcasts about
 * re-login and Bluetooth tag events and for system connectivity changes, and it reacts with
 * toasts, a forced return to a sign-in screen, or processing of stored trips. onResume registers
 * both receivers, records the activity as the app's current one and re-registers the trip and
 * refresh listeners; it may also open the trip-type dialog or an end-route reminder. onPause
 * undoes the receiver registration and the current-activity record, and dismisses that reminder.
 * Trip start and stop callbacks open or close the mask screen for trip-based entitlements, and the
 * base context is built with a font scale of 1.0.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.TripTypeSelectManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.datacollector.MentorDataCollectorListener
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.receiver.NetworkStateChangeReceiver
import com.zenlara.mentor.receiver.receiverListener.NetworkDisconnectedListener
import com.zenlara.mentor.ui.TripRefreshedListener
import com.zenlara.mentor.ui.TripStatusListener
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.OpenIdUtils
import com.jallatec.DataCollector.DataCollector

import org.apache.log4j.Logger

abstract class EdBaseActivity : AppCompatActivity(), TripStatusListener, TripRefreshedListener {
    /**
     * Holds the end-route reminder created by showEndShiftNotification so onPause can dismiss it;
     * it is null when none has been shown or after it is dismissed.
     */
    private var endTripAlertDialog: AlertDialog? = null
    private val baseLogger = Logger.getLogger("EdBaseActivity")
    /**
     * Registered with LocalBroadcastManager only between onResume and onPause, so these events
     * reach only the screen in front; the when ignores any action other than the four named.
     */
    private val baseActivityReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                baseLogger.info("Received the intent:$intent")
                val action = intent.action
                if (action != null) {
                    when (action) {
                        "relogin_event" -> {
                            // The session's stop step runs before this screen is replaced by the
                            // sign-in flow.
                            SessionManager.getInstance()
                                .stopDataCollectorWhenTokenHasBeenExpiredAndAppIsInForeground()
                            handleReLoggingEvent()
                        }
                        "dgtag_connected" -> handleTagConnection(intent.getStringExtra("dgTagSerial"), true)
                        "dgtag_disconnected" -> handleTagDisconnect(intent.getStringExtra("dgTagSerial"), true)
                        "dgtag_paired" -> handleTagPairSuccessful()
                    }
                }
            }
        }

    /**
     * Registered with the system on resume; a disconnect shows a no-network toast, and a reconnect
     * calls handleNetworkConnectedState, which subclasses may override.
     */
    private val networkStateReceiver =
        NetworkStateChangeReceiver(
            object : NetworkDisconnectedListener {
                override fun onNetworkDisconnected() {
                    showToast(MentorValues.getString(R.string.you_dont_have_network))
                }

                override fun onNetworkConnected() {
                    handleNetworkConnectedState()
                }
            },
        )

    /** A Bluetooth tag connected while this screen is in front (TagManager notifies only in the background). */
    open fun handleTagConnection(tagSerialNum: String?, isConnected: Boolean) {
        baseLogger.info("Tag connected: $tagSerialNum")
        Toast.makeText(this, getString(R.string.tag_connected_notification_message, tagSerialNum ?: ""), Toast.LENGTH_SHORT).show()
    }

    /**
     * Open so subclasses can replace it; the base version logs the serial and toasts it, with null
     * shown as empty text.
     */
    open fun handleTagDisconnect(tagSerialNum: String?, isDisconnected: Boolean) {
        baseLogger.info("Tag disconnected: $tagSerialNum")
        Toast.makeText(this, getString(R.string.tag_disconnected_notification_message, tagSerialNum ?: ""), Toast.LENGTH_SHORT).show()
    }

    open fun handleTagPairSuccessful() {
        baseLogger.info("Tag paired: " + SessionManager.getInstance().activeDgTagSerialNumber)
    }

    /**
     * Skips the auth-failure toast when the session marks a midnight forced sign-out. When
     * isDefender is true, it clears the OpenID session, the in-memory access token and the saved
     * token, then routes to LaunchActivity; otherwise it routes to LoginActivity.
     */
    private fun handleReLoggingEvent() {
        if (!SessionManager.getInstance().midnightForceOut) {
            Toast.makeText(this, Constants.FAILED_AUTH, Toast.LENGTH_SHORT).show()
        }

        val intent =
            if (EnvironmentManager.isDefender()) {
                OpenIdUtils.openIdLogout(this)
                SessionManager.getInstance().resetAccessToken()
                SessionManager.saveToken(EdMentorApp.context!!, "")
                Intent(this@EdBaseActivity, LaunchActivity::class.java)
            } else {
                Intent(this@EdBaseActivity, LoginActivity::class.java)
            }
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return to a
        // screen that needed the expired session; finish closes this one too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Runs on each connectivity-restored broadcast while resumed and hands stored trips to the
     * session for processing.
     */
    open fun handleNetworkConnectedState() {
        SessionManager.getInstance().processOldTripsIfExist()
    }

    protected fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Open overload so subclasses can change how a timed toast is shown; duration goes straight to
     * Toast, for example Toast.LENGTH_LONG.
     */
    protected open fun showToast(
        message: String,
        duration: Int,
    ) {
        Toast.makeText(this, message, duration).show()
    }

    /**
     * Both onCreate overloads register for trip callbacks, and onDestroy removes the registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MentorDataCollectorListener.registerTripStatusListener(this)
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?,
    ) {
        super.onCreate(savedInstanceState, persistentState)
        MentorDataCollectorListener.registerTripStatusListener(this)
    }

    override fun onDestroy() {
        MentorDataCollectorListener.unregisterTripStatusListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        // Runs first so the application does not keep pointing at a paused screen.
        clearReferences()

        // Unregistering throws if the receiver was never registered, for example when a
        // registration in onResume failed; both calls share one try, so a failure on the first
        // skips the second.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(baseActivityReceiver)
            unregisterReceiver(networkStateReceiver)
        } catch (e: Exception) {
        }
        super.onPause()

        // The reminder is dismissed while the activity's window still exists, because a dialog
        // left showing on a finished activity leaks its window.
        try {
            if (endTripAlertDialog != null) {
                if (endTripAlertDialog!!.isShowing) {
                    endTripAlertDialog?.dismiss()
                    endTripAlertDialog = null
                }
            }
        } catch (ex: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // These four actions must match the strings checked in baseActivityReceiver; an action
            // that is sent but not listed here never arrives.
            val actionIntentFilter = IntentFilter()
            actionIntentFilter.addAction("relogin_event")
            listOf("dgtag_connected", "dgtag_disconnected", "dgtag_paired").forEach { actionIntentFilter.addAction(it) }
            LocalBroadcastManager.getInstance(this).registerReceiver(
                baseActivityReceiver,
                actionIntentFilter,
            )
        } catch (ex: Exception) {
        }

        try {
            val onNetworkChangedIntentFilter = IntentFilter()
            // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
            onNetworkChangedIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(networkStateReceiver, onNetworkChangedIntentFilter)
        } catch (ex: Exception) {
        }

        // Lets code outside the activity reach the screen now in front; clearReferences undoes
        // this on pause, but only while the stored value still points here.
        EdMentorApp.instance!!.currentActivity = this

        // A pending logout becomes a relogin broadcast, and the local receiver registered above
        // handles it, so that registration has to come first.
        checkIfNeedToLogout()

        CachePolicyManager.instance.registerTripRefreshedListener(this)
        // The resumed activity takes the trip callbacks back from one opened over it.
        MentorDataCollectorListener.registerTripStatusListener(this)

        // The trip-type dialog opens only when all four hold: the app is not in the background, a
        // collector exists, no trip is being tracked, and the entitlement is trip based.
        if (!SessionManager.background &&
            DataCollector.getInstance() != null &&
            !DataCollector.getInstance().isTracking &&
            EntitlementManager.getInstance().isTripBase
        ) {
            TripTypeSelectManager.getInstance().startTripDialog(this)
        }

        if (SessionManager.getInstance().shouldShowEndTripAlert()) {
            showEndShiftNotification()
        }
    }

    /**
     * Open so subclasses can change the logout check that runs on every resume.
     */
    open fun checkIfNeedToLogout() {
        if (SessionManager.getInstance().shouldLogout()) {
            SessionManager.getInstance().broadcastReLoginRequest()
        }
    }

    override fun onTripRefreshed() {
        if (SessionManager.background) {
            return
        }
    }

    /**
     * The mask is shown only for trip-based entitlements whose environment does not exempt the
     * user; launchMaskOnTripStart checks the exemption again along with the background flag.
     */
    override fun onTripStart() {
        if (EntitlementManager.getInstance().isTripBase &&
            !EnvironmentManager.isUserDoesNotNeedToSeeMask()
        ) {
            launchMaskOnTripStart()
        }
    }

    override fun onTripStop() {
        if (EntitlementManager.getInstance().isTripBase &&
            !EnvironmentManager.isUserDoesNotNeedToSeeMask()
        ) {
            hideMask()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        // Ignore the system font scale so layouts keep their designed text size.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val configuration = newBase!!.resources.configuration

                // applyOverrideConfiguration must be called before resources are first used, so it
                // is called here; the copy keeps every other setting and changes only fontScale.
                val newOverrideConfig = Configuration(configuration)
                newOverrideConfig.fontScale = 1.0f
                applyOverrideConfiguration(newOverrideConfig)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the stored activity only if it is this one, so a newer screen that already set itself
     * as current is left in place.
     */
    private fun clearReferences() {
        val currActivity = EdMentorApp.instance!!.currentActivity
        if (this == currActivity) {
            EdMentorApp.instance!!.currentActivity = null
        }
    }

    /**
     * Returns early when the session is in the background or the user is exempt; otherwise it
     * starts the session's mask intent with "keep" set to true.
     */
    private fun launchMaskOnTripStart() {
        if (SessionManager.background || EnvironmentManager.isUserDoesNotNeedToSeeMask()) {
            return
        }

        baseLogger.info("On Trip start, starting the Mask!")
        val i = SessionManager.getInstance().maskActivityIntent
        i.putExtra("keep", true)
        startActivity(i)
    }

    private fun hideMask() {
        if (SessionManager.background || EnvironmentManager.isUserDoesNotNeedToSeeMask()) {
            return
        }

        baseLogger.info("On Trip end, hiding the Mask!")
        // Unlike the start path, this builds a fresh intent to MaskActivity and sends "keep" as
        // false.
        val i = Intent(this, MaskActivity::class.java)
        i.putExtra("keep", false)
        startActivity(i)
    }

    /**
     * Lowers the session's click counter by one each time it runs (3 becomes 2), then shows the
     * dialog, whose OK button hides the end-shift notification; an exception is logged and leaves
     * endTripAlertDialog unchanged.
     */
    fun showEndShiftNotification() {
        try {
            SessionManager.getInstance().numberOfClicksOnEndRouteNotification =
                SessionManager.getInstance().numberOfClicksOnEndRouteNotification - 1
            endTripAlertDialog =
                AlertDialog
                    .Builder(this)
                    .setTitle(R.string.logout_reminder)
                    .setMessage(R.string.please_end_route_and_logout)
                    .setPositiveButton(
                        MentorValues.getString(R.string.ok),
                    ) { dialog, which -> MentorNotification.hideEndShiftNotification() }
                    .show()
        } catch (ex: Exception) {
            baseLogger.error("Error: ${ex.localizedMessage}")
        }
    }

    fun playAlarm() {
        try {
            // If create returns null, the next call throws and the catch logs it.
            val mp = MediaPlayer.create(EdMentorApp.context, R.raw.beep)
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // The player stops and releases itself once the beep ends, since no other reference to
            // it is kept.
            mp.setOnCompletionListener {
                it.stop()
                it.release()
            }
            mp.start()
        } catch (e: Exception) {
            baseLogger.error("Failed to run the sound for crash or sos. ${e.localizedMessage}")
        }
    }
}
