package com.jallatec.DataCollector;

import android.location.Location;

import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorListener;
import com.zenlara.telematics.api.upload.v4.model.Header;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collector listener of the tests: keeps what the collector reports, as "event:detail" lines. */
class RecordingListener implements DataCollectorListener {
    /**
     * Copy-on-write, so a test can iterate while collector threads append, without a
     * ConcurrentModificationException.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<Exception> errors = new CopyOnWriteArrayList<>();

    /** Waits up to 5 s for an event line starting with the prefix (state changes come on their own threads). */
    boolean await(String prefix) throws InterruptedException {
        // 100 passes with a 50 ms sleep each make the 5 s; a match on the first pass returns
        // without sleeping.
        for (int i = 0; i < 100; i++) {
            for (String e : events) {
                if (e.startsWith(prefix)) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Override public void firebaseEvent(String logdata) { }
    /**
     * Kept apart from events so a test can check that the collector reported no crash.
     */
    @Override public void firebaseCrashEvent(Exception exception) { errors.add(exception); }
    @Override public void updateUserLocation(Location location) { }
    @Override public void locationUpdated(Location location) { }
    /**
     * Records only the trigger, so a test can't tell which trip started.
     */
    @Override public void tripStart(String tripId, DataCollectorDataUtil.StartTrigger trigger, Location location) { events.add("start:" + trigger); }
    @Override public void tripStop(String tripId, DataCollectorDataUtil.EndTrigger trigger, Location location) { events.add("stop:" + trigger); }
    @Override public void shiftPaused() { }
    @Override public void gpsEnabled() { }
    @Override public void gpsDisabled() { }
    @Override public void powerSaveModeEnabled() { }
    @Override public void powerSaveModeDisabled() { }
    /**
     * The data is kept after the trip id, which AppRecordsTest strips off to get the file path.
     */
    @Override public void tripFileCompleted(String tripId, String data) { events.add("file:" + tripId + ":" + data); }
    @Override public void tripIsTooShort() { events.add("tooShort"); }
    @Override public void shiftResumed() { }

    @Override
    public Header getAppHeader(DataCollectorDataUtil.StartTrigger trigger) {
        // Driver "driver-1", the trigger's name and the current time as start time; each call
        // builds a new header.
        Header header = new Header();
        header.setDriverId("driver-1");
        header.setStartTrigger(trigger.name());
        header.setStartTime(System.currentTimeMillis());
        return header;
    }
}
