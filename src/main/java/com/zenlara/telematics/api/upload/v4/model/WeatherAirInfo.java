/*
 * Air condition categories, each with an explicit numeric id; find maps an id back to its
 * constant.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum WeatherAirInfo {
    NOT_AVAILABLE(0),
    EXTREMELY_COLD(1),
    FRIGID(2),
    COLD(3),
    CHILLY(4),
    NIPPY(5),
    COOL(6),
    REFRESHING_COOL(7),
    MILD(8),
    PLEASANTLY_WARM(9),
    WARM(10),
    HOT(11),
    EXTREMELY_HOT(12),
    BREEZY(13),
    WINDY(14),
    GUSTY(15),
    BLUSTERY(16),
    VERY_WINDY(17),
    EXTREMELY_WINDY(18),
    HIGH_WINDS(19),
    BEAUTIFUL(20),
    VERY_NICE(21),
    NICE(22),
    DREARY(23),
    SMOGGY(24),
    LOW_LEVEL_POLLUTION(25),
    BLOWING_SNOW(26),
    BLOWING_SPRAY(27),
    DRY(28),
    COMFORTABLE(29),
    CRISP(30),
    RAW(31),
    DAMP(32),
    HUMID(33),
    MUGGY(34),
    SULTRY(35),
    STEAMY(36);

    /**
     * The ids declared here are distinct, so find can match at most one constant.
     */
    private int numericId;

    WeatherAirInfo(int numericId) {
        this.numericId = numericId;
    }

    public int getNumericId() {
        return numericId;
    }

    /**
     * Scans values() in declaration order and returns the first id match, so find(14) gives WINDY.
     * An unmatched id such as 37 or -1 falls back to NOT_AVAILABLE, the same result as 0.
     */
    public static WeatherAirInfo find(int id) {
        for (WeatherAirInfo weatherAirInfo : values())
            if (weatherAirInfo.numericId == id)
                return weatherAirInfo;
        return NOT_AVAILABLE;
    }
}
