package com.jallatec.DataCollector;

import com.zenlara.telematics.api.upload.v4.model.ActivityRecord;
import com.zenlara.telematics.api.upload.v4.model.BaseRecordWithStartOffset;
import com.zenlara.telematics.api.upload.v4.model.DetectedEventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.Footer;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.zenlara.telematics.api.upload.v4.model.Header;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalArrayRecord;
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord;
import com.zenlara.telematics.api.upload.v4.model.WeatherContextRecord;
import com.zenlara.telematics.api.upload.v4.serde.Serde;
import com.zenlara.telematics.api.upload.v4.serde.SerdeFactory;
import com.zenlara.telematics.api.upload.v4.serde.SerdeId;
import com.zenlara.telematics.api.upload.v4.serde.VectorSignalArrayHelper;
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

/**
 * Writes trip files as JsonSerde lines: header first, records as they come, footer last. A file is
 * written in path/session/inprogress and, once ended, moved to path/session/json and handed to the
 * listener. A file is rolled over (ROUTINE_SUBMIT, ROUTINE_START) when it reaches maxFileSize or,
 * with hourly upload, after an hour.
 */
public class FileManager {
    private static final Logger LOG = Logger.getLogger("FileManager");

    static final String IN_PROGRESS_FOLDER = "inprogress";
    static final String JSON_FOLDER = "json";
    static final long ROUTINE_SUBMIT_MS = TimeUnit.HOURS.toMillis(1);
    /** An auto-detected trip that stops (PHONE_STILL) sooner than this after its start is dropped. */
    static final long MIN_TRIP_DURATION_MS = TimeUnit.MINUTES.toMillis(3);

    private final Serde serde = SerdeFactory.getSerde(SerdeId.json_v4);
    private final String path;
    private final int maxFileSize;
    private final TripSessionManager tripSessionManager;
    private final String deviceId;
    private DataCollectorConfig.UploadFrequency uploadFrequency;

    private File currentFile;
    private OutputStream out;
    private String sessionId;
    private long startTime;
    private long bytesWritten;
    private boolean rollingOver;
    /** Records that came while a full file was being closed and the next one opened; they go into the next. */
    private final java.util.List<Object[]> heldDuringRollOver = new java.util.ArrayList<>();
    private DataCollectorDataUtil.EndTrigger lastEndTrigger;
    private Consumer<Exception> onError;

    public FileManager(String path, int maxFileSize, DataCollectorConfig.UploadFrequency uploadFrequency, TripSessionManager tripSessionManager, String deviceId) {
        this.path = path;
        this.maxFileSize = maxFileSize;
        this.uploadFrequency = uploadFrequency;
        this.tripSessionManager = tripSessionManager;
        this.deviceId = deviceId;
    }

    public synchronized void setUploadFrequency(DataCollectorConfig.UploadFrequency uploadFrequency) {
        this.uploadFrequency = uploadFrequency;
    }

    /**
     * Start of the current file in ms; record offsets count from it.
     */
    public synchronized long getStartTime() {
        return startTime;
    }

    /**
     * Forgets the current file. A file still open is closed where it is, in inprogress.
     */
    public synchronized void resetCurrentFile() {
        close();
        currentFile = null;
        sessionId = null;
        bytesWritten = 0;
        rollingOver = false;
    }

    /**
     * Opens a file for the session's current trip and writes the header. Errors go to onError.
     */
    public synchronized void newFile(Header header, Consumer<Exception> onError) {
        resetCurrentFile();
        lastEndTrigger = null;
        this.onError = onError;
        sessionId = tripSessionManager.getCurrentTripSessionId();
        startTime = header.getStartTime() > 0 ? header.getStartTime() : System.currentTimeMillis();
        header.setStartTime(startTime);
        File tripFolder = new File(path, sessionId);
        File folder = new File(tripFolder, IN_PROGRESS_FOLDER);
        File jsonFolder = new File(tripFolder, JSON_FOLDER);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            String name = (deviceId == null ? "" : deviceId + "_") + startTime;
            currentFile = new File(folder, name + ".json");
            // Files rolled over within one millisecond get a counter, so none replaces another in json.
            for (int n = 1; currentFile.exists() || new File(jsonFolder, currentFile.getName()).exists(); n++) {
                currentFile = new File(folder, name + "_" + n + ".json");
            }
            out = new FileOutputStream(currentFile);
        } catch (IOException e) {
            currentFile = null;
            fail(e);
            return;
        }
        LOG.info("New trip file: " + currentFile);
        write(() -> serde.serializeHeader(header));
        for (Object[] held : heldDuringRollOver) {
            if (held.length == 2) {
                BaseRecordWithStartOffset record = (BaseRecordWithStartOffset) held[0];
                record.setStartOffset((int) Math.max(0, (long) held[1] - startTime));
                write(() -> serialize(record));
            } else {
                write(() -> serde.serializeVectorRecords(VectorSignalArrayHelper.convert((VectorSignalRecord[]) held[0])));
            }
        }
        heldDuringRollOver.clear();
    }

    public void addBody(BaseRecordWithStartOffset record, long startTimeMillis) {
        synchronized (this) {
            if (out == null || record == null) {
                if (out == null && record != null && rollingOver) heldDuringRollOver.add(new Object[]{record, startTimeMillis});
                return;
            }
            record.setStartOffset((int) Math.max(0, startTimeMillis - startTime));
            write(() -> serialize(record));
        }
        rollOverIfDue();
    }

    /**
     * Writes one batch of samples of a signal as a single array record.
     */
    public void addBody(VectorSignalRecord[] vectorSignalRecords) {
        synchronized (this) {
            if (out == null || vectorSignalRecords == null || vectorSignalRecords.length == 0) {
                if (out == null && rollingOver && vectorSignalRecords != null) heldDuringRollOver.add(new Object[]{vectorSignalRecords});
                return;
            }
            write(() -> serde.serializeVectorRecords(VectorSignalArrayHelper.convert(vectorSignalRecords)));
        }
        rollOverIfDue();
    }

    /**
     * Writes the footer and hands the file on. A trip end (any trigger but ROUTINE_SUBMIT) is
     * reported as TRIP_STOP, or as TRIP_IS_TOO_SHORT, which deletes the trip's files.
     */
    public void endFile(DataCollectorDataUtil.EndTrigger endTrigger) {
        File finished;
        String session;
        synchronized (this) {
            finished = closeWithFooter(endTrigger);
            session = sessionId;
            lastEndTrigger = endTrigger;
        }
        if (endTrigger == DataCollectorDataUtil.EndTrigger.PHONE_STILL
                && System.currentTimeMillis() - tripSessionManager.getCurrentTripStartTime() < MIN_TRIP_DURATION_MS) {
            if (session != null) {
                deleteRecursively(new File(path, session));
            }
            tripSessionManager.stateChanged(DataCollectorStateListener.States.TRIP_IS_TOO_SHORT);
            return;
        }
        // Moved before the stop is reported, so the trip never looks finished with a file missing.
        File jsonFile = finished == null ? null : moveToJsonFolder(finished, session);
        if (endTrigger != DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT) {
            tripSessionManager.stateChanged(DataCollectorStateListener.States.TRIP_STOP);
        }
        if (jsonFile != null) {
            tripSessionManager.tripFileCreated(jsonFile.getAbsolutePath());
        }
    }

    /**
     * Writes the footer and closes the file, leaving it in inprogress.
     */
    public synchronized void interruptFile(DataCollectorDataUtil.EndTrigger endTrigger) {
        closeWithFooter(endTrigger);
        lastEndTrigger = endTrigger;
    }

    private File closeWithFooter(DataCollectorDataUtil.EndTrigger endTrigger) {
        if (out == null) {
            return null;
        }
        Footer footer = new Footer();
        footer.setEndTrigger(endTrigger.name());
        footer.setEndTriggerTime(System.currentTimeMillis());
        write(() -> serde.serializeFooter(footer));
        close();
        File finished = currentFile;
        currentFile = null;
        LOG.info("Trip file ended by " + endTrigger + ": " + finished);
        return finished;
    }

    private void rollOverIfDue() {
        String session;
        synchronized (this) {
            boolean due = (maxFileSize > 0 && bytesWritten >= maxFileSize)
                    || (uploadFrequency == DataCollectorConfig.UploadFrequency.UPLOAD_HOURLY
                    && System.currentTimeMillis() - startTime >= ROUTINE_SUBMIT_MS);
            if (out == null || rollingOver || !due) {
                return;
            }
            rollingOver = true;
            session = sessionId;
        }
        LOG.info("Routine submit of trip file, size: " + bytesWritten);
        tripSessionManager.stopTripDataCollection(DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT);
        synchronized (this) {
            // The trip may have ended on another thread in the meantime; then no new file follows.
            if (lastEndTrigger != DataCollectorDataUtil.EndTrigger.ROUTINE_SUBMIT || !session.equals(sessionId)) {
                rollingOver = false;
                heldDuringRollOver.clear();
                return;
            }
        }
        tripSessionManager.startTripDataCollection(DataCollectorDataUtil.StartTrigger.ROUTINE_START, session);
    }

    private byte[] serialize(BaseRecordWithStartOffset record) {
        switch (record.getRecordType()) {
            case GPS:
                return serde.serializeGpsRecord((GpsRecord) record);
            case EVENT:
                return serde.serializeEventRecord((EventRecord) record);
            case ACTIVITY:
                return serde.serializeActivityRecord((ActivityRecord) record);
            case WEATHER_CONTEXT:
                return serde.serializeWeatherContextRecord((WeatherContextRecord) record);
            case DETECTED_EVENT:
                return serde.serializeDetectedEventRecord((DetectedEventRecord) record);
            case VECTOR_SIGNAL:
                return serde.serializeVectorRecords(record instanceof VectorSignalArrayRecord ? (VectorSignalArrayRecord) record
                        : VectorSignalArrayHelper.convert(new VectorSignalRecord[]{(VectorSignalRecord) record}));
            default:
                throw new IllegalArgumentException("Record type " + record.getRecordType() + " is not a trip body record");
        }
    }

    /**
     * A record that fails validation is reported and left out, so the file stays readable.
     */
    private void write(Callable<byte[]> serializer) {
        if (out == null) {
            return;
        }
        try {
            byte[] bytes = serializer.call();
            out.write(bytes);
            bytesWritten += bytes.length;
        } catch (Exception e) {
            fail(e);
        }
    }

    private File moveToJsonFolder(File file, String session) {
        File jsonFolder = new File(new File(path, session), JSON_FOLDER);
        File target = new File(jsonFolder, file.getName());
        if ((jsonFolder.isDirectory() || jsonFolder.mkdirs()) && file.renameTo(target)) {
            return target;
        }
        // Left in inprogress, where the app's recovery of old trips picks it up.
        fail(new IOException("Cannot move " + file + " to " + jsonFolder));
        return null;
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                fail(e);
            }
            out = null;
        }
    }

    private void fail(Exception e) {
        LOG.error("Trip file error", e);
        if (onError != null) {
            onError.accept(e);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
