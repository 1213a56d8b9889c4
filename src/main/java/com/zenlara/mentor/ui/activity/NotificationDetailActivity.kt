/*
 * Shows one notification that arrives as a JSON string in the intent extra named by
 * notificationData and is parsed with Gson into GeneralNotificationDetailModel. The image is
 * loaded with Glide, using a fallback drawable on error, and the message is rendered as HTML; each
 * field is applied only when present. A missing extra or bad JSON is only logged and leaves the
 * layout's default content. Closing, by the close icon or Back, finishes this screen and then
 * starts the main screen in a new, cleared task.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.bumptech.glide.Glide
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityNotifcationDetailViewBinding
import com.zenlara.mentor.network.model.GeneralNotificationDetailModel
import com.google.gson.Gson
import org.apache.log4j.Logger

class NotificationDetailActivity : EdBaseActivity() {

    companion object {
        /**
         * Key of the intent extra that holds the notification JSON; senders must use this same
         * key.
         */
        var notificationData: String = "notification_data"
    }

    lateinit var binding: ActivityNotifcationDetailViewBinding
    private val logger = Logger.getLogger("NotificationDetailActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotifcationDetailViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // A missing extra gives null here, which Gson turns into a null result that the next
            // check handles.
            val extra=intent?.getStringExtra(notificationData)
            val data = Gson().fromJson(extra,
                GeneralNotificationDetailModel::class.java)

            if (data == null) {
                logger.error("Failed to read the data is null!!")
            } else {
                if (data.imageUrl != null) {
                    Glide.with(this)
                        .load(data.imageUrl).error(R.drawable.ic_white_solera)
                        .into(binding.pageIcon)
                }
                if (data.appMessage!=null) {
                    binding.notificationMainMessage.text = Html.fromHtml(data.appMessage)
                }
                logger.info("Data is imageUrl:"+ data.imageUrl+", messageBody:"+data?.appMessage)
            }
        } catch (ex: Exception) {
            // Any exception, such as malformed JSON, is caught here, so the close button below is
            // still wired up.
            logger.error("Failed to read the data:" + ex.localizedMessage)
        }
        binding.closeIcon.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the application context, so the NEW_TASK flag is needed; CLEAR_TASK leaves the main
        // screen as the only activity in the task.
        val intent = Intent(EdMentorApp.instance!!, MainScreenActivity::class.java)
        intent?.setPackage(EdMentorApp.context!!.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
