/*
 * Shows the user's reward history in two tabs, earned points and redemptions, both built from the
 * session's cached rewards list and shown in one RecyclerView by swapping its adapter.
 * onTabSelected sets accomplishmentTab, and refreshContent reads it later so cache updates rebuild
 * whichever tab is showing. The cache listener for the REWARDS field is registered in onResume and
 * removed in onPause, so updates reach this screen only while it is in the foreground.
 * Swipe-to-refresh asks CachePolicyManager to refresh the same field. Tapping a redemption opens
 * FleetRedeemPointActivity, downloading the redeem detail first when the cache has none.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.cache.CachePolicyManager.CacheField
import com.zenlara.mentor.cache.CachePolicyManager.CacheUpdateListener
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardPointsHistoryBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Reward
import com.zenlara.mentor.network.model.RewardRule
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.adapter.PointHistoryAdapter
import com.zenlara.mentor.ui.adapter.RedemptionAdapter
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class RewardPointsHistoryActivity : EdBaseActivity() {

    lateinit var binding: ActivityRewardPointsHistoryBinding
    var progressBar: AlertDialog? = null
    val logger = Logger.getLogger("RewardPointsHistoryActivity")
    private val pointHistoryAdapter = PointHistoryAdapter()
    private val redemptionAdapter = RedemptionAdapter()

    /**
     * True while the points tab is showing. refreshContent uses it to choose which list and
     * adapter to rebuild.
     */
    private var accomplishmentTab = true
    /**
     * The same single-field list is passed to register, unregister and refresh, so all three calls
     * refer to the same cache field.
     */
    private val cacheUpdateList: ArrayList<CacheField> = arrayListOf(CacheField.REWARDS)
    /**
     * Called by CachePolicyManager after a REWARDS refresh while this activity is registered
     * between onResume and onPause.
     */
    private val cacheUpdateListener = object : CacheUpdateListener {
        override fun onCacheUpdated() {
            refreshContent()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_reward_points_history
        )
        initView()
        // Opens on the points tab by passing the tab view itself, so its id matches the first
        // branch of onTabSelected.
        onTabSelected(binding.tabPointsHistory)
        // Row taps in the redemption list come back through this callback with the tapped item.
        redemptionAdapter.showRewardDetail = {
            showRedeemDetail(it)
        }

        binding.rewardPointSwipeRefresh.setOnRefreshListener {
            val cachePolicyManager = CachePolicyManager.instance
            cachePolicyManager.refreshCache(cacheUpdateList)
            // The spinner stops as soon as the refresh is requested. New rows arrive later through
            // cacheUpdateListener.
            binding.rewardPointSwipeRefresh.isRefreshing = false
        }
    }

    private fun showRedeemDetail(reward: UserRewardItem){
        val redeemId = reward.id
        // An item without an id cannot be looked up, so the tap is logged and ignored.
        if(redeemId == null){
            logger.error("Redeem id can be null!!")
            return
        }
        val redeemResult = SessionManager.getInstance()
            .cacheHelper
            .getRedeemResult(redeemId)
        // With a cached result the detail page opens at once. Otherwise the detail is fetched
        // first, and the page opens only if that succeeds.
        if(redeemResult == null){
            downloadAndShowTheDetail(redeemId)
        }else{
            launchRewardsDetailPage(redeemId)
        }
    }

    /**
     * The id is sent under the "rewardId" extra key.
     */
    fun launchRewardsDetailPage(taskId: Int) {
        val intent = Intent(this, FleetRedeemPointActivity::class.java)
        intent.putExtra("rewardId", taskId)
        startActivity(intent)
    }

    private fun downloadAndShowTheDetail(redeemId: Int){
        // The dialog is only built here. It is shown after the network check passes, so an offline
        // tap never flashes a spinner.
        progressBar = DialogUtil.progressBarBuilder(WeakReference(this))
        lifecycleScope.launch(Dispatchers.IO) {
            try{
                // The check runs on the IO dispatcher. Its failure path switches to Main before
                // touching any dialog.
                if(!NetworkUtil.isNetworkAvailable()){
                    logger.error("Failed to Redeem Point, no network!")
                    withContext(Dispatchers.Main){
                        progressBar?.dismiss()
                        showInfoDialog(
                            R.string.error_title,
                            R.string.no_network)
                    }
                    return@launch
                }

                withContext(Dispatchers.Main){
                    progressBar?.show()
                }
                // A blocking request on IO. Every UI step after it goes back to Main.
                val redeemResponse = SessionManager.getInstance().getRedeemDetail(redeemId)
                withContext(Dispatchers.Main){
                    progressBar?.dismiss()
                    if(redeemResponse.isSuccessful) {
                        launchRewardsDetailPage(redeemId)
                    } else if(redeemResponse.status == 400){
                        showInfoDialog(MentorValues.getString(R.string.error_title), redeemResponse.message)
                    } else {
                        showInfoDialog(R.string.error_title, R.string.internal_error)
                    }
                }
            }catch (e: Exception){
                logger.error("Failed to Redeem Point!! ," + e.localizedMessage)
                withContext(Dispatchers.Main){
                    progressBar?.dismiss()
                    showInfoDialog(R.string.error_title, R.string.internal_error)
                }
            }
        }
    }

    private fun initView() {

        // The blue title bar is used only outside the Defender environment. Otherwise the layout's
        // own colour stays.
        if (!EnvironmentManager.isDefender()) {
            binding.historyRedemptionTitle.setBackgroundColor(resources.getColor(R.color.blue_bar_light))
        }

        binding.toolbarClose.setOnClickListener {
            finish()
        }

        // Both tabs share one handler, which tells them apart by view id.
        binding.tabPointsHistory.setOnClickListener(::onTabSelected)
        binding.tabRedemptionHistory.setOnClickListener(::onTabSelected)

    }

    private fun onTabSelected(v: View) {
        // A view with any other id changes nothing, and accomplishmentTab keeps its value.
        when (v.id) {
            R.id.tab_points_history -> {
                EventTracker.trackFirebaseEvent("Rewards_Points_History_Tab")
                accomplishmentTab = true

                binding.tabPointsHistory.imageTintList =
                    ColorStateList.valueOf(MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary))
                binding.tabRedemptionHistory.imageTintList =
                    ColorStateList.valueOf(MentorValues.getColor(R.color.white_color))

                binding.tabPointsHistory.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_white))
                binding.tabRedemptionHistory.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_gray))
                binding.tvHeadDate.visibility = View.VISIBLE
                binding.tvHeadAccomplishment.setText(R.string.accomplishment)
                binding.tvHeadDate.setText(R.string.date)
                // The adapter is attached before the list is submitted, so the rows go to the
                // adapter on screen.
                binding.recyclerViewRewardPoints.adapter = pointHistoryAdapter
                pointHistoryAdapter.submitList(getPointHistory())
                binding.toolbar.setTitle(R.string.points_history)
                binding.tvHeadPoints.visibility = View.VISIBLE

                if (!EnvironmentManager.isDefender()) {
                    binding.toolbar.setBackgroundColor(resources.getColor(R.color.darkBlueColor))
                    binding.toolbar.setTitleTextColor(resources.getColor(R.color.white_color))
                }
            }


            R.id.tab_redemption_history -> {
                EventTracker.trackFirebaseEvent("Rewards_Redemption_History_Tab")
                accomplishmentTab = false
                binding.tabPointsHistory.imageTintList =
                    ColorStateList.valueOf(MentorValues.getColor(R.color.white_color))
                binding.tabRedemptionHistory.imageTintList =
                    ColorStateList.valueOf(MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary))

                binding.tabPointsHistory.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_gray))
                binding.tabRedemptionHistory.setBackgroundColor(MentorValues.getColor(R.color.tab_bg_white))
                binding.recyclerViewRewardPoints.adapter = redemptionAdapter
                binding.tvHeadDate.visibility = View.VISIBLE
                binding.tvHeadAccomplishment.setText(R.string.redeemed_points)
                binding.tvHeadDate.setText(R.string.date_redeemed)
                // The redemption tab hides the points header column. The points tab makes it
                // visible again.
                binding.tvHeadPoints.visibility = View.GONE
                redemptionAdapter.submitList(getRedemptionHistory())
                binding.toolbar.setTitle(R.string.redemption_history)
                if (!EnvironmentManager.isDefender()) {
                    binding.toolbar.setBackgroundColor(resources.getColor(R.color.darkBlueColor))
                    binding.toolbar.setTitleTextColor(resources.getColor(R.color.white_color))
                }
            }


        }
    }

    /**
     * Turns settled point items into display rows using reward rules matched by rewardKey. Items
     * whose key matches no rule are dropped, and so are items with null, zero or negative points.
     * A missing key becomes "" and a missing id becomes 0. The date is built by string
     * concatenation, so a null settleTime becomes "null". The sort then compares these strings as
     * text, not as numbers or dates.
     */
    private fun combineWithRewardMetadata(rewards:List<UserRewardItem>):List<Reward>{
        val res = ArrayList<Reward>()
        // With no rules loaded, every item finds no match and the result is empty.
        val rewardRuleList = SessionManager.getInstance().rewardRules ?:  listOf()
        rewards.forEach {
            val key = it.rewardKey ?: ""
            val rules = getRewardMetaData(rewardRuleList, key)
            val points = it.points
            if (rules != null && points != null && points > 0) {
                val item = Reward(
                    id = it.id ?: 0,
                    title = rules.badgeDescription ?: "",
                    points = points,
                    date = "" + it.settleTime,
                )
                res.add(item)
            }
        }
        res.sortByDescending { s -> s.date }
        return res
    }


    /**
     * Returns the first rule whose name equals the key, or null when none does.
     */
    private fun getRewardMetaData(list: List<RewardRule>, key: String): RewardRule? {
        return list.firstOrNull { rewardRule ->
            rewardRule.name == key
        }
    }

    /**
     * Keeps only settled items that are not redemptions, so earned points and redemptions never
     * share a tab.
     */
    private fun getPointHistory(): List<Reward> {
        val rewards = SessionManager.getInstance().rewards ?: listOf()
        val res = rewards.filter {
            it.status == "SETTLED" && it.rewardKey != "REDEEM"
        }
        return combineWithRewardMetadata(res)
    }

    /**
     * A redemption is listed when it is settled. An ECOLAB redemption is also listed while it is
     * still pending.
     */
    private fun getRedemptionHistory(): List<UserRewardItem> {
        val rewards = SessionManager.getInstance().rewards ?: listOf()
        // ECOLAB redemptions count while settled or pending, all other redemptions only once settled
        val isReward = rewards.filter {
            ((it.status == "SETTLED" || it.status == "PENDING") && it.rewardKey == "REDEEM" && it.redeem_type == "ECOLAB") || (it.status == "SETTLED" && it.rewardKey == "REDEEM" && it.redeem_type != "ECOLAB")
        }
        // Newest first by createdAt. The list goes to the adapter without the rule-metadata step.
        return isReward.sortedByDescending { it.createdAt }

    }

    override fun onResume() {
        super.onResume()

        val cachePolicyManager = CachePolicyManager.instance
        cachePolicyManager.registerCacheListener(cacheUpdateList, cacheUpdateListener)
    }

    /**
     * Rebuilds only the visible tab's list, reading fresh data from the session each time.
     */
    private fun refreshContent(){
        if(accomplishmentTab){
            binding.recyclerViewRewardPoints.adapter = pointHistoryAdapter
            pointHistoryAdapter.submitList(getPointHistory())
        } else {
            binding.recyclerViewRewardPoints.adapter = redemptionAdapter
            redemptionAdapter.submitList(getRedemptionHistory())
        }
    }

    /**
     * Unregisters with the same list and listener used in onResume, so no refresh reaches the
     * screen after it loses focus.
     */
    override fun onPause() {
        super.onPause()
        val cachePolicyManager = CachePolicyManager.instance
        cachePolicyManager.unRegisterCacheUpdateListener(cacheUpdateList, cacheUpdateListener)
        // Clears a refresh spinner that might still be showing when the user leaves.
        binding.rewardPointSwipeRefresh.isRefreshing = false
    }
}
