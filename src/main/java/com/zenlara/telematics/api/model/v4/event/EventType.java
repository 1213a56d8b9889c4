/*
 * Catalogue of event kinds, each fixed at declaration to one EventBehaviouralImpact. That value is
 * stored in a final field by the only constructor and read back through getEventBehaviouralImpact.
 * Adding a constant therefore forces a choice of impact. Changing a constant's argument changes
 * how every event of that type is rated wherever events are grouped by impact.
 */
package com.zenlara.telematics.api.model.v4.event;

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

    /**
     * The speeding constants are rated differently. SPEEDING, SPEEDING_15_MPH and SPEEDING_20_MPH
     * are NEGATIVE, while SPEEDING_ABOVE_POSTED_SPEED and the banded SPEEDING_0_10 through
     * SPEEDING_20_PLUS are NEUTRAL. For example, an event typed SPEEDING_10_15 reports NEUTRAL, so
     * it does not add to a negative tally.
     */
    SPEEDING(EventBehaviouralImpact.NEGATIVE),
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

    SCREEN_TOUCH(EventBehaviouralImpact.NEUTRAL),

    LOCATION_ON(EventBehaviouralImpact.NEUTRAL),
    LOCATION_OFF(EventBehaviouralImpact.NEUTRAL),
    LOW_POWER_MODE_ENABLED(EventBehaviouralImpact.NEUTRAL),
    LOW_POWER_MODE_DISABLED(EventBehaviouralImpact.NEUTRAL),

    SWIPE_CLOSE(EventBehaviouralImpact.NEUTRAL),
    DEVICE_REBOOT(EventBehaviouralImpact.NEUTRAL),

    LOCATION_PERMITTED_ON(EventBehaviouralImpact.NEUTRAL),
    LOCATION_PERMITTED_OFF(EventBehaviouralImpact.NEUTRAL),

    GPS_MOCK_ON(EventBehaviouralImpact.NEUTRAL),
    GPS_MOCK_OFF(EventBehaviouralImpact.NEUTRAL),

    EXCESSIVE_SPEED_90_MPH(EventBehaviouralImpact.NEGATIVE),

    REVERSE_LOW_SPEED(EventBehaviouralImpact.NEGATIVE),

    TAIL_GATING(EventBehaviouralImpact.NEUTRAL),

    COLLISION_AVOIDANCE(EventBehaviouralImpact.NEUTRAL);

    /**
     * Final and set once per constant, so the impact of a type cannot change at runtime.
     */
    private final EventBehaviouralImpact eventBehaviouralImpact;

    EventType(EventBehaviouralImpact eventBehaviouralImpact) {
        this.eventBehaviouralImpact = eventBehaviouralImpact;
    }

    public EventBehaviouralImpact getEventBehaviouralImpact() {
        return eventBehaviouralImpact;
    }
}
