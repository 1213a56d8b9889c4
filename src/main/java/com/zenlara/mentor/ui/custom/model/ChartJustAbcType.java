/*
 * Lists a smaller set of chart filters, ALL plus the four smooth and three hard driving events,
 * each bound to a string resource whose text toString returns.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;

public enum ChartJustAbcType {
    ALL(R.string.all),
    SMOOTH_START(R.string.smooth_start),
    SMOOTH_STOP(R.string.smooth_stop),
    SMOOTH_LEFT_TURN(R.string.smooth_left_turn),
    SMOOTH_RIGHT_TURN(R.string.smooth_right_turn),
    HARD_ACCELERATION(R.string.hard_acceleration),
    HARD_BRAKING(R.string.hard_braking),
    HARD_CORNERING(R.string.hard_cornering);

    private final int chartNameResourceId;

    ChartJustAbcType(int name) {
        this.chartNameResourceId = name;
    }

    /**
     * The label is resolved through the application context on each call.
     */
    @Override
    public String toString() {
        return EdMentorApp.Companion.getContext().getResources().getString(chartNameResourceId);
    }
}
