/*
 * Holds a list of scorecard rows in a field named data; the accessors carry longer names but read
 * and write that same field, so mapping by field name sees data.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

import java.util.List;

public class CoachingSessionDriverIndexScorecardListModel {
    private List<CoachingSessionDriverIndexScorecardModel> data;

    public List<CoachingSessionDriverIndexScorecardModel> getCoachingSessionDriverIndexScorecardModels() {
        return data;
    }

    public void setCoachingSessionDriverIndexScorecardModels(List<CoachingSessionDriverIndexScorecardModel> data) {
        this.data = data;
    }
}
