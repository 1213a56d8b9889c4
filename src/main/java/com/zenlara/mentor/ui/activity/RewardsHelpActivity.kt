package com.zenlara.mentor.ui.activity

import android.os.Bundle
import android.text.SpannableString
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardsHelpBinding
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.adapter.DefenderQuickTourPagerAdapterNew
import com.zenlara.mentor.ui.adapter.PageData
import com.zenlara.mentor.util.MentorValues

/**
 * Rewards tour: how points are earned, badges, points history and redeeming. Pages about points
 * are shown only where rewards are point based (consumer and Defender builds).
 */
class RewardsHelpActivity : EdBaseActivity() {
    private lateinit var binding: ActivityRewardsHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardsHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val pages = pages(EnvironmentManager.isConsumer() || EnvironmentManager.isDefender())
        val pager = binding.root.findViewById<ViewPager2>(R.id.rewards_help_pager)
        val position = binding.root.findViewById<TextView>(R.id.rewards_help_position)
        val next = binding.root.findViewById<Button>(R.id.rewards_help_next)
        pager.adapter = DefenderQuickTourPagerAdapterNew(pages.map { R.layout.rewards_help_page }) { finish() }
            .also { it.pages = pages }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(index: Int) {
                position.text = "${index + 1} / ${pages.size}"
                next.setText(if (index == pages.size - 1) R.string.rewards_help_done else R.string.rewards_help_next)
            }
        })
        next.setOnClickListener { if (pager.currentItem < pages.size - 1) pager.currentItem = pager.currentItem + 1 else finish() }
    }

    companion object {
        private val ALL_PAGES = listOf(
            Triple(R.string.rewards_help_earn_title, R.string.rewards_help_earn_description, R.drawable.five_stars_green) to true,
            Triple(R.string.rewards_help_badges_title, R.string.rewards_help_badges_description, R.drawable.engage_badge_green) to false,
            Triple(R.string.rewards_help_history_title, R.string.rewards_help_history_description, R.drawable.star_green) to true,
            Triple(R.string.rewards_help_redeem_title, R.string.rewards_help_redeem_description, R.drawable.completion_icon) to false
        )

        /** The tour's pages; point pages only for point-based rewards. */
        fun pages(pointBased: Boolean): List<PageData> = ALL_PAGES
            .filter { (_, isPointBase) -> pointBased || !isPointBase }
            .map { (page, isPointBase) ->
                PageData(SpannableString(MentorValues.getString(page.first)), SpannableString(MentorValues.getString(page.second)), page.third, isPointBase)
            }
    }
}
