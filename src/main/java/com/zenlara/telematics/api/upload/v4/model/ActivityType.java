/*
 * Kinds of motion an ActivityRecord reports, including an UNKNOWN value.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum ActivityType {
    DRIVING,
    WALKING,
    RUNNING,
    STATIONARY,
    CYCLING,
    UNKNOWN
}
