/*
 * Pairs an event type with the number of its events in one trip; both fields are references and
 * stay null until set, so read count with a null check.
 */
package com.zenlara.telematics.api.model.v2.event;

import java.io.Serializable;

/**
 * Number of events of one type in a trip.
 */
public class EventTypeCount implements Serializable {

    private EventType eventType;
    private Integer count;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
