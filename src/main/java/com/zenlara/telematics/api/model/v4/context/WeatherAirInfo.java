/*
 * Enumerates air-condition labels covering temperature feel, wind, pollution and humidity, with
 * NOT_AVAILABLE first at ordinal 0; reordering constants changes every ordinal value.
 */
package com.zenlara.telematics.api.model.v4.context;

public enum WeatherAirInfo {
    NOT_AVAILABLE,
    EXTREMELY_COLD,
    FRIGID,
    COLD,
    CHILLY,
    NIPPY,
    COOL,
    REFRESHING_COOL,
    MILD,
    PLEASANTLY_WARM,
    WARM,
    HOT,
    EXTREMELY_HOT,
    BREEZY,
    WINDY,
    GUSTY,
    BLUSTERY,
    VERY_WINDY,
    EXTREMELY_WINDY,
    HIGH_WINDS,
    BEAUTIFUL,
    VERY_NICE,
    NICE,
    DREARY,
    SMOGGY,
    LOW_LEVEL_POLLUTION,
    BLOWING_SNOW,
    BLOWING_SPRAY,
    DRY,
    COMFORTABLE,
    CRISP,
    RAW,
    DAMP,
    HUMID,
    MUGGY,
    SULTRY,
    STEAMY
}
