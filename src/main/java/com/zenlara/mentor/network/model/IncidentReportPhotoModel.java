/*
 * Collects the photo items for one report under a unique id and a creation time, with add and
 * remove operating on a set. toString renders the whole model as JSON through Gson, including the
 * default empty id and zero time when they are unset.
 */
package com.zenlara.mentor.network.model;

import androidx.annotation.NonNull;

import com.zenlara.mentor.ui.manager.IncidentReportManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashSet;
import java.util.Set;

public class IncidentReportPhotoModel {
    String uniqueId = "";
    Long createdDate = 0L;
    /**
     * A HashSet, so adding a photo equal to one already held leaves the set unchanged, and
     * insertion order is not kept.
     */
    Set<IncidentReportManager.PhotoItems> photoList = new HashSet<>();

    public void addPhoto(IncidentReportManager.PhotoItems photo){
        photoList.add(photo);
    }

    /**
     * Returns the live set rather than a copy, so changes made through it change this model.
     */
    public Set<IncidentReportManager.PhotoItems> getPhotoList() {
        return photoList;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void removePhoto(IncidentReportManager.PhotoItems photo){
        photoList.remove(photo);
    }

    @NonNull
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this, IncidentReportPhotoModel.class);
    }
}
