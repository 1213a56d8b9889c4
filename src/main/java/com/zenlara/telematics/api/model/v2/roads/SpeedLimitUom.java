/*
 * Unit of measure for a speed limit value: kilometres or miles per hour.
 */
package com.zenlara.telematics.api.model.v2.roads;

public enum SpeedLimitUom {
    KPH,
    MPH
}
