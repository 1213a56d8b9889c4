package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;

/**
 * One feedback message of a score: its kind and the message key.
 */
public class ScoreMessage implements Serializable {
    private ScoreMessageType type;
    private String key;

    public ScoreMessageType getType() {
        return type;
    }

    public void setType(ScoreMessageType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
