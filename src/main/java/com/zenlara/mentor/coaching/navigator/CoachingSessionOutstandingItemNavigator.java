/*
 * Single callback that hands a selected CoachingInterventionModel onward to open its session.
 */
package com.zenlara.mentor.coaching.navigator;

import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel;

public interface CoachingSessionOutstandingItemNavigator {
    void lunchCoachingSessionActivity(CoachingInterventionModel model);
}
