/*
 * Wraps a list of driver-index points for Gson under the JSON key data.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachingSessionDriverIndexListModel {

    /**
     * Gson reads and writes this list as data, not indexList, so renaming the field leaves the
     * JSON unchanged.
     */
    @SerializedName("data")
    List<CoachingSessionDriverIndexModel> indexList;

    public CoachingSessionDriverIndexListModel(List<CoachingSessionDriverIndexModel> indexList) {
        this.indexList = indexList;
    }

    public List<CoachingSessionDriverIndexModel> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<CoachingSessionDriverIndexModel> indexList) {
        this.indexList = indexList;
    }
}
