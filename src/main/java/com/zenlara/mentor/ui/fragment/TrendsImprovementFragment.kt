/*
 * Builds the Trends tab from the session's cached trip list when the fragment resumes, and again
 * whenever the TRIP_LIST cache reports an update while the fragment is resumed. refreshContent
 * filters and sorts the trips once, then fills two containers: one row for each score category
 * that has a trend, and one row for each of up to ten recent trips. The companion functions work
 * only on trip lists and never touch views, so the averaging and change rules can be checked apart
 * from the layout.
 */
package com.zenlara.mentor.ui.fragment

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zenlara.telematics.api.model.v4.trip.Trip
import java.util.Date
import kotlin.math.roundToInt

/**
 * The Trends tab: for the overall score and each category, the average of the user's last trips
 * and how it moved against the trips before them, then the recent trips, each opening its detail
 * through the host's LunchTripDetail.
 */
class TrendsImprovementFragment : MainFragment(), CachePolicyManager.CacheUpdateListener {

    interface LunchTripDetail {
        fun startTripDetailActivity(tripId: String)
    }

    override fun getLayoutId() = R.layout.fragment_trends_improvement

    override fun onResume() {
        super.onResume()
        setTitle(getString(R.string.trends))
        // Registration here is paired with the removal in onPause, so cache updates reach this
        // fragment only while it is resumed.
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.TRIP_LIST, this)
        refreshContent()
    }

    override fun onPause() {
        CachePolicyManager.instance.unRegisterCacheUpdateListener(CachePolicyManager.CacheField.TRIP_LIST, this)
        super.onPause()
    }

    override fun onCacheUpdated() {
        // An update can arrive while the view is gone or the activity is finishing; in that case
        // the refresh is skipped, and the next onResume refreshes anyway.
        if (isFragmentUIActive()) refreshContent()
    }

    private fun refreshContent() {
        // Before the view exists or after it is destroyed there is nothing to fill, so the method
        // returns.
        val root = view ?: return
        val trips = recentScoredTrips(SessionManager.getInstance().userTripsList)
        root.findViewById<TextView>(R.id.trends_average_title).text =
            getString(R.string.trends_last_trips_average, minOf(WINDOW, trips.size))
        val inflater = LayoutInflater.from(requireContext())
        val categories = root.findViewById<LinearLayout>(R.id.trends_category_container)
        // The old rows are cleared first, so repeated refreshes replace the rows instead of adding
        // more.
        categories.removeAllViews()
        for ((category, name) in CATEGORIES) {
            // A category that no trip scores gives a null trend and gets no row, so the container
            // can hold fewer than six rows.
            val (average, change) = trend(trips, category) ?: continue
            val row = inflater.inflate(R.layout.item_trend_row, categories, false)
            row.findViewById<TextView>(R.id.trend_row_title).setText(name)
            row.findViewById<TextView>(R.id.trend_row_value).text = average.toString()
            row.findViewById<TextView>(R.id.trend_row_change).text = changeText(change)
            categories.addView(row)
        }
        val tripRows = root.findViewById<LinearLayout>(R.id.trends_trip_container)
        tripRows.removeAllViews()
        for (trip in trips.take(MAX_TRIPS_SHOWN)) {
            val row = inflater.inflate(R.layout.item_trend_row, tripRows, false)
            row.findViewById<TextView>(R.id.trend_row_title).text =
                DateFormat.getMediumDateFormat(requireContext()).format(Date(trip.startTimestamp ?: 0L))
            row.findViewById<TextView>(R.id.trend_row_value).text = scoreOf(trip, ScoreCategory.TOTAL)?.toString() ?: "-"
            // A tap does nothing unless the trip has an id and the host activity implements
            // LunchTripDetail.
            row.setOnClickListener { trip.tripId?.let { id -> (activity as? LunchTripDetail)?.startTripDetailActivity(id) } }
            tripRows.addView(row)
        }
    }

    companion object {
        /** Trips averaged on each side of the comparison. */
        const val WINDOW = 5
        private const val MAX_TRIPS_SHOWN = 10
        private val CATEGORIES = listOf(
            ScoreCategory.TOTAL to R.string.overall, ScoreCategory.ACCELERATION to R.string.acceleration,
            ScoreCategory.BRAKING to R.string.braking, ScoreCategory.CORNERING to R.string.cornering,
            ScoreCategory.SPEEDING to R.string.speeding, ScoreCategory.DISTRACTION to R.string.distraction
        )

        fun newInstance() = TrendsImprovementFragment()

        /** Trips with scores, newest first. */
        fun recentScoredTrips(trips: List<Trip>?): List<Trip> =
            trips.orEmpty().filter { !it.scores.isNullOrEmpty() }.sortedByDescending { it.startTimestamp ?: 0L }

        fun scoreOf(trip: Trip, category: ScoreCategory): Int? = trip.scores?.firstOrNull { it.category == category }?.value

        /**
         * The average [category] score of the newest WINDOW trips and its change against the
         * WINDOW trips before them (null when there are none); null when no trip has the category.
         */
        fun trend(newestFirst: List<Trip>, category: ScoreCategory): Pair<Int, Int?>? {
            // Trips that lack this category are dropped before the windows are taken, so each
            // window counts trips that have this category, not the newest trips overall.
            val values = newestFirst.mapNotNull { scoreOf(it, category) }
            if (values.isEmpty()) return null
            // Each side is averaged and rounded before the subtraction. With scores 80, 90, 70,
            // 60, 100, 50, 50 (newest first), recent is 400/5 = 80 and before is [50, 50] with an
            // average of 50, so the result is 80 to 30, shown as ▲ 30.
            val recent = values.take(WINDOW).average().roundToInt()
            val before = values.drop(WINDOW).take(WINDOW)
            return recent to (if (before.isEmpty()) null else recent - before.average().roundToInt())
        }

        fun changeText(change: Int?) = when {
            // No change and no earlier trips both show "=", so a category with five or fewer
            // scored trips always shows "=".
            change == null || change == 0 -> "="
            change > 0 -> "▲ $change"
            else -> "▼ ${-change}"
        }
    }
}
