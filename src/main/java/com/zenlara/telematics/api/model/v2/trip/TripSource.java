/*
 * Trip origin values; the constants carry no data, and Java serializes them by name.
 */
package com.zenlara.telematics.api.model.v2.trip;

public enum TripSource {
    MENTOR_GEOTAB,
    MENTOR_NON_GEOTAB,
    MENTOR,
    MENTOR_TSP;
}
