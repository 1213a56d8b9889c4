package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.trip.Trip
import java.io.Serializable
import java.lang.ref.WeakReference
import org.apache.log4j.Logger

class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    private val log = Logger.getLogger(javaClass)

    private lateinit var lastTripPart: ConstraintLayout
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var lastTripTitle: TextView
    private lateinit var lastTripRate: TextView
    private lateinit var lastTripStarScore: ImageView
    private var callback: DashboardStartTasksCallback? = null

    /* Trips period component */
    private var trip: Trip? = null
    private lateinit var lastTripEcoScore: ImageView
    private lateinit var lastTripEcoScoreTextView: TextView
    private var lastTripValue = 0

    /* Other Variable */
    private var manualTripAlertDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    private lateinit var requiringDriverCoaching: View
    private lateinit var cacheHelper: CacheHelper

    private fun postDvcrForShiftBaseProduct() {
        val msg = MentorValues.getString(R.string.are_you_sure)
        // If the fragment has no activity, act.get()!! throws inside the try below, and the error
        // is only logged, with no dialog and no button re-enable.
        WeakReference<Activity?>(getActivity()).let { act ->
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
                            // Buttons are re-enabled on yes, on no and on the no-network path, so
                            // no branch leaves them disabled.
                            enablingTrackingButtons()
                        }
                        .show()
                } catch (e: Exception) {
                    log.error("Error in showing stop manual Alert, " + e.localizedMessage)
                }
            } else {
                // Without network no confirmation is offered and nothing is posted.
                DialogUtil.showOneOptionDialog(act, MentorValues.getString(R.string.you_dont_have_network))
                enablingTrackingButtons()
            }
        }
    }

    private fun refreshContents() {
        refreshSummary()
        refreshCourse()

        if (EntitlementManager.getInstance().isCircleEnable()) {
            // Circle refreshes are caught so their failures still reach refreshCompleted and stop
            // the spinner.
            try {
                refreshCircles()
            } catch (e: java.lang.Exception) {
                log.error("Failed to refresh circles, " + e.localizedMessage)
            }
        }

        if (EntitlementManager.getInstance().isWorkCircleEnable()) {
            try {
                refreshPreDefinedCircle()
                // Shares the try with the pre-defined circles, so a failure there skips this
                // update.
                refreshCoachingManager()
            } catch (e: java.lang.Exception) {
                log.error("Failed to refresh pre-defined circles, " + e.localizedMessage)
            }
        }

        // The reward introduction needs the entitlement, the session flag and all red-banner
        // permissions.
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
        // The count shows only with the coach-manager entitlement and an existing report team.
        // Otherwise the view is hidden.
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled() && CircleUtil.isMyReportTeamExist()) {
            val numberDriverCoaching = requiringDriverCoaching.findViewById<View>(R.id.num_driver_coaching) as TextView
            numberDriverCoaching.text = CircleUtil.numDriverCoaching
            requiringDriverCoaching.visibility = View.VISIBLE
        } else {
            requiringDriverCoaching.visibility = View.GONE
        }
    }

    private fun refreshCompleted() {
        swipeContainer.isRefreshing = false
    }

    private fun refreshTrips() {
        // Cleared first so an early return cannot leave an earlier trip in place.
        trip = null
        val tripsList = SessionManager.getInstance().userTripsList
        val lastSevenDaysList = TripDataUtil.getUserLastSevenDaysTrips(tripsList)

        // An empty or null seven-day list shows the no-recent-trip state without looking for a
        // valid trip.
        if (lastSevenDaysList.isNullOrEmpty()) {
            noRecentTrip()
            return
        }

        trip = TripDataUtil.getUserLastDrivingNotShortValidTrip(lastSevenDaysList)

        if (trip != null) {
            lastTripTitle.setText(R.string.last_trip_two_lines)
            lastTripRate.visibility = View.VISIBLE
            lastTripStarScore.visibility = View.VISIBLE

            if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
                lastTripEcoScore.visibility = View.VISIBLE
                lastTripEcoScoreTextView.visibility = View.VISIBLE

                val ecoScore = TripDataUtil.getEcoScore(trip!!)
                val ecoValue = ecoScore?.value

                // If the eco score or its value is missing, the eco image and text keep whatever
                // they showed before.
                if (ecoScore != null && ecoValue != null) {
                    lastTripEcoScore.setImageDrawable(TripUtilV4.getEcoOneLeave(context, ecoValue))
                    lastTripEcoScoreTextView.text = TripUtilV4.getEcoLeaveText(ecoValue)
                    lastTripEcoScoreTextView.setTextColor(TripUtilV4.getEcoLeaveTextColor(ecoValue))
                }
            }
            val tripId = trip!!.tripId
            val totalScore = TripDataUtil.getTotalScore(trip!!)
            // Throws if the trip has no total score or the score has no value, so every trip
            // reaching here must carry a total score.
            lastTripValue = totalScore?.value!!

            // The drawables need a context, so stars are drawn only while attached. A score of
            // zero or below leaves the star image and rate text as they were.
            if (isAdded && activity != null && lastTripValue > 0) {
                if (SessionManager.getInstance().isDev) {
                    lastTripRate.text = lastTripValue.toString()
                }
                lastTripStarScore.setImageDrawable(ImageUtil.getStars(context, lastTripValue))
            }

            lastTripPart.setOnClickListener {
                // The id is captured when the listener is set, and the !! throws at click time if
                // it was null.
                showTheLastTrip(tripId!!)
            }
        } else {
            noRecentTrip()
        }
    }

    private fun noRecentTrip() {
        lastTripRate.visibility = View.GONE
        lastTripStarScore.visibility = View.GONE
        lastTripTitle.setText(R.string.no_recent_trip)
    }

    private fun showTheLastTrip(tripId: String) {
        EventTracker.trackFirebaseEvent("Dashboard_Last_Trip")
        val tripToShow = SessionManager.getInstance().getUserTrip(tripId)
        // A trip already held and ready opens at once. Otherwise its details are downloaded first.
        if (TripDataUtil.isTripReadyForShowing(tripToShow)) {
            val intent = TripDataUtil.getTripDetailIntent(context, tripToShow!!)
            intent.putExtra("type", "DETAIL")
            intent.putExtra("trip_id", tripId)
            myActivity?.startActivity(intent)
        } else {
            WeakReference<Activity?>(activity).let { act ->
                if (!NetworkUtil.isNetworkAvailable()) {
                    DialogUtil.showOneOptionDialog(act, MentorValues.getString(R.string.you_dont_have_network))
                    return
                }

                progressDialog = DialogUtil.createProgressDialog(act, MentorValues.getString(R.string.please_wait))
                // The dialog is shown only on a live, non-finishing activity, since showing a
                // window on a finishing one fails.
                if (act.get() != null && !act.get()!!.isFinishing) {
                    progressDialog?.show()
                }

                cacheHelper.downloadTripDetails(tripId, object : NetworkTaskCallback {
                    override fun onTaskComplete() {
                        // Each callback dismisses the progress dialog before acting, so it never
                        // stays up after the download ends.
                        progressDialog?.dismiss()
                        startTripDetail(tripId)
                    }

                    override fun onTaskFailed() {
                        progressDialog?.dismiss()
                        DialogUtil.showOneOptionDialog(
                            WeakReference<Activity?>(activity),
                            MentorValues.getString(R.string.internal_error)
                        )
                    }

                    override fun onFailedNoNetwork() {
                        progressDialog?.dismiss()
                        DialogUtil.showOneOptionDialog(
                            WeakReference<Activity?>(activity),
                            MentorValues.getString(R.string.you_dont_have_network)
                        )
                    }

                })
            }

        }
    }

    private fun startTripDetail(tripId: String?) {
        // Reads the trip from CurrentTrip, not SessionManager. If it is not ready, only a toast is
        // shown.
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
}
