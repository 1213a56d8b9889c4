/*
 * Sky condition categories, each with an explicit numeric id; find turns an id back into its
 * constant.
 */
package com.zenlara.telematics.api.upload.v4.model;

public enum WeatherSkyInfo {
    NOT_AVAILABLE(0),
    SUNNY(1),
    CLEAR(2),
    MOSTLY_SUNNY(3),
    MOSTLY_CLEAR(4),
    HAZY_SUNSHINE(5),
    HAZE(6),
    PASSING_CLOUDS(7),
    MORE_SUN_THAN_CLOUDS(8),
    SCATTERED_CLOUDS(9),
    PARTLY_CLOUDY(10),
    A_MIXTURE_OF_SUN_AND_CLOUDS(11),
    HIGH_LEVEL_CLOUDS(12),
    MORE_CLOUDS_THAN_SUN(13),
    PARTLY_SUNNY(14),
    BROKEN_CLOUDS(15),
    MOSTLY_CLOUDY(16),
    CLOUDY(17),
    OVERCAST(18),
    LOW_CLOUDS(19),
    LIGHT_FOG(20),
    FOG(21),
    DENSE_FOG(22),
    ICE_FOG(23),
    SANDSTORM(24),
    DUSTSTORM(25),
    INCREASING_CLOUDINESS(26),
    DECREASING_CLOUDINESS(27),
    CLEARING_SKIES(28),
    BREAKS_OF_SUN_LATER(29),
    EARLY_FOG_FOLLOWED_BY_SUNNY_SKIES(30),
    AFTERNOON_CLOUDS(31),
    MORNING_CLOUDS(32),
    SMOKE(33),
    LOW_LEVEL_HAZE(34);

    /**
     * Set once in each constant's declaration, with no setter.
     */
    private int numericId;

    WeatherSkyInfo(int numericId) {
        this.numericId = numericId;
    }

    public int getNumericId() {
        return numericId;
    }

    /**
     * Scans values() in order and returns the first id match, so find(21) gives FOG. An id with no
     * match, such as 35, yields NOT_AVAILABLE, just as 0 does, so callers cannot tell an unknown
     * id from an explicit 0.
     */
    public static WeatherSkyInfo find(int id) {
        for (WeatherSkyInfo weatherAirInfo : values())
            if (weatherAirInfo.numericId == id)
                return weatherAirInfo;
        return NOT_AVAILABLE;
    }
}
