/*
 * Names the two ways a coaching session fragment can be shown: list or chart.
 */
package com.zenlara.mentor.coaching.util;

public enum CoachingSessionFragmentType {
    LIST,
    CHART,
}
