/*
 * Runs after the app package is replaced, for a user who is logged in. It shows the
 * missing-location-permission notification if needed, restarts the data collector when
 * `SessionManager` asks for it, and resets the message fetch timestamp. It then applies the
 * midnight rules for shift-based users, using the last login time in place of an alarm. Network
 * work goes through `NetworkTask` on the `AsyncTask` thread pool, and the trip and logout steps
 * run in its callback.
 */
package com.zenlara.mentor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.util.DateUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import org.apache.log4j.Logger

//Receiver that detects when a Mentor has been updated and trigger related process onMentorUpdate

class PackageReplacedIntentReceiver : BroadcastReceiver() {
    val log = Logger.getLogger(this::class.java.simpleName)

    override fun onReceive(context: Context, intent: Intent) {
        // Both `!!` operators throw if the app instance or its version name is null, before any
        // check runs.
        log.info("App version upgrade - Mentor Upgrade Detected: " + EdMentorApp.instance!!.getVersionName()!!)

        val accessToken = SessionManager.getInstance().accessToken

        // Without a token, nothing else runs: no permission notification, no service start, no
        // midnight handling.
        if (accessToken.isEmpty()) {
            log.info("App version upgrade - User hasn't logged in yet")
            return
        }

        if (!MentorPermission.hasLocationPermissions()) {
            log.info("Location permission is missing show notification for location permission")
            MentorNotification.createMissingLocationPermissionNotification()
        }

        //Start the DataCollector service again.
        if (SessionManager.getInstance().shouldStartDataCollectorService()) {
            log.info("App version upgrade - starting data collector services")
            SessionManager.getInstance().startDataCollectorService(context)
            log.info("App version upgrade - starting service done")
        }
        //Flush Message Time Stamp
        SessionManager.getInstance().lastMessageFetchTimeStamp = 0L

        //Shift base users should be handled immediately
        checkForMidnightLogout()

        //Handle the token expiry notification in app restart
        SessionManager.getInstance().handleTokenExpiryNotificationInAppRestart()

    }

    /**
     * Only shift-based users are handled. The last login time decides whether a midnight passed
     * while the app was being replaced. Only the manual branch, and the midnight-logout branch
     * when no midnight has passed, register the alarm again.
     */
    private fun checkForMidnightLogout() {
        log.info("App version upgrade - Checking for midnight logout")

        if (EntitlementManager.getInstance().isShiftBase) {
            if (EntitlementManager.getInstance().shouldLogoutInMidnight()) {
                log.info("App version upgrade - handling for other types of products")
                // A login before today's midnight means the day is over, so logout happens now.
                // Otherwise the alarm is set so `MidnightAlarmReceiver` handles the coming
                // midnight.
                if (DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)) {
                    midnightLogout()
                } else {
                    log.info("App version upgrade - Adding the midnight alarm")
                    //Set other midnight alarm if possible
                    SessionManager.getInstance().registerMidnightScheduleUpdate()
                }
            } else if (DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)) {
                if (EnvironmentManager.isAmazon()) {   //Amazon Specific
                    log.info("App version upgrade - Trip ended without Post DVCR")
                    midnightLogout()
                } else {
                    if (EntitlementManager.getInstance().isAutoStart) {
                        log.info("App version upgrade - Trip ended for Auto shift start")
                        endCurrentTripAndStartNewTrip()
                    } else {
                        log.info("App version upgrade - Trip ended for shift base trip")
                        // Called synchronously on the receiving thread, without the end-trip
                        // session request that the other branches make first.
                        SessionManager.getInstance().manualEndShiftBaseTripOnMidnightForUserWithNoMidnightLogout()


                        log.info("App version upgrade - Adding the midnight alarm")
                        //Set other midnight alarm if possible
                        SessionManager.getInstance().registerMidnightScheduleUpdate()

                    }
                }
            }
        }
    }

    private fun endCurrentTripAndStartNewTrip() {
        // The stop-and-restart runs only in the callback after the end-trip session call. Unlike
        // `MidnightAlarmReceiver`, this path does not set `lastAutoStartTime`.
        NetworkTask.EndTripSessionNetworkCallWithNoProgressbar { _ ->

            SessionManager.getInstance().stopManualTripAndStartTripWithGettingSessionId()


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }


    private fun midnightLogout() {
        log.info("App version upgrade - midnight logout- Start logout")
        // The flag is set before the asynchronous end-trip request is started.
        SessionManager.getInstance().midnightForceOut = true
        getEndTripSessionId()
    }

    private fun getEndTripSessionId() {
        NetworkTask.EndTripSessionNetworkCallWithNoProgressbar { _ -> endTripManually() }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * This runs as the `NetworkTask` callback. The steps follow the same order as the alarm
     * receiver's logout: stop the trip, stop the service, process old trips, then clear the
     * session.
     */
    private fun endTripManually() {
        if (SessionManager.getInstance().isTracking) {
            log.info("App version upgrade - midnight logout- Stop last trip")
            SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MIDNIGHT_LOGOUT)
        }
        SessionManager.getInstance().stopDataCollectorService()
        SessionManager.getInstance().processOldTrips()
        log.info("App version upgrade - midnight logout- Stating logout process")

        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            // `Handler()` binds to the `Looper` of the thread running this callback. A delay of
            // 10000 ms matches the 10-second delay in `MidnightAlarmReceiver`.
            Handler().postDelayed({
                log.info("App version upgrade - midnight logout- Stating Cleaning Data with delay")
                SessionManager.getInstance().clearSession()
                SessionManager.getInstance().broadcastReLoginRequest()
            }, 10000)
        } else {
            log.info("App version upgrade - midnight logout- Stating Cleaning Data")
            SessionManager.getInstance().clearSession()
            SessionManager.getInstance().broadcastReLoginRequest()
        }

    }
}
