/*
 * Holds the weather for one moment of a trip: three optional condition enums, four numeric
 * readings and two icon texts, each set by its own setter after construction. The constructor sets
 * only the record type, so any field left unset keeps its default.
 */
package com.zenlara.telematics.api.upload.v4.model;

/**
 * Weather at startOffset, tagged RecordType.WEATHER_CONTEXT. The enums may stay null; the binary
 * form writes a null enum as NOT_AVAILABLE and a null icon text as an empty string.
 */
public class WeatherContextRecord extends BaseRecordWithStartOffset {
    /**
     * Null by default; each enum has its own setter, so any mix of them may be set.
     */
    private WeatherDaylight daylight;
    private WeatherSkyInfo skyInfo;
    private WeatherAirInfo airInfo;
    /**
     * Primitive floats start at 0, so an unset temperature, probability, wind speed or visibility
     * reads the same as a measured 0.
     */
    private float temperature;
    private float precipitationProbability;
    private float windSpeed;
    private float visibility;
    /**
     * Both icon texts start null.
     */
    private String iconName;
    private String iconLink;

    public WeatherContextRecord() {
        super(RecordType.WEATHER_CONTEXT);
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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(float precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public float getVisibility() {
        return visibility;
    }

    public void setVisibility(float visibility) {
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
