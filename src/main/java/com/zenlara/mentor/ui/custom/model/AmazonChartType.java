/*
 * Lists the event filters offered for one chart, each bound to a string resource for its label:
 * ALL, the hard driving events, calls, phone manipulation, seat belt off, reverse, speeding and
 * SSE, with no smooth-driving entries.
 */
package com.zenlara.mentor.ui.custom.model;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;

public enum AmazonChartType {
    ALL(R.string.all),
    HARD_ACCELERATION(R.string.hard_acceleration),
    HARD_BRAKING(R.string.hard_braking),
    HARD_CORNERING(R.string.hard_cornering),
    CALL_INCOMING(R.string.call_received),
    CALL_OUTGOING(R.string.outgoing_call),
    PHONE_MANIPULATION(R.string.phone_manipulation),
    SEAT_BELT_OFF(R.string.seat_belt_off),
    REVERSE(R.string.reverse),
    SPEEDING(R.string.speeding),
    SSE(R.string.sse);

    private final int chartNameResourceId;

    AmazonChartType(int name) {
        this.chartNameResourceId = name;
    }

    /**
     * The label is looked up through the application context on every call rather than stored, so
     * it is never cached.
     */
    @Override
    public String toString() {
        return EdMentorApp.Companion.getContext().getResources().getString(chartNameResourceId);
    }
}
