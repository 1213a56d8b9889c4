/*
 * Serializable tally of events that share one behavioural impact, with an optional per-type
 * breakdown. Nothing in this class ties count to the entries in eventTypeCounts or checks that
 * they agree; whoever fills the object keeps them consistent.
 */
package com.zenlara.telematics.api.model.v4.event;

import java.io.Serializable;
import java.util.List;

public class EventCount implements Serializable {

    private EventBehaviouralImpact behaviouralImpact;
    /**
     * Boxed Integer, so null means no count was set, which differs from a count of zero.
     */
    private Integer count;
    private List<EventTypeCount> eventTypeCounts;

    public EventBehaviouralImpact getBehaviouralImpact() {
        return behaviouralImpact;
    }

    public void setBehaviouralImpact(EventBehaviouralImpact behaviouralImpact) {
        this.behaviouralImpact = behaviouralImpact;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<EventTypeCount> getEventTypeCounts() {
        return eventTypeCounts;
    }

    public void setEventTypeCounts(List<EventTypeCount> eventTypeCounts) {
        this.eventTypeCounts = eventTypeCounts;
    }
}
