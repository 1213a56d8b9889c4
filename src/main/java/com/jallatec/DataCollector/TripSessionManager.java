package com.jallatec.DataCollector;

import android.Manifest;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenlara.telematics.api.upload.v4.model.ActivityType;
import com.zenlara.telematics.api.upload.v4.model.BaseRecordWithStartOffset;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.jallatec.DataCollector.configuration.SensorConfigureManager;
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorTripStateListener;
import com.jallatec.DataCollector.listener.CableConnectStateReceiver;
import com.jallatec.DataCollector.listener.CarModeListener;
import com.jallatec.DataCollector.listener.NoGPSListener;
import com.jallatec.DataCollector.listener.PowerSaverEnabledListener;
import com.jallatec.DataCollector.listener.ScreenStateReceiver;
import com.jallatec.DataCollector.listener.phone.DefaultPhoneStateListener;
import com.jallatec.DataCollector.listener.phone.PhoneStateListener;
import com.jallatec.DataCollector.sensorListener.ThreeAxisSensorListener;
import com.jallatec.DataCollector.sensors.SensorListener;
import com.jallatec.DataCollector.sensors.location.DefaultGPSListener;
import com.jallatec.DataCollector.sensors.location.FusedGPSListener;
import com.jallatec.DataCollector.sensors.location.GPSListener;
import com.jallatec.DataCollector.tripDetection.AutoStartCalculator;
import com.jallatec.DataCollector.tripDetection.AutoStopCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class TripSessionManager {
	
	/**
	 * True from startTripDataCollection until stopTripDataCollection or interrupt; it gates the
	 * still loop, the mock-location counter and vector record writes.
	 */
	private boolean isTracking = false;
	/**
	 * Set when collection drops to low accuracy (battery pause, location turned off, trip cleanup)
	 * and cleared by prepForStart and resumeCollect; while true, vector sensor records are
	 * discarded.
	 */
	private boolean slowedDown = false;
	private boolean isActiveDriving = false;

	private DataCollectorConfig dataCollectorConfig;
	private FileManager fileManager;

	private String currentTripSessionId;
	private long currentTripStartTime;

	/**
	 * Trigger saved by enableAutoStartOrResume and used when the movement loop later starts the
	 * trip.
	 */
	private DataCollectorDataUtil.StartTrigger startTrigger;
	/**
	 * Start and end triggers of the current trip, passed to the tripStart and tripStop callbacks;
	 * an end trigger of ROUTINE_SUBMIT marks a gap between two files of one trip.
	 */
	private DataCollectorDataUtil.StartTrigger currentStartTrigger;
	private DataCollectorDataUtil.EndTrigger currentEndTrigger;

	private DataCollector mDataCollector;

	private PhoneStateListener phoneStateListener;
	private CableConnectStateReceiver cableConnectStateReceiver;
	private ScreenStateReceiver screenStateReceiver;
	private PowerSaverEnabledListener powerSaverEnabledListener;
	private NoGPSListener noGPSListener;
	private CarModeListener carModeListener;
	private GPSListener gpsListener;
	private SensorListener sensorListener;
	private Timer timer;

	/**
	 * Static, so one activity-recognition pending intent is shared by all instances and reused for
	 * both request and removal.
	 */
	private static PendingIntent pendingIntent;

	private static Intent intent;

	private List<DataCollectorTripStateListener> tripStateListeners = new ArrayList<DataCollectorTripStateListener>();

	private static final Logger LOG = Logger.getLogger("TripSessionManager");

	private boolean activityManagerStarted;
	private boolean forceGpsProvider;

	private final AutoStartCalculator autoStartCalculator;
	private final AutoStopCalculator autoStopCalculator;
	/**
	 * Number of mock-flagged fixes, counted while tracking, that must arrive before GPS_MOCK_ON is
	 * written.
	 */
	private static final int MINIMUM_NEEDED_NUMBER_OF_MOCK_DATA = 5;

	/**
	 * Static mock state, shared across instances and cleared by resetMockCounter.
	 */
	private static boolean isMockGps = false; //This is used to identify the start and end of GPS mock spoofing
	private static int mockDataCount = 0;




	/**
	 * Previous fix seen by each polling loop, used to tell a new fix from a repeated one.
	 */
	private Location startTripLastLocation = null;
	private Location endTripLastLocation = null;

	/**
	 * Last known location-setting state; it makes repeated on or off notifications no-ops and
	 * blocks auto start while location is off.
	 */
	private boolean gpsStateEnable = true;

	private static Handler movementHandler;

	static {
		// One background looper for both polling runnables, so a movement check and a still check
		// never run at the same time.
		HandlerThread movementThread = new HandlerThread("MovementThread");
		movementThread.start();
		movementHandler = new Handler(movementThread.getLooper());
	}

	/**
	 * Polls the latest fix once a second while waiting for a trip to start, and stops reposting
	 * itself once the start calculator fires.
	 */
	private Runnable watchForMovement = new Runnable() {
		@Override
		public void run() {
			Location location = getGpsListener().getLocation();
			float speedMPS = 0.0f;
			// getLocation returns the most recent fix, so comparing timestamps skips a fix already
			// counted; only new fixes reach the calculator.
			if (startTripLastLocation != null && location != null &&
					location.getTime() != startTripLastLocation.getTime()) {
				float speed = location.getSpeed();
				// Clamps negative speed values to zero so they cannot drag the calculator's input
				// below zero.
				speedMPS = Math.max(0, speed);
				LOG.debug("Watching valid location: Speed: " + speed + ", bearing: " + location.getBearing() + ", accuracy: " + location.getAccuracy() + ", " + location.getTime());
				userNewLocation(location);

				// A fast fix restarts high-accuracy sampling and pushes the 45 second ramp-down
				// timer forward, so steady driving keeps full-rate GPS.
				if (speedMPS > 5) { //We use 5 which is around 11mph or 18 kph here to determine potential trip
					isActiveDriving = true;
					getGpsListener().startHighAccuracySampling();
					scheduleRampDown();
					// On API 31 and 32 this can swap to the raw GPS provider while charging.
					if (isPowerCableConnected()) {
                        powerCableConnected(true);
                    }
				}

                autoStartCalculator.addPoint(speedMPS);
			} else {
				LOG.debug("Watching but ignored. No new location received. locationUpdated null = " + (location == null));
			}

			// Stored even when null; a null previous fix makes the next round skip, so a real fix
			// is needed before counting resumes.
			startTripLastLocation = location;


            if (autoStartCalculator.shouldStart()) {
                // Reset before starting so a later detection window begins empty; no repost
                // happens on this branch, so the loop ends here.
                autoStartCalculator.reset();
                try {
                    if (isAutoStart()) {
                        startTripDataCollection(startTrigger);
                        LOG.info("watchForMovement: Auto start trip after 3 valid speed points");
                    } else {
                        // this shouldn't happen
                        LOG.warn("watchForMovement: Invalid state. watchForMovement shouldn't be running");
                    }
                } catch (Exception ex) {
                    LOG.error("watchForMovement: failed.", ex);
                }
            }
            else {
                // Not yet decided: check again in one second.
                movementHandler.postDelayed(watchForMovement, 1000);
            }
		}
	};

	/**
	 * While tracking in auto-start or battery-optimized mode, feeds one speed sample per second to
	 * the stop calculator, which either ends the trip or slows collection down.
	 */
	private Runnable watchForStill = new Runnable() {
		@Override
		public void run() {
			if (isTracking() && (isAutoStart() || isLocationNeededWithBatteryOptimization())) {
				// The loop start time is passed to the calculator as the sample time, so the
				// decision is based on when each check ran.
				long loopStartTime = System.currentTimeMillis();

				Location location = getGpsListener().getLocation();
				float speedMPS = location != null ? location.getSpeed() : 0;
				// a location that did not change counts as standing still
				if (endTripLastLocation != null && location != null) {
					// The identity check catches the same fix object and the zero distance check
					// catches a new fix with identical coordinates; for example, a fix reporting 3
					// m/s at the same point is fed in as 0.
					if (location == endTripLastLocation || location.distanceTo(endTripLastLocation) == 0) {
						speedMPS = 0;
					}
				}
				endTripLastLocation = location;

				// A null fix never triggers a stop; the loop just keeps polling.
				if (location != null && autoStopCalculator.shouldStop(speedMPS, loopStartTime)) {
					autoStopCalculator.reset();
					// Auto-start mode ends the whole trip, while battery-optimized manual mode
					// only slows down and the trip keeps tracking.
					if (isAutoStart()) {
						LOG.info("PHONE_STILL: Stop Trip");
						stopTripDataCollection(DataCollectorDataUtil.EndTrigger.PHONE_STILL);
					}else if (isLocationNeededWithBatteryOptimization()) {
						LOG.info("PHONE_STILL: Pause tracking");
						slowDownCollect();
					} else {
						LOG.warn("watchForStill: Illegal state. shouldn't be running.");
					}

				}
				else {
					movementHandler.postDelayed(watchForStill, 1000);
				}
			} else {
                // A ROUTINE_SUBMIT end only closes one file of a trip; the loop keeps waiting in 5
                // second steps so it is still alive when the next file sets isTracking again.
                boolean notTracking = (!isTracking());
                if (notTracking) {
                    if (currentEndTrigger != null && currentEndTrigger == DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT) {
                        LOG.debug("watchForStill: Wait another 5 seconds.");
                        movementHandler.postDelayed(watchForStill, 5000);
                    } else {
                        LOG.debug("watchForStill: stopping because isTracking=" + isTracking + ", " +
                                "currentEndTrigger=" + currentEndTrigger + ", " +
                                "isAutoStart=" + isAutoStart() + ", " +
                                "isLocationNeededWithBatteryOptimization=" + isLocationNeededWithBatteryOptimization());
                    }
                } else {
                    LOG.debug("watchForStill: stopping because isTracking=" + isTracking + ", " +
                            "isAutoStart=" + isAutoStart() + ", " +
                            "isLocationNeededWithBatteryOptimization=" + isLocationNeededWithBatteryOptimization());
                }
			}
		}
	};

	/**
	 * Order matters here: the config must be stored before isAutoStart is read, and mDataCollector
	 * must be set before initializeBroadcastListeners asks it for a Context.
	 */
	TripSessionManager(DataCollector dataCollector, DataCollectorConfig dataCollectorConfig, String path, boolean forceGpsProvider, int maxFileSize, int automaticallyAddStopContextSeconds, String deviceId) {
		this.mDataCollector = dataCollector;
		this.dataCollectorConfig = dataCollectorConfig;
		this.forceGpsProvider = forceGpsProvider;

		// Auto start changes the caller's config object: high location frequency and battery
		// optimization are both turned on.
		if (isAutoStart()) {
			this.dataCollectorConfig.setLocationFrequency(DataCollectorConfig.LocationFrequency.HIGH);
			this.dataCollectorConfig.setNeedBatteryOptimization(true);
		}

		fileManager = new FileManager(path, maxFileSize, this.dataCollectorConfig.getUploadFrequency(),this,deviceId);

		// Creates the sensor configuration singleton that shutdownTripSessionManager releases.
		SensorConfigureManager.createInstance();
		SensorConfigureManager.getInstance().updateConfigs(dataCollectorConfig);

		initializeBroadcastListeners();

		autoStartCalculator = new AutoStartCalculator();
		autoStopCalculator = new AutoStopCalculator(TimeUnit.SECONDS, automaticallyAddStopContextSeconds);

		resetMockCounter();
		LOG.debug("TripSessionManager initialized!!!");
	}

	/**
	 * Nulls the fields that most methods dereference, so any later call other than another
	 * shutdown would hit null; each step runs inside one try, so an exception skips the steps
	 * after it.
	 */
	void shutdownTripSessionManager() {
		try {
			dataCollectorConfig = null;
			SensorConfigureManager.releaseInstance();

			phoneStateListener = null;
			cableConnectStateReceiver = null;
			screenStateReceiver = null;
			powerSaverEnabledListener = null;
			noGPSListener = null;
			carModeListener = null;
			cancelTimer();

			if (gpsListener != null) {
				// Frees the location listener before dropping the reference.
				gpsListener.release();
				gpsListener = null;
			}
			fileManager = null;
			watchForMovement = null;
			watchForStill = null;
			mDataCollector = null;
			resetMockCounter();
		} catch (Exception e) {
			LOG.error("Error in shutdownTripSessionManager", e);
		}
	}

	void setDataCollectorConfig(DataCollectorConfig dataCollectorConfig) {
		this.dataCollectorConfig = dataCollectorConfig;
		fileManager.setUploadFrequency(this.dataCollectorConfig.getUploadFrequency());
		SensorConfigureManager.getInstance().updateConfigs(dataCollectorConfig);
		// Ends any running trip with USER_END and unregisters all receivers so the new config
		// takes effect from a clean state.
		stopTripSessionManager(DataCollectorDataUtil.EndTrigger.USER_END);
		// Stop unregistered these two listeners and start does not register them, so they are
		// registered again here before the restart.
		phoneStateListener.registerPhoneStateListener();
		cableConnectStateReceiver.registerCableConnectedListener();
		startTripSessionManager();
	}

	// Create the broadcast listeners; phone state and power cable listeners are registered right away
	private void initializeBroadcastListeners() {
		phoneStateListener = new DefaultPhoneStateListener(this);
		phoneStateListener.registerPhoneStateListener();

		cableConnectStateReceiver = new CableConnectStateReceiver(this, mDataCollector.getContext());
		cableConnectStateReceiver.registerCableConnectedListener();

		// The screen receiver is registered only during a trip, in prepForStart; the power-save,
		// location-setting and car-mode receivers wait for startTripSessionManager.
		screenStateReceiver = new ScreenStateReceiver(this, mDataCollector.getContext());

		powerSaverEnabledListener = new PowerSaverEnabledListener(this, mDataCollector.getContext());
		noGPSListener = new NoGPSListener(this, mDataCollector.getContext());
		carModeListener = new CarModeListener(this, mDataCollector.getContext());
	}

	void startTripSessionManager() {
		// Does nothing while a trip is being recorded.
		if (isTracking()) {
			return;
		}

		boolean isLocationNeeded = isAutoStart() || isLocationNeeded();
		if (isLocationNeeded) {

			// listen to power save mode turn on/off
			try {
				powerSaverEnabledListener.registerPowerEnableListener();
			} catch (Exception e){
				LOG.info("registerPowerEnableListener error" + e.getMessage());
			}
			//Listen for Location setting
			try {
				noGPSListener.registerNoGPSListener();
			} catch (Exception e){
				LOG.error("registerNoGPSListener error", e);
			}
			// Creates the location listener now if it does not already exist, picking its provider
			// as described at getGpsListener.
			gpsListener = getGpsListener();
			carModeListener.registerCarModeListener();

		} else {
			try {
				// Context.unregisterReceiver throws for a receiver that was never registered, so
				// failures are swallowed here.
				mDataCollector.getContext().unregisterReceiver(powerSaverEnabledListener);
			} catch (Exception e) {}

			try {
				mDataCollector.getContext().unregisterReceiver(noGPSListener);
			} catch (Exception e) {}

			if (gpsListener != null) {
				cancelTimer();
				gpsListener.stopLocationUpdates();
			}
		}
		// Clears mock-location state left over from any earlier session.
		resetMockCounter();

		// enable auto start. AutoStart means the start is triggered by the SDK. Otherwise start by user.
		if (isAutoStart()) {
			// Auto start begins activity recognition and the speed-polling loop, with
			// SIGNIFICANT_LOCATION_CHANGE recorded as the trigger.
			startMoveDetection();
			enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger.SIGNIFICANT_LOCATION_CHANGE);
		}
	}

	// Clean up everything
	void stopTripSessionManager(DataCollectorDataUtil.EndTrigger endTrigger) {
		// Runs first so a pending GPS_MOCK_OFF is written while the trip file is still open.
		handleMockGpsDataDisabled();
		boolean isLocationNeeded = isAutoStart() || isLocationNeeded();
		if (isLocationNeeded) {
		    try{
                mDataCollector.getContext().unregisterReceiver(powerSaverEnabledListener);
            }catch(Exception e){
                //ignore
            }

            try{
                mDataCollector.getContext().unregisterReceiver(noGPSListener);
            }catch(Exception e){
                //ignore
            }
		}

		try{
			// The polling loops are removed before the trip is stopped, so neither can restart or
			// pause collection during teardown.
			stopMoveDetection();
			disableAutoStartOrResume();
			disableAutoStopOrPause();
			if (isTracking) {
				stopTripDataCollection(endTrigger);
			}
			if (gpsListener != null) {
				cancelTimer();
				gpsListener.stopLocationUpdates();
			}
		}catch(Exception e){
			//ignore
		}

		// Each unregister has its own try so a failure in one still lets the rest run;
		// sensorListener is null when no trip was ever recorded.
		try {
			sensorListener.stopListening();
		}catch(Exception e){
			//ignore
		}

		try {
			noGPSListener.unRegisterNoGPSListener();
		}catch(Exception e){
			//ignore
		}

		try {
			powerSaverEnabledListener.unRegisterPowerEnableListener();
		}catch(Exception e){
			//ignore
		}

		try {
			phoneStateListener.unregisterPhoneStateListener();
		}catch(Exception e){
			//ignore
		}

		try {
			carModeListener.unRegisterCarModeListener();
		}catch(Exception e){
			//ignore
		}
		try {
			cableConnectStateReceiver.unRegisterCableConnectedListener();
		}catch(Exception e){
			//ignore
		}
		try {
			screenStateReceiver.unRegisterScreenStateListener();
		}catch(Exception e){
			//ignore
		}
	}

    /**
     * Returns true when the device reports car UI mode, for example while projecting to a car
     * display.
     */
    private boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Below API 33, unless the provider is forced, a car connection switches to the raw GPS
     * listener and a disconnection switches to the fused one. A running trip gets high accuracy,
     * an idle auto-start session gets high accuracy plus a ramp-down timer, and otherwise the new
     * listener stays idle.
     */
    public void carConnected(boolean isConnected) {
        // Only API levels below 33 need to be handled here
        if (!forceGpsProvider && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean isLocationNeeded = isAutoStart() || isLocationNeeded();
            if (isLocationNeeded) {
                try {
                    if (gpsListener != null) {
                        cancelTimer();
                        gpsListener.stopLocationUpdates();
                    }

                    String gpsProviderName = "Fused";
                    boolean isCarUiMode = isCarUiMode(mDataCollector.getContext());
                    if (isConnected) {
                        gpsListener = new DefaultGPSListener(mDataCollector.getContext(), this);
                        gpsProviderName = "GPS";
                    } else {
                        gpsListener = new FusedGPSListener(mDataCollector.getContext(), this);
                    }

                    LOG.info("GPS provider switched to " + gpsProviderName + ". CarUI: " + isCarUiMode);

					if (isTracking()) {
						gpsListener.startHighAccuracySampling();
					} else {
						if (isAutoStart()) {
							gpsListener.startHighAccuracySampling();
							scheduleRampDown();
						}
					}
                } catch (GPSListener.NoGPSDeviceException e) {
                    LOG.error("Failed to start GPS provider: ", e);
                }
            }
        }
    }

    public boolean isPowerCableConnected() {
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery intent. Missing extras give -1 and wireless charging gives neither value, so
        // both count as not connected.
        Intent batteryStatus = mDataCollector.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
    }

    public void powerCableConnected(boolean isConnected) {
        // Only API level 31 - 32 need to be handled here
        if (!forceGpsProvider && Build.VERSION.SDK_INT > Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean isLocationNeeded = isAutoStart() || isLocationNeeded();
            if (isLocationNeeded) {
                try {
                    if (isConnected) {
                        // Switches only from a fused listener that is currently sampling; an idle
                        // fused listener is left alone.
                        if (gpsListener != null && gpsListener instanceof FusedGPSListener && gpsListener.isSampling()) {
                            cancelTimer();
                            gpsListener.stopLocationUpdates();

                            gpsListener = new DefaultGPSListener(mDataCollector.getContext(), this);
                            LOG.info("GPS provider switched to GPS. CableConnected: " + isConnected);
							if (isTracking()) {
								// A slowed-down battery-optimized trip resumes at low accuracy on
								// the new listener, so the swap keeps the current sampling mode.
								if (!isAutoStart() && isLocationNeededWithBatteryOptimization() && slowedDown) {
									gpsListener.startLowAccuracySampling(false);
								} else {
									gpsListener.startHighAccuracySampling();
								}
							} else {
								if (isAutoStart()) {
									gpsListener.startHighAccuracySampling();
									scheduleRampDown();
								}
							}
                        }
                    } else {
                        // On unplug, any non-fused listener is replaced with a fused one, whether
                        // it was sampling or not.
                        if (gpsListener != null && !(gpsListener instanceof FusedGPSListener)) {
                            cancelTimer();
                            gpsListener.stopLocationUpdates();

                            gpsListener = new FusedGPSListener(mDataCollector.getContext(), this);
                            LOG.info("GPS provider switched to Fused. CableConnected: " + isConnected);
							if (isTracking()) {
								if (!isAutoStart() && isLocationNeededWithBatteryOptimization() && slowedDown) {
									gpsListener.startLowAccuracySampling(false);
								} else {
									gpsListener.startHighAccuracySampling();
								}
							} else {
								if (isAutoStart()) {
									gpsListener.startHighAccuracySampling();
									scheduleRampDown();
								}
							}
                        }
                    }
                } catch (GPSListener.NoGPSDeviceException e) {
                    LOG.error("Failed to start GPS provider: ", e);
                }
            }
        }
    }

	DataCollectorConfig getDataCollectorConfig() {
		return dataCollectorConfig;
	}

	public boolean isAutoStart() {
		return dataCollectorConfig.isAutoStart();
	}

	public boolean isLocationNeeded() {
		// True only for HIGH or LOW; any other frequency means location is not collected in manual
		// mode.
		return dataCollectorConfig.getLocationFrequency() == DataCollectorConfig.LocationFrequency.HIGH || dataCollectorConfig.getLocationFrequency() == DataCollectorConfig.LocationFrequency.LOW;
	}

	public boolean isLocationNeededWithBatteryOptimization() {
		return isLocationNeeded() && dataCollectorConfig.isNeedBatteryOptimization();
	}

	// check if it is tracking trip now or not. True if tracking a trip.
	public boolean isTracking() {
		return isTracking;
	}

	// check if it is in active driving state or not. True for active driving.
	public boolean isActiveDriving() {
		return isActiveDriving;
	}

	public boolean isSlowedDown() {
		return slowedDown;
	}

	public Context getContext() {
		return mDataCollector.getContext();
	}

	public boolean isCaptureActivity() {
		return dataCollectorConfig.isCaptureActivity();
	}

	// return current trip id
	public String getCurrentTripSessionId() {
		return currentTripSessionId;
	}

	// return current trip start time
	public long getCurrentTripStartTime() {
		return currentTripStartTime;
	}

	public long getTripFileStartTime() {
		return fileManager.getStartTime();
	}

	/**
	 * Event records are written regardless of tracking state, so callers check isTracking
	 * themselves where that matters.
	 */
	public void addBody(BaseRecordWithStartOffset baseTripRecord, long startTimeMillis) {
		fileManager.addBody(baseTripRecord, startTimeMillis);
	}

	public void addBody(VectorSignalRecord[] vectorSignalRecords) {
		// Sensor vectors are kept only during active, non-slowed collection.
		if (isTracking && !isSlowedDown()) {
			fileManager.addBody(vectorSignalRecords);
		}
	}

	/**
	 * Ends tracking and interrupts the file without running cleanUpForStop or notifying trip
	 * listeners, so sensors, GPS and loops keep whatever state they had.
	 */
	public void interrupt(DataCollectorDataUtil.EndTrigger endTrigger) {
		handleMockGpsDataDisabled();
		isTracking = false;
		isActiveDriving = false;
		fileManager.interruptFile(endTrigger);
	}

	/**
	 * Mock check first, then the fix goes to the collector listener's locationUpdated callback;
	 * userNewLocation below does the same but reports through updateUserLocation.
	 */
	public void newLocationUpdate(Location location) {
		checkForGpsSpoof(location);
		mDataCollector.getDataCollectorListener().locationUpdated(location);
	}

	private void checkForGpsSpoof(Location location) {
		if (location == null) {
			return;
		}

		//Check whether the location comes from a mock provider.
		try {
			// Location.isMock exists from API 31; older levels use isFromMockProvider.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (location.isMock()) {
					handleMockGpsDataEnabled();
				} else {
					handleMockGpsDataDisabled();
				}
			} else {
				if (location.isFromMockProvider()) {
					handleMockGpsDataEnabled();
				} else {
					handleMockGpsDataDisabled();
				}
			}

		} catch (Exception e){
			LOG.info("Failed to check GPS Mock!,"+e.getLocalizedMessage());
		}
	}

	/**
	 * Counts mock fixes only while tracking. The fifth in a row writes GPS_MOCK_ON once; counting
	 * goes on to 15 and then drops back to 6, so it never reaches 5 again and the event is not
	 * repeated until a genuine fix resets the count to 0.
	 */
	private void handleMockGpsDataEnabled() {
		try {
			if (isTracking) {
				mockDataCount += 1;
				if (mockDataCount == MINIMUM_NEEDED_NUMBER_OF_MOCK_DATA) {
					isMockGps = true;
					addBody(new EventRecord(EventType.GPS_MOCK_ON), System.currentTimeMillis()); //SPOOF START
					LOG.info("Location is from GPS spoof!!");
					try {
						mDataCollector.getDataCollectorListener().firebaseEvent("Fake_trip_User_Using_GPS_Spoof_ON");
					} catch (Exception e) {
						LOG.error("Failed to upload the firebase event!!");
						//Ignore
					}
				} else if (mockDataCount == 15) {
					mockDataCount = 6;
				}
			} else {
				LOG.warn("Trip is not started yet, ignoring GPS Spoof Data");
			}
		} catch (Exception e){
			LOG.error("Failed to Start GPS Mock event!, "+e.getLocalizedMessage());
		}
	}

	/**
	 * Writes GPS_MOCK_OFF only if GPS_MOCK_ON was written and the trip is still tracking; the
	 * counter is reset either way, so a single genuine fix restarts the count from zero.
	 */
	private void handleMockGpsDataDisabled(){
		try {
			if (isMockGps) {
				if(isTracking) {
					addBody(new EventRecord(EventType.GPS_MOCK_OFF), System.currentTimeMillis()); //SPOOF END
					try {
						LOG.info("Location turn off from GPS spoof!!");
						mDataCollector.getDataCollectorListener().firebaseEvent("Fake_trip_User_Using_GPS_Spoof_OFF");
					} catch (Exception e) {
					    LOG.warn("Failed to send the event for Spoof Off");
						//Ignore
					}
				}
			}
			resetMockCounter();
		} catch (Exception e){
			LOG.error("Failed to end GPS Mock event!, "+e.getLocalizedMessage());
		}
	}

	private static void resetMockCounter(){
		isMockGps = false;
		mockDataCount = 0;
	}

	public void userNewLocation(Location location){
		checkForGpsSpoof(location);
		mDataCollector.getDataCollectorListener().updateUserLocation(location);
	}

	/**
	 * Reports the file under the session id held at the moment of the callback.
	 */
	public void tripFileCreated(String filePath) {
		//wrap filePath with unique uuid per trip
		mDataCollector.getDataCollectorListener().tripFileCompleted(currentTripSessionId, filePath);
	}

	/**
	 * The gpsStateEnable check makes repeated notifications no-ops: a second off notification
	 * while already off returns at once.
	 */
	public void gpsStateChanged(boolean isOn) {
		if (isOn) {
			if (gpsStateEnable) {
				return;
			}

			gpsStateEnable = true;
			LOG.info("Location Enabled.");
			if (isTracking()) {
				LOG.info("Writing LOCATION_ON to Trip file");
				addBody(new EventRecord(EventType.LOCATION_ON), System.currentTimeMillis());
			}

			LOG.info("Resuming trip detection after Location enabled");
			// Starts the speed watch again only if auto start is on, no trip is running and the
			// listener is not sampling; a slowed-down trip is resumed instead.
			enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger.SIGNIFICANT_LOCATION_CHANGE);
			mDataCollector.getDataCollectorListener().gpsEnabled();
		} else {
			if (!gpsStateEnable) {
				return;
			}
			gpsStateEnable = false;
			LOG.info("Location Disabled.");
			if (isTracking()) {
				LOG.info("Writing LOCATION_OFF to Trip file");
				addBody(new EventRecord(EventType.LOCATION_OFF), System.currentTimeMillis());
			}

			LOG.info("Disabling trip detection after Location disabled");
			// Stops location updates and the speed loop, and marks collection slowed so sensor
			// vectors are dropped; the GPS_STATE_DISABLED handler then ends an auto-start trip on
			// a background thread.
			cancelTimer();
			getGpsListener().stopLocationUpdates();
			disableAutoStartOrResume();

			slowedDown = true;
			mDataCollector.getDataCollectorListener().gpsDisabled();
			stateChanged(DataCollectorStateListener.States.GPS_STATE_DISABLED);
		}
	}

	/**
	 * Power-save on also goes through stateChanged, which ends an auto-start trip; turning it off
	 * only notifies the listener.
	 */
	public void powerSaveStateChanged(boolean isOn) {
		if (isOn) {
			mDataCollector.getDataCollectorListener().powerSaveModeEnabled();
			stateChanged(DataCollectorStateListener.States.POWER_SAVE_STATE_ENABLED);
		} else {
			mDataCollector.getDataCollectorListener().powerSaveModeDisabled();
		}
	}

	public void registerTripStatesListener(DataCollectorTripStateListener tripStateListener) {
		tripStateListeners.add(tripStateListener);
	}

	public void unregisterTripStatesListener(DataCollectorTripStateListener listener) {
		if (tripStateListeners != null) {
			// Matches by reference, not equals.
			for (int i = 0; i < tripStateListeners.size(); i++) {
				if (tripStateListeners.get(i) == listener) {
					tripStateListeners.remove(i);
				}
			}
		}
	}

	/**
	 * Creates the listener lazily. A forced provider or car UI mode selects raw GPS, otherwise the
	 * fused listener is used; the result stays null if there is no Context or the constructor
	 * throws.
	 */
	GPSListener getGpsListener() {
		if (gpsListener == null) {
			if (mDataCollector.getContext() != null) {
				try {
                    if (forceGpsProvider) {
                        gpsListener = new DefaultGPSListener(mDataCollector.getContext(), this);
						LOG.info("GPS provider = GPS");
                    } else if (isCarUiMode(mDataCollector.getContext())) { // car ui mode
                        gpsListener = new DefaultGPSListener(mDataCollector.getContext(), this);
                    } else { // other cases
                        gpsListener = new FusedGPSListener(mDataCollector.getContext(), this);
                    }
				} catch (Exception e) {
					LOG.error("GPS init error: ", e);
				}
			} else {
				LOG.error("GPS is null and there is no Context to create it");
			}
		}
		return gpsListener;
	}

	private void registerSensorListener() {
		// The previous listener is stopped before being replaced so it does not keep delivering
		// samples.
		if (sensorListener != null) {
			sensorListener.stopListening();
		}

		sensorListener = new SensorListener();
		sensorListener.registerLinearAccelerationListener(new ThreeAxisSensorListener(this, SignalType.LINEAR_ACCELERATION));
		sensorListener.registerGravityListener(new ThreeAxisSensorListener(this, SignalType.GRAVITY));
		sensorListener.registerGyroListener(new ThreeAxisSensorListener(this, SignalType.GYROSCOPE));
	}

	public void startTripDataCollection(DataCollectorDataUtil.StartTrigger trigger) {
		// Strips hyphens from a random UUID and lowercases it; for example
		// 123e4567-e89b-12d3-a456-426614174000 becomes the 32-character
		// 123e4567e89b12d3a456426614174000.
		startTripDataCollection(trigger, UUID.randomUUID().toString().replaceAll("[\\s\\-()]", "").toLowerCase());
	}

	public void startTripDataCollection(DataCollectorDataUtil.StartTrigger startTrigger, String tripSessionId) {
		// Ignored while already tracking, so the first start wins.
		if (isTracking) {
			return;
		}

		currentTripSessionId = tripSessionId;

		LOG.info("Starting trip. Trigger: " + startTrigger.toString() + ", TripSessionId: " + tripSessionId);
		currentStartTrigger = startTrigger;

		long tripFileStartTime = System.currentTimeMillis();
		// The file is reset and opened before isTracking is set, so no record is written before
		// the header; write errors are reported through the listener's crash-event callback.
		fileManager.resetCurrentFile();
		fileManager.newFile(mDataCollector.getDataCollectorListener().getAppHeader(startTrigger),(e) -> {
			mDataCollector.getDataCollectorListener().firebaseCrashEvent(e); //report the exception as a crash event
		});
		isTracking = true;
		isActiveDriving = true;
		// ROUTINE_START only opens a new file inside an ongoing trip: GPS, sensors and the polling
		// loops carry on, and currentTripStartTime keeps the trip's original start.
		if (startTrigger != DataCollectorDataUtil.StartTrigger.ROUTINE_START) {
			currentTripStartTime = tripFileStartTime;
			prepForStart();
			stateChanged(DataCollectorStateListener.States.TRIP_START);
			LOG.info("New trip started with version: " + getAppVersion() + ", system time: " + tripFileStartTime);
		} else {
			LOG.info("New trip file created at: " + tripFileStartTime);
		}
	}

	private String getAppVersion() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			LOG.info("App Version Error: " + e.getLocalizedMessage());
		}
		// An empty string is returned when the package info lookup fails.
		return "";
	}

	public Location getCurrentLocation() {
		// Unlike getGpsListener, this never creates a listener, so it gives null before one
		// exists.
		if (gpsListener != null) {
			return gpsListener.getLocation();
		}
		return null;
	}

	/**
	 * Synchronized with the other collection state changes.
	 */
	synchronized void stopTripDataCollection(DataCollectorDataUtil.EndTrigger endTrigger) {
		handleMockGpsDataDisabled();
		if (!isTracking) {
			// A real end that arrives in the gap after a ROUTINE_SUBMIT is retried on a new thread
			// every 3 seconds until tracking resumes and the trip can be closed properly.
			if (currentEndTrigger != null && currentEndTrigger == DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT
					&& endTrigger != DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT) {
				isActiveDriving = false;
				new Thread(new Runnable() {
					public void run() {
						try {
							TimeUnit.SECONDS.sleep(3);
						} catch (InterruptedException e) {
							// ignore
						}
						stopTripDataCollection(endTrigger);
					}
				}).start();
			}

			return;
		}
		currentEndTrigger = endTrigger;
		isTracking = false;
		isActiveDriving = false;
		// ROUTINE_SUBMIT only closes the current file, while every other trigger also notifies
		// trip listeners and runs cleanUpForStop before the file is ended.
		if (endTrigger != DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT) {
			if (tripStateListeners != null) {
				for (DataCollectorTripStateListener listener : tripStateListeners) {
					listener.onTripEnds();
				}
			}

			cleanUpForStop();
			LOG.info("trip stop by: " + endTrigger.toString());
		}
		fileManager.endFile(endTrigger);
	}

	/**
	 * Acts only while tracking and not already slowed. On API 31 and 32 the cable handler first
	 * moves back to the fused listener, then the current listener drops to low accuracy and the
	 * listener is told the shift paused.
	 */
	synchronized void slowDownCollect() {
		if (!isTracking || slowedDown) {
			return;
		}
		slowedDown = true;
		powerCableConnected(false);
		gpsListener.startLowAccuracySampling(false);
		isActiveDriving = false;
		pauseShiftAndUploadTrips();

		LOG.info("BATTERY OPTIMIZATION Starts: Slowed down trip data collection");
	}

	private void pauseShiftAndUploadTrips() {
		try {
			LOG.info("Pause Shift And Upload recorded Trip file!!");
			// Closes any open mock-location event before reporting the pause.
			handleMockGpsDataDisabled();
			mDataCollector.getDataCollectorListener().shiftPaused();

		} catch (Exception e) {
			LOG.error("Failed to upload the trip segment:"+e.getLocalizedMessage());
			//ignore
		}
	}

	/**
	 * The reverse of slowDownCollect: restarts the still loop, returns to high accuracy, and on
	 * API 31 and 32 moves to raw GPS if a cable is plugged in.
	 */
	synchronized void resumeCollect() {
		if (!isTracking || !slowedDown) {
			return;
		}
		slowedDown = false;
		enableAutoStopOrPause();
		if (isLocationNeeded() && gpsListener != null) {
				cancelTimer();
				gpsListener.startHighAccuracySampling();
                if (isPowerCableConnected()) {
                    powerCableConnected(true);
                }
		}
		isActiveDriving = true;
		mDataCollector.getDataCollectorListener().shiftResumed();
		LOG.info("BATTERY OPTIMIZATION Ends: Resumed trip data collection");
	}

	/**
	 * Each call runs on a new thread, so callbacks leave the caller's thread and two quick calls
	 * may finish in either order.
	 */
	void stateChanged(final DataCollectorStateListener.States state) {

		new Thread() {
			public void run() {
				switch (state) {
					case TRIP_START:
						LOG.info("Trip start!!!!!! ");
						resetMockCounter();
						isActiveDriving = true;
						if (isAutoStart() || isLocationNeeded()) {
							// In location modes the latest fix is sent with the start or stop;
							// otherwise null is sent.
							mDataCollector.getDataCollectorListener().tripStart(currentTripSessionId, currentStartTrigger, gpsListener.getLocation());
						} else {
							mDataCollector.getDataCollectorListener().tripStart(currentTripSessionId, currentStartTrigger, null);
						}
						break;
					case TRIP_STOP:
						LOG.info("Trip stop!!!!!! ");
						isActiveDriving = false;
						handleMockGpsDataDisabled();
						if (isAutoStart() || isLocationNeeded()) {
							mDataCollector.getDataCollectorListener().tripStop(currentTripSessionId, currentEndTrigger, gpsListener.getLocation());
						} else {
							mDataCollector.getDataCollectorListener().tripStop(currentTripSessionId, currentEndTrigger, null);
						}
						break;
					case TRIP_IS_TOO_SHORT:
						LOG.info("Trip is too short!!!!!! ");
						resetMockCounter();
						isActiveDriving = false;
						mDataCollector.getDataCollectorListener().tripIsTooShort();
						break;
					case GPS_STATE_DISABLED:
						// Only auto-start trips are ended here; manual trips keep tracking and
						// only the pause is reported.
						if (isAutoStart() && isTracking()) {
							LOG.info("trip stop by GPS disable");
							stopTripDataCollection(DataCollectorDataUtil.EndTrigger.GPS_DISABLED);
						}
						isActiveDriving = false;
						pauseShiftAndUploadTrips();
						break;
					case POWER_SAVE_STATE_ENABLED:
						if (isAutoStart() && isTracking()) {
							LOG.info("trip stop by power save mode on");
							stopTripDataCollection(DataCollectorDataUtil.EndTrigger.POWER_SAVE_MODE_ON);
						}
						pauseShiftAndUploadTrips();
						break;
				}
			}

		}.start();
	}

	// Prepare for trip data collection: request gps and then start the sensor
	// data collection
	private void prepForStart() {
		// Order: high-accuracy GPS, swap the start loop for the still loop, activity recognition,
		// screen receiver, sensors, then onTripStart for the registered listeners.
		LOG.info("prep for collect start, locationNeeded: " + isLocationNeeded());
		LOG.info("prep for collect start, isAutoStart: " + isAutoStart());
		slowedDown = false;
		currentEndTrigger = null;
		if ((isAutoStart() || isLocationNeeded()) && gpsListener != null) {
			LOG.info("Starting GPS at high frequency");

			cancelTimer();
			gpsListener.startHighAccuracySampling();

			if (isPowerCableConnected()) {
                powerCableConnected(true);
            }
		}

		if (isAutoStart() || isLocationNeededWithBatteryOptimization()) {
			disableAutoStartOrResume();
			enableAutoStopOrPause();
		}

		// activityManagerStarted is set by the success callback, so auto start skips a new request
		// when recognition is already running.
		if (isLocationNeededWithBatteryOptimization() || isCaptureActivity() || (isAutoStart() && !activityManagerStarted)) {
			startMoveDetection();
		}

		try {
			screenStateReceiver.registerScreenStateListener();
		}catch(Exception e){
			//ignore
		}

		registerSensorListener();
		sensorListener.startListening();

		if (tripStateListeners != null) {
			for (DataCollectorTripStateListener listener : tripStateListeners) {
				listener.onTripStart();
			}
		}

	}

	// Clean up after trip stops
	private void cleanUpForStop() {
		// Set first so sensor vectors that arrive during teardown are dropped.
		slowedDown = true;
		if (sensorListener != null) {
			sensorListener.stopListening();
		}

		if (getGpsListener() != null) {
			powerCableConnected(false);
			// Auto start keeps GPS at low accuracy and keeps activity recognition running to catch
			// the next trip; manual mode turns both off.
			if (isAutoStart()) {
				getGpsListener().startLowAccuracySampling(true); //Battery Saver
			} else {
				cancelTimer();
				getGpsListener().stopLocationUpdates();
			}
		}

		if (!isAutoStart()) {
			stopMoveDetection();
		}

		if (isAutoStart() || isLocationNeededWithBatteryOptimization()) {
			disableAutoStopOrPause();
		}

		try {
			screenStateReceiver.unRegisterScreenStateListener();
		} catch (Exception e){
			//ignore
		}
	}

	//AUTO START. Watch the GPS speed to determine the start of a trip; when the start condition is met, the trip starts.
	// While a trip is in progress, a slowed down trip is resumed instead.

	public void enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger startTriggerArg) {
		// Nothing can start or resume while location is off.
		if (!gpsStateEnable) {
			LOG.warn("GPS is disabled. So ignoring trip resume");
			return;
		}
		// An already sampling listener blocks a new speed watch, for example while high-accuracy
		// sampling is still running.
		if (!isTracking() && isAutoStart()
				&& !getGpsListener().isSampling()) {
			LOG.info("enableAutoStart by " + startTriggerArg.toString());

			startTrigger = startTriggerArg;

			autoStartCalculator.reset();

			getGpsListener().startHighAccuracySampling();
			scheduleRampDown();
            if (isPowerCableConnected()) {
                powerCableConnected(true);
            }
			// Removing first leaves exactly one pending copy; the first check runs after 100 ms.
			movementHandler.removeCallbacks(watchForMovement);
			movementHandler.postDelayed(watchForMovement, 100);

			LOG.info("new trip check started!");
		} else if (isTracking()
				&& slowedDown) {
			LOG.info("Resume trip data collection. Trigger: " + startTriggerArg.toString());
			resumeCollect();
		}
	}
	public void disableAutoStartOrResume() {
		try {
			movementHandler.removeCallbacks(watchForMovement);
			LOG.info("AutoStartOrResume stopped. Relying on ActivityRecognition or Significant Location Change now.");
		}catch(Exception e){
			//ignore
		}
	}

	void enableAutoStopOrPause() {
		// Only an ongoing trip in auto-start or battery-optimized mode is watched for standstill;
		// the calculator is reset so earlier samples do not count.
		if (isTracking() && (isAutoStart() || isLocationNeededWithBatteryOptimization())) {
			autoStopCalculator.reset();
			movementHandler.removeCallbacks(watchForStill);
			movementHandler.postDelayed(watchForStill, 100);
			LOG.info("AutoStopOrPause started!");
		}
	}

	void disableAutoStopOrPause() {
		try {
			movementHandler.removeCallbacks(watchForStill);
			LOG.info("AutoStopOrPause stopped!");
		} catch(Exception e) {
			//ignore
		}
	}

	/**
	 * Requests activity updates about every 10000 ms, delivered through the shared pending intent.
	 * Without the ACTIVITY_RECOGNITION permission it only logs, and the started flag changes later
	 * in the task callbacks.
	 */
	synchronized void startMoveDetection() {
		try {
			LOG.debug("Start Movement detection with ActivityRecognition!!!");
			ActivityRecognitionClient activityRecognitionClient = ActivityRecognition.getClient(mDataCollector.getContext());
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
				String msg = "failed to start Movement detection, missing permissions";
				LOG.error(msg);
			} else {
				Task<Void> task = activityRecognitionClient.requestActivityUpdates(10000, getPendingIntent());
				task.addOnSuccessListener(aVoid -> {
					activityManagerStarted = true;
					LOG.info("Movement detection started!!!");
				});
				task.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						activityManagerStarted = false;
						String msg = "failed to start Movement detection";
						LOG.error(msg, e);
					}
				});
			}
		} catch (Exception e) {
			String msg = "failed to start Movement detection";
			LOG.error(msg, e);
		}
	}

	synchronized void stopMoveDetection() {
		try {
			LOG.debug("Stop Movement detection with ActivityRecognition!!!");
			// Nothing is requested without a Context, so there is nothing to remove.
			if (mDataCollector.getContext() == null || getPendingIntent() == null) {
				return;
			}

			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
				LOG.error("failed to stop Movement detection!, missing permissions");
			} else {
				Task<Void> task = ActivityRecognition.getClient(mDataCollector.getContext()).removeActivityUpdates(getPendingIntent());
				task.addOnSuccessListener(aVoid -> {
					activityManagerStarted = false;
					LOG.debug("Movement detection stopped");
				});
				task.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						String msg = "failed to stop Movement detection";
						LOG.error(msg, e);
					}
				});
			}
		} catch (Exception e) {
			//ignore
		}
	}

	private PendingIntent getPendingIntent(){
		// Built once per process. The request code comes from the current time in seconds, and the
		// intent is mutable so the result data can be filled in.
		if (intent == null || pendingIntent ==null){
			LOG.info("TripSessionManager,  getPendingIntent Start");
			intent = new Intent(mDataCollector.getContext(), ActivityRecognitionService.class);
			intent.setPackage(mDataCollector.getContext().getPackageName());
			intent.setAction("com.zenlara.intent.dummy.action");
			pendingIntent = PendingIntent.getService(mDataCollector.getContext(), (int) (System.currentTimeMillis() / 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		}

		return pendingIntent;
	}
	/**
	 * Synchronized because it is called from the handler thread, the timer thread and callers'
	 * threads.
	 */
	public synchronized void cancelTimer() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {
			}
			timer = null;
		}
	}

	// 1. Schedule a ramp down 45 seconds after high accuracy sampling starts
	// 2. During the ramp down check the current activity, if it is not driving, switch to low accuracy sampling
	// 3. If it is still driving, keep sampling (restarting the provider if no location is available) and reschedule
	//
	private void scheduleRampDown() {
		// Replaces any pending timer, so only one ramp-down is ever scheduled; the task fires
		// once, 45 seconds later.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// During a trip the task does nothing and does not reschedule.
				if (!isTracking()) {
					// Get the recent state, it is valid here because even if the state changes
					// after right now (after rampdown timer flipped) then it means the driving
					// activity is a new one. We would want to keep collecting as well.
					ActivityRecognitionService.ActivityState recentState = ActivityRecognitionService.getRecentLastActivityState();
					if (recentState != null &&
							recentState.getActivityType() == ActivityType.DRIVING){
						LOG.info("Activity type is still Driving. Keep Sampling!!!");

						// Check if we can still get Location data
						if (getGpsListener().getLocation() == null) {
							// The provider restart is posted to the main thread's looper rather
							// than run on the timer thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									LOG.info("Something is wrong with Location data. Restart Location provider.");
									getGpsListener().stopLocationUpdates();
									isActiveDriving = true;
									getGpsListener().startHighAccuracySampling();
								}
							});
						}

						scheduleRampDown();
					} else {
						LOG.info("Ramp down, start low accuracy sampling!!!");
						// On API 31 and 32 this moves back to the fused listener before sampling
						// drops to low accuracy, and the speed loop then stays off until
						// enableAutoStartOrResume runs again.
						powerCableConnected(false);
						cancelTimer();
						getGpsListener().startLowAccuracySampling(false);
						disableAutoStartOrResume();
					}
				}
			}
		},  45 * 1000);
	}
	
}
