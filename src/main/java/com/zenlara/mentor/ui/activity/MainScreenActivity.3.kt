package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.LocaleSetting
import com.zenlara.mentor.network.model.UserEntitlements
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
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
 * Main screen that, on resume, uploads failed trips, processes old trips and applies entitlement
 * changes; it also reacts to cache updates and dashboard callbacks.
 */
class MainScreenActivity : EdBaseActivity(),
    CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail,
    DashboardStartTasksCallback {

    val log: Logger = Logger.getLogger(javaClass)

    private lateinit var cacheHelper: CacheHelper



    private var tokenExpiryDialog: AlertDialog? = null
    private var beginRouteDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var genericAlertDialog: AlertDialog? = null
    private var userEntitlementsCall: Call<UserEntitlements>? = null
    private var locationDisclosureDialog: AlertDialog? = null

    private lateinit var broadcastReceiver: BroadcastReceiver
    private var localBroadcastManager: LocalBroadcastManager? = null

    private fun dismissTokenExpiryDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (tokenExpiryDialog != null && tokenExpiryDialog!!.isShowing) {
            tokenExpiryDialog!!.dismiss()
            tokenExpiryDialog = null
        }
    }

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


    private fun updateFireBaseToken() {
        if (SessionManager.getInstance().isNetworkAvailable) {
            val activity = this
            // The completion listener runs on the main thread, so the save is moved to the IO
            // dispatcher.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    log.warn("fire_base_token_update, failed to receive the token")
                    return@addOnCompleteListener
                }
                log.info("fire_base_token_update, update token was successful")
                // A null result ends quietly, and an empty token is never saved.
                val token: String = task.result?: return@addOnCompleteListener
                if (token.isNotEmpty()) {

                    CoroutineScope(Dispatchers.IO).launch {

                                saveFirebaseToken(task, activity)

                    }

                }
            }
        }
    }

    private fun checkSsoTokenIfNeeded() {
        if (EnvironmentManager.shouldRefreshTheAzureToken()) {
            try {
                // A null company code throws here; the catch below logs it and no SSO refresh
                // happens.
                val companyCode: String = SessionManager.getInstance().companyCode!!
                if (companyCode.isNotEmpty()) {
                    val authority: String? = SessionManager.getInstance().azureAuthority
                    if (!authority.isNullOrEmpty()) {
                        // refresh at most every 12 hours
                        val diff = SessionManager.getInstance().azureRefreshTimeStamp + 43200000L - System.currentTimeMillis()
                        // 43200000 ms is 12 hours, so diff is negative once the last refresh is
                        // older than that; a stamp 13 hours old gives roughly -3600000 and a
                        // refresh starts.
                        if (diff < 0) {
                            // Open ID companies and offline sessions skip the silent MSAL refresh
                            // entirely.
                            if (!SSOLoginActivity().isOpenId(companyCode) && SessionManager.getInstance().isNetworkAvailable) {
                                log.info("SSO Token, Start  updating SSO token")
                                PublicClientApplication.createSingleAccountPublicClientApplication(
                                    this,
                                    R.raw.auth_config_single_account,
                                    object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                                        override fun onCreated(application: ISingleAccountPublicClientApplication) {
                                            // Both the success and error callbacks only log;
                                            // nothing here stores the result or resets the refresh
                                            // timestamp.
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
     * Failed trips are re-uploaded only with network, old trips are processed either way, and the
     * entitlement check runs last.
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
        try {
            val timeZone = TimeZone.getDefault().id.toString()
            // Keeps the first two characters, so "en_US" gives "en"; a locale string shorter than
            // two characters throws, and the catch below skips the update.
            val lang = Locale.getDefault().toString().substring(0, 2)
            val country = Locale.getDefault().country

            val localSetting = LocaleSetting(timeZone, lang, country)

            // An update is launched only when the stored setting differs from the current device
            // values.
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
        // Consumer environments skip all entitlement work, including FNOL receiver registration
        // and photo uploads.
        if (EnvironmentManager.isConsumer()) return
        applyCurrentEntitlement()
        // Entitlements are refetched only when DateUtil reports the stored timestamp as before
        // today's midnight; applyCurrentEntitlement above still runs on every resume.
        if (DateUtil.isTimeBeforeTodayMidnight(EntitlementManager.getInstance().lastUpdateTimeStamp())) {
            log.info("Start checking if the User entitlement have been changed!")
            if (NetworkUtil.isNetworkAvailable()) {
                if (!SessionManager.getInstance().shouldIgnoreEntitlementCall()) {
                    try {
                        userEntitlementsCall = SessionManager.getInstance().entitlementUpdateCall()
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
                                        // The timestamp is set only after a successful, non-null
                                        // response, so failed or empty fetches are retried on the
                                        // next resume.
                                        EntitlementManager.getInstance().setTimeStamp()
                                        // Retrofit delivers this callback on the main thread, so
                                        // the dialogs and service start in handleFnol can run
                                        // here.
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


    private fun applyEntitlementChanges() {
        handleFnol()
        handleCircles()
        handleWorkCircle()
    }

    private fun handleWorkCircle() {
        if (EntitlementManager.getInstance().isWorkCircleEnable() || EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
            CachePolicyManager.getInstance()
                .refreshCache(CachePolicyManager.CacheField.PREDEFINED_CIRCLE_LIST)
        }
    }

    private fun handleCircles() {
        if (EntitlementManager.getInstance().isCircleEnable()) {
            CachePolicyManager.getInstance().refreshTripRelatedCache(true)
        }
    }

    private fun applyCurrentEntitlement() {
        handleFnol()
    }


    private fun handleFnol() {

        try {
            if (EntitlementManager.getInstance().isFnolEnabled()) {
                // This registration is paired with the unregister in onPause; the filter may also
                // carry the end-of-route reminder action.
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
                    // Clearing the flag right after the dialog means the upload-failure message is
                    // shown once.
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
     * Actions are added per entitlement; with neither enabled the filter matches nothing.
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


    private val isNeedToListenLocalBroadCast: Boolean
        get() = EntitlementManager.getInstance().isFnolEnabled() || EntitlementManager.getInstance().shouldRemindEndTripBeforeMidnight()

    override fun onPause() {
        super.onPause()

        cacheHelper.setUiFlag(false)

        // The progress dialog is dropped on every pause, showing or not, so it never outlives the
        // visible screen.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            progressDialog = null
        }

        // Flags are reset only when a session instance already exists.
        if (SessionManager.getCurrentInstance() != null) {
            SessionManager.getInstance().showLocationDialogFlag = false
            SessionManager.getInstance().showPowerSaveDialogFlag = false
        }

        try {
            // Unregister failures are swallowed so the dialog cleanup below still runs.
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
            // The reference is cleared in finally so a failing dismiss never leaves a stale dialog
            // behind.
            genericAlertDialog = null
        }

    }
}
