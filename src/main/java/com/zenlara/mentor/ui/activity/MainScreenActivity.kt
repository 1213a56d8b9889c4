/*
 * Hosts the tabbed home screen and runs the session upkeep that must happen whenever it is shown.
 * onCreate reads the launch extras, builds the first tab and walks the user through the permission
 * and disclosure prompts. onResume and onPostResume then handle shift midnights, token and SSO
 * checks, locale sync, failed-trip upload and an entitlement refresh that runs at most once a day.
 * Tab changes go through switchToFragment, which keeps one fragment per tab, and updateTabIcon,
 * which recolors the bottom bar. Logout paths end in uploadTripAndLogout or
 * uploadTripAndLogoutIfNetworkAvailable, then logoutAndStartLaunchActivity, while onPause and
 * onDestroy close the shared dialogs.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.UserEntitlements
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.receiver.MorningLoginNotificationAlarmReceiver
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import org.apache.log4j.Logger
import retrofit2.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Activity
import android.os.AsyncTask
import android.widget.Toast
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import android.content.IntentFilter
import com.zenlara.mentor.network.model.LocaleSetting
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.SilentAuthenticationCallback
import java.util.Locale
import java.util.TimeZone
import retrofit2.Callback
import retrofit2.Response
import android.Manifest
import android.os.Build
import android.os.Bundle
import com.zenlara.mentor.util.Util
import com.jallatec.DataCollector.sensors.location.GPSListener
import com.permissionx.guolindev.PermissionX
import java.util.ArrayList
import android.widget.Button
import com.zenlara.mentor.coaching.ui.CoachingMainFragment
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.ui.fragment.DashboardFragment
import com.zenlara.mentor.ui.fragment.EmptyContentFragment
import com.zenlara.mentor.ui.fragment.MoreFragment
import com.zenlara.mentor.ui.fragment.PlaylistFragment
import com.zenlara.mentor.ui.fragment.TripsFragment
import android.graphics.Color
import com.zenlara.mentor.util.SystemUtil
import android.net.Uri
import com.zenlara.mentor.copilotandroid.R as CopilotR
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.mentor.business.R as BusinessR
import android.os.Handler
import android.os.Looper

/**
 * Main screen host. It reacts to cache updates, trip-detail requests from the trends fragment, and
 * dashboard start tasks such as the consent prompt.
 *
 * On resume it uploads failed trips, processes old trips and applies entitlement changes.
 *
 * Tab host: swaps the six main screens in fragment_container and listens for cache updates on the
 * ALL, COURSES and TRIP_LIST fields.
 *
 * Maintains the banner above the toolbar. It turns red to name a device setting that blocks trip
 * recording, and a tap opens the screen that fixes it.
 */
class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener, TrendsImprovementFragment.LunchTripDetail,
    DashboardStartTasksCallback {

    /**
     * LAUNCH_FRAGMENT and TRIP_DETAIL_ID are the intent extra keys that onCreate reads. The first
     * picks the opening tab, and the second is handed to TripsFragment when that tab is first
     * built. REQUEST_CODE_SELECT_DRIVER is the only request code onActivityResult acts on.
     * TRIP_UPLOAD_AND_LOGOUT_TIME_OUT is the fixed wait in milliseconds, 10000 ms or 10 seconds,
     * between starting trip processing and logging out.
     */
    companion object {
        var LAUNCH_FRAGMENT = "Launch_fragment"
        var TRIP_DETAIL_ID = "trip_detail_id"
        private const val REQUEST_CODE_SELECT_DRIVER = 100
        private const val TRIP_UPLOAD_AND_LOGOUT_TIME_OUT = 10000
    }

    /**
     * Spinner shown while the reward countries or the work hours load. Both flows assign this one
     * field, and dismissProgressBar also sets it back to null. The flow that assigned it last
     * therefore owns the dialog that gets dismissed.
     */
    var progressBar: AlertDialog? = null

    val log: Logger = Logger.getLogger("MainScreenActivity")
    /**
     * Read once when the activity is constructed, so it keeps the helper that the SessionManager
     * instance held at that moment. startTripDetailActivity downloads through it, and onPause
     * calls setUiFlag(false) on it.
     */
    private var cacheHelper = SessionManager.getInstance().cacheHelper
    /**
     * Filled in onCreate with ALL, COURSES and TRIP_LIST and passed both to registerCacheListener
     * and, in onDestroy, to unRegisterCacheUpdateListener. Clearing it first makes both calls use
     * exactly those three fields.
     */
    private var cacheFields: ArrayList<CachePolicyManager.CacheField> = ArrayList()

    /**
     * Tabs that can show EmptyContentFragment instead of real content. showNoContentFragment and
     * the second updateTabIcon overload take one of these values, and currentEmptyFragment
     * remembers the last one recorded.
     */
    enum class EmptyContentType {
        DASHBOARD, TRIPS, TRENDS, PLAYLIST, COACHING, MORE
    }

    /**
     * Serializable lets a value be placed in an Intent extra or a Bundle.
     * A value travels as the LAUNCH_FRAGMENT intent extra that onCreate reads with
     * getSerializableExtra. Serializable enums are written by name, so reordering constants is
     * harmless but renaming breaks stored values.
     */
    enum class MainFragmentType : Serializable {
        MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
    }

    /**
     * Set before the begin-route dialog is shown and cleared only by its OK button.
     * showBeginRouteDialog checks it, so calls from onCreate and from the permission callbacks
     * cannot stack a second dialog on top of the first.
     */
    private var isShowingBeginRouteDialog = false
    /**
     * Taken from the TRIP_DETAIL_ID extra in onCreate. It is passed to TripsFragment.newInstance
     * only when the trips fragment is first created, and later switches reuse that instance
     * unchanged.
     */
    private var tripDetailId: String? = null
    /**
     * One field shared by the trip-detail download, the first-login loading spinner and the
     * trip-upload spinner before logout. onPause dismisses it and sets it to null, and
     * onCacheUpdated dismisses it once fresh data arrives.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Starts true and is set false by onCacheUpdated after it dismisses a visible progressDialog.
     * From then on, switchToFragment and showNoContentFragment still create the first-login
     * loading spinner but no longer show it.
     */
    private var showProgress = true

    /**
     * Set to supportFragmentManager in onCreate. switchToFragment, showNoContentFragment and
     * onBackPressed dereference it with !!, so none of them may run before that assignment.
     */
    private var fm: FragmentManager? = null
    /**
     * The fragment last put into or read from fragment_container. switchToFragment assigns the
     * tab's cached instance here before the replace transaction, and onResume and onBackPressed
     * refresh it from the FragmentManager.
     */
    private var fragment: Fragment? = null

    /**
     * Each tab gets one lazily created instance, which every later switch reuses instead of
     * building a new one. After the activity is recreated these fields start null again, while the
     * FragmentManager restores its own copy of the fragment that was showing.
     */
    private var tripsFragment: Fragment? = null
    private var playlistFragment: Fragment? = null
    private var coachingFragment: Fragment? = null
    private var trendsFragment: Fragment? = null
    private var dashboardFragment: Fragment? = null
    private var moreFragment: Fragment? = null
    /**
     * Last tab requested through switchToFragment, recorded even when that call ends on an
     * empty-content screen. onCacheUpdated replays switchToFragment with it, so the visible tab is
     * rebuilt from the new cache data.
     */
    private var currentFragment: MainFragmentType? = null
    /**
     * Written by showNoContentFragment and by the DASHBOARD, PLAYLIST, COACHING and MORE branches
     * of switchToFragment. showNoContentFragment returns early when the requested type already
     * equals it.
     */
    private var currentEmptyFragment: EmptyContentType? = null
    private lateinit var tripsButton: ImageView
    private lateinit var trendsButton: ImageView
    private var dashboardButton: ImageView? = null
    protected var coachingButton: ImageView? = null
    protected var moreButton: ImageView? = null
    private lateinit var playlistButton: ImageView
    private lateinit var moreIndicator: NumberIndicator
    private var mainFrameLayout: FrameLayout? = null
    private lateinit var tripIndicator: NumberIndicator
    private lateinit var playListIndicator: NumberIndicator
    /**
     * Each dialog is kept in a field so that onPause, onDestroy or the dismiss helpers can close
     * it if it is still showing when the activity goes away.
     */
    private var noNetworkAlertDialog: AlertDialog? = null
    private var genericAlertDialog: AlertDialog? = null
    private var forceLogout: AlertDialog? = null
    private var beginRouteDialog: AlertDialog? = null
    private var batteryOptimizationDialog: AlertDialog? = null
    private var locationDisclosureDialog: AlertDialog? = null
    private var tokenExpiryDialog: AlertDialog? = null
    private lateinit var tripsText: TextView
    private lateinit var trendsText: TextView
    protected var dashboardText: TextView? = null
    private lateinit var playlistText: TextView
    protected var coachingText: TextView? = null
    protected var moreText: TextView? = null
    private lateinit var tripsView: View
    private lateinit var dashboardView: View
    private lateinit var trendsView: View
    private lateinit var playlistView: View
    private lateinit var coachingView: View
    private lateinit var moreView: View
    private var toolbar: View? = null
    /**
     * Banner area above the toolbar that holds the brand logos, the back and done controls, the
     * feedback button and the red warning text. Nearly every access uses !!, so onCreate's
     * findViewById must run before onResume, updateRedBar or hideRedBar.
     */
    var aboveToolbar: PercentRelativeLayout ?= null

    private lateinit var redBarText: TextView

    var mainToolbarArea: FrameLayout ?= null
    /**
     * Kept so that cancelNetworkCalls can cancel an entitlement request still in flight when the
     * activity is destroyed. Each resume that starts a new request replaces it.
     */
    private var userEntitlementsCall: Call<UserEntitlements>? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Handles the local broadcasts listed by intentFilter. REPORT_DELETED returns to the trips
     * tab, REMINDER_FOR_END_ROUTE shows the end-shift alert, and any other action is only logged.
     * It is registered in onResume and handleFnol and unregistered in onPause and onDestroy.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Calling toString on a null action yields the text "null", so a broadcast without an
            // action lands in the else branch instead of throwing.
            when (intent.action.toString()) {
                "REPORT_DELETED" -> switchToFragment(MainFragmentType.TRIPS)
                "REMINDER_FOR_END_ROUTE" -> {
                    log.info("Showing End Shift Notification Alert!!")
                    showEndShiftNotification()
                }

                else -> log.info("not supported action? ${intent.action}")
            }
        }
    }

    /**
     * With DVCR enabled, the whole directory returned by getReportPath is deleted first, so a new
     * check starts with no leftover report files. The VIN validation entitlement then chooses the
     * barcode scanner; otherwise startLicenseOcr opens the camera screen. Both receive
     * startFromDvcr.
     */
    override fun startBarcodeReaderOrOcr(startFromDvcr: Boolean) {
        if (EntitlementManager.getInstance().isDvcrEnabled){
            FileUtils.deleteDirectoryAndFileRecursively(File(EdMentorApp.instance!!.getReportPath()))
        }
        if (EntitlementManager.getInstance().shouldVinValidated()) startBarCodeReader(startFromDvcr) else startLicenseOcr(startFromDvcr)
    }

    override fun showRedeemCountrySelectionUi() {
        // A null or empty cached country list triggers a fetch before anything opens, while a
        // non-empty list goes straight to the country picker. Offline, the default reward country
        // is set and the rewards screen opens with no picker. Online, a successful response is
        // cached and the picker opens. An unsuccessful response, or a failure while caching, falls
        // back to the default country and the rewards screen.
        if (SessionManager.getInstance().cacheHelper.getRedeemCountryList().isNullOrEmpty()) {
            //Update the rewards supported countries list
            progressBar = DialogUtil.progressBarBuilder(WeakReference(this))
            // The work runs on Dispatchers.IO in a scope not tied to the activity's lifecycle, so
            // it continues if the user leaves the screen. The UI calls switch to Dispatchers.Main
            // through withContext.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        log.warn("Failed to update Reward Supported countries because no network")
                        //On OFFLINE, Set the Default country and start the Rewards Activity
                        SessionManager.getInstance().setRewardDefaultCountry()
                        startRewardsUi()
                    } else {
                        withContext(Dispatchers.Main) { progressBar?.show() }
                        try {
                            // redeemCountriesList is read here on the IO thread inside its own
                            // try. Any exception from the request is logged, and the spinner is
                            // still dismissed on the line after the catch. In that case neither
                            // the picker nor the rewards screen opens.
                            val getResponse = SessionManager.getInstance().redeemCountriesList
                            if (getResponse.isSuccessful) {
                                // Any exception from the cast or from starting the country screen
                                // is logged and the rewards screen opens with the default country.
                                // The progress bar is still dismissed below.
                                runCatching {
                                    SessionManager.getInstance().cacheHelper.setRedeemCountryList(getResponse.responseObject as MutableList<Redeem>)
                                    startCountrySelectionForRedeem()
                                }.onFailure {
                                    log.error("Failed to open Reward country selection!!. ${it.localizedMessage}")
                                    withContext(Dispatchers.Main) {
                                        SessionManager.getInstance().setRewardDefaultCountry()
                                        startRewardsUi()
                                    }
                                }
                            } else {
                                log.error("Failed to update Reward Supported countries!!, ${getResponse.status}")
                                withContext(Dispatchers.Main) {
                                    SessionManager.getInstance().setRewardDefaultCountry()
                                    startRewardsUi()
                                }
                            }
                        } catch (e: Exception) {
                            log.error("Failed to update Reward Supported countries!!. ${e.localizedMessage}")
                        }
                        withContext(Dispatchers.Main) { progressBar?.dismiss() }
                    }
                } catch (e: Exception) {
                    log.error("Failed to update the Reward Supported countries,${e.localizedMessage}")
                    withContext(Dispatchers.Main) {
                        progressBar?.dismiss()
                    }
                }
            }
        } else {
            startCountrySelectionForRedeem()
        }
    }

    /**
     * Opens InformationActivity in accident-reporting mode. startChinesSettingUi opens the same
     * activity with chinese_device true and no accident flag, so these extras decide which content
     * it shows.
     */
    override fun showAccidentInfoPage() {
        val intent = Intent(this, InformationActivity::class.java)
        intent.putExtra("title", "")
        intent.putExtra("chinese_device", false)
        intent.putExtra("is_accident_reporting", true)
        startActivity(intent)
    }

    private fun startCountrySelectionForRedeem() {
        startActivity(Intent(this@MainScreenActivity, RewardCountryListActivity::class.java))
    }

    /**
     * Starts Barcode reader activity to read barcode
     */
    private fun startBarCodeReader(startFromDvcr: Boolean) {
        val intent = Intent(this, BarcodeCaptureActivity::class.java)
        // The value 3000 travels as an extra under BarcodeCaptureActivity.request_code. The
        // activity is started with startActivity, not for a result, so nothing in this class
        // receives a reply from it.
        intent.putExtra(BarcodeCaptureActivity.request_code, 3000)
        intent.putExtra("startFromDvcr",startFromDvcr)
        startActivity(intent)
    }

    override fun startLicenseOcr(startFromDvcr: Boolean) {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("startFromDvcr",startFromDvcr)
        startActivity(intent)
    }



    override fun startPostDvcr() {
        startActivity(Intent(this, PostCheckActivity::class.java))
    }

    /**
     * Starts the launch page in a new task, clearing the current one
     */
    override fun startLaunchActivity() {
        val intent = Intent(this, LaunchActivity::class.java)
        // The two flags are used together because FLAG_ACTIVITY_CLEAR_TASK only takes effect
        // alongside FLAG_ACTIVITY_NEW_TASK. The launch page becomes the task's root, and back
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun showInsuranceActivity(fromPage: String) {
        val intent = Intent(this, InsuranceActivity::class.java)
        intent.putExtra("Campaign_id", fromPage)
        startActivity(intent)
    }

    /**
     * Opens the damage report list showing the welcome page
     */
    override fun showWelcomePageAndFinish() {
        val intent = Intent(this, ListDamageReportActivity::class.java)
        intent.putExtra("start_welcome_page", true)
        startActivity(intent)
    }

    override fun startChinesSettingUi() {
        val intent = Intent(this, InformationActivity::class.java)
        intent.putExtra("title", "")
        intent.putExtra("chinese_device", true)
        startActivity(intent)
    }

    override fun startWorkHourUi() {
        // A failure to start WorkHoursActivity is logged instead of crashing the main screen.
        try {
            startActivity(Intent(this, WorkHoursActivity::class.java))
        } catch (e: Exception) {
            log.error("Failed to start the activity", e)
        }
    }

    override fun startRewardsUi() {
        startActivity(Intent(this, MentorRewardsActivity::class.java))
    }

    override fun requestGpsEnabled() {
        // Request code 0 is not handled in onActivityResult, which acts only on
        // REQUEST_CODE_SELECT_DRIVER. Returning from the location settings therefore triggers
        // nothing in this class.
        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0)
    }

    override fun scheduleLoginReminder() {
        // setPackage makes the broadcast explicit to this app's receiver, and the fixed action
        // lets the receiver recognize the reminder. getNextWorkingDayMorning is called twice, once
        // for the log and once for the alarm.
        log.info("schedule Login Reminder for:" + DateUtil.getNextWorkingDayMorning())
        val morningAlarm = Intent(this, MorningLoginNotificationAlarmReceiver::class.java)
        morningAlarm.setPackage(packageName)
        morningAlarm.action = MorningLoginNotificationAlarmReceiver.LOGGING_NOTIFICATION_ACTION
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
        // PendingIntent. Scheduling again therefore replaces the earlier reminder instead of
        // adding a second one. FLAG_IMMUTABLE states the mutability that newer Android versions
        // require for every PendingIntent.
        val morningIntent = PendingIntent.getBroadcast(
            this,
            0,
            morningAlarm,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // Kotlin's indexed assignment calls AlarmManager.set(RTC_WAKEUP, time, intent). The time
        // is in wall-clock milliseconds, and the device wakes to deliver the alarm. On newer
        // Android versions, set may deliver it somewhat later than the exact time.
        alarmManager[AlarmManager.RTC_WAKEUP, DateUtil.getNextWorkingDayMorning()] = morningIntent
    }

    override fun startWebView(url: String, title: String) {
        startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(this, url, title))
    }

    /**
     * Builds a single-account MSAL client from auth_config_single_account and signs it out.
     * clearCookiesAndCache runs on sign-out success, on sign-out error and on client-creation
     * error, so local cleanup happens whether or not the sign-out succeeds. An exception thrown
     * while starting client creation is only logged, and no cleanup runs.
     */
    override fun logoutAzure() {

        try {
            PublicClientApplication.createSingleAccountPublicClientApplication(
                this,
                R.raw.auth_config_single_account,
                object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                    override fun onCreated(application: ISingleAccountPublicClientApplication) {
                        application.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                            override fun onSignOut() {
                                log.info("Signed out of Azure")
                                SessionManager.getInstance().clearCookiesAndCache(this@MainScreenActivity)
                            }

                            override fun onError(exception: MsalException) {
                                log.error("Failed to sign out of Azure, ${exception.localizedMessage}")
                                SessionManager.getInstance().clearCookiesAndCache(this@MainScreenActivity)
                            }
                        })
                    }
                    override fun onError(exception: MsalException) {
                        log.error("Failed to create Azure client, ${exception.localizedMessage}")
                        SessionManager.getInstance().clearCookiesAndCache(this@MainScreenActivity)
                    }
                })
        } catch (e: Exception) {
            log.error("Failed to create Azure", e)
        }
    }

    /**
     * A trip that SessionManager already holds and that is ready for showing opens at once.
     * Otherwise a progress dialog appears and the details are downloaded through cacheHelper, and
     * the result is then read from the CurrentTrip singleton rather than from the lookup above. A
     * trip that is still not ready, or a failed download, gives an internal-error toast; no
     * network gives the no-network alert.
     */
    override fun startTripDetailActivity(tripId: String) {
        val trip = SessionManager.getInstance().getUserTrip(tripId)
        if(TripDataUtil.isTripReadyForShowing(trip)){
            val intent = TripDataUtil.getTripDetailIntent(this, trip!!)
            intent.putExtra("type", "DETAIL")
            intent.putExtra("trip_id", tripId)
            startActivity(intent)
        }else{
            // The weak reference is read back at once only to check that the activity is not
            // finishing. On a finishing activity, the dialog is built but left hidden.
            val contextWeakRef = WeakReference<Activity>(this@MainScreenActivity)
            progressDialog = DialogUtil.createProgressDialog(contextWeakRef, MentorValues.getString(R.string.please_wait))
            val contextWeakRefValue = contextWeakRef.get()
            if(contextWeakRefValue != null && !contextWeakRefValue.isFinishing){
                progressDialog?.show()
            }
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
    /**
     * Runs the per-resume checks in a fixed order. First come the force-upgrade check, the dialog
     * flags, work hours, token expiry and the shift midnight logic. Then come the tab and badge
     * refresh, locale, push token, profile images, SSO, location cleanup, first login, the DER
     * cache and finally the broadcast receiver. The midnight logout branch returns early, so none
     * of the later steps run while the user is being logged out.
     */
    override fun onResume() {
        super.onResume()
        log.info("onResume called ...")

        EventTracker.setUserId(SessionManager.getInstance().userId)
        NetworkTask.CheckForceUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // Both dialog flags are turned on at every resume. If the location dialog button was
        // pressed since the last resume, this one resume turns them off and clears the pressed
        // flag, so the next resume turns them on again.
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
        // The token-expiry warning is held back while a trip is being tracked.
        // handleNetworkConnectedState repeats the same check when connectivity returns.
        if(SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking){
            showTokenExpiryDialog()
        }
        // For shift-based users, a last login before today's midnight means a day boundary has
        // passed since login. Auto start closes the old shift and starts a new one, the
        // midnight-logout entitlement ends the session, and otherwise the shift trip is ended
        // manually. Example: a login yesterday at 22:00 with a resume today at 07:00 takes this
        // branch, while a login today at 06:00 just starts the data collector.
        if(EntitlementManager.getInstance().isShiftBase()){
            val isBeforeTodayMidNightTime = DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)
            if (isBeforeTodayMidNightTime){
                log.info("Main Activity- Handling midnight for shift base")
                if(EntitlementManager.getInstance().isAutoStart()){
                    //Stop last shift and start new one
                    log.info("Main Activity- After midnight is Auto Start true")
                    SessionManager.getInstance().stopManualTripAndStartTripWithGettingSessionId()
                }else if(EntitlementManager.getInstance().shouldLogoutInMidnight()){
                    logoutUserAfterMidnight()
                    // Returning here skips the tab, badge and broadcast setup and every later
                    // resume step, because the session is ending.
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

        // The back button and done text are hidden on every resume, so this screen's banner never
        // shows them.
        aboveToolbar!!.findViewById<View>(R.id.left_back_button).visibility = View.GONE
        aboveToolbar!!.findViewById<View>(R.id.left_done_text).visibility = View.GONE
        // Re-reading the container after returning from another activity keeps fragment and the
        // tab icons in step with what the FragmentManager actually holds.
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
                // The try only wraps the launch call itself. refreshCircleUserImages runs later on
                // an IO thread, outside this try.
                CoroutineScope(Dispatchers.IO).launch {
                    refreshCircleUserImages()
                }
            } catch (e: Exception) {
            }
        }

        if(EnvironmentManager.isSsoLoginEnabled()){
            checkSsoTokenIfNeeded()
        }

        // Once location permission exists, an open disclosure dialog and the missing-permission
        // notification are no longer needed, for example after the user granted the permission in
        // system settings.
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
        if (EntitlementManager.getInstance().isDerEnabled() && CachePolicyManager.instance.idDerDataNeedsTobeUpdated()){
            CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.DER_DATA)
        }

        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // screen is in the foreground. handleFnol, which runs from onPostResume, unregisters
        // before registering again, which keeps the receiver registered only once.
        if (isNeedToListenLocalBroadCast){
            localBroadcastManager?.registerReceiver(broadcastReceiver, intentFilter())
        }
    }

    private fun endCurrentTripAndStartNewTrip(){
        log.info("Main Activity- Auto Shift End the Trip")
        stopTripStartTrip()
    }

    /**
     * Stops a trip that is being tracked, using the MIDNIGHT_LOGOUT trigger, then processes stored
     * trips and starts a new manual trip. processOldTrips runs whether or not a trip was being
     * tracked.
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

    /**
     * The session id is fetched on Dispatchers.IO. Only after that call returns does the data
     * collector start on the main thread, so collection never begins before the session request
     * has finished. The id itself is only logged here.
     */
    private fun startNewManualTrip() {
        CoroutineScope(Dispatchers.IO).launch {
            val sessionID = SessionManager.getInstance().getStartTripSessionWithHandlingFailCall()
            log.info("Start New Manual Trip, Session id: ${sessionID}")
            withContext(Dispatchers.Main) {
                startDataCollector()
            }
        }
    }

    /**
     * Both days are fetched again whenever either schedule is invalid: getUserWorkHours(true)
     * before getUserWorkHours(false), labelled today and tomorrow by the log messages. A failed
     * day is only logged, and the other day is still tried. Offline, nothing is shown or fetched,
     * and the next resume checks again.
     */
    private fun updateWorkHoursScheduleIfNeeded(){
        if(!SessionManager.getInstance().isTodayScheduleValid || !SessionManager.getInstance().isTomorrowScheduleValid){
            EventTracker.trackFirebaseEvent("Set_Work_Hours_For_Tomorrow_Schedule_call")
            progressBar = DialogUtil.progressBarBuilder(WeakReference(this@MainScreenActivity))
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if(NetworkUtil.isNetworkAvailable()) {
                        withContext(Dispatchers.Main) {
                            progressBar?.show()
                        }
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
     * Internal so that other code in the module can close the spinner. The finally block sets the
     * field to null even when dismiss throws, so a later call never touches the old dialog.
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

    /**
     * Returns early when a token-expiry dialog is already showing, so repeated resumes or network
     * events cannot stack copies. The negative button hides the expiry notification, records the
     * notification date and sets the reminder alarm. Its label is Cancel when the token expires
     * within a day and Remind me later otherwise. The positive button goes through
     * uploadTripAndLogoutIfNetworkAvailable. Any exception is swallowed.
     */
    private fun showTokenExpiryDialog() {
        try {
            if (tokenExpiryDialog?.isShowing == true) return
            val  expireTokenDate = DateUtil.getTokenExpiryDate(SessionManager.getInstance().getTokenExpiry)
            val message = String.format(resources.getString(R.string.session_will_expire_message), expireTokenDate)
            val negativeButtonStr: String = if (SessionManager.getInstance().isTokenExpiryInDay(1)) {
                MentorValues.getString(R.string.cancel)
            } else {
                MentorValues.getString(R.string.remind_me_later)
            }
            // The dialog cannot be cancelled, so the user must press one of its two buttons to
            // close it.
            tokenExpiryDialog = AlertDialog.Builder(WeakReference<Context>(this@MainScreenActivity).get())
                .setTitle(R.string.mentor_session_expire_warning)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeButtonStr) { dialog, id ->
                    MentorNotification.hideTokenExpireNotification()
                    SessionManager.getInstance().updateTokenExpiryNotificationDate()
                    SessionManager.getInstance().setTokenExpiryReminderAlarm()
                }
                .setPositiveButton(MentorValues.getString(R.string.logout)) { dialog, id ->
                    uploadTripAndLogoutIfNetworkAvailable()
                }.show()
        } catch (e: Exception) {
        }
    }

    override fun handleNetworkConnectedState(){
        if(SessionManager.getInstance().shouldShowTokenExpired() && !SessionManager.getInstance().isTracking){
            showTokenExpiryDialog()
        }
    }

    /**
     * Called from onDestroy so that a showing dialog does not outlive the activity's window.
     */
    private fun dismissTokenExpiryDialog() {
        if (tokenExpiryDialog != null && tokenExpiryDialog!!.isShowing) {
            tokenExpiryDialog!!.dismiss()
            tokenExpiryDialog = null
        }
    }

    /**
     * Called from onResume once location permission exists and from onDestroy. Any exception from
     * dismiss is swallowed.
     */
    private fun dismissLocationDisclosureDialog() {
        try {
            if (locationDisclosureDialog != null && locationDisclosureDialog!!.isShowing) {
                locationDisclosureDialog!!.dismiss()
                locationDisclosureDialog = null
            }
        } catch (e: Exception) {
        }
    }

    private fun dismissBeginRouteDialog() {
        try {
            if (beginRouteDialog != null && beginRouteDialog!!.isShowing) {
                beginRouteDialog!!.dismiss()
                beginRouteDialog = null
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Requires network, then asks FirebaseMessaging for the current token asynchronously. A failed
     * task stops there. A non-empty token leads to saveFirebaseToken on Dispatchers.IO, which
     * receives the whole task and this activity.
     */
    private fun updateFireBaseToken() {
        if (SessionManager.getInstance().isNetworkAvailable) {
            val activity = this
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    log.warn("fire_base_token_update, failed to receive the token")
                    return@addOnCompleteListener
                }
                log.info("fire_base_token_update, update token was successful")
                // The elvis return leaves the listener when the task succeeded but produced no
                // token.
                val token: String = task.result?: return@addOnCompleteListener
                if (token.isNotEmpty()) {

                    CoroutineScope(Dispatchers.IO).launch {

                                saveFirebaseToken(task, activity)

                    }

                }
            }
        }
    }

    /**
     * Refreshes the SSO token silently only when all of these hold: the environment asks for it,
     * the company code and authority are present, the last refresh is old enough, the company is
     * not an OpenID one, and there is network. A null companyCode makes the !! throw, and the
     * outer catch logs it.
     */
    private fun checkSsoTokenIfNeeded() {
        if (EnvironmentManager.shouldRefreshTheAzureToken()) {
            try {
                val companyCode: String = SessionManager.getInstance().companyCode!!
                if (companyCode.isNotEmpty()) {
                    val authority: String? = SessionManager.getInstance().azureAuthority
                    if (!authority.isNullOrEmpty()) {
                        // refresh at most every 12 hours
                        val diff = SessionManager.getInstance().azureRefreshTimeStamp + 43200000L - System.currentTimeMillis()
                        if (diff < 0) {
                            if (!SSOLoginActivity().isOpenId(companyCode) && SessionManager.getInstance().isNetworkAvailable) {
                                log.info("SSO Token, Start  updating SSO token")
                                PublicClientApplication.createSingleAccountPublicClientApplication(
                                    this,
                                    R.raw.auth_config_single_account,
                                    object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                                        override fun onCreated(application: ISingleAccountPublicClientApplication) {
                                            // The profile and openid scopes are requested with no
                                            // UI. Success and error are only logged, and nothing
                                            // in this method writes azureRefreshTimeStamp.
                                            application.acquireTokenSilentAsync(
                                                arrayOf("profile", "openid"),
                                                SessionManager.getInstance().azureAuthority,
                                                object : SilentAuthenticationCallback {
                                                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                                                        log.info("SSO Token, updated")
                                                    }

                                                    override fun onError(exception: MsalException) {
                                                        log.error("SSO Token, Failed to update", exception)
                                                    }
                                                }
                                            )
                                        }

                                        override fun onError(exception: MsalException) {
                                            log.error(
                                                "SSO Token, Failed to update",
                                                exception
                                            )
                                        }
                                    })
                            } else {
                                log.info("SSO Token, no need for this user to update")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                log.error("SSO Token, Failed to update sso token", e)
            }
        }
    }

    /**
     * Runs after onResume. It uploads previously failed trips when online, processes stored old
     * trips, then checks entitlements. These steps also run on the midnight-logout path, where
     * onResume returned early.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (SessionManager.getInstance().isNetworkAvailable)
            NetworkTask.UploadFailTripTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        SessionManager.getInstance().processOldTripsIfExist()

        checkForEntitlementUpdate()
    }

    // -----------------------------------------------------------------------
    // update the local setting when the device time zone or locale changed
    // -----------------------------------------------------------------------

    private fun checkForLocalSettingChanges() {
        // Builds a LocaleSetting from the device defaults and compares it by equality with
        // SessionManager.currentLocalSetting. Example: the default locale en_US in the time zone
        // America/New_York gives timeZone America/New_York, lang en (the first two characters of
        // en_US) and country US. Only a difference launches updateLocalSetting on Dispatchers.IO,
        // and any exception while building the setting is logged.
        try {
            val timeZone = TimeZone.getDefault().id.toString()
            val lang = Locale.getDefault().toString().substring(0, 2)
            val country = Locale.getDefault().country

            val localSetting = LocaleSetting(timeZone, lang, country)

            if (SessionManager.getInstance().currentLocalSetting != localSetting) {
                log.info("Need to updated the a new local setting $localSetting ")

                CoroutineScope(Dispatchers.IO).launch {
                    updateLocalSetting( localSetting,this@MainScreenActivity)
                }

            }

        } catch (e: Exception) {
            log.error("Failed to update local setting ", e)
        }
    }

    // -----------------------------------------------------------------------
    // retrieve the latest entitlement when the screen resumes
    // -----------------------------------------------------------------------

    private fun checkForEntitlementUpdate() {
        // Consumer builds skip this entirely. The entitlements already stored are applied every
        // time, and a fresh fetch happens only when the last update timestamp is before today's
        // midnight. Example: a last update yesterday at 23:50 with a resume today at 00:10
        // triggers a fetch; a last update today at 00:05 does not.
        if (EnvironmentManager.isConsumer()) return
        applyCurrentEntitlement()
        if (DateUtil.isTimeBeforeTodayMidnight(EntitlementManager.getInstance().lastUpdateTimeStamp())) {
            log.info("Start checking if the User entitlement have been changed!")
            if (NetworkUtil.isNetworkAvailable()) {
                if (!SessionManager.getInstance().shouldIgnoreEntitlementCall()) {
                    try {
                        userEntitlementsCall = SessionManager.getInstance().entitlementUpdateCall()
                        // enqueue runs the request in the background, and on Android Retrofit
                        // delivers onResponse and onFailure on the main thread, so
                        // applyEntitlementChanges runs there. A successful response with a body
                        // saves the entitlements, the login-reminder setting and a new timestamp.
                        // A null body or an error response keeps the old timestamp, so the next
                        // resume tries again.
                        userEntitlementsCall?.enqueue(object : Callback<UserEntitlements?> {

                            override fun onResponse(
                                call: Call<UserEntitlements?>,
                                response: Response<UserEntitlements?>
                            ) {
                                if (response.isSuccessful) {
                                    val entitlements: UserEntitlements? =
                                        response.body()
                                    if (entitlements != null) {
                                        EntitlementManager.getInstance()
                                            .updateUserEntitlementManager(entitlements)
                                        SessionManager.getInstance().saveNotifyUserToLogin(
                                            EntitlementManager.getInstance().shouldRemindLogin())
                                        EntitlementManager.getInstance().setTimeStamp()
                                        applyEntitlementChanges()
                                    } else {
                                        log.warn("Ignore entitlement update, entitlement is null")
                                    }
                                } else {
                                    log.error(
                                        "Fail to get the Entitlement " +
                                                NetworkUtil.extractErrorMessage(response.errorBody())
                                    )
                                }
                            }

                            override fun onFailure(call: Call<UserEntitlements?>, t: Throwable) {
                                log.error("Fail to get the Entitlement " + t.localizedMessage?.toString())
                            }
                        })
                    } catch (ex: Exception) {
                        log.error("Failed to get entitlement, " + ex.localizedMessage)
                    }
                } else {
                    log.warn("Ignore entitlement update, because Dev mode")
                }
            } else {
                log.warn("No network for checking the user entitlement")
            }
        }
    }


    /**
     * Runs only after a successful fetch. It handles FNOL, refreshes the trip-related cache when
     * circles are on, and refreshes the predefined circle list when work circles or the coach
     * manager are on.
     */
    private fun applyEntitlementChanges() {
        handleFnol()
        handleCircles()
        handleWorkCircle()
    }

    private fun handleWorkCircle() {
        if (EntitlementManager.getInstance().isWorkCircleEnable() || EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
            CachePolicyManager.instance
                .refreshCache(CachePolicyManager.CacheField.PREDEFINED_CIRCLE_LIST)
        }
    }

    private fun handleCircles() {
        if (EntitlementManager.getInstance().isCircleEnable()) {
            CachePolicyManager.instance.refreshTripRelatedCache(true)
        }
    }

    /**
     * Runs on every check, before any fetch, so FNOL receivers and pending photo uploads follow
     * whatever entitlements are already stored.
     */
    private fun applyCurrentEntitlement() {
        handleFnol()
    }


    /**
     * With FNOL enabled, the receiver is unregistered and registered again with a freshly built
     * intentFilter, so the filter matches the current entitlements and the receiver is never
     * registered twice. A flagged failed photo upload is reported once in a dialog, and the flag
     * is then cleared. Otherwise, any pending photos start the UploadIncidentReportPhoto service.
     * Exceptions are logged without detail.
     */
    private fun handleFnol() {

        try {
            if (EntitlementManager.getInstance().isFnolEnabled()) {
                localBroadcastManager?.unregisterReceiver(broadcastReceiver)
                localBroadcastManager?.registerReceiver(
                    broadcastReceiver,
                    intentFilter()
                )
                // When user terminate the app while upload image ...
                if (SessionManager.getInstance().isIncidentReportPhotoUploadFailed) {
                    DialogUtil.showOneOptionDialog(
                        WeakReference<Activity>(this@MainScreenActivity),
                        MentorValues.getString(R.string.report_photos_upload_fail_error_message)
                    )
                    SessionManager.getInstance().isIncidentReportPhotoUploadFailed = false
                } else if (FileUtils.isAnyIncidentReportPhotoNeedsToUpLoad()) {
                    // There is file that needs to be upload...
                    val incidentReportPhotoIntent =
                        Intent(
                            this,
                            UploadIncidentReportPhoto::class.java
                        )

                    startService(incidentReportPhotoIntent)
                }
            }
        } catch (e: Exception) {
            log.error("error in handling fnol")
        }
    }

    /**
     * Each action is added only when its entitlement is on. With both off, the filter is empty,
     * which is why callers check isNeedToListenLocalBroadCast, built from the same two conditions,
     * before registering.
     */
    private fun intentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        if (EntitlementManager.getInstance().isFnolEnabled()) intentFilter.addAction("REPORT_DELETED")
        if (EntitlementManager.getInstance().shouldRemindEndTripBeforeMidnight()) {
            intentFilter.addAction(
                "REMINDER_FOR_END_ROUTE"
            )
        }
        return intentFilter
    }


    /**
     * Evaluated at each use, so it follows entitlement changes between onResume and onPause. If an
     * entitlement turns off in between, onPause skips the unregister, and onDestroy's
     * unconditional unregister still removes the receiver.
     */
    private val isNeedToListenLocalBroadCast: Boolean
        get() = EntitlementManager.getInstance().isFnolEnabled() || EntitlementManager.getInstance().shouldRemindEndTripBeforeMidnight()

    /**
     * Tells the cache helper that the UI is not active and closes the shared progressDialog. When
     * a SessionManager instance exists, it turns off both dialog flags. It then unregisters the
     * receiver and drops any generic alert. Checking getCurrentInstance first avoids touching the
     * session when none exists.
     */
    override fun onPause() {
        super.onPause()

        cacheHelper.setUiFlag(false)

        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            progressDialog = null
        }

        if (SessionManager.getCurrentInstance() != null) {
            SessionManager.getInstance().showLocationDialogFlag = false
            SessionManager.getInstance().showPowerSaveDialogFlag = false
        }

        try {
            if (isNeedToListenLocalBroadCast) localBroadcastManager?.unregisterReceiver(
                broadcastReceiver
            )
        } catch (e: Exception) {
            // ignore
        }

        try {
            if (genericAlertDialog != null) {
                if (genericAlertDialog!!.isShowing) genericAlertDialog!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            genericAlertDialog = null
        }

    }

    /**
     * The order of steps matters. The cache fields are filled before registration, and the views
     * and fm are looked up before the first switchToFragment, because switchToFragment and
     * updateTabIcon use the lateinit views, mainFrameLayout and fm with !!. A fragment already
     * restored in fragment_container, as after recreation, means no tab is built; otherwise the
     * LAUNCH_FRAGMENT tab or the dashboard is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_screen)

        cacheFields.clear()
        cacheFields.add(CachePolicyManager.CacheField.ALL)
        cacheFields.add(CachePolicyManager.CacheField.COURSES)
        cacheFields.add(CachePolicyManager.CacheField.TRIP_LIST)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        // The safe cast gives null for a missing extra or one of another type, and null leads to
        // the dashboard.
        val launchFragment = intent.getSerializableExtra(LAUNCH_FRAGMENT) as? MainFragmentType
        tripDetailId = intent.getStringExtra(TRIP_DETAIL_ID)

        val notificationTitle = intent.getStringExtra("notification_title")
        val notificationBody = intent.getStringExtra("notification_body")
        val notificationTripId = intent.getStringExtra("notification_trip_id")

        // A notification that opened this screen with both a title and a body launches
        // FirstTripNotificationActivity on top. Any failure there is ignored, so it cannot stop
        // the main screen from starting.
        try {
            showFirstTripAlertIfNeeded(notificationTitle, notificationBody, notificationTripId)
        } catch (_: java.lang.Exception) {
        }

        CachePolicyManager.instance.registerCacheListener(cacheFields, this)

        redBarText = findViewById(R.id.red_bar_text)

        mainToolbarArea = findViewById(R.id.main_toolbar_area)
        toolbar = findViewById(R.id.main_toolbar)
        aboveToolbar = findViewById(R.id.above_toolbar)
        dashboardView = findViewById(R.id.dashboard_view)
        tripsView = findViewById(R.id.trips_view)
        playlistView = findViewById(R.id.playlist_view)
        trendsView = findViewById(R.id.trends_view)
        moreView = findViewById(R.id.more_view)
        coachingView = findViewById(R.id.coaching_view)
        coachingButton = findViewById(R.id.coaching_button)
        coachingText = findViewById(R.id.coaching_text)

        dashboardButton = findViewById(R.id.dashboard_button)
        dashboardText = findViewById(R.id.dashboard_text)

        tripsButton = findViewById(R.id.trips_button)
        tripsText = findViewById(R.id.trips_text)

        playlistButton = findViewById(R.id.playlist_button)
        playlistText = findViewById(R.id.playlist_text)

        trendsButton = findViewById(R.id.trends_button)
        trendsText = findViewById(R.id.trends_text)

        moreButton = findViewById(R.id.more_button)
        moreText = findViewById(R.id.more_text)

        playListIndicator = findViewById(R.id.playlist_indicator)
        // The playlist badge is set here from the course list and recounted on every cache update.
        playListIndicator.onDataUpdated(Util.getNewCoursesNumber(SessionManager.getInstance().courses))

        tripIndicator = findViewById(R.id.trip_indicator)

        moreIndicator = findViewById(R.id.more_indicator)

		mainFrameLayout = findViewById(R.id.fragment_container)

        fm = supportFragmentManager

        fragment = fm!!.findFragmentById(R.id.fragment_container)

        if (fragment == null) {
            if (launchFragment == null) {
                switchToFragment(MainFragmentType.DASHBOARD)
            } else {
                switchToFragment(launchFragment)
            }
        }
        updateTabIcon(fragment)

        moreView.setOnClickListener {
            EventTracker.trackFirebaseEvent("More_Tab")
            switchToFragment(MainFragmentType.MORE)
        }

        tripsView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Trips_Tab")
            switchToFragment(MainFragmentType.TRIPS)
        }

        playlistView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Playlist_Tab")
            switchToFragment(MainFragmentType.PLAYLIST)
        }

        trendsView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Trends_Tab")
            switchToFragment(MainFragmentType.TRENDS)
        }

        dashboardView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Tab")
            switchToFragment(MainFragmentType.DASHBOARD)
        }

        coachingView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Coaching_Tab")
            switchToFragment(MainFragmentType.COACHING)
        }

        // Check Location Permissions
        if (MentorPermission.hasAllPermissions()) {
            log.debug("User has all the permissions!!")
        } else {
            // Without location permission, the first-time disclosure wins while
            // shouldShowDisclosureDialogFlag is set. After that, shouldShowLocationDisclousre
            // picks the tracking disclosure, and otherwise permissions are requested directly.
            // Both dialogs' OK buttons call requestPermissions, so every path ends in the same
            // request. When location is held but other permissions are missing, the request is
            // made at once.
            if (!MentorPermission.hasLocationPermissions()) {
                if (SessionManager.getInstance().shouldShowDisclosureDialogFlag) {
                    // Requesting fresh permissions get location permissions first
                    log.debug("User does not have location permissions")
                    showLocationDisclosureDialog()
                } else {
                    if (SessionManager.getInstance().shouldShowLocationDisclousre()) {
                        log.debug("User does not have location permissions")
                        showLocationTrackingDialog()
                    }
                    else {
                        // No disclosure needed, request the permissions directly
                        log.debug("User does not have location permissions, but we don't need to show disclosure")
                        requestPermissions()
                    }
                }
            } else {
                log.debug("User has all location permissions, but not other permissions")
                requestPermissions()
            }
        }

        // Shift-based and work-hours users both get the midnight schedule update registered here.
        // startDataCollector registers it again for shift-based users.
        if (EntitlementManager.getInstance().isShiftBase) {
            SessionManager.getInstance().registerMidnightScheduleUpdate()
        } else if (EntitlementManager.getInstance().isWorkHoursEnabled) {
            SessionManager.getInstance().registerMidnightScheduleUpdate()
        }

        if(EntitlementManager.getInstance().isCircleEnable){
            // Enables automatic token generation in Firebase Messaging so that circle users can
            // receive push messages.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
        }

        // show DL begin route dialog
        if (MentorPermission.hasAllPermissions() && EnvironmentManager.shouldShowBeginRouteDialogProduct && SessionManager.getInstance().shouldShowBeginRouteDialogFlag) {
            // Shown here only when every permission is already granted. Otherwise
            // startDataCollectorAfterPermissionsGranted shows it once location permission arrives.
            showBeginRouteDialog()
        }

    }

    /**
     * Both the title and the body must be non-empty. The trip id is passed on even when it is
     * null.
     */
    private fun showFirstTripAlertIfNeeded(title: String?, body: String?, tripId: String?) {
        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
            val tripIntent = Intent(this,FirstTripNotificationActivity::class.java)
            tripIntent.putExtra("notification_title", title)
            tripIntent.putExtra("notification_body", body)
            tripIntent.putExtra("notification_trip_id", tripId)
            startActivity(tripIntent)
        }
    }

    /**
     * After the request for MentorPermission.permissions returns, follow-up steps run in order
     * whatever the outcome. Background location is requested on Android 11 and later when only
     * foreground location is held, and the data collector starts when location is held. The camera
     * is requested when DVCR is on for the product, and notifications on Android 13 and later.
     * Denials are only logged.
     */
    override fun requestPermissions() {
        log.info("Requesting Permissions!!")
        PermissionX.init(this)
            .permissions(MentorPermission.permissions.toList())
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    log.info("onRequestPermissionsResult All granted!!")
                } else {
                    log.warn("onRequestPermissionsResult denied: " + deniedList)
                }
                // Android SDK 30 needs to ask for background permission separately
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    MentorPermission.hasOnlyLocationPermissions()
                ) {
                    requestAccessBackgroundLocation()
                }
                if (MentorPermission.hasLocationPermissions()) {
                    startDataCollectorAfterPermissionsGranted()
                }
                // Camera permission is only requested when DVCR is enabled for this product
                if (EnvironmentManager.isDvcrEnableForThisProduct() && !MentorPermission.hasCameraPermission()) {
                    requestCameraPermissions()
                }
                //Android SDK 33
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !MentorPermission.hasNotificationPermission()
                ) {
                    requestPostNotification()

                }
            }
    }

    /**
     * Requested on its own because Android 11 and later do not grant background location in the
     * same request as foreground location. A grant goes through
     * startDataCollectorAfterPermissionsGranted again, and shouldStartDataCollectorService still
     * decides whether collection starts.
     */
    private fun requestAccessBackgroundLocation() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .request { allGranted, tempGrantedList, tempDeniedList ->
                if (allGranted) {
                    log.info("Location permission Granted")
                    startDataCollectorAfterPermissionsGranted()
                } else {
                    log.warn("Location permission dismissed!!")
                }
            }
    }

    private fun requestPostNotification() {
        log.info("Request Post Notification permissions!!")
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS).request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    log.info("Request Post Notification permissions granted!!")
                } else {
                    log.warn("Request Post Notification permissions rejected!!")
                }
            }
    }

    /**
     * A denial is only logged, and nothing else changes.
     */
    override fun requestCameraPermissions() {
        log.info("Request Camera permissions!!")
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    log.info("Request Camera permissions granted!!")
                } else {
                    log.info("Request Camera permissions rejected!!")
                }
            }
    }

    /**
     * Can be reached twice in one grant flow: from requestPermissions and again from the
     * background-location result. The begin-route dialog is guarded by isShowingBeginRouteDialog
     * and is skipped while a shift-based trip is in progress.
     */
    private fun startDataCollectorAfterPermissionsGranted() {
        log.info("Location Permission granted we can start data collector!")
        // User granted Location permission let's start data collector
        startDataCollector()
        if(EnvironmentManager.shouldShowBeginRouteDialogProduct && !SessionManager.getInstance().isShiftBaseTripInProgress && SessionManager.getInstance().shouldShowBeginRouteDialogFlag){
            showBeginRouteDialog()
        }
    }

    /**
     * Starts the collector service and then the collector for the current user, but only when
     * shouldStartDataCollectorService allows it. Shift-based users also get the midnight schedule
     * registered again. A device without GPS raises NoGPSDeviceException, which is logged like any
     * other failure, and the screen keeps running without collection.
     */
    private fun startDataCollector() {
        try {
            if (SessionManager.getInstance().shouldStartDataCollectorService()) {
                SessionManager.getInstance().startDataCollectorService()
                SessionManager.getInstance().startDataCollector(SessionManager.getInstance().userId)
                log.info("Starting DataCollector")
                if (EntitlementManager.getInstance().isShiftBase) {
                    SessionManager.getInstance().registerMidnightScheduleUpdate()
                }
            }
        } catch (e: GPSListener.NoGPSDeviceException) {
            log.error("Error starting Data Collector", e)
        } catch (e: Exception) {
            log.error("Error starting Data Collector", e)
        }
    }

    /**
     * Undoes onCreate's registrations, closes every dialog this activity may still hold, then
     * cancels the entitlement request. The receiver is unregistered unconditionally;
     * LocalBroadcastManager does nothing for a receiver that is not registered, so this call has
     * no effect after onPause has already removed it.
     */
    override fun onDestroy() {
        super.onDestroy()

	    CachePolicyManager.instance.unRegisterCacheUpdateListener(cacheFields, this)

        //Remove onGoing notification from phone on dismiss App
        MentorNotification.hideAudioCueNotificationForCurrentTrip()

        localBroadcastManager!!.unregisterReceiver(broadcastReceiver)
        try {
            forceLogout?.let {
                if (it.isShowing) {
                    it.dismiss()
                    forceLogout = null
                }
            }
        } catch (e: java.lang.Exception) {
        }

        try {
            progressDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        } catch (e : Exception){

        }

        dismissLocationDisclosureDialog()
        dismissBeginRouteDialog()

        try {
            noNetworkAlertDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    noNetworkAlertDialog = null
                }
            }
        } catch (e: java.lang.Exception) {
        }

        cancelNetworkCalls()
        dismissTokenExpiryDialog()
        dismissProgressBar()
    }

    private fun cancelNetworkCalls() {
        userEntitlementsCall?.let {
            try {
                it.cancel()
            } catch (_: Exception) {
            }
        }

    }

	/**
	 * Back behaves differently per screen. An empty-content screen sends the app to the
	 * background, and a secondary tab returns to the dashboard, or to the empty dashboard when
	 * there is no recent trip. The dashboard sends the app to the background and clears the
	 * dispute list. Anything else pops the back stack, or finishes the activity when at most one
	 * entry is left. The tab icons are then refreshed from the container.
	 */
	override fun onBackPressed() {
		fragment = fm!!.findFragmentById(R.id.fragment_container)
		if (fragment is EmptyContentFragment) {
			moveTaskToBack(true)
			return
		}
		// From a secondary tab, going back returns to the dashboard
		if (fragment is TripsFragment || fragment is PlaylistFragment || fragment is TrendsImprovementFragment || fragment is MoreFragment || fragment is CoachingMainFragment) {
			if (fragment!!.isAdded) {
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.DASHBOARD)
				} else {
					if (dashboardFragment == null) {
						dashboardFragment = DashboardFragment.newInstance()
					}
					fragment = dashboardFragment
					currentFragment = MainFragmentType.DASHBOARD
					// executePendingTransactions runs the replace at once, so the findFragmentById
					// calls below already see the dashboard when the tab icons are updated.
					fm!!.beginTransaction()
							.replace(R.id.fragment_container, fragment!!)
							.commitAllowingStateLoss()
					fm!!.executePendingTransactions()
					TripDisputeManager.instance.cleanList()
				}
				log.debug("current fragment: " + fm!!.findFragmentById(R.id.fragment_container))

				updateTabIcon(supportFragmentManager.findFragmentById(R.id.fragment_container))
				return
			}
		}
		if (fragment is DashboardFragment) {
			SessionManager.getInstance().showLocationDialogFlag = true
			SessionManager.getInstance().showPowerSaveDialogFlag = true
			moveTaskToBack(true)
			TripDisputeManager.instance.cleanList()
		} else {
			// With zero or one back-stack entry, the activity's own back handling runs.
			// MoreFragment.count is reset first, and both dialog flags are turned back on.
			if (supportFragmentManager.backStackEntryCount <= 1) {
				SessionManager.getInstance().showLocationDialogFlag = true
				SessionManager.getInstance().showPowerSaveDialogFlag = true
				MoreFragment.count = 0
				super.onBackPressed()
			} else {
				supportFragmentManager.popBackStackImmediate()
			}
		}
		log.debug("current fragment: " + fm!!.findFragmentById(R.id.fragment_container))

		updateTabIcon(supportFragmentManager.findFragmentById(R.id.fragment_container))
	}

	/**
	 * Replaces the container with an EmptyContentFragment for the given type and colors the tabs
	 * through the EmptyContentType overload of updateTabIcon. On a first login with no trip, the
	 * loading spinner is created and that flag is reset; the spinner is shown only for DASHBOARD
	 * and only while showProgress is still true. Unlike switchToFragment, it does not make
	 * mainFrameLayout visible.
	 */
	private fun showNoContentFragment(type: EmptyContentType) {
		if (currentEmptyFragment != null && currentEmptyFragment == type) {
			return
		}

		val activityWeakReference = WeakReference<Activity>(this)
		if (SessionManager.getInstance().isFirstTimeLoggingWithNoTrip) {
			SessionManager.getInstance().resetIsFirstTimeLoggingWithNoTrip()
			progressDialog = DialogUtil.createProgressDialog(activityWeakReference
					, MentorValues.getString(R.string.loading_data))
			if (showProgress && type == EmptyContentType.DASHBOARD)
				progressDialog!!.show()
		}
		val noContentFragment = EmptyContentFragment.newInstance(type)
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.replace(R.id.fragment_container, noContentFragment)
				.commitAllowingStateLoss()

		updateTabIcon(type)
		currentEmptyFragment = type
	}

	/**
	 * Records the requested tab, picks or creates its cached fragment and replaces the container
	 * with it, then recolors the tabs. TRIPS and TRENDS leave early through showNoContentFragment
	 * when there is no recent trip, so neither the transaction nor updateTabIcon(fragment) runs
	 * for them. The dashboard turns both dialog flags on, and every other tab turns them off.
	 */
	fun switchToFragment(fragmentType: MainFragmentType) {
		currentFragment = fragmentType
		when (fragmentType) {
			MainFragmentType.DASHBOARD -> {
				EventTracker.trackFirebaseEvent("Dashboard")
				SessionManager.getInstance().showLocationDialogFlag = true
				SessionManager.getInstance().showPowerSaveDialogFlag = true
				// An empty trip list on first login shows a loading spinner. The dashboard
				// fragment is still placed beneath it, and onCacheUpdated dismisses the spinner
				// when data arrives.
				if (SessionManager.getInstance().isTripListEmpty) {
					val activityWeakReference = WeakReference<Activity>(this)
					if (SessionManager.getInstance().isFirstTimeLoggingWithNoTrip) {
						SessionManager.getInstance().resetIsFirstTimeLoggingWithNoTrip()
						progressDialog = DialogUtil.createProgressDialog(activityWeakReference
							, MentorValues.getString(R.string.loading_data))

						if (showProgress)
							progressDialog!!.show()
					}
				}
				currentEmptyFragment = EmptyContentType.DASHBOARD
				if (dashboardFragment == null) {
					dashboardFragment = DashboardFragment.newInstance()
				}
				fragment = dashboardFragment
			}

			MainFragmentType.TRIPS -> {
				EventTracker.trackFirebaseEvent("Trips")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.TRIPS)
					return
				}
				if (tripsFragment == null) {
					tripsFragment = TripsFragment.newInstance(tripDetailId)
				}
				fragment = tripsFragment
				// Opening trips resets the trip badge and redraws it as 0. The banner's feedback
				// button is hidden for shift-based users and shown otherwise.
				SessionManager.getInstance().tripBadgeCount = 0
				if (EntitlementManager.getInstance().isShiftBase) {
					(aboveToolbar!!.findViewById<View>(R.id.feedback_button) as Button).visibility = View.GONE
				} else {
					(aboveToolbar!!.findViewById<View>(R.id.feedback_button) as Button).visibility = View.VISIBLE
				}
				tripIndicator.onDataUpdated(SessionManager.getInstance().tripBadgeCount)
			}

			MainFragmentType.PLAYLIST -> {
				EventTracker.trackFirebaseEvent("Playlist")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				// PLAYLIST and MORE always show their real fragment. currentEmptyFragment only
				// records whether their content is empty, and is null when it is not.
				currentEmptyFragment = if (SessionManager.getInstance().courses == null || SessionManager.getInstance().courses!!.isEmpty()) {
					EmptyContentType.PLAYLIST
				} else {
					null
				}
				if (playlistFragment == null) {
					playlistFragment = PlaylistFragment.newInstance()
				}
				fragment = playlistFragment
			}

			MainFragmentType.TRENDS -> {
				EventTracker.trackFirebaseEvent("Trends")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.TRENDS)
					return
				}
				if (trendsFragment == null) {
					trendsFragment = TrendsImprovementFragment.newInstance()
				}
				fragment = trendsFragment
			}

			MainFragmentType.COACHING -> {
				EventTracker.trackFirebaseEvent("Coaching")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				// COACHING records COACHING in currentEmptyFragment even though the real coaching
				// fragment is shown.
				currentEmptyFragment = EmptyContentType.COACHING
				if (coachingFragment == null) {
					coachingFragment = CoachingMainFragment.newInstance()
				}
				fragment = coachingFragment
			}

			MainFragmentType.MORE -> {
				EventTracker.trackFirebaseEvent("More")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				currentEmptyFragment = if (SessionManager.getInstance().isTripListEmpty) {
					EmptyContentType.MORE
				} else {
					null
				}
				if (moreFragment == null) {
					moreFragment = MoreFragment()
				}
				fragment = moreFragment
			}

			else -> {}
		}

		// commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, as when
		// onCacheUpdated arrives while the screen is stopped; that change is not restored if the
		// activity is later recreated. The also block makes the container visible while the
		// transaction is being built, before the commit.
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.also { mainFrameLayout!!.visibility = View.VISIBLE }
				.replace(R.id.fragment_container, fragment!!)
				.commitAllowingStateLoss()

		updateTabIcon(fragment)
	}

	/**
	 * Mirrors the COACHING branch of switchToFragment but leaves currentFragment unchanged. Before
	 * showing the cached coaching fragment, it sets that fragment's required_tab argument to true.
	 * The reused instance keeps those arguments on later switches to the coaching tab.
	 */
	fun showDriversWithRequiredCoaching() {
		EventTracker.trackFirebaseEvent("Coaching")
		SessionManager.getInstance().showLocationDialogFlag = false
		SessionManager.getInstance().showPowerSaveDialogFlag = false
		currentEmptyFragment = EmptyContentType.COACHING
		if (coachingFragment == null) {
			coachingFragment = CoachingMainFragment.newInstance()
		}
		fragment = coachingFragment
		var arg = Bundle()
		arg.putBoolean("required_tab",true)

		fragment?.arguments = arg
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.also { mainFrameLayout!!.visibility = View.VISIBLE }
				.replace(R.id.fragment_container, fragment!!)
				.commitAllowingStateLoss()

		updateTabIcon(fragment)
	}

    /**
     * Restores the banner for the current product. The red text is hidden, the banner and status
     * bar return to above_toolbar_color, and one branding variant is chosen from the product
     * checks, with the company logo as the fallback. Clearing the click listener stops a tap from
     * opening the settings screen of the last warning.
     */
    fun hideRedBar() {
        this.redBarText.setVisibility(View.GONE)
        this.aboveToolbar!!.setBackgroundColor(MentorValues.getColor(R.color.above_toolbar_color))
        this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.INVISIBLE)
        if (EnvironmentManager.isChinaApp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
        } else if (EnvironmentManager.isMunich()) {
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
        } else if (EnvironmentManager.isTsp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.tsp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else if (EnvironmentManager.isDdpApp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else if (EnvironmentManager.isAmazon()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        }
        window.setStatusBarColor(MentorValues.getColor(R.color.above_toolbar_color))
        this.aboveToolbar!!.setOnClickListener(null)
    }

    /**
     * Shows the red bar for the first device setting that is not met, or hides it when all are met.
     */
    fun updateRedBar() {
        // Checks run in a fixed priority, and only the first failing one is shown, with a tap
        // target that opens its fix. The order is GPS off, power save on, precise location,
        // always-and-precise location, other required permissions, automatic time, battery
        // optimization, and then the one-time notice for Chinese-manufacturer devices. Example:
        // with GPS off and power save on, only the GPS message appears; once GPS is on, a later
        // call shows the power-save message.
        var showRedBar = true

        if (!SystemUtil.isGpsOn()) {
            log.warn("user need to enable the location and gps")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_disabled_trips_cannot_be_recorded))
            this.aboveToolbar!!.setOnClickListener { requestGpsEnabled() }
        } else if (SystemUtil.isPowerSaveEnabled(this)) {
            log.warn("user need to enable the low power mode")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.low_power_mode_is_enabled))
            this.aboveToolbar!!.setOnClickListener {
                val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
                startActivityForResult(intent, 0)
            }
        } else if (!MentorPermission.hasLatestAndroidPreciseLocationPermissions()) {
            log.warn("Android 12 precise location permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_not_precise_tap_to_enable))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!MentorPermission.hasLatestAndroidLocationPermissions()) {
            log.warn("Android 12 location permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_not_always_and_precise_tap_to_enable))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!MentorPermission.hasAllRedBannerPermissions()) {
            log.warn("some of the permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.the_required_permission_settings))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!SystemUtil.isAutoTimeSet(this)) {
            log.warn("automatic date time setting_android is disabled")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.automatic_date_time_setting_android))
            this.aboveToolbar!!.setOnClickListener {
                val intent = Intent()
                intent.action = Settings.ACTION_DATE_SETTINGS
                startActivity(intent)
            }
        } else if (SystemUtil.isBatteryOptimized(this)) {
            log.warn("user need to disable the battery optimization setting in android")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.disable_battery_optimization_setting_android))
            this.aboveToolbar!!.setOnClickListener {
                // A tap first shows instructions, and only the OK button opens the system setting.
                // The dialog is kept in batteryOptimizationDialog so that
                // dismissTripUploadingProgressBar can close it during logout.
                val message =
                    "\n" + MentorValues.getString(R.string.select_all_in_drop_down_android)+"\n"+
                            "\n" + MentorValues.getString(R.string.select_mentor_and_disable_optimization_android)
                val dialog = AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(MentorValues.getString(R.string.instructions_android))
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        SystemUtil.startBatteryOptimizationSetting(
                            this
                        )
                    }
                    .create()
                this.batteryOptimizationDialog = dialog
                dialog.show()
            }
        } else if(SystemUtil.isChineseManufacturerDevice() && !SessionManager.getInstance().hasShownChineseSettingMessage){
            log.warn("Showing Red bar for Chinese Manufacturer Device!!")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.chinese_red_banner))
            this.aboveToolbar!!.setOnClickListener { startChinesSettingUi() }
        } else {
            showRedBar = false
        }

        // A shown bar turns the banner and status bar red and hides every logo. In the China app,
        // the banner area is visible only while a warning is shown, and its feedback button is
        // hidden then.
        if (showRedBar) {
            this.redBarText.setVisibility(View.VISIBLE)
            this.aboveToolbar!!.setBackgroundColor(Color.RED)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.INVISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.tsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            window.setStatusBarColor(Color.RED)

            if(EnvironmentManager.isChinaApp()){
                this.aboveToolbar?.setVisibility(View.VISIBLE)
                this.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).setVisibility(View.GONE)
            }
        } else {
            hideRedBar()

            if(EnvironmentManager.isChinaApp()){
                this.aboveToolbar?.setVisibility(View.GONE)
            }
        }
    }

    private fun hideAppLogsFromToolbar() {
        (aboveToolbar!!.findViewById<View>(R.id.company_logo) as ImageView).visibility = View.GONE
        aboveToolbar!!.findViewById<View>(R.id.munich_brand).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.tsp_logo) as ImageView).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.ddp_logo) as ImageView).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.dsp_logo) as ImageView).visibility = View.GONE
    }

    /**
     * Opens this app's page in the system settings, built from a package URI of the app context's
     * package name, where the user can change location and other permissions.
     */
    private fun startDeviceSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", EdMentorApp.context?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * A null score does nothing. Otherwise the score is sent to ProgressDialogActivity as the
     * you_score extra, and the cast requires the Score object to be Serializable at run time.
     */
    fun showFicoScore(score: Score?) {
        if (score != null) {
            val progressDialogActivity = Intent(this, ProgressDialogActivity::class.java)
            progressDialogActivity.putExtra("you_score", score as Serializable)
            startActivity(progressDialogActivity)
        }
    }


    /**
     * Highlights the tab that matches the fragment's class and grays the other five. A fragment of
     * any other class, or null, only updates the coaching tab's visibility. The coaching tab is
     * shown only when the coach-manager entitlement is on and CircleUtil reports a report team. In
     * the China app, the dashboard runs the full updateRedBar check, while every other tab hides
     * the red bar and forces the banner visible.
     */
    private fun updateTabIcon(fragment: Fragment?) {
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled && CircleUtil.isMyReportTeamExist()) {
            coachingView.visibility = View.VISIBLE
        } else {
            coachingView.visibility = View.GONE
        }
        if (fragment is DashboardFragment) {
            active(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_focus,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            if (EnvironmentManager.isChinaApp()) {
                updateRedBar()
            }
        } else if (fragment is TripsFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            active(
                tripsButton,
                CopilotR.drawable.gnav_trips_focus,
                tripsText
            )
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }
        } else if (fragment is TrendsImprovementFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )

            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            active(
                trendsButton,
                CopilotR.drawable.gnav_trends_focus,
                trendsText
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        } else if (fragment is CoachingMainFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            active(
                coachingButton!!,
                R.drawable.coaching_enable,
                coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        } else if (fragment is PlaylistFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            active(
                playlistButton,
                CopilotR.drawable.gnav_playlist_focus,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )

            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }


        } else if (fragment is MoreFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton, CopilotR.drawable.gnav_playlist_gray, playlistText
            )
            active(
                moreButton!!,
                CopilotR.drawable.gnav_more_focus,
                moreText!!
            )
            deactivate(
                trendsButton, CopilotR.drawable.gnav_trends_gray, trendsText
            )
            deactivate(
                coachingButton!!, R.drawable.coaching_disabled, coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        }
    }

    /**
     * Colors the tabs for the empty-content screens, keyed by EmptyContentType instead of fragment
     * class. It leaves coaching visibility and the red bar untouched.
     */
    private fun updateTabIcon(type: EmptyContentType) {
        when (type) {
            EmptyContentType.DASHBOARD -> {
                active(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_focus,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.TRIPS -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                active(tripsButton, R.drawable.gnav_trips_focus, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.TRENDS -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                active(trendsButton, R.drawable.gnav_trends_focus, trendsText)
            }
            EmptyContentType.COACHING -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                active(coachingButton!!, BusinessR.drawable.coaching_enable, coachingText!!)
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.PLAYLIST -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                active(
                    playlistButton,
                    R.drawable.gnav_playlist_focus,
                    playlistText
                )
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.MORE -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                active(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
        }
    }

    /**
     * Called for the ALL, COURSES and TRIP_LIST fields registered in onCreate. A showing
     * progressDialog is dismissed and showProgress is turned off, so the first-login spinner does
     * not reappear. The playlist badge is recounted and the last requested tab is rebuilt, which
     * switches between empty and real content as the data changes.
     */
    override fun onCacheUpdated() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                if (progressDialog != null) progressDialog!!.dismiss()
                showProgress = false
            }
        }
        playListIndicator.onDataUpdated(Util.getNewCoursesNumber(SessionManager.getInstance().courses))
        if (currentFragment != null) {
            switchToFragment(currentFragment!!)
        }
    }

    /**
     * runOnUiThread lets callers on any thread post the toast.
     */
    override fun showToast(message: String, duration: Int) {
        runOnUiThread { Toast.makeText(this, message, duration).show() }
    }

    /**
     * active and deactivate differ only in the text color. The caller passes either the focused or
     * the gray icon.
     */
    private fun active(img: ImageView, imgResource: Int, textView: TextView) {
        img.setImageDrawable(MentorValues.getDrawable(imgResource))
        textView.setTextColor(MentorValues.getColor(BusinessR.color.activeColor))
    }

    private fun deactivate(img: ImageView, imgResource: Int, textView: TextView) {
        img.setImageDrawable(MentorValues.getDrawable(imgResource))
        textView.setTextColor(MentorValues.getColor(BusinessR.color.nonActiveColor))
    }

    /**
     * Checks again that the last login is before today's midnight, marks midnightForceOut on the
     * session, then fetches the end-trip session and logs out.
     */
    private fun logoutUserAfterMidnight() {
        if (DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)) {
            SessionManager.getInstance().midnightForceOut = true
            getEndTripSessionIdAndLogout()
        }
    }

    /**
     * Shows a logged-out notice that cannot be cancelled; its OK button ends the trip and logs
     * out. If building the dialog throws, the logout happens at once. If the activity is already
     * finishing, nothing happens.
     */
    internal fun showLogoutMessageAndLogout() {
        try {
            if (!isFinishing) {
                forceLogout = AlertDialog.Builder(
                    WeakReference(this).get()
                )
                    .setTitle(MentorValues.getString(BusinessR.string.failed))
                    .setMessage(MentorValues.getString(BusinessR.string.you_have_been_logged_out))
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(BusinessR.string.ok)) { _, _ ->
                        getEndTripSessionIdAndLogout()
                    }
                    .show()
            }
        } catch (e: Exception) {
            getEndTripSessionIdAndLogout()
        }
    }

    /**
     * Shown once the first-time disclosure has been acknowledged but shouldShowLocationDisclousre
     * still asks for a disclosure. Its OK button requests permissions and leaves the disclosure
     * flag unchanged.
     */
    private fun showLocationTrackingDialog() {
        try {
            locationDisclosureDialog = AlertDialog.Builder(WeakReference(this).get())
                .setTitle(BusinessR.string.activity_recording_disclosure)
                .setMessage(BusinessR.string.location_tracking_shift_disclosure)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(BusinessR.string.ok)) { _, _ ->
                    requestPermissions()
                }
                .show()
        } catch (ignore: Exception) {
        }
    }

    /**
     * The message depends on whether the user is shift-based. OK clears
     * shouldShowDisclosureDialogFlag before requesting permissions, so later launches take the
     * other branch in onCreate.
     */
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

    /**
     * OK clears both the local guard and the session flag. The checks in onCreate and
     * startDataCollectorAfterPermissionsGranted then fail until shouldShowBeginRouteDialogFlag is
     * true again.
     */
    private fun showBeginRouteDialog() {
        try {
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
     * getEndTripSession runs on Dispatchers.IO, and its result is not used here. endTripAndLogout
     * runs on the main thread only after that call returns, so the trip stops only once the
     * end-trip session request has finished.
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
     * Stops the trip with MANUAL_END, signs out of the MSAL account when the user logged in that
     * way, then uploads and logs out. logoutAzure completes asynchronously and is not awaited.
     */
    fun endTripAndLogout() {
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        if (SessionManager.getInstance().isUserLoggedInWithAzure) {
            logoutAzure()
        }
        uploadTripAndLogout()
    }

    /**
     * Clears the session id and stops the collector service first. With trips pending, processing
     * starts and the logout follows after a fixed TRIP_UPLOAD_AND_LOGOUT_TIME_OUT of 10 seconds,
     * whether or not processing has finished. With no trips pending, the logout is immediate.
     * Network is not checked here.
     */
    private fun uploadTripAndLogout() {
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            showTripUploadingProgressBar()
            SessionManager.getInstance().processOldTrips()
            // The Handler posts to the main looper, so the delayed logout always runs on the UI
            // thread.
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

    /**
     * Called from the token-expiry dialog's logout button. With no pending trips, the logout is
     * immediate and no network is needed. With pending trips and network, it follows the same
     * 10-second delayed path as uploadTripAndLogout.
     */
    private fun uploadTripAndLogoutIfNetworkAvailable() {
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            // Unlike uploadTripAndLogout, pending trips with no network mean no logout: only an
            // alert is shown, and the session id and the collector are left as they are.
            if (NetworkUtil.isNetworkAvailable()) {
                SessionManager.getInstance().sessionId = ""
                SessionManager.getInstance().stopDataCollectorService()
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
            SessionManager.getInstance().sessionId = ""
            SessionManager.getInstance().stopDataCollectorService()
            MentorNotification.hideTokenExpireNotification()
            logoutAndStartLaunchActivity()
        }
    }

    /**
     * The alert cannot be cancelled, and OK only closes it. It is kept in a field so that
     * onDestroy can dismiss it.
     */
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

    /**
     * Clears the session, closes the upload spinner and any battery-optimization dialog, and
     * starts LoginActivity as the root of a new task, so back cannot return here. finish then ends
     * this activity.
     */
    private fun logoutAndStartLaunchActivity() {
        SessionManager.getInstance().clearSession()
        dismissTripUploadingProgressBar()
        val intent = Intent(this@MainScreenActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun showTripUploadingProgressBar() {
        try {
            val weekActivity = WeakReference<Activity>(this)
            if (weekActivity.get() != null) {
                progressDialog = DialogUtil.createProgressDialog(
                    weekActivity,
                    MentorValues.getString(R.string.uploading_trip_please_wait)
                )
                // Making the upload spinner non-cancelable keeps the user from dismissing it with
                // back during the 10-second wait before logout.
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (ignore: Exception) {
            
        }
    }

    /**
     * Also closes the battery-optimization instructions dialog, so no dialog from this screen
     * stays open on the way to login.
     */
    private fun dismissTripUploadingProgressBar() {
        try {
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
     * Only clears the first-login flag, so onResume calls it on the first resume after login and
     * not on later ones.
     */
    private fun handleFirstTimeAppLaunch() {
        SessionManager.getInstance().setFirstTimeLogging(false)
        
    }

    /**
     * Only REQUEST_CODE_SELECT_DRIVER with RESULT_OK is handled. A non-null coaching extra logs an
     * event and opens the coaching tab with required_tab set. The location and battery-saver
     * settings screens started with request code 0 fall through untouched.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_DRIVER && resultCode == Activity.RESULT_OK) {
            val updatedCoachingAlerts = data!!.getStringExtra("coaching")
            updatedCoachingAlerts?.let {
                
                EventTracker.trackFirebaseEvent("Requiring_driver_coaching")
                showDriversWithRequiredCoaching()
            }
        }
    }


}
