/*
 * Describes one active event type in the driver index: a type string, two event counts, a subscore
 * string, an integer percent and a nested wrapper holding the detail items. There is no logic
 * here; the ints start at 0 and the string and wrapper fields at null until their setters run.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

public class CoachingSessionDriverIndexActiveEventModel {
    private String eventType;
    private int eventsLast30Days;
    private int events;
    private String indexSubscore;
    private int percentIndex;
    /**
     * The detail items sit one level deeper, at getData().getData(), so both levels need a null
     * check.
     */
    private CoachingSessionDriverIndexActiveEventDataModel data;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getEventsLast30Days() {
        return eventsLast30Days;
    }

    public void setEventsLast30Days(int eventsLast30Days) {
        this.eventsLast30Days = eventsLast30Days;
    }

    public int getEvents() {
        return events;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public String getIndexSubscore() {
        return indexSubscore;
    }

    public void setIndexSubscore(String indexSubscore) {
        this.indexSubscore = indexSubscore;
    }

    public int getPercentIndex() {
        return percentIndex;
    }

    public void setPercentIndex(int percentIndex) {
        this.percentIndex = percentIndex;
    }

    public CoachingSessionDriverIndexActiveEventDataModel getData() {
        return data;
    }

    public void setData(CoachingSessionDriverIndexActiveEventDataModel data) {
        this.data = data;
    }
}
