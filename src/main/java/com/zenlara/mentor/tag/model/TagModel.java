/*
 * Holds the state of one tag identified by its serial number: whether it is loading, connected,
 * calibrated and stored. Equality and hashing use only the serial number, so two instances with
 * different flags count as the same tag in sets, maps and list lookups. Being Serializable lets
 * the whole object be passed or saved.
 */
package com.zenlara.mentor.tag.model;

import java.io.Serializable;
import java.util.Objects;

public class TagModel implements Serializable{
    private String   serialNumber;
    private boolean  isLoading   = false;
    private boolean  isConnected = false;
    private boolean  isCalibrated = false;
    private boolean itWasStored = false;

    /**
     * Calibration is not a parameter, so every new instance starts uncalibrated and only
     * setCalibrated changes that.
     */
    public TagModel(String serialNumber, boolean isLoading, boolean isConnected, boolean itWasStored) {
        this.serialNumber = serialNumber;
        this.isLoading = isLoading;
        this.isConnected = isConnected;
        this.isCalibrated = false;
        this.itWasStored = itWasStored;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public boolean isLoading() {
        return isLoading;
    }
    public void setLoading(boolean loading) {
        isLoading = loading;
    }
    public boolean isConnected() {
        return isConnected;
    }
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Requires the exact same class and then compares serial numbers only, matching hashCode, so a
     * subclass instance never equals a TagModel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TagModel tagModel = (TagModel) o;
        return getSerialNumber().equals(tagModel.getSerialNumber());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSerialNumber());
    }

    /**
     * The calibrated and stored flags are left out of this text.
     */
    @Override
    public String toString() {
        return "TagModel{" +
                "serialNumber='" + serialNumber + '\'' +
                ", isLoading=" + isLoading +
                ", isConnected=" + isConnected +
                '}';
    }

    /**
     * Calibration can only be switched on; no method sets it back to false.
     */
    public void setCalibrated() {
        isCalibrated = true;
    }

    public boolean isItWasStored() {
        return itWasStored;
    }

    public void setItWasStored(boolean itWasStored) {
        this.itWasStored = itWasStored;
    }
}
