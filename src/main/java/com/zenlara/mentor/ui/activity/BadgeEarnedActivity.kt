/*
 * Activity that presents an earned badge passed in its launching intent. The companion's start
 * method puts the badge into an extra, and onCreate reads it back lazily, inflates the view
 * binding and fills the views. Background, text colours and close icon depend on whether
 * EnvironmentManager.isDefender() reports true. The badge image is loaded asynchronously with
 * Glide. Both the close icon and the collect-points button simply finish the activity.
 */
package com.zenlara.mentor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityBadgeEarnedBinding
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.EarnedBadge
import com.zenlara.mentor.util.MentorValues

class BadgeEarnedActivity : EdBaseActivity() {

    companion object {

        fun start(
            context: Context,
            earned: EarnedBadge,
        ) {
            val starter = Intent(context, BadgeEarnedActivity::class.java)
            starter.putExtra(EXTRA_BADGE, earned)
            context.startActivity(starter)
        }

        const val EXTRA_BADGE_MESSAGE = "reward_message"
        const val EXTRA_BADGE_CONTEXT = "reward_context"
        const val EXTRA_BADGE = "badge"
    }

    lateinit var binding: ActivityBadgeEarnedBinding

    /**
     * This is null when the extra is missing or is not an EarnedBadge; setupUI is then skipped and
     * the views keep their layout defaults.
     */
    val badge: EarnedBadge? by lazy {
        intent.getSerializableExtra(EXTRA_BADGE) as? EarnedBadge
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBadgeEarnedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        badge?.let { setupUI(it) }

        binding.imageClose.setOnClickListener {
            finish()
        }
    }

    private fun setupUI(badge: EarnedBadge){
        if(!EnvironmentManager.isDefender()){
            binding.badgeEarnedContainer.background = MentorValues.getDrawable(R.drawable.map_background)
            binding.tvTitle.setTextColor(resources.getColor(R.color.white_color))
            binding.tvSubtitle.setTextColor(resources.getColor(R.color.white_color))
            binding.lineView.setBackgroundColor(MentorValues.getColor(R.color.feedback_factor_line_separator))
            binding.imageClose.background = MentorValues.getDrawable(R.drawable.ic_close_white_button)
        }else{
            binding.imageClose.background = MentorValues.getDrawable(R.drawable.close_blue_icon)
        }

        Glide.with(this)
            .load(badge.imgUri)
            .into(binding.imageHead)

        binding.tvTitle.text = badge.title
        binding.tvSubtitle.text = badge.description
        // The badge's points value fills the placeholder in the collect_mentor_points string
        // resource.
        binding.buttonCollectPoints.text = getString(R.string.collect_mentor_points, badge.points)
        binding.buttonCollectPoints.setOnClickListener { finish() }
    }
}
