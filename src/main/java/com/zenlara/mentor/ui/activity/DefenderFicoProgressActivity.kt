/*
 * Shows the driver's score breakdown: a bar for the score passed in the launch intent against a
 * fixed 850 maximum, the score's feedback split into negative and positive lists, and a table of
 * per-category values for the interval chosen in a toggle group. onCreate fills the header, starts
 * the stats load and wires the toggle. The loaded list is kept in driverStatsData, so toggling
 * only re-reads it without another request. onResume draws the bars and rebuilds the feedback:
 * showDriverScores fills the counters and strings that showResults then renders, so the two must
 * run in that order.
 */
package com.zenlara.mentor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderFicoProgressBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.DriverScoreStats
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.ui.uimodel.DriverTripFactor
import com.zenlara.mentor.util.MentorValues
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreMessageType
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class DefenderFicoProgressActivity : EdBaseActivity() {
    lateinit var binding: ActivityDefenderFicoProgressBinding
    private var negativeItemCount = 0
    private var positiveItemCount = 0
    /**
     * Read once on first access; null when the extra is missing or is not a Score, and then no
     * score bar or feedback is built.
     */
    private val yourScore by lazy { intent.getSerializableExtra(youScore) as? Score }
    private var negativeList = ""
    private var positiveList = ""
    /**
     * Stays empty until getFicoScore succeeds, so any earlier updateFicoScore call finds no
     * interval and shows dashes.
     */
    var driverStatsData: List<DriverScoreStats> = listOf()

    companion object {
        const val youScore = "you_score"
        fun start(
            context: Context,
            score: Score
        ) {
            val intent = Intent(context, DefenderFicoProgressActivity::class.java)
            // The Score must be Serializable to travel as this extra; yourScore reads it back
            // under the same key.
            intent.putExtra(youScore, score)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.activity_defender_fico_progress,
            )

        // Close screen
        binding.cancelBtn.setOnClickListener { finish() }

        // The photo is replaced only when the session has a cached image for the current user;
        // otherwise the layout's default stays.
        if (SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId) != null) {
            binding.userPhoto.setImageBitmap(SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId))
        }

        binding.userName.text = UserProfileManager.getInstance().userProfile?.UserName

        try {
            val ssBuilder =
                SpannableString(
                    resources.getString(R.string.fico_driver_feedback),
                )
            // The position comes from the MentorValues copy of the same resource and is applied to
            // the resources copy, so both must return identical text for the span to land on the
            // mark.
            val superScriptPosition =
                MentorValues
                    .getString(
                        R.string.fico_driver_feedback,
                    ).indexOf("®")
            val superscriptSpan = SuperscriptSpan()
            // When the mark is absent, indexOf gives -1 and setSpan throws, so the catch below
            // shows the title without the superscript.
            ssBuilder.setSpan(
                superscriptSpan,
                superScriptPosition,
                superScriptPosition + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            binding.negativeTitle.text = ssBuilder
        } catch (e: Exception) {
            binding.negativeTitle.setText(R.string.fico_driver_feedback)
        }

        getFicoScore()

        // Fires on both check and uncheck of any button in the group, so each change redraws the
        // table from the cached stats.
        binding.toggleGroupInterval.addOnButtonCheckedListener { _, _, _ ->
            updateFicoScore()
        }
    }

    private fun getFicoScore() {
        // Tied to the activity lifecycle, so the request is cancelled if the screen is destroyed;
        // the spinner replaces the table until the result arrives.
        lifecycleScope.launch {
            binding.progressBarScore.visibility =  View.VISIBLE
            binding.tableLayout.visibility =  View.GONE
            SessionManager.getInstance().getDriverScoresStats()
                .onSuccess { data ->
                    binding.progressBarScore.visibility =  View.GONE
                    binding.tableLayout.visibility =  View.VISIBLE
                    this@DefenderFicoProgressActivity.driverStatsData = data
                    updateFicoScore()
                }.onFailure { exception ->
                    binding.progressBarScore.visibility =  View.GONE
                    binding.tableLayout.visibility =  View.GONE
                    toast(exception.message)
                }
        }
    }

    private fun updateFicoScore() {
        val selectedButton = findViewById<MaterialButton>(binding.toggleGroupInterval.checkedButtonId)
        // Each toggle button carries its interval in days as its tag: a tag of "30" selects the
        // entry whose interval is 30, and a non-numeric tag falls back to 7.
        val selectedDays = selectedButton.tag.toString().toIntOrNull() ?: 7

        // Only the first entry with that interval is used; when none matches or its stayingInScore
        // is null, every cell shows a dash.
        val stats = driverStatsData.firstOrNull { it.interval == selectedDays }?.stayingInScore
        if (stats != null) {
            binding.textMilesVeryLowRisk.text = stats.GREAT.toString()
            binding.textMilesLowRisk.text = stats.GOOD.toString()
            binding.textMilesMediumRisk.text = stats.AVERAGE.toString()
            binding.textMilesHighRisk.text = stats.POOR.toString()
            binding.textMilesVeryHighRisk.text = stats.RISKY.toString()
        } else {
            binding.textMilesVeryLowRisk.text = "-"
            binding.textMilesLowRisk.text = "-"
            binding.textMilesMediumRisk.text = "-"
            binding.textMilesHighRisk.text = "-"
            binding.textMilesVeryHighRisk.text = "-"
        }
    }

    override fun onResume() {
        super.onResume()
        // Show your progressbar
        yourScore?.let {
            // A zero score hides the bar and skips showDriverScores, so showResults uses whatever
            // counters are already held.
            if (it.value != 0) {
                binding.youBar.visibility = View.VISIBLE
                // Maps scores 100 to 850 onto 0 to 100: 475 gives (475 - 100) / 750 * 100 = 50,
                // and 850 gives 100, matching the max bar below; toInt truncates toward zero.
                binding.youBar.showProgressWithNoDelay(
                    it.value.toString(),
                    ((it.value.toFloat() - 100) / 750.0f * 100).toInt(),
                    10,
                )
                showDriverScores()
            } else {
                binding.youBar.visibility = View.GONE
            }
        }

        // showResult driver feedback results
        showResults()

        // Show max progressbar
        binding.maxBar.showProgressWithNoDelay("850", 100, 10)
    }

    /**
     * Collect negative and positive driver feedback from the score messages
     */
    private fun showDriverScores() {
        // Reset first so repeated onResume calls rebuild the lists instead of appending to the
        // previous ones.
        negativeItemCount = 0
        negativeList = ""
        positiveItemCount = 0
        positiveList = ""

        if (yourScore != null) {
            for (message in yourScore!!.messages) {
                // Each message key is resolved to a trip factor whose feedbackResourceId supplies
                // the displayed text.
                val item = DriverTripFactor.findByName(message.key)
                // Only NEGATIVE_FEEDBACK goes to the negative list; every other message type
                // counts as positive, and each entry is followed by a blank line.
                if (message.type == ScoreMessageType.NEGATIVE_FEEDBACK) {
                    negativeItemCount++
                    negativeList += resources.getString(item.feedbackResourceId) + "\n\n"
                } else {
                    positiveItemCount++
                    positiveList += resources.getString(item.feedbackResourceId) + "\n\n"
                }
            }
        }
    }

    private fun showResults() {
        // An empty category hides both its count and its list.
        if (negativeItemCount == 0) {
            binding.negativeFeedbackCount.visibility = View.GONE
            binding.negativeFeedbackList.visibility = View.GONE
        } else {
            binding.negativeFeedbackCount.text = negativeItemCount.toString()
            binding.negativeFeedbackCount.visibility = View.VISIBLE
            binding.negativeFeedbackList.visibility = View.VISIBLE
            binding.negativeFeedbackList.text = negativeList
        }

        if (positiveItemCount == 0) {
            binding.positiveFeedbackCount.visibility = View.GONE
            binding.positiveFeedbackList.visibility = View.GONE
        } else {
            binding.positiveFeedbackCount.visibility = View.VISIBLE
            binding.positiveFeedbackCount.text = positiveItemCount.toString()
            binding.positiveFeedbackList.visibility = View.VISIBLE
            binding.positiveFeedbackList.text =
                positiveList
        }

        // With no feedback at all, the positive list view is reused for the no-feedback text while
        // both counts stay hidden.
        if (negativeItemCount == 0 && positiveItemCount == 0) {
            binding.negativeFeedbackCount.visibility = View.GONE
            binding.positiveFeedbackCount.visibility = View.GONE
            binding.positiveFeedbackList.visibility = View.VISIBLE
            binding.positiveFeedbackList.text =
                resources.getString(R.string.no_driver_feedback_available) + " " + "\n"
        }
    }
}
