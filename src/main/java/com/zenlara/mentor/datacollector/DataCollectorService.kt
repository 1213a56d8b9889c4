/*
 * Keeps trip data collection running as an Android service. On creation it goes into the
 * foreground on API 26+, and each start command checks the session and, when it allows, asks
 * SessionManager to start the collector. It returns START_STICKY so the system recreates it after
 * a kill. When the user removes the app task, it records a swipe-close event and sets a one-shot
 * alarm that starts this same service about three seconds later. Binding hands out a binder that
 * holds a reference to this service.
 */
package com.zenlara.mentor.datacollector

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.telematics.api.upload.v4.model.EventRecord
import com.zenlara.telematics.api.upload.v4.model.EventType
import com.jallatec.DataCollector.sensors.location.GPSListener

import java.util.Locale

import org.apache.log4j.Logger

class DataCollectorService : Service() {
    private val logger = Logger.getLogger(DataCollectorService::class.java.simpleName)

    private val mBinder = DataCollectorBinder(this)
    /**
     * Wall-clock millis modulo 10000, so 0..9999 (e.g. 1700000012345 gives 2345); fixed per
     * instance, so both startForeground calls use the same id.
     */
    private val notificationId: Int = (System.currentTimeMillis() % 10000).toInt()

    /**
     * Every bind gets the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        logger.info("DataCollectorService, DataCollector service onBind")
        return mBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.info("DataCollectorService, DataCollector service onStartCommand")
        try {
            // A second startForeground runs only on API 26+ when the manufacturer string,
            // lowercased, contains the matching text; onCreate has already made the same call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER != null) {
                if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("samsung")) {
                    startForeground(notificationId, MentorNotification.createForegroundServiceNotification())
                }
            }
        } catch (e: Exception) {
            logger.error("DataCollectorService, Error starting startForeground for Samsung device:", e)
        }
        // Failures here are only logged; START_STICKY is still returned.
        try {
            startDataCollector()
        } catch (e: Exception) {
            logger.error("DataCollectorService, Error starting datacollector:", e)
        }
        // After a kill the system recreates the service and may pass a null intent, which this
        // method never reads.
        return START_STICKY
    }

    /**
     * Three gates run in order (non-empty token, non-empty user id, session permission); the first
     * that fails logs and returns without starting anything.
     */
    private fun startDataCollector() {
        val sessionManager = SessionManager.getInstance()
        if (sessionManager.accessToken.isNotEmpty()) {
            val userId: String = SessionManager.getInstance().userId
            if (userId.isNotEmpty()) {
                if (SessionManager.getInstance().shouldStartDataCollectorService()) {
                    startDataCollector(userId)
                } else {
                    // The entitlement flags are logged to show why the session refused the start.
                    logger.warn("Service started by Data Collector is ignored. "
                            + "Trip base:" + EntitlementManager.getInstance().isTripBase()
                            + " is DVCR:" + EntitlementManager.getInstance().isDvcrEnabled())
                }
            } else {
                logger.error("DataCollectorService, failed to start data collector because user id is null")
            }
        } else {
            logger.info("DataCollectorService, SessionManager is found null. No valid token so ignore")
        }
    }

    override fun onCreate() {
        super.onCreate()
        logger.info("DataCollectorService, DataCollector service onCreate")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForeground(notificationId, MentorNotification.createForegroundServiceNotification())
        } catch (e: Exception) {
            logger.error("DataCollectorService, Failed to start DataCollector service " + e.localizedMessage)
        }
    }

    /**
     * A missing GPS device is logged at info level and swallowed; any other exception reaches the
     * catch in onStartCommand.
     */
    private fun startDataCollector(userId: String) {
        try {
            SessionManager.getInstance().startDataCollector(userId)
        } catch (e: GPSListener.NoGPSDeviceException) {
            logger.info("DataCollectorService, DataCollector start failed. " + e.message)
        }
    }

    override fun onDestroy() {
        logger.info("DataCollectorService, Service onDestroy")
        // Hides the audio cue notification for the current trip before the service is torn down.
        MentorNotification.hideAudioCueNotificationForCurrentTrip()
        super.onDestroy()
    }

    /**
     * Overrides the Context method: on API 26+ it hides the foreground notification, ignores any
     * error, and then delegates.
     */
    override fun stopService(name: Intent): Boolean {
        logger.debug("DataCollectorService, DataCollector service stopService")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logger.debug("DataCollectorService, hiding the foreground service")
            try {
                MentorNotification.hideForegroundNotification()
            } catch (e: Exception) {
            }
        }
        return super.stopService(name)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        logger.info("DataCollectorService: onTaskRemoved")
        try {
            logger.info("DataCollectorService, SWIPE CLOSE")
            // The swipe-close event is recorded before the restart alarm is set, so a failure here
            // does not stop the alarm.
            SessionManager.getInstance().addEventBody(EventRecord(EventType.SWIPE_CLOSE))
        } catch (e: Exception) {
            logger.info("DataCollectorService, Error writing Swipe Close. " + e)
        }
        setAlarmForRestatingService()
        super.onTaskRemoved(rootIntent)
    }

    // Schedules this service to be started again after the task was removed
    private fun setAlarmForRestatingService() {
        logger.info("DataCollectorService: setAlarmForRestatingService")
        // Explicit intent for this same class, limited to this package.
        val intent = Intent(applicationContext, javaClass)
        intent.setPackage(packageName)
        intent.action = "com.zenlara.intent.dummy.action"
        // Request code 1; FLAG_ONE_SHOT lets the pending intent fire once, and FLAG_IMMUTABLE
        // keeps it from being changed by the receiver.
        val restartServicePendingIntent = PendingIntent.getService(applicationContext, 1, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE)
        alarmService as AlarmManager
        // Indexed assignment calls AlarmManager.set(RTC, now + 3000 ms, intent); RTC does not wake
        // a sleeping device.
        alarmService[AlarmManager.RTC, System.currentTimeMillis() + 3000L] = restartServicePendingIntent
    }

    /**
     * Clients that bind can cast the binder and read the service from it.
     */
    inner class DataCollectorBinder(val service: Service) : Binder()
}
