/*
 * Queues trip files for upload and runs one background thread, started by the constructor, that
 * takes them one at a time, sends each through the session's upload call and reports the outcome
 * to the watcher. The queue object is also the lock: offer and userLoggedInAfterTokenExpired call
 * notifyAll on it, and the worker waits on it when the queue is empty, when the session needs a
 * login, when the network is down, or when a response calls for a pause. After a handled upload
 * the worker sleeps ten seconds before taking the next entry. A file that no longer exists is
 * skipped without that pause.
 */
package com.zenlara.mentor.tripfiles;

import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.CallResponse;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class QueuedFileUploader extends ConcurrentLinkedQueue<TripUploadData> {

    private static Logger LOG = Logger.getLogger("QueuedFileUploader");
    /**
     * Assigned before the worker starts, because the thread reads it for every result.
     */
    private TripUploadWatcher tripUploadWatcher;

    public QueuedFileUploader(TripUploadWatcher tripUploadWatcher) {
        this.tripUploadWatcher = tripUploadWatcher;

        // Runs last in the constructor, so the watcher is already set when the thread first uses
        // it.
        startQueueProcessing();
    }

    @Override
    public boolean offer(TripUploadData e) {

        // Duplicates are matched by TripUploadData.equals, so the same path and session id are
        // kept once. The worker is still woken, which gives a parked entry another chance.
        if(super.contains(e)){
            LOG.debug("Trip upload Data already present and ignored: " + e.getTripFilePath());
            onQueueDataChanged();
            return false;
        }

        boolean b = super.offer(e);
        LOG.debug("Trip upload Data added: " + e.getTripFilePath());
        onQueueDataChanged();
        return b;
    }

    /**
     * Called after the user logs in again. It wakes a worker that parked after a 401 or a logout
     * check, and unlike onQueueDataChanged it does not test the network first.
     */
    synchronized void userLoggedInAfterTokenExpired() {
        LOG.warn("QueuedFileUploader: Start to notify the queue after user logged in (After Token Expired)");
        notifyAll();
    }

    private synchronized void onQueueDataChanged() {

        // With no network the worker stays parked until a later offer or login notice wakes it.
        if(!SessionManager.Companion.getInstance().isNetworkAvailable()) {
            LOG.warn("QueuedFileUploader: exiting due to no network");
            return;
        }

        notifyAll();
    }

    private void startQueueProcessing() {
        Thread queueThread = new Thread(() -> {
            while (true) {
                // Set when the upload loop should pause until the queue is notified again
                boolean waitForNotify = false;
                // Kept so the wait below can tell whether an entry arrived after this check, since
                // that entry's notifyAll would have fired before the worker began waiting.
                boolean queueWasEmpty = isEmpty();
                if (!queueWasEmpty) {
                    // When a login is needed or there is no network, nothing is polled and the
                    // loop falls through to the wait.
                    if (SessionManager.Companion.getInstance().shouldLogout()) {
                        LOG.info("User should login. breaking upload loop for now.");
                    } else if (!SessionManager.Companion.getInstance().isNetworkAvailable()) {
                        LOG.info("No network available. breaking upload loop for now.");
                    } else {
                        TripUploadData tripUploadData = poll();
                        LOG.debug("Queue processing: " + tripUploadData.getTripFilePath());

                        File file = new File(tripUploadData.getTripFilePath());
                        try {
                            if (!file.exists()) {
                                LOG.debug("File doesn't exist. Already deleted. Ignore");
                                // continue skips both the pause and the wait, so the next entry is
                                // tried at once.
                                continue;
                            }
                            LOG.debug("Trip file is going to upload:" + file.getPath() + ", and it size is:" + file.length());
                            CallResponse response = SessionManager.Companion.getInstance().uploadTripFile(file, tripUploadData.getTripSessionId());

                            if (response.getSuccess()) {
                                LOG.debug("Trip file upload successfully: " + tripUploadData.getTripFilePath());
                                tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.SUCCESS);
                            } else if (response.getCode() != null) {
                                LOG.error("File upload failed for reason: " + response.getCode() + " Reason: " + response.getMessage());

                                // A response that is not marked successful but carries a 2xx code,
                                // such as 201, still counts as uploaded.
                                if (response.getCode() >= 200 && response.getCode() <= 299) {
                                    LOG.debug("Trip file upload successfully: " + tripUploadData.getTripFilePath());
                                    tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.SUCCESS);
                                } else if (response.getCode() == 403 || response.getCode() == 400) {
                                    LOG.error("Try to upload the trip file but received 403");
                                    tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.FAILED);
                                } else if (response.getCode() == 409) {
                                    // A conflict is treated as an already uploaded file
                                    tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.SUCCESS);
                                } else if (response.getCode() == 401) {
                                    // Outside Defender mode the token is marked expired; uploading resumes after re-login
                                    if (!EnvironmentManager.INSTANCE.isDefender())
                                        SessionManager.Companion.getInstance().setAccessTokenExpired(true);
                                    // There is no sleep here. The worker parks until
                                    // userLoggedInAfterTokenExpired or a new offer wakes it.
                                    waitForNotify = true;
                                } else {
                                    // Any other code, such as 500, puts the entry back at the
                                    // tail. Its own notifyAll finds no waiter, so the retry waits
                                    // for the next offer or login notice.
                                    offer(tripUploadData);
                                    // keep this file in upload queue It will be uploaded in next cycle
                                    waitForNotify = true;
                                }
                            } else {
                                // A response with no success flag and no code is reported FAILED
                                // and is not retried.
                                LOG.error("File upload failed. error response is null");
                                tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.FAILED);
                            }
                        } catch (Exception e) {
                            // Any exception from the upload or from the watcher is reported as
                            // FAILED. The nested catch stops a throwing watcher from ending the
                            // thread.
                            try {
                                LOG.error("Error handling file", e);
                                tripUploadWatcher.fileUploaded(file, tripUploadData.getTripSessionId(), TripUploadWatcher.TripStatus.FAILED);
                            } catch (Exception ee) {
                                LOG.error("Error handling retrofit exception", ee);
                            }
                        }

                        if (!waitForNotify) {
                            try {
                                // This is the ten-second gap between uploads; an interrupt only
                                // cuts it short.
                                TimeUnit.SECONDS.sleep(10);
                            } catch (InterruptedException e) {

                            } catch (Exception e) {
                                LOG.error("Error in Timer:" + e.getLocalizedMessage());
                            }
                            continue;
                        }
                    }
                }
                synchronized (QueuedFileUploader.this) {
                    try {
                        LOG.debug("All files uploaded or upload interrupted. Going in wait");
                        // Waiting is skipped only when the queue was empty at the top of the loop
                        // but has filled since, for example when an offer landed between the check
                        // and here. Otherwise that entry would sit until the next notify.
                        if (!(queueWasEmpty && !isEmpty())) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        LOG.error("", e);
                    } catch (Exception e) {
                        LOG.error("Error in Wait:" + e.getLocalizedMessage());
                    }
                }
            }

        });
        queueThread.start();
    }
}
