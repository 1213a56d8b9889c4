/*
 * Carries a region's code with its average and top-10 score. The scores are boxed Integers, so
 * null stands for an unset value, and nothing here requires the top-10 score to exceed the
 * average.
 */
package com.zenlara.telematics.api.model.v2.geo;

public class RegionalScores {

    private String code;
    private Integer averageScore;
    private Integer top10Score;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Integer averageScore) {
        this.averageScore = averageScore;
    }

    public Integer getTop10Score() {
        return top10Score;
    }

    public void setTop10Score(Integer top10Score) {
        this.top10Score = top10Score;
    }
}
