/*
 * Holds the app-side emergency-response profile, with its medical and contact part nested in
 * MedicalInformationModel. MedicalInformationModel extends UserEsrInformationMedicalModel with
 * country data for each contact phone. Every text field starts as an empty string and the nested
 * model is built with the object, so a fresh instance reads as blank rather than null.
 * isUserEssentialInformationExist tests the four required fields. isAnyChangeInData compares two
 * instances field by field and hands the medical part to the nested comparison, which runs the
 * base class's comparison first.
 */
package com.zenlara.mentor.sfara.model;

import java.util.Objects;

/**
 * The emergency-response profile as the app edits and caches it: each phone keeps its country
 * name code and dialling prefix apart from the number. Text fields start empty.
 */
public class BoschUserInformationModel {
    private String firstName = "";
    private String lastName = "";
    private String primaryPhone = "";
    private String userPrimaryPhoneCountryPrefix = "";
    private String userPrimaryPhoneCountryNameCode = "";
    private String secondaryPhone = "";
    private String userSecondaryPhoneCountryPrefix = "";
    private String userSecondaryPhoneCountryNameCode = "";
    private String pin = "";
    private String userCountry = "";
    /**
     * Defaults to false until setUnitOfMeasurementIsMetric is called.
     */
    private boolean unitOfMeasurementIsMetric;
    /**
     * Zero until a caller stamps it; nothing in this class sets it.
     */
    private long lastUpdateTime;
    /**
     * Built with the object, and there is no setter for it, so medical data is changed in place
     * through the getter and the getter does not return null on a new instance.
     */
    private MedicalInformationModel userMedicalInformationModel = new MedicalInformationModel();

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPrimaryPhone() { return primaryPhone; }
    public void setPrimaryPhone(String primaryPhone) { this.primaryPhone = primaryPhone; }
    public String getUserPrimaryPhoneCountryPrefix() { return userPrimaryPhoneCountryPrefix; }
    public void setUserPrimaryPhoneCountryPrefix(String prefix) { this.userPrimaryPhoneCountryPrefix = prefix; }
    public String getUserPrimaryPhoneCountryNameCode() { return userPrimaryPhoneCountryNameCode; }
    public void setUserPrimaryPhoneCountryNameCode(String code) { this.userPrimaryPhoneCountryNameCode = code; }
    public String getSecondaryPhone() { return secondaryPhone; }
    public void setSecondaryPhone(String secondaryPhone) { this.secondaryPhone = secondaryPhone; }
    public String getUserSecondaryPhoneCountryPrefix() { return userSecondaryPhoneCountryPrefix; }
    public void setUserSecondaryPhoneCountryPrefix(String prefix) { this.userSecondaryPhoneCountryPrefix = prefix; }
    public String getUserSecondaryPhoneCountryNameCode() { return userSecondaryPhoneCountryNameCode; }
    public void setUserSecondaryPhoneCountryNameCode(String code) { this.userSecondaryPhoneCountryNameCode = code; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
    public String getUserCountry() { return userCountry; }
    public void setUserCountry(String userCountry) { this.userCountry = userCountry; }
    public boolean getUnitOfMeasurementIsMetric() { return unitOfMeasurementIsMetric; }
    public void setUnitOfMeasurementIsMetric(boolean metric) { this.unitOfMeasurementIsMetric = metric; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    /**
     * Returns the live nested object itself, so edits made through it change this model and show
     * up in its isAnyChangeInData.
     */
    public MedicalInformationModel getUserMedicalInformationModel() { return userMedicalInformationModel; }

    /**
     * The SOS service needs at least a name, a primary phone and an access pin.
     */
    public boolean isUserEssentialInformationExist() {
        // Presence means only not null and not empty, so a value of spaces counts as filled. With
        // firstName " ", lastName "B", primaryPhone "123" and pin "1" the result is true, and an
        // empty pin alone makes it false. The secondary phone and the medical fields play no part.
        return !isEmpty(firstName) && !isEmpty(lastName) && !isEmpty(primaryPhone) && !isEmpty(pin);
    }

    /**
     * True when anything the user edits differs from the other model. The update time, country and
     * unit, which are stamped on every edit, are left out.
     */
    public boolean isAnyChangeInData(BoschUserInformationModel other) {
        // Objects.equals treats null and null as equal but null and "" as different, so a field
        // set to null differs from an untouched one. other must not be null, because its fields
        // are read directly. A changed country prefix or name code counts as a change even when
        // the phone number itself is the same.
        return !Objects.equals(firstName, other.firstName) || !Objects.equals(lastName, other.lastName)
                || !Objects.equals(primaryPhone, other.primaryPhone)
                || !Objects.equals(userPrimaryPhoneCountryPrefix, other.userPrimaryPhoneCountryPrefix)
                || !Objects.equals(userPrimaryPhoneCountryNameCode, other.userPrimaryPhoneCountryNameCode)
                || !Objects.equals(secondaryPhone, other.secondaryPhone)
                || !Objects.equals(userSecondaryPhoneCountryPrefix, other.userSecondaryPhoneCountryPrefix)
                || !Objects.equals(userSecondaryPhoneCountryNameCode, other.userSecondaryPhoneCountryNameCode)
                || !Objects.equals(pin, other.pin)
                || userMedicalInformationModel.isAnyChangeInData(other.userMedicalInformationModel);
    }

    /**
     * Used by isUserEssentialInformationExist; surrounding whitespace is not trimmed before the
     * check.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The medical part plus each contact phone's country name code and prefix, and the contact
     * language, which the app keeps but the backend medical record does not.
     */
    public static class MedicalInformationModel extends UserEsrInformationMedicalModel {
        /**
         * These sit beside the base class's emergencyContactPhone and alternatePhone numbers.
         */
        private String emergencyContactPhoneCountryPrefix = "";
        private String emergencyContactPhoneCountryNameCode = "";
        private String alternatePhoneCountryPrefix = "";
        private String alternatePhoneCountryNameCode = "";
        private String emergencyContactPreferredLanguage = "";

        public String getEmergencyContactPhoneCountryPrefix() { return emergencyContactPhoneCountryPrefix; }
        public void setEmergencyContactPhoneCountryPrefix(String prefix) { this.emergencyContactPhoneCountryPrefix = prefix; }
        public String getEmergencyContactPhoneCountryNameCode() { return emergencyContactPhoneCountryNameCode; }
        public void setEmergencyContactPhoneCountryNameCode(String code) { this.emergencyContactPhoneCountryNameCode = code; }
        public String getAlternatePhoneCountryPrefix() { return alternatePhoneCountryPrefix; }
        public void setAlternatePhoneCountryPrefix(String prefix) { this.alternatePhoneCountryPrefix = prefix; }
        public String getAlternatePhoneCountryNameCode() { return alternatePhoneCountryNameCode; }
        public void setAlternatePhoneCountryNameCode(String code) { this.alternatePhoneCountryNameCode = code; }
        public String getEmergencyContactPreferredLanguage() { return emergencyContactPreferredLanguage; }
        public void setEmergencyContactPreferredLanguage(String language) { this.emergencyContactPreferredLanguage = language; }

        /**
         * This overloads rather than overrides the base method, because the parameter type
         * differs. Java picks the version by the argument's static type, so the outer
         * isAnyChangeInData, which passes a MedicalInformationModel, reaches this one.
         */
        boolean isAnyChangeInData(MedicalInformationModel other) {
            // The base fields are checked first, then the four country fields of the two contact
            // phones; the first difference found makes the result true.
            return super.isAnyChangeInData(other)
                    || !Objects.equals(emergencyContactPhoneCountryPrefix, other.emergencyContactPhoneCountryPrefix)
                    || !Objects.equals(emergencyContactPhoneCountryNameCode, other.emergencyContactPhoneCountryNameCode)
                    || !Objects.equals(alternatePhoneCountryPrefix, other.alternatePhoneCountryPrefix)
                    || !Objects.equals(alternatePhoneCountryNameCode, other.alternatePhoneCountryNameCode);
        }
    }
}
