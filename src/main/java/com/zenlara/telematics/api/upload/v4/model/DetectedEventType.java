/*
 * Three kinds of hard maneuver: acceleration, braking and cornering.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum DetectedEventType {
    HARD_ACCELERATION,
    HARD_BRAKING,
    HARD_CORNERING
}
