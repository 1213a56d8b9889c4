/*
 * Holds the medical data and two emergency contacts as plain mutable fields, and reports whether
 * another instance differs from it. Enums start at NA and strings start empty, so two unedited
 * instances compare as equal. The app-side MedicalInformationModel adds its own fields by calling
 * this comparison first and then checking the extra fields.
 */
package com.zenlara.mentor.sfara.model;

import java.util.Objects;

/**
 * Medical and emergency-contact part of the emergency-response profile. Text fields start empty,
 * blood type and organ donor start NA.
 */
public class UserEsrInformationMedicalModel {
    /**
     * isAnyChangeInData compares the enum values by identity; the starting value is NA, not null.
     */
    private BloodType bloodType = BloodType.NA;
    private OrganDonor organDonor = OrganDonor.NA;
    /**
     * Date of birth, height and weight stay as text and are never parsed here, so "70" and "70.0"
     * count as different values in the comparison.
     */
    private String dateBirth = "";
    private String height = "";
    private String weight = "";
    private String medicalConditions = "";
    private String medicalNotes = "";
    private String medications = "";
    private String allergiesReactions = "";
    /**
     * Phone country data for this contact is kept only by the app-side subclass.
     */
    private String emergencyContactName = "";
    private String emergencyContactRelation = "";
    private String emergencyContactPhone = "";
    /**
     * The second contact is compared field by field, just like the first.
     */
    private String alternateName = "";
    private String alternateRelation = "";
    private String alternatePhone = "";

    public BloodType getBloodType() { return bloodType; }
    public void setBloodType(BloodType bloodType) { this.bloodType = bloodType; }
    public OrganDonor getOrganDonor() { return organDonor; }
    public void setOrganDonor(OrganDonor organDonor) { this.organDonor = organDonor; }
    public String getDateBirth() { return dateBirth; }
    public void setDateBirth(String dateBirth) { this.dateBirth = dateBirth; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public String getMedicalConditions() { return medicalConditions; }
    public void setMedicalConditions(String medicalConditions) { this.medicalConditions = medicalConditions; }
    public String getMedicalNotes() { return medicalNotes; }
    public void setMedicalNotes(String medicalNotes) { this.medicalNotes = medicalNotes; }
    public String getMedications() { return medications; }
    public void setMedications(String medications) { this.medications = medications; }
    public String getAllergiesReactions() { return allergiesReactions; }
    public void setAllergiesReactions(String allergiesReactions) { this.allergiesReactions = allergiesReactions; }
    public String getEmergencyContactName() { return emergencyContactName; }
    public void setEmergencyContactName(String name) { this.emergencyContactName = name; }
    public String getEmergencyContactRelation() { return emergencyContactRelation; }
    public void setEmergencyContactRelation(String relation) { this.emergencyContactRelation = relation; }
    public String getEmergencyContactPhone() { return emergencyContactPhone; }
    public void setEmergencyContactPhone(String phone) { this.emergencyContactPhone = phone; }
    public String getAlternateName() { return alternateName; }
    public void setAlternateName(String alternateName) { this.alternateName = alternateName; }
    public String getAlternateRelation() { return alternateRelation; }
    public void setAlternateRelation(String alternateRelation) { this.alternateRelation = alternateRelation; }
    public String getAlternatePhone() { return alternatePhone; }
    public void setAlternatePhone(String alternatePhone) { this.alternatePhone = alternatePhone; }

    /**
     * True when any medical or contact field differs from the other model's.
     */
    boolean isAnyChangeInData(UserEsrInformationMedicalModel other) {
        // Enums use != because each constant is a single instance. Strings use Objects.equals, so
        // null matches null but not "". other must not be null. Example: two models that match
        // except for alternatePhone "123" against "" return true only at the last check.
        return bloodType != other.bloodType || organDonor != other.organDonor
                || !Objects.equals(dateBirth, other.dateBirth) || !Objects.equals(height, other.height)
                || !Objects.equals(weight, other.weight) || !Objects.equals(medicalConditions, other.medicalConditions)
                || !Objects.equals(medicalNotes, other.medicalNotes) || !Objects.equals(medications, other.medications)
                || !Objects.equals(allergiesReactions, other.allergiesReactions)
                || !Objects.equals(emergencyContactName, other.emergencyContactName)
                || !Objects.equals(emergencyContactRelation, other.emergencyContactRelation)
                || !Objects.equals(emergencyContactPhone, other.emergencyContactPhone)
                || !Objects.equals(alternateName, other.alternateName) || !Objects.equals(alternateRelation, other.alternateRelation)
                || !Objects.equals(alternatePhone, other.alternatePhone);
    }
}
