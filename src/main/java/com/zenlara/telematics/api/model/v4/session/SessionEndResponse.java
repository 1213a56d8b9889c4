package com.zenlara.telematics.api.model.v4.session;

/**
 * Response to ending a session. It has no setters, so both values are fixed at construction, and
 * sessionEndTime is primitive and cannot be null.
 */
public class SessionEndResponse {

    private String sessionId;
    private long sessionEndTime;


    /**
     * The response for the SessionEnd request.
     * @param sessionId Identifier of the session.
     * @param sessionEndTime  End time of the session.
     */
    public SessionEndResponse(final String sessionId, final long sessionEndTime)
    {
        this.sessionId = sessionId;
        this.sessionEndTime = sessionEndTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getSessionEndTime() {
        return sessionEndTime;
    }
}
