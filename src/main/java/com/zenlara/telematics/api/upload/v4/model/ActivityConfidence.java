/*
 * Three confidence levels, LOW through HIGH, that an ActivityRecord can carry.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum ActivityConfidence {
    LOW,
    MEDIUM,
    HIGH
}
