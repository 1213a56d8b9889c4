/*
 * Areas a score can cover, with TOTAL alongside the individual driving behaviours.
 */
package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;

public enum ScoreCategory implements Serializable {
    TOTAL,
    ACCELERATION,
    BRAKING,
    CORNERING,
    DISTRACTION,
    SPEEDING
}
