package com.zenlara.mentor.ui.contracts;

import com.zenlara.mentor.network.listener.IncidentReportNetworkCallback;
import com.zenlara.mentor.network.model.IncidentReportModel;
import com.zenlara.mentor.ui.manager.IncidentReportManager;

import java.util.Set;

/**
 * Groups the activity-side and network-side contracts of the incident report flow.
 */
public interface IncidentReportContracts {

    interface IncidentReportActivityContract{
        /**
         * If the current user has all the required Permissions
         * @return true if the user has all the required Permissions, Otherwise false
         */
        boolean hasAllThePermissions();

        /**
         * Request for required permission
         */
        void requestForPermissions();

        /**
         * If the user has at least one of the permission
         * @return true if the user has at least one of the required Permissions, Otherwise false
         */
        boolean hasAtLeastOnePermission();

        /**
         * Initialize the UI including the map
         */
        void initializeUi();

        /**
         * Set the approximate time to incident report Model
         * @param time millisecond since EPOCH time
         */
        void setApproximateTime(Long time);

        /**
         * Takes a boxed Long, so implementations can receive null.
         */
        void setDateOfIncident(Long time);

        /**
         * Update the view based on the received incident report model
         * @param model is the Incident report model
         */
        void updateViewWithModel(IncidentReportModel model);

        /**
         * Detect the user interactions
         */
        void defineUserInteractions();

        /**
         * Set the focus on the uncompleted fields
         */
        void highLightTheMissingComponent();

        boolean isAllSpinnerSelected();

        boolean userProvidedDescription();

        void showSaveConfirmationDialog();

        void cancelDialogView();

        void setSaveButtonEnable();

        void setSaveButtonDisable();

        IncidentReportModel getModel();

        void showSuccessMessageInUploadingTheReport();

        void showErrorMessageInUploadingTheReport(String message);

        void exitFromReport();

        void closeTheReportPageAndGoToTripDetailPage();

        /**
         * Called with the photo slot that the chosen source should fill.
         */
        void showDialogForSelectingPhotoSource(IncidentReportManager.PhotoItems photoItems);

        void updateMarker(IncidentReportManager.PhotoItems photoItems);

        /**
         * A Set, so PhotoItems that are equal by equals/hashCode appear only once.
         */
        void updateViewPhotoList(Set<IncidentReportManager.PhotoItems> photoList);

        /**
         * reportId links the backed-up files to that report.
         */
        void backupPhotoFiles(Set<IncidentReportManager.PhotoItems> photoItems, String reportId);

        void deletePhotoFiles();

        void showDeleteDialog();
    }

    /**
     * uploadPhotos takes no arguments, so an implementation must hold the photo state itself.
     * uploadReportBody reports through the callback rather than a return value, so it can finish
     * asynchronously.
     */
    interface ReportIncidentNetworkContract{
        void uploadPhotos();
        void uploadReportBody(IncidentReportModel model, IncidentReportNetworkCallback callback);
    }

}
