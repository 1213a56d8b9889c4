/*
 * Builds and drives the driver dashboard: it binds views and tap handlers in onStart, registers
 * for cache updates and local broadcasts in onResume, redraws everything through refreshContents,
 * and undoes the registrations in onPause. A redraw reads session snapshots for ribbons, totals,
 * comparison bars, the last trip and the circle rows, and never fetches data itself except when
 * the last trip's details must be downloaded. Trip control is a chain of confirm dialogs and host
 * callbacks: a tap disables the trip buttons, then a start, stop or inspection path either hands
 * off to the host or sends a session request. Ending a trip starts an upload round that polls
 * every five seconds and counts failures against a shared retry cap. Counters, bar values and open
 * dialogs live in fields, so the dialogs are dismissed in onDestroyView and the counters are reset
 * only at the points noted below.
 */
package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.cache.CachePolicyManager.CacheField
import com.zenlara.mentor.custom.NumberProgressBar
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.receiver.DataCollectorStartListener
import com.zenlara.mentor.receiver.receiverListener.DataCollectorStartEventListener
import com.zenlara.mentor.ui.LowBatteryDialog
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.Util
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.github.mikephil.charting.utils.Utils
import com.zhy.android.percent.support.PercentRelativeLayout

import java.io.Serializable
import java.util.ArrayList

import org.apache.log4j.Logger
import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.CreateJoinCircleActivity
import com.zenlara.mentor.ui.activity.EcoScoreDescriptionActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MileageBreakdownActivity
import com.zenlara.mentor.ui.activity.ScoreDescriptionActivity
import com.zenlara.mentor.ui.custom.OnSingleClickListener
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import android.app.Activity
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.callback.GenericResponseCallBack
import com.jallatec.DataCollector.sensors.location.GPSListener
import android.widget.Toast
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.TripUtilV4
import androidx.core.content.ContextCompat
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.ui.activity.CircleDetailActivity
import com.zenlara.mentor.ui.adapter.CirclesAdapter
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueListener
import com.zenlara.mentor.util.uiutil.ListViewUtil
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Collections
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import com.zenlara.mentor.cache.CachePolicyManager.CacheUpdateListener
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueBitmapListener
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.ui.activity.RewardsHelpActivity

/**
 * Dashboard screen that routes taps on score ribbons, circles, mileage and trip controls. It also
 * receives cache update callbacks through CachePolicyManager.CacheUpdateListener.
 *
 * It fills the dashboard with the driver's score ribbons, the new-course count and the circle
 * lists, all read from SessionManager; it starts and ends trips, retries failed uploads and shows
 * the related alerts.
 *
 * It follows cache updates and the "DASHBOARD_CIRCLE_REFRESH" local broadcast while it is showing,
 * and drops both in onPause.
 */
class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    /**
     * Ribbon containers are bound in initViewResource, which runs from onStart, so none of them
     * can be read before onStart. Of these, only ecoPart gets a click handler; the other ribbons
     * take taps on their icons instead.
     */
    private lateinit var ecoPart: RelativeLayout
    private lateinit var corneringPart: RelativeLayout
    private lateinit var brakingPart: RelativeLayout
    private lateinit var accelerationPart: RelativeLayout
    private lateinit var speedingPart: RelativeLayout
    /**
     * Insurance offer banner. initViewResource shows it and wires its buttons when
     * shouldShowInsuranceOffer is true, and refreshUI re-evaluates that on every refresh, but
     * always hides it while the user has no trips.
     */
    lateinit var jerryView: View

    /**
     * Pull-to-refresh is disabled right after binding, so refreshCompleted only clears a spinner
     * state; it is still called at the end of refreshContents and in onPause.
     */
    lateinit private var swipeContainer: SwipeRefreshLayout
    /**
     * Score comparison area; a tap opens the score view for driverScore, and refreshUI hides it
     * while the user has no trips.
     */
    lateinit private var  barView: View
    /**
     * Stays null until it is set, so each call through it is null-safe and does nothing while it
     * is unset.
     * Nullable host hook. Every use goes through ?., so while it is unset, the DVIR and permission
     * taps do nothing.
     */
    private var callback: DashboardStartTasksCallback? = null

    /**
     * Hidden together with the third bar and its title in the two-bar environment branch of
     * refreshSummary; nothing in this fragment makes it visible again.
     */
    lateinit private var containerThree: LinearLayout
    lateinit private var lastTripRate: TextView
    lateinit private var lastTripPart: ConstraintLayout

    lateinit private var distractionPart: RelativeLayout
    lateinit private var ecoIcon: ImageView
    lateinit private var corneringIcon: ImageView
    lateinit private var brakingIcon: ImageView
    lateinit private var accelerationIcon: ImageView
    lateinit private var distractionIcon: ImageView
    lateinit private var speedingIcon: ImageView

    /**
     * Last-trip widgets filled by refreshTrips and partly hidden by noRecentTrip; onResume also
     * redraws the stars from lastTripValue before the fresh refresh runs.
     */
    lateinit private var lastTripStarScore: ImageView
    lateinit private var lastTripEcoScore: ImageView
    lateinit private var lastTripEcoScoreTextView: TextView
    lateinit private var lastTripTitle: TextView

    /**
     * Scroll buttons for hsv; each tap moves the scroll position by 200 pixels in a fixed
     * direction and keeps the vertical position.
     */
    lateinit private var leftArrow: ImageButton
    lateinit private var rightArrow: ImageButton
    lateinit private var statsPart: LinearLayout
    lateinit private var circleSection: PercentRelativeLayout
    lateinit private var secondSection: PercentRelativeLayout
    lateinit private var firstSection: RelativeLayout

    lateinit private var noContentTitle: TextView

    /**
     * Shown only in the auto-start case of updateTrackingButtonTitle, when
     * shouldJustShowFloatingDvcrButton is true; its tap starts the inspection reader exactly like
     * beginDvir.
     */
    lateinit private var justFloatingDvirButton: Button

    private lateinit var ficoText: TextView
    private lateinit var playlistValue: TextView
    private lateinit var mileLabel: TextView
    private lateinit var mileValue: TextView
    private lateinit var hourValue: TextView
    private lateinit var tripValue: TextView
    /**
     * yourBar draws the driver's own total score and progressBar1 to progressBar3 draw bar1 to
     * bar3; refreshSummary scales all four against the same list of four values.
     */
    private lateinit var yourBar: NumberProgressBar
    private lateinit var progressBar1: NumberProgressBar
    private lateinit var progressBar2: NumberProgressBar
    private lateinit var progressBar3: NumberProgressBar
    private lateinit var barYouTitle: TextView
    private lateinit var bar1Text: TextView
    private lateinit var bar2Text: TextView
    private lateinit var bar3Text: TextView
    private lateinit var hsv: HorizontalScrollView
    private lateinit var coachingPlaylist: RelativeLayout
    private lateinit var requiringDriverCoaching: View
    private lateinit var circlesLvContainer: View
    private lateinit var circlesLv: ListView
    private lateinit var managerCircle: View
    private lateinit var driverCircle: View
    private lateinit var createCircleBtn: Button
    private lateinit var joinCircleBtn: Button
    /**
     * Main trip-control button. Its visibility and label are set only in
     * updateTrackingButtonTitle; it is disabled while a start or stop attempt is under way and
     * re-enabled by enablingTrackingButtons or by the end-session Cancel button.
     */
    private lateinit var trackingButton: Button
    private lateinit var floatingDvirContainer: LinearLayout
    private lateinit var beginDvir: Button
    /**
     * Route button inside the floating inspection container; updateTrackingButtonTitle gives it
     * the same begin or end route label as trackingButton.
     */
    private lateinit var onlyBeginRoute: Button
    private lateinit var thirdSection: LinearLayout
    private lateinit var rewardSection: ConstraintLayout
    private lateinit var userReward: TextView
    private lateinit var chinaLogo: ImageView
    private lateinit var circleJoinButtonContainer: PercentRelativeLayout

    /**
     * One progress dialog reference shared by the trip-upload flow and the last-trip detail
     * download, so whichever was created last is the one dismissTripUploadingProgressBar and
     * onPause can close.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the latest confirm dialog from the start, stop or post-inspection flows, so
     * onDestroyView can dismiss it with the view.
     */
    private var manualTripAlertDialog: AlertDialog? = null
    private var fm: FragmentManager? = null
    /**
     * Comparison values for the three bars. refreshSummary resets them to 0 and refills them from
     * group or region indexes; a value of 0 draws an empty placeholder bar instead of a number.
     */
    private var bar1 = 0
    private var bar2 = 0
    private var bar3: Int = 0
    /**
     * Last value each bar was animated to. A bar animates with showProgressWithNoDelay only when
     * its new value differs from this; an unchanged value is redrawn with showProgress, so
     * returning to the screen does not replay the animation.
     */
    private var lastBar1: Int = 0
    private var lastBar2 = 0
    private var lastBar3 = 0
    /**
     * The driver's TOTAL score as an integer, set only in updateDriverRibbon; refreshSummary sets
     * it to 0 when the score list is null or empty.
     */
    private var youValue = 0
    private var lastYouValue = 0
    /**
     * -1 means no last trip has been scored yet, and onResume redraws the stars only when the
     * value differs from -1. refreshTrips sets it from the last trip's total score.
     */
    private var lastTripValue = -1
    /**
     * The last qualifying trip from the past seven days; refreshTrips clears it first, so it is
     * null whenever no trip qualifies.
     */
    private var trip: Trip? = null
    /**
     * The TOTAL score object; refreshSummary takes the you-bar colors from its rating and barView
     * passes it to the score view.
     */
    private var driverScore: Score? = null
    private var tripUploadRequestAlert: AlertDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var activatedWorkHoursAlertDialog: AlertDialog? = null
    private var rewardAlertDialog: AlertDialog? = null
    private var failedToGetTripSessionDialog: AlertDialog? = null
    /**
     * Counts session requests; both the start-session and the end-session flows increment it and
     * compare it with MAXIMUM_RETRY, and it is cleared on a successful start or by the final
     * upload-failure dialog.
     */
    private var tripSessionRequestCounter = 0
    /**
     * Attempts in the current upload cycle; endTripManually sets it to 0, so the first
     * isTripFilesUpload pass sees 1 and only polls, while later passes ask the user.
     */
    private var tripUploadFailCounter = 0
    /**
     * Number of delayed checks in the current polling round, reset by
     * showProgressBarForUploadingTripFile.
     */
    private var tripUploadInternalCounter = 0
    /**
     * Poll interval in milliseconds. With MAXIMUM_UPLOADING_INTERNAL_TIME at 8, a round gives up
     * on the ninth check, about 45 seconds after it starts.
     */
    private val TRIP_FIXED_WAITING_TIME = 5000
    private val MAXIMUM_UPLOADING_INTERNAL_TIME = 8
    /**
     * Cap shared by the upload-failure, start-session and end-session retry flows.
     */
    private val MAXIMUM_RETRY = 3
    /**
     * Set in onCreate and used by onResume and onPause to register and unregister
     * broadcastReceiver; while it is null those calls are skipped.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    val log: Logger = Logger.getLogger("DashboardFragment")
    /**
     * Taken from the session once, when the fragment object is built; used to download last-trip
     * details and to clear the UI flag in onPause.
     */
    private var cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper
    /**
     * Base cache fields this fragment always reacts to; onCreate appends the entitlement-dependent
     * ones, so the list is complete only after onCreate.
     * Cache fields passed to unRegisterCacheUpdateListener in onPause.
     */
    private val cacheUpdateCallBackList: ArrayList<CacheField> = arrayListOf(CacheField.ALL,
            CacheField.COURSES, CacheField.TRIP_LIST,
            CacheField.DRIVER_INDEX, CacheField.DRIVER_SCORE,
            CacheField.DRIVER_LOCAL_INDEX, CacheField.DRIVER_SUMMARY)

    // Refreshes the predefined or regular circles when a circle changes
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.toString() == "DASHBOARD_CIRCLE_REFRESH") {
                val circleId = intent.getStringExtra("circleId")
                // The extra picks the list to redraw: an id that CircleUtil marks as predefined
                // refreshes the work circles when that entitlement is on, while a missing id or
                // any other id refreshes the regular circles when circles are enabled.
                if (circleId != null && CircleUtil.isPredefinedCircle(circleId)) {
                    if (EntitlementManager.getInstance().isWorkCircleEnable) {
                        refreshPreDefinedCircle()
                    }
                } else if (EntitlementManager.getInstance().isCircleEnable) {
                    refreshCircles()
                }
            } else {
                log.info("not supported action? " + intent.action)
            }
        }
    }

    /**
     * Registered for DATA_COLLECTOR_STARTED in onResume and unregistered in onPause, both only for
     * shift-base accounts, so the tracking button label follows once the collector is actually
     * running.
     */
    private val dataCollectorStartListener = DataCollectorStartListener(object : DataCollectorStartEventListener {
        override fun dataCollectorStarted() {
            log.info("Data Collector start event")
            updateTrackingButtonTitle()
        }
    })

    /**
     * Views are bound and handlers wired on every onStart, not once, so each return to the screen
     * rebinds the lateinit fields and replaces the click handlers; no view field can be used
     * before this runs.
     */
    override fun onStart() {
        super.onStart()
        if (activity != null) fm = requireActivity().supportFragmentManager
        initViewResource()
        initInteraction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the entitlement-dependent cache fields before onResume registers the list. With
        // retainInstance set, the instance survives configuration changes, so onCreate and these
        // additions run once for it.
        if (EntitlementManager.getInstance().isCircleEnable) {
            cacheUpdateCallBackList.add(CacheField.CIRCLE_LIST)
            cacheUpdateCallBackList.add(CacheField.LOAD_MESSAGES)

        }
        if (EntitlementManager.getInstance().isWorkCircleEnable || EntitlementManager.getInstance().isVrmCoachManagerEnabled) {
            cacheUpdateCallBackList.add(CacheField.PREDEFINED_CIRCLE_LIST)
        }
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled) {
            cacheUpdateCallBackList.add(CacheField.COACHING)
        }
        if (EntitlementManager.getInstance().isMentorRewardsEnabled) {
            cacheUpdateCallBackList.add(CacheField.BADGES)
            cacheUpdateCallBackList.add(CacheField.REWARDS)
            cacheUpdateCallBackList.add(CacheField.REWARD_BALANCE)
            cacheUpdateCallBackList.add(CacheField.REWARD_METADATA)
        }
        // Initialises the chart library's utility class with the application context before any
        // chart code uses it.
        Utils.init(requireActivity().applicationContext)
        retainInstance = true
        // Runs from onCreate, so the low-battery dialog can show once per fragment instance rather
        // than on every resume.
        checkAndShowLowBatteryMessage()
        TripDisputeManager.instance.cleanList()
        localBroadcastManager = LocalBroadcastManager
                .getInstance(requireActivity())
    }

    /**
     * Only a host that implements DashboardStartTasksCallback becomes the callback; any other host
     * leaves it null, and every callback-driven tap then does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashboardStartTasksCallback) {
            callback = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each tracked dialog is dismissed if showing and the field cleared, so no dialog stays
        // attached to a destroyed view; errors while dismissing are swallowed so teardown always
        // continues.
        try {
            if (manualTripAlertDialog != null && manualTripAlertDialog!!.isShowing) {
                if (manualTripAlertDialog != null) manualTripAlertDialog!!.dismiss()
                manualTripAlertDialog = null
            }
        } catch (ignored: Exception) {
        }
        dismissTripUploadingProgressBar()
        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog!!.isShowing) {
                if (noNetworkAlertDialog != null) noNetworkAlertDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            noNetworkAlertDialog = null
        }
        try {
            if (activatedWorkHoursAlertDialog != null && activatedWorkHoursAlertDialog!!.isShowing) {
                if (activatedWorkHoursAlertDialog != null) activatedWorkHoursAlertDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            activatedWorkHoursAlertDialog = null
        }
        try {
            if (rewardAlertDialog != null && rewardAlertDialog!!.isShowing) {
                if (rewardAlertDialog != null) rewardAlertDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            rewardAlertDialog = null
        }
    }

    private fun checkAndShowLowBatteryMessage() {
        // A level from 1 to 29 shows the dialog; 0 or below and 30 or above show nothing. For
        // example 29 shows it and 30 does not.
        val batteryLevel = Util.getBatteryLevel()
        // show the low battery message when the level is from 1 up to 29
        if (1 <= batteryLevel && batteryLevel < 30) {
            val dialog = LowBatteryDialog()
            // The dialog goes on the activity's fragment manager under the DIALOG_LOW_BATTERY tag.
            val ft = requireActivity().supportFragmentManager
            dialog.show(ft, DIALOG_LOW_BATTERY)
        }
    }

    /**
     * Looks up the dashboard views, fills in the FICO text and shows or hides the circle,
     * coaching, reward and insurance sections according to the user's entitlements.
     */
    private fun initViewResource() {

        swipeContainer = requireView().findViewById(R.id.swipeContainer)

        swipeContainer.setEnabled(false)
        barView = requireView().findViewById(R.id.score_part)
        swipeContainer.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        containerThree = requireView().findViewById(R.id.container_three)
        lastTripRate = requireView().findViewById(R.id.last_trip_rate)

        ecoPart = requireView().findViewById(R.id.eco_part)

        accelerationPart = requireView().findViewById(R.id.acceleration_part)

        brakingPart = requireView().findViewById(R.id.braking_part)
        corneringPart = requireView().findViewById(R.id.cornering_part)
        distractionPart = requireView().findViewById(R.id.distraction_part)
        speedingPart = requireView().findViewById(R.id.speeding_container)
        ficoText = requireView().findViewById(R.id.fico_safe_driving_text)
        // If the string has no registered-trademark sign, indexOf returns -1, setSpan rejects the
        // range and throws, and the catch sets the same text without the superscript.
        try {
            var ficoString = "${MentorValues.getString(R.string.fico_safe)} (${MentorValues.getString(R.string.rolling_7_day)})"

            // Superscript the registered trademark sign
            var spannableString = SpannableString(ficoString)
            spannableString.setSpan(SuperscriptSpan(), ficoString.indexOf("\u00AE", 0, false), ficoString.indexOf("\u00AE", 0, false) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ficoText.text = spannableString

        } catch (e: Exception) {
            ficoText.text = MentorValues.getString(R.string.fico_safe) + " (${MentorValues.getString(R.string.rolling_7_day)})"
        }

        playlistValue = requireView().findViewById(R.id.coaching_playlist_value)
        mileLabel = requireView().findViewById(R.id.mile_tv)
        mileValue = requireView().findViewById(R.id.mile_value)
        hourValue = requireView().findViewById(R.id.hour_value)
        tripValue = requireView().findViewById(R.id.trips_value)
        yourBar = requireView().findViewById(R.id.you_bar)
        progressBar1 = requireView().findViewById(R.id.bar_one)
        progressBar2 = requireView().findViewById(R.id.bar_two)
        progressBar3 = requireView().findViewById(R.id.bar_three)
        barYouTitle = requireView().findViewById(R.id.bar_you_title)
        bar1Text = requireView().findViewById(R.id.bar_one_title)
        bar2Text = requireView().findViewById(R.id.bar_two_title)
        bar3Text = requireView().findViewById(R.id.bar_three_title)

        hsv = requireView().findViewById(R.id.scroll_view)
        leftArrow = requireView().findViewById(R.id.left_arrow_button)
        rightArrow = requireView().findViewById(R.id.right_arrow_button)

        statsPart = requireView().findViewById(R.id.stats_part_dashboard)
        coachingPlaylist = requireView().findViewById(R.id.coaching_playlist_part)
        requiringDriverCoaching = requireView().findViewById(R.id.requiring_driver_coaching)

        lastTripPart = requireView().findViewById(R.id.last_trip_part)

        circlesLvContainer = requireView().findViewById(R.id.circles_content)
        circlesLv = requireView().findViewById(R.id.circles_lv)
        managerCircle = requireView().findViewById(R.id.manager_circle)
        driverCircle = requireView().findViewById(R.id.driver_circle)
        createCircleBtn = requireView().findViewById(R.id.create_circle_btn)
        joinCircleBtn = requireView().findViewById(R.id.join_circle_btn)
        circleSection = requireView().findViewById(R.id.circle_section)
        trackingButton = requireView().findViewById(R.id.tracking_button)

        floatingDvirContainer = requireView().findViewById(R.id.floating_dvir_container)
        beginDvir = requireView().findViewById(R.id.begin_dvir)
        onlyBeginRoute = requireView().findViewById(R.id.just_begin_route)
        ecoIcon = requireView().findViewById(R.id.eco_img)
        corneringIcon = requireView().findViewById(R.id.cornering_img)
        brakingIcon = requireView().findViewById(R.id.braking_img)
        accelerationIcon = requireView().findViewById(R.id.acceleration_img)
        distractionIcon = requireView().findViewById(R.id.distraction_img)
        speedingIcon = requireView().findViewById(R.id.speeding_img)


        lastTripStarScore = requireView().findViewById(R.id.last_trip_star_score)
        lastTripEcoScore = requireView().findViewById(R.id.last_eco_driving_score)
        lastTripEcoScoreTextView = requireView().findViewById(R.id.last_eco_driving_score_text)
        lastTripTitle = requireView().findViewById(R.id.last_trip_text)
        firstSection = requireView().findViewById(R.id.first_part)
        secondSection = requireView().findViewById(R.id.second_part)
        thirdSection = requireView().findViewById(R.id.third_part)
        rewardSection = requireView().findViewById(R.id.reward_part)
        userReward = requireView().findViewById(R.id.mentor_rewards_value)
        noContentTitle = requireView().findViewById(R.id.no_contain_title)
        chinaLogo = requireView().findViewById(R.id.china_logo)
        circleJoinButtonContainer = requireView().findViewById(R.id.circle_button_container)
        justFloatingDvirButton = requireView().findViewById(R.id.just_floating_dvir)

        if (EnvironmentManager.isChinaApp()) {
            chinaLogo.visibility = View.VISIBLE
        } else {
            chinaLogo.visibility = View.GONE
        }

        // Entitlement checks hide whole sections on every bind. Refresh methods can show some of
        // them again, for example refreshPreDefinedCircle sets circleSection visible when
        // predefined circles exist.
        if (!EntitlementManager.getInstance().isCircleEnable()) {
            circleSection.visibility = View.GONE
            circlesLvContainer.visibility = View.GONE
            circlesLv.visibility = View.GONE
            createCircleBtn.visibility = View.GONE
            joinCircleBtn.visibility = View.GONE
            circleJoinButtonContainer.visibility = View.GONE
        }

        if (!EntitlementManager.getInstance().isWorkCircleEnable()) {
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
        }

        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
            if (CircleUtil.isMyReportTeamExist()) {
                // The count is compared as a string: "0" shows in black, any other value in red so
                // a pending coaching need stands out.
                val numDriverCoaching = requiringDriverCoaching.findViewById<TextView>(R.id.num_driver_coaching)
                numDriverCoaching.text = CircleUtil.getNumDriverCoaching()
                if (CircleUtil.getNumDriverCoaching() == "0") {
                    numDriverCoaching.setTextColor(MentorValues.getColor(R.color.black))
                } else {
                    numDriverCoaching.setTextColor(MentorValues.getColor(R.color.red))
                }
            } else {
                requiringDriverCoaching.visibility = View.GONE
            }
        } else {
            requiringDriverCoaching.visibility = View.GONE
        }

        if (EntitlementManager.getInstance().isMentorRewardsEnabled()) {
            rewardSection.visibility = View.VISIBLE

        } else {
            rewardSection.visibility = View.GONE
        }


        jerryView = requireView().findViewById(R.id.jerry_view)
        // The close button branches on isLastTimeToShowInsuranceOffer: true shows a one-option
        // dialog with the insurance_found_in_more message, false shows the cancel-options dialog.
        // The second button asks the host to open the insurance screen with the source tag
        // mentor-dashboard.
        if (SessionManager.getInstance().shouldShowInsuranceOffer()) {
            jerryView.visibility = View.VISIBLE
            val closeButton = jerryView.findViewById<ImageView>(R.id.close_button)
            val showMeSavingsButton = jerryView.findViewById<TextView>(R.id.show_me_saving_button)
            closeButton.setOnClickListener {
                EventTracker.trackFirebaseEvent("Close_Jerry_Offer_Dashboard")
                if(SessionManager.getInstance().isLastTimeToShowInsuranceOffer) {
                    DialogUtil.showOneOptionDialog(WeakReference(activity), MentorValues.getString(R.string.insurance_found_in_more),
                        InsuranceFoundOptionListener(this))
                }
                else {
                    DialogUtil.showCancelOptionForJerryInsurance(requireActivity(),
                        JerryCancelCallbacks(this))
                }
            }
            showMeSavingsButton.setOnClickListener {
                EventTracker.trackFirebaseEvent("Show_Jerry_Offer_Dashboard")
                callback?.showInsuranceActivity("mentor-dashboard")
            }


        } else {
            jerryView.visibility = View.GONE
        }

    }

    /**
     * Wires every tap handler and sets the trip button labels through updateTrackingButtonTitle
     * before the first tap; handlers are set anew on each onStart.
     */
    private fun initInteraction() {
        coachingPlaylist.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Coaching_Playlist")
            myActivity!!.switchToFragment(MainScreenActivity.MainFragmentType.PLAYLIST)
        }

        requiringDriverCoaching.setOnClickListener {
            EventTracker.trackFirebaseEvent("Requiring_driver_coaching")
            myActivity!!.showDriversWithRequiredCoaching()
        }

        leftArrow.setOnClickListener {
            // HorizontalScrollView clamps scrollTo to its content, so repeated taps stop at either
            // end instead of scrolling past it.
            val x = hsv.scrollX + 200
            val y = hsv.scrollY
            hsv.scrollTo(x, y)
        }

        rightArrow.setOnClickListener {
            val x = hsv.scrollX - 200
            val y = hsv.scrollY
            hsv.scrollTo(x, y)
        }
        // Casts the host to MainScreenActivity and passes driverScore, which is still null until a
        // TOTAL score has been read.
        barView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Bars")
            (activity as MainScreenActivity).showFicoScore(driverScore)
        }

        statsPart.setOnClickListener {
            // Taps do nothing unless the mileage report entitlement is on.
            if (EntitlementManager.getInstance().isMileageReportEnable) {
                EventTracker.trackFirebaseEvent("Mileage_Breakdown")
                val mileageIntent = Intent(activity, MileageBreakdownActivity::class.java)
                requireActivity().startActivity(mileageIntent)
            }
        }

        // Create and join open the same activity and differ only in the TYPE value passed under
        // TYPE_OF_CALLER.
        createCircleBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Create_Circle")
            val createJoinCircleIntent = Intent(activity, CreateJoinCircleActivity::class.java)
            createJoinCircleIntent.putExtra(CreateJoinCircleActivity.TYPE_OF_CALLER, CreateJoinCircleActivity.TYPE.CREATE.toString())
            requireActivity().startActivity(createJoinCircleIntent)
        }
        joinCircleBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Join_Circle")
            val joinCircleIntent = Intent(activity, CreateJoinCircleActivity::class.java)
            joinCircleIntent.putExtra(CreateJoinCircleActivity.TYPE_OF_CALLER, CreateJoinCircleActivity.TYPE.JOIN.toString())
            requireActivity().startActivity(joinCircleIntent)
        }

        updateTrackingButtonTitle()

        ecoPart.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Eco")
            // The TOTAL score must be valid first. With eco driving on, the eco description opens
            // only when an eco profile is cached; with it off, the generic description opens for
            // the TOTAL category.
            if (TripDataUtil.isScoreValid(ScoreCategory.TOTAL, SessionManager.getInstance().driverScoreList)) {
                if (EntitlementManager.getInstance().isEcoDrivingEnable){
                    if(SessionManager.getInstance().cacheHelper.getEcoSummaryProfile() != null) {
                        val ecoScoreIntent = Intent(context, EcoScoreDescriptionActivity::class.java)
                        context?.startActivity(ecoScoreIntent)
                    } else {
                        log.warn("The User Eco Profile is null!!")
                    }
                } else {
                    if (SessionManager.getInstance().driverScoreList != null) {
                        val intent = Intent(context, ScoreDescriptionActivity::class.java)
                        intent.putExtra("score_category", "TOTAL")
                        context?.startActivity(intent)
                    }
                }
            }
        }
        // Each category ribbon follows one rule: the score list must exist and that category's
        // score must be valid, then ScoreDescriptionActivity opens with the category name in the
        // score_category extra. These handlers sit on the icons, not the containers.
        corneringIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Cornering")
            if (SessionManager.getInstance().driverScoreList != null) {
                if (TripDataUtil.isScoreValid(ScoreCategory.CORNERING, SessionManager.getInstance().driverScoreList)) {
                    val intent = Intent(context, ScoreDescriptionActivity::class.java)
                    intent.putExtra("score_category", "CORNERING")
                    context?.startActivity(intent)
                }
            }
        }
        brakingIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Braking")
            if (SessionManager.getInstance().driverScoreList != null) {
                if (TripDataUtil.isScoreValid(ScoreCategory.BRAKING, SessionManager.getInstance().driverScoreList)) {
                    val intent = Intent(context, ScoreDescriptionActivity::class.java)
                    intent.putExtra("score_category", "BRAKING")
                    context?.startActivity(intent)
                }
            }
        }
        accelerationIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Acceration")
            if (SessionManager.getInstance().driverScoreList != null) {
                if (TripDataUtil.isScoreValid(ScoreCategory.ACCELERATION, SessionManager.getInstance().driverScoreList)) {
                    val intent = Intent(context, ScoreDescriptionActivity::class.java)
                    intent.putExtra("score_category", "ACCELERATION")
                    context?.startActivity(intent)
                }
            }
        }
        distractionIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Distraction")
            if (SessionManager.getInstance().driverScoreList != null) {
                if (TripDataUtil.isScoreValid(ScoreCategory.DISTRACTION, SessionManager.getInstance().driverScoreList)) {
                    val intent = Intent(context, ScoreDescriptionActivity::class.java)
                    intent.putExtra("score_category", "DISTRACTION")
                    context?.startActivity(intent)
                }
            }
        }
        speedingIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Speeding")
            if (SessionManager.getInstance().driverScoreList != null) {
                if (TripDataUtil.isScoreValid(ScoreCategory.SPEEDING, SessionManager.getInstance().driverScoreList)) {
                    val intent = Intent(context, ScoreDescriptionActivity::class.java)
                    intent.putExtra("score_category", "SPEEDING")
                    context?.startActivity(intent)
                }
            }
        }

        // Both inspection buttons pass true to the host; the trip-start flows pass false to the
        // same call.
        beginDvir.setOnClickListener { callback?.startBarcodeReaderOrOcr(true) }

        justFloatingDvirButton.setOnClickListener { callback?.startBarcodeReaderOrOcr(true) }

        onlyBeginRoute.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Checks run in order: GPS, camera permission, then banner permissions. The first
                // one missing is requested and the buttons are re-enabled so the user can tap
                // again after granting it; only when all pass is the button disabled and a trip
                // started or stopped.
                if (!SystemUtil.isGpsOn()) {
                    callback?.requestGpsEnabled()
                    enablingTrackingButtons()
                } else if (!MentorPermission.hasCameraPermission()) {
                    callback?.requestCameraPermissions()
                    enablingTrackingButtons()
                } else if (!MentorPermission.hasAllRedBannerPermissions()) {
                    callback?.requestPermissions()
                    enablingTrackingButtons()
                } else {
                    onlyBeginRoute.isEnabled = false
                    if (SessionManager.getInstance().isManualTripInProgress()) {
                        stopManualTripWithNoDvcr()
                    } else {
                        // This path does not check the network itself; the start and stop methods
                        // each check it and show a no-network dialog when it is down.
                        if (EntitlementManager.getInstance().isGeotabEnabled) startShiftBaseTrip()
                        else startManualTripForFleet()
                    }
                }
            }
        }) // only begin route

        trackingButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (!SystemUtil.isGpsOn()) {
                    callback?.requestGpsEnabled()
                    enablingTrackingButtons()
                } else if (!MentorPermission.hasCameraPermission()) {
                    callback?.requestCameraPermissions()
                    enablingTrackingButtons()
                } else if (!MentorPermission.hasAllRedBannerPermissions()) {
                    callback?.requestPermissions()
                    enablingTrackingButtons()
                } else {
                    // After the same permission checks, the network must be up. Trip-base accounts
                    // only get the inspection reader; shift accounts with inspection enabled start
                    // a shift trip, or post the inspection while a manual trip runs; without
                    // inspection a running manual trip is stopped, otherwise a trip is started
                    // through startShiftBaseTrip or startManualTripForFleet, chosen by an
                    // entitlement flag.
                    if (NetworkUtil.isNetworkAvailable()) {
                        trackingButton.isEnabled = false
                        if (EntitlementManager.getInstance().isTripBase()) {
                                // Both trip-base branches return before updateTrackingButtonTitle
                                // below; only the inspection branch re-enables the buttons.
                                if (EntitlementManager.getInstance().isDvcrEnabled ) {
                                    callback?.startBarcodeReaderOrOcr(false)
                                    enablingTrackingButtons()
                                    return
                                } else {
                                    log.error("This case never should happens !!, Trip Base and DVCR == false")
                                    return
                                }
                        } else {
                            if (EntitlementManager.getInstance().isDvcrEnabled) {
                                if (!SessionManager.getInstance().isManualTripInProgress()) {
                                    startShiftBaseTrip()
                                } else {
                                    postDvcrForShiftBaseProduct()
                                }
                            }else{
                                if (SessionManager.getInstance().isManualTripInProgress()) {
                                    stopManualTripWithNoDvcr()
                                } else {
                                    if (EntitlementManager.getInstance().isGeotabEnabled()) {
                                        startShiftBaseTrip()
                                    } else {
                                        startManualTripForFleet()
                                    }
                                }
                            }

                        }

                        // Runs right after a start or stop is requested, before any confirm dialog
                        // is answered; later calls from the dialogs, the collector broadcast and
                        // onResume bring the label up to date.
                        updateTrackingButtonTitle()
                    } else {
                        showNoNetworkAlert()
                    }
                }
            }
        })
    }

    /**
     * The OK button only closes the dialog; the tracking button was not disabled on this path, so
     * nothing needs restoring.
     */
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
     * Stops the trip in the session, restores the buttons and label, then starts a fresh upload
     * cycle: the counter is zeroed so isTripFilesUpload raises it to 1 and only polls.
     */
    private fun endTripManually() {
        SessionManager.getInstance().stopManualTripWithNoDvcr()
        enablingTrackingButtons()
        updateTrackingButtonTitle()
        tripUploadFailCounter = 0
        isTripFilesUpload()
    }

    private fun isTripFilesUpload() {
        // One pass per attempt, and the counter picks the reaction. With MAXIMUM_RETRY at 3: count
        // 1 polls with a progress dialog, count 2 asks the user to try again, count 3 or more
        // shows the final failure, whose OK resets both counters. With no network the count is not
        // raised and the user is asked to retry; every branch does nothing when no trips are in
        // progress.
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
        // Resets the check count, hands pending trips to processOldTrips, shows the progress
        // dialog and schedules the first check; with no trips in progress nothing is shown or
        // scheduled.
        tripUploadInternalCounter = 0
        try {
            if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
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

    private fun checkAfterDelayTripFileState() {
        try {
            // Each check runs on the main looper five seconds after posting and posts the next one
            // itself. Example: trips still pending at checks 1 to 8 keep the chain going; at check
            // 9 the count exceeds 8, the dialog closes and isTripFilesUpload counts one more
            // attempt. Once no trips are in progress the dialog closes and the chain ends.
            Handler(Looper.getMainLooper()).postDelayed({
                if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                    tripUploadInternalCounter++
                    if (tripUploadInternalCounter > MAXIMUM_UPLOADING_INTERNAL_TIME) {
                        dismissTripUploadingProgressBar()
                        isTripFilesUpload()
                    } else if (NetworkUtil.isNetworkAvailable()) {
                        //keep checking until the upload finishes or the check limit is reached
                        checkAfterDelayTripFileState()
                    } else {
                        // No network
                        showNoNetworkAlertUploadTripFilesFailed()
                    }
                } else {
                    dismissTripUploadingProgressBar()
                }
            }, TRIP_FIXED_WAITING_TIME.toLong())
        } catch (e: Exception) {
            log.error("Failed to upload the counter!!, " + e.localizedMessage)
        }
    }

    private fun showNoNetworkAlertUploadTripFilesFailed() {
        // Closes the progress dialog first so it does not stay under the alert; try again
        // re-enters isTripFilesUpload, which counts another attempt only if the network is back.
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
            // Shows nothing when the fragment has no activity; the new dialog replaces whatever
            // progressDialog held before.
            val currentActivityWeakReference = WeakReference<Activity>(activity)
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

    /**
     * Clears the field only when the dialog was showing; a dialog that was created but never shown
     * stays referenced.
     */
    private fun dismissTripUploadingProgressBar() {
        try {
            if (progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
        }
    }

    private fun getTripSessionIdAndStartTrip() {
        // Three cases in order: a shift-base user already tracking skips the request and goes
        // straight to the welcome page; with an activity, a session request runs on the thread
        // pool; without one only an error is logged. On success the counter is cleared and the
        // data collector starts before the host shows the welcome page.
        when {
            (SessionManager.getInstance().isTracking && EntitlementManager.getInstance().isShiftBase) -> {
                log.info("Trip has been already started, no need to get the trip session!!")
                callback?.showWelcomePageAndFinish()
            }
            (activity != null) -> {
                // Counted per request and cleared on success or by the final upload-failure dialog,
                // so the cap in showFailedToGetTripSessionDialog counts failures in a row.
                tripSessionRequestCounter++
                try {
                    NetworkTask.TripSessionTask(requireActivity() as Activity, object :
                        BackgroundTaskListenerWithContent {
                        override fun onTaskComplete(status: NetworkResponseStatus) {
                            if (status.isSuccessStatus) {
                                tripSessionRequestCounter = 0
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

    /**
     * OK retries the session request and Cancel re-enables the buttons. Once the counter reaches
     * MAXIMUM_RETRY the positive button is removed, so the third failed request in a row shows a
     * dialog with Cancel only.
     */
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
            alert.setPositiveButton(null as CharSequence?, null)
            alert.setNegativeButton(MentorValues.getString(R.string.cancel)
            ) { dialog, which ->
                enablingTrackingButtons()
            }
        }

        failedToGetTripSessionDialog = alert.create()
        failedToGetTripSessionDialog?.show()
    }

    /**
     * Shows a no-connection alert whose OK only closes it; it is kept in noNetworkAlertDialog so
     * onDestroyView can dismiss it.
     */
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
    /**
     * Starts the collector service, then the collector for the current user. A missing GPS device
     * aborts after re-enabling the buttons, leaving the login timestamp, midnight schedule and
     * label unchanged. For shift-base accounts that do not log out at midnight, the last-login
     * time is reset to now.
     */
    private fun startDataCollector() {
        try {
            log.info(
                "Starting Data Collector with SessionId "
                        + SessionManager.getInstance().sessionId
            )
            SessionManager.getInstance().startDataCollectorService()
            SessionManager.getInstance().startDataCollector(SessionManager.getInstance().userId)
            enablingTrackingButtons()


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

    /**
     * Cancel re-enables only trackingButton; try again re-runs the end-session request, which
     * checks the network again before sending.
     */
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

    /**
     * On success the trip ends and uploads begin. On failure the shared counter is raised: below
     * MAXIMUM_RETRY the user is asked to retry, otherwise the trip is ended anyway. Example: from
     * a counter of 0, failures 1 and 2 show the retry dialog and failure 3 ends the trip.
     */
    private fun getEndTripSessionAndUploadingTripFiles() {
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                NetworkTask.EndTripSessionNetworkCall(requireActivity() as Activity, GenericResponseCallBack {
                    if (it!!.isSuccessful())
                        endTripManually()
                    else {
                        ++tripSessionRequestCounter
                        if (tripSessionRequestCounter < MAXIMUM_RETRY) {
                            //retry getting the end trip session
                            showFailedToGetEndTripSessionDialog()
                        } else {
                            log.warn("Failed to send end session api")
                            endTripManually()
                        }
                    }

                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
                log.error("Failed to end the trip " + e.localizedMessage)
            }

        } else {
            showNoNetworkAlertForGettingEndTripSession()
        }
    }

    /**
     * Stored in the same field as the start-session dialog; it cannot be cancelled and offers only
     * try again.
     */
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

    /**
     * In the isTsp environment the inspection reader starts at once; elsewhere a fitness question
     * comes first and only Yes starts the reader. No trip session is requested here, and the
     * buttons are re-enabled in every branch.
     */
    private fun startShiftBaseTrip() {
        val currentActivityWeakReference = WeakReference<Activity>(activity)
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
            enablingTrackingButtons()
        }
    }
    /**
     * Same shape as startShiftBaseTrip, but the confirmed path requests a trip session instead of
     * starting the inspection reader; No and the offline branch re-enable the buttons.
     */
    private fun startManualTripForFleet() {
        val currentActivityWeakReference = WeakReference<Activity>(activity)
        if (NetworkUtil.isNetworkAvailable()) {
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
            enablingTrackingButtons()
        }
    }

    /**
     * Re-enables both trip buttons; called from the permission and network exits and from the
     * Cancel and No buttons of the trip dialogs.
     */
    private fun enablingTrackingButtons() {
        //Enabling tracking button
        trackingButton.isEnabled = true
        onlyBeginRoute.isEnabled = true
    }
    /**
     * Yes sends the end-session request and No only re-enables the buttons; offline, a one-option
     * dialog reports the missing network.
     */
    private fun stopManualTripWithNoDvcr() {
        val message = MentorValues.getString(R.string.are_you_sure)
        val currentActivityWeakReference = WeakReference<Activity>(activity)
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
            enablingTrackingButtons()
        }
    }

    /**
     * Yes asks the host to post the inspection and re-enables the buttons at once, without waiting
     * for any result.
     */
    private fun postDvcrForShiftBaseProduct() {
        val msg = MentorValues.getString(R.string.are_you_sure)
        WeakReference<Activity>(getActivity()).let { act ->
            if (NetworkUtil.isNetworkAvailable()) {
                try {
                    manualTripAlertDialog = AlertDialog.Builder(act.get()!!)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton(MentorValues.getString(R.string.no)) { _, _ ->
                            enablingTrackingButtons()
                        }
                        .setPositiveButton(MentorValues.getString(R.string.yes)) { _, _ ->
                            callback?.startPostDvcr()
                            enablingTrackingButtons()
                        }
                        .show()
                } catch (e: Exception) {
                    log.error("Error in showing stop manual Alert, " + e.localizedMessage)
                }
            } else {
                DialogUtil.showOneOptionDialog(act, MentorValues.getString(R.string.you_dont_have_network))
                enablingTrackingButtons()
            }
        }
    }

    /**
     * Redraws each section in turn from session data. Circle failures are caught and logged so
     * they do not stop the rest of the refresh, and the spinner is cleared last.
     * showRewardFirstMessage clears its flag before showing, so the second check in onResume does
     * not show it again.
     */
    private fun refreshContents() {
        refreshSummary()
        refreshCourse()

        if (EntitlementManager.getInstance().isCircleEnable()) {
            try {
                refreshCircles()
            } catch (e: java.lang.Exception) {
                log.error("Failed to refresh circles, " + e.localizedMessage)
            }
        }

        if (EntitlementManager.getInstance().isWorkCircleEnable()) {
            try {
                // refreshCoachingManager sits inside the work-circle check, so the coaching count
                // is only refreshed when work circles are enabled.
                refreshPreDefinedCircle()
                refreshCoachingManager()
            } catch (e: java.lang.Exception) {
                log.error("Failed to refresh pre-defined circles, " + e.localizedMessage)
            }
        }

        if (EntitlementManager.getInstance().isMentorRewardsEnabled() &&
                SessionManager.getInstance().shouldShowRewardIntroductionMessage &&
                MentorPermission.hasAllRedBannerPermissions()
        ) {
            shouldShowRewardFirstMessage()
        }

        refreshUI()
        refreshCompleted()
    }

    private fun refreshCoachingManager() {
        // Shows the row and its count only when the coach-manager entitlement is on and the report
        // team exists; otherwise the row is hidden.
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled() && CircleUtil.isMyReportTeamExist()) {
            val numberDriverCoaching = requiringDriverCoaching.findViewById<View>(R.id.num_driver_coaching) as TextView
            numberDriverCoaching.text = CircleUtil.getNumDriverCoaching()
            requiringDriverCoaching.visibility = View.VISIBLE
        } else {
            requiringDriverCoaching.visibility = View.GONE
        }
    }

    private fun refreshCompleted() {
        swipeContainer.isRefreshing = false
    }

    private fun refreshTrips() {
        // Only trips from the last seven days count, and TripDataUtil picks the last driving trip
        // among them that is not short and is valid; with none, the no-recent-trip state is shown.
        trip = null
        val tripsList = SessionManager.getInstance().userTripsList
        val lastSevenDaysList = TripDataUtil.getUserLastSevenDaysTrips(tripsList)

        if (lastSevenDaysList.isNullOrEmpty()) {
            noRecentTrip()
            return
        }

        trip = TripDataUtil.getUserLastDrivingNotShortValidTrip(lastSevenDaysList)

        if (trip != null) {
            lastTripTitle.setText(R.string.last_trip_two_lines)
            lastTripRate.visibility = View.VISIBLE
            lastTripStarScore.visibility = View.VISIBLE

            // If the eco score or its value is missing, the eco views are made visible but keep
            // their earlier image and text.
            if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
                lastTripEcoScore.visibility = View.VISIBLE
                lastTripEcoScoreTextView.visibility = View.VISIBLE

                val ecoScore = TripDataUtil.getEcoScore(trip!!)
                val ecoValue = ecoScore?.value

                if (ecoScore != null && ecoValue != null) {
                    lastTripEcoScore.setImageDrawable(TripUtilV4.getEcoOneLeave(context, ecoValue))
                    lastTripEcoScoreTextView.text = TripUtilV4.getEcoLeaveText(ecoValue)
                    lastTripEcoScoreTextView.setTextColor(TripUtilV4.getEcoLeaveTextColor(ecoValue))
                }
            }
            val tripId = trip!!.tripId
            val totalScore = TripDataUtil.getTotalScore(trip!!)
            lastTripValue = totalScore?.value!!

            // The numeric rate is written only in dev sessions; others see stars alone. A total of
            // 0 or less leaves the previous stars as they were.
            if (isAdded && activity != null && lastTripValue > 0) {
                if (SessionManager.getInstance().isDev) {
                    lastTripRate.text = lastTripValue.toString()
                }
                lastTripStarScore.setImageDrawable(ImageUtil.getStars(context, lastTripValue))
            }

            // The handler captures this refresh's trip id.
            lastTripPart.setOnClickListener {
                showTheLastTrip(tripId!!)
            }
        } else {
            noRecentTrip()
        }
    }

    /**
     * Used both when the seven-day list is empty and when no trip in it qualifies.
     */
    private fun noRecentTrip() {
        lastTripRate.visibility = View.GONE
        lastTripStarScore.visibility = View.GONE
        lastTripTitle.setText(R.string.no_recent_trip)
    }

    private fun showTheLastTrip(tripId: String) {
        // Opens the trip at once when its details are already loaded; otherwise downloads them
        // under a progress dialog. Offline, a dialog reports the missing network and nothing is
        // downloaded. The progress dialog is created in either case but shown only if the activity
        // is not finishing.
        EventTracker.trackFirebaseEvent("Dashboard_Last_Trip")
        val tripToShow = SessionManager.getInstance().getUserTrip(tripId)
        if (TripDataUtil.isTripReadyForShowing(tripToShow)) {
            val intent = TripDataUtil.getTripDetailIntent(context, tripToShow!!)
            intent.putExtra("type", "DETAIL")
            intent.putExtra("trip_id", tripId)
            myActivity?.startActivity(intent)
        } else {
            WeakReference<Activity>(activity).let { act ->
                if (!NetworkUtil.isNetworkAvailable()) {
                    DialogUtil.showOneOptionDialog(act, MentorValues.getString(R.string.you_dont_have_network))
                    return
                }

                progressDialog = DialogUtil.createProgressDialog(act, MentorValues.getString(R.string.please_wait))
                if (act.get() != null && !act.get()!!.isFinishing) {
                    progressDialog?.show()
                }

                cacheHelper.downloadTripDetails(tripId, object : NetworkTaskCallback {
                    override fun onTaskComplete() {
                        progressDialog?.dismiss()
                        // After the download the trip is read from CurrentTrip rather than the
                        // session list.
                        startTripDetail(tripId)
                    }

                    override fun onTaskFailed() {
                        progressDialog?.dismiss()
                        DialogUtil.showOneOptionDialog(
                            WeakReference<Activity>(activity),
                            MentorValues.getString(R.string.internal_error)
                        )
                    }

                    override fun onFailedNoNetwork() {
                        progressDialog?.dismiss()
                        DialogUtil.showOneOptionDialog(
                            WeakReference<Activity>(activity),
                            MentorValues.getString(R.string.you_dont_have_network)
                        )
                    }

                })
            }

        }
    }

    /**
     * Reads the trip CurrentTrip holds; if it is still not ready, a short toast reports the load
     * failure.
     */
    private fun startTripDetail(tripId: String?) {
        val tripToShow = CurrentTrip.getInstance().getCurrentTrip()
        if (TripDataUtil.isTripReadyForShowing(tripToShow)) {
            val intent = TripDataUtil.getTripDetailIntent(myActivity, tripToShow!!)
            intent.putExtra("type", "DETAIL")
            intent.putExtra("trip_id", tripId)
            myActivity?.startActivity(intent)
        } else {
            Toast.makeText(context, MentorValues.getString(R.string.trip_load_fail), Toast.LENGTH_SHORT).show()
        }
    }

    private fun refreshSummary() {
        // Reads the session snapshots before the isAdded check, then fills ribbons, totals and the
        // four bars. Every bar is scaled by Util.getPercentage against the list of the you value
        // and bar1 to bar3.
        val driverStatsSummery = SessionManager.getInstance().driverStatsSummery
        val driverScoreList = SessionManager.getInstance().driverScoreList
        if (!isAdded) return

        if (EntitlementManager.getInstance().isEcoDrivingEnable) {
            val ecoSummaryProfile =
                SessionManager.getInstance().cacheHelper.getEcoSummaryProfile()
            val scores = ecoSummaryProfile?.scores

            // A non-empty scores list is read at index 0, so only the first entry's rating picks
            // the ribbon. A null profile or a null or empty list falls back to the gray leaf.
            if (!scores.isNullOrEmpty())
                ecoIcon.setImageDrawable(
                    ImageUtil.getEcoRatingRibbon(scores[0].rating)
                )
            else
                ecoIcon.setImageDrawable(
                    MentorValues.getDrawable(R.drawable.eco_leaf_gray)
                )
        }

        // Every category in the list updates its ribbon, and a TOTAL entry also sets youValue and
        // driverScore. A null or empty list zeroes youValue so the you bar shows its placeholder.
        if (driverScoreList != null) {
            for (score in driverScoreList.scores) {
                val category = score.category
                updateDriverRibbon(category, score)
            }
            if (driverScoreList.scores.isEmpty()) {
                youValue = 0
            }
        } else {
            youValue = 0
        }

        if (SessionManager.getInstance().isKm) {
            mileLabel.text = MentorValues.getString(R.string.km)
        } else {
            mileLabel.text = MentorValues.getString(R.string.miles)
        }

        // When there is no summary and the user does have trips, the three stats keep the values
        // from the previous refresh.
        if (driverStatsSummery != null) {
            if (SessionManager.getInstance().isKm) {
                mileValue.text = Util.getTripKm(driverStatsSummery.totalDistance)
            } else {
                mileValue.text = Util.getTripMile(driverStatsSummery.totalDistance)
            }
            hourValue.text = DateUtil.secToHour(driverStatsSummery.totalDuration)
            tripValue.text = Util.getTripCounter(driverStatsSummery.tripCount)
        } else if (SessionManager.getInstance().isUserDoesNotHaveAnyTripYet) {
            hourValue.text = "0"
            tripValue.text = "0"
            mileValue.text = "0"
        }

        // Non-consumer builds take the COMPANY average and top-10 score and the TEAM average.
        // Example: COMPANY average 70, top-10 92 and TEAM average 65 give bar1 70, bar2 65 and
        // bar3 92. The two-bar branch below replaces these values.
        if (!EnvironmentManager.isConsumer()) {
            bar1 = 0;bar2 = 0; bar3 = 0
            val driverGroupIndex = SessionManager.getInstance().driverGroupIndex
            if (driverGroupIndex != null) {
                for (index in driverGroupIndex) {
                    if (index.type == "COMPANY") {
                        bar1 = index.averageScore
                        bar3 = index.top10Score
                    } else if (index.type == "TEAM") {
                        bar2 = index.averageScore
                    }
                }
            }
        }

        // Consumer builds label the bars state, top 10 and country. Example: STATE average 80,
        // STATE top-10 95 and COUNTRY average 75 give bars of 80, 95 and 75.
        if (EnvironmentManager.isConsumer()) {
            bar1Text.text = UserProfileManager.getInstance().state
            bar2Text.text = MentorValues.getString(R.string.top_10)
            bar3Text.text = UserProfileManager.getInstance().country
            bar1 = 0;bar2 = 0; bar3 = 0
            val driverCountryStateScore =
                SessionManager.getInstance().driverCountryStateScore
            if (driverCountryStateScore != null) {
                for (item in driverCountryStateScore) {
                    if (item.type == "STATE") {
                        bar1 = item.averageScore
                        bar2 = item.top10Score
                    } else if (item.type == "COUNTRY") {
                        bar3 = item.averageScore
                    }
                }
            }
        } else if (EnvironmentManager.isAmazon()) {
            bar1Text.text = MentorValues.getString(R.string.your_dsp)
            bar2Text.text = MentorValues.getString(R.string.top_10)
            bar1 = 0;bar2 = 0; bar3 = 0
            val driverGroupIndex = SessionManager.getInstance().driverGroupIndex
            if (driverGroupIndex != null) {
                for (index in driverGroupIndex) {
                    if (index.type == "COMPANY") {
                        bar1 = index.averageScore
                        bar2 = index.top10Score
                    }
                }
            }

            bar3Text.visibility = View.GONE
            progressBar3.visibility = View.GONE
            containerThree.visibility = View.GONE
        }

        //the bar's total
        val list = ArrayList<Int>()
        list.add(youValue)
        list.add(bar1)
        list.add(bar2)
        list.add(bar3)

        //set the you bar values
        if (youValue == 0) {
            yourBar.setReachedBarColor(ContextCompat.getColor(requireContext(), R.color.blue_bar))
            yourBar.setProgressTextBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bar_default_color
                )
            )
            yourBar.showProgress("", 5)
            barYouTitle.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.blue_bar
                )
            )
        } else {
            barYouTitle.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    TripUtilV4.setYouBarColor(driverScore!!.rating, true)
                )
            )
            yourBar.setReachedBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    TripUtilV4.setYouBarColor(driverScore!!.rating, true)
                )
            )
            yourBar.setProgressTextBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    TripUtilV4.setYouBarColor(driverScore!!.rating, false)
                )
            )
            if (youValue != lastYouValue) {
                yourBar.showProgressWithNoDelay(
                    youValue.toString(),
                    Util.getPercentage(list, youValue),
                    15
                )
                lastYouValue = youValue
            } else {
                yourBar.showProgress(youValue.toString(), Util.getPercentage(list, youValue))
            }

        }

        //set bar1 values
        if (bar1 == 0) {
            progressBar1.visibility = View.VISIBLE
            progressBar1.setReachedBarColor(ContextCompat.getColor(requireContext(), R.color.blue_bar))
            progressBar1.setProgressTextBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bar_default_color
                )
            )
            progressBar1.showProgress("", 5)
        } else {
            progressBar1.visibility = View.VISIBLE
            if (bar1 != lastBar1) {
                progressBar1.showProgressWithNoDelay(
                    bar1.toString(),
                    Util.getPercentage(list, bar1),
                    15
                )
                lastBar1 = bar1
            } else {
                progressBar1.showProgress(bar1.toString(), Util.getPercentage(list, bar1))
            }
        }
        //set bar2 values
        if (bar2 == 0) {
            progressBar2.visibility = View.VISIBLE
            progressBar2.setReachedBarColor(ContextCompat.getColor(requireContext(), R.color.blue_bar))
            progressBar2.setProgressTextBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bar_default_color
                )
            )
            progressBar2.showProgress("", 5)
        } else {
            progressBar2.visibility = View.VISIBLE
            if (bar2 != lastBar2) {
                progressBar2.showProgressWithNoDelay(
                    bar2.toString(),
                    Util.getPercentage(list, bar2),
                    15
                )
                lastBar2 = bar2
            } else {
                progressBar2.showProgress(bar2.toString(), Util.getPercentage(list, bar2))
            }
        }
        //set bar3 values
        if (bar3 == 0) {
            progressBar3.visibility = View.VISIBLE
            progressBar3.setReachedBarColor(ContextCompat.getColor(requireContext(), R.color.blue_bar))
            progressBar3.setProgressTextBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bar_default_color
                )
            )
            progressBar3.showProgress("", 5)
        } else {
            progressBar3.visibility = View.VISIBLE
            if (bar3 != lastBar3) {
                progressBar3.showProgressWithNoDelay(
                    bar3.toString(),
                    Util.getPercentage(list, bar3),
                    15
                )
                lastBar3 = bar3
            } else {
                progressBar3.showProgress(bar3.toString(), Util.getPercentage(list, bar3))
            }
        }
    }

    private fun updateDriverRibbon(category: ScoreCategory, driverScore: Score?) {
        // TOTAL sets youValue and driverScore and colors the eco ribbon from the total rating only
        // when eco driving is off; with it on, refreshSummary colors that ribbon from the eco
        // profile. A fractional value is truncated, so 87.9 becomes 87. Other categories pick
        // their ribbon by rating, and unlisted categories are ignored.
        if (driverScore == null) {
            log.error("The driver score is null!")
        } else {
            when (category) {
                ScoreCategory.TOTAL -> {
                    youValue = driverScore.value.toInt()
                    this.driverScore = driverScore
                    if (!EntitlementManager.getInstance().isEcoDrivingEnable())
                        ecoIcon.setImageDrawable(ImageUtil.getEcoDrivingRibbon(driverScore.rating))
                }
                ScoreCategory.ACCELERATION -> accelerationIcon.setImageDrawable(
                    ImageUtil.getAccelerationRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.BRAKING -> brakingIcon.setImageDrawable(
                    ImageUtil.getBrakingRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.CORNERING -> corneringIcon.setImageDrawable(
                    ImageUtil.getCorneringRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.DISTRACTION -> distractionIcon.setImageDrawable(
                    ImageUtil.getDistractionRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.SPEEDING -> speedingIcon.setImageDrawable(
                    ImageUtil.getSpeedingRibbon(
                        driverScore.rating
                    )
                )
                else -> {
                }
            }
        }
    }

    private fun refreshCourse() {
        val courses = SessionManager.getInstance().courses
        //Using this to notify for any new courses
        playlistValue.text = Util.getNewCoursesNumber(courses).toString()
    }

    private fun refreshCircles() {
        // If both lists are empty the whole container is hidden; a non-empty predefined list with
        // no regular circles leaves the list view as it was.
        val circleList = SessionManager.getInstance().circleList
        val predefinedCircleList = SessionManager.getInstance().predefinedCircleList

        if (circleList.isNullOrEmpty() && predefinedCircleList.isNullOrEmpty()) {
            circlesLvContainer.visibility = View.GONE
            return
        }

        if (!circleList.isNullOrEmpty()) {
            // Sorts the session's list in place by name, so other readers of that list see the new
            // order. Row clicks index this sorted list, which matches the adapter because the
            // adapter gets a copy made after sorting.
            Collections.sort<Circle>(circleList) { first, second ->
                compareValues(first.name, second.name)
            }
            circlesLvContainer.visibility = View.VISIBLE
            circleSection.visibility = View.VISIBLE
            val adapter = CirclesAdapter(
                requireActivity(),
                circleList.toMutableList()
            )
            circlesLv.adapter = adapter
            circlesLv.isFocusable = false
            circlesLv.divider = null
            ListViewUtil.setListViewHeightBasedOnChildren(circlesLv)
            circlesLv.setOnItemClickListener { parent, view, position, id ->
                EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                val intent = Intent(activity, CircleDetailActivity::class.java)
                intent.putExtra(CircleDetailActivity.CIRCLE_ID, circleList[position].id)
                intent.putExtra(
                    CircleDetailActivity.LAUNCH_TAB,
                    CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                )
                // Started on the activity, so the result with request code 100 is delivered to the
                // activity rather than to this fragment.
                requireActivity().startActivityForResult(intent, 100)
            }
        }
    }

    private fun refreshPreDefinedCircle() {
        // Binds a predefined circle that CircleUtil marks as the report-team circle to
        // managerCircle and a work-team circle to driverCircle. With exactly one predefined
        // circle, the row that does not match is hidden; with more, the rows keep their state.
        val circleList = SessionManager.getInstance().circleList
        val predefinedCircleList = SessionManager.getInstance().predefinedCircleList
        if (circleList.isNullOrEmpty() && predefinedCircleList.isNullOrEmpty()) {
            circlesLvContainer.visibility = View.GONE
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
            return
        }
        if (!predefinedCircleList.isNullOrEmpty()) {
            circleSection.visibility = View.VISIBLE
            circlesLvContainer.visibility = View.VISIBLE
            for (circle in predefinedCircleList) {
                var circleNameFirstRow: TextView? = null
                var activityCountIndicatorSecRow: NumberIndicator? = null
                var topUserIconSecRow: CircleImageView? = null
                var topUserNameTotalScoreSecRow: TextView? = null

                if (circle.id != null && CircleUtil.isMyReportTeamCircle(circle.id!!)) {
                    circleSection.visibility = View.VISIBLE
                    managerCircle.visibility = View.VISIBLE
                    managerCircle.setOnClickListener {
                        EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                        val intent = Intent(activity, CircleDetailActivity::class.java)
                        intent.putExtra(CircleDetailActivity.CIRCLE_ID, circle.id)
                        intent.putExtra(
                            CircleDetailActivity.LAUNCH_TAB,
                            CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                        )
                        requireActivity().startActivityForResult(intent, 100)
                    }
                    circleNameFirstRow = managerCircle.findViewById(R.id.circle_name)
                    activityCountIndicatorSecRow =
                        managerCircle.findViewById(R.id.act_count_indicator)
                    topUserIconSecRow = managerCircle.findViewById(R.id.top_profile_icon)
                    topUserNameTotalScoreSecRow = managerCircle.findViewById(R.id.top_score)
                    circleNameFirstRow.setText(context?.getString(R.string.my_work_team_manager))
                } else if (predefinedCircleList.size == 1) {
                    managerCircle.visibility = View.GONE
                }
                if (circle.id != null && CircleUtil.isMyWorkTeamCircle(circle.id!!)) {
                    driverCircle.visibility = View.VISIBLE
                    driverCircle.setOnClickListener {
                        EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                        val intent = Intent(activity, CircleDetailActivity::class.java)
                        intent.putExtra(CircleDetailActivity.CIRCLE_ID, circle.id)
                        intent.putExtra(
                            CircleDetailActivity.LAUNCH_TAB,
                            CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                        )
                        requireActivity().startActivityForResult(intent, 100)
                    }
                    circleNameFirstRow = driverCircle.findViewById(R.id.circle_name)
                    activityCountIndicatorSecRow =
                        driverCircle.findViewById(R.id.act_count_indicator)
                    topUserIconSecRow = driverCircle.findViewById(R.id.top_profile_icon)
                    topUserNameTotalScoreSecRow = driverCircle.findViewById(R.id.top_score)
                    circleNameFirstRow.setText(context?.getString(R.string.my_work_team_driver))
                } else if (predefinedCircleList.size == 1) {
                    driverCircle.visibility = View.GONE
                }

                // Shows the circle's message count on its indicator once it is calculated
                val activityMessageCountListener = object : BackgroundTaskWithValueListener {
                    override fun onTaskComplete(value: Int) {
                        activityCountIndicatorSecRow?.setNumber(value)
                    }
                }
                CircleUtil.CalculateMessageCount(
                    circle.id!!,
                    activityMessageCountListener
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                // A circle with no users hides the score but keeps its space; a missing top user
                // removes the score from the layout.
                if (circle.users.isNullOrEmpty()) {
                    topUserNameTotalScoreSecRow!!.visibility = View.INVISIBLE
                } else {
                    val topUserId = circle.topUserId
                    val topUser = CircleUtil.getTopUser(topUserId, circle.users)
                    if (topUser == null) {
                        topUserNameTotalScoreSecRow!!.visibility = View.GONE
                    } else {
                        getTopUserPhoto(topUser, topUserIconSecRow)
                        getTopUserTotalScore(circle, topUserNameTotalScoreSecRow!!, topUser)
                    }
                }
            }
        } else {
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
        }
    }

  private fun getTopUserTotalScore(currentCircle: Circle, topScoreTv: TextView, topUser: CircleUser) {
    // A setting of "0" on the top user hides the score but still applies the rating background.
    // Otherwise an empty or "0" total hides the view and any other total is shown; for example
    // setting "1" and total "85" shows 85 on the rating drawable.
    val topUserAlreadyModeRemoved = CircleUtil.getTopUser(currentCircle.topUserId, currentCircle.users)
    val showScore = topUserAlreadyModeRemoved?.setting
    if (showScore != null && Integer.parseInt(showScore) == 0) {
      topScoreTv.visibility = View.INVISIBLE
    } else {
      val totalScore = TripUtilV4.getTotalScoreValue(topUser.scores)
      if (totalScore.isNullOrEmpty() || totalScore == "0") {
        topScoreTv.visibility = View.GONE
      } else {
        topScoreTv.visibility = View.VISIBLE
        topScoreTv.text = totalScore
      }
    }
    val userRating = TripUtilV4.getTotalScoreRating(topUser.scores)

    if (userRating != null) {
      val customizeDrawable = MentorValues.getCustomizeDrawable(userRating)
      if (customizeDrawable != null) {
        topScoreTv.background = customizeDrawable
      } else {
        log.info("pre-defined with un-support rating, userId:${topUser.userId}")
      }
    } else {
      log.info("defined with un-support rating, userId:${topUser.userId}")
    }
  }

  private fun getTopUserPhoto(user: CircleUser, topUserIcon: CircleImageView?) {
    // Two separate steps: show the cached image when one exists, then, if the session marks it as
    // stale, download it and show it again from the cache once done. Both cache reads run on the
    // thread pool and set the bitmap in their listener.
    if (user.userId != null) {
      if (SessionManager.getInstance().getCacheImage(user.userId!!) != null) {
        try {
          CircleUtil.ReadImageFromCache(user.userId!!, object : BackgroundTaskWithValueBitmapListener {
            override fun onTaskComplete(bitmap: Bitmap) {
              topUserIcon?.setImageBitmap(bitmap)
            }
          }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
          log.error("Error in reading circle user data from database", e)
        }
      }
    }

    if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(user.userId!!)) {
      try {
        NetworkTask.LoadUserImageTask(user.userId!!, object : BackgroundTaskListener {
          override fun onTaskComplete() {
            // The downloaded image is cached; show it from the cache
            try {
              CircleUtil.ReadImageFromCache(user.userId!!, object : BackgroundTaskWithValueBitmapListener {
                override fun onTaskComplete(bitmap: Bitmap) {
                  topUserIcon?.setImageBitmap(bitmap)
                }
              }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
              log.error("Error in reading circle user data from database", e)
            }
          }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
      } catch (e: Exception) {
        log.error("Error in reading circle user image from network", e)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    SessionManager.TripsEditSingleton.inViewTripId = null
    // Registered here and removed in onPause, so cache callbacks arrive only while the screen is
    // resumed.
    CachePolicyManager.instance.registerCacheListener(cacheUpdateCallBackList, this)

    requireActivity().requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    localBroadcastManager?.registerReceiver(broadcastReceiver, intentFilter())
    MoreFragment.count = 0

    (activity as MainScreenActivity).mainToolbarArea?.visibility = View.VISIBLE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.left_back_button)!!.visibility = View.GONE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.left_done_text)!!.visibility = View.GONE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.visibility = View.GONE


    // Branches are tried in a fixed order and the first match picks the toolbar logos; only the
    // last branch shows company_logo.
    if (EnvironmentManager.isMunich()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
    } else if (EnvironmentManager.isTsp()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.tsp_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    } else if (EnvironmentManager.isAmazon()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.dsp_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    } else {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    }

    (activity as MainScreenActivity).updateRedBar()

    // Redraws the stars from the previous refresh before refreshContents recomputes them below.
    if (lastTripValue != -1) {
      if (SessionManager.getInstance().isDev) {
        lastTripRate.text = lastTripValue.toString()
      }

      lastTripStarScore.setImageDrawable(ImageUtil.getStars(context, lastTripValue))
    }

    if (EntitlementManager.getInstance().isShiftBase()) {
      try {
        val intentFilter = IntentFilter()
        intentFilter.addAction("DATA_COLLECTOR_STARTED")
        // LocalBroadcastManager keeps one instance per application, so onPause reaches the same
        // instance through the activity's application context.
        val localBroadcastManager = LocalBroadcastManager.getInstance((activity as MainScreenActivity).applicationContext)
        localBroadcastManager.registerReceiver(dataCollectorStartListener, intentFilter)
      } catch (e: Exception) {
        log.error("Failed to register")
      }
    }

    // Hides the distraction and speeding ribbons when isJustAbc is true and shows them otherwise,
    // on every resume.
    if (EntitlementManager.getInstance().isJustAbc()) {
      distractionPart.visibility = View.GONE
      speedingPart.visibility = View.GONE
    } else {
      distractionPart.visibility = View.VISIBLE
      speedingPart.visibility = View.VISIBLE
    }

    updateTrackingButtonTitle()

    refreshContents()

    shouldShowWorkActivationMessage()

    if (EntitlementManager.getInstance().isMentorRewardsEnabled()) {
      // Formats the balance with grouping separators in the default locale, so 12345 becomes
      // "12,345" in an English locale; a missing balance shows "-". An empty reward country sends
      // the tap to country selection, otherwise to the rewards screen.
      userReward.text = SessionManager.getInstance().rewardBalance?.balance?.run {
        String.format("%,d", SessionManager.getInstance().rewardBalance?.balance)
      } ?: "-"
      rewardSection.setOnClickListener {
        if (SessionManager.getInstance().rewardCountry.isEmpty()) {
          EventTracker.trackFirebaseEvent("Rewards_Change_Country_From_Dashboard")
          callback?.showRedeemCountrySelectionUi()
        } else {
          EventTracker.trackFirebaseEvent("Rewards_Info_Box_On_Dashboard")
          callback?.startRewardsUi()
        }
      }

      shouldShowRewardFirstMessage()
    }
  }

  private fun shouldShowWorkActivationMessage() {
    // Shows the work-hours dialog only when the entitlement is on, the session flag is still set
    // and every banner permission is granted.
    if (EntitlementManager.getInstance().isWorkHoursEnabled() && SessionManager.getInstance().shouldShowWorkHoursActivationMessage && MentorPermission.hasAllRedBannerPermissions()) {
      showActivatedWorkHours()
    }
  }

  private fun showActivatedWorkHours() {
    // Both buttons clear the session flag so the dialog shows once; OK also asks the host to open
    // the work hours screen. A null activity fails the not-null assertion and the catch logs it.
    try {
      val context = WeakReference(activity).get()!!
      activatedWorkHoursAlertDialog = AlertDialog.Builder(context)
          .setTitle(R.string.work_hours_activated)
          .setMessage(R.string.please_set_work_hours)
          .setCancelable(false)
          .setNegativeButton(MentorValues.getString(R.string.later)) { dialog, which ->
            SessionManager.getInstance().shouldShowWorkHoursActivationMessage = false
            activatedWorkHoursAlertDialog?.let {t->
              t.dismiss()
            }
          }.setPositiveButton(
              MentorValues.getString(R.string.ok)
          ) { dialog, which ->
            SessionManager.getInstance().shouldShowWorkHoursActivationMessage = false
            activatedWorkHoursAlertDialog?.let {t->
              t.dismiss()
            }
            callback?.startWorkHourUi()
          }.show()
    } catch (e: java.lang.Exception) {
      log.error("Failed to show work activation dialog!!, ${e.localizedMessage}")
    }
  }

  private fun shouldShowRewardFirstMessage() {
    // Same three-part condition as the work-hours check, applied to the reward introduction flag.
    if (EntitlementManager.getInstance().isMentorRewardsEnabled() && SessionManager.getInstance().shouldShowRewardIntroductionMessage && MentorPermission.hasAllRedBannerPermissions()) {
      showRewardFirstMessage()
    }
  }

    private fun showRewardFirstMessage() {
        try {
            // Takes the first redeem country entry, or the redeem setting when the list is null or
            // empty, and picks one of two messages by the redeem-system check. The flag is cleared
            // before the dialog is built, so it will not be shown again even if building fails.
            val redeemList = SessionManager.getInstance().cacheHelper.getRedeemCountryList()
            var redeem: Redeem? = null
            if (!redeemList.isNullOrEmpty()) {
                redeem = redeemList[0]
            } else {
                redeem = SessionManager.getInstance().cacheHelper.getRedeemSetting()
            }

            if (redeem == null) {
                log.warn("Reward Setting Data is not ready yet!!")
            } else {
                val messageId = if(SessionManager.getInstance().isEcolabRedeemSystem(redeem)) R.string.earn_redeemable_points_safe_driving_behaviors else R.string.earn_points_for_save_driving_behaviors
                EventTracker.trackFirebaseEvent("Rewards_See_How_It_Works")
                val act = activity
                val actRef = WeakReference<Activity>(act)
                SessionManager.getInstance().shouldShowRewardIntroductionMessage = false
                rewardAlertDialog = AlertDialog.Builder(actRef.get()!!)
                        .setTitle(R.string.mentor_rewards_is_here)
                        .setMessage(messageId)
                        .setCancelable(false)
                        .setPositiveButton(MentorValues.getString(R.string.see_how_it_works)) { _, _ ->
                            val hostActivity = requireActivity()
                            hostActivity.startActivity(
                                Intent(
                                    hostActivity,
                                    RewardsHelpActivity::class.java
                                )
                            )
                            rewardAlertDialog?.dismiss()
                        }
                        .show()
            }
        } catch (e: Exception) {
            log.error("Failed to show work activation dialog!!, " + e.localizedMessage)
        }
    }

    /**
     * Holds only the circle refresh action; the collector action gets its own filter in onResume.
     */
    private fun intentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("DASHBOARD_CIRCLE_REFRESH")
        return intentFilter
    }

    private fun refreshUI() {
        // A user with no trips yet gets the no-content title and loses the bars, second section
        // and insurance offer; otherwise those sections show and refreshTrips fills the last trip.
        if (SessionManager.getInstance().isKm) {
            mileLabel.text = MentorValues.getString(R.string.km)
        } else {
            mileLabel.text = MentorValues.getString(R.string.miles)
        }

        if (SessionManager.getInstance().isUserDoesNotHaveAnyTripYet) {
            secondSection.visibility = View.GONE
            barView.visibility = View.GONE
            noContentTitle.visibility = View.VISIBLE
            lastTripTitle.setText(R.string.no_trip_two_lines)
            jerryView.visibility = View.GONE
        } else {
            barView.visibility = View.VISIBLE
            noContentTitle.visibility = View.GONE
            secondSection.visibility = View.VISIBLE
            refreshTrips()
            if (SessionManager.getInstance().shouldShowInsuranceOffer()) {
                jerryView.visibility = View.VISIBLE
            } else {
                jerryView.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard
    }

    private fun updateTrackingButtonTitle() {
        // Automatic shift start and stop hides the tracking button entirely. Auto start hides it
        // and the floating container, showing only the standalone inspection button when allowed.
        // Trip-base shows the button as the inspection starter only when inspection is on.
        // Otherwise either the floating container or the tracking button shows, and both labels
        // read end route during a shift trip and begin route otherwise.
        if(EntitlementManager.getInstance().isAutoShiftStartStop){
            trackingButton!!.visibility = View.GONE
        }else{
            if(EntitlementManager.getInstance().isAutoStart){
                trackingButton!!.visibility = View.GONE
                floatingDvirContainer!!.visibility = View.GONE
                if(EntitlementManager.getInstance().shouldJustShowFloatingDvcrButton()){
                    justFloatingDvirButton!!.visibility = View.VISIBLE
                }
            }else{
                if(EntitlementManager.getInstance().isTripBase){
                    if(EntitlementManager.getInstance().isDvcrEnabled){
                        trackingButton!!.visibility = View.VISIBLE
                        trackingButton!!.text = MentorValues.getString(R.string.begin_vehicle_inspection).uppercase()
                    }else{
                        trackingButton!!.visibility = View.GONE
                    }
                }else{
                    if(EntitlementManager.getInstance().shouldShowFloatingDvcrButton()){
                        floatingDvirContainer!!.visibility = View.VISIBLE
                        trackingButton!!.visibility = View.GONE
                    }else{
                        floatingDvirContainer!!.visibility = View.GONE
                        trackingButton!!.visibility = View.VISIBLE
                    }
                    if (SessionManager.getInstance().isShiftBaseTripInProgress) {
                        trackingButton!!.text = MentorValues.getString(R.string.end_route).uppercase()
                        onlyBeginRoute!!.text = MentorValues.getString(R.string.end_route).uppercase()
                    } else {
                        trackingButton!!.text = MentorValues.getString(R.string.begin_route).uppercase()
                        onlyBeginRoute!!.text = MentorValues.getString(R.string.begin_route).uppercase()
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Undoes onResume's registrations; the collector receiver is removed only under the same
        // shift-base check it was added under, and super.onPause runs after all of it.
        myActivity!!.hideRedBar()
        CachePolicyManager.instance.unRegisterCacheUpdateListener(cacheUpdateCallBackList,this)
        if(EntitlementManager.getInstance().isShiftBase()){
            try {
                LocalBroadcastManager.getInstance(myActivity!!.applicationContext).unregisterReceiver(
                    dataCollectorStartListener as BroadcastReceiver
                )
            } catch (ex: Exception) {
                log.error("Failed to unregister")
            }
        }
        refreshCompleted()
        cacheHelper.setUiFlag(false)
        if(progressDialog != null){
            if(progressDialog!!.isShowing){
                progressDialog!!.dismiss()
            }
        }
        localBroadcastManager?.unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    /**
     * Cache callbacks redraw the whole dashboard, but only while isFragmentUIActive reports the
     * screen as live.
     */
    override fun onCacheUpdated() {
        if(isFragmentUIActive()){
            refreshContents()
        }
    }

    companion object {
        /**
         * Tag under which the low-battery dialog is shown.
         */
        private const val DIALOG_LOW_BATTERY = "DialogLowBattery"
        @JvmStatic
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }
}
