/*
 * Shows a mode-choice screen for one trip, whose id arrives in the TRIP_ID extra, where the user
 * picks driver, passenger or personal mode or starts an incident report. Picking driver only
 * closes the screen. Passenger or personal sends the new mode through
 * CacheHelper.updateTripDriverMode, and the screen closes only when the callback reports success;
 * otherwise a dialog explains the failure. The incident button leads to the DER form flow or the
 * plain incident report flow, depending on entitlements, and first offers to continue a report
 * already in progress. The two AlertDialog fields are dismissed on pause and destroy, and onStop
 * records the trip id and clears the selection and UI flags.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.zenlara.mentor.TripTypeSelectManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.custom.TripSummaryItem
import com.zenlara.mentor.der.ui.activity.FormSessionActivity
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.listener.TripUpdateListener
import com.zenlara.mentor.network.model.TripUploadResult
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.storage.IncidentReportStorage
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode

import java.lang.ref.WeakReference

import org.apache.log4j.Logger

class TripDialogActivity : AppCompatActivity() {

    val log = Logger.getLogger(this@TripDialogActivity::class.java.simpleName)
    /**
     * Stays null when the extra is missing; updateMode then does nothing, and the incident flow
     * starts without a trip id.
     */
    var tripId:String? = null
    private var alertDialog: AlertDialog? = null
    private var derAlertDialog: AlertDialog? = null
    /**
     * Taken from the session singleton when the activity is constructed, before onCreate runs.
     */
    private var cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper
    private lateinit var tripSummaryItem: TripSummaryItem
    private lateinit var driverModeView: View
    private lateinit var passengerModeView: View
    private lateinit var personalModeView: View
    private lateinit var passengerConsumerView: View
    private lateinit var reportIncidentButton: Button
    private lateinit var rootLayout: ViewGroup
    private lateinit var logoImageview: ImageView

    companion object {
        /**
         * Key the caller uses to pass the trip id; startNewIncidentReport forwards the id under
         * the lowercase literal "trip_id" instead.
         */
        const val trip_id = "TRIP_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_selection)
        tripSummaryItem = findViewById(R.id.trip_summary)
        driverModeView = findViewById(R.id.driver_mode_container)
        passengerModeView = findViewById(R.id.passenger_mode_container)
        personalModeView = findViewById(R.id.personal_mode_container)
        passengerConsumerView = findViewById(R.id.passenger_mode_consumer)
        reportIncidentButton = findViewById(R.id.trip_selection_report_incident_button)
        rootLayout = findViewById(R.id.root_layout)
        logoImageview = findViewById(R.id.logo)
        // Consumer and defender builds replace the separate passenger and personal rows with the
        // single passengerConsumerView row; in other builds the visibilities come from the layout.
        if (EnvironmentManager.isConsumer() || EnvironmentManager.isDefender()) {
            passengerConsumerView.visibility = View.VISIBLE
            passengerModeView.visibility = View.GONE
            personalModeView.visibility = View.GONE
        }
        val extras = intent.extras
        if (extras != null) {
            tripId = extras.getString(trip_id)
        }
        // The !! holds because TextUtils.isEmpty returns true for null, so a null or empty id
        // skips the summary setup.
        if (!TextUtils.isEmpty(tripId))
            tripSummaryItem.setupTrip(tripId!!, false)

        // Order matters: setUpDefenderUi runs after initInteraction, so its INVISIBLE on the
        // report button overrides the FNOL-based visibility set there.
        initInteraction()
        setUpDefenderUi()
    }

    private fun setUpDefenderUi() {
        if (EnvironmentManager.isDefender()) {
            logoImageview.setImageResource(R.drawable.icon_solera_plus_defender)
            // Sizes are given in dp and converted to pixels; requestLayout is needed for the
            // changed layout params to take effect.
            logoImageview.layoutParams.height = MentorValues.convertDpToPixel(100)
            logoImageview.layoutParams.width = MentorValues.convertDpToPixel(272)
            logoImageview.requestLayout()
            reportIncidentButton.visibility = View.INVISIBLE
            rootLayout.setBackgroundResource(com.zenlara.mentor.copilotandroid.R.drawable.white_map)
            // The light status bar flag draws dark status icons so they stay visible on the white
            // status bar set next.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
    }

    private fun initInteraction() {
        // Driver mode sends no update; the screen just closes.
        driverModeView.setOnClickListener {
            finish()
        }

        passengerModeView.setOnClickListener { updateMode(TripDriveMode.PASSENGER) }

        personalModeView.setOnClickListener { updateMode(TripDriveMode.PERSONAL) }

        passengerConsumerView.setOnClickListener {updateMode(TripDriveMode.PASSENGER) }

        reportIncidentButton.setOnClickListener {
            startIncidentReport()
        }
        // FNOL entitlement decides whether the button shows; INVISIBLE keeps its space in the
        // layout.
        if(EntitlementManager.getInstance().isFnolEnabled) reportIncidentButton.visibility = View.VISIBLE
        else  reportIncidentButton.visibility = View.INVISIBLE
    }

    private fun startIncidentReport() {
        val incidentReportStorage = IncidentReportStorage()
        val weakReference = WeakReference<Activity>(this)
        // An existing report triggers an alert whose single option continues it; otherwise a new
        // report starts right away.
        if (incidentReportStorage.isAnyCurrentIncidentReportInProgress) {
            DialogUtil.showIncidentReportExistAlert(weakReference,
                    MentorValues.getString(R.string.error_message_event_report_exist_title),
                    MentorValues.getString(R.string.error_message_event_report_exist_message),
                    object: DialogOneOptionClickListener{ override fun onOptionClicked() { continueCurrentIncidentReport()}})
        } else {
            startNewIncidentReport()
        }
    }

    private fun continueCurrentIncidentReport() {
        // With DER, saved form answers resume the form session, and without them the user is asked
        // whether to start one by barcode. Without DER, the plain incident report activity
        // reopens.
        if (EntitlementManager.getInstance().isDerEnabled) {
            if (derIsInProgress()) {
                startActivity(Intent(this@TripDialogActivity, FormSessionActivity::class.java))
                finish()
            } else {
                showMessageForDer()
            }
        } else {
            startActivity(Intent(this@TripDialogActivity, IncidentReportActivity::class.java))
            finish()
        }
    }

    private fun showMessageForDer() {
        try {
            // The two strings are joined with a blank line between them.
            val alertMessage = MentorValues.getString(R.string.contact_emergency_service_any_injuries)+"\n\n"+
                    MentorValues.getString(R.string.like_create_event_report)
            derAlertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.report_an_event)
                .setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.yes)) { _, _ -> startBarCodeForDer() }
                .setNegativeButton(MentorValues.getString(R.string.no)) { _, _ -> }
                .show()
        } catch (e: Exception) {
            log.error("Error: ${e.localizedMessage}")
        }
    }

    private fun startBarCodeForDer() {
        val intent = Intent(this@TripDialogActivity, BarcodeCaptureActivity::class.java)
        // The screen is not finished here, so it stays below the barcode activity.
        intent.putExtra(BarcodeCaptureActivity.request_code, 8000)
        startActivity(intent)
    }

    private fun derIsInProgress(): Boolean {
        val formSavedDataModel = SessionManager.getInstance().cacheHelper.getDerSavedAnswer()
        // In progress only when the saved model exists and its formData is non-null and non-empty.
        return formSavedDataModel != null && formSavedDataModel.formData != null && formSavedDataModel.formData!!.isNotEmpty()
    }

    private fun startNewIncidentReport() {
        val intent: Intent = if (EntitlementManager.getInstance().isDerEnabled){
            //show Der
            Intent(this, FormSessionActivity::class.java)
        } else {
            Intent(this, IncidentReportActivity::class.java)
        }
        // The id is forwarded only when non-empty, so the started flow may receive no trip id at
        // all.
        if(!tripId.isNullOrEmpty()){
            intent.putExtra("trip_id",tripId)
        }
        startActivity(intent)
        finish()
    }

    private fun updateMode(mode: TripDriveMode) {
        // A null id returns silently with no feedback; an empty string is not caught here and is
        // passed on.
        val currentTripId = tripId ?: return
        // The update call takes a list of ids, so the single trip is wrapped in a one-element
        // list.
        val tripIds = ArrayList<String>()
        tripIds.add(currentTripId)
        // Offline, no request is made and showDialog stores its dialog in alertDialog, so onPause
        // can dismiss it.
        if (NetworkUtil.isNetworkAvailable())
            cacheHelper.updateTripDriverMode(WeakReference(this@TripDialogActivity), tripIds, mode,
                    object : TripUpdateListener {
                        override fun onTaskComplete(status: TripUploadResult) {
                            handleUpdateResult(status)
                        }
                    })
        else
            showDialog(MentorValues.getString(R.string.error_title), MentorValues.getString(R.string.no_network))
    }

    private fun handleUpdateResult(status: TripUploadResult) {
        // Only a successful upload closes the screen; every other status keeps it open and shows a
        // message.
        if (status === TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL) {
            finish()
            return
        }

        // Statuses other than the two listed failures fall to the cannot-change message.
        val message = when (status) {
            TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE -> MentorValues.getString(R.string.no_network)
            TripUploadResult.TRIP_UPDATE_FAILED -> MentorValues.getString(R.string.internal_error)
            else -> MentorValues.getString(R.string.user_cannot_change_driver_mode_message)
        }
        try {
            // The branch is chosen by comparing message text: the cannot-change text gets its
            // dedicated alert, and any other text gets the generic one-option dialog.
            if (message == MentorValues.getString(R.string.user_cannot_change_driver_mode_message)) {
                DialogUtil.showCannotChangeDriverTypeAlert(this)
            } else {
                DialogUtil.showOneOptionDialog(WeakReference<Activity>(this@TripDialogActivity), message)
            }
        } catch (e: Exception) {
            log.error("Error, ${e.localizedMessage}")
        }

    }

    private fun showDialog(title: String, message: String) {
        // Kept in a field so dismissAlertDialog can close it when the screen pauses or is
        // destroyed.
        alertDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.dismiss() }
            .create()
        alertDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissAlertDialog()
    }

    /**
     * Dismissing on pause as well as on destroy keeps no dialog attached once the screen leaves
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        dismissAlertDialog()
    }

    private fun dismissAlertDialog() {
        try {
            // alertDialog is cleared only when it was showing or dismiss threw. derAlertDialog is
            // always cleared by the finally block, but an exception from its dismiss still
            // propagates.
            if (alertDialog != null && alertDialog!!.isShowing) {
                alertDialog!!.dismiss()
                alertDialog = null
            }
        } catch (e: Exception) {
            alertDialog = null
        }
        try {
            if (derAlertDialog != null && derAlertDialog!!.isShowing) {
                derAlertDialog!!.dismiss()
            }
        } finally {
            derAlertDialog = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs whenever the screen stops, including when another activity opens on top; tripId may
        // be null here.
        SessionManager.getInstance().lastCheckedTripId = tripId
        TripTypeSelectManager.getInstance().resetTripSelectFlag()
        cacheHelper.setUiFlag(false)
    }
}
