/*
 * Runs the incident report screen, from loading or starting a report through saving, deleting,
 * picking photos and uploading. The constructor resumes a report stored in progress, or else
 * starts a new one seeded from the trip, and then sets up the view. Edits live in the view until
 * saveDataIntoStorage copies its model into reportModel and writes it, together with the photo
 * model, to IncidentReportStorage. Submitting saves first and then uploads the report body. The
 * network layer calls back into onReportUploadTaskSuccess or onReportUploadTaskFailed, and on
 * success the photos are backed up under the returned id and uploaded.
 */
package com.zenlara.mentor.ui.manager;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.listener.IncidentReportNetworkCallback;
import com.zenlara.mentor.network.model.IncidentReportModel;
import com.zenlara.mentor.network.model.IncidentReportPhotoModel;
import com.zenlara.mentor.storage.IncidentReportStorage;
import com.zenlara.mentor.storage.StorageContracts;
import com.zenlara.mentor.ui.activity.IncidentReportActivity;
import com.zenlara.mentor.ui.contracts.IncidentReportContracts;
import com.zenlara.mentor.util.DateUtil;
import com.zenlara.telematics.api.model.v4.trip.Trip;

public class IncidentReportManager implements IncidentReportNetworkCallback {

    //private variables
    private StorageContracts.IncidentReportStorageContract reportStorage;
    /**
     * The last model loaded or saved. oneOfTheItemSelected compares the view's current model
     * against it.
     */
    private IncidentReportModel reportModel;
    private IncidentReportPhotoModel photoModel;
    /**
     * Date text with the year at characters 0 to 3, the month at 5 and 6 and the day at 8 and 9.
     * The three getters below read these positions.
     */
    private String incidentDate;
    private final IncidentReportContracts.IncidentReportActivityContract view;
    private IncidentReportContracts.ReportIncidentNetworkContract networkCall;
    /**
     * The photo slot last asked for, kept across the permission and photo-source steps until
     * getPhotoLocation records it.
     */
    private PhotoItems photoLocation;

    //constructor
    public IncidentReportManager(IncidentReportActivity view, Trip trip, IncidentReportContracts.ReportIncidentNetworkContract networkCall) {
        this.view = view;
        this.networkCall = networkCall;
        reportStorage = new IncidentReportStorage();
        photoModel = new IncidentReportPhotoModel();

        // A stored report is resumed whatever trip is passed, so the resumed report may belong to
        // another trip. Null stored models are replaced by empty ones.
        if (reportStorage.isAnyCurrentIncidentReportInProgress()) {
            reportModel = reportStorage.getCurrentIncidentReportInProgress();
            photoModel = reportStorage.getPhotoModel();
            if (reportModel == null) {
                reportModel = new IncidentReportModel();
            }
            incidentDate = reportModel.getIncidentsDate();
            if (photoModel == null) {
                photoModel = new IncidentReportPhotoModel();
            }
        } else {
            reportModel = new IncidentReportModel();
            // With no trip, incidentDate stays null and the date getters return their defaults.
            if (trip != null) {
                long tripStartTimestamp = trip.getStartTimestamp();
                incidentDate = DateUtil.INSTANCE.getYearMonthDaysFromTimeStamp(tripStartTimestamp);
                reportModel.setTripId(trip.getTripId());
                reportModel.setIncidentsDate(incidentDate);

                int hour = DateUtil.INSTANCE.getHourFromTimeStamp(tripStartTimestamp);
                // The hour is stored without padding, for example hour 7 becomes "7".
                String timeOfCrash = "" + hour;
                reportModel.setTimeOfCrash(timeOfCrash);
            }
        }

        // The UI is built before it is filled, and interactions are wired last, once the model and
        // photos are in place.
        view.initializeUi();
        view.updateViewWithModel(reportModel);
        view.updateViewPhotoList(photoModel.getPhotoList());
        view.defineUserInteractions();
    }

    public enum PhotoItems {

        /**
         * Each slot carries the string resource for its label. getPhotoLocation returns name(), so
         * renaming a constant changes the returned text.
         */
        CRASH_UPLOAD_CAT1(R.string.crash_upload_cat1),
        CRASH_UPLOAD_CAT2(R.string.crash_upload_cat2),
        CRASH_UPLOAD_CAT3(R.string.crash_upload_cat3),
        CRASH_UPLOAD_CAT4(R.string.crash_upload_cat4),
        CRASH_UPLOAD_CAT5(R.string.crash_upload_cat5),
        CRASH_UPLOAD_CAT6(R.string.crash_upload_cat6),
        CRASH_UPLOAD_CAT7(R.string.crash_upload_cat7),
        CRASH_UPLOAD_CAT8(R.string.crash_upload_cat8);

        final int stringId;

        PhotoItems(int stringId) {
            this.stringId = stringId;
        }

        public int getStringId() {
            return stringId;
        }
    }

    //public methods
    public void backButtonPressed() {
        view.exitFromReport();
    }

    public void saveUserData() {
        saveDataIntoStorage();
        view.showSaveConfirmationDialog();
    }

    private void saveDataIntoStorage() {
        // Replacing reportModel with the view's model makes later change checks compare against
        // what was just saved.
        reportModel = view.getModel();
        reportStorage.saveCurrentIncidentReportInProgress(reportModel);
        reportStorage.savePhotoModel(photoModel);
        view.setSaveButtonDisable();
    }

    public void updateIncidentDate(int year, int month, int dayOfMonth) {
        // The month and day are stored as passed and zero-padded to two digits. A four-digit year
        // gives the 10-character form that the getters require.
        incidentDate = String.format("%4d-%02d-%02d", year, month, dayOfMonth);
    }

    public int getIncidentYear() {
        if (incidentDate == null) {
            return 2010;
        }
        // Any text shorter than 10 characters falls back to the defaults, as does null.
        if (incidentDate.length() < 10) {
            return 2010;
        }
        String year = incidentDate.substring(0, 4);
        return Integer.parseInt(year);
    }

    public int getIncidentMonth() {
        if (incidentDate == null) {
            return 2;
        }
        if (incidentDate.length() < 10) {
            return 2;
        }
        String month = incidentDate.substring(5, 7);
        // The stored month counts from 1; the date picker's counts from 0.
        return Integer.parseInt(month) - 1;
    }

    public int getIncidentDays() {
        if (incidentDate == null) {
            return 1;
        }
        if (incidentDate.length() < 10) {
            return 1;
        }
        String day = incidentDate.substring(8, 10);
        return Integer.parseInt(day);
    }

    public void submitTheReport() {
        // Saving before the upload keeps the report in storage if the upload fails. On success the
        // callback deletes it.
        if (isAllQuestionsAnswered()) { // upload data into server
            saveDataIntoStorage();
            networkCall.uploadReportBody(reportModel, this);
        } else {
            view.highLightTheMissingComponent();
        }
    }

    private boolean isAllQuestionsAnswered() {
        return (view.isAllSpinnerSelected()
                && view.userProvidedDescription());

    }

    public void oneOfTheItemSelected() {
        IncidentReportModel tempModel = view.getModel();
        // Depends on IncidentReportModel.equals. While the view's model matches the one last
        // loaded or saved, the save button is not enabled.
        if (!reportModel.equals(tempModel)) {
            view.setSaveButtonEnable();
        }
    }

    public void handleDeleteReportEvent() {
        // With nothing stored there is nothing to delete, so no dialog is shown.
        if (reportStorage.isAnyCurrentIncidentReportInProgress()) {
            view.showDeleteDialog();
        }
    }

    public void cancelDialog() {
        view.cancelDialogView();
    }

    public void confirmDeleteReport() {
        // The photo files are deleted from the view before the photo model that lists them is
        // cleared from storage.
        reportStorage.deleteCurrentIncidentReportInProgress();
        view.deletePhotoFiles();
        reportStorage.deletePhotoModelData();
        view.closeTheReportPageAndGoToTripDetailPage();
    }

    public void confirmEdit() {
        view.closeTheReportPageAndGoToTripDetailPage();
    }

    public void handlePhotoRequest(PhotoItems photoLocation) {
        // Stored before the permission check, so the slot is still known after the permission
        // request returns.
        this.photoLocation = photoLocation;
        if (view.hasAllThePermissions()) { // has permission
            view.showDialogForSelectingPhotoSource(photoLocation);
        } else if (view.hasAtLeastOnePermission()) { // has at least one permission
            view.showDialogForSelectingPhotoSource(photoLocation);
        } else {//has no permission
            view.requestForPermissions();
        }
    }

    /**
     * Takes back the slot a photo was asked for, when the screen is recreated before the photo
     * arrives.
     */
    public void setPhotoLocation(PhotoItems photoLocation) {
        this.photoLocation = photoLocation;
    }

    /**
     * Requires handlePhotoRequest or setPhotoLocation first. Otherwise photoLocation is null and
     * name() throws. Each call adds another photo entry.
     */
    public String getPhotoLocation() {

        view.updateMarker(photoLocation);

        photoModel.addPhoto(photoLocation); // add the photo location

        return photoLocation.name();
    }

    @Override
    public void onReportUploadTaskSuccess(String responseBody, long id) {
        // A null or empty body is treated as no result: the report stays stored and no message is
        // shown.
        if (responseBody != null && !responseBody.isEmpty()) {//success
            if (photoModel.getPhotoList().isEmpty()) {//empty
                reportStorage.deletePhotoModelData();// delete if any photo model data saved
            } else {// not empty
                backupAndUploadPhotos(responseBody, id);
            }
            reportStorage.deleteCurrentIncidentReportInProgress();
            view.showSuccessMessageInUploadingTheReport();
        }
    }

    private void backupAndUploadPhotos(String responseBody, long id) {
        // The server body becomes the photo model's unique id and is also the key under which the
        // view backs up the files. The model is saved, the working files and the stored model are
        // removed, and uploadPhotos is called last.
        photoModel.setUniqueId(responseBody);
        photoModel.setCreatedDate(id);
        reportStorage.savePhotoModel(photoModel);
        view.backupPhotoFiles(photoModel.getPhotoList(), responseBody);
        view.deletePhotoFiles();
        reportStorage.deletePhotoModelData();
        networkCall.uploadPhotos();
    }

    @Override
    public void onReportUploadTaskFailed(String msg) {
        view.showErrorMessageInUploadingTheReport(msg);
    }

    public String getIncidentDate() {
        return incidentDate;
    }
}
