/*
 * Holds the form name strings that CoachingUtil matches when translating form names.
 */
package com.zenlara.mentor.coaching.util;

public class CoachingFormConstant {
    public static final String ONE_TO_ONE_FORM_NAME = "OneToOne";
    public static final String PCC_REVIEW_FORM_NAME = "PccReview";
    public static final String DRIVER_IMPROVEMENT_REVIEW_FORM_NAME = "DriverImprovementReview";
}
