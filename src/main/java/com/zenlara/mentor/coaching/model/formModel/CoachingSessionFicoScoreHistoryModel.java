package com.zenlara.mentor.coaching.model.formModel;

import com.zenlara.telematics.api.model.v4.score.Score;

import java.util.List;

/**
 * One month of a driver's safe-driving score history: the date and the scores by category.
 */
public class CoachingSessionFicoScoreHistoryModel {
    private String date;
    private List<Score> scores;

    public String getDate() {
        return date;
    }

    public List<Score> getScores() {
        return scores;
    }
}
