package com.zenlara.mentor.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.UserEntitlements
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.Util
import com.google.firebase.messaging.FirebaseMessaging
import com.jallatec.DataCollector.sensors.location.GPSListener
import com.permissionx.guolindev.PermissionX
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.Serializable
import java.util.ArrayList
import org.apache.log4j.Logger
import retrofit2.Call

/**
 * Tab host: swaps the six main screens in fragment_container and listens for cache updates on the
 * ALL, COURSES and TRIP_LIST fields.
 */
class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail, DashboardStartTasksCallback {
    private var fm: FragmentManager? = null
    private val log: Logger = Logger.getLogger(MainScreenActivity::class.java)
    private var toolbar: View? = null
    private lateinit var playlistView: View
    private lateinit var tripsView: View
    private lateinit var trendsView: View
    private lateinit var dashboardView: View
    private lateinit var moreView: View
    private lateinit var aboveToolbar: PercentRelativeLayout
    private lateinit var mainToolbarArea: FrameLayout
    private lateinit var coachingView: View
    private var coachingText: TextView? = null
    private var fragment: Fragment? = null
    private var coachingButton: ImageView? = null
    private var dashboardButton: ImageView? = null
    private var dashboardText: TextView? = null
    private lateinit var tripsButton: ImageView
    private lateinit var tripsText: TextView
    private lateinit var playlistButton: ImageView
    private lateinit var playlistText: TextView
    private lateinit var trendsButton: ImageView
    private lateinit var trendsText: TextView
    private var moreButton: ImageView? = null
    private var moreText: TextView? = null
    private lateinit var playListIndicator: NumberIndicator
    private lateinit var tripIndicator: NumberIndicator
    private lateinit var moreIndicator: NumberIndicator
    private lateinit var redBarText: TextView

    private var mainFrameLayout: FrameLayout? = null

    private var cacheFields : ArrayList<CachePolicyManager.CacheField> = ArrayList()

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var forceLogout: AlertDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null

    private var tripDetailId: String? = null
    private lateinit var broadcastReceiver: BroadcastReceiver
    private var userEntitlementsCall: Call<UserEntitlements>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_screen)

        // Cleared first so the list holds exactly these three fields. onDestroy unregisters with
        // this same list, so both calls must see the same contents.
        cacheFields.clear()
        cacheFields.add(CachePolicyManager.CacheField.ALL)
        cacheFields.add(CachePolicyManager.CacheField.COURSES)
        cacheFields.add(CachePolicyManager.CacheField.TRIP_LIST)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        // `as?` gives null when the extra is missing or is not a MainFragmentType. Null falls back
        // to DASHBOARD below.
        val launchFragment = intent.getSerializableExtra(LAUNCH_FRAGMENT) as? MainFragmentType
        tripDetailId = intent.getStringExtra(TRIP_DETAIL_ID)

        val notificationTitle = intent.getStringExtra("notification_title")
        val notificationBody = intent.getStringExtra("notification_body")
        val notificationTripId = intent.getStringExtra("notification_trip_id")

        // If opening the first-trip screen fails, the error is ignored so the rest of onCreate
        // still runs.
        try {
            showFirstTripAlertIfNeeded(notificationTitle, notificationBody, notificationTripId)
        } catch (_: java.lang.Exception) {
        }

        CachePolicyManager.getInstance().registerCacheListener(cacheFields, this)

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
        playListIndicator.onDataUpdated(Util.getNewCoursesNumber(SessionManager.getInstance().courses))

        tripIndicator = findViewById(R.id.trip_indicator)

        moreIndicator = findViewById(R.id.more_indicator)

		mainFrameLayout = findViewById(R.id.fragment_container)

        fm = supportFragmentManager

        // After recreation the fragment manager restores the previous fragment. A tab is chosen
        // only on a fresh start, so the launch extra never overrides a restored screen.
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
            // Location comes first. A missing location permission goes through the disclosure
            // dialog, then the tracking dialog, and only then a direct request. With location
            // already held, the remaining permissions are requested directly.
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

        // Shift-based and work-hours entitlements both lead to the same midnight registration.
        if (EntitlementManager.getInstance().isShiftBase) {
            SessionManager.getInstance().registerMidnightScheduleUpdate()
        } else if (EntitlementManager.getInstance().isWorkHoursEnabled) {
            SessionManager.getInstance().registerMidnightScheduleUpdate()
        }

        if(EntitlementManager.getInstance().isCircleEnable){
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
        }

        // show DL begin route dialog
        if (MentorPermission.hasAllPermissions() && EnvironmentManager.getShouldShowBeginRouteDialogProduct() && SessionManager.getInstance().shouldShowBeginRouteDialogFlag) {
            showBeginRouteDialog()
        }

    }

    private fun showFirstTripAlertIfNeeded(title: String?, body: String?, tripId: String?) {
        // Title and body must both be non-empty. The trip id may be null and is passed on as is.
        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
            val tripIntent = Intent(this,FirstTripNotificationActivity::class.java)
            tripIntent.putExtra("notification_title", title)
            tripIntent.putExtra("notification_body", body)
            tripIntent.putExtra("notification_trip_id", tripId)
            startActivity(tripIntent)
        }
    }

    /**
     * The single result callback can launch several follow-up requests in turn: background
     * location, camera, then notifications. The data collector starts as soon as any location
     * permission is held.
     */
    override fun requestPermissions() {
        log.info("Requesting Permissions!!")
        PermissionX.init(this)
            .permissions(MentorPermission.getPermissions().toList())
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
                    // Runs only when foreground location alone is held. From API 30 on, background
                    // location has to be asked for in its own request.
                    requestAccessBackgroundLocation()
                }
                if (MentorPermission.hasLocationPermissions()) {
                    // Starts the collector with foreground location even if the background request
                    // that follows is denied.
                    startDataCollectorAfterPermissionsGranted()
                }
                // Camera permission is only requested when DVCR is enabled for this product
                if (EnvironmentManager.isDvcrEnableForThisProduct && !MentorPermission.hasCameraPermission()) {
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

    private fun requestAccessBackgroundLocation() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            .request { allGranted, tempGrantedList, tempDeniedList ->
                if (allGranted) {
                    log.info("Location permission Granted")
                    // This can run a second time after the main callback already started the
                    // collector. The shouldStartDataCollectorService check decides whether
                    // anything starts again.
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

    private fun startDataCollectorAfterPermissionsGranted() {
        log.info("Location Permission granted we can start data collector!")
        // User granted Location permission let's start data collector
        startDataCollector()
        // Unlike the check in onCreate, this also skips the dialog while a shift-based trip is in
        // progress.
        if(EnvironmentManager.getShouldShowBeginRouteDialogProduct() && !SessionManager.getInstance().isShiftBaseTripInProgress && SessionManager.getInstance().shouldShowBeginRouteDialogFlag){
            showBeginRouteDialog()
        }
    }

    private fun startDataCollector() {
        // All failures are only logged, so a failed start never breaks the permission callback
        // that called this.
        try {
            if (SessionManager.getInstance().shouldStartDataCollectorService()) {
                SessionManager.getInstance().startDataCollectorService()
                SessionManager.getInstance().startDataCollector(SessionManager.getInstance().userId)
                log.info("Starting DataCollector")
                // A repeat of the midnight registration from onCreate, made once the collector is
                // running for shift-based users.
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

    override fun onDestroy() {
        super.onDestroy()

	    // Uses the same cacheFields list that was passed to registerCacheListener.
	    CachePolicyManager.getInstance().unRegisterCacheUpdateListener(cacheFields, this)

        //Remove onGoing notification from phone on dismiss App
        MentorNotification.hideAudioCueNotificationForCurrentTrip()

        localBroadcastManager!!.unregisterReceiver(broadcastReceiver)
        // Each dismissal is wrapped separately so one failing dialog does not stop the cleanup
        // that follows.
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

        // Cancels any in-flight entitlement request when the activity is destroyed.
        cancelNetworkCalls()
        dismissTokenExpiryDialog()
        dismissProgressBar()
    }

    private fun cancelNetworkCalls() {
        userEntitlementsCall?.let {
            try {
                // Errors from cancel are ignored so that destruction always completes.
                it.cancel()
            } catch (_: Exception) {
            }
        }

    }

    /**
     * Serializable so a value can travel as the LAUNCH_FRAGMENT intent extra that onCreate reads
     * with getSerializableExtra.
     */
    enum class MainFragmentType : Serializable {
        MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
    }

    companion object {
        /**
         * Intent extra keys read in onCreate. The sender must use the same strings.
         */
        private var LAUNCH_FRAGMENT = "Launch_fragment"
        private var TRIP_DETAIL_ID = "trip_detail_id"
    }

}
