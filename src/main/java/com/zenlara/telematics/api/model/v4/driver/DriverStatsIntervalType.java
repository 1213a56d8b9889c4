/*
 * Granularity choices for bucketing driver statistics over time: month, week or day.
 */
package com.zenlara.telematics.api.model.v4.driver;

public enum DriverStatsIntervalType {

    MONTH,
    WEEK,
    DAY;

}
