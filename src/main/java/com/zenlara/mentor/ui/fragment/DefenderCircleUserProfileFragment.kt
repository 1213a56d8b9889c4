/*
 * Shows one circle member's profile: a ribbon per score category, a badge count, how many coaching
 * playlist items are left, star ratings for the last trip and a state or country score histogram.
 * The member is found through CircleMessageManager using the circle and user ids passed as
 * arguments. onViewCreated binds the view and then calls initViewResource, which fills the parts
 * that don't need loading and starts two async loads: the histogram through a NetworkTask on the
 * thread pool, and the last trip through a coroutine in lifecycleScope. currentUser must be set
 * before the tiles, ribbons, chart and playlist count read it.
 */
package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderCircleUserProfileBinding
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.DriverHistogramItem
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.activity.ScoreDescriptionActivity
import com.zenlara.mentor.ui.callback.GenericResponseCallBack
import com.zenlara.mentor.ui.common.fragmentUIActive
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.UiUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.ACCELERATION
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.BRAKING
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.CORNERING
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.DISTRACTION
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.SPEEDING
import com.zenlara.telematics.api.model.v4.score.ScoreCategory.TOTAL
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

/**
 * Fragment inflated from the layout given to the constructor; newInstance supplies the two ids the
 * rest of the class depends on.
 */
class DefenderCircleUserProfileFragment:
    Fragment(R.layout.fragment_defender_circle_user_profile) {

    /**
     * Assigned in onViewCreated; reading it before then, including from an async callback that
     * fires early, throws because the property is lateinit.
     */
    lateinit var binding: FragmentDefenderCircleUserProfileBinding
    val log: Logger = Logger.getLogger("UserProfileFragment")
    /**
     * Stays null until initViewResource assigns it, so every reader uses safe calls.
     */
    private var currentUser: CircleUser? = null
    /**
     * Read lazily from the arguments on first use; this is null if the fragment was created
     * without newInstance.
     */
    private val circleId: String? by lazy { arguments?.getString(circle_id) }
    private val userId: String? by lazy { arguments?.getString(user_id) }

    private var failedToSendMessage: AlertDialog? = null
    private var uiActive = true

    companion object {
        const val circle_id = "circle_id"
        const val user_id = "user_id"
        /**
         * Stores both ids under the companion keys, and the lazy circleId and userId properties
         * read them back under the same keys.
         */
        fun newInstance(cId: String, uId: String) = DefenderCircleUserProfileFragment().apply {
            arguments = Bundle().apply {
                putString(circle_id, cId)
                putString(user_id, uId)
            }
        }
    }

    /**
     * The order matters: binding must exist before initViewResource, and refreshContent reads the
     * currentUser that initViewResource has just set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDefenderCircleUserProfileBinding.bind(view)
        initViewResource()
        refreshContent()
    }

    private fun initViewResource() {
        // The dialog is only built here; its OK button sets uiActive back to true.
        failedToSendMessage = AlertDialog.Builder(activity).apply {
            setMessage(MentorValues.getString(R.string.unable_to_send_the_message))
            setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                uiActive = true
            }
        }.create()

        // Both ids are forced non-null, so a missing argument throws a NullPointerException here.
        currentUser = CircleMessageManager.getInstance().findUserById(userId!!, circleId!!)

        // The viewer's own profile gets the fixed label; for anyone else a missing user or profile
        // leaves the name empty before "Vs".
        binding.tvCompare.text = if (userId == SessionManager.getInstance().userId)
                MentorValues.getString(R.string.compare_yourself_vs) else
                "${currentUser?.profile?.firstName.orEmpty()} Vs"

        // getChartData does nothing when currentUser or its userId is null.
        getChartData()

        // Each tile looks up the score for its own category and opens ScoreDescriptionActivity
        // only when that score has a rating, passing the category name and the rating under the
        // "score_category" and "score_rating" extras. A tap on a tile with no matching score does
        // nothing.
        binding.apply {
            ecoPart.setOnClickListener {
                currentUser?.scores?.find { it.category == TOTAL }?.rating?.let{ scoreRating ->
                    val intent = Intent(
                        requireActivity(),
                        ScoreDescriptionActivity::class.java
                    ).apply {
                        putExtra("score_category", TOTAL.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }

            accelerationPart.setOnClickListener {
                currentUser?.scores?.find { it.category == ACCELERATION }?.rating?.let { scoreRating ->
                    val intent = Intent(requireActivity(), ScoreDescriptionActivity::class.java).apply {
                        putExtra("score_category", ACCELERATION.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }

            brakingPart.setOnClickListener {
                currentUser?.scores?.find { it.category == BRAKING }?.rating?.let { scoreRating ->
                    val intent = Intent(requireActivity(), ScoreDescriptionActivity::class.java).apply {
                        putExtra("score_category", BRAKING.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }

            corneringPart.setOnClickListener {
                currentUser?.scores?.find { it.category == CORNERING }?.rating?.let { scoreRating ->
                    val intent = Intent(requireActivity(), ScoreDescriptionActivity::class.java).apply {
                        putExtra("score_category", CORNERING.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }

            distractionPart.setOnClickListener {
                currentUser?.scores?.find { it.category == DISTRACTION }?.rating?.let { scoreRating ->
                    val intent = Intent(requireActivity(), ScoreDescriptionActivity::class.java).apply {
                        putExtra("score_category", DISTRACTION.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }

            speedingContainer.setOnClickListener {
                currentUser?.scores?.find { it.category == SPEEDING }?.rating?.let { scoreRating ->
                    val intent = Intent(requireActivity(), ScoreDescriptionActivity::class.java).apply {
                        putExtra("score_category", SPEEDING.name)
                        putExtra("score_rating", scoreRating as java.io.Serializable)
                    }
                    requireActivity().startActivity(intent)
                }
            }
        }

        // Makes one pass over the scores and sets the ribbon for each known category. Other
        // categories fall into else and are ignored. If a category appears twice, the later
        // entry's ribbon overwrites the earlier one.
        currentUser?.scores?.let { scores ->
            for (score in scores) {
                when (score.category) {
                    TOTAL -> {
                        binding.ecoImg.setImageDrawable(ImageUtil.getEcoDrivingRibbon(score.rating))
                    }
                    ACCELERATION -> {
                        binding.accelerationImg.setImageDrawable(ImageUtil.getAccelerationRibbon(score.rating))
                    }
                    BRAKING -> {
                        binding.brakingImg.setImageDrawable(ImageUtil.getBrakingRibbon(score.rating))
                    }
                    CORNERING -> {
                        binding.corneringImg.setImageDrawable(ImageUtil.getCorneringRibbon(score.rating))
                    }
                    DISTRACTION -> {
                        binding.distractionImg.setImageDrawable(ImageUtil.getDistractionRibbon(score.rating))
                    }
                    SPEEDING -> {
                        binding.speedingImg.setImageDrawable(ImageUtil.getSpeedingRibbon(score.rating))
                    }
                    else -> {}
                }
            }
        }

        // A missing user or badge list shows "0".
        binding.tvRewardBadgesEarned.text = (currentUser?.badges?.size ?: 0).toString()

        fetchLastTrip()
    }

    /**
     * Nothing happens when either id is missing, so the progress bar is never shown in that case.
     */
    private fun fetchLastTrip() {
        if (circleId != null && userId != null) {
            binding.progressBarLastTrip.visibility = View.VISIBLE

            // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed, not when its view is.
            lifecycleScope.launch {
                val result = SessionManager.getInstance().getLastTrip(circleId!!, userId!!)
                result.onSuccess { trip ->
                    binding.apply {
                        progressBarLastTrip.visibility = View.GONE
                        ratingbarLastTrip.visibility = View.VISIBLE

                        // A trip with no total score is drawn as 0 stars.
                        val score = TripDataUtil.getTotalScore(trip)?.value ?: 0
                        ratingbarLastTrip.setImageDrawable(
                            ImageUtil.getStars(
                                requireContext(),
                                score
                            )
                        )
                    }
                }.onFailure {
                    // On failure the spinner is hidden and the heading text is replaced; the
                    // rating bar keeps whatever visibility it already had.
                    binding.apply {
                        progressBarLastTrip.visibility = View.GONE
                        tvRecentTripHead.text = MentorValues.getString(R.string.no_recent_trip)
                    }
                }
            }
        }
    }

    /**
     * Shows how many items are left as total minus completed; for example, total 8 and completed 3
     * shows "5". A null summary gives 0 - 0 = "0", which is also what appears if this runs before
     * currentUser is set.
     */
    fun refreshContent() {
        val playlistSummary = currentUser?.playlistSummary
        binding.tvCoachingPlaylist.text =
            "${(playlistSummary?.total ?: 0) - (playlistSummary?.completed ?: 0)}"
    }

    private fun getChartData() {
        // With no user, or a user with no id, no request is made and the chart keeps its empty
        // state.
        val chartUserId = currentUser?.userId ?: return
        NetworkTask.GetUserHistogramTask(
            activity = requireActivity(),
            mUserId = chartUserId,
            callBack = GenericResponseCallBack { response ->
                if (response.isSuccessful && this@DefenderCircleUserProfileFragment.fragmentUIActive()) {
                    // The response object is cast unchecked to the histogram list.
                    updateChartData(response.responseObject as List<DriverHistogramItem>)
                }
            }
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun updateChartData(histogramData: List<DriverHistogramItem>) {
        // STATE buckets are used only when the state chip is checked; any other choice, including
        // no checked chip, uses COUNTRY. If several items share a type, the first one wins.
        val buckets = when (binding.chipGroupStateCountry.checkedChipId) {
            R.id.chip_state -> histogramData.firstOrNull { it.type == "STATE" }?.scoreBuckets
            else -> histogramData.firstOrNull { it.type == "COUNTRY" }?.scoreBuckets
        }

        // A missing or empty bucket list leaves the chart as it was.
        if (!buckets.isNullOrEmpty()) {

            // The cached image is looked up by the member's id; when none is cached, the
            // placeholder drawable is decoded and used instead.
            val userImage = SessionManager.getInstance().getCacheImage(currentUser?.userId ?: "")

            // The user's marker is placed at the TOTAL score's value, or at 0 when there is no
            // TOTAL score.
            binding.statChart.updateData(
                buckets, UiUtil.getRoundCroppedBitmap(
                    userImage ?: BitmapFactory.decodeResource(resources, com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder), 60
                ), currentUser?.scores?.find { it.category == TOTAL }?.value ?: 0
            )
        }
    }
}
