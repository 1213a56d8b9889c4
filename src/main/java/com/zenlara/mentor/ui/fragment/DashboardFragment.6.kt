package com.zenlara.mentor.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberProgressBar
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.Util
import com.zenlara.telematics.api.model.v4.score.Score
import java.io.Serializable
import java.util.ArrayList

class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    private lateinit var mileValue: TextView
    private lateinit var hourValue: TextView
    private lateinit var tripValue: TextView
    private lateinit var progressBar1: NumberProgressBar
    private lateinit var progressBar2: NumberProgressBar
    private lateinit var progressBar3: NumberProgressBar
    private var bar1 = 0
    private var bar2 = 0
    private var bar3 = 0
    private var lastBar1 = 0
    private var lastBar2 = 0
    private var lastBar3 = 0
    private var lastYouValue = 0
    private lateinit var yourBar: NumberProgressBar
    private var youValue = 0
    private var driverScore: Score? = null
    private lateinit var ecoIcon: ImageView
    private lateinit var mileLabel: TextView
    private lateinit var barYouTitle: TextView
    private lateinit var bar1Text: TextView
    private lateinit var bar2Text: TextView
    private lateinit var bar3Text: TextView
    private lateinit var containerThree: LinearLayout

    private fun refreshSummary() {
        val driverStatsSummery = SessionManager.getInstance().driverStatsSummery
        val driverScoreList = SessionManager.getInstance().driverScoreList
        // The session values are read first, but nothing is drawn unless the fragment is attached,
        // because requireContext() below throws when it is not.
        if (!isAdded) return

        if (EntitlementManager.getInstance().isEcoDrivingEnable) {
            val ecoSummaryProfile =
                SessionManager.getInstance().cacheHelper.ecoSummaryProfile
            val scores = ecoSummaryProfile?.scores

            // A non-null scores list is read at index 0, so only the first entry's rating picks
            // the ribbon. A null profile or null list falls back to the gray leaf.
            if (scores != null)
                ecoIcon.setImageDrawable(
                    ImageUtil.getEcoRatingRibbon(scores[0].rating)
                )
            else
                ecoIcon.setImageDrawable(
                    MentorValues.getDrawable(R.drawable.eco_leaf_gray)
                )
        }

        if (driverScoreList != null) {
            for (score in driverScoreList.scores) {
                val category = score.category
                updateDriverRibbon(category, score)
            }
            // youValue is cleared only here and in the null branch, so an empty or missing score
            // list never leaves the previous refresh's value on screen.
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

        if (!EnvironmentManager.isConsumer) {
            // The bars are reset before each read, so a missing COMPANY or TEAM entry shows as 0
            // rather than a stale value. If a type appears more than once, the last entry wins.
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

        if (EnvironmentManager.isConsumer) {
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
        } else if (EnvironmentManager.isAmazon) {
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
        // All four values go into one list, which is passed to Util.getPercentage with each value,
        // so every bar is scaled against the same set. Zero values stay in the list.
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
            // A non-zero youValue assumes driverScore has been set; otherwise each driverScore!!
            // throws.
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
            // The WithNoDelay call with 15 is used only when the value differs from the one last
            // drawn. lastYouValue is not updated on the zero path, so 70 → 0 → 70 takes the plain
            // showProgress branch on the second 70.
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
}
