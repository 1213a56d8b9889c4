/*
 * Whether a speed limit processing item is still active or has been resolved.
 */
package com.zenlara.telematics.api.model.v4.roads;

public enum SpeedLimitProcessingStatus {
    ACTIVE, RESOLVED;
}
