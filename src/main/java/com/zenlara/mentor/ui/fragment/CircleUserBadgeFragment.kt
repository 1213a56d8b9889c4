/*
 * onViewCreated reads the circle's members from the session cache, ranks them and shows them in a
 * list built in code and added to the binding's root. The tap handler looks up the reward rules at
 * tap time and passes the member's converted badges to showUserBadges. A missing argument leaves
 * an empty circle id for the cache lookup.
 */
package com.zenlara.mentor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.copilotandroid.databinding.FragmentCircleUserBadgeBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.EarnedBadge
import com.zenlara.mentor.network.model.RewardRule
import com.zenlara.mentor.ui.adapter.CircleBadgesAdapter
import com.zenlara.mentor.ui.common.showUserBadges

/**
 * The badges tab of a circle: its members ranked by the number of badges earned; tapping one
 * shows that member's badges.
 */
class CircleUserBadgeFragment : Fragment() {
    private lateinit var binding: FragmentCircleUserBadgeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCircleUserBadgeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val circleId = arguments?.getString(CIRCLE_ID) ?: ""
        // A null member list ranks as empty; the sort is stable, so ties keep the cache order.
        val users = rankByBadges(SessionManager.getInstance().getCircleDetailFromCache(circleId)?.users)
        // The list is not part of the layout; adding it relies on the binding root being a
        // ViewGroup.
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(requireContext()) }
        list.adapter = CircleBadgesAdapter(requireContext(), users).apply {
            // Rules are read on each tap, so rules loaded after the view was built still apply.
            onclickListener = { user -> showUserBadges(user, earnedBadgesOf(user, SessionManager.getInstance().rewardRules)) }
        }
        (binding.root as ViewGroup).addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    companion object {
        private const val CIRCLE_ID = "circle_id"

        fun newInstance(circleId: String) = CircleUserBadgeFragment().apply {
            arguments = Bundle().apply { putString(CIRCLE_ID, circleId) }
        }

        /** Members with the most badges first. */
        fun rankByBadges(users: List<CircleUser>?): List<CircleUser> = users.orEmpty().sortedByDescending { it.badges?.size ?: 0 }

        /** The member's badge keys with the reward rules' titles and icons; keys without a rule are left out. */
        fun earnedBadgesOf(user: CircleUser, rules: List<RewardRule>?): List<EarnedBadge> =
            user.badges.orEmpty().mapIndexedNotNull { index, key ->
                rules?.firstOrNull { it.badge == key }?.let {
                    // The index is the key's position in the member's list, so skipped keys leave
                    // gaps: keys [a, x, b] with no rule for x give indices 0 and 2. With several
                    // rules for one key the first one wins; missing texts become empty and missing
                    // points become 0.
                    EarnedBadge(index, it.badgeDescription ?: "", it.desc ?: "", it.badgeIcon ?: "", "", it.points ?: 0)
                }
            }
    }
}
