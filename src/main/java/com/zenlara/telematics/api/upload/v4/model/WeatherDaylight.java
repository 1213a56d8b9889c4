/*
 * Day or night flag with numeric ids 0 to 2; find maps an id back to its constant.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum WeatherDaylight {
    NOT_AVAILABLE(0),
    DAY(1),
    NIGHT(2);

    private int numericId;

    WeatherDaylight(int numericId) {
        this.numericId = numericId;
    }

    public int getNumericId() {
        return numericId;
    }

    /**
     * The ids are hard-coded in the switch, so a new constant also needs a new case. Any other id
     * returns NOT_AVAILABLE.
     */
    public static WeatherDaylight find(int id) {
        switch (id) {
            case 1:
                return DAY;
            case 2:
                return NIGHT;
            default:
                return NOT_AVAILABLE;
        }
    }
}
