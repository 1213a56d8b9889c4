/*
 * Wrapper that Gson fills from a JSON object whose "data" array holds member report rows.
 */
package com.zenlara.mentor.coaching.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachingDirectReportedMemberList implements Serializable {
    /**
     * Starts empty, so JSON without a "data" key gives an empty list, not null.
     */
    @SerializedName("data")
    private ArrayList<CoachReportMemberModel> directReportedMemberList = new ArrayList<>();

    public ArrayList<CoachReportMemberModel> getDirectReportedMemberList() {
        return directReportedMemberList;
    }
}
