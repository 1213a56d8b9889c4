/*
 * Extends ScoreRecord with a nullable Long previous timestamp and a list of previous Score
 * objects. The setter stores the caller's list itself, so later edits to that list show here.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.util.List;

public class CurrentScoreRecord extends ScoreRecord
{
    private Long previousTimestamp;
    private List<Score> previousScores;

    public Long getPreviousTimestamp()
    {
        return previousTimestamp;
    }

    public void setPreviousTimestamp(final Long previousTimestamp)
    {
        this.previousTimestamp = previousTimestamp;
    }

    public List<Score> getPreviousScores()
    {
        return previousScores;
    }

    public void setPreviousScores(final List<Score> previousScores)
    {
        this.previousScores = previousScores;
    }
}
