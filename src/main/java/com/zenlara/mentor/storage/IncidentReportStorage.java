/*
 * Keeps the in-progress incident report and its photo model in Realm as single strings, each under
 * a fixed key, through RealmUtil. Reads parse the stored string with Gson. Deletes overwrite the
 * entry with an empty string instead of removing it, which is why the in-progress check treats an
 * empty value as absent. Write and delete failures are logged and swallowed, so callers get no
 * signal that storage failed.
 */
package com.zenlara.mentor.storage;

import com.zenlara.mentor.cache.util.RealmUtil;
import com.zenlara.mentor.network.model.IncidentReportModel;
import com.zenlara.mentor.network.model.IncidentReportPhotoModel;
import com.zenlara.mentor.network.model.RealmData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.log4j.Logger;

public class IncidentReportStorage implements StorageContracts.IncidentReportStorageContract {
    private final static String fnoal_unique_id = "fnoal_storage_unique_id";
    private final static String fnoal_key = "fnoal_storage_key";
    private static final Logger log = Logger.getLogger("IncidentReportStorage");

    @Override
    public boolean isAnyCurrentIncidentReportInProgress() {
        String value = RealmUtil.INSTANCE.readFromRealm(fnoal_key);
        return value != null && !value.isEmpty();
    }

    @Override
    public IncidentReportModel getCurrentIncidentReportInProgress() {
        try {
            String value = RealmUtil.INSTANCE.readFromRealm(fnoal_key);
            // Gson returns null for a null or empty string, so after a delete this yields null
            // rather than an empty model; only malformed JSON falls back to a new
            // IncidentReportModel.
            return new Gson().fromJson(value, IncidentReportModel.class);
        } catch (JsonSyntaxException e) {
            log.error("Error in reading model", e);
            return new IncidentReportModel();
        }
    }

    @Override
    public void saveCurrentIncidentReportInProgress(IncidentReportModel model) {
        try {
            RealmUtil.INSTANCE.writeToRealm(new RealmData(fnoal_key, model.toJson()));
        } catch (Exception e) {
            log.error("Error in Saving model", e);
        }
    }

    @Override
    public void deleteCurrentIncidentReportInProgress() {
        try {
            RealmUtil.INSTANCE.writeToRealm(new RealmData(fnoal_key, ""));
        } catch (Exception e) {
            log.error("Error in Deleting model", e);
        }
    }

    @Override
    public IncidentReportPhotoModel getPhotoModel() {
        try {
            String data = RealmUtil.INSTANCE.readFromRealm(fnoal_unique_id);
            return new Gson().fromJson(data, IncidentReportPhotoModel.class);
        } catch (JsonSyntaxException e) {
            log.error("Error in get Photo Model", e);
            return new IncidentReportPhotoModel();
        }
    }

    @Override
    public void savePhotoModel(IncidentReportPhotoModel photoModel) {
        try {
            // The photo model is stored through toString but read back with Gson, so reads depend
            // on toString producing JSON that maps to IncidentReportPhotoModel.
            RealmUtil.INSTANCE.writeToRealm(new RealmData(fnoal_unique_id, photoModel.toString()));
        } catch (Exception e) {
            log.error("Error in save Photo Model", e);
        }
        getPhotoModel();
    }

    @Override
    public void deletePhotoModelData() {
        try {
            RealmUtil.INSTANCE.writeToRealm(new RealmData(fnoal_unique_id, ""));
        } catch (Exception e) {
            log.error("Error in delete Photo Model", e);
        }
    }
}
