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

class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    private var hsv: HorizontalScrollView? = null
    private var requiringDriverCoaching: View? = null
    private var progressDialog: ProgressDialog? = null
    private var manualTripAlertDialog: AlertDialog? = null
    private var circleSection: PercentRelativeLayout? = null
    private var secondSection: PercentRelativeLayout? = null
    private var containerThree: LinearLayout? = null
    var jerryView: View? = null
    private var fm: FragmentManager? = null
    private var bar1Text: TextView? = null
    private var bar2Text: TextView? = null
    private var bar3Text: TextView? = null
    private var progressBar1: NumberProgressBar? = null
    private var progressBar2: NumberProgressBar? = null
    private var progressBar3: NumberProgressBar? = null
    private var yourBar: NumberProgressBar? = null
    private var barYouTitle: TextView? = null
    private var bar1 = 0
    private var bar2 = 0
    private var bar3: Int = 0
    private var lastBar1: Int = 0
    private var lastBar2 = 0
    private var lastBar3 = 0
    private var beginDvir: Button? = null
    private var floatingDvirContainer: LinearLayout? = null
    private var justFloatingDvirButton: Button? = null
    private var barView: View? = null
    private var youValue = 0
    private var lastYouValue = 0
    private var mileValue: TextView? = null
    private var tripValue: TextView? = null
    private var hourValue: TextView? = null
    private var lastTripValue = -1
    private var mileLabel: TextView? = null
    private var playlistValue: TextView? = null
    private var chinaLogo: ImageView? = null
    private var coachingPlaylist: RelativeLayout? = null
    private var statsPart: LinearLayout? = null
    private var lastTripPart: ConstraintLayout? = null
    private var lastTripTitle: TextView? = null
    private var lastTripRate: TextView? = null
    private var lastTripEcoScore: ImageView? = null
    private var lastTripEcoScoreTextView: TextView? = null
    private var lastTripStarScore: ImageView? = null
    private var noContentTitle: TextView? = null
    private var swipeContainer: SwipeRefreshLayout? = null
    private var accelerationPart: RelativeLayout? = null
    private var brakingPart: RelativeLayout? = null
    private var corneringPart: RelativeLayout? = null
    private var speedingPart: RelativeLayout? = null
    private var distractionPart: RelativeLayout? = null
    private var ecoPart: RelativeLayout? = null
    private var accelerationIcon: ImageView? = null
    private var brakingIcon: ImageView? = null
    private var corneringIcon: ImageView? = null
    private var speedingIcon: ImageView? = null
    private var distractionIcon: ImageView? = null
    private var ecoIcon: ImageView? = null
    private var ficoText: TextView? = null
    private var onlyBeginRoute: Button? = null
    private var firstSection: RelativeLayout? = null
    private var thirdSection: LinearLayout? = null
    private var circlesLv: ListView? = null
    private var createCircleBtn: Button? = null
    private var joinCircleBtn: Button? = null
    private var circlesLvContainer: View? = null
    private var driverCircle: View? = null
    private var managerCircle: View? = null
    private var trip: Trip? = null
    private var driverScore: Score? = null
    private var callback: DashboardStartTasksCallback? = null
    private var circleJoinButtonContainer: PercentRelativeLayout? = null
    private var tripUploadRequestAlert: AlertDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var activatedWorkHoursAlertDialog: AlertDialog? = null
    private var rewardAlertDialog: AlertDialog? = null
    private var failedToGetTripSessionDialog: AlertDialog? = null
    private var tripSessionRequestCounter = 0
    private var tripUploadFailCounter = 0
    private var tripUploadInternalCounter = 0
    private var userReward: TextView? = null
    private var rewardSection: ConstraintLayout? = null
    private var trackingButton: Button? = null
    private var leftArrow: ImageButton? = null
    private var rightArrow: ImageButton? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    val log: Logger = Logger.getLogger("DashboardFragment")
    private var cacheHelper: CacheHelper? = SessionManager.getInstance().cacheHelper
    /**
     * Base cache fields this fragment always reacts to; onCreate appends the entitlement-dependent
     * ones, so the list is complete only after onCreate.
     */
    private val cacheUpdateCallBackList: ArrayList<CacheField> = arrayListOf(CacheField.ALL,
            CacheField.COURSES, CacheField.TRIP_LIST,
            CacheField.DRIVER_INDEX, CacheField.DRIVER_SCORE,
            CacheField.DRIVER_LOCAL_INDEX, CacheField.DRIVER_SUMMARY)

    // Refreshes the predefined or regular circles when a circle changes
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is matched by string, and a null action becomes "null" here, so it is
            // logged rather than throwing.
            if (intent.action.toString() == "DASHBOARD_CIRCLE_REFRESH") {
                val circleId = intent.getStringExtra("circleId")
                // A null circle id takes the regular-circle path. A predefined id without the
                // work-circle entitlement refreshes nothing; it does not fall through to
                // refreshCircles.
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
     * Refreshes the tracking button title once the data collector reports it has started.
     */
    private val dataCollectorStartListener = DataCollectorStartListener(object : DataCollectorStartEventListener {
        override fun dataCollectorStarted() {
            log.info("Data Collector start event")
            updateTrackingButtonTitle()
        }
    })

    override fun onStart() {
        super.onStart()
        // fm is set only while attached to an activity; otherwise it keeps its previous value.
        if (activity != null) fm = requireActivity().supportFragmentManager
        // Runs on every start, not only on creation, so views and listeners are set up again each
        // time the fragment becomes visible.
        initViewResource()
        initInteraction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cache fields this fragment listens to are fixed here from the entitlements read at
        // creation; later entitlement changes are not picked up by this instance.
        if (EntitlementManager.getInstance().isCircleEnable) {
            cacheUpdateCallBackList.add(CacheField.CIRCLE_LIST)
            cacheUpdateCallBackList.add(CacheField.LOAD_MESSAGES)

        }
        // Either entitlement needs the predefined circle list, so it is added once even when both
        // are on.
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
        // The chart utilities get the application context, so they do not keep a reference to the
        // activity.
        Utils.init(requireActivity().applicationContext)
        // With the instance retained across configuration changes, onCreate is not run again, so
        // the fields appended to cacheUpdateCallBackList are added once per instance rather than
        // on every rotation.
        retainInstance = true
        // Checked in onCreate, so the dialog appears at most once per fragment instance rather
        // than on each start.
        checkAndShowLowBatteryMessage()
        TripDisputeManager.getInstance().cleanList()
        localBroadcastManager = LocalBroadcastManager
                .getInstance(requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is set only when the host implements DashboardStartTasksCallback; otherwise
        // it stays null.
        if (context is DashboardStartTasksCallback) {
            callback = context
        }
    }

    /**
     * Each dialog is dismissed in its own try block, so a failure in one does not skip the others.
     * manualTripAlertDialog is cleared only when it was showing; the other three are always
     * cleared in finally.
     */
    override fun onDestroyView() {
        super.onDestroyView()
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
        // A level of 0 or below gets no dialog, the same as 30 and above.
        val batteryLevel = Util.getBatteryLevel()
        // show the low battery message when the level is from 1 up to 29
        if (1 <= batteryLevel && batteryLevel < 30) {
            val dialog = LowBatteryDialog()
            val ft = requireActivity().supportFragmentManager
            // The tag identifies the dialog in the activity's fragment manager.
            dialog.show(ft, DIALOG_LOW_BATTERY)
        }
    }

    companion object {
        private const val DIALOG_LOW_BATTERY = "DialogLowBattery"
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }
}
