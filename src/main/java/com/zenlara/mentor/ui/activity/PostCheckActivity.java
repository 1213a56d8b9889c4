/*
 * Runs the post-trip inspection step, where the driver either reports damage (Yes) or submits a
 * post report with no damage (No). Yes opens one of two damage-report screens, chosen by the
 * environment. No builds and uploads a report, asks the server to end the trip session, ends the
 * trip locally, and then polls until no trips are in progress before finishing. Failures are shown
 * in non-cancelable dialogs, and repeat attempts are bounded by the counter fields. The buttons
 * stay disabled from the tap until a dialog's OK or Cancel calls enableButtons, or until the
 * screen finishes.
 */
package com.zenlara.mentor.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.ReportManager;
import com.zenlara.mentor.dvcr.exception.ReportModelJsonException;
import com.zenlara.mentor.dvcr.model.ReportType;
import com.zenlara.mentor.eventtrack.EventTracker;
import com.zenlara.mentor.network.DamageReportManager;
import com.zenlara.mentor.network.EntitlementManager;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.network.model.DVIRReportBody;
import com.zenlara.mentor.network.tasks.DVIRUploadTask;
import com.zenlara.mentor.network.tasks.NetworkTask;
import com.zenlara.mentor.util.DateUtil;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.uiutil.DialogUtil;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class PostCheckActivity extends EdBaseActivity {
    private final Logger logger = Logger.getLogger(PostCheckActivity.class);
    private Button yesBtn;
    private Button noBtn;
    /**
     * These three dialogs are built once in onCreate and shown again on each failure. Each OK
     * button calls enableButtons so the driver can choose again.
     */
    private AlertDialog noNetworkAlert;
    private AlertDialog failSubmitReportAlert;
    private AlertDialog jsonReportAlert;
    // After DVCR is submit successfully, the app will get the end trip session and upload
    // the trip upload files. This counter is to prevent infinite calling in case the sever
    // doesn't work properly
    private int tripSessionRequestCounter = 0;

    // After DVCR is submit successfully, the app will get the end trip session and upload
    // the trip upload files. This counter is to prevent infinite calling in case the sever
    // doesn't work properly
    private int tripUploadFailCounter = 0;

    // In uploading trip process, the app initiates the upload and checks the status after a delay
    // until the file is uploaded or failed. This counter will be used to avoid infinite checking
    private int tripUploadInternalCounter = 0;

    /**
     * Rebuilt on each failed end-trip-session response. It is kept in a field so onDestroy can
     * dismiss it.
     */
    private AlertDialog failedToGetTripSessionDialog = null;
    /**
     * Non-null only while the upload progress dialog exists, because
     * dismissTripUploadingProgressBar sets it back to null.
     */
    private ProgressDialog progressDialog = null;
    private AlertDialog noNetworkAlertDialog = null;
    private AlertDialog tripUploadRequestAlert = null;
    /**
     * One shared handler, so onDestroy can cancel every pending delayed check with a single
     * removeCallbacksAndMessages(null). The no-argument constructor binds it to the looper of the
     * thread that creates the activity.
     */
    private final Handler tripCheckHandler = new Handler();
    /**
     * Set by endTripManually, which also clears the pre id. Without this flag, every later
     * onResume would see the empty pre id and end the trip again.
     */
    private boolean tripEnded = false;
    /**
     * Set once the upload returns a non-null response. A later No tap (for example after Cancel on
     * the no-network dialog) then skips rebuilding and re-uploading the report and goes straight
     * to the end-trip step.
     */
    private boolean postReportSubmitted = false;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_post_check);

        yesBtn = findViewById(R.id.yes_btn);
        noBtn = findViewById(R.id.no_btn);

        String okStr = MentorValues.INSTANCE.getString(R.string.ok);

        // setCancelable(false) means back and outside taps cannot dismiss the dialog. OK is the
        // only way out, and it re-enables the buttons.
        noNetworkAlert = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.you_dont_have_network))
                .setCancelable(false)
                .setPositiveButton(okStr, (dialog, which) -> {
                    enableButtons();
                })
                .create();
        failSubmitReportAlert = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.uploading_inspection_failed))
                .setCancelable(false)
                .setPositiveButton(okStr, (dialog, which) -> {
                    enableButtons();
                })
                .create();
        jsonReportAlert = new AlertDialog.Builder(this)
                .setMessage(MentorValues.INSTANCE.getString(R.string.internal_error) + " (JSON)")
                .setCancelable(false)
                .setPositiveButton(okStr, (dialog, which) -> {
                    enableButtons();
                })
                .create();
        // Both buttons lose enabled and clickable at once, so a repeated tap cannot start a second
        // report before this one is opened or fails.
        yesBtn.setOnClickListener(v -> {
            yesBtn.setEnabled(false);
            noBtn.setEnabled(false);
            noBtn.setClickable(false);
            yesBtn.setClickable(false);
            // Without network, nothing is created and only the alert is shown.
            if (SessionManager.Companion.getInstance().isNetworkAvailable()) {
                if (EnvironmentManager.INSTANCE.isAmazon()) {
                    DamageReportManager.getInstance().createReport(DamageReportManager.ReportType.POST, 0l);
                    startActivity(new Intent(PostCheckActivity.this, DamageReportActivity.class));
                    finish();
                } else {
                    String inspectionId = EnvironmentManager.INSTANCE.isDdpApp() ? "ddp_001" : "tsp_001";
                    try {
                        logger.info("Post DVCR - Starting the new Damage report");
                        // Non-Amazon path: the report is created with the boolean argument false
                        // (the No handler passes true) and is paired with the stored pre-trip id
                        // through setPairId.
                        ReportManager.getReportInstance().createNewReport(SessionManager.Companion.getInstance().getVin(),
                                ReportType.POST, inspectionId, false, 0l, DateUtil.INSTANCE.getCurrentTimeZoneName(), System.currentTimeMillis());
                        ReportManager.getReportInstance().setPairId(SessionManager.Companion.getInstance().getDvirPreId());
                        startActivity(new Intent(PostCheckActivity.this, com.zenlara.mentor.dvcr.ui.ListDamageReportActivity.class));
                        finish();
                    } catch (ReportModelJsonException e) {
                        logger.error("Post DVCR - Failed to create report", e);
                        EventTracker.INSTANCE.nonFatalCrashlyticsLog(e);
                        jsonReportAlert.show();
                    }
                }
            } else {
                noNetworkAlert.show();
            }
        });

        noBtn.setOnClickListener(v -> {
            noBtn.setClickable(false);
            yesBtn.setClickable(false);
            noBtn.setEnabled(false);
            yesBtn.setEnabled(false);
            // The report already reached the server, so only the end-trip stage is repeated.
            if (postReportSubmitted) {
                getEndTripSessionAndUploadingTripFiles();
                return;
            }
            // Runs before the network check and in every environment, even though the non-Amazon
            // path then builds its body from ReportManager.
            DamageReportManager.getInstance().createReport(DamageReportManager.ReportType.POST, true);
            if (SessionManager.Companion.getInstance().isNetworkAvailable()) {

                DVIRReportBody dvirReportBody;
                if (EnvironmentManager.INSTANCE.isAmazon()) {
                    logger.info("Start submitting a POST DVCR For Amazon");
                    dvirReportBody = DamageReportManager.getInstance().getReportBody();
                } else {
                    logger.info("Start submitting a POST DVCR For TSP");
                    try {

                        String inspectionId = EnvironmentManager.INSTANCE.isDdpApp() ? "ddp_001" : "tsp_001";
                        ReportManager.getReportInstance().createNewReport(SessionManager.Companion.getInstance().getVin(),
                                ReportType.POST, inspectionId, true, 0l, DateUtil.INSTANCE.getCurrentTimeZoneName(), System.currentTimeMillis());
                        ReportManager.getReportInstance().setPairId(SessionManager.Companion.getInstance().getDvirPreId());
                        // Stamps the submit time at the moment of the tap, just before the body is
                        // built and uploaded.
                        ReportManager.getReportInstance().setSubmitTime(System.currentTimeMillis());

                    } catch (ReportModelJsonException e) {
                        logger.error("Post DVCR - Failed to create report", e);
                        EventTracker.INSTANCE.nonFatalCrashlyticsLog(e);
                        jsonReportAlert.show();
                        // Returning leaves the buttons disabled until the alert's OK re-enables
                        // them.
                        return;
                    }
                    // The license-photo flag from EntitlementManager decides whether that photo
                    // goes into the body.
                    dvirReportBody = ReportManager.getReportInstance()
                            .getReportBody(EntitlementManager.getInstance().isNeedAddLicensePhotoIntoDvcr());

                }
                // A non-null response counts as success and moves on to ending the trip. A null
                // response shows the failure alert instead. show() is guarded because it can throw
                // when the activity window is no longer valid by the time the task returns.
                DVIRUploadTask task = new DVIRUploadTask(PostCheckActivity.this, dvirReportBody, response -> {
                    if (response != null) {
                        postReportSubmitted = true;
                        getEndTripSessionAndUploadingTripFiles();
                    } else {
                        try {
                            failSubmitReportAlert.show();
                        } catch (Exception e) {
                            logger.error("Error in showing POST DVCR, failed message:" + e.getLocalizedMessage());
                        }
                    }
                });
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
                // serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                noNetworkAlert.show();
            }
        });

    }
    /**
     * Undoes what the tap handlers did, restoring both the enabled and clickable flags on both
     * buttons.
     */
    private void enableButtons(){
        noBtn.setEnabled(true);
        yesBtn.setEnabled(true);
        noBtn.setClickable(true);
        yesBtn.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a pre-trip id, there is nothing to pair a post report with. The trip is ended
        // and the upload flow then closes the screen.
        if(!tripEnded && SessionManager.Companion.getInstance().getDvirPreId().isEmpty()){
            logger.warn("Post DVCR with out PreId??, exit post DVCR");
            endTripManually();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each dismissal is wrapped separately, so an exception on one dialog does not stop
            // the others from being dismissed.
            if(noNetworkAlert != null && noNetworkAlert.isShowing()){
                noNetworkAlert.dismiss();
                noNetworkAlert = null;
            }
        }catch ( Exception ignored){}

        try {
            if(failSubmitReportAlert != null && failSubmitReportAlert.isShowing()){
                failSubmitReportAlert.dismiss();
                failSubmitReportAlert = null;
            }
        }catch ( Exception ignored){}

        try {
            if(jsonReportAlert != null && jsonReportAlert.isShowing()){
                jsonReportAlert.dismiss();
                jsonReportAlert = null;
            }
        }catch ( Exception ignored){}

        try {
            if(failedToGetTripSessionDialog != null && failedToGetTripSessionDialog.isShowing()){
                failedToGetTripSessionDialog.dismiss();
                failedToGetTripSessionDialog = null;
            }
        }catch ( Exception ignored){}

        // Removes the pending poll, whose Runnable could call finish or show dialogs after the
        // activity is gone.
        tripCheckHandler.removeCallbacksAndMessages(null);
        dismissTripUploadingProgressBar();
    }

    /**
     * Asks the server to end the trip session. Success ends the trip locally and starts the file
     * upload stage, and each failure is counted in tripSessionRequestCounter.
     */
    private void getEndTripSessionAndUploadingTripFiles(){
        if(SessionManager.Companion.getInstance().isNetworkAvailable()){
            try {
                NetworkTask.EndTripSessionNetworkCall endTripSession = new NetworkTask.EndTripSessionNetworkCall(PostCheckActivity.this, response -> {
                    if (response.isSuccessful()) {
                        endTripManually();
                    } else {
                        // Trace: failures one and two show the retry dialog. The third failure
                        // ends the trip locally without a server session. The counter is reset
                        // only in finishTheReportAfterPostDvcrCompleted.
                        tripSessionRequestCounter++;
                        if (tripSessionRequestCounter < 3){
                            showFailedToGetEndTripSessionDialog();
                        }else {
                            endTripManually();
                        }
                    }
                });
                endTripSession.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }catch (Exception e){
                logger.error("Failed to end the trip" + e.getLocalizedMessage());
            }
        }else {
            // Runs are not counted against tripSessionRequestCounter while offline, because the
            // check happens before any request.
            showNoNetworkAlertForGettingEndTripSession();
        }
    }
    private void showNoNetworkAlertForGettingEndTripSession(){
        try {
            noNetworkAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    //Cancel the action, allow the driver to continue the inspection
                    .setNegativeButton(R.string.cancel,(dialogInterface, i) ->{
                        // Cancel re-enables the buttons. If the report was already uploaded,
                        // pressing No again returns here through the postReportSubmitted path.
                        enableButtons();
                    })
                    .setPositiveButton(R.string.try_again,(dialog,which) ->{
                        getEndTripSessionAndUploadingTripFiles();
                    })
                    .create();

            noNetworkAlertDialog.show();
        }catch (Exception e){
            logger.error("Error:" + e.getLocalizedMessage());
        }
    }
    /**
     * The order matters: tripEnded is set before the pre id is cleared, so onResume cannot end the
     * trip twice. The trip is stopped with the MANUAL_END trigger, both session ids are cleared,
     * and the data collector service is stopped. Only then does the upload stage begin at attempt
     * one.
     */
    private void endTripManually() {

        tripEnded = true;
        SessionManager.Companion.getInstance().setDvirPreId("");
        SessionManager.Companion.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END);
        SessionManager.Companion.getInstance().setSessionId("");
        SessionManager.Companion.getInstance().setPairSessionId("");
        SessionManager.Companion.getInstance().stopDataCollectorService();
        // Upload the trip files after the end trip session is called
        tripUploadFailCounter = 0;
        isTripFilesUpload();
    }
    /**
     * A small state machine driven by tripUploadFailCounter. Attempt 1 uploads straight away,
     * attempt 2 asks the driver first, and attempt 3 or later shows a final notice and finishes.
     * Any branch finishes at once when no trips are in progress. The counter only advances while
     * the network is available, so offline retries consume no attempts.
     */
    private void isTripFilesUpload(){
        if (SessionManager.Companion.getInstance().isNetworkAvailable()) {
            tripUploadFailCounter++;
            if (tripUploadFailCounter == 1){
                if(SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0){
                    //First attempt, show progress bar and upload files
                    showProgressBarForUploadingTripFile();
                }else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            }else if (tripUploadFailCounter < 3){
                if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0){
                    try {
                        tripUploadRequestAlert = new AlertDialog.Builder(this)
                                .setMessage(R.string.trip_upload_fail_try_again)
                                .setCancelable(false)
                                .setPositiveButton(R.string.try_again,(dialogInterface, i) -> {
                                    showProgressBarForUploadingTripFile();
                                } )
                                .create();

                        tripUploadRequestAlert.show();
                    }catch (Exception e){
                        logger.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }
                }else {
                    finishTheReportAfterPostDvcrCompleted();
                }

            } else {
                // Third attempt or later: the driver is told the upload failed, and OK finishes
                // the report even though trips remain in progress.
                if (SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0){
                    try {
                        tripUploadRequestAlert = new AlertDialog.Builder(this)
                                .setTitle(R.string.trip_upload_fail)
                                .setMessage(R.string.trip_upload_fail_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok,(dialogInterface, i) -> {
                                    dismissTripUploadingProgressBar();
                                    finishTheReportAfterPostDvcrCompleted();
                                } )
                                .create();

                        tripUploadRequestAlert.show();
                    }catch (Exception e){
                        logger.error("Error:" + e.getLocalizedMessage());
                        finishTheReportAfterPostDvcrCompleted();
                    }
                }else {
                    finishTheReportAfterPostDvcrCompleted();
                }
            }
        }else {
            showNoNetworkAlertUploadTripFilesFailed();
        }
    }

    /**
     * Offers only Try again, with no way to cancel. Try again re-enters isTripFilesUpload, which
     * advances the counter once the network is back. For example, losing the network during
     * attempt 1 leads to the attempt-2 retry dialog.
     */
    private void showNoNetworkAlertUploadTripFilesFailed(){
        dismissTripUploadingProgressBar();
        try {
            noNetworkAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    //Retry uploading the trip files
                    .setPositiveButton(R.string.try_again,(dialog,which) -> {
                        isTripFilesUpload();
                    })
                    .show();
        }catch (Exception e){
            logger.error("Error: " + e.getLocalizedMessage());
            finishTheReportAfterPostDvcrCompleted();
        }
    }

    /**
     * Non-cancelable, so the only way on is another end-trip-session request through Try again.
     */
    private void showFailedToGetEndTripSessionDialog() {
        failedToGetTripSessionDialog = new AlertDialog.Builder(PostCheckActivity.this)
                .setMessage(R.string.trip_upload_fail_try_again)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again,(dialog, which) ->{
                    getEndTripSessionAndUploadingTripFiles();
                } )
                .create();
        failedToGetTripSessionDialog.show();
    }
    /**
     * Resets the poll counter so each attempt gets its own polling budget. processOldTrips is
     * called, then the progress dialog is shown and the first check is scheduled.
     */
    private void showProgressBarForUploadingTripFile(){
        tripUploadInternalCounter = 0;
        if(SessionManager.Companion.getInstance().getNumberOfTripsInProgress() > 0) {
            SessionManager.Companion.getInstance().processOldTrips();
            showTripUploadingProgressBar();
            checkAfterDelayTripFileState();
        }else {
            finishTheReportAfterPostDvcrCompleted();
        }
    }

    /** The only way to know the result of trip files uploading is checking whether trips are
     * still in progress. After the trip file uploading starts, the app checks every 5 seconds;
     * if trips are still in progress after more than 8 checks, the uploading is considered as failed.
     */
    private void checkAfterDelayTripFileState(){
        // Trace: a check runs every 5 seconds. While trips remain, the counter reaches 9 on the
        // ninth check, about 45 seconds after the start, and the attempt is handed back to
        // isTripFilesUpload. A check re-posts itself only while trips remain and the network is
        // available.
        Handler handler = tripCheckHandler;
        handler.postDelayed(() ->{
            if(SessionManager.Companion.getInstance().getNumberOfTripsInProgress() >0){
                tripUploadInternalCounter ++;
                if(tripUploadInternalCounter > 8){
                    dismissTripUploadingProgressBar();
                    isTripFilesUpload();
                }else {
                    if(SessionManager.Companion.getInstance().isNetworkAvailable()){
                        checkAfterDelayTripFileState();
                    }else {
                        showNoNetworkAlertUploadTripFilesFailed();
                    }
                }
            }else {
                // Reaching this branch means no trip is in progress any more, which is treated as
                // a successful upload.
                dismissTripUploadingProgressBar();
                finishTheReportAfterPostDvcrCompleted();
            }
        },5000);
    }

    private void showTripUploadingProgressBar(){
        try{
            // DialogUtil takes a WeakReference. get() cannot be null here, because the reference
            // was just created from this.
            WeakReference<Activity> context = new WeakReference<>(this);
            if(context.get()!= null){
                progressDialog = DialogUtil.INSTANCE.createProgressDialog(context,
                        MentorValues.INSTANCE.getString(R.string.uploading_trip_please_wait));
                // Not cancelable, so back cannot close the dialog while polling continues
                // underneath it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }catch (Exception e){
            logger.error("Show Trip Uploading ProgressBar", e);
        }
    }

    private void dismissTripUploadingProgressBar(){
        try{
            // Several paths call this, sometimes twice in a row. Setting the field to null makes
            // the later calls no-ops.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
                progressDialog = null;
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Every path after the upload exits through here. It resets both retry counters and clears
     * DamageReportManager before closing the screen.
     */
    private void finishTheReportAfterPostDvcrCompleted(){
        tripUploadFailCounter = 0;
        tripSessionRequestCounter = 0;
        DamageReportManager.getInstance().clear();
        finish();
    }

}
