/*
 * Serializable data holder for one detected driving event: its type, start and end offsets, start
 * and end locations, peak speed and acceleration, context lists, breakdown entries and a disputed
 * flag. It holds no logic beyond getters and setters. Each setter stores the given reference as it
 * is, and each getter hands back that same reference, so a list passed in stays shared with the
 * caller. Any field but disputed may be null until it is set.
 */
package com.zenlara.telematics.api.model.v4.event;

import com.zenlara.telematics.api.model.v4.context.RoadContext;
import com.zenlara.telematics.api.model.v4.context.TrafficContext;
import com.zenlara.telematics.api.model.v4.context.WeatherContext;
import com.zenlara.telematics.api.model.v4.geo.GeoPoint;

import java.io.Serializable;
import java.util.List;

public class Event implements Serializable {

    /**
     * Identifier of this particular occurrence, as opposed to eventType, which names the kind of
     * event.
     */
    private String eventInstanceId;
    /**
     * The positive, neutral or negative rating of the event comes from this type through
     * EventType.getEventBehaviouralImpact; Event stores no impact of its own.
     */
    private EventType eventType;

    /**
     * The offsets are boxed Longs, so an unset offset is null rather than zero; callers that unbox
     * them must check for null first.
     */
    private Long startOffset;
    private Long endOffset;

    private GeoPoint startLocation;
    private GeoPoint endLocation;

    /**
     * These are boxed Floats, so null means no value was recorded, which is distinct from a
     * recorded zero.
     */
    private Float maxSpeed;
    private Float maxAcceleration;

    /**
     * These lists are stored by reference and may be null when never set; code reading them should
     * not assume an empty list.
     */
    private List<RoadContext> roadContexts;
    private List<WeatherContext> weatherContexts;
    private List<TrafficContext> trafficContexts;
    private List<EventBreakdown> eventBreakdowns;

    /**
     * A primitive boolean, so it defaults to false and cannot be null, unlike the other fields.
     */
    private boolean disputed;

    public String getEventInstanceId() {
        return eventInstanceId;
    }

    public void setEventInstanceId(String eventInstanceId) {
        this.eventInstanceId = eventInstanceId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(Long startOffset) {
        this.startOffset = startOffset;
    }

    public Long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(Long endOffset) {
        this.endOffset = endOffset;
    }

    public GeoPoint getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(GeoPoint startLocation) {
        this.startLocation = startLocation;
    }

    public GeoPoint getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(GeoPoint endLocation) {
        this.endLocation = endLocation;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Float getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(Float maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }

    public List<RoadContext> getRoadContexts() {
        return roadContexts;
    }

    public void setRoadContexts(List<RoadContext> roadContexts) {
        this.roadContexts = roadContexts;
    }

    public List<EventBreakdown> getEventBreakdowns() {
        return eventBreakdowns;
    }

    public void setEventBreakdowns(List<EventBreakdown> eventBreakdowns) {
        this.eventBreakdowns = eventBreakdowns;
    }

    public boolean isDisputed() {
        return disputed;
    }

    public void setDisputed(boolean disputed) {
        this.disputed = disputed;
    }

    public List<WeatherContext> getWeatherContexts() {
        return weatherContexts;
    }

    public void setWeatherContexts(List<WeatherContext> weatherContexts) {
        this.weatherContexts = weatherContexts;
    }

    public List<TrafficContext> getTrafficContexts() {
        return trafficContexts;
    }

    public void setTrafficContexts(List<TrafficContext> trafficContexts) {
        this.trafficContexts = trafficContexts;
    }
}
