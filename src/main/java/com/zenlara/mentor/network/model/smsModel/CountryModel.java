/*
 * Holds one country entry as four strings that Gson fills from, or writes to, the JSON keys named
 * in each SerializedName annotation, so the Java field names can change without changing the wire
 * format. It implements Serializable, and every field is a String, so an instance can go through
 * Java serialization as a whole.
 */
package com.zenlara.mentor.network.model.smsModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryModel implements Serializable {
    @SerializedName("country_name_key")
    private String countryNameKey;

    @SerializedName("english_name")
    private String englishName;

    @SerializedName("language_code")
    private String languageCode;

    @SerializedName("phone_code")
    private String phoneCode;


    /**
     * Sets all four fields at once; the setters change them one at a time later, and none of them
     * checks for null or format.
     */
    public CountryModel(String countryNameKey, String englishName, String languageCode, String phoneCode) {
        this.countryNameKey = countryNameKey;
        this.englishName = englishName;
        this.languageCode = languageCode;
        this.phoneCode = phoneCode;
    }

    public String getCountryNameKey() {
        return countryNameKey;
    }

    public void setCountryNameKey(String countryNameKey) {
        this.countryNameKey = countryNameKey;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
