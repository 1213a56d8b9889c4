package com.zenlara.mentor.util;

/**
 * App-wide constants: background-task results, the app's name and OS as sent in trip files and
 * feedback, and the feedback types.
 */
public class Constants {
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String FAILED_AUTH = "Your session has expired, please log in again.";
    public static final String OS = "Android";
    public static final String productName = "Mentor";
    /** Result code of the country list screen when a country was picked. */
    public static final int COUNTRY_LIST_RESULT_CODE = 1001;

    public static String getOS() {
        return OS;
    }

    public static String getProductName() {
        return productName;
    }

    public enum FeedbackType {
        TRIP_DEBUG,
        SPEEDING_DISPUTE,
        SPEEDING_FEEDBACK
    }
}
