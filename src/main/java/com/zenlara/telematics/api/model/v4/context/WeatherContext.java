/*
 * Plain data holder for weather at a time offset: daylight, sky and air condition as enums,
 * temperature, precipitation probability, wind speed and visibility as boxed Float, plus an icon
 * name and link. Each getter returns exactly what its setter stored, with no conversion or checks.
 */
package com.zenlara.telematics.api.model.v4.context;

public class WeatherContext {

    /**
     * Primitive long, so it reads 0 before being set, while every other field reads null.
     */
    private long timeOffset;
    /**
     * Enum fields start as null; NOT_AVAILABLE is never assigned by default and must be set
     * explicitly.
     */
    private WeatherDaylight daylight;

    private WeatherSkyInfo skyInfo;
    private WeatherAirInfo airInfo;
    private Float temperature;
    private Float precipitationProbability;
    private Float windSpeed;
    private Float visibility;
    private String iconName;
    private String iconLink;

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public WeatherDaylight getDaylight() {
        return daylight;
    }

    public void setDaylight(WeatherDaylight daylight) {
        this.daylight = daylight;
    }

    public WeatherSkyInfo getSkyInfo() {
        return skyInfo;
    }

    public void setSkyInfo(WeatherSkyInfo skyInfo) {
        this.skyInfo = skyInfo;
    }

    public WeatherAirInfo getAirInfo() {
        return airInfo;
    }

    public void setAirInfo(WeatherAirInfo airInfo) {
        this.airInfo = airInfo;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Float getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(Float precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public Float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Float getVisibility() {
        return visibility;
    }

    public void setVisibility(Float visibility) {
        this.visibility = visibility;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
