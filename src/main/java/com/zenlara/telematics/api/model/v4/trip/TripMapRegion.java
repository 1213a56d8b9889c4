/*
 * Four regions, one of which Trip stores in mapRegion.
 */
package com.zenlara.telematics.api.model.v4.trip;

public enum TripMapRegion
{
    CHINA, JAPAN, GLOBAL, SOUTH_KOREA
}
