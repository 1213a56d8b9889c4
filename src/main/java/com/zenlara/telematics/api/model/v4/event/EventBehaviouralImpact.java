/*
 * Three-way rating of an event's effect on driving behaviour; each EventType constant carries
 * exactly one of these.
 */
package com.zenlara.telematics.api.model.v4.event;

import java.io.Serializable;

public enum EventBehaviouralImpact implements Serializable {
    POSITIVE, NEUTRAL, NEGATIVE;
}
