package com.zenlara.telematics.api.upload.v4.model;

/**
 * The driver's work-hours window for the trip day, carried in the Header. Boxed, so a missing
 * bound stays null.
 */
public class WorkHoursDetail {
    private Integer startHour;
    private Integer startMin;
    private Integer endHour;
    private Integer endMin;

    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer getStartMin() {
        return startMin;
    }

    public void setStartMin(Integer startMin) {
        this.startMin = startMin;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public Integer getEndMin() {
        return endMin;
    }

    public void setEndMin(Integer endMin) {
        this.endMin = endMin;
    }
}
