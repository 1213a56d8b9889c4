/*
 * Groups a list of ScoreBucket objects under a timestamp, a GroupType and a code string, with an
 * average score beside them. Each nullable field has a plain getter and setter. Unlike Score, this
 * class does not implement Serializable.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.util.List;

public class GroupScoreHistogram
{
    private Long timestamp;
    private GroupType type;
    private String code;
    private List<ScoreBucket> scoreBuckets;
    /**
     * Stored apart from scoreBuckets: nothing here averages the buckets, so setting new buckets
     * leaves this value unchanged.
     */
    private Float averageScore;

    public Long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(final Long timestamp)
    {
        this.timestamp = timestamp;
    }

    public GroupType getType()
    {
        return type;
    }

    public void setType(final GroupType type)
    {
        this.type = type;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(final String code)
    {
        this.code = code;
    }

    public List<ScoreBucket> getScoreBuckets()
    {
        return scoreBuckets;
    }

    public void setScoreBuckets(final List<ScoreBucket> scoreBuckets)
    {
        this.scoreBuckets = scoreBuckets;
    }

    public Float getAverageScore()
    {
        return averageScore;
    }

    public void setAverageScore(final Float averageScore)
    {
        this.averageScore = averageScore;
    }
}
