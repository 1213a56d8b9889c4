/*
 * Plain mutable holder for a driver group's score summary: a type and code string plus an average
 * score and a top-10 score. The fields are filled through setters after the no-argument
 * constructor and printed by toString.
 */
package com.zenlara.mentor.network.model;

public class DriverGroupIndex {

    private int averageScore;
    private String type;
    private int top10Score;
    private String code;

    /**
     * Leaves both scores at 0 and type and code null until the setters run.
     */
    public DriverGroupIndex() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setTop10Score(int top10Score) {
        this.top10Score = top10Score;
    }

    public int getTop10Score() {
        return top10Score;
    }

    @Override
    public String toString() {
        return "DriverGroupIndex{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", averageScore=" + averageScore +
                ", top10Score=" + top10Score +
                '}';
    }
}
