/*
 * Wraps the list of detail items that CoachingSessionDriverIndexActiveEventModel keeps in its data
 * field; the list stays null until setData stores a reference.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

import java.util.List;

public class CoachingSessionDriverIndexActiveEventDataModel {

    private List<CoachingSessionDriverIndexActiveEventDataItemModel> data;

    public List<CoachingSessionDriverIndexActiveEventDataItemModel> getData() {
        return data;
    }

    public void setData(List<CoachingSessionDriverIndexActiveEventDataItemModel> data) {
        this.data = data;
    }
}
