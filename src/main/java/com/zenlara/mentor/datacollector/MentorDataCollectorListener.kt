/*
 * Bridges callbacks from the data collector library into the app. GPS, power-save, location and
 * trip lifecycle events become notifications, analytics events, session updates and a broadcast to
 * the app's firebase queue manager. The companion lazily creates one shared instance, kept in
 * listenerInstance, and also holds the GPS and power-save flags, the latest location speed and at
 * most one UI trip listener. Trip start and shift resume mark driving as active, while trip stop,
 * shift pause and too-short trips mark it inactive, each through notifyDrivingState. getAppHeader
 * builds the trip metadata header from session and entitlement state read at call time.
 */
package com.zenlara.mentor.datacollector

import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.TripStatusListener
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.PowerManager
import com.zenlara.mentor.util.SpeedingManager
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.Util
import com.zenlara.telematics.api.upload.v4.model.Header
import com.zenlara.telematics.api.upload.v4.model.TSP
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorListener

import java.util.Locale

import org.apache.log4j.Logger

class MentorDataCollectorListener : DataCollectorListener {

    companion object {
        /**
         * Set true by powerSaveModeEnabled and false by powerSaveModeDisabled; it stays false
         * until the first of those callbacks arrives.
         */
        var POWER_SAVE_TAG = false
        /**
         * Mirrors the GPS state reported by gpsEnabled and gpsDisabled; it starts false until one
         * of them is called.
         */
        var LOCATION_TAG = false
        /**
         * Holds a single UI listener, so registering a new one replaces the previous one instead
         * of adding to it.
         */
        private var mListener: TripStatusListener? = null
        var listenerInstance: MentorDataCollectorListener? = null
            private set
        /**
         * Speed of the last location passed to locationUpdated, in the meters per second that
         * Location.getSpeed reports.
         */
        var currentSpeed = 0.toFloat()
        /**
         * Only the first call creates an instance; later calls keep the existing one.
         */
        fun initializeDataCollectorCallback() {
            if (listenerInstance == null) {
                listenerInstance = MentorDataCollectorListener()
            }
        }
        /**
         * Posts to the main looper, so the runnable runs after the calling callback has returned
         * rather than inline.
         */
        private fun runOnUiThread(toRun: Runnable) {
            handler.post(toRun)
        }

        fun registerTripStatusListener(listener: TripStatusListener) {
            mListener = listener
        }

        /**
         * Clears only on an identity match, so a stale listener unregistering cannot remove a
         * newer one that replaced it.
         */
        fun unregisterTripStatusListener(listener: TripStatusListener) {
            if (mListener === listener) mListener = null
        }

        private val handler: Handler =
            Handler(Looper.getMainLooper())
    }

    private val logger: Logger = Logger.getLogger(MentorDataCollectorListener::class.java.simpleName)

    override fun gpsEnabled() {
        MentorNotification.hideGpsDisableNotification()
        EventTracker.trackDeviceEvent(
            "LOCATIONON",
            null
        )
        MentorNotification.hideGpsDisableNotification()
        LOCATION_TAG = true
    }

    /**
     * Every value is a snapshot taken when the header is built. A null startTrigger becomes the
     * string "null" through Kotlin's nullable toString, and startTime is wall-clock milliseconds.
     */
    override fun getAppHeader(startTrigger: DataCollectorDataUtil.StartTrigger?): Header {
        val header = Header()
        header.app = Constants.productName
        header.appVersion = EdMentorApp.instance?.getVersionName()
        header.deviceOS = Build.VERSION.SDK_INT.toString()
        header.platform = "Android"
        header.device = Util.getDeviceBrand()
        header.deviceSoftware = Util.getDeviceSoftwareInfo()
        header.phoneCarrier = Util.getPhoneCarrier()
        header.startTrigger = startTrigger.toString()
        header.startTime = System.currentTimeMillis()
        header.locale = Locale.getDefault().toString()
        header.timeZone = DateUtil.getCurrentTimeZoneName()
        header.vin = SessionManager.getInstance().getVin()
        header.vehicleType = SessionManager.getInstance().getVehicleType()
        header.vehicleCategory = SessionManager.getInstance().getVehicleCategory()
        header.dvirId = SessionManager.getInstance().dvirPreId
        header.identityProvider = getIdentityProvider()
        header.driverId = SessionManager.getInstance().userId
        header.tsp = getTspType()

        // header enhancements
        header.isAutoEndTrip = EntitlementManager.getInstance().isTripBase
        header.workHoursInUse = SessionManager.getInstance().isWorkHoursActivated
        header.workHours = SessionManager.getInstance().workHoursSchedule
        header.isLowConfidenceLocationFilter = EntitlementManager.getInstance().shouldIgnoreSnapping()
        header.isDetectABCOnly = EntitlementManager.getInstance().isJustAbc
        header.autoShiftInUse = EntitlementManager.getInstance().isAutoStart
        header.ecoScoreEnabled = EntitlementManager.getInstance().isEcoDrivingEnable
        header.employeeId = SessionManager.getInstance().getRealStaffNumber()
        header.emulatorInUse = SystemUtil.isEmulator()
        header.batteryOptimized = SystemUtil.isBatteryOptimized(EdMentorApp.context)
        return header
    }

    /**
     * Chooses the identity provider label from the environment: KEYCLOAK in the defender
     * environment, VRM otherwise.
     */
    private fun getIdentityProvider(): String {
        return if (EnvironmentManager.isDefender()) {
            "KEYCLOAK"
        } else {
            "VRM"
        }
    }

    /**
     * In the Amazon environment, a "PHONE" data source gives NOT_APPLICABLE and any other source
     * gives GEOTAB. Otherwise, with Geotab entitlement or the DDP app, GEOTAB needs both
     * shift-based mode and a non-"PHONE" source. For example, shift-based with source "PHONE"
     * gives NOT_APPLICABLE, and every remaining case also gives NOT_APPLICABLE.
     */
    private fun getTspType(): TSP {
        return if (EnvironmentManager.isAmazon()) {
            if (SessionManager.getInstance().tripDataSource == "PHONE") {
                TSP.NOT_APPLICABLE
            } else {
                TSP.GEOTAB
            }

        } else if (EntitlementManager.getInstance().isGeotabEnabled || EnvironmentManager.isDdpApp()) {
            if (EntitlementManager.getInstance().isShiftBase
                && SessionManager.getInstance().tripDataSource != "PHONE"
            ) {
                TSP.GEOTAB
            } else {
                TSP.NOT_APPLICABLE
            }
        } else {
            TSP.NOT_APPLICABLE
        }
    }

    override fun shiftPaused() {
        logger.debug("---> shift Paused, battery level: ${Util.getBatteryLevel()}")
        notifyDrivingState(false)
        // Runs after driving is marked inactive, so pending trips are handled once trip data
        // collection has stopped.
        SessionManager.getInstance().processOldTripsIfExist()
    }

    override fun shiftResumed() {
        logger.debug("---> shift Resumed, battery level: ${Util.getBatteryLevel()}")
        notifyDrivingState(true)
    }

    override fun firebaseCrashEvent(e: Exception) {
        EventTracker.nonFatalCrashlyticsLog(e)
    }

    /**
     * A null name is only logged, and any exception from the tracker is caught and logged, so this
     * callback does not throw back into the collector.
     */
    override fun firebaseEvent(eventName: String?) {
        try {
            if (eventName != null) {
                EventTracker.trackFirebaseEvent(eventName)
            } else {
                logger.warn("Event name is missing!!")
            }
        } catch (e: Exception) {
            logger.error("Failing to sending event! ${e.localizedMessage}")
        }
    }

    override fun gpsDisabled() {
        LOCATION_TAG = false
        MentorNotification.createGpsDisableNotification()
        EventTracker.trackDeviceEvent(
            "LOCATIONOFF",
            null
        )
    }

    override fun powerSaveModeEnabled() {
        POWER_SAVE_TAG = true
        MentorNotification.createPowerDisableNotification()
    }

    override fun powerSaveModeDisabled() {
        POWER_SAVE_TAG = false
        MentorNotification.hidePowerDisableNotification()
    }

    /**
     * Feeds the speeding check before storing the speed and location; updateUserLocation below
     * updates only the session location and leaves speed untouched.
     */
    override fun locationUpdated(location: Location) {
        SpeedingManager.addSpeed(location)
        currentSpeed = location.speed
        SessionManager.getInstance().updateLocation(location)
    }

    override fun updateUserLocation(location: Location?) {
        SessionManager.getInstance().updateLocation(location)
    }

    override fun tripStart(
        tripSessionId: String,
        trigger: DataCollectorDataUtil.StartTrigger?,
        location: Location?
    ) {
        logger.debug("---> trip Start, battery level: ${Util.getBatteryLevel()}, and trigger:$trigger, and location is null:${location == null}")
        SessionManager.getInstance()
            .setAudioCueForCurrentTrip(true) // keep the audio cue setting fixed for the whole current trip
        // Trip directories are created first for this session id; the non-null assertion throws if
        // the session has no trip files manager.
        SessionManager.getInstance().mentorTripFilesManager!!.createTripDirectories(tripSessionId)
        // Compares the new start point with the stored last trip location, with distance in
        // meters. For example, 1200 gives Very_Late_Start, 750 gives Late_Start and 400 gives no
        // event. The when takes the first true branch, so the 1000 check must come before the 500
        // one.
        if (SessionManager.getInstance().getLastTripLocation() != null && location != null) {
            val lastTripLocation = SessionManager.getInstance().getLastTripLocation()
            val distance = location.distanceTo(lastTripLocation!!).toDouble()
            when {
                distance >= 1000 -> {
                    EventTracker.trackFirebaseEvent("Very_Late_Start")
                }
                distance >= 500 -> {
                    EventTracker.trackFirebaseEvent("Late_Start")
                }
            }
        }
        notifyDrivingState(true)

        if (PowerManager.isConnected())
            EventTracker.trackFirebaseEvent("Charging_While_Driving")

        // Only dev sessions show the in-progress notification, and any failure there is ignored so
        // trip start continues.
        if (SessionManager.getInstance().isDev) {
            try {
                MentorNotification.showTripInProgressNotification(tripSessionId)
            } catch (e: Exception) {
            }
        }
        mListener?.apply {
            mListener?.onTripStart()
        }
    }

    override fun tripStop(
        tripSessionId: String,
        trigger: DataCollectorDataUtil.EndTrigger?,
        location: Location?
    ) {
        logger.debug("---> trip Stop, battery level: ${Util.getBatteryLevel()}")
        // An APP_KILL end skips everything below. The location is not saved, the session trip is
        // not stopped, driving stays active and the UI listener is not told.
        if (trigger == DataCollectorDataUtil.EndTrigger.APP_KILL) {
            return
        }
        SessionManager.getInstance().putLastLocation(location)
        SessionManager.getInstance().tripStopped(tripSessionId)
        notifyDrivingState(false)
        // Notification cleanup is posted to the main thread, so it can run after the listener
        // below has already been notified.
        runOnUiThread {
            MentorNotification.hideAudioCueNotificationForCurrentTrip()
            if (SessionManager.getInstance().isDev) {
                try {
                    MentorNotification.hideTripInProgressNotification()
                } catch (e: Exception) {
                }
            }
        }
        mListener?.apply {
            mListener?.onTripStop()
        }
    }

    override fun tripFileCompleted(tripSessionId: String, filePath: String) {
        // Hands the finished file to the trip files manager; the non-null assertion throws if that
        // manager is absent.
        SessionManager.getInstance().mentorTripFilesManager!!.jsonFileCreated(tripSessionId, filePath)
    }

    /**
     * A too-short trip still ends the active driving state and is reported as a Short_Trip event.
     */
    override fun tripIsTooShort() {
        logger.debug("---> trip Stop, Trip was Too Short!, battery level: ${Util.getBatteryLevel()}")
        notifyDrivingState(false)
        EventTracker.trackFirebaseEvent("Short_Trip")
    }

    /**
     * Reads the shared companion value, so every instance returns the same speed.
     */
    fun getCurrentSpeed(): Float {
        return currentSpeed
    }

    /**
     * Starts or stops session trip data collection, then sends an explicit broadcast carrying
     * is_driving. The package and the component limit it to the queue manager class in this app.
     * Each context access asserts non-null and throws if the application context is missing.
     */
    private fun notifyDrivingState(isActiveDriving: Boolean) {
        logger.debug("---> Notify Driving State Is Active Driving:$isActiveDriving")
        val intent = Intent("com.zenlara.firebase.queue.manager")
        intent.setPackage(EdMentorApp.context!!.packageName)
        // Replaces the action passed to the constructor, so the receiver sees only this action.
        intent.action = "com.zenlara.firebase.queue.manager.action"
        intent.putExtra("is_driving", isActiveDriving)
        if (isActiveDriving) {
            SessionManager.getInstance().startCollectingTripRelatedData()
        } else {
            SessionManager.getInstance().stopCollectingTripRelatedData()
        }
        intent.component = ComponentName(
            EdMentorApp.context!!.packageName,
            "com.zenlara.mentor.firebaseMessage.MentorFirebaseQueueManager"
        )
        EdMentorApp.context!!.sendBroadcast(intent)
    }
}
