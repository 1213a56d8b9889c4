package com.zenlara.mentor.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.CreateJoinCircleActivity
import com.zenlara.mentor.ui.activity.EcoScoreDescriptionActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MileageBreakdownActivity
import com.zenlara.mentor.ui.activity.ScoreDescriptionActivity
import com.zenlara.mentor.ui.custom.OnSingleClickListener
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import java.io.Serializable
import org.apache.log4j.Logger

/**
 * Dashboard screen that routes taps on score ribbons, circles, mileage and trip controls. It also
 * receives cache update callbacks through CachePolicyManager.CacheUpdateListener.
 */
class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    private lateinit var accelerationIcon: ImageView
    private lateinit var brakingIcon: ImageView
    private lateinit var coachingPlaylist: RelativeLayout
    private lateinit var corneringIcon: ImageView
    private lateinit var createCircleBtn: Button
    private lateinit var distractionIcon: ImageView
    private lateinit var joinCircleBtn: Button
    private lateinit var onlyBeginRoute: Button
    private lateinit var speedingIcon: ImageView
    private lateinit var trackingButton: Button
    private lateinit var beginDvir: Button
    private lateinit var justFloatingDvirButton: Button
    private lateinit var ecoPart: RelativeLayout
    private lateinit var hsv: HorizontalScrollView
    private lateinit var leftArrow: ImageButton
    private lateinit var rightArrow: ImageButton
    private lateinit var requiringDriverCoaching: View
    private lateinit var barView: View
    private lateinit var statsPart: LinearLayout

    val log: Logger = Logger.getLogger(DashboardFragment::class.java)

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

    /**
     * Nullable host hook. Every use goes through ?., so while it is unset, the DVIR and permission
     * taps do nothing.
     */
    private var callback: DashboardStartTasksCallback? = null

    /**
     * Passed as-is to showFicoScore and may still be null when the bars are tapped.
     */
    private var driverScore : Score? = null

    /**
     * Wires every click listener. All lateinit views must be assigned before this runs, or the
     * first access throws UninitializedPropertyAccessException.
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
            // Moves by a fixed 200 pixels per tap. HorizontalScrollView clamps scrollTo to its
            // content, so scrollX 350 becomes 550 unless the end is nearer.
            val x = hsv.scrollX + 200
            val y = hsv.scrollY
            hsv.scrollTo(x, y)
        }

        rightArrow.setOnClickListener {
            val x = hsv.scrollX - 200
            val y = hsv.scrollY
            hsv.scrollTo(x, y)
        }
        barView.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Bars")
            (activity as MainScreenActivity).showFicoScore(driverScore)
        }

        statsPart.setOnClickListener {
            // Without the mileage report entitlement the tap does nothing and no event is tracked.
            if (EntitlementManager.getInstance().isMileageReportEnable) {
                EventTracker.trackFirebaseEvent("Mileage_Breakdown")
                val mileageIntent = Intent(activity, MileageBreakdownActivity::class.java)
                requireActivity().startActivity(mileageIntent)
            }
        }

        createCircleBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Create_Circle")
            val createJoinCircleIntent = Intent(activity, CreateJoinCircleActivity::class.java)
            // TYPE_OF_CALLER tells CreateJoinCircleActivity which mode to open in, passed as the
            // enum's string form.
            createJoinCircleIntent.putExtra(CreateJoinCircleActivity.TYPE_OF_CALLER, CreateJoinCircleActivity.TYPE.CREATE.toString())
            requireActivity().startActivity(createJoinCircleIntent)
        }
        joinCircleBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Dashboard_Join_Circle")
            val joinCircleIntent = Intent(activity, CreateJoinCircleActivity::class.java)
            joinCircleIntent.putExtra(CreateJoinCircleActivity.TYPE_OF_CALLER, CreateJoinCircleActivity.TYPE.JOIN.toString())
            requireActivity().startActivity(joinCircleIntent)
        }

        // Called once during wiring so the title matches the current trip state before any tap.
        updateTrackingButtonTitle()

        ecoPart.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Eco")
            // The eco ribbon opens nothing unless the TOTAL score is valid. With eco entitlement
            // it needs a cached eco profile and only logs when the profile is missing. Without eco
            // entitlement it falls back to the TOTAL score description.
            if (TripDataUtil.isScoreValid(ScoreCategory.TOTAL, SessionManager.getInstance().driverScoreList)) {
                if (EntitlementManager.getInstance().isEcoDrivingEnable){
                    if(SessionManager.getInstance().cacheHelper.ecoSummaryProfile != null) {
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
        corneringIcon.setOnClickListener {
            EventTracker.trackFirebaseEvent("Ribbon_Cornering")
            // Each category icon opens ScoreDescriptionActivity only when the score list exists
            // and that category is valid. The "score_category" extra carries the ScoreCategory
            // name as a string.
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

        // Both DVIR buttons pass true. The tracking button passes false for trip-based products.
        beginDvir.setOnClickListener { callback?.startBarcodeReaderOrOcr(true) }

        justFloatingDvirButton.setOnClickListener { callback?.startBarcodeReaderOrOcr(true) }

        // Checks run in a fixed order: GPS, then camera, then the red banner permissions. Each tap
        // raises at most one request and then re-enables the buttons, because no trip is started
        // on that tap.
        onlyBeginRoute.setOnClickListener(object : OnSingleClickListener() {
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
                    // Disabled before the trip is started or stopped. Unlike trackingButton, this
                    // path does not check the network first.
                    onlyBeginRoute.isEnabled = false
                    if (SessionManager.getInstance().isManualTripInProgress()) {
                        stopManualTripWithNoDvcr()
                    } else {
                        // Geotab entitlement starts a shift-based trip; otherwise a manual fleet
                        // trip is started.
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
                    // Without a network the button stays enabled, the title is not refreshed, and
                    // only the alert is shown.
                    if (NetworkUtil.isNetworkAvailable()) {
                        trackingButton.isEnabled = false
                        // For trip-based products the flow hands off to the scanner with false,
                        // where the DVIR buttons pass true. The early return skips
                        // updateTrackingButtonTitle.
                        if (EntitlementManager.getInstance().isTripBase()) {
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
                                // For shift-based products with DVCR, a tap starts a shift when no
                                // manual trip is running. Otherwise it posts the DVCR for the
                                // running one.
                                if (!SessionManager.getInstance().isManualTripInProgress()) {
                                    startShiftBaseTrip()
                                } else {
                                    postDvcrForShiftBaseProduct()
                                }
                            }else{
                                // Without DVCR the button toggles: it stops a running manual trip,
                                // or starts one the same way as onlyBeginRoute.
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

                        // Refreshed after the start or stop call so the label follows the new trip
                        // state.
                        updateTrackingButtonTitle()
                    } else {
                        showNoNetworkAlert()
                    }
                }
            }
        })
    }
}
