/*
 * Shows the user's reward point balance, the progress toward the next redeemable step, and a
 * two-tab list of how to earn points or of earned badges. All data is read from SessionManager and
 * turned into display values in setUpUiState. Updates come through two CachePolicyManager
 * registrations. The fragment itself listens for the ALL field from onViewCreated to
 * onDestroyView. tabCacheListener listens for the three reward fields from onResume to onPause.
 * Both paths end in setUpUiState on the UI thread, and the host activity is told about exit
 * through OnItemClickListener.
 */
package com.zenlara.mentor.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.FragmentRewardPointsBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.EarnedBadge
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RewardRule
import com.zenlara.mentor.network.model.UserBadge
import com.zenlara.mentor.ui.activity.BadgeEarnedActivity
import com.zenlara.mentor.ui.activity.FleetRedeemPointActivity
import com.zenlara.mentor.ui.activity.RewardCountryListActivity
import com.zenlara.mentor.ui.activity.RewardPointsHistoryActivity
import com.zenlara.mentor.ui.activity.RewardsHelpActivity
import com.zenlara.mentor.ui.adapter.EarnedBadgesAdapter
import com.zenlara.mentor.ui.adapter.RewardPointHowToEarnAdapter
import com.zenlara.mentor.util.MentorValues
import org.apache.log4j.Logger
import kotlin.math.roundToInt

/**
 * Implements CacheUpdateListener so that the fragment can register itself for the ALL field,
 * separate from the reward-only listener below.
 */
class RewardPointsFragment : Fragment(R.layout.fragment_reward_points),
    CachePolicyManager.CacheUpdateListener {
    lateinit var binding: FragmentRewardPointsBinding
    /**
     * Set only in onAttach when the host context implements OnItemClickListener; otherwise the
     * exit button click does nothing.
     */
    private var callback: OnItemClickListener? = null
    val logger: Logger = Logger.getLogger("RewardPointsFragment")
    /**
     * True while the how-to-earn adapter is on the RecyclerView. It starts true to match the
     * adapter set in initUi, and refreshContent reads it to pick which list to resubmit.
     */
    private var howToEranPointTab = true

    /**
     * Fields that swipe-to-refresh asks the cache to reload and that tabCacheListener watches
     * while the fragment is resumed.
     */
    private val cacheUpdateCallBackList = arrayListOf(
        CachePolicyManager.CacheField.REWARD_BALANCE,
        CachePolicyManager.CacheField.REWARDS,
        CachePolicyManager.CacheField.REWARD_METADATA
    )
    /**
     * Watched by the fragment itself for the whole view lifetime.
     */
    private val fieldList = listOf(
        CachePolicyManager.CacheField.ALL
    )
    private val howToEarnAdapter: RewardPointHowToEarnAdapter = RewardPointHowToEarnAdapter()
    private val badgesAdapter = EarnedBadgesAdapter()
    /**
     * A separate object so it can be registered with a different field list and lifetime from the
     * fragment's own registration.
     */
    private val tabCacheListener = object : CachePolicyManager.CacheUpdateListener {
        override fun onCacheUpdated() = refreshContent()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRewardPointsBinding.inflate(inflater, container, false);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView. initUi attaches the how-to-earn adapter
        // before setUpUiState submits the lists.
        CachePolicyManager.instance.registerCacheListener(fieldList, this);
        initUi()
        setUpUiState()
    }

    override fun onCacheUpdated() {
        // Skips updates once the fragment is no longer attached to a live activity. The posting to
        // runOnUiThread keeps view changes on the main thread whatever thread the cache notifies
        // on.
        if (isAdded && !isDetached && !isRemoving && activity != null) {
            requireActivity().runOnUiThread {
                setUpUiState()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnItemClickListener) {
            this.callback = context
        }
    }

    private fun initUi() {
        // Two styles exist: defender mode hides the exit button and uses defenderFlagImg, while
        // the other mode recolours the toolbar and uses flagImg. setUpUiState later refreshes only
        // the flag view that matches the mode.
        val env = EnvironmentManager.isDefender()
        if (env) {
            binding.exitButton.visibility = View.GONE
            binding.defenderFlagImg.visibility = View.VISIBLE
            binding.defenderFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    SessionManager.getInstance().rewardCountryName
                )
            )
            binding.btRedeemPoints.background =
                MentorValues.getDrawable(R.drawable.blue_rounded_button_with_disable_defender)
        } else {
            binding.toolbar.setBackgroundColor(
                resources.getColor(
                    R.color.above_toolbar_color,
                    requireActivity().theme
                )
            )
            binding.rewardFragmentTitle.setTextColor(
                resources.getColor(
                    R.color.white_color,
                    requireActivity().theme
                )
            )
            binding.rewardFragmentTitle.textSize = 18F
            binding.layoutProgress.background =
                MentorValues.getDrawable(R.drawable.map_background)
            binding.tvPoints.setTextColor(
                resources.getColor(
                    R.color.white_color,
                    requireActivity().theme
                )
            )
            binding.flagImg.visibility = View.VISIBLE
            binding.flagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    SessionManager.getInstance().rewardCountryName
                )
            )
        }
        //exit button click
        binding.exitButton.setOnClickListener {
            callback?.onExit()
        }

        binding.ivInfo.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Quick_Tour_Clicks")
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    RewardsHelpActivity::class.java
                )
            )
        }

        binding.layoutProgress.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Points_History_Progress_Bar")
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    RewardPointsHistoryActivity::class.java
                )
            )
        }

        binding.tvHowToEarnPoints.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Earned_Badges")
            // onTabSelected decides which tab was chosen from the clicked view's id.
            onTabSelected(it)
        }
        binding.flagImg.setOnClickListener {
            startCountrySelectionForRedeem()
        }
        binding.defenderFlagImg.setOnClickListener {
            startCountrySelectionForRedeem()
        }
        binding.tvEarnedBadges.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_How_To_Earn_Points")
            onTabSelected(it)
        }
        binding.btRedeemPoints.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Redeem_Button")
            if (EnvironmentManager.isDefender()) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        FleetRedeemPointActivity::class.java
                    )
                )
            } else {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        FleetRedeemPointActivity::class.java
                    )
                )
            }
        }
        binding.recyclerViewPoints.adapter = howToEarnAdapter
        // A badge click opens BadgeEarnedActivity with the clicked item.
        badgesAdapter.setonClickListener {
            BadgeEarnedActivity.start(requireContext(), it)
        }
        binding.earnBadgeSwipeRefresh.setOnRefreshListener {
            // The spinner is cleared at once instead of when the reload finishes. Fresh data
            // reaches the screen through tabCacheListener and refreshContent.
            CachePolicyManager.instance.refreshCache(cacheUpdateCallBackList)
            binding.earnBadgeSwipeRefresh.isRefreshing = false
        }

        // With no reward country saved, the country picker opens as soon as the view is set up.
        if (SessionManager.getInstance().rewardCountryName.isEmpty()) {
            startCountrySelectionForRedeem()
        }
    }

    private fun startCountrySelectionForRedeem() {
        EventTracker.trackFirebaseEvent("Rewards_Change_Country_From_Ui")
        requireActivity().startActivity(Intent(requireActivity(), RewardCountryListActivity::class.java))
    }

    /**
     * Any view other than the how-to-earn tab is handled as the earned-badges tab. Each branch
     * swaps the text and background colours of both tabs and the adapter on the shared
     * RecyclerView.
     */
    private fun onTabSelected(view: View) {
        if (view.id == R.id.tv_how_to_earn_points) {
            howToEranPointTab = true
            binding.tvHowToEarnPoints.setTextColor(getSelectedTabColor())
            binding.tvHowToEarnPoints.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_white))
            binding.tvEarnedBadges.setTextColor(MentorValues.getColor(R.color.tab_bg_white))
            binding.tvEarnedBadges.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_gray))
            binding.recyclerViewPoints.adapter = howToEarnAdapter
        } else {
            howToEranPointTab = false
            binding.tvHowToEarnPoints.setTextColor(MentorValues.getColor(R.color.tab_bg_white))
            binding.tvHowToEarnPoints.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_gray))
            binding.tvEarnedBadges.setTextColor(getSelectedTabColor())
            binding.tvEarnedBadges.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_white))
            binding.recyclerViewPoints.adapter = badgesAdapter
        }
    }

    private fun getSelectedTabColor() =
        if (EnvironmentManager.isDefender()) MentorValues.getColor(R.color.defender_selected_item_blue) else MentorValues.getColor(
            R.color.blue_bar
        )

    override fun onResume() {
        super.onResume()
        setUpUiState()
        // Registered on every resume and removed in onPause, so background cache updates for these
        // fields do not reach this listener.
        CachePolicyManager.instance.registerCacheListener(cacheUpdateCallBackList, tabCacheListener)
    }

    /**
     * Resubmits only the visible tab's list, then calls setUpUiState under the same attachment
     * guard as onCacheUpdated, which resubmits both lists.
     */
    private fun refreshContent() {
        if (howToEranPointTab) {
            howToEarnAdapter.submitList(getHowToEarnRewardData())
        } else {
            badgesAdapter.submitList(getEarnedBadges())
        }
        if (isAdded && !isDetached && !isRemoving && activity != null) {
            requireActivity().runOnUiThread {
                setUpUiState()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        CachePolicyManager.instance.unRegisterCacheUpdateListener(cacheUpdateCallBackList, tabCacheListener)
        // Clears any spinner left showing when the fragment is paused.
        binding.earnBadgeSwipeRefresh.isRefreshing = false
    }

    /**
     * Example with pointsPerStep 5000 and a balance of 12300: the redeem button is enabled because
     * 12300 ≥ 5000. The labels are total 15,000, points 12,300 and redeem 10,000, and the progress
     * is 46. The %,d format groups digits by the default locale.
     */
    private fun setUpUiState() {
        val rewardSetting = SessionManager.getInstance().cacheHelper.getRedeemSetting()
        // A missing balance is shown and compared as 0.
        val userPoint = SessionManager.getInstance().rewardBalance?.balance ?: 0
        val isTargetRedeemable = userPoint >= minStep(rewardSetting)
        binding.btRedeemPoints.isEnabled = isTargetRedeemable
        val totalPoint = getMaxPoint(userPoint, rewardSetting)
        binding.tvTotalPoints.text = String.format("%,d", totalPoint)
        binding.tvPoints.text = String.format("%,d", userPoint)
        val minPoint = getMinPoint(userPoint, rewardSetting)
        binding.tvRedeemPoint.text = String.format("%,d", minPoint)
        val progress = getPointProgress(userPoint, rewardSetting)
        binding.progressBarPoints.progress = progress
        howToEarnAdapter.submitList(getHowToEarnRewardData())
        val badgecList = getEarnedBadges()
        badgesAdapter.submitList(badgecList)

        if (EnvironmentManager.isDefender()) {
            binding.defenderFlagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    SessionManager.getInstance().rewardCountryName
                )
            )
        } else {
            binding.flagImg.setImageResource(
                MentorValues.getCountryFlagId(
                    SessionManager.getInstance().rewardCountryName
                )
            )
        }
    }

    /**
     * The threshold for enabling redeem is 6500 when there is no redeem setting or its
     * pointsPerStep is null.
     */
    private fun minStep(rewardSetting: Redeem?): Int {
        return rewardSetting?.pointsPerStep ?: 6500
    }

    /**
     * Largest multiple of the step not above the balance, by integer division: 12300 with step
     * 5000 gives 2 × 5000 = 10000. It returns 0 without a setting, and a null step counts as 1,
     * which returns the balance itself.
     */
    private fun getMinPoint(userPoint: Int, reward: Redeem?): Int {
        if (reward == null) return 0
        val pointPerStep = reward.pointsPerStep ?: 1
        return (userPoint / pointPerStep) * pointPerStep
    }

    // Percentage of the way from the last redeemable step to the next one
    private fun getPointProgress(userPoint: Int, reward: Redeem?): Int {
        if (reward == null) return 0
        val pointPerStep = reward.pointsPerStep ?: 1
        val pointWindow = (userPoint - (userPoint / pointPerStep) * pointPerStep).toFloat()
        return ((pointWindow / pointPerStep) * 100).roundToInt()
    }

    /**
     * The next step boundary strictly above the last redeemable one: 12300 gives 15000 and an
     * exact 10000 gives 15000. With no setting it returns the fixed 6500.
     */
    private fun getMaxPoint(userPoint: Int, reward: Redeem?): Int {
        if (reward == null) return 6500
        val pointPerStep = reward.pointsPerStep ?: 1
        return (userPoint / pointPerStep) * pointPerStep + pointPerStep
    }

    /**
     * Rules with null or non-positive points are dropped, and the rest are ordered from most to
     * fewest points.
     */
    private fun getHowToEarnRewardData() =
        (SessionManager.getInstance().rewardRules ?: emptyList())
            .filter { (it.points ?: 0) > 0 }.sortedByDescending {
                it.points
            }

    /**
     * Joins each user badge to a reward rule whose badge field equals the badge key. User badges
     * with no matching rule are left out, and duplicate user badges each produce an entry. Missing
     * text fields become "" and missing numbers become 0.
     */
    private fun getEarnedBadges(): List<EarnedBadge> {
        val earnedBadges = mutableListOf<EarnedBadge>()
        val userBadges: List<UserBadge> = SessionManager.getInstance().earnedBadges ?: emptyList()
        val badgeRules: List<RewardRule> = SessionManager.getInstance().rewardRules ?: emptyList()
        userBadges.forEach { userBadge ->
            val badgeKey = userBadge.badge_key ?: ""
            val metaData = getBadgeMetaData(badgeRules, badgeKey)
            val badge: EarnedBadge? = if (metaData != null) {
                EarnedBadge(
                    userBadge.id ?: 0,
                    metaData.badgeDescription ?: "",
                    metaData.desc ?: "",
                    metaData.badgeIcon ?: "",
                    userBadge.created_at ?: "",
                    metaData.points ?: 0
                )
            } else {
                null
            }
            badge?.let { earnedBadges.add(it) }
        }
        return earnedBadges
    }

    /**
     * When several rules share the key, the first one in list order is used.
     */
    private fun getBadgeMetaData(list: List<RewardRule>, key: String): RewardRule? {
        return list.firstOrNull {
            it.badge == key
        }
    }

    enum class SubFragmentType {
        HOW_TO_EARN,
        EARNED_BADGES
    }

    /**
     * Implemented by the host activity, which onAttach picks up as the callback for the exit
     * button.
     */
    interface OnItemClickListener {
        fun onExit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the registration made in onViewCreated so that the ALL-field updates stop once
        // the view is gone.
        CachePolicyManager.instance.unRegisterCacheUpdateListener(fieldList, this)
    }

    companion object {
        var REWARD_SUB_FRAGMENT: String = "reward_sub_fragment"
    }
}
