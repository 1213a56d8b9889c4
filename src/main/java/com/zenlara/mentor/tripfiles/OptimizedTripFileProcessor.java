/*
 * Uploads optimized trip files and ends trips once nothing is left to send. processQueue scans
 * every trip's optimized folder and offers each file to a QueuedFileUploader, except the one
 * JsonTripFileProcessor is still writing. When a trip's optimized folder is empty or missing, it
 * asks the manager whether the trip should end; fileCreated offers one new file. The uploader
 * reports back through fileUploaded, which records failures as a fail marker, deletes the uploaded
 * file and checks tripShouldEnd again. endTrip calls the end-trip service on its own thread.
 * Depending on the response, it deletes the trip folder with or without failure feedback, or
 * leaves it for a later pass.
 */
package com.zenlara.mentor.tripfiles;

import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.CallResponse;
import com.zenlara.mentor.network.utils.NetworkUtil;

import java.io.File;

import org.apache.log4j.Logger;

public class OptimizedTripFileProcessor implements TripFileProcessor, TripUploadWatcher {

    private static Logger LOG = Logger.getLogger("OptimizedTripFileProcessor");
    private MentorTripFilesManager mentorTripFilesManager;
    private QueuedFileUploader queuedFileUploader;
    /**
     * Set while processQueue runs so that an overlapping call returns without scanning.
     */
    private boolean inProgress = false;

    public OptimizedTripFileProcessor(MentorTripFilesManager manager){
        mentorTripFilesManager = manager;
        // The uploader gets this instance as its TripUploadWatcher, so its results arrive in
        // fileUploaded.
        queuedFileUploader = new QueuedFileUploader(this);

    }

    public void startProcessingTheQueue(){
        queuedFileUploader.userLoggedInAfterTokenExpired();
    }

    @Override
    public void processQueue(){
        if(inProgress){
            return;
        }
        inProgress = true;

        File [] allTrips = new File (mentorTripFilesManager.getTripsFilePath()).listFiles();
        if(allTrips == null){
            inProgress = false;
            return;
        }

        for(File tripFolder: allTrips){

            if(!tripFolder.isDirectory()){
                continue;
            }

            File optimizedFolder = new File(mentorTripFilesManager.getOptimizedFolderPath(tripFolder.getName()));
            // A missing, unlisted or empty optimized folder means nothing is left to upload, so
            // this is where an idle trip can be ended.
            if(!optimizedFolder.exists() || !optimizedFolder.isDirectory()
                    || optimizedFolder.listFiles() == null || optimizedFolder.listFiles().length <= 0){
                if(mentorTripFilesManager.tripShouldEnd(tripFolder.getName())) {
                    endTrip(tripFolder.getName());
                }
                continue;
            }

            File [] allOptFiles = optimizedFolder.listFiles();
            if(allOptFiles != null){
                for(File optFile: allOptFiles){
                    // Skips the .opt file that optimizeFile is writing at the moment; a later scan
                    // or the fileCreated callback offers it once it is complete.
                    if(mentorTripFilesManager.tripFileBeingOptimized(optFile.getName())){
                        LOG.debug("Process Queue Ignored file:"+optFile.getName() + ", File Size:"+optFile.length());
                        continue;
                    }
                    LOG.debug("Process Queue offering file:"+optFile.getName() + ", File Size:"+optFile.length());
                    queuedFileUploader.offer(new TripUploadData(tripFolder.getName(), optFile.getAbsolutePath()));
                }
            }
            else{
                LOG.info("The optimized list was empty");
            }
        }
        inProgress = false;
    }

    @Override
    public synchronized void fileCreated(String tripSession, String optimizedFilePath) {
        queuedFileUploader.offer(new TripUploadData(tripSession, optimizedFilePath)); //add in queue optimized file Uploader


    }


    //TODO: should move this in QueuedFileUploader
    private void endTrip(String tripSession) {
        // Each call starts a new thread. The logout and network checks return without touching the
        // folder or marker, so a later processQueue or fileUploaded tries again.
        new Thread(() -> {
            try {
                if(SessionManager.Companion.getInstance().shouldLogout()) {
                    LOG.info("The user should logout. Not Ending the trip yet.");
                    return;
                }
                if(!NetworkUtil.isNetworkAvailable()) {
                    LOG.info("No network available. Not Ending the trip yet.");
                    return;
                }

                LOG.info("Ending Trip: " + tripSession);
                CallResponse response = SessionManager.Companion.getInstance().endTrip(tripSession);
                LOG.info("Ending Trip: Response: " + response);
                if (response.getSuccess()) {
                    // A successful response while the access token is flagged expired keeps the
                    // trip folder, so the trip is ended again later.
                    if(!SessionManager.Companion.getInstance().isAccessTokenExpired()) {
                        mentorTripFilesManager.deleteTripFolder(tripSession, false, null);
                        LOG.info("End Trip successful and Trip folder deleted: " + tripSession);
                    }
                    else {
                        LOG.warn("End Trip failed with Token Expired");
                    }
                } else if(response.getCode() != null){

                    if (response.getCode() >= 200 && response.getCode() <= 299) {
                        mentorTripFilesManager.deleteTripFolder(tripSession,false,null);
                        LOG.info("End Trip successful and Trip folder deleted: " + tripSession);
                    }
                    else if (response.getCode() == 403) {
                        LOG.info("End Trip Failed with 400 or 403");
                        mentorTripFilesManager.deleteTripFolder(tripSession,true,response.getMessage());
                    } else if (response.getCode() == 400) {
                        LOG.info("End Trip Failed with 400 or 403");
                        mentorTripFilesManager.deleteTripFolder(tripSession,true,response.getMessage());
                    }
                    else if (response.getCode() == 409) {
                        LOG.info("End Trip duplicated, 409");
                        mentorTripFilesManager.deleteTripFolder(tripSession,false,null);
                    } else if (response.getCode() == 401) {
                        LOG.warn("End Trip failed with Token Expired");
                        if(!EnvironmentManager.INSTANCE.isDefender()){
                            SessionManager.Companion.getInstance().setAccessTokenExpired(true);
                        }
                    }
                    else{
                        LOG.error("End Trip failed. Unexpected error code:" +response.getCode()+" , message:"+response.getMessage());
                    }
                }
                else {
                    LOG.error("File upload failed. response code is null");
                    // A response with neither success nor a code is treated as a failed trip and
                    // sends feedback.
                    mentorTripFilesManager.deleteTripFolder(tripSession,true,"response code is null");
                }
            } catch (Exception e) {
                LOG.error("End Trip failed.",e);
            }
        }).start();
    }

    @Override
    public void fileUploaded(File file, String tripSession, TripUploadWatcher.TripStatus status) {
        if(status == TripUploadWatcher.TripStatus.FAILED){
            mentorTripFilesManager.createFailMarker(tripSession);
        }

        if (file.exists()) {
            LOG.info("Deleting file: " + file.getPath());
            LOG.info("File deleted: " + file.delete());
        }

        if(mentorTripFilesManager.tripShouldEnd(tripSession))
            endTrip(tripSession);
    }
}
