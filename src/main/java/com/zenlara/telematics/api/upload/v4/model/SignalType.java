package com.zenlara.telematics.api.upload.v4.model;

/**
 * GRAVITY_AVG is a separate value from GRAVITY, not an alias.
 */
public enum SignalType {
    LINEAR_ACCELERATION,
    TAG_LINEAR_ACCELERATION,
    GRAVITY,
    GYROSCOPE,
    GRAVITY_AVG,
    GYROSCOPE_AVG
}
