/*
 * Stages a speed limit record passes through: created, in validation, validated.
 */
package com.zenlara.telematics.api.model.v4.roads;

public enum  SpeedLimitProcessingState {
   CREATED, IN_VALIDATION, VALIDATED;
}
