/*
 * Handles the app's midnight alarm broadcast for a logged-in user and chooses the action from the
 * user's entitlements. Shift-based users are logged out, have their trip ended and a new one
 * started, or have their trip ended manually. Trip-based users get a cache refresh and the alarm
 * registered again. Background work runs in fire-and-forget IO coroutines after `onReceive`
 * returns, each calling `getEndTripSession` before the end-trip step. `lastAutoStartTime` lives in
 * the companion object and is shared by every instance in the process.
 */
package com.zenlara.mentor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class MidnightAlarmReceiver : BroadcastReceiver() {
    var log: Logger = Logger.getLogger(this::class.java.simpleName)

    override fun onReceive(context: Context, intent: Intent) {

        // Both conditions must hold: without an access token, or with any other action, the
        // broadcast is only logged and nothing else runs.
        if (SessionManager.getInstance().accessToken.isNotEmpty() && intent.action  == MIDNIGHT_ALARM_ACTION) {

            log.info( "handling midnight Alarm" )
            if (EntitlementManager.getInstance().isShiftBase) {
                handlingShiftBase()

            } else {
                handlingTripBase()
            }

        }else{
            log.info( "midnight Alarm- User has not logged in. No valid token so ignore or action is wrong:"+intent.action  )
        }
    }

    private fun handlingTripBase() {
        try {
            // The else branch only logs, so when work hours are off or logout is due, the cache is
            // not refreshed and the midnight alarm is not registered again from here.
            if (EntitlementManager.getInstance().isWorkHoursEnabled && !SessionManager.getInstance().shouldLogout()) {
                log.info( "midnight Alarm- Update Work Schedule Setting!" )
                CachePolicyManager.instance.refreshTripRelatedCache(false)

                log.info( "midnight Alarm- Setup another Work Schedule" )
                // The alarm is re-registered here after the refresh succeeds. If the refresh
                // throws, the catch below registers it instead.
                SessionManager.getInstance().registerMidnightScheduleUpdate()

            } else {
                log.info( "midnight Alarm- Ignored for this setting for a trip base user!" )
            }
        } catch (e: Exception) {
            // The exception is logged together with the fact of failure.
            log.error( "midnight Alarm- Failed to update schedule  for a trip base user!", e )
            // The nested try keeps a failure to re-register from escaping `onReceive`; it is
            // logged instead.
            try {
                SessionManager.getInstance().registerMidnightScheduleUpdate()
            } catch (ex: Exception) {
                log.error( "midnight Alarm- Failed to setup another Work Schedule", ex )
            }
        }
    }

    private fun handlingShiftBase() {
        // The checks run in a fixed priority: the midnight-logout entitlement first, then the
        // environment check, then auto start versus manual.
        if (EntitlementManager.getInstance().shouldLogoutInMidnight()) {
            log.info( "midnight Alarm- handling for other types of products" )
            midnightLogout()
        } else if (EnvironmentManager.isAmazon()) {   //Amazon Specific
            log.info( "midnight Alarm- Trip ended without Post DVCR for DSP app" )
            midnightLogout()
        } else {
            if (EntitlementManager.getInstance().isAutoStart) {
                // This guard stops a second end-and-restart within 12 hours, for example when the
                // alarm fires again shortly after one was handled.
                if (shouldEndTheTripBecauseOfMidnight()) {
                    log.info( "midnight Alarm-  Trip ended and start a new Trip for Auto Start Entitlement" )
                    endCurrentTripAndStartNewTrip()
                } else {
                    log.warn( "midnight Alarm-  Already it was handled at:" + lastAutoStartTime )
                }
            } else {
                log.info( "midnight Alarm-  Trip ended without Post DVCR" )
                //manual Stop Shift Base Trip
                CoroutineScope(Dispatchers.IO).launch {
                    SessionManager.getInstance().getEndTripSession()
                    SessionManager.getInstance().manualEndShiftBaseTripOnMidnightForUserWithNoMidnightLogout()
                }
            }
        }
    }

    private fun endCurrentTripAndStartNewTrip() {
        // The timestamp is set on the calling thread before the coroutine starts, so an alarm
        // arriving while the coroutine is still running already sees the new time and is skipped.
        setLastAutoStartTime()
        CoroutineScope(Dispatchers.IO).launch {
            SessionManager.getInstance().getEndTripSession()
            SessionManager.getInstance().stopManualTripAndStartTripWithGettingSessionId()
        }
    }


    private fun midnightLogout() {
        log.info( "midnight logout- Start logout" )
        // The flag is set synchronously, before any of the background logout work begins.
        SessionManager.getInstance().midnightForceOut = true
        CoroutineScope(Dispatchers.IO).launch {
            SessionManager.getInstance().getEndTripSession()
            endTripManuallyAndLogout()
        }
    }

    /**
     * This runs inside the IO coroutine. The order is: stop the trip if tracking, stop the
     * collector service, process old trips, and only then clear the session.
     */
    private fun endTripManuallyAndLogout() {
        if (SessionManager.getInstance().isTracking) {
            log.info( "midnight logout- Stop last trip" )
            SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MIDNIGHT_LOGOUT)
        }

        SessionManager.getInstance().stopDataCollectorService()
        SessionManager.getInstance().processOldTrips()
        log.info( "midnight logout- Stating logout process" )

        // If trips are still in progress, clearing waits 10 seconds. The scheduled task still runs
        // after `shutdown()` because a `ScheduledThreadPoolExecutor` executes already-delayed
        // tasks by default.
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            try {
                val service = Executors.newSingleThreadScheduledExecutor()
                service.schedule(
                    {
                        log.info( "midnight logout- Stating Cleaning Data with delay" )
                        clearSession()
                    }, 10, TimeUnit.SECONDS
                )
                service.shutdown()
            } catch (e: Exception) {
                log.error( "Failed to execute on the background " + e.localizedMessage )
                clearSession()
            }

        } else {
            log.info( "midnight logout- Stating Cleaning Data" )
            clearSession()
        }

    }

    private fun clearSession() {
        // The session is cleared before the re-login request is broadcast.
        SessionManager.getInstance().clearSession()
        SessionManager.getInstance().broadcastReLoginRequest()
    }

    companion object {
        const val MIDNIGHT_ALARM_ACTION = "com.zenlara.intent.midnight.alarm"
        const val MIDNIGHT_ALARM_PERMISSION = "com.zenlara.mentor.midnight.alarm"

        /**
         * Starts at 0 in each process, so the first check after a process start always passes.
         */
        private var lastAutoStartTime: Long = 0

        // True when more than 12 hours have passed since the last auto start
        fun shouldEndTheTripBecauseOfMidnight(): Boolean {
            // 12 * 60 * 60 * 1000 = 43,200,000 ms. With `lastAutoStartTime` at 0, the difference
            // is the full current epoch time, so the result is true.
            return System.currentTimeMillis() - lastAutoStartTime > 12 * 60 * 60 * 1000
        }

        fun setLastAutoStartTime() {
            lastAutoStartTime = System.currentTimeMillis()
        }


    }
}
