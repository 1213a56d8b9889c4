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

class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener, TrendsImprovementFragment.LunchTripDetail,
    DashboardStartTasksCallback {

    companion object {
        var LAUNCH_FRAGMENT = "Launch_fragment"
        var TRIP_DETAIL_ID = "trip_detail_id"
    }

    var progressBar: AlertDialog? = null

    val log: Logger = Logger.getLogger("MainScreenActivity")
    private var cacheHelper = SessionManager.getInstance().cacheHelper
    private var cacheFields: ArrayList<CachePolicyManager.CacheField> = ArrayList()

    enum class EmptyContentType {
        DASHBOARD, TRIPS, TRENDS, PLAYLIST, COACHING, MORE
    }

    /**
     * Serializable lets a value be placed in an Intent extra or a Bundle.
     */
    enum class MainFragmentType : Serializable {
        MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
    }

    private var isShowingBeginRouteDialog = false
    private var tripDetailId: String? = null
    private var progressDialog: ProgressDialog? = null
    private var showProgress = true

    private var fm: FragmentManager? = null
    private var fragment: Fragment? = null

    private var tripsFragment: Fragment? = null
    private var playlistFragment: Fragment? = null
    private var coachingFragment: Fragment? = null
    private var trendsFragment: Fragment? = null
    private var dashboardFragment: Fragment? = null
    private var moreFragment: Fragment? = null
    private var currentFragment: MainFragmentType? = null
    private var currentEmptyFragment: EmptyContentType? = null
    protected var tripsButton: ImageView? = null
    protected var trendsButton: ImageView? = null
    private var dashboardButton: ImageView? = null
    protected var coachingButton: ImageView? = null
    protected var moreButton: ImageView? = null
    protected var playlistButton: ImageView? = null
    private var moreIndicator: NumberIndicator? = null
    private var mainFrameLayout: FrameLayout? = null
    private var tripIndicator: NumberIndicator? = null
    private var playListIndicator: NumberIndicator? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var genericAlertDialog: AlertDialog? = null
    private var forceLogout: AlertDialog? = null
    private var beginRouteDialog: AlertDialog? = null
    private var batteryOptimizationDialog: AlertDialog? = null
    private var locationDisclosureDialog: AlertDialog? = null
    private var tokenExpiryDialog: AlertDialog? = null
    protected var tripsText: TextView? = null
    protected var trendsText: TextView? = null
    protected var dashboardText: TextView? = null
    protected var playlistText: TextView? = null
    protected var coachingText: TextView? = null
    protected var moreText: TextView? = null
    protected var tripsView: View? = null
    protected var dashboardView: View? = null
    protected var trendsView: View? = null
    protected var playlistView: View? = null
    protected var coachingView: View? = null
    protected var moreView: View? = null
    private var toolbar: View? = null
    protected var aboveToolbar: PercentRelativeLayout? = null

    private var redBarText: TextView? = null

    private var mainToolbarArea: FrameLayout? = null
    private var userEntitlementsCall: Call<UserEntitlements>? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action becomes the string "null" and falls through to the else branch.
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

    override fun startBarcodeReaderOrOcr(startFromDvcr: Boolean) {
        // When DVCR is enabled, everything under the report path is deleted before a new capture
        // starts.
        if (EntitlementManager.getInstance().isDvcrEnabled){
            FileUtils.deleteDirectoryAndFileRecursively(File(EdMentorApp.getInstance()!!.reportPath))
        }
        // VIN validation selects the barcode reader, otherwise license OCR is used. Both receive
        // the same startFromDvcr flag.
        if (EntitlementManager.getInstance().shouldVinValidated()) startBarCodeReader(startFromDvcr) else startLicenseOcr(startFromDvcr)
    }

    override fun showRedeemCountrySelectionUi() {
        // A null or empty cached list triggers a fetch. Any non-empty list is used as it is, and
        // it is never refreshed here.
        if (SessionManager.getInstance().cacheHelper.redeemCountryList.isNullOrEmpty()) {
            //Update the rewards supported countries list
            progressBar = DialogUtil.progressBarBuilder(WeakReference(this))
            // The network check and the country fetch run on the IO dispatcher. Only the show and
            // dismiss calls are moved back to the main thread.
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
                            val getResponse = SessionManager.getInstance().redeemCountriesList
                            if (getResponse.isSuccessful) {
                                // Any exception from the cast or from starting the country screen
                                // is swallowed here. The cache may then be left unset, and the
                                // progress bar is still dismissed below.
                                runCatching {
                                    // The list is cached before the screen opens, so the next call
                                    // takes the non-empty branch and skips the network fetch.
                                    SessionManager.getInstance().cacheHelper.redeemCountryList = getResponse.responseObject as MutableList<Redeem>
                                    startCountrySelectionForRedeem()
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
                        // This is reached after a successful fetch, a failed status or a caught
                        // exception, because the inner catch does not rethrow. The bar is
                        // dismissed in every online case.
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
        // The request code travels only as an extra. The activity is started with startActivity,
        // so no result comes back to onActivityResult.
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
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. The
        // existing task, this activity included, is removed.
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
        // A failed start, such as ActivityNotFoundException, is logged instead of crashing the
        // screen.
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
        // The settings result returns to onActivityResult with request code 0.
        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0)
    }

    override fun scheduleLoginReminder() {
        log.info("schedule Login Reminder for:" + DateUtil.nextWorkingDayMorning)
        val morningAlarm = Intent(this, MorningLoginNotificationAlarmReceiver::class.java)
        morningAlarm.setPackage(packageName)
        morningAlarm.action = "com.zenlara.intent.dummy.action"
        // The fixed action, explicit package and request code 0 make every call match the same
        // PendingIntent. FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE sets the mutability
        // flag that Android 12 and later require.
        val morningIntent = PendingIntent.getBroadcast(
            this,
            0,
            morningAlarm,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // Setting an alarm with an equal PendingIntent replaces the earlier one, so repeated calls
        // keep a single reminder. RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
        // set() is inexact on newer Android versions, so delivery may come later than requested.
        alarmManager[AlarmManager.RTC_WAKEUP, DateUtil.nextWorkingDayMorning] = morningIntent
    }

    override fun startWebView(url: String, title: String) {
        startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(this, url, title))
    }

    override fun logoutAzure() {

        try {
            // Sign-out success, sign-out error and client-creation error all clear cookies and
            // cache, so the local session is cleared even when Azure sign-out fails. An exception
            // thrown synchronously by the create call is only logged.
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


}
