/*
 * Wrapper around a list of coaching interventions, mapped from a JSON "data" array and replaceable
 * through its setter.
 */
package com.zenlara.mentor.coaching.model.coachingInterventionModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachingInterventionListModel {

    @SerializedName("data")
    List<CoachingInterventionModel> interventionModelList;

    /**
     * Stores the given list itself, without copying it or checking for null.
     */
    public CoachingInterventionListModel(List<CoachingInterventionModel> interventionModelList) {
        this.interventionModelList = interventionModelList;
    }

    public List<CoachingInterventionModel> getInterventionModelList() {
        return interventionModelList;
    }

    public void setInterventionModelList(List<CoachingInterventionModel> interventionModelList) {
        this.interventionModelList = interventionModelList;
    }

}
