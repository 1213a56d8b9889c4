/*
 * Closing record of an upload, tagged FOOTER, holding an end trigger string and that trigger's
 * time.
 */
package com.zenlara.telematics.api.upload.v4.model;

public class Footer extends BaseRecord {
    private String endTrigger;
    /**
     * Boxed Long, so it stays null until setEndTriggerTime is called.
     */
    private Long endTriggerTime;

    public Footer() {
        super(RecordType.FOOTER);
    }

    public String getEndTrigger() {
        return endTrigger;
    }

    public void setEndTrigger(String endTrigger) {
        this.endTrigger = endTrigger;
    }

    public Long getEndTriggerTime() {
        return endTriggerTime;
    }

    public void setEndTriggerTime(Long endTriggerTime) {
        this.endTriggerTime = endTriggerTime;
    }

}
