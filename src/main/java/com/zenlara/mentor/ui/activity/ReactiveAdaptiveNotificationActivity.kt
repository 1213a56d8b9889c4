/*
 * Shows a notification screen built from a JSON string passed in the NOTIFICATION_DESCRIPTION
 * extra, which Gson parses into a NotificationContextModel. The message text is set directly,
 * while Glide loads the image URL into the image view and switches between that view and a shield
 * image based on whether the load succeeds. The close button finishes the activity.
 */
package com.zenlara.mentor.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityReactiveAdaptiveNotificationBinding
import com.zenlara.mentor.firebaseMessage.model.NotificationContextModel
import com.google.gson.Gson

class ReactiveAdaptiveNotificationActivity : AppCompatActivity() {

    companion object {
        const val NOTIFICATION_DESCRIPTION = "NOTIFICATION_DESCRIPTION"
    }

    lateinit var binding: ActivityReactiveAdaptiveNotificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_reactive_adaptive_notification
        )

        // The caller must put JSON matching NotificationContextModel under this key; the parsed
        // object is used without a null check.
        val data = intent.getStringExtra(NOTIFICATION_DESCRIPTION)
        val notificationContext: NotificationContextModel =
            Gson().fromJson(data, NotificationContextModel::class.java)

        binding.textviewNotification.text = notificationContext.appMessage

        Glide.with(this)
            .load(notificationContext.imageUrl)
            .listener(object : RequestListener<Drawable> {
                // On a failed load the notification image is hidden and the shield shown instead.
                // Returning false leaves Glide's own failure handling for the target in place.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.imageViewNotification.visibility = View.GONE
                    binding.imageViewShield.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still put the loaded drawable into
                    // imageViewNotification, since the listener only toggles visibility.
                    binding.imageViewNotification.visibility = View.VISIBLE
                    binding.imageViewShield.visibility = View.GONE
                    return false
                }
            })
            .into(binding.imageViewNotification)

        binding.buttonClose.setOnClickListener {
            finish()
        }
    }
}
