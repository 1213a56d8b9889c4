/*
 * Maps blood groups to localized display text and parses stored codes back into constants. Each
 * constant holds a string resource id that toString resolves through MentorValues, while
 * getTypeByValue matches only constant names.
 */
package com.zenlara.mentor.sfara.model;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.util.MentorValues;

/**
 * NA is the fallback for missing or unrecognized input, so getTypeByValue never returns null.
 */
public enum BloodType {
    NA(R.string.not_selected),
    AP(R.string.a_plus),
    AN(R.string.a_negative),
    BP(R.string.b_plus),
    BN(R.string.b_negative),
    OP(R.string.o_plus),
    ON(R.string.o_negative),
    ABP(R.string.ab_plus),
    ABN(R.string.ab_negative);

    private final int resourceId;

    BloodType(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The text depends on the current resource locale, so it suits display only; name() is the
     * form getTypeByValue parses back.
     */
    public String toString() {
        return MentorValues.INSTANCE.getString(this.resourceId).toUpperCase();
    }

    /**
     * Case is ignored, so "abn" gives ABN, but "A+" or a localized label gives NA because only
     * constant names are compared. Null, empty input or any exception also gives NA.
     */
    public static BloodType getTypeByValue(String value) {
        BloodType notSelected = NA;
        try {
            if (value == null || value.isEmpty() || value.equalsIgnoreCase(NA.name())) {
                return NA;
            }
            BloodType aPlus = AP;
            if (aPlus.name().equalsIgnoreCase(value)) {
                return aPlus;
            }
            BloodType aNegative = AN;
            if (aNegative.name().equalsIgnoreCase(value)) {
                return aNegative;
            }
            BloodType bPlus = BP;
            if (bPlus.name().equalsIgnoreCase(value)) {
                return bPlus;
            }
            BloodType bNegative = BN;
            if (bNegative.name().equalsIgnoreCase(value)) {
                return bNegative;
            }
            BloodType oPlus = OP;
            if (oPlus.name().equalsIgnoreCase(value)) {
                return oPlus;
            }
            BloodType oNegative = ON;
            if (oNegative.name().equalsIgnoreCase(value)) {
                return oNegative;
            }
            BloodType abPlus = ABP;
            if (abPlus.name().equalsIgnoreCase(value)) {
                return abPlus;
            }
            BloodType abNegative = ABN;
            if (abNegative.name().equalsIgnoreCase(value)) {
                return abNegative;
            }
            return notSelected;
        } catch (Exception e) {
            return notSelected;
        }
    }
}
