/*
 * Shows a detail screen for the cached eco-score summary: the first current score drives a dash
 * chart showing the user's round profile picture, a colored CO2 saving percentage, a title and
 * five tips chosen by rating. onCreate reads the summary from the session cache and closes the
 * screen when it has no scores. Otherwise it binds every view before wiring clicks and filling
 * content, so the lateinit views are set before any use. Tapping the tip section toggles the tip
 * list, and opening it scrolls the page to the bottom.
 */
package com.zenlara.mentor.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.EcoScore
import com.zenlara.mentor.network.model.EcoScoreSummary
import com.zenlara.mentor.ui.custom.DashChart
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.UiUtil

import org.apache.log4j.Logger

class EcoScoreDescriptionActivity : EdBaseActivity() {

    private val logger = Logger.getLogger("EcoScoreDescriptionActivity")

    private lateinit var parentView: ScrollView
    private lateinit var dashChart: DashChart
    private lateinit var closeButton: ImageView
    private lateinit var ecoLeaf: ImageView
    private lateinit var ecoLevel: TextView
    private lateinit var co2SavingValue: TextView
    private lateinit var ecoComment1: TextView
    private lateinit var ecoComment2: TextView
    private lateinit var ecoComment3: TextView
    private lateinit var ecoComment4: TextView
    private lateinit var ecoComment5: TextView
    private lateinit var ecoSelectorIcon: ImageView
    private lateinit var redNotice: TextView
    private lateinit var greenNotice: TextView
    private lateinit var fiveTipSection: ConstraintLayout
    private lateinit var ecoTipPart: LinearLayout
    private lateinit var scoreDescriptionTitle: TextView
    private var currentScore: EcoScore? = null
    private var previousScores: EcoScore? = null
    /**
     * Starts false, so the tip list is hidden when the screen first appears; each tap on the tip
     * section flips it.
     */
    private var showFiveTips: Boolean = false

    private var ecoScoreSummary: EcoScoreSummary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_score_description)
        ecoScoreSummary = SessionManager.getInstance().cacheHelper.getEcoSummaryProfile()
        // A null summary, null score list or empty score list logs an error and closes the screen.
        // The return matters because finish() does not stop onCreate, and the scores!![0] below
        // would throw on an empty list.
        if (null == ecoScoreSummary || null == ecoScoreSummary!!.scores || ecoScoreSummary!!.scores!!.isEmpty()) {
            logger.error("Eco Score Summary Data is missing!!")
            finish()
            return
        }
        // Index 0 is treated as the current score; previousScores stays null unless that list has
        // at least one entry.
        currentScore = ecoScoreSummary!!.scores!![0]
        if (null != ecoScoreSummary!!.previousScores && ecoScoreSummary!!.previousScores!!.isNotEmpty())
            previousScores = ecoScoreSummary!!.previousScores!![0]
        initializedView()
    }

    private fun initializedView() {
        closeButton = findViewById(R.id.close_icon)
        ecoLeaf = findViewById(R.id.eco_score_icon)
        ecoLevel = findViewById(R.id.eco_level)
        scoreDescriptionTitle = findViewById(R.id.score_description_title)
        co2SavingValue = findViewById(R.id.co2_saving_value)
        ecoComment1 = findViewById(R.id.eco_comment_1)
        ecoComment2 = findViewById(R.id.eco_comment_2)
        ecoComment3 = findViewById(R.id.eco_comment_3)
        ecoComment4 = findViewById(R.id.eco_comment_4)
        ecoComment5 = findViewById(R.id.eco_comment_5)
        dashChart = findViewById(R.id.dash_chart)
        fiveTipSection = findViewById(R.id.eco_part_selector_section)
        ecoTipPart = findViewById(R.id.eco_part)
        parentView = findViewById(R.id.parent_view)
        greenNotice = findViewById(R.id.green_notice)
        redNotice = findViewById(R.id.red_notice)
        ecoSelectorIcon = findViewById(R.id.eco_selector_icon)
        // Both calls touch views, so they must come after every findViewById above; calling either
        // earlier would throw on an uninitialized lateinit.
        initializedInteraction()
        showAndHideTips()
    }

    private fun showAndHideTips() {
        if (showFiveTips) {
            ecoTipPart.visibility = View.VISIBLE
            ecoSelectorIcon.setImageDrawable(MentorValues.getDrawable(R.drawable.blue_circle_down_chevron))
            try {
                // The scroll is queued rather than run at once, so the now-visible tip list can be
                // laid out first and fullScroll reaches the true bottom.
                parentView.post {
                    parentView.fullScroll(View.FOCUS_DOWN)
                }
            } catch (ignored: Exception) {
            }
        } else {
            ecoSelectorIcon.setImageDrawable(MentorValues.getDrawable(R.drawable.blue_circle_right_chevron))
            ecoTipPart.visibility = View.GONE
        }
    }

    private fun initializedInteraction() {
        closeButton.setOnClickListener {
            finish()
        }
        // Looks up a cached bitmap by the session's user id and falls back to decoding the
        // placeholder drawable through the application context.
        val cachedImage = SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId)
        val profileImage = if (null != cachedImage) cachedImage else BitmapFactory.decodeResource(
            EdMentorApp.context!!.resources,
            com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder
        )
        val roundedImage = UiUtil.getRoundCroppedBitmap(
            profileImage,
            60
        )
        // A score with no value is drawn as 1 on the chart.
        val currentEco = if (currentScore?.value != null) currentScore!!.value!! else 1
        // roundedImage!! throws if UiUtil returns null for the bitmap.
        dashChart.updateData(roundedImage!!, currentEco)
        // Takes the same first entry that onCreate already stored, so the score shown below
        // matches the one on the chart.
        currentScore = ecoScoreSummary?.scores!![0]
        // Saving value is only shown when the score carries one
        if (null != currentScore?.co2SavingsInPct) {
            val co2SavingPct = currentScore!!.co2SavingsInPct!!
            // Zero and positive values are green and negative values red; only positive ones get a
            // plus sign. For example 12 shows "+12%", 0 shows "0%" and -5 shows "-5%". A null
            // percentage leaves the text and color as the layout defines them.
            if (co2SavingPct >= 0) {
                co2SavingValue.setTextColor(MentorValues.getColor(R.color.light_green))
                co2SavingValue.text = if (co2SavingPct > 0) "+$co2SavingPct%" else "$co2SavingPct%"
            } else {
                co2SavingValue.text = "$co2SavingPct%"
                co2SavingValue.setTextColor(MentorValues.getColor(R.color.bar_red))
            }
        }
        // Each tap flips the flag and reapplies visibility and chevron, so repeated taps alternate
        // between open and closed.
        fiveTipSection.setOnClickListener {
            showFiveTips = !showFiveTips
            showAndHideTips()
        }
        // Only the exact strings "HIGH" and "MEDIUM" pick their own tips; any other rating,
        // including null, falls to the last branch. That branch also sets the "work to do" title.
        when (currentScore?.rating) {
            "HIGH" -> {
                ecoComment1.setText(R.string.accelerate_brake_smoothly)
                ecoComment2.setText(R.string.look_ahead_you_have_more_time)
                ecoComment3.setText(R.string.slow_for_traffic_lights)
                ecoComment4.setText(R.string.leave_safe_following_distance_you_have_plenty_time)
                ecoComment5.setText(R.string.perform_regular_vehicle_maintenance)
                scoreDescriptionTitle.setText(R.string.eco_friendly_driver)
            }
            "MEDIUM" -> {
                ecoComment1.setText(R.string.aim_slow_smooth_steady_acceleration)
                ecoComment2.setText(R.string.look_well_ahead_scan_road)
                ecoComment3.setText(R.string.remember_speed_limit_is_maximum_speed)
                ecoComment4.setText(R.string.leave_safe_following_distance_least_two_three_seconds_give_yourself)
                ecoComment5.setText(R.string.adjust_your_speed_following_distance_according_road)
                scoreDescriptionTitle.setText(R.string.you_have_room_for_improvement)
            }
            else -> {
                ecoComment1.setText(R.string.avoid_abrupt_maneuvers_harsh_acceleration_braking)
                ecoComment2.setText(R.string.manage_distraction_fatigue_focus_road)
                ecoComment3.setText(R.string.follow_posted_speed_limits_drive_maximum_fuel)
                ecoComment4.setText(R.string.leave_safe_following_distance_least_two_three_seconds)
                ecoComment5.setText(R.string.slow_down_you_experience_increased_hazards)
                scoreDescriptionTitle.setText(R.string.there_work_to_do)
            }
        }
    }
}
