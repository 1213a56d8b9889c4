/*
 * Value object pairing a trip file path with its session id. Equality and hash use both fields, so
 * QueuedFileUploader treats two entries as duplicates only when path and session both match.
 */
package com.zenlara.mentor.tripfiles;

import java.util.Objects;

public class TripUploadData {

    private String tripFilePath;
    private String tripSessionId;

    /**
     * The session id comes first in the arguments, then the path.
     */
    public TripUploadData(String tripSessionId, String tripFilePath) {
        this.tripFilePath = tripFilePath;
        this.tripSessionId = tripSessionId;
    }

    public String getTripFilePath() {
        return tripFilePath;
    }

    public String getTripSessionId() {
        return tripSessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TripUploadData)) return false;
        TripUploadData that = (TripUploadData) o;
        return getTripFilePath().equals(that.getTripFilePath()) &&
                getTripSessionId().equals(that.getTripSessionId());
    }

    @Override
    public int hashCode() {

        return Objects.hash(getTripFilePath(), getTripSessionId());
    }
}
