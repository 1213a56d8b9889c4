/*
 * Carries one score: a ScoreType, a ScoreCategory, an Integer value, a ScoreRating and a list of
 * ScoreMessage objects, each behind a plain getter and setter. EcoScore extends this class, so a
 * List<Score> may hold either kind.
 */
package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;
import java.util.List;

public class Score implements Serializable
{
    private ScoreType scoreType;
    private ScoreCategory category;
    /**
     * An Integer, so an unset value reads as null; nothing here bounds it or derives rating from
     * it.
     */
    private Integer value;
    private ScoreRating rating;
    /**
     * Stored and returned as the caller's own list, so edits to it show through getMessages.
     */
    private List<ScoreMessage> messages;

    public ScoreType getScoreType()
    {
        return scoreType;
    }

    public void setScoreType(final ScoreType scoreType)
    {
        this.scoreType = scoreType;
    }

    public ScoreCategory getCategory()
    {
        return category;
    }

    public void setCategory(final ScoreCategory category)
    {
        this.category = category;
    }

    public Integer getValue()
    {
        return value;
    }

    public void setValue(final Integer value)
    {
        this.value = value;
    }

    public ScoreRating getRating()
    {
        return rating;
    }

    public void setRating(final ScoreRating rating)
    {
        this.rating = rating;
    }

    public List<ScoreMessage> getMessages()
    {
        return messages;
    }

    public void setMessages(final List<ScoreMessage> messages)
    {
        this.messages = messages;
    }
}
