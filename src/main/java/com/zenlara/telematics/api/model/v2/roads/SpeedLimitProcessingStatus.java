/*
 * Two-valued processing status for speed limits; the constants carry no data or behaviour.
 */
package com.zenlara.telematics.api.model.v2.roads;

public enum SpeedLimitProcessingStatus {
    ACTIVE,
    RESOLVED
}
