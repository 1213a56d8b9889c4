package com.zenlara.telematics.api.model.v4.geo;

import java.io.Serializable;

/**
 * One route point. Boxed, so a missing coordinate stays null; roadSegmentId names the road segment
 * the point was matched to, if any; timeOffset is the point's time from the trip start.
 */
public class GeoPoint implements Serializable {

    private Float latitude;
    private Float longitude;
    private String roadSegmentId;
    private Long timeOffset;

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getRoadSegmentId() {
        return roadSegmentId;
    }

    public void setRoadSegmentId(String roadSegmentId) {
        this.roadSegmentId = roadSegmentId;
    }

    public Long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(Long timeOffset) {
        this.timeOffset = timeOffset;
    }
}
