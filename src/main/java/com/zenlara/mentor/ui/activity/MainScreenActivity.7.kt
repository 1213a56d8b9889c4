package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.coaching.ui.CoachingMainFragment
import com.zenlara.mentor.copilotandroid.R as CopilotR
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.fragment.DashboardFragment
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.MoreFragment
import com.zenlara.mentor.ui.fragment.PlaylistFragment
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.ui.fragment.TripsFragment
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.telematics.api.model.v4.score.Score
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.Serializable

/**
 * Main screen holding the bottom navigation. It also receives cache updates and the trip-detail
 * and dashboard start-task callbacks.
 */
class MainScreenActivity : EdBaseActivity(),
    CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail,
    DashboardStartTasksCallback {
    /**
     * Nullable views are dereferenced with !! and lateinit ones throw on first read, so every tab
     * view must be bound before updateTabIcon or hideAppLogsFromToolbar runs.
     */
    private var dashboardButton: ImageView? = null
    private lateinit var tripsButton: ImageView
    private lateinit var playlistButton: ImageView
    private var moreButton: ImageView? = null
    private lateinit var trendsButton: ImageView
    private var coachingButton: ImageView? = null
    private var coachingText: TextView? = null
    private lateinit var coachingView: View

    // Bottom Navigation Views
    private var dashboardText: TextView? = null
    private lateinit var tripsText: TextView
    private lateinit var playlistText: TextView
    private var moreText: TextView? = null
    private lateinit var trendsText: TextView

    /**
     * Shown again by every China-app branch of updateTabIcon except the dashboard one.
     */
    private var aboveToolbar: PercentRelativeLayout? = null

    /**
     * Hides every logo in the strip above the toolbar. This throws if aboveToolbar is unset or if
     * a logo id is missing from that layout.
     */
    private fun hideAppLogsFromToolbar() {
        (aboveToolbar!!.findViewById<View>(R.id.company_logo) as ImageView).visibility = View.GONE
        aboveToolbar!!.findViewById<View>(R.id.munich_brand).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.tsp_logo) as ImageView).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.ddp_logo) as ImageView).visibility = View.GONE
        (aboveToolbar!!.findViewById<View>(R.id.dsp_logo) as ImageView).visibility = View.GONE
    }

    private fun startDeviceSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a "package:" URI naming this app, so the system settings screen opens on this
        // app's own details page.
        val uri = Uri.fromParts("package", EdMentorApp.getContext()?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * A null score opens nothing.
     */
    fun showFicoScore(score: Score?) {
        if (score != null) {
            val progressDialogActivity = Intent(this, ProgressDialogActivity::class.java)
            // The score travels as a Serializable extra under "you_score", so
            // ProgressDialogActivity must read it under the same key. The cast throws
            // ClassCastException if Score does not implement Serializable.
            progressDialogActivity.putExtra("you_score", score as Serializable)
            startActivity(progressDialogActivity)
        }
    }


    /**
     * Restyles the bottom navigation for the fragment now shown: exactly one tab gets its focus
     * icon and every other tab gets its gray icon. A fragment of any other type leaves all tab
     * icons as they were, though the coaching tab's visibility is still updated.
     */
    private fun updateTabIcon(fragment: Fragment) {
        // The coaching tab is shown only when the coach-manager entitlement is on and a report
        // team exists, whichever fragment is shown. A hidden coaching tab is still restyled below.
        if (EntitlementManager.getInstance().isVrmCoachManagerEnabled && CircleUtil.isMyReportTeamExist()) {
            coachingView.visibility = View.VISIBLE
        } else {
            coachingView.visibility = View.GONE
        }
        if (fragment is DashboardFragment) {
            active(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_focus,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            // Only the dashboard refreshes the red bar. Every other tab hides it and makes the
            // strip above the toolbar visible again, while this branch leaves that strip's
            // visibility as it is.
            if (EnvironmentManager.isChinaApp()) {
                updateRedBar()
            }
        } else if (fragment is TripsFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            active(
                tripsButton,
                CopilotR.drawable.gnav_trips_focus,
                tripsText
            )
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }
        } else if (fragment is TrendsImprovementFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )

            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )
            active(
                trendsButton,
                CopilotR.drawable.gnav_trends_focus,
                trendsText
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        } else if (fragment is CoachingMainFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton,
                CopilotR.drawable.gnav_playlist_gray,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )
            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            active(
                coachingButton!!,
                R.drawable.coaching_enable,
                coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        } else if (fragment is PlaylistFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            active(
                playlistButton,
                CopilotR.drawable.gnav_playlist_focus,
                playlistText
            )
            deactivate(
                moreButton!!,
                CopilotR.drawable.gnav_more_gray,
                moreText!!
            )

            deactivate(
                trendsButton,
                CopilotR.drawable.gnav_trends_gray,
                trendsText
            )
            deactivate(
                coachingButton!!,
                R.drawable.coaching_disabled,
                coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }


        } else if (fragment is MoreFragment) {
            deactivate(
                dashboardButton!!,
                CopilotR.drawable.gnav_dashboard_gray,
                dashboardText!!
            )
            deactivate(tripsButton, CopilotR.drawable.gnav_trips_gray, tripsText)
            deactivate(
                playlistButton, CopilotR.drawable.gnav_playlist_gray, playlistText
            )
            active(
                moreButton!!,
                CopilotR.drawable.gnav_more_focus,
                moreText!!
            )
            deactivate(
                trendsButton, CopilotR.drawable.gnav_trends_gray, trendsText
            )
            deactivate(
                coachingButton!!, R.drawable.coaching_disabled, coachingText!!
            )

            if (EnvironmentManager.isChinaApp()) {
                aboveToolbar?.visibility = View.VISIBLE
                hideRedBar()
            }

        }
    }
}
