/*
 * Gson-mapped wrapper whose "data" array becomes a list of outstanding items.
 */
package com.zenlara.mentor.coaching.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutstandingList implements Serializable {
    /**
     * Starts empty, so a missing "data" key yields an empty list.
     */
    @SerializedName("data")
    private List<OutstandingItem> outstandingItems = new ArrayList<>();

    public List<OutstandingItem> getOutstandingItems() {
        return outstandingItems;
    }
}
