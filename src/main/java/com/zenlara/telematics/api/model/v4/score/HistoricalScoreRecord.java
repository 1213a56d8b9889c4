/*
 * Extends ScoreRecord with an interval type, which is MONTH, WEEK or DAY, and a date kept as a
 * String.
 */
package com.zenlara.telematics.api.model.v4.score;

public class HistoricalScoreRecord extends ScoreRecord
{
    private HistoricalScoreIntervalType intervalType;
    /**
     * No parsing happens here, so a date in any string format is stored as given.
     */
    private String date;

    public HistoricalScoreIntervalType getIntervalType()
    {
        return intervalType;
    }

    public void setIntervalType(final HistoricalScoreIntervalType intervalType)
    {
        this.intervalType = intervalType;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(final String date)
    {
        this.date = date;
    }
}
