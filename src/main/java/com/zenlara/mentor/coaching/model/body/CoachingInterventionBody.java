package com.zenlara.mentor.coaching.model.body;

/**
 * Body of the coaching-intervention history request: the driver's employee id (pin).
 */
public class CoachingInterventionBody {
    private final String pin;

    public CoachingInterventionBody(String pin) {
        this.pin = pin;
    }
}
