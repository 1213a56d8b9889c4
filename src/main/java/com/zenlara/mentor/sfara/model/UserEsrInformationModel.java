/*
 * Carries the backend form of the profile as flat strings plus a timestamp, with no logic of its
 * own. Compared with the app-side model, each phone is one string and the medical part is one
 * opaque text field. Moving data between the two forms therefore means joining or splitting phone
 * parts and encrypting or decrypting the medical JSON, and this class does none of that.
 */
package com.zenlara.mentor.sfara.model;

/**
 * The emergency-response profile as the backend keeps it. Phones are "nameCode,prefix,number";
 * medicalInfo is the encrypted JSON of a UserEsrInformationMedicalModel.
 */
public class UserEsrInformationModel {
    private String firstName = "";
    private String lastName = "";
    private String userCountry = "";
    /**
     * Only this form has this field; the app-side profile instead keeps an
     * emergencyContactPreferredLanguage in its medical part.
     */
    private String preferredCallCenterLanguage = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    private String pin = "";
    private String medicalInfo = "";
    /**
     * Zero until set.
     */
    private long lastUpdateTime;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getUserCountry() { return userCountry; }
    public void setUserCountry(String userCountry) { this.userCountry = userCountry; }
    public String getPreferredCallCenterLanguage() { return preferredCallCenterLanguage; }
    public void setPreferredCallCenterLanguage(String language) { this.preferredCallCenterLanguage = language; }
    public String getPrimaryPhone() { return primaryPhone; }
    public void setPrimaryPhone(String primaryPhone) { this.primaryPhone = primaryPhone; }
    public String getSecondaryPhone() { return secondaryPhone; }
    public void setSecondaryPhone(String secondaryPhone) { this.secondaryPhone = secondaryPhone; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
    public String getMedicalInfo() { return medicalInfo; }
    public void setMedicalInfo(String medicalInfo) { this.medicalInfo = medicalInfo; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
}
