/*
 * Shows a toolbar and one inflated row for each entry of the shared listVideos collection, each
 * row titled with its video's title. Tapping a row opens EdWebViewActivity with that video's URL,
 * and the toolbar's navigation button closes the screen.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityVideoBinding
import com.zenlara.mentor.copilotandroid.databinding.VideoItemBinding
import com.zenlara.mentor.video.listVideos

class VideoActivity : AppCompatActivity() {

    lateinit var binding: ActivityVideoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation through data binding must finish before initViews runs, because initViews
        // reads the toolbar and the row container from binding.
        binding = DataBindingUtil
            .setContentView(this, R.layout.activity_video)
        initViews()
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        val videosList = listVideos
        for (video in videosList) {
            // The container is passed so the row gets its layout params, and attach is false so
            // that addView below inserts the row exactly once.
            val itemBinding = DataBindingUtil.inflate<VideoItemBinding>(
                layoutInflater, R.layout
                    .video_item,
                binding.layoutVideos, false
            )
            itemBinding.textViewTitle.text = video.title
            itemBinding.root.setOnClickListener { playVideo(video.url) }
            binding.layoutVideos.addView(itemBinding.root)
        }
    }

    private fun playVideo(videoLink: String?) {
        // The target class is named explicitly and the package is set to this app's own, so only
        // this app's EdWebViewActivity is started. The URL travels in the "video_link" extra and
        // may be null.
        val intent = Intent(this, EdWebViewActivity::class.java)
        intent.action = "mentor.intent.SHOW_NEW_VIDEO"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.putExtra("video_link", videoLink)
        intent.setPackage(this.packageName)
        startActivity(intent)
    }


}
