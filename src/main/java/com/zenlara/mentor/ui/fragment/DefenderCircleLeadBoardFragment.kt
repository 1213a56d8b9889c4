/*
 * onViewCreated ranks the cached members of the circle and binds them through an inner adapter,
 * which calls back into the fragment for the circle id and openMember. Each row reads unread
 * counts from the message manager and pictures from the session image cache. A row may also start
 * a background load whose callback updates the icon only if the row still shows that member. Rows
 * and ranks are fixed when the view is created; nothing here re-reads the cache.
 */
package com.zenlara.mentor.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.copilotandroid.databinding.DefenderCircleLeadBoardItemLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderCircleLeadboardBinding
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.activity.DefenderCircleUserInfoActivity
import com.zenlara.mentor.util.Util
import com.zenlara.telematics.api.model.v4.score.ScoreCategory

/**
 * The leaderboard tab of a Defender circle: members ranked by their total score (members who do
 * not share their data last, without a score), a red dot for unread messages, a button to
 * navigate to a member's shared location; a row opens the member's profile.
 */
class DefenderCircleLeadBoardFragment : Fragment() {
    private lateinit var binding: FragmentDefenderCircleLeadboardBinding
    /**
     * Set in onViewCreated; empty when the argument is missing. Rows use it for unread counts and
     * profile launches.
     */
    private var circleId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDefenderCircleLeadboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleId = arguments?.getString(CIRCLE_ID) ?: ""
        binding.leadboardRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.leadboardRecyclerView.adapter = LeaderBoardAdapter(rank(SessionManager.getInstance().getCircleDetailFromCache(circleId)?.users))
    }

    /**
     * The detail tab is passed as the enum's string form, together with the circle and member ids.
     */
    private fun openMember(user: CircleUser, tab: DefenderCircleUserInfoActivity.DetailType) {
        startActivity(Intent(requireContext(), DefenderCircleUserInfoActivity::class.java)
            .putExtra(DefenderCircleUserInfoActivity.CIRCLE_ID, circleId)
            .putExtra(DefenderCircleUserInfoActivity.CIRCLE_USER_ID, user.userId)
            .putExtra(DefenderCircleUserInfoActivity.LAUNCH_TAB, tab.toString()))
    }

    /**
     * Inner so that rows can call the fragment's openMember and startActivity.
     */
    private inner class LeaderBoardAdapter(private val users: List<CircleUser>) : RecyclerView.Adapter<LeaderBoardAdapter.Holder>() {
        inner class Holder(val row: DefenderCircleLeadBoardItemLayoutBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DefenderCircleLeadBoardItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = users.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = users[position]
            val row = holder.row
            // Ranks follow list position, so equal scores still get distinct numbers.
            row.rankNumber.text = (position + 1).toString()
            row.userName.text = Util.getUserName(user)
            val score = scoreOf(user)
            // Hidden or missing scores show as "-".
            row.userScore.text = score?.toString() ?: "-"
            // A member without an id is counted under an empty id; a null count is treated as
            // zero.
            val unread = CircleMessageManager.getInstance().getUnreadMessageCount(circleId, user.userId ?: "") ?: 0
            row.redDot.visibility = if (unread > 0) View.VISIBLE else View.GONE
            // Only the newest location by timestamp is offered.
            val location = user.location?.maxByOrNull { it.timestamp }
            // The icon needs both a location and shareLocation 1. The listener is set either way,
            // but a gone view takes no taps.
            row.ivNavigation.visibility = if (location != null && user.shareLocation == 1) View.VISIBLE else View.GONE
            row.ivNavigation.setOnClickListener {
                // A query of the form geo:0,0?q=48.1,11.5 lets a map app search for the point.
                location?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${it.latitude},${it.longitude}"))) }
            }
            // The row and its arrow both open the profile tab.
            row.rootContainer.setOnClickListener { openMember(user, DefenderCircleUserInfoActivity.DetailType.CIRCLE_PROFILE) }
            row.arrow.setOnClickListener { openMember(user, DefenderCircleUserInfoActivity.DetailType.CIRCLE_PROFILE) }
            // The tag ties the icon to this member, so a late image load can tell whether the
            // holder was rebound.
            row.userIcon.tag = user.userId
            // Clears a recycled row's old picture before the cached one, if any, is set.
            row.userIcon.setImageDrawable(null)
            // Without an id, no image is shown or loaded.
            val userId = user.userId ?: return
            SessionManager.getInstance().getCacheImage(userId)?.let { row.userIcon.setImageBitmap(it) }
            // The cached picture shows at once; a reload runs only when the session marks it as
            // needing an update.
            if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(userId)) {
                NetworkTask.LoadUserImageTask(userId, object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        // If the row is now bound to another member, this result is dropped.
                        if (row.userIcon.tag != userId) return
                        SessionManager.getInstance().getCacheImage(userId)?.let { row.userIcon.setImageBitmap(it) }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    companion object {
        private const val CIRCLE_ID = "circle_id"

        /**
         * The id is passed as an argument, so it is still there when the fragment is recreated.
         */
        fun newInstance(circleId: String) = DefenderCircleLeadBoardFragment().apply {
            arguments = Bundle().apply { putString(CIRCLE_ID, circleId) }
        }

        /** The total score a member shares, or null when the member hides it (setting "0") or has none. */
        fun scoreOf(user: CircleUser): Int? =
            if (user.setting == "0") null else user.scores?.firstOrNull { it.category == ScoreCategory.TOTAL }?.value

        /** Highest total score first; members without a shared score keep their order at the end. */
        fun rank(users: List<CircleUser>?): List<CircleUser> = users.orEmpty().sortedWith(compareByDescending<CircleUser> { scoreOf(it) ?: -1 })
    }
}
