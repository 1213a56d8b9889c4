package com.zenlara.mentor.custom

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.activity.CircleUserInfoActivity
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.Util
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

/**
 * One leaderboard row of a circle member: rank, picture, name and score (total score, or driver
 * index with its trend arrow). The score stays hidden for a member who does not share with the
 * circle. A tap opens the member's profile.
 */
class CircleMemberItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val rankTv: TextView
    private val iconIv: CircleImageView
    private val nameTv: TextView
    private val arrowIv: ImageView
    private val scoreTv: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.circle_member_item, this)
        rankTv = findViewById(R.id.member_rank)
        iconIv = findViewById(R.id.member_icon)
        nameTv = findViewById(R.id.member_name)
        arrowIv = findViewById(R.id.member_index_arrow)
        scoreTv = findViewById(R.id.member_score)
    }

    fun setupUser(user: CircleUser, activity: FragmentActivity, circleId: String, rank: Int, sortByDriverIndex: Boolean) {
        rankTv.text = rank.toString()
        nameTv.text = Util.getUserName(user)
        arrowIv.visibility = View.GONE
        if (CircleUtil.isNotSharing(circleId, user)) {
            scoreTv.visibility = View.INVISIBLE
        } else if (sortByDriverIndex) {
            scoreTv.visibility = if (user.driverIndex != null) View.VISIBLE else View.INVISIBLE
            scoreTv.text = user.driverIndex?.let { String.format(Locale.getDefault(), "%.1f", it) } ?: ""
            CircleUtil.getDriverIndexColorCodingDrawable(user.driverIndexDetail)?.let { scoreTv.background = it }
            val arrow = CircleUtil.getDriverIndexArrow(user.driverIndexDetail)
            if (arrow != -1) {
                arrowIv.setImageResource(arrow)
                arrowIv.visibility = View.VISIBLE
            }
        } else {
            val score = TripUtilV4.getTotalScoreValue(user.scores)
            scoreTv.visibility = if (score.isEmpty() || score == "0") View.INVISIBLE else View.VISIBLE
            scoreTv.text = score
            TripUtilV4.getTotalScoreRating(user.scores)?.let { rating ->
                MentorValues.getCustomizeDrawable(rating)?.let { scoreTv.background = it }
            }
        }
        val userId = user.userId ?: return
        iconIv.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder)
        SessionManager.getInstance().getCacheImage(userId)?.let { iconIv.setImageBitmap(it) }
        if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(userId)) {
            NetworkTask.LoadUserImageTask(userId, object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    SessionManager.getInstance().getCacheImage(userId)?.let { iconIv.setImageBitmap(it) }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        setOnClickListener {
            activity.startActivity(Intent(activity, CircleUserInfoActivity::class.java)
                .putExtra(CircleUserInfoActivity.CIRCLE_ID, circleId)
                .putExtra(CircleUserInfoActivity.CIRCLE_USER_ID, userId)
                .putExtra(CircleUserInfoActivity.LAUNCH_TAB, CircleUserInfoActivity.DetailType.CIRCLE_PROFILE.toString()))
        }
    }
}
