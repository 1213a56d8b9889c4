/*
 * Every trip event kind, each bound at declaration to a fixed EventBehaviouralImpact. Of the 32
 * constants, the 4 smooth manoeuvres are positive, 11 are negative and 17 are neutral. Plain
 * start, stop and turns are neutral, while their smooth forms are positive.
 */
package com.zenlara.telematics.api.model.v2.event;

import java.io.Serializable;

public enum EventType implements Serializable {
    START(EventBehaviouralImpact.NEUTRAL),
    SMOOTH_START(EventBehaviouralImpact.POSITIVE),
    HARD_ACCELERATION(EventBehaviouralImpact.NEGATIVE),
    HARD_BRAKING(EventBehaviouralImpact.NEGATIVE),
    STOP(EventBehaviouralImpact.NEUTRAL),
    SMOOTH_STOP(EventBehaviouralImpact.POSITIVE),
    HARD_CORNERING(EventBehaviouralImpact.NEGATIVE),
    LEFT_TURN(EventBehaviouralImpact.NEUTRAL),
    SMOOTH_LEFT_TURN(EventBehaviouralImpact.POSITIVE),
    RIGHT_TURN(EventBehaviouralImpact.NEUTRAL),
    SMOOTH_RIGHT_TURN(EventBehaviouralImpact.POSITIVE),
    CALL_INCOMING(EventBehaviouralImpact.NEGATIVE),
    CALL_OUTGOING(EventBehaviouralImpact.NEGATIVE),
    PHONE_LOCKED(EventBehaviouralImpact.NEUTRAL),
    PHONE_UNLOCKED(EventBehaviouralImpact.NEUTRAL),
    PHONE_CHARGER_PLUGGED(EventBehaviouralImpact.NEUTRAL),
    PHONE_CHARGER_UNPLUGGED(EventBehaviouralImpact.NEUTRAL),
    PHONE_MANIPULATION(EventBehaviouralImpact.NEGATIVE),
    SPEEDING(EventBehaviouralImpact.NEGATIVE),
    /**
     * The posted-limit and banded speeding kinds are neutral, whereas SPEEDING and the two MPH
     * kinds are negative, so grouping by impact counts only those three as negative.
     */
    SPEEDING_ABOVE_POSTED_SPEED(EventBehaviouralImpact.NEUTRAL),
    SPEEDING_0_10(EventBehaviouralImpact.NEUTRAL),
    SPEEDING_10_15(EventBehaviouralImpact.NEUTRAL),
    SPEEDING_15_20(EventBehaviouralImpact.NEUTRAL),
    SPEEDING_20_PLUS(EventBehaviouralImpact.NEUTRAL),
    SPEEDING_15_MPH(EventBehaviouralImpact.NEGATIVE),
    SPEEDING_20_MPH(EventBehaviouralImpact.NEGATIVE),
    IDLING(EventBehaviouralImpact.NEUTRAL),
    SEAT_BELT_OFF(EventBehaviouralImpact.NEGATIVE),
    REVERSE(EventBehaviouralImpact.NEGATIVE),
    TIRE_PRESSURE_LOW(EventBehaviouralImpact.NEUTRAL),
    ENGINE_OFF(EventBehaviouralImpact.NEUTRAL),
    SCREEN_TOUCH(EventBehaviouralImpact.NEUTRAL);

    /**
     * Set once per constant. Gson and Java serialization write only the constant name, so the
     * impact is rebuilt from the constant rather than carried in the data.
     */
    private final EventBehaviouralImpact eventBehaviouralImpact;

    EventType(EventBehaviouralImpact eventBehaviouralImpact) {
        this.eventBehaviouralImpact = eventBehaviouralImpact;
    }

    public EventBehaviouralImpact getEventBehaviouralImpact() {
        return eventBehaviouralImpact;
    }

}
