/*
 * Runs the app's "more" settings screen: each row opens another screen or changes a setting stored
 * in the SessionManager singleton, such as the distance unit or a hidden dev mode. Logout goes in
 * a set order. The current trip and the data collector are stopped first. If trips are still in
 * progress, they are processed behind a 10-second upload dialog. Then the session is cleared, and
 * after 3 seconds a fresh launch screen opens and this activity finishes. The counters and the two
 * progress dialog fields are shared between click handlers, the delayed callbacks and onDestroy.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.databinding.DataBindingUtil

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityMoreBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.receiver.MorningLoginNotificationAlarmReceiver
import com.zenlara.mentor.ui.common.showSelectableListDialog
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.OpenIdUtils
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import org.apache.log4j.Logger

class MoreActivity : EdBaseActivity() {
    private val logger = Logger.getLogger("MoreActivity")

    /**
     * Assigned in onCreate before initView runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMoreBinding

    /**
     * Each of these five dialogs is dismissed in onDestroy if it is set, each inside its own try
     * block.
     */
    private var logoutAlertDialog: AlertDialog? = null
    private var noNetworkAlert: AlertDialog? = null
    private var failedToGetTripSessionDialog: AlertDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var tripUploadRequestAlert: AlertDialog? = null
    /**
     * Holds the trip-upload dialog made by showTripUploadingProgressBar;
     * dismissTripUploadingProgressBar sets it back to null.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the logout spinner made by showProgressBar; dismissProgressBar hides it but keeps the
     * reference.
     */
    private var progressBar: AlertDialog? = null

    /**
     * Counts taps on the version label; titleCount counts taps on the title once the version has
     * been tapped five times.
     */
    private var count = 0
    private var titleCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and sets it as the content view in one step, so every view that
        // initView touches exists first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more)
        initView()
    }

    /**
     * Written as an extension on the binding so it can be called inside binding.apply and from the
     * unit dialog's callback; it reads isKm on every call, so the label always shows the last
     * saved choice.
     */
    private fun ActivityMoreBinding.updateUnitsUI() {
        if (SessionManager.getInstance().isKm) {
            unitText.text = MentorValues.getString(R.string.km)
        } else
            unitText.text = MentorValues.getString(R.string.mi)
    }

    private fun initView() {
        binding.apply {
            morePageCloseIcon.setOnClickListener {
                finish()
            }
            layoutMyProfile.setOnClickListener {
                startActivity(Intent(this@MoreActivity, DefenderProfileActivity::class.java))
            }

            // Builds a label such as "Version 2.1" from the version string, a space and the app's
            // version name; the !! throws if the app instance is null.
            appVersionName.text = MentorValues.getString(R.string.version)
                .plus(" ").plus(EdMentorApp.instance!!.getVersionName())

            layoutNotification.setOnClickListener {
                startActivity(Intent(this@MoreActivity, NotificationSettingActivity::class.java))
            }
            layoutUnit.setOnClickListener {
                // The item order is a contract: index 0 is kilometers and index 1 is miles,
                // matching how the index is chosen below and how the selection is saved.
                val list = arrayOf<CharSequence>(
                    getString(R.string.kilometers_km),
                    getString(R.string.miles_ml)
                )
                // Preselects the current unit, e.g. isKm true gives index 0.
                val index = if (SessionManager.getInstance().isKm) 0 else 1

                this@MoreActivity.showSelectableListDialog(
                    getString(R.string.select_unit), list, index
                ) { selected ->
                    SessionManager.getInstance().isKm = (selected == 0)
                    updateUnitsUI()
                }
            }
            updateUnitsUI()

            layoutContactSupport.setOnClickListener {
                startActivity(Intent(this@MoreActivity, SupportActivity::class.java))
            }

            layoutResourceCenter.setOnClickListener {
                startActivity(Intent(this@MoreActivity, ResourceCenterActivity::class.java))
            }
            layoutTermsOfService.setOnClickListener {
                // The event is tracked before the web view opens with the URL and title from
                // resources.
                EventTracker.trackFirebaseEvent("More_TOS")
                val  url = MentorValues.getString(R.string.tos_url)
                val title = getString(R.string.terms_of_service)
                startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(this@MoreActivity, url, title))

            }
            layoutPrivacyNotice.setOnClickListener {
                EventTracker.trackFirebaseEvent("More_Privacy_Consent")
                val  url = MentorValues.getString(R.string.privacy_notice_url)
                val title = getString(R.string.privacy_notice)
                startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(this@MoreActivity, url, title))
            }

            layoutReferFriend.setOnClickListener {
                toast("Refer a friend")
            }
            // With a trip tracking and network available, the trip is ended; with a trip tracking
            // and no network, only an alert appears and nothing is stopped; with no trip tracking,
            // handleLogoutWhenNoTrackingTrip decides.
            buttonLogout.setOnClickListener {
                if (SessionManager.getInstance().isTracking) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        endTripAndLogout()
                    } else {
                        showNoNetworkAlert()
                    }
                } else {
                    logger.warn("Trying to logout for Trip and No DVCR when trip already finished")
                    handleLogoutWhenNoTrackingTrip()
                }
            }
            devModeContainer.setOnClickListener {
                startActivity(Intent(this@MoreActivity, DebugActivity::class.java))
            }
            layoutSaveOnInsurance.setOnClickListener {
                val driving_self_insurance = Intent(this@MoreActivity, InsuranceActivity::class.java)
                // InsuranceActivity receives the key "Campaign_id" with the value "mentor_more".
                driving_self_insurance.putExtra("Campaign_id", "mentor_more")
                this@MoreActivity.startActivity(driving_self_insurance)
            }
        }
        // These run after the listeners are set so the dev container's visibility matches the
        // saved isDev flag when the screen opens.
        initInteraction(binding)
        initViewResources()
    }

    // Five taps on the version, then five taps on the title, toggle dev mode.
    private fun initInteraction(binding: ActivityMoreBinding) {
        binding.apply {
            // Worked case: the fifth version tap resets both counters, recolors the label and
            // installs the title listener. The fifth title tap then toggles dev mode. Later title
            // taps push titleCount to 6, 7 and so on, which never equals 5 again, so another
            // toggle needs five more version taps first.
            appVersionName.setOnClickListener {
                count++
                if (count == 5) {
                    count = 0
                    titleCount = 0
                    appVersionName.setTextColor(resources.getColor(R.color.averageColor))
                    morePageSetting.setOnClickListener {
                        titleCount++
                        if (titleCount == 5) {
                            val isDev = SessionManager.getInstance().isDev
                            SessionManager.getInstance().isDev = !isDev
                            appVersionName.setTextColor(MentorValues.getColor(R.color.divider_grey))
                            if (SessionManager.getInstance().isDev) {
                                showToast("Dev mode enabled", 1)
                            } else {
                                // Turning dev mode off also clears the dev entitlement; turning it
                                // on leaves the entitlement unchanged.
                                SessionManager.getInstance().setDevEntitlement(false)
                                showToast("Dev mode disabled", 1)
                            }

                            // Re-run so the dev container appears or hides right away, without
                            // reopening the screen.
                            initViewResources()
                        }
                    }
                }
            }
        }


    }

    private fun initViewResources() {
        binding.apply {
            if (SessionManager.getInstance().isDev) {
                devModeContainer.visibility = View.VISIBLE
                // Shows the user id and the build variant joined by ", ".
                devIsOn.text =  SessionManager.getInstance().userId + ", "+ EdMentorApp.instance!!.buildVariant
            } else {
                devModeContainer.visibility = View.GONE
            }
        }
    }

    private fun handleLogoutWhenNoTrackingTrip() {
        logger.info("handling Logout When No Tracking Trip")
        // With trips pending and network available, old trips are processed and then
        // endTripAndLogout runs, which counts the pending trips again itself. Without network only
        // the alert shows and the session is untouched. With no trips pending, logout goes ahead
        // directly.
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            if (NetworkUtil.isNetworkAvailable()) {
                // Process the old trip and go back
                SessionManager.getInstance().processOldTrips()
                endTripAndLogout()
            } else {
                showNoNetworkAlert()
            }
        } else {
            endTripAndLogout()
        }
    }

    private fun showNoNetworkAlert() {
        logger.info("no network for logout")
        // Any upload dialog is closed before the alert; failures while showing the alert are only
        // logged.
        dismissTripUploadingProgressBar()
        try {
            val weakReferenceActivity = WeakReference<Activity>(this@MoreActivity)
            val errorMessage = MentorValues.getString(R.string.no_network)
            DialogUtil.showOneOptionDialog(weakReferenceActivity, errorMessage);
        } catch (e: java.lang.Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    private fun endTripAndLogout() {
        logger.info("logout, Start to shutting down the data collector")
        // The trip is ended with MANUAL_END, the session id is blanked and the collector service
        // is stopped before the pending trips are counted.
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            SessionManager.getInstance().processOldTrips()
            showTripUploadingProgressBar()
            // Logout runs on the main thread 10000 ms later, whatever state the upload is in by
            // then.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    logoutAndDismissProgressBar()
                }, 10000
            )
        } else {
            startLogoutAndCloseActivity()
        }
    }

    private fun showTripUploadingProgressBar() {
        try {
            val weakReferenceActivity = WeakReference<Activity>(this@MoreActivity)
            if (weakReferenceActivity.get() != null) {
                val loading = MentorValues.getString(R.string.uploading_trip_please_wait)
                progressDialog = DialogUtil.createProgressDialog(weakReferenceActivity, loading)
                // The dialog cannot be cancelled, so Back cannot close it during the upload wait.
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (e: java.lang.Exception) {
            logger.error("Showing Trip Uploading ProgressBar, ${e.localizedMessage}")
        }
    }

    private fun dismissTripUploadingProgressBar() {
        try {
            // Errors while dismissing are ignored; the finally block always clears the field, so
            // repeated calls do nothing and the next show builds a new dialog.
            if (progressDialog != null) {
                if (progressDialog?.isShowing!!) {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: java.lang.Exception) {
        } finally {
            progressDialog = null
        }
    }

    private fun startLogoutAndCloseActivity() {
        logger.info("Starting to logging out")
        // The upload dialog is replaced by the logout spinner before the notifications are hidden
        // and the session is torn down.
        dismissTripUploadingProgressBar()
        showProgressBar()
        MentorNotification.hideMessageNotification()
        MentorNotification.hideEndShiftNotification()
        MentorNotification.hideTokenExpireNotification()
        EventTracker.trackFirebaseEvent("More_Logout")
        // This check runs before clearSession, so it sees the session as it was before logout.
        if (SessionManager.getInstance().shouldNotifyUserToLogin()) {
            logger.info("start schedule Login Reminder")
            scheduleLoginReminder()
        }
        OpenIdUtils.openIdLogout(this@MoreActivity)
        SessionManager.getInstance().clearSession()
        try {
            // The TimerTask runs on the Timer's own thread after 3000 ms; cancelling inside run
            // ends that one-shot timer. If scheduling throws, the activity finishes without
            // opening LaunchActivity.
            val timer = Timer()
            timer.schedule(object : TimerTask() { // 3 sec delay
                override fun run() {
                    timer.cancel()
                    dismissProgressBar()
                    startLaunchActivity()
                    finish()
                    logger.info("Done to logging out")
                }
            }, (3 * 1000).toLong())
        } catch (e: java.lang.Exception) {
            dismissProgressBar()
            logger.error("Failed to delay ${e.localizedMessage}")
            finish()
            logger.info("Done to logging out")
        }
    }

    private fun showProgressBar() {
        try {
            var weakReferenceActivity = WeakReference<Activity>(this@MoreActivity)
            if (weakReferenceActivity.get() != null) {
                progressBar = DialogUtil.progressBarBuilder(weakReferenceActivity)
                progressBar?.setCancelable(false)
                progressBar?.show()
            }
        } catch (e: java.lang.Exception) {
            logger.error("Showing ProgressBar error: ${e.localizedMessage}")
        }
    }

    private fun dismissProgressBar() {
        try {
            // Errors are ignored and the field is not cleared, so a later call sees the same
            // dialog again.
            if (progressBar != null) {
                if (progressBar?.isShowing!!) {
                    progressBar?.dismiss()
                }
            }
        } catch (e: java.lang.Exception) {}
    }

    /**
     * Called by the 10-second delayed callback in endTripAndLogout.
     */
    private fun logoutAndDismissProgressBar() {
        startLogoutAndCloseActivity()
    }

    private fun scheduleLoginReminder() {
        // The next working-day morning is computed twice, once for this log line and once for the
        // alarm, so the two values come from separate calls.
        logger.info("schedule Login Reminder for:" + DateUtil.getNextWorkingDayMorning())
        val alarmIntent = Intent(this@MoreActivity, MorningLoginNotificationAlarmReceiver::class.java)
        alarmIntent.setPackage(packageName)
        alarmIntent.action = MorningLoginNotificationAlarmReceiver.LOGGING_NOTIFICATION_ACTION
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so setting the alarm
        // again replaces the earlier reminder; FLAG_IMMUTABLE stops the receiver's intent from
        // being changed by others.
        val pendingIntent =
            PendingIntent.getBroadcast(this@MoreActivity, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The Kotlin index-set operator here calls AlarmManager.set with RTC_WAKEUP, which wakes
        // the device at that wall-clock time.
        alarmMgr[AlarmManager.RTC_WAKEUP, DateUtil.getNextWorkingDayMorning()] = pendingIntent
    }

    private fun startLaunchActivity() {
        val i = Intent(this@MoreActivity, LaunchActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the existing task, so Back cannot return to screens
        // from the logged-out session.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(i)
    }



    override fun onDestroy() {
        super.onDestroy()
        try {
            // This dialog is dismissed whether or not it is showing; the four after it are
            // dismissed and nulled only while showing.
            if (logoutAlertDialog != null) {
                logoutAlertDialog!!.dismiss()
                logoutAlertDialog = null
            }
        } catch (e: java.lang.Exception) {
        }

        try {
            if (noNetworkAlert != null) {
                if (noNetworkAlert!!.isShowing) {
                    noNetworkAlert!!.dismiss()
                    noNetworkAlert = null
                }
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            if (failedToGetTripSessionDialog != null) {
                if (failedToGetTripSessionDialog!!.isShowing) {
                    failedToGetTripSessionDialog!!.dismiss()
                    failedToGetTripSessionDialog = null
                }
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            if (noNetworkAlertDialog != null) {
                if (noNetworkAlertDialog!!.isShowing) {
                    noNetworkAlertDialog!!.dismiss()
                    noNetworkAlertDialog = null
                }
            }
        } catch (e: java.lang.Exception) {
        }
        try {
            if (tripUploadRequestAlert != null) {
                if (tripUploadRequestAlert!!.isShowing) {
                    tripUploadRequestAlert!!.dismiss()
                    tripUploadRequestAlert = null
                }
            }
        } catch (e: java.lang.Exception) {
        }
        // Both progress dialogs are closed last, after the alert dialogs.
        dismissTripUploadingProgressBar()
        dismissProgressBar()
    }


}
