/*
 * Serializable bean describing one recorded trip: who drove it, when it started and ended, how far
 * and how it was travelled, and its scores, event counts, events, route points and provider
 * details. Each accessor just reads or assigns one field, with no validation, copying or derived
 * values. Consistency between fields, such as the start coming before the end, therefore rests
 * with whoever fills the object. Collections are shared by reference between the trip and its
 * callers. Java serialization writes the nested lists and the sensor set along with the scalar
 * fields.
 */
package com.zenlara.telematics.api.model.v2.trip;

import com.zenlara.telematics.api.model.v2.event.Event;
import com.zenlara.telematics.api.model.v2.event.EventCount;
import com.zenlara.telematics.api.model.v2.geo.GeoPoint;
import com.zenlara.telematics.api.model.v2.score.Score;
import com.zenlara.telematics.api.model.v2.sensor.SensorId;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class Trip implements Serializable {

    private String tripId;
    private String driverId;
    /**
     * These boxed Long timestamps may be null when unset, and the class does not check that the
     * start comes before the end.
     */
    private Long startTimestamp;
    private Long endTimestamp;
    /**
     * Distance is an Integer, and this class records no unit for it.
     */
    private Integer distance;
    private String endTripTrigger;
    /**
     * Kept apart from endTimestamp, and nothing ties the two together, so the moment the end
     * trigger fired can differ from the recorded end.
     */
    private Long endTripTriggerTimestamp;
    private String timeZoneId;
    private String tripName;
    private TripDriveMode driveMode;
    private TripTransportationMode transportationMode;
    /**
     * Per-event tallies are stored separately from the events list below, and nothing here keeps
     * the two consistent.
     */
    private List<EventCount> eventCounts;
    private Double maxSpeed;
    /**
     * A trip can hold several Score objects, each naming its own category and type.
     */
    private List<Score> scores;
    private TripStatus status;
    private TripSource source;
    /**
     * Primitive boolean, so a new trip reads as not disputed rather than null.
     */
    private boolean isDisputed;
    private List<Event> events;
    private List<GeoPoint> route;
    private String scoreProvider;
    private String mapProvider;
    private String identityProvider;
    private String telematicsVersion;
    /**
     * Boxed Float, so null marks fuel consumption as unknown rather than zero.
     */
    private Float fuelConsumption;
    private String vin;
    /**
     * A Set, so each SensorId appears at most once; a duplicate added by a caller is absorbed by
     * the set itself.
     */
    private Set<SensorId> faultySensors;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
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

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getEndTripTrigger() {
        return endTripTrigger;
    }

    public void setEndTripTrigger(String endTripTrigger) {
        this.endTripTrigger = endTripTrigger;
    }

    public Long getEndTripTriggerTimestamp() {
        return endTripTriggerTimestamp;
    }

    public void setEndTripTriggerTimestamp(Long endTripTriggerTimestamp) {
        this.endTripTriggerTimestamp = endTripTriggerTimestamp;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public TripDriveMode getDriveMode() {
        return driveMode;
    }

    public void setDriveMode(TripDriveMode driveMode) {
        this.driveMode = driveMode;
    }

    public TripTransportationMode getTransportationMode() {
        return transportationMode;
    }

    public void setTransportationMode(TripTransportationMode transportationMode) {
        this.transportationMode = transportationMode;
    }

    public List<EventCount> getEventCounts() {
        return eventCounts;
    }

    public void setEventCounts(List<EventCount> eventCounts) {
        this.eventCounts = eventCounts;
    }

    public List<Score> getScores() {
        return scores;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    public TripStatus getStatus() {
        return status;
    }

    public void setStatus(TripStatus status) {
        this.status = status;
    }

    public TripSource getSource() {
        return source;
    }

    public void setSource(TripSource source) {
        this.source = source;
    }

    /**
     * Named getIsDisputed rather than isIsDisputed, so JavaBeans introspection exposes the
     * property as isDisputed.
     */
    public boolean getIsDisputed() {
        return isDisputed;
    }

    public void setIsDisputed(boolean isDisputed) {
        this.isDisputed = isDisputed;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes events changes this trip.
     */
    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<GeoPoint> getRoute() {
        return route;
    }

    public void setRoute(List<GeoPoint> route) {
        this.route = route;
    }

    public Float getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(Float fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getMapProvider() {
        return mapProvider;
    }

    public void setMapProvider(String mapProvider) {
        this.mapProvider = mapProvider;
    }

    public String getScoreProvider() {
        return scoreProvider;
    }

    public void setScoreProvider(String scoreProvider) {
        this.scoreProvider = scoreProvider;
    }

    public String getTelematicsVersion() {
        return telematicsVersion;
    }

    public void setTelematicsVersion(String telematicsVersion) {
        this.telematicsVersion = telematicsVersion;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setIdentityProvider(String identityProvider) {
        this.identityProvider = identityProvider;
    }

    public String getIdentityProvider() {
        return identityProvider;
    }

    /**
     * May be null until set, and a trip with no value is distinct from one holding an empty set.
     */
    public Set<SensorId> getFaultySensors() {
        return faultySensors;
    }

    public void setFaultySensors(Set<SensorId> faultySensors) {
        this.faultySensors = faultySensors;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
