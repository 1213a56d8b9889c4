/*
 * Holds one trip's data as a mutable Serializable bean whose getters and setters store and return
 * each value unchanged, with no checks, defaults or derived values. Collections such as scores,
 * events, route, the context lists and faultySensors are kept as the caller's own references, so
 * edits made through either side show in both. Every field except disputed is a boxed or object
 * type that starts null, which lets a caller tell an unset value from zero or false; disputed
 * starts false. Java serialization of a Trip succeeds only when each non-null field's runtime
 * object is itself serializable.
 */
package com.zenlara.telematics.api.model.v4.trip;

import com.zenlara.telematics.api.model.v4.context.RoadContext;
import com.zenlara.telematics.api.model.v4.context.WeatherContext;
import com.zenlara.telematics.api.model.v4.event.Event;
import com.zenlara.telematics.api.model.v4.event.EventCount;
import com.zenlara.telematics.api.model.v4.geo.GeoPoint;
import com.zenlara.telematics.api.model.v4.geo.Leg;
import com.zenlara.telematics.api.model.v4.score.Score;
import com.zenlara.telematics.api.model.v4.sensor.SensorId;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Trip does not override equals or hashCode, so two instances with the same tripId count as
 * different keys in a HashSet or HashMap.
 */
public class Trip implements Serializable
{
    private String tripId;
    /**
     * Holds a TripSource constant or null; Java serialization writes the constant by its name.
     */
    private TripSource source;
    private String identityProvider;
    private String driverId;
    private String timeZoneId;
    /**
     * Nothing checks that endTimestamp follows startTimestamp. Code computing a span such as
     * endTimestamp minus startTimestamp must null-check both first, because unboxing a null Long
     * throws NullPointerException.
     */
    private Long startTimestamp;
    private Long endTimestamp;
    private String tripName;
    /**
     * An Integer rather than an int, so an unset distance reads as null; assigning it to an int
     * unboxes it and throws NullPointerException in that case.
     */
    private Integer distance;
    /**
     * Stored on its own and never recomputed from the timestamps, so a trip with start 1000 and
     * end 5000 may still hold any duration.
     */
    private Integer duration;
    private Double maxSpeed;
    /**
     * A TripDriveMode constant kept independent of transportationMode; setting one does not touch
     * the other.
     */
    private TripDriveMode driveMode;
    private TripStatus status;
    /**
     * The only primitive field, so an unset value reads false. Its getter is isDisputed rather
     * than getDisputed, following the JavaBeans naming rule for boolean values.
     */
    private boolean disputed;
    private String scoreProvider;
    /**
     * A List<Score> may also hold EcoScore instances, since EcoScore extends Score; a reader needs
     * an instanceof check to reach their CO2 fields.
     */
    private List<Score> scores;
    /**
     * Nothing derives eventCounts from events, so code that changes one list must update the other
     * itself if the two are to agree.
     */
    private List<EventCount> eventCounts;
    private List<Event> events;
    private String mapProvider;
    private List<Leg> route;
    /**
     * The trigger and its timestamp are independent fields; setting one leaves the other as it
     * was.
     */
    private String endTripTrigger;
    private Long endTripTriggerTimestamp;
    private String vin;
    private Float fuelConsumption;
    private String telematicsVersion;
    /**
     * Kept apart from status: setting this to true does not set status to UNSUPPORTED_DEVICE, and
     * setting that status does not set this.
     */
    private Boolean unsupportedDevice;
    private String app;
    private String appVersion;
    private String platform;
    private String deviceOS;
    private String device;
    private String deviceSoftware;
    private String startTrigger;
    private String vehicleType;
    private String vehicleCategory;
    private String dvirId;
    /**
     * A plain String, whereas SessionCreateRequest holds tsp as a TSP enum; any conversion between
     * the two happens outside this class.
     */
    private String tsp;
    /**
     * A Boolean, so it can be null, unlike the primitive autoEnd of SessionCreateRequest. Passing
     * a null value to that constructor unboxes it and throws NullPointerException.
     */
    private Boolean autoEndTrip;
    private String phoneCarrier;
    private List<RoadContext> roadContexts;
    private TripMapRegion mapRegion;
    private Boolean mockGps;
    private TripAccelerometerSource accelerometerSource;
    /**
     * No range is enforced; any Double, including null or NaN, is stored as given.
     */
    private Double snappingRatio;
    private String tagFirmware;
    private TripTransportationMode transportationMode;
    private Boolean workHoursInUse;
    /**
     * The work hours timestamps are kept apart from workHoursInUse; setting that flag to false
     * does not clear them.
     */
    private Long workHoursStartTimestamp;
    private Long workHoursEndTimestamp;
    private Long lastUpdateTimestamp;
    private String employeeId;
    /**
     * SessionEndResponse keeps its end time as a primitive long, so passing a null
     * sessionEndTimestamp to its constructor throws NullPointerException on unboxing.
     */
    private Long sessionStartTimestamp;
    private Long sessionEndTimestamp;
    /**
     * Because this is a Set, adding GPS twice leaves a single GPS entry under the Set contract.
     * Iteration order depends on the Set implementation the caller supplies.
     */
    private Set<SensorId> faultySensors;
    private Boolean partialTrip;
    private Boolean autoShiftInUse;
    private Boolean ecoScoreEnabled;
    /**
     * GeoPoint objects are stored by reference with no copy; if GeoPoint is mutable, later edits
     * to the passed point show here.
     */
    private GeoPoint startLocation;
    private GeoPoint endLocation;
    /**
     * Free-form strings, separate from the TripStatus enum held in status; nothing here checks
     * that they match the status.
     */
    private List<String> warnings;
    private List<String> statusReasons;
    private Boolean batteryOptimized;
    private Boolean emulatorInUse;
    /**
     * As with the other lists, null here means the value was never set or was set to null, which
     * is not the same as an empty list.
     */
    private List<WeatherContext> weatherContexts;

    public String getTelematicsVersion()
    {
        return telematicsVersion;
    }

    public void setTelematicsVersion(final String telematicsVersion)
    {
        this.telematicsVersion = telematicsVersion;
    }

    public String getTripId()
    {
        return tripId;
    }

    public void setTripId(final String tripId)
    {
        this.tripId = tripId;
    }

    public TripSource getSource()
    {
        return source;
    }

    public void setSource(final TripSource source)
    {
        this.source = source;
    }

    public String getIdentityProvider()
    {
        return identityProvider;
    }

    public void setIdentityProvider(final String identityProvider)
    {
        this.identityProvider = identityProvider;
    }

    public String getDriverId()
    {
        return driverId;
    }

    public void setDriverId(final String driverId)
    {
        this.driverId = driverId;
    }

    public String getTimeZoneId()
    {
        return timeZoneId;
    }

    public void setTimeZoneId(final String timeZoneId)
    {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Returns the stored Long itself, which is null until setStartTimestamp is called.
     */
    public Long getStartTimestamp()
    {
        return startTimestamp;
    }

    public void setStartTimestamp(final Long startTimestamp)
    {
        this.startTimestamp = startTimestamp;
    }

    public Long getEndTimestamp()
    {
        return endTimestamp;
    }

    public void setEndTimestamp(final Long endTimestamp)
    {
        this.endTimestamp = endTimestamp;
    }

    public String getTripName()
    {
        return tripName;
    }

    public void setTripName(final String tripName)
    {
        this.tripName = tripName;
    }

    public Integer getDistance()
    {
        return distance;
    }

    /**
     * Accepts any Integer, including a negative value or null; no unit conversion or check happens
     * here.
     */
    public void setDistance(final Integer distance)
    {
        this.distance = distance;
    }

    public Integer getDuration()
    {
        return duration;
    }

    public void setDuration(final Integer duration)
    {
        this.duration = duration;
    }

    public Double getMaxSpeed()
    {
        return maxSpeed;
    }

    public void setMaxSpeed(final Double maxSpeed)
    {
        this.maxSpeed = maxSpeed;
    }

    public TripDriveMode getDriveMode()
    {
        return driveMode;
    }

    public void setDriveMode(final TripDriveMode driveMode)
    {
        this.driveMode = driveMode;
    }

    public TripTransportationMode getTransportationMode()
    {
        return transportationMode;
    }

    public void setTransportationMode(final TripTransportationMode transportationMode)
    {
        this.transportationMode = transportationMode;
    }

    public TripStatus getStatus()
    {
        return status;
    }

    public void setStatus(final TripStatus status)
    {
        this.status = status;
    }

    /**
     * Returns false for a freshly built Trip, since the primitive field has no null state.
     */
    public boolean isDisputed()
    {
        return disputed;
    }

    public void setDisputed(final boolean disputed)
    {
        this.disputed = disputed;
    }

    public String getScoreProvider()
    {
        return scoreProvider;
    }

    public void setScoreProvider(final String scoreProvider)
    {
        this.scoreProvider = scoreProvider;
    }

    /**
     * Returns the stored list rather than a copy, so adding to it alters this trip.
     */
    public List<Score> getScores()
    {
        return scores;
    }

    /**
     * Stores the given list itself. Passing null clears the scores, and a later add on the
     * caller's list changes this trip's scores too.
     */
    public void setScores(final List<Score> scores)
    {
        this.scores = scores;
    }

    public List<EventCount> getEventCounts()
    {
        return eventCounts;
    }

    public void setEventCounts(final List<EventCount> eventCounts)
    {
        this.eventCounts = eventCounts;
    }

    public List<Event> getEvents()
    {
        return events;
    }

    public void setEvents(final List<Event> events)
    {
        this.events = events;
    }

    public String getMapProvider()
    {
        return mapProvider;
    }

    public void setMapProvider(final String mapProvider)
    {
        this.mapProvider = mapProvider;
    }

    public List<Leg> getRoute()
    {
        return route;
    }

    public void setRoute(final List<Leg> route)
    {
        this.route = route;
    }

    public String getEndTripTrigger()
    {
        return endTripTrigger;
    }

    public void setEndTripTrigger(final String endTripTrigger)
    {
        this.endTripTrigger = endTripTrigger;
    }

    public Long getEndTripTriggerTimestamp()
    {
        return endTripTriggerTimestamp;
    }

    public void setEndTripTriggerTimestamp(final Long endTripTriggerTimestamp)
    {
        this.endTripTriggerTimestamp = endTripTriggerTimestamp;
    }

    public String getVin()
    {
        return vin;
    }

    public void setVin(final String vin)
    {
        this.vin = vin;
    }

    public Float getFuelConsumption()
    {
        return fuelConsumption;
    }

    public void setFuelConsumption(final Float fuelConsumption)
    {
        this.fuelConsumption = fuelConsumption;
    }

    public Set<SensorId> getFaultySensors()
    {
        return faultySensors;
    }

    /**
     * Stores the caller's Set without copying; an EnumSet or any other Set implementation is kept
     * as it is.
     */
    public void setFaultySensors(Set<SensorId> faultySensors)
    {
        this.faultySensors = faultySensors;
    }

    public Boolean getUnsupportedDevice()
    {
        return unsupportedDevice;
    }

    public void setUnsupportedDevice(final Boolean unsupportedDevice)
    {
        this.unsupportedDevice = unsupportedDevice;
    }

    public String getApp()
    {
        return app;
    }

    public void setApp(final String app)
    {
        this.app = app;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(final String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getPlatform()
    {
        return platform;
    }

    public void setPlatform(final String platform)
    {
        this.platform = platform;
    }

    public String getDeviceOS()
    {
        return deviceOS;
    }

    public void setDeviceOS(final String deviceOS)
    {
        this.deviceOS = deviceOS;
    }

    public String getDevice()
    {
        return device;
    }

    public void setDevice(final String device)
    {
        this.device = device;
    }

    public String getDeviceSoftware()
    {
        return deviceSoftware;
    }

    public void setDeviceSoftware( String deviceSoftware)
    {
        this.deviceSoftware = deviceSoftware;
    }

    public String getStartTrigger()
    {
        return startTrigger;
    }

    public void setStartTrigger( String startTrigger)
    {
        this.startTrigger = startTrigger;
    }

    public String getVehicleType()
    {
        return vehicleType;
    }

    public void setVehicleType( final String vehicleType)
    {
        this.vehicleType = vehicleType;
    }

    public String getVehicleCategory()
    {
        return vehicleCategory;
    }

    public void setVehicleCategory( final String vehicleCategory)
    {
        this.vehicleCategory = vehicleCategory;
    }

    public String getDvirId()
    {
        return dvirId;
    }

    public void setDvirId( final String dvirId)
    {
        this.dvirId = dvirId;
    }

    public String getTsp()
    {
        return tsp;
    }

    /**
     * Takes any String, so a TSP enum value must be turned into text, for example with name(),
     * before it can be set here.
     */
    public void setTsp( String tsp)
    {
        this.tsp = tsp;
    }

    public Boolean getAutoEndTrip()
    {
        return autoEndTrip;
    }

    public void setAutoEndTrip( final Boolean autoEndTrip)
    {
        this.autoEndTrip = autoEndTrip;
    }

    public String getPhoneCarrier()
    {
        return phoneCarrier;
    }

    public void setPhoneCarrier( final String phoneCarrier)
    {
        this.phoneCarrier = phoneCarrier;
    }

    public List<RoadContext> getRoadContexts()
    {
        return roadContexts;
    }

    public void setRoadContexts( final List<RoadContext> roadContexts)
    {
        this.roadContexts = roadContexts;
    }

    public TripMapRegion getMapRegion()
    {
        return mapRegion;
    }

    public void setMapRegion( final TripMapRegion mapRegion)
    {
        this.mapRegion = mapRegion;
    }

    public TripAccelerometerSource getAccelerometerSource()
    {
        return accelerometerSource;
    }

    public void setAccelerometerSource( final TripAccelerometerSource accelerometerSource)
    {
        this.accelerometerSource = accelerometerSource;
    }

    public String getTagFirmware()
    {
        return tagFirmware;
    }

    public void setTagFirmware( final String tagFirmware)
    {
        this.tagFirmware = tagFirmware;
    }

    public Boolean getWorkHoursInUse()
    {
        return workHoursInUse;
    }

    public void setWorkHoursInUse( final Boolean workHoursInUse)
    {
        this.workHoursInUse = workHoursInUse;
    }

    public Boolean getPartialTrip()
    {
        return partialTrip;
    }

    public void setPartialTrip( final Boolean partialTrip)
    {
        this.partialTrip = partialTrip;
    }

    public Long getWorkHoursStartTimestamp()
    {
        return workHoursStartTimestamp;
    }

    /**
     * Does not compare against the end timestamp, so a start later than the end is stored
     * unchanged.
     */
    public void setWorkHoursStartTimestamp( final Long workHoursStartTimestamp)
    {
        this.workHoursStartTimestamp = workHoursStartTimestamp;
    }

    public Long getWorkHoursEndTimestamp()
    {
        return workHoursEndTimestamp;
    }

    public void setWorkHoursEndTimestamp( final Long workHoursEndTimestamp)
    {
        this.workHoursEndTimestamp = workHoursEndTimestamp;
    }

    public Long getLastUpdateTimestamp()
    {
        return lastUpdateTimestamp;
    }

    /**
     * No other setter here updates this value automatically; callers that change a trip must set
     * it themselves if it is to track changes.
     */
    public void setLastUpdateTimestamp( final Long lastUpdateTimestamp)
    {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public Boolean getAutoShiftInUse()
    {
        return autoShiftInUse;
    }

    public void setAutoShiftInUse( final Boolean autoShiftInUse)
    {
        this.autoShiftInUse = autoShiftInUse;
    }

    public Boolean getEcoScoreEnabled()
    {
        return ecoScoreEnabled;
    }

    /**
     * Setting this does not add or remove an EcoScore in scores; the flag and the list are
     * independent.
     */
    public void setEcoScoreEnabled( final Boolean ecoScoreEnabled)
    {
        this.ecoScoreEnabled = ecoScoreEnabled;
    }

    public GeoPoint getStartLocation()
    {
        return startLocation;
    }

    public void setStartLocation( final GeoPoint startLocation)
    {
        this.startLocation = startLocation;
    }

    public GeoPoint getEndLocation()
    {
        return endLocation;
    }

    public void setEndLocation( final GeoPoint endLocation)
    {
        this.endLocation = endLocation;
    }

    public Double getSnappingRatio()
    {
        return snappingRatio;
    }

    public void setSnappingRatio( final Double snappingRatio)
    {
        this.snappingRatio = snappingRatio;
    }

    public String getEmployeeId()
    {
        return employeeId;
    }

    public void setEmployeeId( final String employeeId)
    {
        this.employeeId = employeeId;
    }

    public Long getSessionStartTimestamp()
    {
        return sessionStartTimestamp;
    }

    public void setSessionStartTimestamp( final Long sessionStartTimestamp)
    {
        this.sessionStartTimestamp = sessionStartTimestamp;
    }

    public Long getSessionEndTimestamp()
    {
        return sessionEndTimestamp;
    }

    /**
     * Stores null as readily as a value, so callers reading it later must handle both cases.
     */
    public void setSessionEndTimestamp( final Long sessionEndTimestamp)
    {
        this.sessionEndTimestamp = sessionEndTimestamp;
    }

    public List<String> getWarnings()
    {
        return warnings;
    }

    /**
     * Stores the list reference; if an unmodifiable list is passed, later add calls through
     * getWarnings throw UnsupportedOperationException.
     */
    public void setWarnings(final List<String> warnings)
    {
        this.warnings = warnings;
    }

    public List<String> getStatusReasons()
    {
        return statusReasons;
    }

    public void setStatusReasons(final List<String> statusReasons)
    {
        this.statusReasons = statusReasons;
    }

    public Boolean getBatteryOptimized()
    {
        return batteryOptimized;
    }

    public void setBatteryOptimized(final Boolean batteryOptimized)
    {
        this.batteryOptimized = batteryOptimized;
    }

    public Boolean getEmulatorInUse()
    {
        return emulatorInUse;
    }

    public void setEmulatorInUse(final Boolean emulatorInUse)
    {
        this.emulatorInUse = emulatorInUse;
    }

    /**
     * Named getMockGps rather than isMockGps because the is-prefix rule of JavaBeans applies only
     * to primitive boolean, not to the boxed Boolean.
     */
    public Boolean getMockGps()
    {
        return mockGps;
    }

    public void setMockGps(final Boolean mockGps)
    {
        this.mockGps = mockGps;
    }

    /**
     * Returns null until setWeatherContexts is called, so iterating the result directly needs a
     * null check first.
     */
    public List<WeatherContext> getWeatherContexts()
    {
        return weatherContexts;
    }

    public void setWeatherContexts(final List<WeatherContext> weatherContexts)
    {
        this.weatherContexts = weatherContexts;
    }
}
