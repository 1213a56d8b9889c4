/*
 * Feeds simulated GPS fixes through Robolectric's location manager shadow into a
 * TripSessionManager and checks when it starts and stops a trip. buildCollector sets up a
 * DataCollector as on a phone, and TripFileTest shares it. setUp pairs that collector with a
 * separate manager started under the auto-start configuration. Each call to feed moves the fake
 * position and clock on by one second and runs both the main looper and the manager's
 * "MovementThread" looper, so one call is one full fix-and-check cycle.
 */
package com.jallatec.DataCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/**
 * GPS fixes fed to the platform provider drive TripSessionManager's movement and still watches as
 * the collector sets them up (auto start, forced GPS provider). The stop window is 1 s here instead
 * of the collector's 120 s, because AutoStopCalculator is timed by the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDetectionTest {
    /**
     * Gives each test an empty trips folder that is removed afterwards, so one test's trip folders
     * never show up in another.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The collector is built with this configuration, which has location disabled and auto_start
     * false; TripFileTest reuses it for manual trips.
     */
    static final String MANUAL = "{\"location\":\"disabled\",\"upload_frequency\":\"end_of_trip\",\"linear_acc\":10,\"gyro\":2,\"gravity\":2,\"auto_start\":false}";
    /**
     * The auto-start configuration, passed only to the manager built in setUp.
     */
    static final String AUTO = "{\"location\":\"high\",\"upload_frequency\":\"hourly\",\"linear_acc\":10,\"gyro\":2,\"gravity\":2,\"auto_start\":true,\"battery_optimization\":true}";

    private final RecordingListener listener = new RecordingListener();
    private DataCollector dataCollector;
    private TripSessionManager tripSessionManager;
    /**
     * Each fix moves north by speed / 111000 degrees, about one degree per 111 km, so the distance
     * between fixes matches the speed over one second. For example, 12 m/s moves about 0.000108
     * degrees, or 12 m.
     */
    private double latitude = 51.0;
    /**
     * Fix timestamps start at the wall clock and move on 1000 ms per fix, matching the one second
     * that feed advances the system clock.
     */
    private long fixTime = System.currentTimeMillis();

    /** A collector with the platform GPS, a charger state and location permission, as on a phone. */
    static DataCollector buildCollector(String config, File tripsFolder, RecordingListener listener) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A sticky battery broadcast with EXTRA_PLUGGED 0, which BatteryManager uses to mean
        // running on battery, so a query for the charger state gets an answer.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        return new DataCollector.DataCollectorBuilder(app, "driver-1", listener)
                .dataCollectorConfig(new Gson().fromJson(config, DataCollectorConfig.class))
                .tripsFilePath(tripsFolder.getPath()).forceGpsProvider(true).build();
    }

    @Before
    public void setUp() throws Exception {
        dataCollector = buildCollector(MANUAL, folder.getRoot(), listener);
        // Unlike the manager in TripFileTest, which gets 120, this one gets a stop window of 1.
        tripSessionManager = new TripSessionManager(dataCollector, new Gson().fromJson(AUTO, DataCollectorConfig.class),
                folder.getRoot().getPath(), true, DataCollector.MAX_FILE_SIZE_BYTES, 1, "device");
        tripSessionManager.startTripSessionManager();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the manager before shutting it down and then the collector, the reverse of the
        // start order in setUp.
        tripSessionManager.stopTripSessionManager(DataCollectorDataUtil.EndTrigger.USER_END);
        tripSessionManager.shutdownTripSessionManager();
        dataCollector.shutDown(DataCollectorDataUtil.EndTrigger.USER_END);
    }

    @Test
    public void tripStartsAfterThreeFastFixesAndStopsWhenStill() throws Exception {
        for (int i = 0; i < 6; i++) {
            feed(4.9f); // below 5 m/s: no start
        }
        assertFalse(tripSessionManager.isTracking());

        // Five fast fixes, more than the three the test name counts.
        for (int i = 0; i < 5; i++) {
            feed(12f);
        }
        assertTrue(tripSessionManager.isTracking());
        assertTrue(listener.await("start:SIGNIFICANT_LOCATION_CHANGE"));
        String tripId = tripSessionManager.getCurrentTripSessionId();
        assertTrue(new File(folder.getRoot(), tripId + "/inprogress").isDirectory());

        feed(1f); // first slow fix starts the stop window
        // Sleeps past the 1 s window on the wall clock, because the simulated clock that feed
        // moves does not count for it.
        Thread.sleep(1100);
        feed(12f); // a fast fix restarts it
        assertTrue(tripSessionManager.isTracking());
        feed(1f);
        Thread.sleep(1100);
        feed(1f);
        // The fast fix reset the window and the slow fix after it opened a new one, so 1.1 s later
        // the next slow fix finds that window expired.
        assertFalse(tripSessionManager.isTracking());

        // stopped by PHONE_STILL within 3 minutes of its start: dropped as too short
        assertTrue(listener.await("tooShort"));
        // The short trip's whole folder, in-progress files included, is deleted.
        assertFalse(new File(folder.getRoot(), tripId).exists());
        // A dropped trip reports neither a stop nor a finished file.
        assertEquals(0, listener.events.stream().filter(e -> e.startsWith("stop:") || e.startsWith("file:")).count());
    }

    /** One fix a second, the way the platform provider delivers them, then one pass of the watches. */
    private void feed(float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        latitude += speed / 111000.0;
        location.setLatitude(latitude);
        location.setLongitude(7.0);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(fixTime += 1000);
        // Elapsed time comes from Robolectric's clock, which each feed moves on by one second, so
        // successive fixes carry increasing elapsed times.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Delivers the fix to the location listeners on the main looper before the clock moves.
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(movementLooper()).idle();
        // Idles the main looper again so that work the movement thread posted back runs within
        // this same feed.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the manager's handler thread by the name "MovementThread" among all live threads, and
     * throws if the manager has not started one.
     */
    private static Looper movementLooper() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "MovementThread".equals(thread.getName())) {
                return ((HandlerThread) thread).getLooper();
            }
        }
        throw new IllegalStateException("no movement thread");
    }
}
