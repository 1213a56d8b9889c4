/*
 * Top-level holder for driver-index active events: a list of
 * CoachingSessionDriverIndexActiveEventModel entries and a long lastUpdate value. The list is null
 * and lastUpdate is 0 until their setters run.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

import java.util.List;

public class CoachingSessionDriverIndexEventRootModel {

    private List<CoachingSessionDriverIndexActiveEventModel> driverIndexActiveEventModels;
    private long lastUpdate;

    public List<CoachingSessionDriverIndexActiveEventModel> getDriverIndexActiveEventModels() {
        return driverIndexActiveEventModels;
    }

    public void setDriverIndexActiveEventModels(List<CoachingSessionDriverIndexActiveEventModel> driverIndexActiveEventModels) {
        this.driverIndexActiveEventModels = driverIndexActiveEventModels;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
