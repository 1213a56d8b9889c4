package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;
import java.util.List;

/**
 * The scores of a driver at one moment; setScores keeps the caller's list.
 */
public class ScoreRecord implements Serializable
{
    private Long timestamp;
    private List<Score> scores;

    public Long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(final Long timestamp)
    {
        this.timestamp = timestamp;
    }

    public List<Score> getScores()
    {
        return scores;
    }

    public void setScores(final List<Score> scores)
    {
        this.scores = scores;
    }
}
