/*
 * Enumerates sky-condition labels, from clear and sunny through cloud cover, fog, haze, dust and
 * smoke, plus changing-sky phrases such as INCREASING_CLOUDINESS; NOT_AVAILABLE comes first, as in
 * WeatherAirInfo and WeatherDaylight.
 */
package com.zenlara.telematics.api.model.v4.context;

public enum WeatherSkyInfo {
    NOT_AVAILABLE,
    SUNNY,
    CLEAR,
    MOSTLY_SUNNY,
    MOSTLY_CLEAR,
    HAZY_SUNSHINE,
    HAZE,
    PASSING_CLOUDS,
    MORE_SUN_THAN_CLOUDS,
    SCATTERED_CLOUDS,
    PARTLY_CLOUDY,
    A_MIXTURE_OF_SUN_AND_CLOUDS,
    HIGH_LEVEL_CLOUDS,
    MORE_CLOUDS_THAN_SUN,
    PARTLY_SUNNY,
    BROKEN_CLOUDS,
    MOSTLY_CLOUDY,
    CLOUDY,
    OVERCAST,
    LOW_CLOUDS,
    LIGHT_FOG,
    FOG,
    DENSE_FOG,
    ICE_FOG,
    SANDSTORM,
    DUSTSTORM,
    INCREASING_CLOUDINESS,
    DECREASING_CLOUDINESS,
    CLEARING_SKIES,
    BREAKS_OF_SUN_LATER,
    EARLY_FOG_FOLLOWED_BY_SUNNY_SKIES,
    AFTERNOON_CLOUDS,
    MORNING_CLOUDS,
    SMOKE,
    LOW_LEVEL_HAZE
}
