/*
 * Turns form status and form name strings into localized text from app resources. Strings it does
 * not recognise are returned unchanged. It also ranks statuses for sorting.
 */
package com.zenlara.mentor.coaching.util;

import android.content.Context;

import com.zenlara.mentor.business.R;

public class CoachingUtil {
    
    public static String getFormStatusTranslation(Context context, String status) {
        // status must be non-null, because a switch on a null String throws NullPointerException.
        switch (status) {
            case CoachingFormStatusConstant.COMPLETE:
                return context.getString(R.string.complete);
            case CoachingFormStatusConstant.IN_PROGRESS:
                return context.getString(R.string.in_progress);
            case CoachingFormStatusConstant.CLOSED:
                return context.getString(R.string.closed);
            case CoachingFormStatusConstant.OPTIONAL:
                return context.getString(R.string.optional);
            case CoachingFormStatusConstant.REQUIRED:
                return context.getString(R.string.required);
        }
        return status;
    }

    public static String getFormNameTranslation(Context context, String formName) {
        // Only these three names are translated; formName must be non-null for the same reason as
        // status.
        switch (formName) {
            case CoachingFormConstant.ONE_TO_ONE_FORM_NAME:
                return context.getString(R.string.one_to_one_title);
            case "Post Collision Coaching":
                return context.getString(R.string.post_collision_coaching_title);
            case "DriverINDEX Coach":
                return context.getString(R.string.driverindex_coach_title);
        }
        return formName;

    }

    /**
     * Gives a sort rank: for example, "Required" gives 2 and "Closed" gives 5. Null gives 4 and
     * unknown strings give 5, so they sort among Complete and Closed items.
     */
    public static int coachingStatusToInt(String status) {
        if (status == null) {
            return 4;
        }
        switch (status) {
            case CoachingFormStatusConstant.IN_PROGRESS:
                return 1;
            case CoachingFormStatusConstant.REQUIRED:
                return 2;
            case CoachingFormStatusConstant.OPTIONAL:
                return 3;
            case CoachingFormStatusConstant.COMPLETE:
                return 4;
            case CoachingFormStatusConstant.CLOSED:
                return 5;
        }
        return 5;
    }
}
