/*
 * Models a yes, no or unset choice. toString shows the upper-cased localized label, and
 * getTypeByValue parses a constant name case-insensitively, for example "yes" to YES.
 */
package com.zenlara.mentor.sfara.model;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.util.MentorValues;

public enum OrganDonor {
    NA(R.string.not_selected),
    YES(R.string.yes),
    NO(R.string.no);

    private final int resourceId;

    OrganDonor(int resourceId) {
        this.resourceId = resourceId;
    }

    public String toString() {
        return MentorValues.INSTANCE.getString(this.resourceId).toUpperCase();
    }

    /**
     * Null, empty, "na" or unknown text such as "true" yields NA, so the result is never null.
     */
    public static OrganDonor getTypeByValue(String value) {
        OrganDonor notSelected = NA;
        try {
            if (value == null || value.isEmpty() || value.equalsIgnoreCase(NA.name())) {
                return notSelected;
            }
            OrganDonor yes = YES;
            if (yes.name().equalsIgnoreCase(value)) {
                return yes;
            }
            OrganDonor no = NO;
            return no.name().equalsIgnoreCase(value) ? no : notSelected;
        } catch (Exception e) {
            return notSelected;
        }
    }
}
