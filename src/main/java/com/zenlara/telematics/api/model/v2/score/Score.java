/*
 * Serializable bean for one score: its type, category, numeric value, rating and a list of
 * messages. Setters store what they are given, including the messages list by reference, so a
 * caller that later changes that list also changes this score.
 */
package com.zenlara.telematics.api.model.v2.score;

import java.io.Serializable;
import java.util.List;

public class Score implements Serializable {

    private ScoreType scoreType;
    private ScoreCategory category;
    private Integer value;
    private ScoreRating rating;
    /**
     * Java serialization of a Score also writes this list and each of its elements, so every
     * element must be serializable at runtime or writing fails.
     */
    private List<ScoreMessage> messages;

    public ScoreType getScoreType() {
        return scoreType;
    }

    public void setScoreType(ScoreType scoreType) {
        this.scoreType = scoreType;
    }

    public ScoreCategory getCategory() {
        return category;
    }

    public void setCategory(ScoreCategory category) {
        this.category = category;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public ScoreRating getRating() {
        return rating;
    }

    public void setRating(ScoreRating rating) {
        this.rating = rating;
    }

    public List<ScoreMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ScoreMessage> messages) {
        this.messages = messages;
    }
}
