/*
 * Runs manual trips through TripSessionManager and reads the trip files back line by line with
 * JsonSerde: a header line, one line per accepted record and a footer line. The first test checks
 * a single file that moves from the in-progress folder to the json folder and survives Transport
 * conversion. The second caps files at 400 bytes and checks that the trip rolls over into several
 * files without losing records. RecordingListener collects the collector's events as strings, and
 * completedFiles turns its "file:" events into the files that were handed on.
 */
package com.jallatec.DataCollector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil.EndTrigger;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil.StartTrigger;
import com.zenlara.telematics.api.upload.v4.file.Transport;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.zenlara.telematics.api.upload.v4.serde.JsonSerde;
import com.zenlara.telematics.api.upload.v4.serde.SerdeId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** Trip files as FileManager writes them for a manual trip, read back through JsonSerde and Transport. */
@RunWith(RobolectricTestRunner.class)
public class TripFileTest {
    /**
     * A fresh trips folder per test, used as the collector's tripsFilePath.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final RecordingListener listener = new RecordingListener();
    /**
     * Reads the single JSON lines of a trip file one record at a time.
     */
    private final JsonSerde json = new JsonSerde();
    private DataCollector dataCollector;

    @Before
    public void setUp() throws Exception {
        // Uses the same collector setup as the detection test, with the manual configuration.
        dataCollector = TripDetectionTest.buildCollector(TripDetectionTest.MANUAL, folder.getRoot(), listener);
    }

    @After
    public void tearDown() throws Exception {
        dataCollector.shutDown(EndTrigger.USER_END);
    }

    @Test
    public void endedTripFileGoesToJsonFolderAndReadsBack() throws Exception {
        dataCollector.manualTripStart("trip-1");
        TripSessionManager tripSessionManager = dataCollector.getTripSessionManager();
        // The record times below are passed as absolute times and stored as offsets from this
        // start, so start + 1500 is read back as startOffset 1500.
        long start = tripSessionManager.getTripFileStartTime();
        tripSessionManager.addBody(gps(51.5f), start + 1500);
        // Latitude 200 lies outside the valid range of -90 to 90, so it counts as the one error at
        // the listener and adds no line.
        tripSessionManager.addBody(gps(200f), start + 1600); // invalid: reported and left out
        tripSessionManager.addBody(new EventRecord(EventType.CALL_IN), start + 2000);
        // The vector records carry their own offsets of 100, 200 and 300, so no time is passed,
        // and the array record ends at the last of them, 300.
        tripSessionManager.addBody(vectors(100, 200, 300));
        dataCollector.manualTripStop(EndTrigger.MANUAL_END);

        assertTrue(listener.await("stop:MANUAL_END"));
        List<File> files = completedFiles("trip-1");
        assertEquals(1, files.size());
        assertEquals(new File(folder.getRoot(), "trip-1/json"), files.get(0).getParentFile());
        // Ending the trip leaves the in-progress folder empty.
        assertEquals(0, new File(folder.getRoot(), "trip-1/inprogress").list().length);
        assertEquals(1, listener.errors.size());

        List<String> lines = Files.readAllLines(files.get(0).toPath());
        // Five lines: header, GPS record, call event, vector array and footer, with the invalid
        // fix left out.
        assertEquals(5, lines.size());
        assertEquals("MANUAL_START", json.deSerializeHeader(lines.get(0).getBytes()).getStartTrigger());
        assertEquals(start, json.deSerializeHeader(lines.get(0).getBytes()).getStartTime());
        assertEquals(1500, json.deSerializeGpsRecord(lines.get(1).getBytes()).getStartOffset());
        assertEquals(2000, json.deSerializeEventRecord(lines.get(2).getBytes()).getStartOffset());
        VectorSignalArrayRecord vectors = json.deSerializeVectorRecords(lines.get(3).getBytes());
        assertEquals(300, vectors.getEndOffset());
        assertEquals(3, vectors.getValues().size());
        assertEquals("MANUAL_END", json.deSerializeFooter(lines.get(4).getBytes()).getEndTrigger());

        byte[] content = Files.readAllBytes(files.get(0).toPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Rewriting in the same json_v4 format gives back identical bytes.
        Transport.optimizeForTransport(SerdeId.json_v4, new ByteArrayInputStream(content), out);
        assertArrayEquals(content, out.toByteArray());
        // The conversion to bin_v4 is only checked for running without an exception.
        Transport.optimizeForTransport(SerdeId.bin_v4, new ByteArrayInputStream(content), new ByteArrayOutputStream());
    }

    @Test
    public void fullFileIsSubmittedAndTheTripGoesOnInNewFiles() throws Exception {
        // This manager has a 400-byte file limit, small enough that five GPS records must spread
        // over more than one file, and a stop window of 120. It is separate from the collector's
        // own manager.
        TripSessionManager tripSessionManager = new TripSessionManager(dataCollector,
                new Gson().fromJson(TripDetectionTest.MANUAL, DataCollectorConfig.class), folder.getRoot().getPath(), false, 400, 120, "device");
        tripSessionManager.startTripDataCollection(StartTrigger.MANUAL_START, "trip-2");
        for (int i = 0; i < 5; i++) {
            tripSessionManager.addBody(gps(51.5f), System.currentTimeMillis());
        }
        assertTrue(tripSessionManager.isTracking());
        tripSessionManager.stopTripDataCollection(EndTrigger.MANUAL_END);
        assertTrue(listener.await("stop:MANUAL_END"));
        // Stops and shuts down the manager so that nothing more is written before the files are
        // checked.
        tripSessionManager.stopTripSessionManager(EndTrigger.USER_END);
        tripSessionManager.shutdownTripSessionManager();

        // The files are handed on from the writer's thread, after the stop and in no fixed order.
        List<File> files = completedFiles("trip-2");
        // Polls up to 50 times at 100 ms, about 5 s in all. It stops once one file carries the
        // MANUAL_END footer and the body lines add up to at least 5, where each file contributes
        // its line count less header and footer.
        for (int i = 0; i < 50 && (files.stream().noneMatch(f -> "MANUAL_END".equals(endTrigger(f)))
                || files.stream().mapToInt(f -> lineCount(f) - 2).sum() < 5); i++) {
            Thread.sleep(100);
            files = completedFiles("trip-2");
        }
        // The 400-byte limit must have split the trip.
        assertTrue(files.size() > 1);
        int gpsRecords = 0;
        List<String> starts = new java.util.ArrayList<>(), ends = new java.util.ArrayList<>();
        for (File file : files) {
            List<String> lines = Files.readAllLines(file.toPath());
            starts.add(json.deSerializeHeader(lines.get(0).getBytes()).getStartTrigger());
            ends.add(json.deSerializeFooter(lines.get(lines.size() - 1).getBytes()).getEndTrigger());
            // Every line except the header and footer is one GPS record.
            gpsRecords += lines.size() - 2;
        }
        assertEquals(5, gpsRecords);
        // Exactly one start is MANUAL_START and exactly one end is MANUAL_END. The remaining
        // starts are all ROUTINE_START and the remaining ends all ROUTINE_SUBMIT.
        assertEquals(1, java.util.Collections.frequency(starts, "MANUAL_START"));
        assertEquals(files.size() - 1, java.util.Collections.frequency(starts, "ROUTINE_START"));
        assertEquals(1, java.util.Collections.frequency(ends, "MANUAL_END"));
        assertEquals(files.size() - 1, java.util.Collections.frequency(ends, "ROUTINE_SUBMIT"));
        // Rolling over into new files does not report a new trip start.
        assertEquals(1, listener.events.stream().filter(e -> e.startsWith("start:")).count());
    }

    /**
     * Counts the lines, or gives 0 when the file can't be read, so the polling loop keeps waiting
     * instead of failing.
     */
    private static int lineCount(File file) {
        try {
            return Files.readAllLines(file.toPath()).size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gives the footer's end trigger, or null when the file can't be read or its last line doesn't
     * parse as a footer.
     */
    private String endTrigger(File file) {
        try {
            List<String> lines = Files.readAllLines(file.toPath());
            return json.deSerializeFooter(lines.get(lines.size() - 1).getBytes()).getEndTrigger();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Events look like "file:<tripId>:<path>", so dropping the prefix leaves the path:
     * "file:trip-1:/tmp/a.json" gives /tmp/a.json. Events for other trips don't match the prefix.
     */
    private List<File> completedFiles(String tripId) {
        String prefix = "file:" + tripId + ":";
        return listener.events.stream().filter(e -> e.startsWith(prefix))
                .map(e -> new File(e.substring(prefix.length()))).collect(Collectors.toList());
    }

    /**
     * A valid fix with speed 12 and accuracy 5 that varies only by latitude.
     */
    private static GpsRecord gps(float latitude) {
        GpsRecord gps = new GpsRecord();
        gps.setLatitude(latitude);
        gps.setLongitude(7f);
        gps.setGpsTime(System.currentTimeMillis());
        gps.setAccuracy(5f);
        gps.setSpeed(12f);
        return gps;
    }

    /**
     * Gyroscope records at the given offsets, each with x set to its index.
     */
    private static VectorSignalRecord[] vectors(int... offsets) {
        VectorSignalRecord[] records = new VectorSignalRecord[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            records[i] = new VectorSignalRecord(SignalType.GYROSCOPE);
            records[i].setStartOffset(offsets[i]);
            records[i].setX(i);
        }
        return records;
    }
}
