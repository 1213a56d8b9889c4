/*
 * Three-valued daylight state: day, night, or NOT_AVAILABLE first.
 */
package com.zenlara.telematics.api.model.v4.context;

public enum WeatherDaylight {
    NOT_AVAILABLE,
    DAY,
    NIGHT
}
