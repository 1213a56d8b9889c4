package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Button
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.callback.GenericResponseCallBack
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.jallatec.DataCollector.sensors.location.GPSListener
import java.io.Serializable
import java.lang.ref.WeakReference
import org.apache.log4j.Logger

// Dashboard screen: starting and ending trips, retrying failed uploads, and showing the related alerts.
class DashboardFragment : MainFragment(),
    Serializable,
    CachePolicyManager.CacheUpdateListener {

    private var tripSessionRequestCounter = 0
    private var tripUploadFailCounter = 0
    private var tripUploadInternalCounter = 0
    /**
     * Values are in milliseconds. Together with MAXIMUM_UPLOADING_INTERNAL_TIME this sets how long
     * one upload round is watched.
     */
    private val TRIP_FIXED_WAITING_TIME = 5000
    private val MAXIMUM_UPLOADING_INTERNAL_TIME = 8
    /**
     * Used as the limit for upload attempts, trip-session requests and end-trip-session requests.
     */
    private val MAXIMUM_RETRY = 3
    private val log: Logger = Logger.getLogger(javaClass)
    private lateinit var onlyBeginRoute: Button
    private lateinit var trackingButton: Button
    private var failedToGetTripSessionDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var manualTripAlertDialog: AlertDialog? = null
    private var tripUploadRequestAlert: AlertDialog? = null
    private var callback: DashboardStartTasksCallback? = null

    private fun showNoNetworkAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog, which -> }
                .show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    /**
     * The trip is stopped locally and the buttons restored before the upload begins, so the UI
     * does not wait on the upload.
     */
    private fun endTripManually() {
        SessionManager.getInstance().stopManualTripWithNoDvcr()
        enablingTrackingButtons()
        updateTrackingButtonTitle()
        // Reset so the first upload after ending a trip takes the progress-bar branch, not the
        // retry prompt.
        tripUploadFailCounter = 0
        isTripFilesUpload()
    }

    /**
     * Drives the upload retry ladder. Attempt 1 uploads straight away with a progress dialog.
     * Attempt 2 asks the user to try again. From attempt MAXIMUM_RETRY (3) on, a final failure
     * dialog is shown and the counters are reset. Nothing happens when no trips are in progress.
     */
    private fun isTripFilesUpload() {
        // A missing network is not counted as an attempt. The no-network dialog's Try again
        // re-enters here and counts only once the network is back.
        if (NetworkUtil.isNetworkAvailable())
            ++tripUploadFailCounter
        else {
            // No network
            showNoNetworkAlertUploadTripFilesFailed()
            return
        }

        when {
            tripUploadFailCounter == 1 -> {
                if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                    showProgressBarForUploadingTripFile()
                }
            }
            tripUploadFailCounter < MAXIMUM_RETRY -> {
                if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                    //first fail - show dialog to try again
                    try {
                        tripUploadRequestAlert = AlertDialog.Builder(activity)
                            .setMessage(R.string.trip_upload_fail_try_again)
                            .setCancelable(false)
                            .setPositiveButton(
                                MentorValues.getString(R.string.try_again)
                            ) { dialog, which ->
                                showProgressBarForUploadingTripFile()
                            }.show()
                    } catch (e: Exception) {
                        log.error("Error: " + e.localizedMessage)
                    }
                }

            }
            else -> {
                if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                    //failed to upload file after couple of tries
                    try {
                        tripUploadRequestAlert = AlertDialog.Builder(activity)
                            .setTitle(R.string.trip_upload_fail)
                            .setMessage(R.string.trip_upload_fail_message)
                            .setCancelable(false)
                            .setPositiveButton(
                                MentorValues.getString(R.string.ok)
                            ) { dialog, which ->
                                tripUploadFailCounter = 0
                                // Also clears the session counter, so the next start or end of a
                                // trip gets its full set of retries.
                                tripSessionRequestCounter = 0
                                dismissTripUploadingProgressBar()
                            }.show()
                    } catch (e: Exception) {
                        log.error("Error: " + e.localizedMessage)
                    }

                }
            }
        }
    }

    private fun showProgressBarForUploadingTripFile() {
        // Each upload round starts with a fresh poll budget of MAXIMUM_UPLOADING_INTERNAL_TIME
        // checks.
        tripUploadInternalCounter = 0
        try {
            if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                // Asks for the pending trips to be sent before the progress dialog and the polling
                // start.
                SessionManager.getInstance().processOldTrips()

                showTripUploadingProgressBar()
                //keep request upload in the background
                checkAfterDelayTripFileState()
            }
        } catch (e: Exception) {
            log.error("failed to check the trip upload " + e.localizedMessage)
            dismissTripUploadingProgressBar()
        }
    }

    /**
     * Polls every TRIP_FIXED_WAITING_TIME ms on the main looper, so dialogs and counters are
     * touched on the UI thread. Each poll posts the next one instead of looping, so nothing blocks
     * between checks.
     */
    private fun checkAfterDelayTripFileState() {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                    tripUploadInternalCounter++
                    if (tripUploadInternalCounter > MAXIMUM_UPLOADING_INTERNAL_TIME) {
                        dismissTripUploadingProgressBar()
                        // Sends this round's failure through the retry ladder. Depending on the
                        // count, the user gets a try-again prompt or the final failure dialog.
                        isTripFilesUpload()
                    } else if (NetworkUtil.isNetworkAvailable()) {
                        //keep checking until the upload finishes or the check limit is reached
                        checkAfterDelayTripFileState()
                    } else {
                        // No network
                        showNoNetworkAlertUploadTripFilesFailed()
                    }
                } else {
                    // No trips left in progress means the upload finished, so polling stops here.
                    dismissTripUploadingProgressBar()
                }
            }, TRIP_FIXED_WAITING_TIME.toLong())
        } catch (e: Exception) {
            log.error("Failed to upload the counter!!, " + e.localizedMessage)
        }
    }

    private fun showNoNetworkAlertUploadTripFilesFailed() {
        dismissTripUploadingProgressBar()
        try {
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.try_again)
                ) { dialog, which ->
                    isTripFilesUpload()
                }.show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }
    private fun showTripUploadingProgressBar() {
        try {
            // The dialog is only built while the fragment still has an activity.
            val currentActivityWeakReference = WeakReference(activity)
            if (currentActivityWeakReference.get() != null) {
                val messageForWaiting = MentorValues.getString(R.string.uploading_trip_please_wait)
                progressDialog =
                    DialogUtil.createProgressDialog(currentActivityWeakReference, messageForWaiting)
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (e: Exception) {
            log.error("Show Trip Uploading ProgressBar", e)
        }

    }

    private fun dismissTripUploadingProgressBar() {
        try {
            // Cleared after dismissal so later calls do nothing until a new progress dialog is
            // created.
            if (progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
        }
    }

    private fun getTripSessionIdAndStartTrip() {
        when {
            (SessionManager.getInstance().isTracking && EntitlementManager.getInstance().isShiftBase) -> {
                log.info("Trip has been already started, no need to get the trip session!!")
                callback?.showWelcomePageAndFinish()
            }
            (activity != null) -> {
                // Counted per request, even when the request later succeeds. It is only cleared by
                // the final upload-failure dialog.
                tripSessionRequestCounter++
                try {
                    NetworkTask.TripSessionTask(requireActivity() as Activity, object :
                        BackgroundTaskListenerWithContent {
                        override fun onTaskComplete(status: NetworkResponseStatus) {
                            if (status.isSuccessStatus) {
                                // The data collector is started only after a successful session
                                // response, so a trip never runs without a session id from this
                                // path.
                                startDataCollector()
                                callback?.showWelcomePageAndFinish()
                            } else {
                                //put failed to get trip session dialog here!!
                                showFailedToGetTripSessionDialog()
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } catch (e: Exception) {
                    log.error("Error in start trip, " + e.localizedMessage)
                }
            }
            else -> log.error("Failed to get trip session")
        }
    }

    private fun showFailedToGetTripSessionDialog() {
        val message = MentorValues.getString(R.string.internal_error)
        val alert = android.app.AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(
                MentorValues.getString(R.string.cancel)
            ) { dialog, which -> enablingTrackingButtons() }
            .setPositiveButton(
                MentorValues.getString(R.string.ok)
            ) { dialog, which -> getTripSessionIdAndStartTrip() }
        if (tripSessionRequestCounter >= MAXIMUM_RETRY) {
            alert.setNegativeButton(MentorValues.getString(R.string.cancel)
            ) { dialog, which ->
                enablingTrackingButtons()
            }
        }

        failedToGetTripSessionDialog = alert.create()
        failedToGetTripSessionDialog?.show()
    }

    private fun showNoNetworkAlertForSos() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_connection)
                .setMessage(R.string.please_connected_to_wifi_or_cellular)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)
                ) { dialog, which ->

                }
                .show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }

    }
    private fun startDataCollector() {
        try {
            log.info(
                "Starting Data Collector with SessionId "
                        + SessionManager.getInstance().sessionId
            )
            SessionManager.getInstance().startDataCollectorService()
            SessionManager.getInstance().startDataCollector(SessionManager.getInstance().userId)
            enablingTrackingButtons()


            // The login timestamp is refreshed only for shift-based accounts that are not logged
            // out at midnight.
            if (EntitlementManager.getInstance().isShiftBase && !EntitlementManager.getInstance().shouldLogoutInMidnight()) {
                SessionManager.getInstance()
                    .lastLoginTimeStampValue = System.currentTimeMillis()
            }
            SessionManager.getInstance().registerMidnightScheduleUpdate()
            updateTrackingButtonTitle()
        } catch (e: GPSListener.NoGPSDeviceException) {
            log.info("startDataCollector - failed to start the trip for TSP-Shift-No DVCR ")
            enablingTrackingButtons()
        }
    }

    private fun showNoNetworkAlertForGettingEndTripSession() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setNegativeButton(
                    MentorValues.getString(R.string.cancel)
                ) { dialog, which -> trackingButton.isEnabled = true }
                .setPositiveButton(
                    MentorValues.getString(R.string.try_again)
                ) { dialog, which -> getEndTripSessionAndUploadingTripFiles() }.show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    private fun getEndTripSessionAndUploadingTripFiles() {
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                NetworkTask.EndTripSessionNetworkCall(requireActivity() as Activity, GenericResponseCallBack {
                    if (it!!.isSuccessful())
                        endTripManually()
                    else {
                        // This counter is shared with the start-trip session request, so failures
                        // there use up retries here. On the 3rd failure overall the trip is ended
                        // locally without a successful end-session call.
                        ++tripSessionRequestCounter
                        if (tripSessionRequestCounter < MAXIMUM_RETRY) {
                            //retry getting the end trip session
                            showFailedToGetEndTripSessionDialog()
                        } else {
                            log.warn("Failed to send end session api")
                            // The trip is still stopped and its files uploaded even though the
                            // server call failed.
                            endTripManually()
                        }
                    }

                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
                log.error("Failed to end the trip " + e.localizedMessage)
            }

        } else {
            // Try again re-enters this method. Cancel re-enables only the tracking button.
            showNoNetworkAlertForGettingEndTripSession()
        }
    }

    private fun showFailedToGetEndTripSessionDialog() {
        try {
            failedToGetTripSessionDialog =  AlertDialog.Builder(activity)
                .setMessage(MentorValues.getString(R.string.trip_upload_fail_try_again))
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.try_again)
                ) { dialog, which ->
                    getEndTripSessionAndUploadingTripFiles()
                }.create()

            failedToGetTripSessionDialog?.show()
        } catch (e: Exception) {
            log.error("Error: " + e.localizedMessage)
        }
    }

    private fun startShiftBaseTrip() {
        val currentActivityWeakReference = WeakReference(activity)
        if (NetworkUtil.isNetworkAvailable()) {
            //Show dialog for start shift base
            if (EnvironmentManager.isTsp()) {
                callback?.startBarcodeReaderOrOcr(false)
                enablingTrackingButtons()
                updateTrackingButtonTitle()
            } else {
                val message = MentorValues.getString(R.string.are_you_fit)
                try {
                    manualTripAlertDialog = AlertDialog.Builder(currentActivityWeakReference.get()!!)
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(
                            MentorValues.getString(R.string.no)
                        ) { dialog, which -> enablingTrackingButtons() }
                        .setPositiveButton(
                            MentorValues.getString(R.string.yes)
                        ) { dialog, which ->
                            callback?.startBarcodeReaderOrOcr(false)
                            enablingTrackingButtons()
                            updateTrackingButtonTitle()
                        }
                        .show()
                } catch (e: Exception) {
                    log.error("Error in showing start shift alert, " + e.localizedMessage)
                }
            }
        } else {
            DialogUtil.showOneOptionDialog(
                currentActivityWeakReference,

                MentorValues.getString(R.string.you_dont_have_network)
            )
        }
    }
    private fun startManualTripForFleet() {
        val currentActivityWeakReference = WeakReference(activity)
        if (NetworkUtil.isNetworkAvailable()) {
            // The TSP environment requests the trip session immediately, with no fitness question.
            if (EnvironmentManager.isTsp()) {
                getTripSessionIdAndStartTrip()
            } else {
                val message = MentorValues.getString(R.string.are_you_fit)
                manualTripAlertDialog = AlertDialog.Builder(currentActivityWeakReference.get()!!)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(MentorValues.getString(R.string.no)) { dialog, which -> enablingTrackingButtons() }
                    .setPositiveButton(
                        MentorValues.getString(R.string.yes)
                    ) { dialog, which -> getTripSessionIdAndStartTrip() }
                    .show()
            }
        } else {
            DialogUtil.showOneOptionDialog(
                currentActivityWeakReference,

                MentorValues.getString(R.string.you_dont_have_network)
            )
            // The buttons are re-enabled so the user can tap again once the network returns.
            enablingTrackingButtons()
        }
    }

    private fun enablingTrackingButtons() {
        //Enabling tracking button
        trackingButton.isEnabled = true
        onlyBeginRoute.isEnabled = true
    }
    private fun stopManualTripWithNoDvcr() {
        val message = MentorValues.getString(R.string.are_you_sure)
        val currentActivityWeakReference = WeakReference(activity)
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                manualTripAlertDialog = AlertDialog.Builder(currentActivityWeakReference.get()!!)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(
                        MentorValues.getString(R.string.no)
                    ) { dialog, which -> enablingTrackingButtons() }
                    .setPositiveButton(
                        MentorValues.getString(R.string.yes)
                    ) { dialog, which -> getEndTripSessionAndUploadingTripFiles() }
                    .show()
            } catch (e: Exception) {
                log.error("Error in showing stop manual trip, " + e.localizedMessage)
            }
        } else {
            DialogUtil.showOneOptionDialog(
                currentActivityWeakReference,

                MentorValues.getString(R.string.you_dont_have_network)
            )
            // Same as in the start path: without a network the trip keeps running and the buttons
            // become usable again.
            enablingTrackingButtons()
        }
    }
}
