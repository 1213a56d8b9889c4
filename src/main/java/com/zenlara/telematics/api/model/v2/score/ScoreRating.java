/*
 * Rating scale for scores, declared in order from GREAT down to RISKY.
 */
package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;

public enum ScoreRating implements Serializable {
    GREAT,
    GOOD,
    AVERAGE,
    POOR,
    RISKY
}
