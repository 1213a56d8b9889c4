package com.zenlara.mentor.ui.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberProgressBar
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.Serializable
import java.lang.ref.WeakReference

class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    /**
     * Every lateinit view below is assigned in initViewResource. Reading one before that method
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var ecoPart: RelativeLayout
    private lateinit var corneringPart: RelativeLayout
    private lateinit var brakingPart: RelativeLayout
    private lateinit var accelerationPart: RelativeLayout
    private lateinit var speedingPart: RelativeLayout
    lateinit var jerryView: View

    lateinit private var swipeContainer: SwipeRefreshLayout
    lateinit private var  barView: View
    /**
     * Stays null until it is set, so each call through it is null-safe and does nothing while it
     * is unset.
     */
    private var callback: DashboardStartTasksCallback? = null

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

    lateinit private var lastTripStarScore: ImageView
    lateinit private var lastTripEcoScore: ImageView
    lateinit private var lastTripEcoScoreTextView: TextView
    lateinit private var lastTripTitle: TextView

    lateinit private var leftArrow: ImageButton
    lateinit private var rightArrow: ImageButton
    lateinit private var statsPart: LinearLayout
    lateinit private var circleSection: PercentRelativeLayout
    lateinit private var secondSection: PercentRelativeLayout
    lateinit private var firstSection: RelativeLayout

    lateinit private var noContentTitle: TextView

    lateinit private var justFloatingDvirButton: Button

    private lateinit var ficoText: TextView
    private lateinit var playlistValue: TextView
    private lateinit var mileLabel: TextView
    private lateinit var mileValue: TextView
    private lateinit var hourValue: TextView
    private lateinit var tripValue: TextView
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
    private lateinit var trackingButton: Button
    private lateinit var floatingDvirContainer: LinearLayout
    private lateinit var beginDvir: Button
    private lateinit var onlyBeginRoute: Button
    private lateinit var thirdSection: LinearLayout
    private lateinit var rewardSection: ConstraintLayout
    private lateinit var userReward: TextView
    private lateinit var chinaLogo: ImageView
    private lateinit var circleJoinButtonContainer: PercentRelativeLayout

    /**
     * Looks up the dashboard views, fills in the FICO text and shows or hides the circle,
     * coaching, reward and insurance sections according to the user's entitlements.
     */
    private fun initViewResource() {

        // requireView throws IllegalStateException if no view exists yet or it has been destroyed,
        // so this method must run only while the fragment's view is alive.
        swipeContainer = requireView().findViewById(R.id.swipeContainer)

        // Pull-to-refresh starts disabled. The colour scheme only affects the indicator while it
        // is showing.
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
        try {
            var ficoString = "${MentorValues.getString(R.string.fico_safe)} (${MentorValues.getString(R.string.rolling_7_day)})"

            // Superscript the registered trademark sign
            var spannableString = SpannableString(ficoString)
            // If the joined text has no registered sign, indexOf gives -1 and setSpan throws
            // IndexOutOfBoundsException, which sends control to the catch block below. Only the
            // first sign found is raised, and the span covers just that one character.
            spannableString.setSpan(SuperscriptSpan(), ficoString.indexOf("\u00AE", 0, false), ficoString.indexOf("\u00AE", 0, false) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ficoText.text = spannableString

        } catch (e: Exception) {
            // This fallback builds the same text as the try block without any span, so the label
            // is still filled when the span cannot be applied.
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

        // Unlike the entitlement checks below, this sets the logo's visibility both ways, so the
        // layout default never decides it.
        if (EnvironmentManager.isChinaApp()) {
            chinaLogo.visibility = View.VISIBLE
        } else {
            chinaLogo.visibility = View.GONE
        }

        // These entitlement checks only ever hide views and never set them to VISIBLE, so with the
        // entitlement on, each view keeps whatever visibility the layout gives it.
        if (!EntitlementManager.getInstance().isCircleEnable()) {
            circleSection.visibility = View.GONE
            circlesLvContainer.visibility = View.GONE
            circlesLv.visibility = View.GONE
            createCircleBtn.visibility = View.GONE
            joinCircleBtn.visibility = View.GONE
            circleJoinButtonContainer.visibility = View.GONE
        }

        // This only hides views, like the circle check above, so the layout's own visibility
        // applies when work circles are enabled.
        if (!EntitlementManager.getInstance().isWorkCircleEnable()) {
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
        }

        // The driver coaching count is shown only when the manager entitlement is on and a report
        // team exists. In every other case the whole view is hidden.
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
            if (CircleUtil.isMyReportTeamExist()) {
                val numDriverCoaching = requiringDriverCoaching.findViewById<TextView>(R.id.num_driver_coaching)
                // getNumDriverCoaching is called here and again in the check below, so the shown
                // text and the colour test come from two separate reads.
                numDriverCoaching.text = CircleUtil.getNumDriverCoaching()
                // The count is compared as a string. Only the exact text "0" turns black, and any
                // other value, including an empty string, turns red.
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

        // The reward section is set both ways, so its visibility always follows the entitlement.
        if (EntitlementManager.getInstance().isMentorRewardsEnabled()) {
            rewardSection.visibility = View.VISIBLE

        } else {
            rewardSection.visibility = View.GONE
        }


        jerryView = requireView().findViewById(R.id.jerry_view)
        // When the offer is not shown, the view is hidden and no click listeners are attached to
        // its buttons.
        if (SessionManager.getInstance().shouldShowInsuranceOffer()) {
            jerryView.visibility = View.VISIBLE
            val closeButton = jerryView.findViewById<ImageView>(R.id.close_button)
            val showMeSavingsButton = jerryView.findViewById<TextView>(R.id.show_me_saving_button)
            closeButton.setOnClickListener {
                EventTracker.trackFirebaseEvent("Close_Jerry_Offer_Dashboard")
                // On the last allowed showing, the one-option dialog gets a WeakReference to the
                // activity, which can be null if the fragment is detached. The other branch uses
                // requireActivity, which throws in that case.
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
                // The callback is nullable, so when none is set the tap is still tracked but no
                // insurance screen opens.
                callback?.showInsuranceActivity("mentor-dashboard")
            }


        } else {
            jerryView.visibility = View.GONE
        }

    }

}
