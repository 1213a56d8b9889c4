package com.zenlara.mentor.ui.fragment

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.ui.activity.CircleDetailActivity
import com.zenlara.mentor.ui.adapter.CirclesAdapter
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueListener
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.ListViewUtil
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zhy.android.percent.support.PercentRelativeLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import java.util.Collections
import org.apache.log4j.Logger

/**
 * Fragment that fills the dashboard with the driver's score ribbons, the new-course count and the
 * circle lists, all read from SessionManager.
 */
class DashboardFragment : MainFragment(), Serializable, CachePolicyManager.CacheUpdateListener {
    private val log: Logger = Logger.getLogger(DashboardFragment::class.java)
    private lateinit var accelerationIcon: ImageView
    private lateinit var brakingIcon: ImageView
    private lateinit var corneringIcon: ImageView
    private lateinit var playlistValue: TextView
    private var driverScore: Score? = null

    private var youValue: Int = 0
    private lateinit var ecoIcon: ImageView
    private lateinit var speedingIcon: ImageView
    private lateinit var distractionIcon: ImageView
    private lateinit var circlesLvContainer: View
    private lateinit var circleSection: PercentRelativeLayout
    private lateinit var managerCircle: View
    private lateinit var driverCircle: View
    private lateinit var circlesLv: ListView

    companion object {
        fun newInstance(): DashboardFragment {
            return DashboardFragment()
        }
    }

    /**
     * A null score is logged and every icon is left as it was. Categories other than the six
     * handled here are ignored.
     */
    private fun updateDriverRibbon(category: ScoreCategory, driverScore: Score?) {
        if (driverScore == null) {
            log.error("The driver score is null!")
        } else {
            when (category) {
                ScoreCategory.TOTAL -> {
                    // A fractional value is truncated, e.g. 87.9 becomes 87.
                    youValue = driverScore.value.toInt()
                    this.driverScore = driverScore
                    // The eco ribbon comes from the total score's rating and is only set when eco
                    // driving is not enabled.
                    if (!EntitlementManager.getInstance().isEcoDrivingEnable())
                        ecoIcon.setImageDrawable(ImageUtil.getEcoDrivingRibbon(driverScore.rating))
                }
                ScoreCategory.ACCELERATION -> accelerationIcon.setImageDrawable(
                    ImageUtil.getAccelerationRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.BRAKING -> brakingIcon.setImageDrawable(
                    ImageUtil.getBrakingRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.CORNERING -> corneringIcon.setImageDrawable(
                    ImageUtil.getCorneringRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.DISTRACTION -> distractionIcon.setImageDrawable(
                    ImageUtil.getDistractionRibbon(
                        driverScore.rating
                    )
                )
                ScoreCategory.SPEEDING -> speedingIcon.setImageDrawable(
                    ImageUtil.getSpeedingRibbon(
                        driverScore.rating
                    )
                )
                else -> {
                }
            }
        }
    }

    private fun refreshCourse() {
        val courses = SessionManager.getInstance().courses
        //Using this to notify for any new courses
        playlistValue.text = Util.getNewCoursesNumber(courses).toString()
    }

    private fun refreshCircles() {
        val circleList = SessionManager.getInstance().circleList
        val predefinedCircleList = SessionManager.getInstance().predefinedCircleList

        // With no circles of either kind, the whole section is hidden and nothing else runs.
        if (circleList.isNullOrEmpty() && predefinedCircleList.isNullOrEmpty()) {
            circlesLvContainer.visibility = View.GONE
            return
        }

        // If only predefined circles exist, this leaves the container's visibility to
        // refreshPreDefinedCircle.
        if (!circleList.isNullOrEmpty()) {
            // Sorting in place by name keeps the click handler's position index pointing at the
            // row the adapter shows. compareValues puts null names first.
            Collections.sort<Circle>(circleList) { first, second ->
                compareValues(first.getName(), second.getName())
            }
            circlesLvContainer.visibility = View.VISIBLE
            circleSection.visibility = View.VISIBLE
            val adapter = CirclesAdapter(
                requireActivity(),
                circleList
            )
            circlesLv.adapter = adapter
            circlesLv.isFocusable = false
            circlesLv.divider = null
            // This must run after the adapter is set, because the height is measured from the
            // adapter's rows.
            ListViewUtil.setListViewHeightBasedOnChildren(circlesLv)
            circlesLv.setOnItemClickListener { parent, view, position, id ->
                EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                val intent = Intent(activity, CircleDetailActivity::class.java)
                intent.putExtra(CircleDetailActivity.CIRCLE_ID, circleList[position].getId())
                intent.putExtra(
                    CircleDetailActivity.LAUNCH_TAB,
                    CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                )
                // Started from the activity, so the result with request code 100 goes to the
                // activity's onActivityResult, not this fragment's.
                requireActivity().startActivityForResult(intent, 100)
            }
        }
    }

    private fun refreshPreDefinedCircle() {
        val circleList = SessionManager.getInstance().circleList
        val predefinedCircleList = SessionManager.getInstance().predefinedCircleList
        if (circleList.isNullOrEmpty() && predefinedCircleList.isNullOrEmpty()) {
            circlesLvContainer.visibility = View.GONE
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
            return
        }
        if (!predefinedCircleList.isNullOrEmpty()) {
            circleSection.visibility = View.VISIBLE
            circlesLvContainer.visibility = View.VISIBLE
            // Each predefined circle fills the manager card, the driver card or neither. If both
            // checks match, the driver card's views win because that check runs second.
            for (circle in predefinedCircleList) {
                var circleNameFirstRow: TextView? = null
                var activityCountIndicatorSecRow: NumberIndicator? = null
                var topUserIconSecRow: CircleImageView? = null
                var topUserNameTotalScoreSecRow: TextView? = null

                if (circle.getId() != null && CircleUtil.isMyReportTeamCircle(circle.getId()!!)) {
                    circleSection.visibility = View.VISIBLE
                    managerCircle.visibility = View.VISIBLE
                    managerCircle.setOnClickListener {
                        EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                        val intent = Intent(activity, CircleDetailActivity::class.java)
                        intent.putExtra(CircleDetailActivity.CIRCLE_ID, circle.getId())
                        intent.putExtra(
                            CircleDetailActivity.LAUNCH_TAB,
                            CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                        )
                        requireActivity().startActivityForResult(intent, 100)
                    }
                    circleNameFirstRow = managerCircle.findViewById(R.id.circle_name)
                    activityCountIndicatorSecRow =
                        managerCircle.findViewById(R.id.act_count_indicator)
                    topUserIconSecRow = managerCircle.findViewById(R.id.top_profile_icon)
                    topUserNameTotalScoreSecRow = managerCircle.findViewById(R.id.top_score)
                    circleNameFirstRow.setText(context?.getString(R.string.my_work_team_manager))
                } else if (predefinedCircleList.size == 1) {
                    managerCircle.visibility = View.GONE
                }
                if (circle.getId() != null && CircleUtil.isMyWorkTeamCircle(circle.getId()!!)) {
                    driverCircle.visibility = View.VISIBLE
                    driverCircle.setOnClickListener {
                        EventTracker.trackFirebaseEvent("Dashboard_Circle_Name")
                        val intent = Intent(activity, CircleDetailActivity::class.java)
                        intent.putExtra(CircleDetailActivity.CIRCLE_ID, circle.getId())
                        intent.putExtra(
                            CircleDetailActivity.LAUNCH_TAB,
                            CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString()
                        )
                        requireActivity().startActivityForResult(intent, 100)
                    }
                    circleNameFirstRow = driverCircle.findViewById(R.id.circle_name)
                    activityCountIndicatorSecRow =
                        driverCircle.findViewById(R.id.act_count_indicator)
                    topUserIconSecRow = driverCircle.findViewById(R.id.top_profile_icon)
                    topUserNameTotalScoreSecRow = driverCircle.findViewById(R.id.top_score)
                    circleNameFirstRow.setText(context?.getString(R.string.my_work_team_driver))
                } else if (predefinedCircleList.size == 1) {
                    driverCircle.visibility = View.GONE
                }

                // Shows the circle's message count on its indicator once it is calculated
                val activityMessageCountListener = object : BackgroundTaskWithValueListener {
                    override fun onTaskCompleted(value: Int) {
                        activityCountIndicatorSecRow?.setNumber(value)
                    }
                }
                // Every predefined circle must have an id here, since a null id throws.
                CircleUtil.CalculateMessageCount(
                    circle.getId()!!,
                    activityMessageCountListener
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                // These branches require the circle to have matched one of the cards, otherwise
                // the score view is null and throws.
                if (circle.getUsers().isNullOrEmpty()) {
                    // INVISIBLE keeps the row's space when the circle has no users. A missing top
                    // user uses GONE and collapses it.
                    topUserNameTotalScoreSecRow!!.visibility = View.INVISIBLE
                } else {
                    val topUserId = circle.getTopUserId()
                    val topUser = CircleUtil.getTopUser(topUserId, circle.getUsers())
                    if (topUser == null) {
                        topUserNameTotalScoreSecRow!!.visibility = View.GONE
                    } else {
                        // The icon view may be null if only the score row is set.
                        getTopUserPhoto(topUser, topUserIconSecRow)
                        getTopUserTotalScore(circle, topUserNameTotalScoreSecRow!!, topUser)
                    }
                }
            }
        } else {
            // An empty predefined list hides both cards while the user circle list stays as
            // refreshCircles left it.
            managerCircle.visibility = View.GONE
            driverCircle.visibility = View.GONE
        }
    }

}
