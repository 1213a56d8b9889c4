/*
 * Builds a rounded card, inflated from trend_card, that shows one driving-score ribbon, a title
 * and an eco logo. Two eco-rating methods pick the ribbon from cached eco data when eco driving is
 * enabled, and otherwise from the TOTAL score in the given list. setupCategory instead sets a
 * category title and ribbon. All three share the same views, make the icon visible first, and fall
 * back to gray drawables when a rating is missing; updateBackground changes only the container
 * background.
 */
package com.zenlara.mentor.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory

import org.apache.log4j.Logger

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the card can be
 * created from code or inflated from XML.
 */
class TrendCard @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    val log: Logger = Logger.getLogger(TrendCard::class.java.simpleName)

    /**
     * With this card passed as root, inflate attaches the layout as a child and returns the root,
     * so the lookups below search the card's own hierarchy.
     */
    private val rView = inflate(context, R.layout.trend_card, this)

    private val title = rView.findViewById<TextView>(R.id.trend_title)
    private val rate = rView.findViewById<TextView>(R.id.trend_rate)
    private val icon = rView.findViewById<ImageView>(R.id.trend_icon)
    private val ecoLogo = rView.findViewById<ImageView>(R.id.eco_logo)

    private val container = rView.findViewById<View>(R.id.trend_container)

    /**
     * Only the container's background changes; title, icon and logo are left as the setup methods
     * set them.
     */
    fun updateBackground(active: Boolean) {
        if (active) {
            container.background = MentorValues.getDrawable(R.drawable.round_corner_white_btn)
        } else {
            container.background = MentorValues.getDrawable(R.drawable.round_corner_grey_btn)
        }
    }

    /**
     * When eco driving is enabled, the ribbon comes from the cached eco score for circleUserId and
     * scores is not read. Otherwise it comes from the TOTAL entry of scores.
     */
    fun setupEcoRatingForOtherUser(circleUserId : String, scores : List<Score>?) {
        icon.visibility = View.VISIBLE
        if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
            val ecoScore = SessionManager.getInstance().cacheHelper.getCircleUserEcoScore(circleUserId)

            ecoLogo.visibility = View.VISIBLE
            title.visibility = View.GONE
            // A user with no cached eco score gets the gray leaf instead of a rating ribbon.
            ecoScore?.let {
                icon.setImageDrawable(ImageUtil.getEcoRatingRibbon(it.rating))
            } ?: icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
        } else {
            title.text = MentorValues.getString(R.string.overall)
            val score = TripUtilV4.getCategoryScore(ScoreCategory.TOTAL,scores)
            // If the TOTAL score or its rating is missing, the run block shows the gray leaf.
            // Title is INVISIBLE when a ribbon is shown, keeping its layout space, but GONE for
            // the gray leaf, freeing that space.
            score?.rating?.let {
                icon.setImageDrawable(ImageUtil.getEcoDrivingRibbon(it))
                ecoLogo.visibility = View.VISIBLE
                title.visibility = View.INVISIBLE
            } ?: run {
                ecoLogo.visibility = View.VISIBLE
                title.visibility = View.GONE
                icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
            }
        }
    }

    /**
     * Same layout rules as setupEcoRatingForOtherUser, except the eco-enabled branch reads the
     * cached eco summary profile of the signed-in user.
     */
    fun setupEcoRatingForMainUser(scores: List<Score>?) {
        icon.visibility = View.VISIBLE
        if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
            val ecoSummaryProfile = SessionManager.getInstance().cacheHelper.getEcoSummaryProfile()

            ecoLogo.visibility = View.VISIBLE
            title.visibility = View.GONE
            // A null profile, a null scores list and an empty list each end in the gray leaf. Only
            // the first score's rating is used.
            ecoSummaryProfile?.let { finalProfile ->
                finalProfile.scores?.firstOrNull()?.let {
                    icon.setImageDrawable(ImageUtil.getEcoRatingRibbon(it.rating))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
            } ?: icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
        } else {
            title.text = MentorValues.getString(R.string.overall)
            val score = TripUtilV4.getCategoryScore(ScoreCategory.TOTAL,scores)
            score?.rating?.let {
                icon.setImageDrawable(ImageUtil.getEcoDrivingRibbon(it))
                ecoLogo.visibility = View.VISIBLE
                title.visibility = View.INVISIBLE
            } ?: run {
                ecoLogo.visibility = View.VISIBLE
                title.visibility = View.GONE
                icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
            }
        }
    }

    fun setupCategory(category : ScoreCategory, scores: List<Score>?) {
        icon.visibility = View.VISIBLE

        // Each branch looks up the rating for its category and maps it to that category's ribbon,
        // or to a category-specific gray ribbon when absent.
        when(category) {
            ScoreCategory.TOTAL -> {
                title.text = MentorValues.getString(R.string.overall)
                val score = TripUtilV4.getCategoryScore(ScoreCategory.TOTAL,scores)

                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getEcoDrivingRibbon(it))
                    ecoLogo.visibility = View.VISIBLE
                    title.visibility = View.INVISIBLE
                } ?: run {
                    ecoLogo.visibility = View.VISIBLE
                    title.visibility = View.GONE
                    icon.setImageDrawable(MentorValues.getDrawable(R.drawable.eco_leaf_gray))
                }
            }
            // The branches below TOTAL change only the title text and icon, so title and eco logo
            // visibility stay as an earlier setup call on this card left them.
            ScoreCategory.ACCELERATION -> {
                title.text = MentorValues.getString(R.string.acceleration)
                val score = TripUtilV4.getCategoryScore(ScoreCategory.ACCELERATION,scores)
                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getAccelerationRibbon(it))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.ribbon_acceleration_gray))
            }
            ScoreCategory.BRAKING -> {
                title.text = MentorValues.getString(R.string.braking)
                val score = TripUtilV4.getCategoryScore(ScoreCategory.BRAKING,scores)
                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getBrakingRibbon(it))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.ribbon_braking_gray))
            }
            ScoreCategory.DISTRACTION -> {
                title.text = MentorValues.getString(R.string.distraction)
                val score = TripUtilV4.getCategoryScore(ScoreCategory.DISTRACTION,scores)
                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getDistractionRibbon(it))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.ribbon_distraction_gray))
            }
            ScoreCategory.CORNERING -> {
                title.text = MentorValues.getString(R.string.cornering)
                val score = TripUtilV4.getCategoryScore(ScoreCategory.CORNERING,scores)
                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getCorneringRibbon(it))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.ribbon_cornering_gray))
            }
            // Any other category is shown as speeding
            else -> {
                title.text = MentorValues.getString(R.string.speeding)
                // The lookup is fixed to SPEEDING rather than using category, so the ribbon always
                // reflects the speeding score.
                val score = TripUtilV4.getCategoryScore(ScoreCategory.SPEEDING,scores)
                score?.rating?.let {
                    icon.setImageDrawable(ImageUtil.getSpeedingRibbon(it))
                } ?: icon.setImageDrawable(MentorValues.getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.ribbon_speed_gray))
            }
        }
    }
}
