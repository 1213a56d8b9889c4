/*
 * Callback that QueuedFileUploader uses to report each finished file with its session id and
 * outcome.
 */
package com.zenlara.mentor.tripfiles;

import java.io.File;

public interface TripUploadWatcher {

    void fileUploaded(File file, String fileResponse, TripStatus tripStatus);


    public enum TripStatus {
        SUCCESS,
        FAILED
    }

}
