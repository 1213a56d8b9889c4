/*
 * Two constants; serializable like every Java enum, without declaring so.
 */
package com.zenlara.telematics.api.model.v4.score;

public enum ScoreStatsType {
    DISTANCE, TIME
}
