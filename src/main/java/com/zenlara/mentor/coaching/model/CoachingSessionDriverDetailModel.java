/*
 * Mutable holder for one driver's session details: a name, four event counts and a list of driver
 * index integers. It can be built empty and filled through setters, or built in full in one call.
 */
package com.zenlara.mentor.coaching.model;

import java.util.List;

public class CoachingSessionDriverDetailModel {
    private String name;
    /**
     * These counts stay 0 when the no-argument constructor is used and no setter runs.
     */
    private int numCollision, numLicenseViolation, numIncident, numCoaching;
    /**
     * Kept by reference: the constructor and setter store the caller's own list, so later changes
     * to that list show here.
     */
    private List<Integer> driverIndex;

    /**
     * Leaves name and driverIndex null until their setters run.
     */
    public CoachingSessionDriverDetailModel() {
    }

    public CoachingSessionDriverDetailModel(String name, int numCollision, int numLicenseViolation, int numIncident, int numCoaching, List<Integer> driverIndex) {
        this.name = name;
        this.numCollision = numCollision;
        this.numLicenseViolation = numLicenseViolation;
        this.numIncident = numIncident;
        this.numCoaching = numCoaching;
        this.driverIndex = driverIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumCollision() {
        return numCollision;
    }

    public void setNumCollision(int numCollision) {
        this.numCollision = numCollision;
    }

    public int getNumLicenseViolation() {
        return numLicenseViolation;
    }

    public void setNumLicenseViolation(int numLicenseViolation) {
        this.numLicenseViolation = numLicenseViolation;
    }

    public int getNumIncident() {
        return numIncident;
    }

    public void setNumIncident(int numIncident) {
        this.numIncident = numIncident;
    }

    public int getNumCoaching() {
        return numCoaching;
    }

    public void setNumCoaching(int numCoaching) {
        this.numCoaching = numCoaching;
    }

    public List<Integer> getDriverIndex() {
        return driverIndex;
    }

    public void setDriverIndex(List<Integer> driverIndex) {
        this.driverIndex = driverIndex;
    }
}
