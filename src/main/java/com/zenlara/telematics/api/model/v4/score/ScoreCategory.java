/*
 * Categories a Score carries in its category field; TOTAL is declared first.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

public enum ScoreCategory implements Serializable
{
    TOTAL,
    ACCELERATION,
    BRAKING,
    CORNERING,
    DISTRACTION,
    SPEEDING,
    ECO
}
