/*
 * Runs the main screen: a bottom navigation bar over five lazily created tab fragments, a red
 * warning bar for device settings, and the permission, session-expiry and logout flows. onCreate
 * opens the tab named by the LAUNCH_FRAGMENT extra or the last tab stored in SessionManager, then
 * walks the user through location disclosure and permission requests. onResume starts data
 * collection, runs the upgrade, locale and push-token checks and may force a midnight logout;
 * onPostResume retries failed uploads and refreshes entitlements at most once a day. State is
 * shared mostly through the SessionManager singleton, including the selected tab and the dialog
 * flags that fragments read.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderMainBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.LocaleSetting
import com.zenlara.mentor.network.model.UserEntitlements
import com.zenlara.mentor.network.model.UserInformation
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.fragment.DefenderDashboardFragment
import com.zenlara.mentor.ui.fragment.PlaylistFragment
import com.zenlara.mentor.ui.fragment.RewardPointsFragment
import com.zenlara.mentor.ui.fragment.TripsFragment
import com.zenlara.mentor.ui.fragment.circle.CircleFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.google.firebase.messaging.FirebaseMessaging
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.jallatec.DataCollector.sensors.location.GPSListener
import com.permissionx.guolindev.PermissionX
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Tab fragments are created on first selection and then kept in fields, so switching back to a tab
 * reuses the same instance and only its arguments are rewritten; a recreated activity starts with
 * these fields empty while the fragment manager restores whatever was shown in the container.
 */
class DefenderMainActivity : EdBaseActivity(),
    CachePolicyManager.CacheUpdateListener,
    RewardPointsFragment.OnItemClickListener {

    /**
     * Every log line from this screen goes through this log4j logger under the fixed name
     * DefenderMainActivity.
     */
    val log: Logger = Logger.getLogger("DefenderMainActivity")

    /**
     * Captured once at construction from SessionManager and used by onPause;
     * updateUserInformationIfNeedIt reads SessionManager's cache helper afresh instead.
     */
    private val cacheHelper: CacheHelper
    private var dashboardFragment: DefenderDashboardFragment? = null
    private var tripsFragment: TripsFragment? = null
    private var playListFragment: PlaylistFragment? = null
    private var rewardPointsFragment: RewardPointsFragment? = null
    /**
     * Receives only the fragment found in the container during onCreate; switchToFragment declares
     * a local of the same name and never writes this field.
     */
    private var fragment: Fragment? = null
    private var circleFragment: CircleFragment? = null
    private var fm: FragmentManager? = null

    /**
     * Read once in onCreate and handed to TripsFragment only when that fragment is first created;
     * onNewIntent does not re-read it.
     */
    private var tripDetailId: String? = null

    /**
     * Also acts as a guard: showTokenExpiryDialog returns at once while this dialog is showing, so
     * repeated resumes and network reconnects do not stack copies.
     */
    private var tokenExpiryDialog: AlertDialog? = null
    private var forceLogout: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null


    var showProgress: Boolean = true
    private var beginRouteDialog: AlertDialog? = null
    /**
     * Kept so onDestroy can cancel an entitlement request still in flight; a cancelled Retrofit
     * call reports to onFailure, which only logs.
     */
    private var userEntitlementsCall: Call<UserEntitlements>? = null

    /**
     * Holds whichever of the disclosure dialog or the location tracking dialog was shown last, so
     * dismissLocationDisclosureDialog closes either one.
     */
    private var locationDisclosureDialog: AlertDialog? = null
    private var batteryOptimizationDialog: AlertDialog? = null

    private var genericAlertDialog: AlertDialog? = null
    /**
     * Set before the begin-route dialog is shown and cleared only by its OK button, so the several
     * permission callbacks that can ask for it produce at most one dialog at a time.
     */
    private var isShowingBeginRouteDialog = false
    lateinit var binding: ActivityDefenderMainBinding

    init {
        cacheHelper = SessionManager.getInstance().cacheHelper
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_defender_main)
        // Retrieve the initial fragment type
        val launchFragment = intent.getSerializableExtra(LAUNCH_FRAGMENT) as? MainFragmentType ?: SessionManager.getInstance().lastDefenderFragment
        // Used only when switchToFragment creates TripsFragment for the first time.
        tripDetailId = intent.getStringExtra(
            TRIP_DETAIL_ID
        )
        val title = intent.getStringExtra("notification_title")
        val body = intent.getStringExtra("notification_body")
        val tripId = intent.getStringExtra("notification_trip_id")
        // A launch from a first-trip push carries a title and body; they are shown in a separate
        // activity started on top, and any failure there is swallowed so the main screen still
        // opens.
        try {
            showFirstTripAlertIfNeeded(title, body, tripId)
        } catch (e: Exception) {
            // Ignore the crash
        }

            // Initialize the FragmentManager
        fm = supportFragmentManager
        // A non-null result means the fragment manager restored the container after a recreation,
        // so no tab switch is done and the restored fragment stays in place.
        fragment = fm?.findFragmentById(R.id.fragment_container_view_main)

        // The item is selected before the listener below is attached, so this assignment triggers
        // no switch and switchToFragment has to be called directly.
        if (fragment == null) {
            // Set the selected item in BottomNavigationView
            binding.bottomNavView.selectedItemId = getSelectedItemId(launchFragment)
            // Load the selected fragment based on the provided item
            switchToFragment(launchFragment)
        }
        // Set up the navigation item selected listener
        binding.bottomNavView.setOnItemSelectedListener { item ->
            val selectedFragmentType = when (item.itemId) {
                R.id.nav_dahsboard -> MainFragmentType.DASHBOARD
                R.id.nav_trips -> MainFragmentType.TRIPS
                R.id.nav_playlist -> MainFragmentType.PLAYLIST
                R.id.nav_rewards -> MainFragmentType.REWARD_POINTS
                R.id.nav_circle -> MainFragmentType.CIRCLE
                else -> null
            }
            // An unknown id maps to null and causes no switch, but returning true still marks the
            // tapped item as selected.
            selectedFragmentType?.let { switchToFragment(it) }
            true
        }

        // With location missing, the first launch shows the disclosure dialog (its OK clears the
        // flag), later launches show the location tracking dialog when SessionManager asks for it,
        // otherwise permissions are requested at once; with location held only the rest are
        // requested. Every dialog's OK ends in requestPermissions.
        if (!MentorPermission.hasAllPermissions()) {
            if (!MentorPermission.hasLocationPermissions()) {
                if (SessionManager.getInstance().shouldShowDisclosureDialogFlag) {
                    // Need to show the disclosure dialog
                    log.debug("User does not have location permissions")
                    showLocationDisclosureDialog()
                } else {
                    if (SessionManager.getInstance().shouldShowLocationDisclousre()) {
                        log.debug("User does not have location permissions")
                        showLocationTrackingDialog()
                    } else {
                        log.debug("User does not have location permissions, but we don't need to show disclosure")
                        requestPermissions()
                    }
                }
            } else { // If the user does not have all permissions request for permissions
                log.debug("User has all location permissions, but not other permissions")
                requestPermissions()
            }
        } else {
            log.debug("User has all the permissions!!")
        }
        
        // Lets Firebase Messaging create its registration token automatically.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)


        // Offered here only when every permission is already held; otherwise the permission
        // callbacks offer it once location is granted. Unlike those callbacks, this path does not
        // check for a shift trip in progress.
        if (MentorPermission.hasAllPermissions()) {
            if (EnvironmentManager.shouldShowBeginRouteDialogProduct && SessionManager.getInstance().shouldShowBeginRouteDialogFlag) {
                showBeginRouteDialog()
            }
        }
    }

    // Helper function to get the corresponding selected item ID
    private fun getSelectedItemId(launchFragment: MainFragmentType): Int {
        // The when is an expression over the enum with no else branch, so adding a
        // MainFragmentType constant fails to compile until it gets a menu id here; the listener in
        // onCreate maps ids back to types.
        return when (launchFragment) {
            MainFragmentType.DASHBOARD -> R.id.nav_dahsboard
            MainFragmentType.TRIPS -> R.id.nav_trips
            MainFragmentType.PLAYLIST -> R.id.nav_playlist
            MainFragmentType.REWARD_POINTS -> R.id.nav_rewards
            MainFragmentType.CIRCLE -> R.id.nav_circle
        }
    }


    /**
     * Called from the base activity's network handling; the expiry prompt is held back while a
     * trip is being tracked, the same rule onResume applies.
     */
    override fun handleNetworkConnectedState() {
        if (SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking) {
            showTokenExpiryDialog()
        }
    }

    public override fun onResume() {
        super.onResume()
        log.info("onResume called ...")

        //Track the user for Firebase events.
        EventTracker.setUserId(SessionManager.getInstance().userId)

        // The force-upgrade check runs on every resume on the shared thread pool, with this
        // activity handed to the task.
        val forcedVersionCheckAsyncTask = NetworkTask.CheckForceUpgradeTask(
            this@DefenderMainActivity
        )
        forcedVersionCheckAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // Fragments may show the location and power-save dialogs by default; when the location
        // dialog's button was pressed before this resume, both are blocked for this one resume and
        // the pressed flag is reset so the next resume allows them again.
        SessionManager.getInstance().showLocationDialogFlag = true
        SessionManager.getInstance().showPowerSaveDialogFlag = true
        if (SessionManager.getInstance().isLocationDialogButtonPressed) {
            SessionManager.getInstance().showLocationDialogFlag = false
            SessionManager.getInstance().showPowerSaveDialogFlag = false
            SessionManager.getInstance().isLocationDialogButtonPressed = false
        }
        if (SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking) {
            showTokenExpiryDialog()
        }

        // For shift-based users a last login before today's midnight starts a new day: with
        // midnight logout the user is logged out and the return skips the rest of onResume,
        // otherwise the shift trip is ended and no collector start happens on this resume.
        // Example: login yesterday 22:00, resume today 07:00 with midnight logout on gives a
        // logout; a login at 06:00 today starts the collector.
        if (EntitlementManager.getInstance().isShiftBase) {
            val timeStamp: Long = SessionManager.getInstance().lastLoginTimeStampValue
            if (DateUtil.isTimeBeforeTodayMidnight(timeStamp)) {
                if (EntitlementManager.getInstance().shouldLogoutInMidnight()) {
                    logoutUserAfterMidnight()
                    return
                } else {
                    SessionManager.getInstance().manualEndShiftBaseTripOnMidnightForUserWithNoMidnightLogout()
                }
            } else {
                startDataCollector()
            }
        } else {
            startDataCollector()
        }

        // Check if need to update the user local setting
        checkForLocalSettingChanges()

        // The push token is re-sent only for products with Circle enabled and only when
        // SessionManager marks it as needing an update; a failure is logged and the resume goes
        // on.
        if (EnvironmentManager.isCircleEnabledForThisProduct() && SessionManager.getInstance()
                .isFirebaseTokenNeedUpdateInBackend
        ) {
            try {
                updateFireBaseToken()
            } catch (e: Exception) {
                log.error("Failed to update firebase token, " + e.localizedMessage)
            }
        }

        // The user's Circle image is reloaded when its cached copy has expired; this task uses the
        // default AsyncTask executor and any exception is ignored.
        if (SessionManager.getInstance().isCircleUserImageExpired(SessionManager.getInstance().userId)) {
            try {
                NetworkTask.LoadUserImageTask(SessionManager.getInstance().userId, null).execute()
            } catch (e: Exception) {
            } // ignore the problem
        }

        // Once location access is present, for example granted from system settings, a leftover
        // disclosure dialog and the missing-permission notification are removed.
        if (MentorPermission.hasLocationPermissions()) {
            dismissLocationDisclosureDialog()
            MentorNotification.hideMissingLocationPermissionNotification()
        }

        // Re-evaluated on every resume because GPS, battery or permission settings may have
        // changed while the screen was in the background.
        updateRedBar()
    }

    /**
     * Fetches the current FCM token asynchronously and, when it is non-empty, pushes it through
     * SessionManager; a failed fetch is only logged. Nothing in this method clears
     * isFirebaseTokenNeedUpdateInBackend.
     */
    private fun updateFireBaseToken() {
        if (SessionManager.getInstance().isNetworkAvailable) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    log.warn("fire_base_token_update, failed to receive the token")
                } else {
                    log.info("fire_base_token_update, update token was successful")
                    val firebaseToken = task.result
                    // Now we need to call back server and update the value
                    if (!firebaseToken.isNullOrEmpty()) {

                        // updateDeviceToken returns its Boolean synchronously, so it runs on the
                        // IO dispatcher instead of the main thread where the Firebase listener is
                        // called; the scope is created here and is not tied to this activity's
                        // lifecycle.
                        CoroutineScope(Dispatchers.IO).launch {
                            val updated: Boolean = SessionManager.getInstance().updateDeviceToken(firebaseToken)
                            if (updated) {
                                log.info("fire_base_token_update, FireBase token pushed to the backend successful")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a LocaleSetting from the device time zone id, the first two characters of the locale
     * string and the locale's country, and sends it only when it differs (by !=) from
     * SessionManager's copy. Example: zone Europe/Berlin with locale de_DE gives (Europe/Berlin,
     * de, DE). A locale string shorter than two characters makes substring throw, which the catch
     * logs.
     */
    private fun checkForLocalSettingChanges() {
        try {
            val timeZone: String = TimeZone.getDefault().id.toString()
            val localSetting: String = Locale.getDefault().toString()
            val language: String = localSetting.substring(0, 2)
            val country: String = Locale.getDefault().country
            val newLocalSetting = LocaleSetting(timeZone, language, country)
            if (SessionManager.getInstance().currentLocalSetting != newLocalSetting) {
                log.info("Need to updated the a new local setting $newLocalSetting ")
                NetworkTask.UpdateLocaleProfileTask(newLocalSetting).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR)
            }
        } catch (e: Exception) {
            log.error("Failed to update local setting ", e)
        }
    }

    /**
     * Re-checks the login date itself, marks the session as forced out at midnight, then ends the
     * trip session on the server; that task's callback stops the local trip and logs out.
     */
    private fun logoutUserAfterMidnight() {
        val timeStamp: Long = SessionManager.getInstance().lastLoginTimeStampValue
        if (DateUtil.isTimeBeforeTodayMidnight(timeStamp)) {
            SessionManager.getInstance().midnightForceOut = true
            getEndTripSessionIdAndLogout()
        }
    }

    private fun getEndTripSessionIdAndLogout() {
        // endTripAndLogout is passed as the completion callback, so the local trip is stopped only
        // after this request task finishes.
        val endTripSessionNetworkCall = NetworkTask.EndTripSessionNetworkCallWithNoProgressbar { endTripAndLogout() }
        endTripSessionNetworkCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun endTripAndLogout() {
        // The trip is ended with the MANUAL_END trigger before upload and logout.
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        uploadTripAndLogout()
    }

    /**
     * Clears the session id and stops the collector service first. With trips still in progress it
     * shows a blocking progress dialog, starts processing them and logs out after a fixed 10
     * second delay whether or not the upload has finished; with none it logs out at once.
     */
    private fun uploadTripAndLogout() {
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            showTripUploadingProgressBar()
            SessionManager.getInstance().processOldTrips()
            val handler = Handler()
            handler.postDelayed({
                MentorNotification.hideTokenExpireNotification()
                logoutAndStartLaunchActivity()
            }, 10000L)
        } else {
            MentorNotification.hideTokenExpireNotification()
            logoutAndStartLaunchActivity()
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity of the task, so Back from LoginActivity
     * cannot return here; finish() ends this instance as well. The session is cleared before the
     * progress dialog is dismissed.
     */
    private fun logoutAndStartLaunchActivity() {
        SessionManager.getInstance().clearSession()
        dismissTripUploadingProgressBar()
        val logoutIntent = Intent(this, LoginActivity::class.java)
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(logoutIntent)
        finish()
    }

    /**
     * Each dismiss has its own try so a failure on the first dialog does not leave the second one
     * showing; the battery optimization dialog is closed here as well.
     */
    private fun dismissTripUploadingProgressBar() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (ignorable: Exception) {
        }
        try {
            if (batteryOptimizationDialog != null && batteryOptimizationDialog!!.isShowing) {
                batteryOptimizationDialog!!.dismiss()
            }
        } catch (ignorable: Exception) {
        }
    }

    /**
     * Non-cancelable, so the user must pick a button. The negative button reads Cancel when the
     * token expires within a day, otherwise Remind me later; it hides the notification, records
     * the notification date and sets a reminder alarm. The positive button logs out through the
     * network-checked path. Any exception while building, such as from formatting the expiry date,
     * is swallowed and no dialog appears.
     */
    private fun showTokenExpiryDialog() {
        if (tokenExpiryDialog?.isShowing == true) return
        try {
            val time = SessionManager.getInstance().getTokenExpiry
            val localDate = DateUtil.getTokenExpiryDate(time)
            val message: String =
                String.format(resources.getString(R.string.session_will_expire_message), localDate)
            // The weak reference is dereferenced at once, so the builder receives this activity
            // itself.
            val mentorWeakRef = WeakReference<Activity?>(this)
            val cancelText: String =
                if (SessionManager.getInstance().isTokenExpiryInDay(1)) MentorValues.getString(
                    R.string.cancel
                ) else MentorValues.getString(R.string.remind_me_later)
            tokenExpiryDialog = AlertDialog.Builder(mentorWeakRef.get())
                .setTitle(R.string.mentor_session_expire_warning)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(
                    cancelText
                ) { dialog: DialogInterface?, which: Int ->
                    MentorNotification.hideTokenExpireNotification()
                    SessionManager.getInstance().updateTokenExpiryNotificationDate()
                    SessionManager.getInstance().setTokenExpiryReminderAlarm()
                }
                .setPositiveButton(
                    MentorValues.getString(R.string.logout)
                ) { dialog: DialogInterface?, which: Int ->
                    uploadTripAndLogoutIfNetworkAvailable()
                }
                .show()
        } catch (ignorable: Exception) {
        }
    }

    private fun uploadTripAndLogoutIfNetworkAvailable() {
        // As in uploadTripAndLogout, the session id and collector are cleared before logout. When
        // the no-network alert below stops the logout, they are left as they are.
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            // With trips to upload, logout needs a network; without one only the alert appears and
            // the token dialog has already closed.
            if (NetworkUtil.isNetworkAvailable()) {
                SessionManager.getInstance().sessionId = ""
                SessionManager.getInstance().stopDataCollectorService()
                showTripUploadingProgressBar()
                SessionManager.getInstance().processOldTrips()
                val handler = Handler()
                handler.postDelayed({
                    MentorNotification.hideTokenExpireNotification()
                    logoutAndStartLaunchActivity()
                }, 10000L)
            } else {
                showNoNetworkAlert()
            }
        } else {
            SessionManager.getInstance().sessionId = ""
            SessionManager.getInstance().stopDataCollectorService()
            MentorNotification.hideTokenExpireNotification()
            logoutAndStartLaunchActivity()
        }
    }

    /**
     * Replaces any earlier reference in progressDialog; Back cannot cancel it, and onPause or the
     * logout path dismisses it.
     */
    private fun showTripUploadingProgressBar() {
        try {
            val mentorWeakRef = WeakReference<Activity>(this)
            if (mentorWeakRef.get() != null) {
                progressDialog = DialogUtil.createProgressDialog(
                    mentorWeakRef,
                    MentorValues.getString(R.string.uploading_trip_please_wait)
                )
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (ignorable: Exception) {
        }
    }

    /**
     * Both title and body must be non-empty; the trip id is forwarded even when it is null.
     */
    private fun showFirstTripAlertIfNeeded(
        title: String?,
        bodyText: String?,
        trip_id: String?
    ) {
        if (!title.isNullOrEmpty() && !bodyText.isNullOrEmpty()) {
            val alertIntent = Intent(this@DefenderMainActivity, FirstTripNotificationActivity::class.java)
            alertIntent.putExtra("notification_title", title)
            alertIntent.putExtra("notification_body", bodyText)
            alertIntent.putExtra("notification_trip_id", trip_id)
            startActivity(alertIntent)
        }
    }

    /**
     * Shows at most one warning, the first problem in this order: GPS off, power saving, no
     * precise location, location not always and precise, other permissions missing, automatic time
     * off, battery optimization, then a notice on Chinese-manufacturer devices. Each branch sets
     * the text and replaces the click action. Example: GPS on, power saving on and permissions
     * missing shows only the power-saving message.
     */
    private fun updateRedBar() {
        val gpsState: Boolean = SystemUtil.isGpsOn()
        if (!gpsState) {
            log.warn("user need to enable the location and gps")
            binding.redBarText.text = MentorValues.getString(R.string.location_disabled_trips_cannot_be_recorded)
            binding.redBarText.setOnClickListener { v: View? ->
                startActivityForResult(
                    Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    0
                )
            }
        } else {
            if (SystemUtil.isPowerSaveEnabled(this)) {
                log.warn("user need to enable the low power mode")
                binding.redBarText.text = MentorValues.getString(R.string.low_power_mode_is_enabled)
                binding.redBarText.setOnClickListener { v: View? ->
                    startActivityForResult(
                        Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS),
                        0
                    )
                }
            } else {
                // The precise-location check comes before the general location check, so its more
                // specific message wins when both fail.
                if (!MentorPermission.hasLatestAndroidPreciseLocationPermissions()) {
                    log.warn("Android 12 precise location permissions have been missing")
                    binding.redBarText.text = MentorValues.getString(R.string.location_not_precise_tap_to_enable)
                    binding.redBarText.setOnClickListener { view: View? ->
                        startDeviceSettings()
                    }
                } else if (!MentorPermission.hasLatestAndroidLocationPermissions()) {
                    log.warn("Android 12 location permissions have been missing")
                    binding.redBarText.text = MentorValues.getString(R.string.location_not_always_and_precise_tap_to_enable)
                    binding.redBarText.setOnClickListener { view: View? ->
                        startDeviceSettings()
                    }
                } else if (!MentorPermission.hasAllPermissions()) {
                    log.warn("some of the permissions have been missing")
                    binding.redBarText.text = MentorValues.getString(R.string.the_required_permission_settings)
                    binding.redBarText.setOnClickListener { view: View? ->
                        startDeviceSettings()
                    }
                } else if (!SystemUtil.isAutoTimeSet(this)) {
                    log.warn("automatic date time setting_android is disabled")
                    binding.redBarText.text =
                        MentorValues.getString(R.string.automatic_date_time_setting_android)
                    binding.redBarText.setOnClickListener { v: View? ->
                        val intent = Intent()
                        // Uses the raw action string of the system date settings screen.
                        intent.action = "android.settings.DATE_SETTINGS"
                        this@DefenderMainActivity.startActivity(intent)
                    }
                } else if (SystemUtil.isBatteryOptimized(this)) {
                    log.warn("user need to disable the battery optimization setting in android")
                    binding.redBarText.text = MentorValues.getString(R.string.disable_battery_optimization_setting_android)
                    binding.redBarText.setOnClickListener { view: View? ->
                        val mssg = """
                            ${"\n"}${MentorValues.getString(R.string.select_all_in_drop_down_android)}
                            
                            ${MentorValues.getString(R.string.select_mentor_and_disable_optimization_android)}
                            """.trimIndent()
                        AlertDialog.Builder(this@DefenderMainActivity)
                            .setMessage(mssg)
                            .setTitle(
                                MentorValues.getString(R.string.instructions_android)
                            )
                            .setPositiveButton(
                                MentorValues.getString(R.string.ok)
                            ) { dialog: DialogInterface?, which: Int ->
                                SystemUtil.startBatteryOptimizationSetting(
                                    this@DefenderMainActivity
                                )
                            }.show()
                    }
                } else {
                    // hasShownChineseSettingMessage is only read here, so the banner keeps showing
                    // until other code sets that flag.
                    if (SystemUtil.isChineseManufacturerDevice() && !SessionManager.getInstance().hasShownChineseSettingMessage) {
                        log.warn("Showing Red bar for Chinese Manufacturer Device!!")
                        binding.redBarText.text =
                            MentorValues.getString(R.string.chinese_red_banner)
                        binding.redBarText.setOnClickListener { view: View? ->
                            val openInfo =
                                Intent(this@DefenderMainActivity, InformationActivity::class.java)
                            openInfo.putExtra("title", "")
                            openInfo.putExtra("chinese_device", true)
                            startActivity(openInfo)
                        }
                    } else {
                        // The early return skips the dashboard check below, so with no problem
                        // found the bar is hidden on every tab.
                        binding.redBarText.visibility = View.GONE
                        return
                    }
                }
            }
        }
        // The bar belongs to the dashboard only; switchToFragment stores the tab before calling
        // this method, so leaving the dashboard hides the bar and returning shows it again.
        if (SessionManager.getInstance().lastDefenderFragment != MainFragmentType.DASHBOARD) {
            binding.redBarText.visibility = View.GONE
        } else {
            binding.redBarText.visibility = View.VISIBLE
        }
    }

    /**
     * Opens this app's details page in system settings through a package URI built from the
     * application context's package name, where permissions can be granted by hand.
     */
    private fun startDeviceSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri? = Uri.fromParts("package", EdMentorApp.context?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Only informs; the OK button does nothing, and the logout that needed the network is not
     * retried here.
     */
    private fun showNoNetworkAlert() {
        try {
            val mentorWeakRef = WeakReference<Activity?>(this)
            AlertDialog.Builder(mentorWeakRef.get())
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog: DialogInterface?, which: Int -> }
                .show()
        } catch (e: Exception) {
            log.error("Error, " + e.localizedMessage)
        }
    }
    /**
     * Asks the cache policy manager to refresh user information when no record is cached or its
     * employee number or company is null; lookup errors are logged.
     */
    private fun updateUserInformationIfNeedIt() {
        val userInformation: UserInformation? = SessionManager.getInstance().cacheHelper.getUserInformation()
        try {
            if (userInformation == null || userInformation.employeeNumber == null || userInformation.company == null) {
                log.info("User Information is missing we need to make a call!!")
                CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.USER_INFORMATION)
            }
        } catch (e: Exception) {
            log.error("Failed to get the company info: " + e.localizedMessage)
        }
    }


    fun openPlayList() {
        // Setting the selected item fires the navigation listener registered in onCreate, which
        // does the fragment switch, so this acts like a tap on the playlist tab.
        binding.bottomNavView.selectedItemId = R.id.nav_playlist
    }

    fun navigateBack() {
        // Returns to the dashboard the same way, through the navigation listener.
        binding.bottomNavView.selectedItemId = R.id.nav_dahsboard
    }


    // Generalized method to switch between fragments with or without arguments
    fun switchToFragment(
        fragmentType: MainFragmentType
    ) {
        // Shadows the field of the same name; only this local is used for the transaction below.
        var fragment: Fragment? = null
            when (fragmentType) {
                // Only the dashboard enables the location and power-save dialog flags in
                // SessionManager; every other tab turns them off, and onPause turns them off
                // again.
                MainFragmentType.DASHBOARD -> {
                    EventTracker.trackFirebaseEvent("Dashboard")
                    SessionManager.getInstance().showLocationDialogFlag = true
                    SessionManager.getInstance().showPowerSaveDialogFlag = true
                    if (dashboardFragment == null) {
                        dashboardFragment = DefenderDashboardFragment()
                    }
                    fragment = dashboardFragment
                }

                MainFragmentType.TRIPS -> {
                    EventTracker.trackFirebaseEvent("Trips")
                    SessionManager.getInstance().showLocationDialogFlag = false
                    SessionManager.getInstance().showPowerSaveDialogFlag = false
                    if (tripsFragment == null) {
                        // tripDetailId reaches the trips fragment only at its first creation;
                        // later selections reuse the instance with its original arguments.
                        tripsFragment = TripsFragment.newInstance(tripDetailId)
                    }
                    fragment = tripsFragment
                }

                MainFragmentType.PLAYLIST -> {
                    EventTracker.trackFirebaseEvent("Playlist")
                    SessionManager.getInstance().showLocationDialogFlag = false
                    SessionManager.getInstance().showPowerSaveDialogFlag = false
                    if (playListFragment == null) {
                        playListFragment = PlaylistFragment.newInstance()
                    }
                    fragment = playListFragment
                }

                MainFragmentType.REWARD_POINTS -> {
                    EventTracker.trackFirebaseEvent("Reward_Points")
                    SessionManager.getInstance().showLocationDialogFlag = false
                    SessionManager.getInstance().showPowerSaveDialogFlag = false
                    if (rewardPointsFragment == null) {
                        rewardPointsFragment = RewardPointsFragment()
                    }
                    fragment = rewardPointsFragment!!
                    // The reward fragment receives all extras of the current intent as its
                    // arguments, set again on each selection.
                    fragment.arguments = intent.extras
                }

                MainFragmentType.CIRCLE -> {
                    EventTracker.trackFirebaseEvent("Circle")
                    SessionManager.getInstance().showLocationDialogFlag = false
                    SessionManager.getInstance().showPowerSaveDialogFlag = false
                    if (circleFragment == null) {
                        circleFragment = CircleFragment()
                    }
                    fragment = circleFragment
                    // The circle id falls back in order: the CIRCLE_ID extra, the last selected
                    // circle, the first of the user's circles, then the first predefined circle;
                    // if all are missing it is passed as null. The sub-screen defaults to
                    // LEADER_BOARD.
                    var circleId = intent.getStringExtra(CIRCLE_ID)
                        ?: SessionManager.getInstance().userLastSelectedCircleId
                    if (circleId == null) {
                        circleId = SessionManager.getInstance().circleList?.firstOrNull()?.id
                    }

                    if (circleId == null) {
                        circleId = SessionManager.getInstance().predefinedCircleList?.firstOrNull()?.id
                    }

                    val circleSubFragment = intent.getStringExtra(CIRCLE_SUB_FRAGMENT)
                        ?: "LEADER_BOARD"
                    circleFragment?.arguments = bundleOf(
                        CIRCLE_ID to circleId,
                        CIRCLE_SUB_FRAGMENT to circleSubFragment
                    )
                }
            }

        // Every branch above assigns a fragment, so a transaction runs on each call; replace
        // removes whatever was in the container. commitAllowingStateLoss lets the switch run after
        // state has been saved, for example from onNewIntent, at the cost that it may be lost if
        // the activity is then recreated.
        fragment?.let {
            // Only perform fragment transaction if there's a valid fragment
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.enter,
                R.anim.leave_blank
            )
            // Replace the fragment in the container
            fragmentTransaction.replace(R.id.fragment_container_view_main, it)
            fragmentTransaction.commitAllowingStateLoss()
        }
        // Stored so a later launch without LAUNCH_FRAGMENT reopens this tab; updateRedBar reads it
        // right after.
        SessionManager.getInstance().lastDefenderFragment = fragmentType
        updateRedBar()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 1000 is handled; it checks the current location permission state
        // rather than each result, and the begin-route dialog is skipped during a shift trip.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1000 -> {
                if (grantResults.isNotEmpty() && MentorPermission.hasLocationPermissions()) {
                    log.info("Location Permission granted we can start data collector!")
                    startDataCollector()
                    if (EnvironmentManager.shouldShowBeginRouteDialogProduct && !SessionManager.getInstance().isShiftBaseTripInProgress) {
                        if (SessionManager.getInstance().shouldShowBeginRouteDialogFlag
                        ) {
                            showBeginRouteDialog()
                        }
                    }
                } else {
                    log.info("Permission not granted!")
                }
            }
            else -> {
                log.warn("Ignore all other requests!")
            }
        }
    }

    /**
     * Start DataCollector Library
     */
    private fun startDataCollector() {
        // Called from resumes and several permission callbacks, so it can run repeatedly;
        // shouldStartDataCollectorService decides each time. The service starts before the
        // collector for the current user id, and both catch branches only log, leaving the screen
        // running without collection.
        try {
            if (SessionManager.getInstance().shouldStartDataCollectorService()) {
                SessionManager.getInstance().startDataCollectorService()
                SessionManager.getInstance().startDataCollector(SessionManager.getInstance().userId)
                log.info("Starting DataCollector")
            }
        } catch (e: GPSListener.NoGPSDeviceException) {
            log.error("Error starting Data Collector", e)
        } catch (e: Exception) {
            log.error("Error starting Data Collector", e)
        }
    }

    /**
     * The OK button also clears the persisted flag, so once acknowledged the dialog is no longer
     * offered by any caller, since every caller checks shouldShowBeginRouteDialogFlag.
     */
    private fun showBeginRouteDialog() {
        try {
            if (!this.isShowingBeginRouteDialog) {
                this.isShowingBeginRouteDialog = true
                beginRouteDialog = AlertDialog.Builder(
                    WeakReference<Activity?>(
                        this
                    ).get()
                )
                    .setMessage(MentorValues.getString(R.string.begin_route_alert_message))
                    .setCancelable(false)
                    .setPositiveButton(
                        MentorValues.getString(R.string.ok)
                    ) { dialog: DialogInterface?, which: Int ->
                        this@DefenderMainActivity.isShowingBeginRouteDialog =
                            false
                        SessionManager.getInstance().shouldShowBeginRouteDialogFlag = false
                    }.create()
                beginRouteDialog?.show()
            }
        } catch (ignorable: Exception) {
        }
    }

    /**
     * Unlike the disclosure dialog, its OK leaves the SessionManager flags as they are, so it can
     * appear again on later launches while location is still missing.
     */
    private fun showLocationTrackingDialog() {
        try {
            locationDisclosureDialog = AlertDialog.Builder(
                WeakReference<Activity?>(
                    this
                ).get()
            )
                .setTitle(R.string.activity_recording_disclosure)
                .setMessage(R.string.location_tracking_shift_disclosure)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.ok)
                ) { dialog: DialogInterface?, which: Int ->
                    requestPermissions()
                }.show()
        } catch (ignorable: Exception) {
        }
    }

    /**
     * Used to request the permissions that are need per Android.
     */
    fun requestPermissions() {
        // Requests every permission in MentorPermission.permissions through PermissionX, then
        // follows up whatever the outcome: background location separately on Android 11 and later
        // when only foreground location is held, the collector if location is present, the camera
        // where isDvcrEnableForThisProduct is true, and notifications on Android 13 and later. The
        // begin-route guard keeps a second collector start from stacking dialogs.
        log.info("Requesting Permissions!!")
        PermissionX.init(this)
            .permissions(MentorPermission.permissions.toList())
            .request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    log.info("onRequestPermissionsResult All granted!!")
                } else {
                    log.warn("onRequestPermissionsResult denied: $deniedList")
                }

                // From Android 11 background location cannot be granted in the same request as
                // foreground location, hence the separate request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (MentorPermission.hasOnlyLocationPermissions()) {
                        requestAccessBackgroundLocation()
                    }
                }

                if (MentorPermission.hasLocationPermissions()) {
                    startDataCollectorAfterPermissionsGranted()
                }

                if (EnvironmentManager.isDvcrEnableForThisProduct()){
                    if (!MentorPermission.hasCameraPermission()){
                        requestCameraPermissions()
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if (!MentorPermission.hasNotificationPermission()){
                        requestPostNotification()
                    }
                }
            }
    }

    /**
     * On success this repeats the collector start and begin-route offer already attempted in
     * requestPermissions.
     */
    private fun requestAccessBackgroundLocation() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                if (allGranted) {
                    log.info("Location permission Granted")
                    startDataCollectorAfterPermissionsGranted()
                } else {
                    log.warn("Location permission dismissed!!")
                }
            }
    }

    /**
     * Runtime notification permission on Android 13 and later; the result is only logged.
     */
    private fun requestPostNotification(){
        log.info("Request Post Notification permissions!!")
        PermissionX.init(this)
            .permissions(Manifest.permission.POST_NOTIFICATIONS)
            .request { allGranted: Boolean, _, _ ->
                if (allGranted) {
                    log.info("Request Post Notification permissions granted!!")
                } else {
                    log.warn("Request Post Notification permissions rejected!!")
                }
            }
    }

    /**
     * Public; the outcome is only logged and nothing waits on it.
     */
    fun requestCameraPermissions(){
        log.info("Request Camera permissions!!")
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request { allGranted: Boolean, _, _ ->
                if (allGranted) {
                    log.info("Request Camera permissions granted!!")
                } else {
                    log.info("Request Camera permissions rejected!!")
                }
            }
    }


    private fun startDataCollectorAfterPermissionsGranted() {
            // Shared by requestPermissions and requestAccessBackgroundLocation; the begin-route
            // dialog is skipped while a shift trip runs or once the user has acknowledged it.
            log.info("Location Permission granted we can start data collector!")
            startDataCollector()
            if (EnvironmentManager.shouldShowBeginRouteDialogProduct && !SessionManager.getInstance().isShiftBaseTripInProgress) {
                if (SessionManager.getInstance().shouldShowBeginRouteDialogFlag
                ) {
                    showBeginRouteDialog()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the current trip's audio cue notification, then closes the dialogs kept in fields
        // and cancels an in-flight entitlement request so its onResponse does not arrive after
        // destruction.
        MentorNotification.hideAudioCueNotificationForCurrentTrip()
        try {
            if (forceLogout != null && forceLogout?.isShowing == true) {
                forceLogout?.dismiss()
                forceLogout = null
            }
        } catch (ignorable: Exception) {
        }
        try {
            if (progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        } catch (ignorable: Exception) {
        }
        dismissLocationDisclosureDialog()
        dismissBeginRouteDialog()
        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog?.isShowing == true) {
                noNetworkAlertDialog?.dismiss()
                noNetworkAlertDialog = null
            }
        } catch (ignorable: Exception) {
        }
        cancelNetworkCalls()
        dismissTokenExpiryDialog()
    }

    private fun dismissBeginRouteDialog() {
        try {
            if (beginRouteDialog != null && beginRouteDialog?.isShowing == true) {
                beginRouteDialog?.dismiss()
                beginRouteDialog = null
            }
        } catch (ignorable: Exception) {
        }
    }

    override fun onPostResume() {
        // Runs after each resume: retries failed trip uploads when the network is up, processes
        // any stored old trips, then checks entitlements.
        super.onPostResume()
        if (SessionManager.getInstance().isNetworkAvailable) {
            val uploadFailTripTask = NetworkTask.UploadFailTripTask()
            uploadFailTripTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        SessionManager.getInstance().processOldTripsIfExist()
        checkForEntitlementUpdate()
    }

    private fun applyCurrentEntitlement() {
        handleFnol()
    }

    /**
     * When FNOL is enabled, a recorded photo-upload failure is reported once in a dialog and its
     * flag cleared; otherwise pending incident photos start the upload service. Both never happen
     * in one call, so pending photos after an error are sent on a later call.
     */
    private fun handleFnol(){
        try {
            if (EntitlementManager.getInstance().isFnolEnabled) {
                if (SessionManager.getInstance().isIncidentReportPhotoUploadFailed) {
                    val message =
                        MentorValues.getString(R.string.report_photos_upload_fail_error_message)
                    val weakReference: WeakReference<Activity> =
                        WeakReference<Activity>(this@DefenderMainActivity)
                    DialogUtil.showOneOptionDialog(weakReference, message)
                    SessionManager.getInstance().isIncidentReportPhotoUploadFailed = false
                } else if (FileUtils.isAnyIncidentReportPhotoNeedsToUpLoad()) {
                    val photoUploadServiceIntent: Intent =
                        Intent(this@DefenderMainActivity, UploadIncidentReportPhoto::class.java)
                    this@DefenderMainActivity.startService(photoUploadServiceIntent)
                }
            }
        } catch (exception: Exception) {
            log.error("error in handling fnol")
        }

    }

    private fun applyEntitlementChanges() {
        handleFnol()
    }

    /**
     * Applies the stored entitlement on every call, then fetches a new one at most once a day:
     * only when the last update stamp is before today's midnight, the network is up and
     * SessionManager does not say to skip. Example: stamp yesterday 18:00, resume today 09:00
     * sends one request; after success the stamp is renewed and later resumes that day skip it.
     */
    private fun checkForEntitlementUpdate() {
        // If it this disabled product for Entitlement
        if (EnvironmentManager.isEntitlementDisabledProduct()) return

        // 1. Apply current entitlement
        applyCurrentEntitlement()

        // 2. Check for the update from backend
        val timeStamp: Long = EntitlementManager.getInstance().lastUpdateTimeStamp()
        if (DateUtil.isTimeBeforeTodayMidnight(timeStamp)) {
            log.info("Start checking if the User entitlement have been changed!")
            if (NetworkUtil.isNetworkAvailable()) {
                if (!SessionManager.getInstance().shouldIgnoreEntitlementCall()) {
                    try {
                        // Kept in a field so onDestroy can cancel it.
                        userEntitlementsCall = SessionManager.getInstance().entitlementUpdateCall()
                        userEntitlementsCall?.enqueue(object : Callback<UserEntitlements?> {
                            override fun onResponse(
                                call: Call<UserEntitlements?>,
                                response: Response<UserEntitlements?>,
                            ) {
                                // A success with a null body is logged and ignored, and a failure
                                // leaves the stamp unchanged, so a later resume tries again.
                                if (response.isSuccessful()) {
                                    val userEntitlements: UserEntitlements? = response.body()
                                    if (userEntitlements != null) {
                                        EntitlementManager.getInstance().updateUserEntitlementManager(
                                            userEntitlements)
                                        SessionManager.getInstance().saveNotifyUserToLogin(
                                            EntitlementManager.getInstance().shouldRemindLogin())
                                        EntitlementManager.getInstance().setTimeStamp()
                                        applyEntitlementChanges()
                                    } else {
                                        log.warn("Ignore entitlement update, entitlement is null")
                                    }
                                } else {
                                    log.error("Fail to get the Entitlement " + NetworkUtil.extractErrorMessage(
                                        response.errorBody()))
                                }
                            }

                            override fun onFailure(call: Call<UserEntitlements?>, t: Throwable) {
                                log.error("Fail to get the Entitlement " + t.localizedMessage)
                            }
                        })
                    } catch (e: Exception) {
                        log.error("Failed to get entitlement, " + e.localizedMessage)
                    }
                } else {
                    log.warn("Ignore entitlement update, because Dev mode")
                }
            } else {
                log.warn("No network for checking the user entitlement")
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        // Marks the UI as inactive in the cache helper, drops the progress dialog (the delayed
        // logout posted during upload still runs), blocks the location and power-save dialogs
        // while paused, and clears the generic alert.
        cacheHelper.setUiFlag(false)

        if (progressDialog != null) {
            if (progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
        // The flags are written only when getCurrentInstance returns a SessionManager.
        if (SessionManager.getCurrentInstance() != null) {
            SessionManager.getInstance().showLocationDialogFlag = false
            SessionManager.getInstance().showPowerSaveDialogFlag = false
        }
        try {
            if (genericAlertDialog != null && genericAlertDialog!!.isShowing()) {
                genericAlertDialog!!.dismiss()
            }
        } catch (ignorable: Exception) {
        } finally {
            genericAlertDialog = null
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a reference to a closed dialog stays,
     * and showTokenExpiryDialog's isShowing check then lets a new one be built.
     */
    private fun dismissTokenExpiryDialog() {
        if (tokenExpiryDialog != null && tokenExpiryDialog!!.isShowing) {
            tokenExpiryDialog!!.dismiss()
            tokenExpiryDialog = null
        }
    }

    private fun cancelNetworkCalls() {
        try {
            if (userEntitlementsCall != null) {
                userEntitlementsCall!!.cancel()
            }
        } catch (ignorable: Exception) {
        }
    }

    private fun dismissLocationDisclosureDialog() {
        try {
            if (locationDisclosureDialog != null && locationDisclosureDialog?.isShowing == true) {
                locationDisclosureDialog?.dismiss()
                locationDisclosureDialog = null
            }
        } catch (ignorable: Exception) {
        }
    }

    private fun showLocationDisclosureDialog() {
        // The message depends on whether the user is shift-based. OK clears
        // shouldShowDisclosureDialogFlag, so later launches without location take the other
        // branches in onCreate, and then requests permissions.
        val message =
            if (EntitlementManager.getInstance().isShiftBase) MentorValues.getString(R.string.data_collection_disclosure_message_shift_based) else MentorValues.getString(
                R.string.data_collection_disclosure_message_trip_based
            )
        locationDisclosureDialog = AlertDialog.Builder(
            WeakReference<Activity?>(
                this
            ).get()
        )
            .setTitle(
                MentorValues.getString(R.string.disclosure)
            )
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                MentorValues.getString(R.string.ok)
            ) { dialog: DialogInterface?, which: Int ->
                SessionManager.getInstance().shouldShowDisclosureDialogFlag = false
                requestPermissions()
            }
            .show()
    }



    /**
     * Passed as the LAUNCH_FRAGMENT extra and stored as SessionManager's last tab; each constant
     * maps one-to-one to a bottom navigation item.
     */
    enum class MainFragmentType : Serializable {
        DASHBOARD, TRIPS, PLAYLIST, REWARD_POINTS, CIRCLE
    }

    override fun onCacheUpdated() {
    }
    override fun onExit() {

    }

    companion object {
        /**
         * Intent extra keys read by onCreate, switchToFragment and onNewIntent; they are mutable
         * vars, so reassigning one changes which extra is read.
         */
        var LAUNCH_FRAGMENT: String = "Launch_fragment"
        var TRIP_DETAIL_ID: String = "trip_detail_id"
        var CIRCLE_ID: String = "circle_id"
        var CIRCLE_SUB_FRAGMENT: String = "circle_sub_fragment"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later switchToFragment calls read this intent's circle and reward
        // extras; without a LAUNCH_FRAGMENT extra the current tab is kept.
        setIntent(intent)
        // Handle the new intent and extract the data (e.g., fragment type)
        (intent.getSerializableExtra(LAUNCH_FRAGMENT) as? MainFragmentType)?.run {
            // Update the selected item in the BottomNavigationView; its item listener switches to
            // the fragment specified in the new intent
            binding.bottomNavView.selectedItemId = getSelectedItemId(this)
        }
    }
}
