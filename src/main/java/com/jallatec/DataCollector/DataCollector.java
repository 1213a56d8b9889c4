/*
 * Holds one collector per process in a static field. DataCollectorBuilder checks the required
 * inputs and, when location is needed, the GPS hardware. It then creates the collector on the
 * application context with its TripSessionManager, publishes it as the instance and only then
 * starts the manager. Public methods delegate to that manager; once shutDown has nulled it they do
 * nothing or return false or null. shutDown and getLocation throw
 * DataCollectorNotInitializedException instead. shutDown interrupts a tracked trip, stops and
 * shuts down the manager, and clears the instance only if it still points to this collector.
 */
package com.jallatec.DataCollector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;

import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorListener;
import com.jallatec.DataCollector.dataCollector.DataCollectorNotInitializedException;
import com.jallatec.DataCollector.sensors.location.GPSListener;
import com.zenlara.telematics.api.upload.v4.model.BaseRecordWithStartOffset;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;

import org.apache.log4j.Logger;

/**
 * The collector singleton: built once through DataCollectorBuilder, it runs one TripSessionManager
 * until shutDown.
 */
public class DataCollector {
    private static final Logger LOG = Logger.getLogger("DataCollector");

    /** A trip file is closed and a new one opened (ROUTINE_SUBMIT) once it reaches this size. */
    static final int MAX_FILE_SIZE_BYTES = 5 * 1024 * 1024;
    /** Seconds below the auto-stop speed before a trip ends or a shift pauses. */
    static final int AUTO_STOP_SECONDS = 120;

    /**
     * Set by build before the manager starts and cleared by shutDown; ActivityRecognitionService
     * reaches the manager through it.
     */
    private static DataCollector instance;

    private final Context context;
    private final String userId;
    private final DataCollectorListener dataCollectorListener;
    /**
     * Null only after shutDown, which is why every delegating method checks it first.
     */
    private TripSessionManager tripSessionManager;

    private DataCollector(Context context, String userId, DataCollectorListener listener) {
        this.context = context;
        this.userId = userId;
        this.dataCollectorListener = listener;
    }

    public static DataCollector getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public DataCollectorListener getDataCollectorListener() {
        return dataCollectorListener;
    }

    /**
     * Package-private accessor for ActivityRecognitionService; returns null after shutDown.
     */
    TripSessionManager getTripSessionManager() {
        return tripSessionManager;
    }

    public boolean isTracking() {
        return tripSessionManager != null && tripSessionManager.isTracking();
    }

    public boolean isActiveDriving() {
        return tripSessionManager != null && tripSessionManager.isActiveDriving();
    }

    public DataCollectorConfig getDataCollectorConfig() {
        return tripSessionManager == null ? null : tripSessionManager.getDataCollectorConfig();
    }

    /**
     * Ends a trip in progress (USER_END) and restarts detection with the new config.
     */
    public void updateDataCollectorConfigs(DataCollectorConfig dataCollectorConfig) {
        // Ignored without error once the collector is shut down.
        if (tripSessionManager != null) {
            tripSessionManager.setDataCollectorConfig(dataCollectorConfig);
        }
    }

    /**
     * Starts a trip with the given id unless one is already tracked.
     */
    public void manualTripStart(String tripSessionId) {
        // After shutDown this is a silent no-op, not an exception.
        if (tripSessionManager != null) {
            tripSessionManager.startTripDataCollection(DataCollectorDataUtil.StartTrigger.MANUAL_START, tripSessionId);
        }
    }

    public void manualTripStop(DataCollectorDataUtil.EndTrigger endTrigger) {
        if (tripSessionManager != null) {
            tripSessionManager.stopTripDataCollection(endTrigger);
        }
    }

    /** Adds an app record (event, weather...) to the tracked trip's file, stamped now. */
    public void addRecord(BaseRecordWithStartOffset record) {
        // Records arriving while no trip is tracked are dropped, not queued; the timestamp is
        // taken here, not by the caller.
        if (tripSessionManager != null && tripSessionManager.isTracking()) {
            tripSessionManager.addBody(record, System.currentTimeMillis());
        }
    }

    public void addSignalRecords(VectorSignalRecord[] records) {
        if (tripSessionManager != null) {
            // Unlike addRecord, batches are passed on without an isTracking check here.
            tripSessionManager.addBody(records);
        }
    }

    public void enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger trigger) {
        if (tripSessionManager != null) {
            tripSessionManager.enableAutoStartOrResume(trigger);
        }
    }

    /**
     * Closes a trip in progress without reporting its end (its file stays in progress for the
     * app's recovery), stops every listener and releases this collector.
     */
    public void shutDown(DataCollectorDataUtil.EndTrigger endTrigger) throws DataCollectorNotInitializedException {
        // A second shutDown throws, since the first one nulled the manager.
        if (tripSessionManager == null) {
            throw new DataCollectorNotInitializedException();
        }
        LOG.info("Shutting down data collector for " + userId + ", trigger: " + endTrigger);
        // Interrupting before the stop calls keeps the trip's file from being reported as ended.
        if (tripSessionManager.isTracking()) {
            tripSessionManager.interrupt(endTrigger);
        }
        tripSessionManager.stopTripSessionManager(endTrigger);
        tripSessionManager.shutdownTripSessionManager();
        // Later calls on this object now take their null-manager paths.
        tripSessionManager = null;
        // Only clears the instance if it is still this collector, so a collector built later stays
        // published.
        if (instance == this) {
            instance = null;
        }
    }

    public Location getLocation() throws DataCollectorNotInitializedException {
        if (tripSessionManager == null) {
            throw new DataCollectorNotInitializedException();
        }
        return tripSessionManager.getCurrentLocation();
    }

    /**
     * Context, userId and listener come through the constructor; dataCollectorConfig and
     * tripsFilePath must be set before build or it throws.
     */
    public static class DataCollectorBuilder {
        private final Context context;
        private final String userId;
        private final DataCollectorListener listener;
        private DataCollectorConfig dataCollectorConfig;
        private String tripsFilePath;
        /**
         * Defaults to false, the fused provider.
         */
        private boolean forceGpsProvider;

        public DataCollectorBuilder(Context context, String userId, DataCollectorListener listener) {
            this.context = context;
            this.userId = userId;
            this.listener = listener;
        }

        public DataCollectorBuilder dataCollectorConfig(DataCollectorConfig dataCollectorConfig) {
            this.dataCollectorConfig = dataCollectorConfig;
            return this;
        }

        public DataCollectorBuilder tripsFilePath(String tripsFilePath) {
            this.tripsFilePath = tripsFilePath;
            return this;
        }

        /**
         * True uses the platform GPS provider instead of the fused one.
         */
        public DataCollectorBuilder forceGpsProvider(boolean forceGpsProvider) {
            this.forceGpsProvider = forceGpsProvider;
            return this;
        }

        /**
         * Builds the collector, makes it the instance and starts trip detection. Throws
         * NoGPSDeviceException when the config needs location and the device has no GPS.
         */
        public DataCollector build() throws GPSListener.NoGPSDeviceException {
            // userId is not checked and may be null.
            if (context == null || listener == null || dataCollectorConfig == null || tripsFilePath == null) {
                throw new IllegalStateException("context, listener, dataCollectorConfig and tripsFilePath are required");
            }
            // Keeps the application context when there is one, falling back to the given context
            // when getApplicationContext returns null.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DataCollectorConfig.LocationFrequency frequency = dataCollectorConfig.getLocationFrequency();
            // Example: autoStart off with HIGH frequency needs location, so the GPS feature is
            // checked; autoStart off with any frequency other than HIGH or LOW skips the check.
            boolean locationNeeded = dataCollectorConfig.isAutoStart()
                    || frequency == DataCollectorConfig.LocationFrequency.HIGH || frequency == DataCollectorConfig.LocationFrequency.LOW;
            if (locationNeeded && !appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                throw new GPSListener.NoGPSDeviceException();
            }
            // The device's ANDROID_ID, handed to the manager as its device id.
            String deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            DataCollector dataCollector = new DataCollector(appContext, userId, listener);
            dataCollector.tripSessionManager = new TripSessionManager(dataCollector, dataCollectorConfig, tripsFilePath,
                    forceGpsProvider, MAX_FILE_SIZE_BYTES, AUTO_STOP_SECONDS, deviceId);
            // Published before the manager starts so anything that calls getInstance during
            // startup already finds this collector.
            instance = dataCollector;
            dataCollector.tripSessionManager.startTripSessionManager();
            LOG.info("DataCollector built for user " + userId);
            return dataCollector;
        }
    }
}
