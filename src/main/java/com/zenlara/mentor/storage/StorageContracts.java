/*
 * Groups the storage interfaces. The incident report contract covers one current in-progress
 * report and one photo model, each with read, save and delete, plus a check for whether a report
 * is in progress.
 */
package com.zenlara.mentor.storage;

import com.zenlara.mentor.network.model.IncidentReportModel;
import com.zenlara.mentor.network.model.IncidentReportPhotoModel;

public interface StorageContracts {

    //FNOAL storage contracts
    interface IncidentReportStorageContract {

        boolean isAnyCurrentIncidentReportInProgress();

        IncidentReportModel getCurrentIncidentReportInProgress();

        void saveCurrentIncidentReportInProgress(IncidentReportModel model);

        void deleteCurrentIncidentReportInProgress();

        IncidentReportPhotoModel getPhotoModel();

        void savePhotoModel(IncidentReportPhotoModel photoModel);

        void deletePhotoModelData();
    }
}
