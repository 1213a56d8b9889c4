/*
 * Owns the on-disk layout of trips and moves each trip from raw files to its end. Each session has
 * a folder under the trips path holding inprogress, json and optimized subfolders and a TripEnded
 * marker. A parallel folder under the recycle bin keeps consumed json files and the fail marker.
 * The constructor creates the root folders, gives both processors a reference back to this
 * manager, and prunes orphaned recycle folders. New json files go through jsonFileCreated to
 * optimization, and optimized files go through optimizedFileCreated to upload. tripShouldEnd and
 * deleteTripFolder decide when a trip is closed and whether a failure feedback zip is sent.
 */
package com.zenlara.mentor.tripfiles;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.FeedbackBody;
import com.zenlara.mentor.util.Compress;
import com.zenlara.mentor.util.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/* This class takes care of the trips state. */
public class MentorTripFilesManager {

    private static Logger logger = Logger.getLogger("MentorTripFilesManager");


    /**
     * Name of the empty marker file that flags a trip as finished recording; its presence is one
     * of the conditions in tripShouldEnd.
     */
    private final String TRIP_END_MARKER = "TripEnded";
    private final String IN_PROGRESS_FILE_FOLDER = "inprogress";
    private final String JSON_FOLDER = "json";
    private final String OPTIMIZED_FOLDER = "optimized";
    /**
     * The fail marker lives in the trip's recycle folder, not the trip folder. That way it is
     * still there after the trip folder is deleted, when deleteTripFolder checks it.
     */
    private final String FAILED_MARKER = "fail";

    private String tripsFilePath;
    private String tripFilesRecycleBinPath;
    private String feedbackPath;

    private JsonTripFileProcessor jsonTripFileProcessor;
    private OptimizedTripFileProcessor optimizedTripFileProcessor;

    public MentorTripFilesManager() {
        // Each of the three roots is created if it is missing, so later listFiles and mkdir calls
        // have a parent to work in.
        tripsFilePath = EdMentorApp.Companion.getInstance().getTripFilePath();

        File tripFolder = new File(tripsFilePath);
        if(!tripFolder.exists()){
            tripFolder.mkdirs();
        }

        tripFilesRecycleBinPath = EdMentorApp.Companion.getInstance().getTripsRecycleBin();
        File tripRecycleFolder = new File(tripFilesRecycleBinPath);
        if(!tripRecycleFolder.exists()){
            tripRecycleFolder.mkdirs();
        }

        feedbackPath = EdMentorApp.Companion.getInstance().getFeedbackPath();
        File feedbackFolder = new File(feedbackPath);
        if(!feedbackFolder.exists()){
            feedbackFolder.mkdirs();
        }

        // Both processors call back into this manager for paths, for tripShouldEnd and for the
        // created-file callbacks.
        jsonTripFileProcessor = new JsonTripFileProcessor(this);
        optimizedTripFileProcessor = new OptimizedTripFileProcessor(this);

        // Runs once per construction; it needs tripsFilePath, because an entry is judged by
        // whether its trip folder still exists.
        cleanupRecycleBin();
    }

    public void startProcessingTheQueue(){
        optimizedTripFileProcessor.startProcessingTheQueue();
    }

    public String getTripPath(String tripSession){
        return tripsFilePath + File.separator + tripSession;
    }

    public String getJsonFolderPath(String tripSession) {
        return tripsFilePath + File.separator + tripSession + File.separator + JSON_FOLDER;
    }

    public String getOptimizedFolderPath(String tripSession) {
        return tripsFilePath + File.separator + tripSession + File.separator + OPTIMIZED_FOLDER;
    }

    public String getTripEndMarker(String tripSession){
        return tripsFilePath + File.separator + tripSession + File.separator + TRIP_END_MARKER;
    }

    /**
     * Example: session "S1" gives <recycleBin>/S1/fail.
     */
    public String getTripFailMarker(String tripSession){
        return getTripFilesRecyclePath(tripSession) + File.separator + FAILED_MARKER;
    }

    public String getTripsFilePath(){
        return tripsFilePath;
    }

    public String getTripFilesRecyclePath(String tripSession){
        return tripFilesRecycleBinPath + File.separator + tripSession;
    }

    public String getFeedbackPath(String tripSession) {
        return feedbackPath + File.separator + tripSession;
    }

    public String getFeedbackZipPath(String tripSession){
        return feedbackPath + File.separator + tripSession + "-feedback.zip";
    }

    /**
     * If there are any trip session present in the recycle bin trip session folder and
     * it doesn't exist in the trip folder yet we delete it.
     */
    private void cleanupRecycleBin() {
        // A recycle entry is kept only while the matching trip folder exists; for example,
        // <recycleBin>/S1 is deleted when <trips>/S1 is gone.
        File recycleBin = new File(tripFilesRecycleBinPath);
        File [] allTripsFiles = recycleBin.listFiles();
        if(allTripsFiles == null){
            return;
        }

        for(File file: allTripsFiles){
            File tripFolder = new File(getTripPath(file.getName()));
            if(!tripFolder.exists()) {
                logger.info("Deleting from recycle bin: " + file.getPath());
                FileUtils.deleteDirectoryAndFileRecursively(file);
            }
        }
    }

    /*
     * Collects the previous trip folders and marks them as ended.
     * The trip session to ignore is left untouched.
     */
    public void cleanupOldTrips(String ignoreSession) {

        // Null becomes "", and no directory name is empty, so every trip folder is then processed.
        if(ignoreSession == null) {
            ignoreSession = "";
        }

        File allTrips = new File(tripsFilePath);
        File[] tripFolders = allTrips.listFiles();

        logger.info("Number of Older trips on File: " + tripFolders.length);

        for (File tripFolder : tripFolders) {
            if (!tripFolder.isDirectory() || tripFolder.getName().equals(ignoreSession)) {
                continue;
            }

            // make sure all inprogress files are moved to json folder before creation of folder
            File inProgressFilesDirectory = new File(tripFolder,IN_PROGRESS_FILE_FOLDER);
            // Files left in an older trip's inprogress folder are moved into json so the JSON
            // processor converts them; subdirectories are not moved.
            if (inProgressFilesDirectory.exists() && inProgressFilesDirectory.listFiles().length > 0) {
                for(File inProgressFile: inProgressFilesDirectory.listFiles()){
                    if(!inProgressFile.isDirectory()){
                        TripFileUtil.moveFile(inProgressFilesDirectory.getAbsolutePath(),inProgressFile.getName(), getJsonFolderPath(tripFolder.getName()));
                    }
                }

                //delete inprogress folder
                if (inProgressFilesDirectory.listFiles() != null && inProgressFilesDirectory.listFiles().length == 0) {
                    FileUtils.deleteDirectoryAndFileRecursively(inProgressFilesDirectory);
                }

            }

            // A trip folder with no entries is deleted at once, without failure feedback unless a
            // fail marker exists. Any other folder is marked ended and gets its json and optimized
            // folders.
            if(tripFolder.listFiles().length == 0) {
                deleteTripFolder(tripFolder.getName(), false, null);
            }
            else {
                createEndTripMarker(tripFolder.getName());
                createTripDirectories(tripFolder.getName());
            }
        }

        // Started only after every old trip has been marked, so the processors see the end markers
        // when they run.
        processOldTrips();
    }

    /**
     * mkdir, not mkdirs: these succeed only when the trip folder itself already exists.
     */
    public void createTripDirectories(String tripSession) {
        File jsonFolder = new File(getJsonFolderPath(tripSession));
        if(!jsonFolder.exists()) {
            jsonFolder.mkdir();
        }

        File optFolder = new File(getOptimizedFolderPath(tripSession));
        if(!optFolder.exists()) {
            optFolder.mkdir();
        }
    }

    /**
     * The JSON queue runs before the optimized scan on one new thread, so converted files are
     * already in the optimized folders when the scan offers them and checks which trips can end.
     * Exceptions are only logged.
     */
    public void processOldTrips(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    jsonTripFileProcessor.processQueue();
                    optimizedTripFileProcessor.processQueue();

                }catch (Exception ex){
                    logger.error("error in processing the old files", ex);
                }
            }
        }).start();

    }

    public void createEndTripMarker(String tripSession){
        File tripEndMarker = new File(getTripEndMarker(tripSession));
        // An existing marker is left alone; an IOException is logged and not thrown, so the caller
        // carries on without a marker.
        if(!tripEndMarker.exists()){
            try {
                tripEndMarker.createNewFile();
                logger.debug("EndTripMark created for: " + tripSession);
            } catch (IOException e) {
                logger.error("Creating endTrip marker failed for " + tripEndMarker.getPath(), e);
            }
        }
        else{
            logger.debug("EndTripMark already exist for: " + tripSession);
        }

    }

    public void jsonFileCreated(String tripSession, String jsonFilePath){
        logger.debug("Json file received: " + jsonFilePath);

        jsonTripFileProcessor.fileCreated(tripSession, jsonFilePath);
    }


    public void optimizedFileCreated(String tripSession, String optFilePath){
        logger.debug("Optimized file received: " + optFilePath);

        optimizedTripFileProcessor.fileCreated(tripSession, optFilePath);
    }

    /*
     * returns true if the trip marked for end trip, there are no file in the optimized queue, and no file
     * being currently optimized is from the same trip session. A pending optimized file could have
     * some data of the trip session being checked.
     */
    public boolean tripShouldEnd(String tripSession){
        // Example: S1 has TripEnded, an empty json folder and no optimized folder while S2 is
        // being converted, so the result is true. The result is false if one .opt file remains or
        // if S1 itself is being converted.
        File jsonFolder = new File(getJsonFolderPath(tripSession));
        File optimizedFolder = new File(getOptimizedFolderPath(tripSession));

        return (new File(getTripEndMarker(tripSession)).exists() && !tripSession.equals(jsonTripFileProcessor.getCurrentTripSessionBeingOptimized())
                && (!jsonFolder.exists() ||
                ( jsonFolder.exists() && jsonFolder.listFiles() != null && jsonFolder.listFiles().length == 0))
                && (!optimizedFolder.exists() ||
                (optimizedFolder.exists() && optimizedFolder.listFiles() != null && optimizedFolder.listFiles().length == 0)));
    }

    /**
     * Compared by file name only; the session of the file is not checked.
     */
    boolean tripFileBeingOptimized(String fileName) {
        return fileName.equals(jsonTripFileProcessor.getCurrentFileBeingOptimized());
    }

    /**
     * Counts every entry in the trips root, plain files included, not only trip folders.
     */
    public int getTripsInProgress(){
       File allTrips = new File(tripsFilePath);
       File[] tripFolders = allTrips.listFiles();

       logger.info("Number of Older trips on File: " + tripFolders.length);

       return tripFolders.length;
    }

    /**
     * The root is recreated empty so later path lookups and listFiles calls have a directory to
     * work on.
     */
    public void deleteAllTripsData(){
        File dataFiles = new File(tripsFilePath);
        FileUtils.deleteDirectoryAndFileRecursively(dataFiles);
        if(!dataFiles.exists()){
            dataFiles.mkdirs();
        }
    }

    /**
     * The trip folder is always deleted first. A trip counts as failed if tripFailed is set or its
     * fail marker exists. Then the zip is built from logs and recycle files, the recycle folder is
     * removed, feedback is sent and the zip is deleted. Otherwise only the recycle folder is
     * removed.
     */
    void deleteTripFolder(String tripSession, boolean tripFailed, String message){
        File tripFolder = new File(getTripPath(tripSession));
        FileUtils.deleteDirectoryAndFileRecursively(tripFolder);
        if(tripFailed || failInTrip(tripSession)){

            // Must come before deleteTripRecycleFolder, because the zip copies the recycle
            // folder's files.
            createFeedbackZipFile(tripSession);

            deleteTripRecycleFolder(tripSession);

            logger.error("Sending feedback with error:" + message);
            FeedbackBody feedbackBody = SessionManager.Companion.getInstance().createFeedBackBody(message, tripSession);
            SessionManager.Companion.getInstance().sendFailTripFeedback(feedbackBody,getFeedbackZipPath(tripSession));
            try {
                boolean deleted = new File(getFeedbackZipPath(tripSession)).delete();
                logger.info("Trip Feedback files deleted?" + deleted);
            }catch (Exception e){
                logger.info("Trip Feedback Failed to deleted the trip files");
            }

        }else{
            logger.info("Trip has no issues. Deleting from recycle bin.");
            deleteTripRecycleFolder(tripSession);
        }
    }

    /**
     * Files are copied into a staging folder for the session, then zipped to
     * "<feedback>/<session>-feedback.zip", and the staging folder is removed so only the zip is
     * left.
     */
    private void createFeedbackZipFile(String tripSession){

        String feedbackFolder = getFeedbackPath(tripSession);
        File tripFeedbackDir = new File(feedbackFolder);
        if(!tripFeedbackDir.exists()){
            tripFeedbackDir.mkdirs();
        }

        //copy app logs to feedbackFolder
        String source = EdMentorApp.Companion.getInstance().getLoggerPath();
        TripFileUtil.copyFolder(source, feedbackFolder);

        //copy trip files from recycle bin to feedbackFolder
        source = getTripFilesRecyclePath(tripSession);
        TripFileUtil.copyFolder(source, feedbackFolder);

        new Compress().zipAll(feedbackFolder,getFeedbackZipPath(tripSession) );
        FileUtils.deleteDirectoryAndFileRecursively(tripFeedbackDir);
    }

    private void deleteTripRecycleFolder(String tripSession){
        //delete recycle folder
        File deleteFolder = new File(getTripFilesRecyclePath(tripSession));
        if (deleteFolder.exists()){
            FileUtils.deleteDirectoryAndFileRecursively(deleteFolder);
        }
    }


    /**
     * The recycle folder must already exist for createNewFile to succeed; a failure is only
     * logged.
     */
    void createFailMarker(String tripSession){
        File tripFailMarker = new File(getTripFailMarker(tripSession));
        if(!tripFailMarker.exists()){
            try {
                tripFailMarker.createNewFile();
                logger.debug("TripFailMarker created for: " + tripSession);
            } catch (IOException e) {
                logger.error("Creating TripFailMarker failed", e);
            }
        }
        else{
            logger.debug("TripFailMarker already exist for: " + tripSession);
        }
    }

    private boolean failInTrip(String tripSession){
        return new File(getTripFailMarker(tripSession)).exists();
    }
}
