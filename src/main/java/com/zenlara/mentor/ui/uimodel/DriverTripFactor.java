/*
 * Maps trip factor names to a feedback string resource and a flag that marks negative feedback,
 * and findByName turns a name into a constant, falling back to NOT_FOUND.
 */
package com.zenlara.mentor.ui.uimodel;

import com.zenlara.mentor.business.R;

public enum DriverTripFactor {
    D_HARD_ACCELERATION(R.string.d_hard_acceleration, true),
    D_HARD_BRAKING(R.string.d_hard_braking, true),
    D_HARD_CORNERING(R.string.d_hard_cornering, true),
    D_DISTRACTION(R.string.d_distraction, true),
    D_SPEEDING(R.string.d_speeding, true),
    D_SMOOTH_STARTS(R.string.d_smooth_starts, false),
    D_SMOOTH_STOPS(R.string.d_smooth_stops, false),
    D_SMOOTH_TURNS(R.string.d_smooth_turns, false),
    D_NO_DISTRACTION(R.string.d_no_distraction, false),
    D_NO_SPEEDING(R.string.d_no_speeding, false),
    NOT_FOUND(R.string.not_available, false);

    private int feedbackResourceId;
    private boolean negativeFeedback;

    DriverTripFactor(int feedbackResourceId, boolean negativeFeedback) {
        this.feedbackResourceId = feedbackResourceId;
        this.negativeFeedback = negativeFeedback;
    }

    public int getFeedbackResourceId() {
        return feedbackResourceId;
    }

    public boolean isNegativeFeedback() {
        return negativeFeedback;
    }

    /**
     * Upper-cases the name and compares it with each constant's name, so "d_speeding" gives
     * D_SPEEDING. A null, empty or unmatched name gives NOT_FOUND.
     */
    public static DriverTripFactor findByName(String name) {
        DriverTripFactor returnEnum = NOT_FOUND;
        if (name != null && !name.isEmpty()) {
            for (DriverTripFactor tf : DriverTripFactor.values()) {
                if (name.toUpperCase().equals(tf.name())) {
                    returnEnum = tf;
                }
            }
        }
        return returnEnum;
    }
}
