/*
 * Drives a manual-mode collector through a trip and checks its finished file: an event sent before
 * the trip starts must not appear, while one event and one vector sample sent during the trip must
 * appear in order.
 */
package com.jallatec.DataCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil.EndTrigger;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.zenlara.telematics.api.upload.v4.serde.JsonSerde;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Records the app hands to the collector (addRecord / addSignalRecords) land in the tracked trip's file only. */
@RunWith(RobolectricTestRunner.class)
public class AppRecordsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void appRecordsGoIntoTheTrackedTripOnly() throws Exception {
        RecordingListener listener = new RecordingListener();
        // Manual mode, so a trip exists only between manualTripStart and manualTripStop.
        DataCollector dataCollector = TripDetectionTest.buildCollector(TripDetectionTest.MANUAL, folder.getRoot(), listener);
        dataCollector.addRecord(new EventRecord(EventType.CALL_IN)); // no trip: dropped
        dataCollector.manualTripStart("trip-a");
        dataCollector.addRecord(new EventRecord(EventType.CALL_OUT));
        VectorSignalRecord vector = new VectorSignalRecord(SignalType.GYROSCOPE);
        vector.setStartOffset(10);
        dataCollector.addSignalRecords(new VectorSignalRecord[]{vector});
        dataCollector.manualTripStop(EndTrigger.MANUAL_END);
        // The file is reported on another thread, so the test waits for the listener before
        // reading it.
        assertTrue(listener.await("file:trip-a:"));
        dataCollector.shutDown(EndTrigger.USER_END);

        // The listener stores "file:" + trip id + ":" + data, so cutting the prefix leaves the
        // file path.
        String file = listener.events.stream().filter(e -> e.startsWith("file:trip-a:")).findFirst().get().substring("file:trip-a:".length());
        List<String> lines = Files.readAllLines(new File(file).toPath());
        // Four lines with the event at index 1 and the vector batch at index 2; a stored CALL_IN
        // would add a fifth line.
        assertEquals(4, lines.size());
        assertEquals("CALL_OUT", String.valueOf(new JsonSerde().deSerializeEventRecord(lines.get(1).getBytes()).getEventType()));
        // The single gyroscope sample comes back as a batch record holding exactly one value.
        assertEquals(1, new JsonSerde().deSerializeVectorRecords(lines.get(2).getBytes()).getValues().size());
    }
}
