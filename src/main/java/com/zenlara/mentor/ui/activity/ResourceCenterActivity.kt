/*
 * Shows a menu of help resources in which each row starts another screen. The FAQs and guides rows
 * open a web view with a URL and a title taken from string resources. The FAQs, guides and
 * quick-tour rows also record a tracking event first. The mail and videos rows open their
 * activities with no tracking.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityResourceCenterBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.util.MentorValues

class ResourceCenterActivity : EdBaseActivity() {

     /**
      * Set in onCreate; it is public, so reading it before onCreate runs throws.
      */
     lateinit var binding: ActivityResourceCenterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_resource_center)
        initViews()
    }

    private fun initViews() {
        val activity = this@ResourceCenterActivity
        binding.toolbar.setNavigationOnClickListener {
            activity.finish()
        }
        binding.layoutFaqs.setOnClickListener {
            EventTracker.trackFirebaseEvent("More_FAQs")

            // The URL and the title are both string resources and go unchanged into the web view
            // intent.
            val faqsUrl = MentorValues.getString(R.string.faqs_url)
            val faqs = MentorValues.getString(R.string.faqs)
            activity.startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(activity, faqsUrl, faqs))
        }

        binding.layoutGuides.setOnClickListener {
            EventTracker.trackFirebaseEvent("Guide")

            val guideUrl = MentorValues.getString(R.string.guide_url)
            val guides = MentorValues.getString(R.string.guide)
            activity.startActivity(EdWebViewActivity.getWebViewActivityIntentForURL(activity, guideUrl, guides))
        }

        binding.layoutQuickTour.setOnClickListener {
            EventTracker.trackFirebaseEvent("Quick_Tour")

            DefenderQuickTourActivity.start(activity, false)
        }

        // Unlike the rows above, this row and the videos row record no event.
        binding.layoutMentorMail.setOnClickListener {
            activity.startActivity(Intent(activity, MentorMailActivity::class.java))
        }

        binding.layoutVideos.setOnClickListener {
            activity.startActivity(Intent(activity, VideoActivity::class.java))
        }
    }

}
