package com.zenlara.telematics.api.model.v4.score;

import java.io.Serializable;

/**
 * One feedback message of a score: its kind and the message key (e.g. "D_SMOOTH_STOPS").
 */
public class ScoreMessage implements Serializable
{
    private ScoreMessageType type;
    private String key;

    public ScoreMessageType getType()
    {
        return type;
    }

    public void setType(final ScoreMessageType type)
    {
        this.type = type;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(final String key)
    {
        this.key = key;
    }
}
