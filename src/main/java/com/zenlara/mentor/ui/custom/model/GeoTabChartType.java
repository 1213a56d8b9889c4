/*
 * Lists chart filters with the same entries as ChartType, in the same order, plus SEAT_BELT_OFF
 * and REVERSE placed just before SPEEDING. Each constant stores a string resource id, and toString
 * turns that id into the displayed label by asking the application context's resources on every
 * call, so the text is never cached.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;

public enum GeoTabChartType {
    ALL(R.string.all),
    SMOOTH_START(R.string.smooth_start),
    SMOOTH_STOP(R.string.smooth_stop),
    SMOOTH_LEFT_TURN(R.string.smooth_left_turn),
    SMOOTH_RIGHT_TURN(R.string.smooth_right_turn),
    HARD_ACCELERATION(R.string.hard_acceleration),
    HARD_BRAKING(R.string.hard_braking),
    HARD_CORNERING(R.string.hard_cornering),
    CALL_INCOMING(R.string.call_received),
    CALL_OUTGOING(R.string.outgoing_call),
    PHONE_MANIPULATION(R.string.phone_manipulation),
    SEAT_BELT_OFF(R.string.seat_belt_off),
    REVERSE(R.string.reverse),
    SPEEDING(R.string.speeding);

    private final int chartNameResourceId;

    GeoTabChartType(int name) {
        this.chartNameResourceId = name;
    }

    @Override
    public String toString() {
        return EdMentorApp.Companion.getContext().getResources().getString(chartNameResourceId);
    }
}
