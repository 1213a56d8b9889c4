package com.zenlara.mentor.coaching.model.body;

import java.util.List;

/**
 * Body of the outstanding-coaching request: the employee ids (pins) whose counts are asked for.
 */
public class CoachingInterventionOutstandingBody {
    private final List<String> pins;

    public CoachingInterventionOutstandingBody(List<String> pins) {
        this.pins = pins;
    }
}
