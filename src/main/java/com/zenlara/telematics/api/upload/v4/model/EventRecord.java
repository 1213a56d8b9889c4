/*
 * An EVENT record whose EventType is fixed by the constructor and has no setter, plus the
 * inherited start offset.
 */
package com.zenlara.telematics.api.upload.v4.model;

public class EventRecord extends BaseRecordWithStartOffset {
    private EventType eventType;

    public EventRecord(EventType eventType) {
        super(RecordType.EVENT);
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
