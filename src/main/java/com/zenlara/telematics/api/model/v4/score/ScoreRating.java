/*
 * Eight ratings held in Score's rating field; ordinal follows declaration order.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

public enum ScoreRating implements Serializable
{
    GREAT, GOOD, AVERAGE, POOR, RISKY, LOW, MEDIUM, HIGH
}
