package com.zenlara.mentor.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import com.zenlara.mentor.business.R
import com.zenlara.mentor.coaching.util.CoachingPreCircleConstant
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.DriverIndexDetail
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueBitmapListener
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueListener

/**
 * Circle rules: the predefined circles (work team, my reports, Defender family), member sharing,
 * top member, unread counts, and the driver-index colours and arrows.
 */
object CircleUtil {

    fun isMyWorkTeamCircle(circleId: String?): Boolean = circleId == CoachingPreCircleConstant.MY_WORKTEAM_CIRCLE_ID

    fun isMyReportTeamCircle(circleId: String?): Boolean = circleId == CoachingPreCircleConstant.MY_REPORTS_CIRCLE_ID

    /** The work circles a coach sees: my work team and my reports. */
    fun isCoachingCircle(circleId: String?): Boolean = isMyWorkTeamCircle(circleId) || isMyReportTeamCircle(circleId)

    /** Defender's family circles: the predefined circles of the Defender build. */
    fun isDefenderFamilyCircle(circleId: String?): Boolean {
        if (circleId == null) return false
        if (circleId.startsWith(CoachingPreCircleConstant.PRE_DEFENDER_CIRCLE_ID)) return true
        return EnvironmentManager.isDefender() &&
                SessionManager.getInstance().predefinedCircleList?.any { it.id == circleId } == true
    }

    fun isPredefinedCircle(circleId: String?): Boolean = isCoachingCircle(circleId) || isDefenderFamilyCircle(circleId)

    fun isMyWorkTeamExist(): Boolean =
        SessionManager.getInstance().predefinedCircleList?.any { isMyWorkTeamCircle(it.id) } == true

    fun isMyReportTeamExist(): Boolean =
        SessionManager.getInstance().predefinedCircleList?.any { isMyReportTeamCircle(it.id) } == true

    /**
     * True when the member does not share with this circle: in the work circles by their own flag
     * (unset counts as sharing), elsewhere by the member's setting "0". No member: not sharing.
     */
    fun isNotSharing(circleId: String?, user: CircleUser?): Boolean {
        if (user == null) return true
        return when {
            isMyWorkTeamCircle(circleId) -> user.shareToMyColleague == 0
            isMyReportTeamCircle(circleId) -> user.shareToMyReport == 0
            else -> user.setting?.trim() == "0"
        }
    }

    fun getTopUser(topUserId: String?, users: List<CircleUser>?): CircleUser? =
        if (topUserId == null) null else users?.firstOrNull { it.userId == topUserId }

    /** Drivers in my reports (not managers) with coaching outstanding. */
    fun getNumDriverCoaching(): String {
        val reports = SessionManager.getInstance().predefinedCircleList?.firstOrNull { isMyReportTeamCircle(it.id) }
        val count = reports?.users?.count { user ->
            !user.isManager && user.userId != null && user.userId != "0" && (user.outstandingCoaching ?: 0) > 0
        } ?: 0
        return count.toString()
    }

    private fun driverIndexLevel(detail: DriverIndexDetail?): Int? = when (detail?.indexingRating) {
        null -> null
        in Int.MIN_VALUE..1 -> 1
        2 -> 2
        else -> 3
    }

    /** Green, amber or red by the driver index rating; null without a rating. */
    fun getDriverIndexColorCodingDrawable(detail: DriverIndexDetail?): Drawable? = when (driverIndexLevel(detail)) {
        1 -> MentorValues.getDrawable(R.drawable.driver_index_low)
        2 -> MentorValues.getDrawable(R.drawable.driver_index_medium)
        3 -> MentorValues.getDrawable(R.drawable.driver_index_high)
        else -> null
    }

    /** Background of the score in the member list; grey without a rating. */
    fun getDriverIndexScoreBackground(detail: DriverIndexDetail?): Drawable? =
        getDriverIndexColorCodingDrawable(detail) ?: MentorValues.getDrawable(R.drawable.driver_index_none)

    /** Background of the driver index card; null (keep the current one) without a rating. */
    fun getDriverScoreBackground(detail: DriverIndexDetail?): Drawable? = getDriverIndexColorCodingDrawable(detail)

    /** Arrow for the change since last month, or -1 when there is no change to show. */
    fun getDriverIndexArrow(detail: DriverIndexDetail?): Int {
        val diff = detail?.indexingDiffLastMonth?.trim()?.toDoubleOrNull() ?: return -1
        return when {
            diff > 0 -> R.drawable.ic_driver_index_arrow_up
            diff < 0 -> R.drawable.ic_driver_index_arrow_down
            else -> -1
        }
    }

    /** Unread activities, group and direct messages of one circle, counted off the main thread. */
    class CalculateMessageCount(private val circleId: String, private val listener: BackgroundTaskWithValueListener?) :
        AsyncTask<Void?, Void?, Int>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Int {
            val cache = SessionManager.getInstance().cacheHelper
            val activities = cache.getUnreadActivityCount()?.get(circleId) ?: 0
            val group = cache.getUnreadGroupMessageCount()?.get(circleId) ?: 0
            val direct = cache.getUnreadMessageCount()?.get(circleId)?.scores?.values?.sumOf { it ?: 0 } ?: 0
            return activities + group + direct
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Int) {
            listener?.onTaskComplete(result)
        }
    }

    /** A member's cached photo, read off the main thread; nothing is reported when there is none. */
    class ReadImageFromCache(private val userId: String, private val listener: BackgroundTaskWithValueBitmapListener?) :
        AsyncTask<Void?, Void?, Bitmap?>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Bitmap? = SessionManager.getInstance().getCacheImage(userId)

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Bitmap?) {
            if (result != null) listener?.onTaskComplete(result)
        }
    }
}
