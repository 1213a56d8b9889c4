/*
 * Three-way rating that EventType assigns to each of its constants.
 */
package com.zenlara.telematics.api.model.v2.event;

import java.io.Serializable;

public enum EventBehaviouralImpact implements Serializable {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
