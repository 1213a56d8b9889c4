package com.zenlara.mentor.sfara

import android.content.Context
import android.content.Intent
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.sfara.storage.SfaraStorage
import com.zenlara.mentor.sosstub.SosService
import com.zenlara.mentor.ui.activity.UserNeedHelpActivity
import org.apache.log4j.Logger

/**
 * The app's side of crash detection and SOS: starts the SOS service with the user's emergency
 * profile (SfaraStorage), relays its crash events to UserNeedHelpActivity and sends SOS, cancel
 * and confirm requests. The flags say which help page is pending.
 */
class SfaraManager {

    companion object {
        private val log: Logger = Logger.getLogger(SfaraManager::class.java.simpleName)
        private var sfaraInitialized = false
        private var sosInitialized = false
        private var potentialCrashInitialized = false
        private var crashDetectedInitialized = false
        private var timerForCrashFromPush = false
        private var timerForPotentialCrashFromPush = false

        @JvmStatic fun isSfaraInitialized() = sfaraInitialized
        @JvmStatic fun isSosInitialized() = sosInitialized
        @JvmStatic fun setSosInitialized(value: Boolean) { sosInitialized = value }
        @JvmStatic fun isPotentialCrashInitialized() = potentialCrashInitialized
        @JvmStatic fun setPotentialCrashInitialized(value: Boolean) { potentialCrashInitialized = value }
        @JvmStatic fun isCrashDetectedInitialized() = crashDetectedInitialized
        @JvmStatic fun setCrashDetectedInitialized(value: Boolean) { crashDetectedInitialized = value }
        @JvmStatic fun shouldHandleTimerForCrashFromPushNotification() = timerForCrashFromPush
        @JvmStatic fun setShouldHandleTimerForCrashFromPushNotification(value: Boolean) { timerForCrashFromPush = value }
        @JvmStatic fun shouldHandleTimerForPotentialCrashFromPushNotification() = timerForPotentialCrashFromPush
        @JvmStatic fun setShouldHandleTimerForPotentialCrashFromPushNotification(value: Boolean) { timerForPotentialCrashFromPush = value }
    }

    private val service: SosService get() = SosService.getInstance()

    /** Starts the service once the emergency profile holds what the call centre needs. */
    fun initializeSfara(context: Context) {
        if (!SfaraStorage().isUserEmergencyInfoExist()) {
            log.warn("Emergency profile incomplete, SOS service not started")
            return
        }
        service.start(SessionManager.getInstance().userId, SfaraStorage().getUserEmergencyInfo(), object : SosService.Listener {
            override fun onPotentialCrash() = onCrashEvent(context, true)
            override fun onCrashDetected() = onCrashEvent(context, false)
        })
        sfaraInitialized = service.isRunning
    }

    fun updateUserEmergencyInfo() {
        if (sfaraInitialized) service.updateProfile(SfaraStorage().getUserEmergencyInfo())
    }

    fun isSfaraManagerEnabledAndReady(): Boolean =
        EntitlementManager.getInstance().isSosEnabled && sfaraInitialized && service.isRunning

    /** Sends an SOS from the last known position; false when the service is not running or refuses it. */
    fun triggerSOS(): Boolean {
        if (!sfaraInitialized) return false
        val at = SessionManager.getInstance().getLastTripLocation()
        val ok = service.sos(at?.latitude, at?.longitude)
        if (ok) sosInitialized = true
        log.warn("SOS sent, accepted: $ok")
        return ok
    }

    /** The user is fine after a detected crash: the pending help request is withdrawn. */
    fun callForCancelHelp() {
        if (sfaraInitialized) service.cancelHelp()
        potentialCrashInitialized = false
        crashDetectedInitialized = false
    }

    /** The user asked for help after a detected crash. */
    fun confirmingUserNeedHelp() {
        if (sfaraInitialized) service.confirmHelp()
    }

    private fun onCrashEvent(context: Context, potential: Boolean) {
        if (potential) potentialCrashInitialized = true else crashDetectedInitialized = true
        // In the background the page is opened from the notification, which then runs the timer.
        if (SessionManager.background) {
            if (potential) timerForPotentialCrashFromPush = true else timerForCrashFromPush = true
        }
        val ctx = EdMentorApp.context ?: context
        ctx.startActivity(Intent(ctx, UserNeedHelpActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("help_page_initializer", if (potential) "potential_collision" else "collision-detected"))
    }
}
