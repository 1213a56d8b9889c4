/*
 * Turns raw JSON trip files into optimized ".opt" files and hands each result to the manager for
 * upload. processQueue scans every trip folder under the trips path and converts each file found
 * in its json subfolder, while fileCreated converts one newly written file. Both go through the
 * synchronized optimizeFile, so one instance converts one file at a time. While a file is being
 * converted, its session and output name are kept in fields that the manager reads, so it does not
 * upload or end a trip whose file is half written. After conversion the source file is moved to
 * the trip's recycle folder whether it succeeded or not. A file that fails on every attempt leaves
 * a fail marker instead of being uploaded.
 */
package com.zenlara.mentor.tripfiles;

import com.zenlara.telematics.api.upload.v4.file.Transport;
import com.zenlara.telematics.api.upload.v4.serde.SerdeId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class JsonTripFileProcessor implements TripFileProcessor{

    /**
     * Number of attempts optimizeFile makes per file; only the failure of the last attempt writes
     * the fail marker.
     */
    private static final int MAX_OPTIMIZED_TRIES = 3;
    private static Logger LOG = Logger.getLogger("JsonTripFileProcessor");
    private MentorTripFilesManager mentorTripFilesManager;
    /**
     * Session whose file is inside optimizeFile, or null; MentorTripFilesManager.tripShouldEnd
     * reads it so a trip is not ended while one of its files is still being converted.
     */
    private String currentTripSessionBeingOptimized;
    /**
     * Name of the .opt file being written, not its path; it is set inside an attempt and cleared
     * in that attempt's finally block, so OptimizedTripFileProcessor skips a partially written
     * file while scanning.
     */
    private String currentFileBeingOptimized;
    /**
     * Set while processQueue runs so that an overlapping call returns immediately instead of
     * scanning the same folders again.
     */
    private boolean inProgress = false;

    public JsonTripFileProcessor(MentorTripFilesManager mentorTripFilesManager){
        this.mentorTripFilesManager = mentorTripFilesManager;
    }

    public String getCurrentTripSessionBeingOptimized() {
        return currentTripSessionBeingOptimized;
    }

    public String getCurrentFileBeingOptimized() {
        return currentFileBeingOptimized;
    }

    @Override
    public void processQueue(){
        if(inProgress){
            LOG.debug("JsonTripFileProcessor already processingQueue. Ignoring this call");
            return;
        }

        inProgress = true;
        LOG.debug("JsonTripFileProcessor processingQueue");

        // listFiles gives null when the path is not a readable directory; null and empty both end
        // the scan with the guard released.
        File [] allTrips = new File (mentorTripFilesManager.getTripsFilePath()).listFiles();
        if(allTrips == null || allTrips.length <= 0){
            //No Trips present
            inProgress = false;
            return;
        }

        for(File tripFolder: allTrips){
            if(!tripFolder.isDirectory()){
                continue;
            }
            File jsonFolder = new File(mentorTripFilesManager.getJsonFolderPath(tripFolder.getName()));
            if(!jsonFolder.exists() || !jsonFolder.isDirectory()){
                continue;
            }

            File[] jsonFiles = jsonFolder.listFiles();
            if(jsonFiles != null){
                if (jsonFiles.length > 0){
                    // The optimized folder is created before conversion so the FileOutputStream in
                    // optimizeFile has a parent directory to write into.
                    File optimizedFolder = new File(mentorTripFilesManager.getOptimizedFolderPath(tripFolder.getName()));
                    if(!optimizedFolder.exists()){
                        optimizedFolder.mkdirs();
                    }
                }

                for(File jsonFile:jsonFiles){
                    optimizeFile(tripFolder.getName(), jsonFile);
                }
            }
        }
        inProgress = false;
    }

    @Override
    public void fileCreated(String tripSession, String filePath){
        optimizeFile(tripSession, new File(filePath));
    }

    /**
     * Synchronized so that calls from processQueue and fileCreated on different threads convert
     * one file at a time, and the two current-fields always describe that one file.
     */
    private synchronized void optimizeFile(String tripSessionToOptimize, File fileToOptimize) {

        if (fileToOptimize == null || fileToOptimize.exists() == false) {
            LOG.debug("File already deleted. Ignoring: " + fileToOptimize.getPath());
            return;
        }
        currentTripSessionBeingOptimized = tripSessionToOptimize;
        // Example: "chunk1.json" in session "S1" is written to
        // <trips>/S1/optimized/chunk1.json.opt.
        File newOptimizedFile = new File(mentorTripFilesManager.getOptimizedFolderPath(tripSessionToOptimize),
                fileToOptimize.getName() + ".opt");


        boolean success = false;

        for (int tries = 0; tries < MAX_OPTIMIZED_TRIES; tries++) {

            try {
                // Any output left by an earlier attempt or run is removed before each attempt
                // starts.
                if (newOptimizedFile.exists()) {
                    newOptimizedFile.delete();
                }
                currentFileBeingOptimized = newOptimizedFile.getName();
                LOG.info("Optimizing: " + fileToOptimize.getAbsolutePath() + " --> " + newOptimizedFile.getAbsolutePath());
                long startTime = System.currentTimeMillis();

                try (InputStream originFis = new FileInputStream(fileToOptimize);
                     OutputStream optFos = new FileOutputStream(newOptimizedFile)) {
                    Transport.optimizeForTransport(SerdeId.json_v4, originFis, optFos);
                }

                long endTime = System.currentTimeMillis();
                LOG.info("File optimized successfully in " + (endTime - startTime) / 1000.0 + " seconds");
                success = true;
                break;
            } catch (Exception e) {
                // Only the third failure (tries == 2) is final: partial output is removed, the
                // recycle folder is created so the fail marker has a parent, and the marker is
                // written there.
                if (tries == MAX_OPTIMIZED_TRIES - 1) {
                    LOG.error("OptimizeFile error (no retry): ", e);
                    if (newOptimizedFile.exists()) {
                        newOptimizedFile.delete();
                    }

                    createRecycleFilePath(mentorTripFilesManager.getTripFilesRecyclePath(tripSessionToOptimize));
                    mentorTripFilesManager.createFailMarker(tripSessionToOptimize);
                } else {
                    LOG.warn("OptimizeFile error (will retry): " + e.getMessage());
                }
            }
            finally {
                currentFileBeingOptimized = null;
            }
        }

        // Runs after success and after final failure alike, so the source file always leaves the
        // json folder; a failed file stays in the recycle folder for the feedback zip.
        File recycleFile = createRecycleFilePath(mentorTripFilesManager.getTripFilesRecyclePath(tripSessionToOptimize));

        TripFileUtil.moveFile(mentorTripFilesManager.getJsonFolderPath(tripSessionToOptimize), fileToOptimize.getName(), recycleFile.getAbsolutePath());

        // Cleared before the hand-off, so tripShouldEnd no longer sees this session as busy once
        // its file is queued for upload.
        currentTripSessionBeingOptimized = null;
        if (success) {
            mentorTripFilesManager.optimizedFileCreated(tripSessionToOptimize, newOptimizedFile.getAbsolutePath());
        }
    }

    /**
     * Returns the File even when mkdirs fails; the caller carries on and only a warning is logged.
     */
    private File createRecycleFilePath(String recyclePath){
        File recycleFile = new File(recyclePath);
        if(!recycleFile.exists()){
            if(!recycleFile.mkdirs()){
                LOG.warn("Failed to create the Recycle File Folder!!");
            }
        }

        return recycleFile;
    }
}
