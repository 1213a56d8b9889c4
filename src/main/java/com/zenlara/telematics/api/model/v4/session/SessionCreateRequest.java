package com.zenlara.telematics.api.model.v4.session;

import com.zenlara.telematics.api.upload.v4.model.TSP;

/**
 * Request to open a session. The constructors set only app, tsp, sessionStartTime, autoEnd and, in
 * the second one, vin. sessionId, withDvcr, timezone, workHoursInUse and employeeId stay null
 * until their setters run. There is no no-argument constructor.
 */
public class SessionCreateRequest {

    private String app;
    private TSP tsp;
    private String vin;
    private Long sessionStartTime;
    private String sessionId;
    /**
     * Primitive, so a constructor always sets it and it cannot be null, unlike withDvcr and
     * workHoursInUse.
     */
    private boolean autoEnd;
    private Boolean withDvcr;
    /**
     * Plain string; no time zone format is checked here.
     */
    private String timezone;
    private Boolean workHoursInUse;
    private String employeeId;

    /**
     * Session Create Request
     * @param app  Application identifier.
     * @param tsp  TSP enum.
     * @param sessionStartTime  Time stamp when the session started.
     * @param autoEnd  Indicates, if the session will automatically be closed (true) or if it has to be closed manually by the end user (false).
     */
    public SessionCreateRequest(final String app, final TSP tsp, final Long sessionStartTime, final boolean autoEnd)
    {
        this.app = app;
        this.tsp = tsp;
        // Boxed Long, so a null start time is accepted and stored unchecked.
        this.sessionStartTime = sessionStartTime;
        this.autoEnd = autoEnd;
    }

    /**
     * Session Create Request
     * @param app  Application identifier.
     * @param tsp  TSP enum.
     * @param sessionStartTime  Time stamp when the session started.
     * @param autoEnd  Indicates, if the session will automatically be closed (true) or if it has to be closed manually by the end user (false).
     * @param vin  Identifier of the vehicle.
     */
    public SessionCreateRequest(final String app, final TSP tsp, final Long sessionStartTime, final boolean autoEnd, final String vin)
    {
        this.app = app;
        this.tsp = tsp;
        this.sessionStartTime = sessionStartTime;
        this.autoEnd = autoEnd;
        // Only this constructor sets vin; the four-argument one leaves it null until setVin is
        // called.
        this.vin = vin;
    }

    public TSP getTsp() {
        return tsp;
    }

    public void setTsp(TSP tsp) {
        this.tsp = tsp;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public Long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(Long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public boolean isAutoEnd() {
        return autoEnd;
    }

    public void setAutoEnd(boolean autoEnd) {
        this.autoEnd = autoEnd;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Boolean getWithDvcr() {
        return withDvcr;
    }

    public void setWithDvcr(Boolean withDvcr) {
        this.withDvcr = withDvcr;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Boolean getWorkHoursInUse() {
        return workHoursInUse;
    }

    public void setWorkHoursInUse(Boolean workHoursInUse) {
        this.workHoursInUse = workHoursInUse;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
