/*
 * Four constants, one of which Trip holds in its source field.
 */
package com.zenlara.telematics.api.model.v4.trip;

public enum TripSource
{
    MENTOR, MENTOR_TSP, MENTOR_GEOTAB, MENTOR_NON_GEOTAB
}
