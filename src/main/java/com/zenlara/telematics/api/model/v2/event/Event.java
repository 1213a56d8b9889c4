/*
 * Serializable holder with one field per event attribute and plain getters and setters. Every
 * field is an object type, so any value the source omits stays null, and unboxing a missing number
 * throws NullPointerException. Whether the event is positive, neutral or negative is not stored
 * here; it comes from its EventType. The list getters return the stored reference itself, so
 * changes made through them alter this event.
 */
package com.zenlara.telematics.api.model.v2.event;

import com.zenlara.telematics.api.model.v2.geo.GeoPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Trip event
 */
public class Event implements Serializable {

    private String eventInstanceId;

    /**
     * The kind of event; calling getEventBehaviouralImpact on it gives the impact class.
     */
    private EventType eventType;

    private Long startTimestamp;

    private Long endTimestamp;

    private GeoPoint startLocation;

    private GeoPoint endLocation;

    private Float maxSpeed;

    private Float maxAcceleration;

    /**
     * Held as EventContext entries, each with speed limit, maximum and average speed, duration and
     * distance.
     */
    private List<EventContext> speedContexts;

    private List<EventBreakdown> eventBreakdowns;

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

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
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

    public List<EventContext> getSpeedContexts() {
        return speedContexts;
    }

    public void setSpeedContexts(List<EventContext> speedContexts) {
        this.speedContexts = speedContexts;
    }

    public List<EventBreakdown> getEventBreakdowns() {
        return eventBreakdowns;
    }

    public void setEventBreakdowns(List<EventBreakdown> eventBreakdowns) {
        this.eventBreakdowns = eventBreakdowns;
    }
}
