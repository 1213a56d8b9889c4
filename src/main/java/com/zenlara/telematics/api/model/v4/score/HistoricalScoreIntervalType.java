/*
 * Interval kinds for HistoricalScoreRecord's intervalType: MONTH, WEEK or DAY.
 */
package com.zenlara.telematics.api.model.v4.score;

public enum HistoricalScoreIntervalType
{
    MONTH, WEEK, DAY
}
