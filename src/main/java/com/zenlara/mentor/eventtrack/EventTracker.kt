/*
 * Forwards events to Firebase through a FirebaseAnalytics instance that is looked up from the app
 * context on each use. Calls made before the context exists only log a warning. trackDeviceEvent
 * logs the analytics event and also starts an upload task stamped with the current time. The
 * Crashlytics calls write to the local log as well.
 */
package com.zenlara.mentor.eventtrack

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.apache.log4j.Logger

/**
 * Analytics events and crash logs, handed on to Firebase Analytics and Crashlytics. A device event
 * is also sent to the backend (v1/users/{userId}/deviceEvents) with the time it happened.
 */
object EventTracker {
    private val logger: Logger = Logger.getLogger(EventTracker::class.java.simpleName)

    /**
     * A getter, not a stored value: null while EdMentorApp.context is null, otherwise the instance
     * that FirebaseAnalytics keeps for the app.
     */
    private val analytics: FirebaseAnalytics?
        get() = EdMentorApp.context?.let { FirebaseAnalytics.getInstance(it) }

    fun trackFirebaseEvent(eventName: String) {
        try {
            // logEvent returns Unit, so the warning runs only when analytics is null.
            analytics?.logEvent(eventName, null) ?: logger.warn("No context for event $eventName")
        } catch (e: Exception) {
            logger.error("Failed to track event $eventName: ${e.localizedMessage}")
        }
    }

    /**
     * With no context the analytics user id is skipped, but Crashlytics still receives it.
     */
    fun setUserId(userId: String) {
        analytics?.setUserId(userId)
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    fun trackDeviceEvent(eventType: String, listener: BackgroundTaskListener?) {
        trackFirebaseEvent(eventType)
        // The time is taken when the event is tracked, not when the upload task runs.
        NetworkTask.UploadDeviceEventTask(eventType, System.currentTimeMillis(), listener).execute()
    }

    fun crashlyticsLog(message: String) {
        logger.warn(message)
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun nonFatalCrashlyticsLog(throwable: Throwable) {
        logger.error("non-fatal: ${throwable.localizedMessage}", throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
