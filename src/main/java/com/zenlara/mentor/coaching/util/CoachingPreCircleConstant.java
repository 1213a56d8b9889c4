/*
 * Holds fixed circle identifier strings, exposed as public constants.
 */
package com.zenlara.mentor.coaching.util;

public class CoachingPreCircleConstant {
    public static final String MY_WORKTEAM_CIRCLE_ID = "MY_WORKTEAM";
    public static final String MY_REPORTS_CIRCLE_ID = "MY_REPORTS";
    public static final String PRE_DEFENDER_CIRCLE_ID = "circles_pre_defender";
}
