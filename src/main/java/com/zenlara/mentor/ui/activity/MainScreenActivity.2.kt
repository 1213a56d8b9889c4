package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.zhy.android.percent.support.PercentRelativeLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

/**
 * Main screen host. It reacts to cache updates, trip-detail requests from the trends fragment, and
 * dashboard start tasks such as the consent prompt.
 */
class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener, TrendsImprovementFragment.LunchTripDetail, DashboardStartTasksCallback {
    val log = Logger.getLogger(MainScreenActivity::class.java)

    private lateinit var tripIndicator: NumberIndicator
    private lateinit var moreIndicator: NumberIndicator
    private lateinit var cacheHelper: CacheHelper

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var progressDialog: ProgressDialog? = null
    var aboveToolbar: PercentRelativeLayout ?= null
    var mainToolbarArea: FrameLayout ?= null
    private var fragment: Fragment? = null
    private var tokenExpiryDialog: AlertDialog? = null
    var progressBar: AlertDialog? = null

    override fun startTripDetailActivity(tripId: String) {
        val trip = SessionManager.getInstance().getUserTrip(tripId)
        if(TripDataUtil.isTripReadyForShowing(trip)){
            val intent = TripDataUtil.getTripDetailIntent(this, trip!!)
            intent.putExtra("type", "DETAIL")
            intent.putExtra("trip_id", tripId)
            startActivity(intent)
        }else{
            val contextWeakRef = WeakReference<Context>(this@MainScreenActivity)
            progressDialog = DialogUtil.createProgressDialog(contextWeakRef, MentorValues.getString(R.string.please_wait))
            val contextWeakRefValue = contextWeakRef.get()
            // Show the dialog only while the activity is alive. Showing a dialog on a finishing
            // activity fails with a window token error.
            if(contextWeakRefValue != null && !(contextWeakRefValue as Activity).isFinishing){
                progressDialog?.show()
            }
            // On success the trip is read again from CurrentTrip, not from SessionManager. Every
            // callback path dismisses the progress dialog before doing anything else.
            cacheHelper.downloadTripDetails(tripId, object : NetworkTaskCallback {
                override fun onTaskComplete() {
                    progressDialog?.dismiss()
                    val trip = CurrentTrip.getInstance().getCurrentTrip()
                    if (TripDataUtil.isTripReadyForShowing(trip)) {
                        val intent = TripDataUtil.getTripDetailIntent(this@MainScreenActivity, trip!!)
                        intent.putExtra("type", "DETAIL")
                        intent.putExtra("trip_id", tripId)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@MainScreenActivity, MentorValues.getString(R.string.internal_error), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onTaskFailed() {
                    progressDialog?.dismiss()
                    Toast.makeText(this@MainScreenActivity, MentorValues.getString(R.string.internal_error), Toast.LENGTH_SHORT).show()
                }

                override fun onFailedNoNetwork() {
                    progressDialog?.dismiss()
                    showNoNetworkAlert()
                }

            })
        }

    }

    override fun showUserNeedToGaveConsentUi(consentSubjectPrivacy: Boolean) {
        val intent = Intent(this, UserConsentInquiryActivity::class.java)
        intent.putExtra("consent_subject_privacy", consentSubjectPrivacy)
        startActivity(intent)
    }
    override fun onResume() {
        super.onResume()
        log.info("onResume called ...")

        EventTracker.setUserId(SessionManager.getInstance().userId)
        NetworkTask.CheckForceUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // Both dialog flags are turned back on at every resume. If the location dialog button was
        // pressed, they stay off for this one resume, and the press is cleared so the next resume
        // shows the dialogs again.
        SessionManager.getInstance().showLocationDialogFlag = true
        SessionManager.getInstance().showPowerSaveDialogFlag = true
        if (SessionManager.getInstance().isLocationDialogButtonPressed){
            SessionManager.getInstance().showLocationDialogFlag = false
            SessionManager.getInstance().showPowerSaveDialogFlag = false
            SessionManager.getInstance().isLocationDialogButtonPressed = false
        }
        if(EntitlementManager.getInstance().isWorkHoursEnabled()){
            updateWorkHoursScheduleIfNeeded()
        }
        // The expiry warning is held back while a trip is being tracked.
        // handleNetworkConnectedState repeats this check.
        if(SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking){
            showTokenExpiryDialog()
        }
        if(EntitlementManager.getInstance().isShiftBase()){
            // For shift-based users, a last login before today's midnight means a shift crossed
            // midnight. Of the three branches only the logout one ends onResume.
            // startDataCollector is called directly only when no midnight handling applies.
            val isBeforeTodayMidNightTime = DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)
            if (isBeforeTodayMidNightTime){
                log.info("Main Activity- Handling midnight for shift base")
                if(EntitlementManager.getInstance().isAutoStart()){
                    //Stop last shift and start new one
                    log.info("Main Activity- After midnight is Auto Start true")
                    SessionManager.getInstance().stopManualTripAndStartTripWithGettingSessionId()
                }else if(EntitlementManager.getInstance().shouldLogoutInMidnight()){
                    logoutUserAfterMidnight()
                    // Returning skips the rest of onResume, including the toolbar, badges and
                    // receiver registration.
                    return
                }else{
                    SessionManager.getInstance().manualEndShiftBaseTripOnMidnightForUserWithNoMidnightLogout()
                }
            }else{
                startDataCollector()
            }
        }else{
            startDataCollector()
        }

        // aboveToolbar must be assigned before the first onResume, or these lines throw.
        aboveToolbar!!.findViewById<View>(R.id.left_back_button).visibility = View.GONE
        aboveToolbar!!.findViewById<View>(R.id.left_done_text).visibility = View.GONE
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        updateTabIcon(fragment)
        tripIndicator.onDataUpdated(SessionManager.getInstance().tripBadgeCount)
        moreIndicator.onDataUpdated(SessionManager.getInstance().getMoreBadgeCount())
        checkForLocalSettingChanges()
        /****
         * Update latest firebase token in backend
         */
        if(EnvironmentManager.isCircleEnabledForThisProduct()
            && SessionManager.getInstance().isFirebaseTokenNeedUpdateInBackend){
            // A token update failure is only logged so the rest of onResume still runs.
            try{
                updateFireBaseToken()
            }catch (e:Exception){
                log.error("Failed to update firebase token, " + e.localizedMessage)
            }
        }

        /****
         * update the user image if the local store value is expired
         */
        if(SessionManager.getInstance().isCircleUserImageExpired(SessionManager.getInstance().userId)){
            try{
                // The refresh runs on IO and is not awaited. This try only sees errors from
                // launching, not from refreshCircleUserImages itself.
                CoroutineScope(Dispatchers.IO).launch {
                    refreshCircleUserImages()
                }
            } catch (e: Exception) {
            }
        }

        if(EnvironmentManager.isSsoLoginEnabled()){
            checkSsoTokenIfNeeded()
        }

        if (MentorPermission.hasLocationPermissions()) {
            dismissLocationDisclosureDialog()
            MentorNotification.hideMissingLocationPermissionNotification()
        }

        /***
         * Handle first time user login
         */
        if (SessionManager.getInstance().isFirstTimeLogging()){
            handleFirstTimeAppLaunch()
        }

        /***
         * Check derdata needed to be updated
         */
        if (EntitlementManager.getInstance().isDerEnabled() && CachePolicyManager.getInstance().idDerDataNeedsTobeUpdated()){
            CachePolicyManager.getInstance().refreshCache(CachePolicyManager.CacheField.DER_DATA)
        }

        if (isNeedToListenLocalBroadCast()){
            // Skipped silently when localBroadcastManager is null. Registration happens on every
            // resume where listening is needed.
            localBroadcastManager?.registerReceiver(broadcastReceiver, intentFilter())
        }
    }

    private fun endCurrentTripAndStartNewTrip(){
        log.info("Main Activity- Auto Shift End the Trip")
        stopTripStartTrip()
    }

    /**
     * The running trip is stopped with the MIDNIGHT_LOGOUT trigger. Old trips are processed and a
     * new manual trip is started whether or not a trip was tracking.
     */
    private fun stopTripStartTrip(){
        if(SessionManager.getInstance().isTracking){
            log.info("Main Activity- End of Trip and Start Trip - Stop the last trip from the main activity")
            SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MIDNIGHT_LOGOUT)
        }
        SessionManager.getInstance().processOldTrips()
        log.info("Main Activity- End of Trip and Start Trip - processing old trips..")
        startNewManualTrip()
    }

    private fun startNewManualTrip() {
        // The session request runs off the main thread. The data collector is then started on Main
        // whatever session id comes back.
        CoroutineScope(Dispatchers.IO).launch {
            val sessionID = SessionManager.getInstance().getStartTripSessionWithHandlingFailCall()
            log.info("Start New Manual Trip, Session id: ${sessionID}")
            withContext(Dispatchers.Main) {
                startDataCollector()
            }
        }
    }

    private fun updateWorkHoursScheduleIfNeeded(){
        // If either day's schedule is invalid, both today and tomorrow are fetched again.
        if(!SessionManager.getInstance().isTodayScheduleValid || !SessionManager.getInstance().isTomorrowScheduleValid){
            EventTracker.trackFirebaseEvent("Set_Work_Hours_For_Tomorrow_Schedule_call")
            // Built on the main thread before the coroutine starts, so the IO block only shows or
            // dismisses it.
            progressBar = DialogUtil.progressBarBuilder(WeakReference(this@MainScreenActivity))
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Without network nothing is shown and nothing is fetched. The invalid
                    // schedule is retried on the next resume.
                    if(NetworkUtil.isNetworkAvailable()) {
                        withContext(Dispatchers.Main) {
                            progressBar?.show()
                        }
                        // A failed day is only logged, so the other day is still requested.
                        if (!SessionManager.getInstance().getUserWorkHours(true).isSuccessful()) {
                            log.warn("failed to update today schedule!!")
                        }
                        if (!SessionManager.getInstance().getUserWorkHours(false).isSuccessful()) {
                            log.warn("failed to update tomorrow schedule!!")
                        }
                        withContext(Dispatchers.Main) {
                            dismissProgressBar()
                        }
                    }else{
                        log.warn("Failed to update work hours because no network")
                    }
                } catch (e: Exception) {
                    log.error("Failed to update the work hours! ," + e.localizedMessage)
                    withContext(Dispatchers.Main) {
                        dismissProgressBar()
                    }

                }

            }
        }
    }

    /**
     * Errors from dismissing are ignored. The reference is always cleared so the next update
     * builds a fresh dialog.
     */
    internal fun dismissProgressBar() {
        try {
            if (progressBar != null && progressBar!!.isShowing()) {
                progressBar?.dismiss()
            }
        } catch (e:Exception) {

        } finally {
            progressBar = null
        }
    }

    private fun showTokenExpiryDialog() {
        try {
            val  expireTokenDate = DateUtil.getTokenExpiryDate(SessionManager.getInstance().getTokenExpiry)
            val message = String.format(resources.getString(R.string.session_will_expire_message), expireTokenDate)
            // Within a day of expiry the negative button reads "cancel", otherwise "remind me
            // later". Both run the same handler.
            val negativeButtonStr: String = if (SessionManager.getInstance().isTokenExpiryInDay(1)) {
                MentorValues.getString(R.string.cancel)
            } else {
                MentorValues.getString(R.string.remind_me_later)
            }
            tokenExpiryDialog = AlertDialog.Builder(WeakReference<Context>(this@MainScreenActivity).get())
                .setTitle(R.string.mentor_session_expire_warning)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeButtonStr) { dialog, id ->
                    MentorNotification.hideTokenExpireNotification()
                    // Records when the notification was handled and arms the next reminder alarm.
                    SessionManager.getInstance().updateTokenExpiryNotificationDate()
                    SessionManager.getInstance().setTokenExpiryReminderAlarm()
                }
                .setPositiveButton(MentorValues.getString(R.string.logout)) { dialog, id ->
                    uploadTripAndLogoutIfNetworkAvailable()
                }.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Rechecks token expiry once the network is back, under the same rule as onResume.
     */
    override fun handleNetworkConnectedState(){
        if(SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking){
            showTokenExpiryDialog()
        }
    }

}
