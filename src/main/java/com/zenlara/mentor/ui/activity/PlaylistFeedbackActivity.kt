/*
 * Collects a star rating and comment for a Course passed in by start, and uploads them as a
 * PlaylistFeedbackBody through NetworkTask.UploadPlaylistFeedbackTask on the thread-pool executor.
 * The task's boolean result picks a success dialog, whose OK closes the screen, or an error dialog
 * that leaves the form open. Nothing is sent when SessionManager has no
 * defenderModuleAccessManager. The screen must be opened with the Course extra, because onCreate
 * casts it without a check.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityPlaylistFeedbackBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.network.model.PlaylistFeedbackBody
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.util.MentorValues

class PlaylistFeedbackActivity : EdBaseActivity() {

    companion object {

        /**
         * Intent extra key under which the Course is stored.
         */
        const val ORIENTATION_MODULE = "module"

        fun start(context: Context, course: Course) {
            val intent = Intent(context, PlaylistFeedbackActivity::class.java)
            // Goes through the Serializable overload of putExtra, matching the
            // getSerializableExtra read in onCreate.
            intent.putExtra(ORIENTATION_MODULE, course)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityPlaylistFeedbackBinding
    lateinit var course: Course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityPlaylistFeedbackBinding>(
            this,
            R.layout.activity_playlist_feedback
        )
        // If the extra is missing, this cast throws, so the screen depends on the extra that start
        // sets.
        course = intent.getSerializableExtra(ORIENTATION_MODULE) as Course
        initView()
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.textModuleTitle.text = course.name
        binding.textModuleSubtitle.text = course.category
        binding.buttonSubmit.setOnClickListener {
            // Rating and comment are read when the button is tapped, and each tap starts a new
            // upload.
            callFeedbackApi(binding.moduleRating.rating, binding.editFeedbackComment.text.toString())
        }
    }

    private fun callFeedbackApi(rating: Float, comments: String) {
        // In this case the tap does nothing: no request is sent and no dialog appears.
        if(SessionManager.getInstance().defenderModuleAccessManager == null) {
            return
        }

        val body = PlaylistFeedbackBody()
        body.user_id = SessionManager.getInstance().userId
        // A null productCode is sent as an empty string.
        body.moduleCode = course.productCode ?: ""
        body.rating = rating
        body.feedback = comments
        // The trailing lambda receives the success flag of the upload.
        val uploadPlaylistFeedbackTask = NetworkTask.UploadPlaylistFeedbackTask(this, body) {
            if (it) {
                showSuccessfulMessage()
            } else {
                showFailedMessage()
            }
        }
        uploadPlaylistFeedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun showSuccessfulMessage() {
        AlertDialog.Builder(this).setTitle(R.string.submit_feedback_success)
            .setMessage(R.string.thanks_for_your_feedback)
            .setPositiveButton(MentorValues.getString(R.string.ok)) { dialog, which -> finish() }.show()

    }

    /**
     * OK only dismisses the dialog, so the user can edit the form and submit again.
     */
    private fun showFailedMessage() {
        AlertDialog.Builder(this).setTitle(R.string.error_title)
            .setMessage(R.string.submit_feedback_error)
            .setPositiveButton(MentorValues.getString(R.string.ok)) { dialog, which -> }.show()
    }

}
