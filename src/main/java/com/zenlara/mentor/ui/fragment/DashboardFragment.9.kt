package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.receiver.DataCollectorStartListener
import com.zenlara.mentor.ui.activity.RewardsHelpActivity
import com.zenlara.mentor.util.MentorValues
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.apache.log4j.Logger

/**
 * Dashboard screen. It follows cache updates and the "DASHBOARD_CIRCLE_REFRESH" local broadcast
 * while it is showing, and drops both in onPause.
 */
class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {

    lateinit var jerryView : View

    private lateinit var onlyBeginRoute : Button

    private lateinit var barView : View

    private lateinit var secondSection : PercentRelativeLayout

    private lateinit var noContentTitle : TextView

    private lateinit var lastTripTitle : TextView

    private lateinit var justFloatingDvirButton : Button

    private lateinit var trackingButton : Button

    private lateinit var mileLabel : TextView

    private lateinit var floatingDvirContainer : LinearLayout

    // Refreshes the dashboard when a circle refresh broadcast arrives
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshContents()
        }
    }

    private var localBroadcastManager : LocalBroadcastManager? = null

    private var progressDialog: ProgressDialog? = null

    private var rewardAlertDialog : AlertDialog? = null

    private val dataCollectorStartListener = DataCollectorStartListener()

    private var cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper

    private val log: Logger = Logger.getLogger(DashboardFragment::class.java)

    /**
     * Cache fields passed to unRegisterCacheUpdateListener in onPause.
     */
    private val cacheUpdateCallBackList = ArrayList<CachePolicyManager.CacheField>()


    private fun showRewardFirstMessage() {
        try {
            val redeemList = SessionManager.getInstance().cacheHelper.redeemCountryList
            var redeem: Redeem? = null
            // The first country redeem entry wins. The general redeem setting is used only when
            // the country list is null or empty.
            if (!redeemList.isNullOrEmpty()) {
                redeem = redeemList[0]
            } else {
                redeem = SessionManager.getInstance().cacheHelper.redeemSetting
            }

            if (redeem == null) {
                log.warn("Reward Setting Data is not ready yet!!")
            } else {
                val messageId = if(SessionManager.getInstance().isEcolabRedeemSystem(redeem)) R.string.earn_redeemable_points_safe_driving_behaviors else R.string.earn_points_for_save_driving_behaviors
                EventTracker.INSTANCE.trackFirebaseEvent("Rewards_See_How_It_Works")
                val act = activity
                val actRef = WeakReference<Activity>(act)
                // The flag is cleared before the dialog is built, so a failure below still counts
                // as shown and the intro is not offered again.
                SessionManager.getInstance().shouldShowRewardIntroductionMessage = false
                // With no host activity, the !! throws and the catch below only logs it, so no
                // dialog appears.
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
            // Any failure here is only logged and the dashboard keeps working without the intro.
            log.error("Failed to show work activation dialog!!, " + e.localizedMessage)
        }
    }

    private fun intentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        // The sender must use this exact action string or the dashboard never refreshes.
        intentFilter.addAction("DASHBOARD_CIRCLE_REFRESH")
        return intentFilter
    }

    private fun refreshUI() {
        if (SessionManager.getInstance().isKm) {
            mileLabel.text = MentorValues.getString(R.string.km)
        } else {
            mileLabel.text = MentorValues.getString(R.string.miles)
        }

        // Users with no trips see only the placeholder. The trip list, bar and insurance view stay
        // hidden, and refreshTrips is never called.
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

    /**
     * Checks run in a fixed order: auto shift start/stop, then auto start, then trip based, then
     * shift based. Only the first match sets the buttons.
     */
    private fun updateTrackingButtonTitle() {
        if(EntitlementManager.getInstance().isAutoShiftStartStop){
            // Only the tracking button is changed here. The DVIR buttons keep whatever visibility
            // they already had.
            trackingButton!!.visibility = View.GONE
        }else{
            if(EntitlementManager.getInstance().isAutoStart){
                trackingButton!!.visibility = View.GONE
                floatingDvirContainer!!.visibility = View.GONE
                if(EntitlementManager.getInstance().shouldJustShowFloatingDvcrButton()){
                    // This method only ever shows this button and never hides it.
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
                    // Both route buttons always get the same label, which is end route while a
                    // shift-based trip is running and begin route otherwise.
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
        myActivity!!.hideRedBar()
        CachePolicyManager.getInstance().unRegisterCacheUpdateListener(cacheUpdateCallBackList,this)
        if(EntitlementManager.getInstance().isShiftBase()){
            try {
                // A failed unregister is only logged, so the rest of the pause cleanup still runs.
                LocalBroadcastManager.getInstance(myActivity!!.applicationContext).unregisterReceiver(
                    dataCollectorStartListener as BroadcastReceiver
                )
            } catch (ex: Exception) {
                log.error("Failed to unregister")
            }
        }
        refreshCompleted()
        cacheHelper.isUiFlag = false
        if(progressDialog != null){
            if(progressDialog!!.isShowing){
                progressDialog!!.dismiss()
            }
        }
        // If the manager was never set, nothing is unregistered here.
        localBroadcastManager?.unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    /**
     * Updates that arrive while the UI is inactive are dropped, and no refresh is queued for
     * later.
     */
    override fun onCacheUpdated() {
        if(isFragmentUIActive()){
            refreshContents()
        }
    }

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }
}
