/*
 * Holds the exact status strings used for switch matching, ranking and filtering. The comparisons
 * are case-sensitive.
 */
package com.zenlara.mentor.coaching.util;

public class CoachingFormStatusConstant {
    public static final String IN_PROGRESS = "In Progress";
    public static final String REQUIRED = "Required";
    public static final String OPTIONAL = "Optional";
    public static final String COMPLETE = "Complete";
    public static final String CLOSED = "Closed";
}
