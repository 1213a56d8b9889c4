/*
 * Chart filter choices, each tied to a string resource that toString resolves, so printing a
 * constant gives its localized label. Apart from ALL, every name matches an EventType constant.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;

public enum TspChartType {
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

    TspChartType(int chartNameResourceId) {
        this.chartNameResourceId = chartNameResourceId;
    }


    /**
     * The string is looked up on every call through the application context, so that context must
     * be available before any constant is printed.
     */
    @Override
    public String toString() {
        return EdMentorApp.Companion.getContext().getResources().getString(chartNameResourceId);
    }
}
