/*
 * Turns telematics score lists and eco ratings into display values: text, integers, color
 * resources and drawables. Most score helpers locate one entry in a nullable `List<Score>`, either
 * by category or through the private `TOTAL` lookup. They read its value or rating and fall back
 * to a default (`ZERO_VALUE`, `0` or `null`) when the entry or field is missing or any exception
 * is logged. The eco helpers first bucket a raw integer rate through
 * `EcoRatingEnum.getRateByScore`, then map that bucket to a leaf drawable, a label or a text
 * color. The only state is the logger.
 */
package com.zenlara.mentor.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.zenlara.mentor.business.R
import com.zenlara.mentor.util.MentorValues.getColor
import com.zenlara.mentor.util.MentorValues.getDrawable
import com.zenlara.mentor.util.MentorValues.getString
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zenlara.telematics.api.model.v4.score.ScoreRating
import org.apache.log4j.Logger

object TripUtilV4 {

    /**
     * Shared by every try/catch fallback below; errors are logged and never rethrown.
     */
    private val logger = Logger.getLogger(TripUtilV4::class.java.simpleName)
    /**
     * Text placeholder, padded with spaces, returned by the string getters whenever no score value
     * can be read.
     */
    private const val ZERO_VALUE = " 0 "
    /**
     * Returns a color resource ID, not a resolved color; the flag picks the strong shade for text
     * or the light shade for the bar, e.g. `AVERAGE` with `false` gives `yellow_light_score`.
     * Ratings not listed get green text or a blue bar.
     */
    fun setYouBarColor(rating: ScoreRating, isBarTextColor: Boolean): Int {
        return when (rating) {
            ScoreRating.GREAT, ScoreRating.GOOD -> if (isBarTextColor) R.color.green_score else R.color.green_light_score
            ScoreRating.AVERAGE -> if (isBarTextColor) R.color.yellow_score else R.color.yellow_light_score
            ScoreRating.RISKY, ScoreRating.POOR -> if (isBarTextColor) R.color.red_score else R.color.red_light_score
            else -> if (isBarTextColor) R.color.green_score else R.color.blue_bar
        }
    }

    /**
     * Looks up the given category and returns its value as text, e.g. 72 becomes "72"; a null
     * list, missing category or null value returns `ZERO_VALUE`.
     */
    fun getGivenCategoryScore(category: ScoreCategory,scores: List<Score>?): String {
        var scoreValue = ZERO_VALUE
        try {
            val categoryScore = getCategoryScore(category,scores)
            categoryScore?.value?.let {
                scoreValue = categoryScore.value.toString()
            }
        } catch (e: Exception) {
            logger.error("Error in reading score ${e.localizedMessage}")
        }
        return scoreValue
    }
    /**
     * Uses the first match in list order if a category appears more than once; a null list returns
     * null.
     */
    fun getCategoryScore(
        category: ScoreCategory,
        scores: List<Score>?,
    ): Score?
     {
        scores?.firstOrNull { score ->
            score.category == category
        }?.let { score ->
              return score
        }
        return null
    }

    /**
     * Same fallback rules as `getGivenCategoryScore`, but always reads the `TOTAL` entry.
     */
    fun getTotalScoreValue(scores: List<Score>?): String {
        var scoreValue = ZERO_VALUE
        try {
            val totalCategory = getTotalCategory(scores)
            totalCategory?.value?.let {
                scoreValue = totalCategory.value.toString()
            }
        } catch (e: Exception) {
            logger.error("Error in reading score ${e.localizedMessage}")
        }
        return scoreValue
    }

    /**
     * Numeric variant; a missing entry or value yields 0, which callers cannot tell apart from a
     * real zero score.
     */
    fun getTotalScoreValueTypeInt(scores: List<Score>?): Int {
        var scoreValue = 0
        try {
            val totalCategory = getTotalCategory(scores)
            // The null test on the same property is what keeps the `!!` below from throwing.
            scoreValue= if (totalCategory == null || totalCategory.value == null) {
                0
            }else {
                totalCategory.value!!
            }

        } catch (e: Exception) {
            logger.error("Error in reading score ${e.localizedMessage}")
        }
        return scoreValue
    }

    /**
     * Returns null when there is no `TOTAL` entry or it carries no rating.
     */
    fun getTotalScoreRating(scores: List<Score>?): ScoreRating? {
        var scoreRating: ScoreRating? = null
        try {
            val totalCategory = getTotalCategory(scores)

            totalCategory?.rating?.let {
                scoreRating = totalCategory.rating
            }
        } catch (e: Exception) {
            logger.error("Error in reading rating ${e.localizedMessage}")
        }
        return scoreRating
    }

    /**
     * Trend is current total minus previous total, e.g. 80 and 65 give 15, and 60 and 70 give -10.
     * The result stays null unless both lists hold a `TOTAL` entry with a non-null value.
     */
    fun getTotalScoreTrends(
        currScore: List<Score>?,
        previousScore: List<Score>?,
    ): Int? {
        var trendsValue: Int? = null
        try {
            var totalCategory = getTotalCategory(currScore)
            var previousCategory = getTotalCategory(previousScore)


            totalCategory?.value?.let{  currScoreValue ->
                previousScore?.let{
                    previousCategory?.value?.let{ previousScoreValue ->
                        trendsValue = currScoreValue - previousScoreValue
                    }
                }
            }
        }  catch (e: Exception) {
            logger.error("Error in reading score and previous score ${e.localizedMessage}")
        }
        return trendsValue
    }


    /**
     * The `return` inside the inline `onEach` lambda exits this function, so the first `TOTAL`
     * entry in list order is returned.
     */
    private fun getTotalCategory(scores: List<Score>?): Score? {
        scores?.onEach { score ->
            if (score.category == ScoreCategory.TOTAL) {
                return score
            }
        }
        return null
    }

    /**
     * Ratings not listed share the average background.
     */
    fun getCustomizeDrawable(scoreRating: ScoreRating) : Drawable? = when(scoreRating){
        ScoreRating.GREAT, ScoreRating.GOOD ->  getDrawable(R.drawable.round_corner_good_btn)
        ScoreRating.AVERAGE -> getDrawable(R.drawable.round_corner_avg_btn)
        ScoreRating.POOR, ScoreRating.RISKY -> getDrawable(R.drawable.round_corner_risky_btn)
        else ->  getDrawable(R.drawable.round_corner_avg_btn)
    }

    /**
     * Returns null for a null context and also for rates bucketed as `NOT_SUPPORTED`; e.g. rate 4
     * maps to `GOOD` and the green leaf.
     */
    fun getEcoOneLeave(context: Context?, rate: Int?) : Drawable ? {
        if (context == null){
            return null
        }
        var drawable: Drawable? = null
        val checkRate = EcoRatingEnum.getRateByScore(rate)
        when (checkRate) {
            EcoRatingEnum.POOR -> {
                drawable = context.resources.getDrawable(R.drawable.red_leaf_fill)
            }
            EcoRatingEnum.AVG -> {
                drawable = context.resources.getDrawable(R.drawable.yellow_leaf_fill)
            }
            EcoRatingEnum.GOOD -> {
                drawable = context.resources.getDrawable(R.drawable.green_leaf_fill)
            }
            EcoRatingEnum.NOT_SUPPORTED -> {
            }
        }
        return drawable
    }

    /**
     * Rate 2 gives the "fair" string; unsupported rates give the literal "N/A", which is not read
     * from resources.
     */
    fun getEcoLeaveText(rate: Int?) : String {
        var text = "N/A"
        val checkRate = EcoRatingEnum.getRateByScore(rate)
        when (checkRate) {
            EcoRatingEnum.POOR -> {
                text = getString(R.string.poor)
            }
            EcoRatingEnum.AVG -> {
                text = getString(R.string.fair)
            }
            EcoRatingEnum.GOOD -> {
                text = getString(R.string.good)
            }
            EcoRatingEnum.NOT_SUPPORTED -> {
                text = "N/A"
            }
        }
        return text
    }

    /**
     * Unlike `setYouBarColor`, this returns a resolved color value; unsupported rates fall to
     * `blue_bar`.
     */
    fun getEcoLeaveTextColor(rate: Int?) : Int {
       val checkRate = EcoRatingEnum.getRateByScore(rate)
        var textColor: Int
        when (checkRate) {
            EcoRatingEnum.POOR -> {
                textColor = getColor(R.color.red_score)
            }
            EcoRatingEnum.AVG -> {
                textColor = getColor(R.color.yellow_score)
            }
            EcoRatingEnum.GOOD -> {
                textColor = getColor(R.color.green_score)
            }
            else -> {
                textColor = getColor(R.color.blue_bar)
            }
        }
        return textColor
    }

    enum class EcoRatingEnum {
        POOR,
        AVG,
        GOOD,
        NOT_SUPPORTED;

        companion object {
            /**
             * Buckets: 1 is poor, 2 is average and 3 to 5 are good; null and any other value, such
             * as 0, 6 or a negative, are `NOT_SUPPORTED`.
             */
            fun getRateByScore(rate: Int?): EcoRatingEnum {
                return when (rate) {
                    null -> {
                        NOT_SUPPORTED
                    }
                    1 -> {
                        POOR
                    }
                    2 -> {
                        AVG
                    }
                    3, 4, 5 -> {
                        GOOD
                    }
                    else -> {
                        NOT_SUPPORTED
                    }

                }
            }
        }
    }

}
