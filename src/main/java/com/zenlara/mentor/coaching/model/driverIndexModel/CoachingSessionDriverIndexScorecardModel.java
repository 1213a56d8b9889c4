/*
 * One row of a driver scorecard: identity and contact strings, a hire date, violation data, a
 * double index value with four double indexingDiff values, two ratings of different types, a coach
 * name with a yearly count, and course progress. The class has only fields with getters and
 * setters and no logic. A Gson annotation ties eid to the JSON key pin, and every other field
 * keeps its own name.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

import com.google.gson.annotations.SerializedName;

public class CoachingSessionDriverIndexScorecardModel {
    /**
     * Gson maps the JSON key pin to this field, so getEid and setEid handle what the JSON calls
     * pin.
     */
    @SerializedName("pin")
    private String eid;
    private String fullName;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Kept as raw text, with no date parsing here.
     */
    private String hireDate;
    /**
     * An int count, separate from indexingViolationsActive below, which can hold any shape.
     */
    private int indexingViolations;
    /**
     * Typed as Object, so Gson fills it with whatever JSON arrives, such as a map, a list, a
     * Double, a String or a Boolean; callers must check the runtime type before casting.
     */
    private Object indexingViolationsActive;
    /**
     * Doubles start at 0.0 and ints at 0 when never set, so an absent value reads the same as a
     * real zero.
     */
    private double indexingIndexValue;
    private double indexingDiffLastMonth;
    private double indexingDiffLast3Month;
    private double indexingDiffLast6Month;
    private double indexingDiffLast12Month;
    /**
     * locationRating is a String while indexingRating below is an int, so the two ratings are read
     * and compared differently.
     */
    private String locationRating;
    private String indexingCoach;
    private int indexingCoachCountYear;
    private int indexingRating;
    /**
     * Stored as a String, so any numeric use needs parsing first.
     */
    private String courseProgress;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHireDate() {
        return hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public int getIndexingViolations() {
        return indexingViolations;
    }

    public void setIndexingViolations(int indexingViolations) {
        this.indexingViolations = indexingViolations;
    }

    public Object getIndexingViolationsActive() {
        return indexingViolationsActive;
    }

    public void setIndexingViolationsActive(Object indexingViolationsActive) {
        this.indexingViolationsActive = indexingViolationsActive;
    }

    public double getIndexingIndexValue() {
        return indexingIndexValue;
    }

    public void setIndexingIndexValue(double indexingIndexValue) {
        this.indexingIndexValue = indexingIndexValue;
    }

    public double getIndexingDiffLastMonth() {
        return indexingDiffLastMonth;
    }

    public void setIndexingDiffLastMonth(double indexingDiffLastMonth) {
        this.indexingDiffLastMonth = indexingDiffLastMonth;
    }

    public double getIndexingDiffLast3Month() {
        return indexingDiffLast3Month;
    }

    public void setIndexingDiffLast3Month(double indexingDiffLast3Month) {
        this.indexingDiffLast3Month = indexingDiffLast3Month;
    }

    public double getIndexingDiffLast6Month() {
        return indexingDiffLast6Month;
    }

    public void setIndexingDiffLast6Month(double indexingDiffLast6Month) {
        this.indexingDiffLast6Month = indexingDiffLast6Month;
    }

    public double getIndexingDiffLast12Month() {
        return indexingDiffLast12Month;
    }

    public void setIndexingDiffLast12Month(double indexingDiffLast12Month) {
        this.indexingDiffLast12Month = indexingDiffLast12Month;
    }

    public int getIndexingRating() {
        return indexingRating;
    }

    public void setIndexingRating(int indexingRating) {
        this.indexingRating = indexingRating;
    }

    public String getLocationRating() {
        return locationRating;
    }

    public void setLocationRating(String locationRating) {
        this.locationRating = locationRating;
    }

    public String getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(String courseProgress) {
        this.courseProgress = courseProgress;
    }

    public String getIndexingCoach() {
        return indexingCoach;
    }

    public void setIndexingCoach(String indexingCoach) {
        this.indexingCoach = indexingCoach;
    }

    public int getIndexingCoachCountYear() {
        return indexingCoachCountYear;
    }

    public void setIndexingCoachCountYear(int indexingCoachCountYear) {
        this.indexingCoachCountYear = indexingCoachCountYear;
    }
}
