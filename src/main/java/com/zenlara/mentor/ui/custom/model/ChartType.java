/*
 * Lists chart filters for ALL, the smooth and hard driving events, calls, phone manipulation and
 * speeding; seat belt off, reverse and SSE have no entry here. toString reads each label from its
 * bound string resource through the application context at call time.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;

public enum ChartType {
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
    SPEEDING(R.string.speeding);

    private final int chartNameResourceId;

    ChartType(int name) {
        this.chartNameResourceId = name;
    }

    @Override
    public String toString() {
        return EdMentorApp.Companion.getContext().getResources().getString(chartNameResourceId);
    }
}
