/*
 * Takes the most probable activity from each recognition intent, maps it to an upload ActivityType
 * with a three-level confidence, and keeps it in one static slot that getRecentLastActivityState
 * reads back only while it is fresh. The slot is filled even when no collector exists. When
 * DataCollector has a TripSessionManager, the activity also goes into the tracked trip as an
 * ActivityRecord if activity capture is on. A driving result also asks the manager to arm auto
 * start or resume. The service stops itself after every intent it is given.
 */
package com.jallatec.DataCollector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.zenlara.telematics.api.upload.v4.model.ActivityConfidence;
import com.zenlara.telematics.api.upload.v4.model.ActivityRecord;
import com.zenlara.telematics.api.upload.v4.model.ActivityType;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Receives the activity recognition results requested by TripSessionManager. It keeps the latest
 * activity, writes it to the trip when activity capture is on, and a DRIVING result re-arms trip
 * detection (or resumes a paused trip).
 */
public class ActivityRecognitionService extends Service {
    private static final Logger LOG = Logger.getLogger("ActivityRecognitionService");

    /** Updates come every 10 s while moving; an older state no longer describes the phone. */
    static final long RECENT_STATE_MS = TimeUnit.MINUTES.toMillis(2);

    /**
     * Volatile and replaced as a whole object, never changed in place, so a reader on another
     * thread sees either the old or the new snapshot.
     */
    private static volatile ActivityState lastActivityState;

    /**
     * Immutable snapshot of one detection; time is the wall-clock ms of the detection and is only
     * used for the freshness check.
     */
    public static class ActivityState {
        private final ActivityType activityType;
        private final ActivityConfidence confidence;
        private final long time;

        ActivityState(ActivityType activityType, ActivityConfidence confidence, long time) {
            this.activityType = activityType;
            this.confidence = confidence;
            this.time = time;
        }

        public ActivityType getActivityType() {
            return activityType;
        }

        public ActivityConfidence getConfidence() {
            return confidence;
        }
    }

    /**
     * The last detected activity, or null when none was detected in the last two minutes.
     */
    public static ActivityState getRecentLastActivityState() {
        // Read once into a local so the null check and the age check test the same object even if
        // a new result replaces it meanwhile. Example: detected at 1,000,000 ms, now 1,120,000
        // gives an age of 120,000, equal to the limit, so it is returned; one ms later it is null.
        ActivityState state = lastActivityState;
        return state != null && System.currentTimeMillis() - state.time <= RECENT_STATE_MS ? state : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without a recognition result are ignored, but the service is still stopped
        // below.
        if (intent != null && ActivityRecognitionResult.hasResult(intent)) {
            activityDetected(ActivityRecognitionResult.extractResult(intent).getMostProbableActivity(), System.currentTimeMillis());
        }
        // stopSelf(startId) stops only if no newer start request has arrived, so a later intent is
        // still handled; START_NOT_STICKY means the system does not recreate the service just to
        // replay nothing.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    static void activityDetected(DetectedActivity activity, long time) {
        ActivityType type = toActivityType(activity.getType());
        // Example: 80 or 75 gives HIGH, 74 or 50 gives MEDIUM, 49 gives LOW.
        ActivityConfidence confidence = activity.getConfidence() >= 75 ? ActivityConfidence.HIGH
                : activity.getConfidence() >= 50 ? ActivityConfidence.MEDIUM : ActivityConfidence.LOW;
        // Stored before the session check so the recent state is available even when no collector
        // is built.
        lastActivityState = new ActivityState(type, confidence, time);
        LOG.debug("Activity: " + type + ", confidence: " + activity.getConfidence());

        DataCollector dataCollector = DataCollector.getInstance();
        // No collector built yet, or it was shut down; then only the state above is kept.
        TripSessionManager tripSessionManager = dataCollector == null ? null : dataCollector.getTripSessionManager();
        if (tripSessionManager == null) {
            return;
        }
        if (tripSessionManager.isTracking() && tripSessionManager.isCaptureActivity()) {
            ActivityRecord record = new ActivityRecord(type);
            record.setActivityConfidence(confidence);
            // The raw percentage is kept next to the bucket.
            record.setActivityConfidenceValue((short) activity.getConfidence());
            tripSessionManager.addBody(record, time);
        }
        // Any DRIVING result triggers this, whatever its confidence bucket.
        if (type == ActivityType.DRIVING) {
            tripSessionManager.enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger.DRIVING_MODE_DETECTED);
        }
    }

    /**
     * ON_FOOT and WALKING both become WALKING; any other code, such as TILTING, becomes UNKNOWN.
     */
    static ActivityType toActivityType(int detectedActivityType) {
        switch (detectedActivityType) {
            case DetectedActivity.IN_VEHICLE:
                return ActivityType.DRIVING;
            case DetectedActivity.ON_BICYCLE:
                return ActivityType.CYCLING;
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
                return ActivityType.WALKING;
            case DetectedActivity.RUNNING:
                return ActivityType.RUNNING;
            case DetectedActivity.STILL:
                return ActivityType.STATIONARY;
            default:
                return ActivityType.UNKNOWN;
        }
    }
}
