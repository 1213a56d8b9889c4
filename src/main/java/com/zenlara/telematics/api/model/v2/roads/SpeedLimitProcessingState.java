/*
 * Three named processing states for speed limits; no transitions between them are defined here.
 */
package com.zenlara.telematics.api.model.v2.roads;

public enum SpeedLimitProcessingState {
    CREATED,
    IN_VALIDATION,
    VALIDATED
}
