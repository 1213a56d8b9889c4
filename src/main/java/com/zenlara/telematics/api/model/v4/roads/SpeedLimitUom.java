/*
 * Units a speed limit number can be expressed in: kilometres or miles per hour.
 */
package com.zenlara.telematics.api.model.v4.roads;

public enum SpeedLimitUom {
    KPH, MPH
}
