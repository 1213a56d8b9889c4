package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail, DashboardStartTasksCallback {

    companion object {
        var LAUNCH_FRAGMENT = "Launch_fragment"
        var TRIP_DETAIL_ID = "trip_detail_id"
        private const val REQUEST_CODE_SELECT_DRIVER = 100
        /**
         * This value is in milliseconds: 10000 is 10 seconds.
         */
        private const val TRIP_UPLOAD_AND_LOGOUT_TIME_OUT = 10000
    }
    private val log: Logger = Logger.getLogger(MainScreenActivity::class.java)

    private var progressDialog: ProgressDialog? = null
    private var beginRouteDialog: AlertDialog? = null
    private var isShowingBeginRouteDialog: Boolean = false
    private var batteryOptimizationDialog: AlertDialog? = null

    private var noNetworkAlertDialog: AlertDialog? = null
    private var locationDisclosureDialog: AlertDialog? = null

    private fun showLocationDisclosureDialog() {
        val msg = if (EntitlementManager.getInstance().isShiftBase()) {
            MentorValues.getString(R.string.data_collection_disclosure_message_shift_based)
        } else {
            MentorValues.getString(R.string.data_collection_disclosure_message_trip_based)
        }
        locationDisclosureDialog = AlertDialog.Builder(WeakReference(this).get())
            .setTitle(MentorValues.getString(R.string.disclosure))
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                SessionManager.getInstance().shouldShowDisclosureDialogFlag = false
                requestPermissions()
            }.show()
    }

    private fun showBeginRouteDialog() {
        try {
            // The flag stops a second dialog from stacking on top. It resets only when OK is
            // pressed, and the dialog cannot be cancelled any other way.
            if (!isShowingBeginRouteDialog) {
                isShowingBeginRouteDialog = true
                beginRouteDialog = AlertDialog.Builder(WeakReference(this).get())
                    .setMessage(MentorValues.getString(R.string.begin_route_alert_message))
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        isShowingBeginRouteDialog = false
                        SessionManager.getInstance().shouldShowBeginRouteDialogFlag = false
                    }.create()
                
                beginRouteDialog?.show()
            }
        } catch (e: Exception) {
            
        }
    }

    /**
     * getEndTripSession runs off the main thread; endTripAndLogout then runs on Main because it
     * shows dialogs and starts an activity.
     */
    private fun getEndTripSessionIdAndLogout() {
        CoroutineScope(Dispatchers.IO).launch {
            SessionManager.getInstance().getEndTripSession()
            withContext(Dispatchers.Main) {
                endTripAndLogout()
            }
        }
    }

    /**
     * The trip is stopped with MANUAL_END before any logout step. Azure logout happens before
     * clearSession, which runs later in logoutAndStartLaunchActivity.
     */
    fun endTripAndLogout() {
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        if (SessionManager.getInstance().isUserLoggedInWithAzure) {
            logoutAzure()
        }
        uploadTripAndLogout()
    }

    private fun uploadTripAndLogout() {
        // The session id is cleared and the collector stopped on every path, before the
        // in-progress trip count is read.
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()
        // With zero trips in progress there is nothing to upload, so logout happens at once with
        // no delay or dialog.
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            showTripUploadingProgressBar()
            SessionManager.getInstance().processOldTrips()
            // Logout runs after a fixed 10000 ms delay whether or not processOldTrips has
            // finished; the progress dialog stays up until then.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    MentorNotification.hideTokenExpireNotification()
                    logoutAndStartLaunchActivity()
                    
                },
                TRIP_UPLOAD_AND_LOGOUT_TIME_OUT.toLong()
            ) // 10 sec
        } else {
            MentorNotification.hideTokenExpireNotification()
            logoutAndStartLaunchActivity()
        }
    }

    private fun uploadTripAndLogoutIfNetworkAvailable() {
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            // Unlike uploadTripAndLogout, pending trips with no network mean no logout: only an
            // alert is shown. The session id is already cleared and the collector already stopped
            // at this point.
            if (NetworkUtil.isNetworkAvailable()) {
                showTripUploadingProgressBar()
                SessionManager.getInstance().processOldTrips()
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        MentorNotification.hideTokenExpireNotification()
                        logoutAndStartLaunchActivity()
                    },
                    TRIP_UPLOAD_AND_LOGOUT_TIME_OUT.toLong()
                ) // 10 sec
            } else {
                
                showNoNetworkAlert()
            }
        } else {
            MentorNotification.hideTokenExpireNotification()
            logoutAndStartLaunchActivity()
        }
    }

    private fun showNoNetworkAlert() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(WeakReference(this).get())
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> }.show()
        } catch (e: Exception) {
            log.error("Error, ${e.localizedMessage}")
        }
    }

    private fun logoutAndStartLaunchActivity() {
        SessionManager.getInstance().clearSession()
        // This also dismisses the battery optimisation dialog, if it is showing.
        dismissTripUploadingProgressBar()
        val intent = Intent(this@MainScreenActivity, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to this screen
        // after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun showTripUploadingProgressBar() {
        try {
            val weekActivity = WeakReference(this)
            if (weekActivity.get() != null) {
                progressDialog = DialogUtil.createProgressDialog(
                    weekActivity,
                    MentorValues.getString(R.string.uploading_trip_please_wait)
                )
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (ignore: Exception) {
            
        }
    }

    private fun dismissTripUploadingProgressBar() {
        try {
            // dismiss is called only while the dialog is showing.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        } catch (ignore: Exception) {
            
        }
        try {
            if (batteryOptimizationDialog != null && batteryOptimizationDialog!!.isShowing) {
                batteryOptimizationDialog?.dismiss()
            }
        } catch (ignore: Exception) {
            
        }
    }

    /**
     * Serializable lets these values travel as Intent or Bundle extras.
     */
    enum class MainFragmentType : Serializable {
        MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
    }

    @Suppress("unused")
    enum class EmptyContentType {
        DASHBOARD, TRIPS, TRENDS, PLAYLIST, COACHING, MORE
    }

    private fun handleFirstTimeAppLaunch() {
        SessionManager.getInstance().setFirstTimeLogging(false)
        
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This acts only on an OK result from driver selection. Any "coaching" extra triggers the
        // tracking and the list; its value is not read.
        if (requestCode == REQUEST_CODE_SELECT_DRIVER && resultCode == Activity.RESULT_OK) {
            val updatedCoachingAlerts = data!!.getStringExtra("coaching")
            updatedCoachingAlerts?.let {
                
                EventTracker.trackFirebaseEvent("Requiring_driver_coaching")
                showDriversWithRequiredCoaching()
            }
        }
    }
}
