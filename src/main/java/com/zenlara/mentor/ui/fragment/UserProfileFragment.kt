/*
 * Shows one circle member's driving profile in one of two modes, chosen by the is_mentor_user
 * argument. In mentor mode it shows score category cards and a twelve-month score chart. Otherwise
 * it shows a driver index rating, a twelve-month driver index chart and counts of driver events.
 * newInstance stores the arguments, onActivityCreated reads them, initViewResource binds the views
 * and initData fills them from SessionManager caches or starts coroutine downloads. While the
 * fragment is resumed it listens for COURSES cache updates, and refreshContent updates the
 * playlist count and, for the signed-in user, the headline score and chart.
 */
package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventModel
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel
import com.zenlara.mentor.coaching.model.driverIndexModel.DriverIndexHistory
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel
import com.zenlara.mentor.coaching.ui.activity.CoachingUiCallback
import com.zenlara.mentor.custom.TrendCard
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.custom.NewLineChart
import com.zenlara.mentor.ui.custom.model.TotalScore
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

/**
 * Implements CacheUpdateListener so that CachePolicyManager can call onCacheUpdated while this
 * fragment is registered between onResume and onPause.
 */
class UserProfileFragment : EdBaseFragment(), CachePolicyManager.CacheUpdateListener {
    val log = Logger.getLogger("UserProfileFragment")

    /**
     * Shows a course count: new courses for the signed-in user, or total minus completed playlist
     * items for another member.
     */
    private lateinit var playListCountTv: TextView
    /**
     * Set only when the host context implements CoachingUiCallback, so every use goes through a
     * safe call and is skipped otherwise.
     */
    private var callback: CoachingUiCallback? = null
    /**
     * Looked up in initData by userId and circleId; when it is null, initData sets the mode labels
     * and loads no scores.
     */
    var currentUser: CircleUser? = null
    /**
     * Built in initViewResource; its OK button sets uiActive back to true.
     */
    private var failedToSendMessage: AlertDialog? = null
    private lateinit var indexChart: NewLineChart
    private lateinit var ficoScoreValue: TextView
    private lateinit var ficoScoreTitle: TextView
    private lateinit var indexBoxView: ConstraintLayout
    private lateinit var chartView: ConstraintLayout
    private lateinit var chartName: TextView
    private lateinit var cardPart: ConstraintLayout
    private lateinit var statusView: ConstraintLayout
    private lateinit var scrollContainer: ScrollView
    private lateinit var rootScroll: View
    lateinit var progressBar: ProgressBar
    private var uiActive = true
    /**
     * Defaults to true when the argument is absent; true selects the score card layout and false
     * selects the driver index layout.
     */
    private var isMentorUser = true

    private lateinit var numCollision: TextView
    private lateinit var numIncident: TextView
    private lateinit var numLicense: TextView
    private lateinit var numRoadRisk: TextView

    /**
     * The six cards are bound in showFicoScores, not in initViewResource, so reading any of them
     * before showFicoScores has run throws UninitializedPropertyAccessException.
     */
    lateinit var ficoCard: TrendCard
    private lateinit var aCard: TrendCard
    private lateinit var bCard: TrendCard
    private lateinit var cCard: TrendCard
    private lateinit var dCard: TrendCard
    private lateinit var sCard: TrendCard

    /**
     * Filled only in driver index mode, from SessionManager.driverSummaryEventMap, and looked up
     * by userId to skip the event summary download.
     */
    private var driverIndexEventMap: Map<String, CoachingSessionDriverIndexEventRootModel>? = null

    /**
     * userId and circleId come from the arguments; initData and several download paths
     * force-unwrap both, so newInstance must supply them.
     */
    var userId: String? = null
    private var circleId: String? = null
    private var eid: String? = null
    override fun getLayoutId(): Int {
        return R.layout.circle_profile_fragment
    }


    /**
     * Keeps the host as the callback only when it implements CoachingUiCallback; any other host
     * leaves callback null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is CoachingUiCallback) {
                this.callback = context
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The view exists by this point, so the requireView calls in initViewResource succeed. The
     * arguments are read before initData needs the ids.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            circleId = requireArguments().getString(circle_id)
            userId = requireArguments().getString(user_id)
            // A missing flag falls back to mentor mode.
            isMentorUser = requireArguments().getBoolean(is_mentor_user, true)
            eid = requireArguments().getString(user_eid)
        }
        initViewResource()
    }

    /**
     * These keys pair newInstance with the reads in onActivityCreated, so both sides must use the
     * same constants.
     */
    companion object {

        const val circle_id = "circle_id"
        const val user_id = "user_id"
        const val is_mentor_user = "is_mentor_user"
        const val user_eid = "user_eid"

        fun newInstance(cId: String, uId: String, mentorUser: Boolean, eid: String?): UserProfileFragment {
            val args = Bundle()
            args.putString(circle_id, cId)
            args.putString(user_id, uId)
            args.putBoolean(is_mentor_user, mentorUser)
            args.putString(user_eid, eid)
            val fragment = UserProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Registers before refreshing, so that every return to the foreground redraws from the current
     * cache and any later COURSES update also triggers refreshContent.
     */
    override fun onResume() {
        super.onResume()
        log.info("Cache Policy, UserProfileFragment registerCacheListener: " + CachePolicyManager.CacheField.COURSES)
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.COURSES, this)
        refreshContent()
    }

    /**
     * Unregisters the listener that onResume registered, so cache callbacks reach this fragment
     * only while it is resumed.
     */
    override fun onPause() {
        super.onPause()
        CachePolicyManager.instance.unRegisterCacheUpdateListener(CachePolicyManager.CacheField.COURSES, this)
    }

    override fun onCacheUpdated() {
       refreshContent()
    }

    /**
     * Binds the views that both modes share. The trend cards are bound later in showFicoScores.
     */
    private fun initViewResource() {
        scrollContainer = requireView().findViewById(R.id.scroll_container)
        rootScroll = requireView().findViewById(R.id.root_scroller)
        indexBoxView = requireView().findViewById(R.id.index_box_view)
        ficoScoreValue = requireView().findViewById(R.id.fico_score_value)
        ficoScoreTitle = requireView().findViewById(R.id.fico_score_title)
        chartView = requireView().findViewById(R.id.chart_view)
        chartName = requireView().findViewById(R.id.chart_name)
        cardPart = requireView().findViewById(R.id.card_part)
        statusView = requireView().findViewById(R.id.status_view)
        indexChart = requireView().findViewById(R.id.index_chart)
        progressBar = requireView().findViewById(R.id.progress_bar)
        playListCountTv = requireView().findViewById(R.id.new_item_tv)
        numCollision = requireView().findViewById(R.id.num_collision)
        numIncident = requireView().findViewById(R.id.num_incident)
        numLicense = requireView().findViewById(R.id.num_license)
        numRoadRisk = requireView().findViewById(R.id.num_road_risk)

        failedToSendMessage = AlertDialog.Builder(activity)
                .setMessage(MentorValues.getString(R.string.unable_to_send_the_message))
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> uiActive = true }.create()

        // Must run after every view above is bound, because initData writes to them directly.
        initData()
    }

    /**
     * Sets the mode labels, then picks a data source. The signed-in user's own session scores are
     * shown; a member who is not sharing gets nothing; other members get either score cards and a
     * score chart, or a driver index rating, chart and events.
     */
    private fun initData() {
        currentUser = CircleMessageManager.getInstance().findUserById(userId!!, circleId!!)

            // The labels and the card/status visibility are set whether or not currentUser was
            // found.
            if (isMentorUser) {
                chartName.text = MentorValues.getString(R.string.fico_safe_driving_score_past_12_months_two_line)
                ficoScoreTitle.text = MentorValues.getString(R.string.fico_safe)
                cardPart.visibility = View.VISIBLE
                statusView.visibility = View.GONE
            } else {
                driverIndexEventMap = SessionManager.getInstance().driverSummaryEventMap
                chartName.text = MentorValues.getString(R.string.driver_index_past_12_months_two_line)
                ficoScoreTitle.text = MentorValues.getString(R.string.driver_index_rating)
                cardPart.visibility = View.GONE
                statusView.visibility = View.VISIBLE
            }

        if (currentUser != null) {
            // No scores are loaded for a circle user who is not sharing them
            if (isTheCurrentUser()) {
                // For the signed-in user the scores come from the session's driverScoreList, not
                // from the circle member record.
                showFicoScores(convertModelScoresToTelematicsScores())

            } else {
                // When isCurrentUserNotSharing returns true, the fragment keeps only the mode
                // labels and no data is loaded.
                if (isCurrentUserNotSharing(circleId, currentUser)) {
                    return
                } else {
                    if (isMentorUser) {
                        getEcoScoreForCircleUser()
                        showUserFicoCard()
                        showUserFicoChart()
                        // false tells the host that the score is not shown on top in mentor mode;
                        // driver index mode passes true.
                        callback?.updateUserScoreOnTop(false)
                    } else {
                        callback?.updateUserScoreOnTop(true)
                        ficoScoreValue.text = currentUser!!.driverIndex.toString()
                        // The colored background is applied only when an index value exists and
                        // CircleUtil returns a drawable; otherwise the box keeps its current
                        // background.
                        if (currentUser!!.driverIndexDetail?.indexingIndexValue != null){
                            val driverIndexDrawable = CircleUtil.getDriverIndexColorCodingDrawable(currentUser!!.driverIndexDetail)
                            if (driverIndexDrawable != null){
                                indexBoxView.background = driverIndexDrawable
                            }
                        }

                        // The cached history is drawn only when it is non-empty and the
                        // SessionManager check returns false. Every other case downloads the
                        // history instead.
                        val driverIndex = SessionManager.getInstance().cacheHelper.getCircleUserTwelveMonthDriverIndexHistory(userId!!)
                        if (!driverIndex.isNullOrEmpty() && !SessionManager.getInstance().isUserTwelveMonthDriverIndexScoreNeedTobeUpdated(userId)) {
                            showDriverIndexChart(driverIndex)
                        } else {
                            downloadTwelveMonthDriverIndexScore(userId!!, circleId!!)
                        }

                        // A cached event summary for this user is shown at once; with no entry the
                        // summary is downloaded. The cached entry's event list is force-unwrapped.
                        val driverIndexEvent = driverIndexEventMap?.get(userId)
                        if (driverIndexEvent != null) {
                            displayDriverSummary(driverIndexEvent.driverIndexActiveEventModels!!)
                        } else {
                            downloadDriverEventSummery(circleId!!, userId!!)
                        }
                        callback?.updateUserScoreOnTop(true)
                    }
                }
            }
        }
    }

    /**
     * Reads the cached twelve-month score history for userId before deciding whether to draw it or
     * to download it.
     */
    private fun showUserFicoChart() {
        val ficoHistory = SessionManager.getInstance().getTwelveMonthFicoScore(userId!!)
        // Same rule as the driver index history: the cached chart is drawn only when it is
        // non-empty and the check returns false, otherwise it downloads.
        if (!ficoHistory.isNullOrEmpty() && !SessionManager.getInstance().isUserTwelveMonthFicoScoreNeedTobeUpdated(userId)) {
            showFicoChart(ficoHistory)
        } else {
            downloadCircleUserTwelveMonthFicoScore(circleId, userId)
        }
    }

    /**
     * Network availability is checked on the main thread. Without a network nothing is fetched
     * and the progress bar is not shown.
     */
    private fun downloadCircleUserTwelveMonthFicoScore(circleId: String?, userId: String?){
        CoroutineScope(Dispatchers.Main).launch {
            if (NetworkUtil.isNetworkAvailable()) {
                progressBar.visibility = View.VISIBLE
                CoroutineScope(Dispatchers.IO).launch {
                    circleUserTwelveMonthFicoTask(userId, circleId)
                }
            }
        }
    }

    /**
     * The inner try lets setFicoOverallScore still run when card setup throws, and the outer try
     * catches a failure in the overall score itself.
     */
    private fun showUserFicoCard() {
        try {
            val scores = currentUser?.scores
            try {
                showFicoScores(scores)
            }catch (e: Exception){
                log.error("Exception ${ e.localizedMessage}")
            }

            setFicoOverallScore(scores)
        }catch (e: Exception){
            log.error("Exception ${ e.localizedMessage}")
        }
    }

    /**
     * Same shape as the score history download: network check and progress bar on Main, then the
     * event summary task on IO with circleId and userId.
     */
    private fun downloadDriverEventSummery(circleId: String, userId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            if (NetworkUtil.isNetworkAvailable()) {
                progressBar.visibility = View.VISIBLE
                CoroutineScope(Dispatchers.IO).launch {
                    driverEventSummaryTask(circleId, userId)
                }
            }
        }

    }

    /**
     * Checks the network and shows the progress bar on the calling thread, so it must be called
     * from the main thread, as initData does.
     */
    private fun downloadTwelveMonthDriverIndexScore(userId: String, circleId: String) {
        if (NetworkUtil.isNetworkAvailable()) {
            progressBar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch {
                twelveMonthDriverIndexTask(circleId, userId)
            }
        }
    }

    /**
     * Runs only for another member and only when eco driving is enabled. The network check and the
     * fetch run on IO, and the progress bar changes are switched to Main.
     */
    private fun getEcoScoreForCircleUser() {
        if (!isTheCurrentUser()) {
            if (EntitlementManager.getInstance().isEcoDrivingEnable) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            log.warn("Failed to update the User Eco because no network")
                            return@launch
                        }
                        withContext(Dispatchers.Main) {
                            showEcoScoreProgressBar()
                        }

                        val circleUser = SessionManager.getInstance().getCircleUserEcoScore(circleId!!, userId!!)

                        withContext(Dispatchers.Main) {
                            // The response's isSuccessful flag is passed to updateEcoRating. A
                            // thrown exception takes the catch path, which dismisses the progress
                            // bar.
                            updateEcoRating(circleUser.isSuccessful)
                        }
                    } catch (e: Exception) {
                        log.error("Failed to update the User Eco! ," + e.localizedMessage)
                        withContext(Dispatchers.Main) {
                            dismissProgressBarAfterEcoScore()
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches to the card layout, then fills each card from the same score list. The distraction
     * and speeding cards are hidden when the entitlement is limited to the basic three categories.
     */
    private fun showFicoScores(scores: List<Score>?) {
        statusView.visibility = View.GONE
        cardPart.visibility = View.VISIBLE
        ficoCard = requireView().findViewById(R.id.overall_card)
        ficoCard.setupEcoRatingForMainUser(scores)
        ficoCard.updateBackground(true)
        aCard = requireView().findViewById(R.id.a_card)
        aCard.setupCategory(ScoreCategory.ACCELERATION, scores)
        aCard.updateBackground(true)
        bCard = requireView().findViewById(R.id.b_card)
        bCard.setupCategory(ScoreCategory.BRAKING, scores)
        bCard.updateBackground(true)
        cCard = requireView().findViewById(R.id.c_card)
        cCard.setupCategory(ScoreCategory.CORNERING, scores)
        cCard.updateBackground(true)

        dCard = requireView().findViewById(R.id.d_card)
        sCard = requireView().findViewById(R.id.s_card)
        // When isJustAbc is true the D and S cards are only hidden; their categories are not set
        // up.
        if (EntitlementManager.getInstance().isJustAbc){
            dCard.visibility = View.GONE
            sCard.visibility = View.GONE
        }else{
            dCard.visibility = View.VISIBLE
            sCard.visibility = View.VISIBLE
            dCard.setupCategory(ScoreCategory.DISTRACTION, scores)
            dCard.updateBackground(true)
            sCard.setupCategory(ScoreCategory.SPEEDING, scores)
            sCard.updateBackground(true)
        }
    }

    fun dismissProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Returns true, meaning the member is hidden, when any rule matches. Example: in a work team
     * circle, a non-manager with shareToMyColleague 0 returns true, and a manager with
     * shareToMyReport 0 returns true. In any circle that is not a coaching circle, a setting of 0
     * returns true. A null flag never hides.
     */
    private fun isCurrentUserNotSharing(mCurrentCircleId: String?, mCircleUser: CircleUser?): Boolean {
        // A missing circle id or member counts as not sharing.
        if (mCurrentCircleId == null || mCircleUser == null) return true

        // In a work team circle, a non-manager who does not share with colleagues is not shown
        if (CircleUtil.isMyWorkTeamCircle(mCurrentCircleId)) {
            val isShared = mCircleUser.shareToMyColleague
            if (isShared != null && isShared == 0 && !mCircleUser.isManager) {
                return true
            }
        }

        // This check also applies to work team circles that are not coaching circles, so such a
        // member can be hidden by either rule.
        if (!CircleUtil.isCoachingCircle(mCurrentCircleId)) {
            val isShared = mCircleUser.setting
            if (isShared != null && isShared.toInt() == 0) {
                return true
            }
        }
        if (CircleUtil.isMyWorkTeamCircle(mCurrentCircleId) && mCircleUser.isManager) {
            val isShared = mCircleUser.shareToMyReport
            if (isShared != null && isShared == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Copies value, category and rating from each session score into a new telematics Score.
     * Returns an empty list when the session has no scores, and showFicoScores receives that empty
     * list.
     */
    private fun convertModelScoresToTelematicsScores(): List<Score> {
        val driverScores = SessionManager.getInstance().driverScoreList
        val schList = driverScores?.scores

        val list = ArrayList<Score>()
        if (schList != null && schList.isNotEmpty()) {
            for (score in schList) {
                val schScore = Score()
                schScore.value = score.value
                schScore.category = score.category
                schScore.rating = score.rating
                list.add(schScore)
            }
        }
        return list
    }


    /**
     * Hides the progress bar so a download that is still running does not leave it visible.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgressBar()
    }

    private fun initInteraction() {}

    /**
     * Builds a message of the given type for this circle, addressed to the viewed member alone. It
     * uses that member's display name and the circle's manager id as the admin, and the user
     * lookup is force-unwrapped.
     */
    private fun formMessageBody(msgType: String): CircleMessage {
        val memberNames = ArrayList<String>()
        val messageManager = CircleMessageManager.getInstance()
        val user = messageManager.findUserById(userId!!, circleId!!)
        memberNames.add(Util.getUserName(user!!))

        val coachingSession = ArrayList<String>()
        coachingSession.add(userId!!)

        val adminId = SessionManager.getInstance().getVrmCirclesManagerId(circleId)
        val instance = CircleMessageManager.getInstance()
        return instance.formMessage(msgType, circleId!!, coachingSession, memberNames, false, true, adminId)

    }

    /**
     * Does nothing unless isFragmentUIActive returns true. For the signed-in user it refreshes the
     * new-course count, the headline score and the chart; the cached chart is drawn whenever it is
     * non-empty, with no staleness check here. For other members only the playlist count is
     * refreshed.
     */
    fun refreshContent() {
        if (isFragmentUIActive()){
            if (isTheCurrentUser()) {
                playListCountTv.text = Util.getNewCoursesNumber(SessionManager.getInstance().courses).toString()
                setFicoScoreData()
                val ficoHistory = SessionManager.getInstance().getTwelveMonthFicoScore(userId!!)
                // An empty or missing cached history starts a download.
                if (ficoHistory.isNullOrEmpty()){
                    downloadShowFicoTwelveMonth()
                }else{
                    showFicoChart(ficoHistory)
                }

            } else {
                // Update circle user playlist info
                val playlist = currentUser?.playlistSummary
                if (playlist != null) {
                    // Example: total 10 and completed 4 give 6, and the text becomes "6". If
                    // either value is null or the difference is negative, the text is left
                    // unchanged.
                    val availableCourse = if (playlist.total != null && playlist.completed != null) {
                        playlist.total!! - playlist.completed!!
                    } else null
                    if (availableCourse != null && availableCourse >= 0) playListCountTv.text =
                        playlist.completed?.let { playlist.total?.minus(it) }.toString()
                }
            }
        }
    }

    /**
     * Compares the argument's userId with the session's signed-in user id.
     */
    private fun isTheCurrentUser(): Boolean {
        return userId == SessionManager.getInstance().userId
    }

    /**
     * Fetches the score history on IO and passes the result to showFicoTwelveMonthResult on Main.
     * On an exception it hides the progress bar instead. Without a network it does nothing.
     */
    private fun downloadShowFicoTwelveMonth() {
        if (NetworkUtil.isNetworkAvailable()) {
            progressBar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val task = SessionManager.getInstance().getTwelveMonthFicoSafeDrivingScore(userId!!, circleId!!)
                    withContext(Dispatchers.Main) {
                        showFicoTwelveMonthResult(task)
                    }
                } catch (e: Exception) {
                    log.error("Failed to update the data!, " + e.localizedMessage)
                    withContext(Dispatchers.Main) {
                        hideFicoProgressBar()
                    }
                }
            }
        }

    }


    /**
     * Matches each event type case-insensitively in the default locale and writes its count into
     * the matching field. A negative license count shows the not-available text, and unknown types
     * are only logged.
     */
    fun displayDriverSummary(events: List<CoachingSessionDriverIndexActiveEventModel>){
        for( eventModel in events){
            val sort = eventModel.eventType.lowercase(Locale.getDefault())
            when (sort){
                "vrm" -> {
                    numRoadRisk.text = eventModel.events.toString()
                }
                "incident" -> {
                    numIncident.text = eventModel.events.toString()
                }
                "license" -> {
                    if (eventModel.events >= 0) {
                        numLicense.text = eventModel.events.toString()
                    } else {
                        numLicense.text = MentorValues.getString(R.string.not_available)
                    }
                }
                "collision" -> {
                    numCollision.text = eventModel.events.toString()
                }
                else -> {
                    log.warn("Not supported type:" + eventModel.eventType)
                }
            }
        }
    }


    /**
     * Turns each history entry into a TotalScore with the formatted date (formatter flag true),
     * the total rating and the total value as an int. It then redraws the chart in FICO style. An
     * empty list leaves the chart unchanged.
     */
    fun showFicoChart(ficoScore: List<CoachingSessionFicoScoreHistoryModel>){
        val dateList = ArrayList<TotalScore>()
        if (ficoScore.isNotEmpty()) {
            for( score in ficoScore){
                val date = DateDataFormatter.getFicoAndDriverIndexDateFormat(score.date, true)
                val totalScore = TotalScore(
                    date,
                    TripUtilV4.getTotalScoreRating(score.scores),
                    TripUtilV4.getTotalScoreValueTypeInt(score.scores)
                )
                dateList.add(totalScore)
            }
            indexChart.updateChartGraph(indexChart, "TOTAL", dateList, NewLineChart.CHART_TYPE.FICO)
            indexChart.isHorizontalScrollBarEnabled = true
        }
    }

    /**
     * Like showFicoChart but for driver index history: the formatter flag is false, the raw date
     * is used when formatting returns null, the index value is converted to Float, and the chart
     * is drawn in DRIVER_INDEX style.
     */
    fun showDriverIndexChart(driverIndexModels: List<DriverIndexHistory>?){
        val dateList = ArrayList<TotalScore>()
        if (!driverIndexModels.isNullOrEmpty()) {
            for( score in driverIndexModels){
                var date = DateDataFormatter.getFicoAndDriverIndexDateFormat(score.date, false)
                if (date == null) date = score.date
                val totalScore = TotalScore(
                    date,
                    score.driverIndexValue.toFloat(),
                    score.rating
                )
                dateList.add(totalScore)
            }
            indexChart.updateChartGraph(indexChart, "TOTAL", dateList, NewLineChart.CHART_TYPE.DRIVER_INDEX)
            indexChart.isHorizontalScrollBarEnabled = true
        }
    }

    /**
     * Takes the TOTAL entry from the session scores for the headline value and colored box. If
     * several TOTAL entries exist, the last one wins, and the rating is force-unwrapped. An empty
     * or missing list blanks the value.
     */
    private fun setFicoScoreData() {
        val driverScores = SessionManager.getInstance().driverScoreList
        if (driverScores != null) {
            val schList = driverScores.scores
            for (scores in schList) {
                if (scores.category == ScoreCategory.TOTAL) {
                    ficoScoreValue.text = scores.value.toString()
                    val drawable = MentorValues.getCustomizeDrawable(scores.rating!!)
                    if (drawable != null) {
                        indexBoxView.background = drawable
                    }
                }
            }
            if (driverScores.scores.isEmpty()) ficoScoreValue.text = ""
        } else {
            ficoScoreValue.text = ""
        }
    }

    /**
     * Same rule as setFicoScoreData, applied to the given list: TOTAL sets the value and
     * background, and an empty or null list blanks the value.
     */
    private fun setFicoOverallScore(scores: List<Score>?) {
        if (scores != null) {
            for (score in scores) {
                if (score.category == ScoreCategory.TOTAL) {
                    ficoScoreValue.text = score.value.toString()
                    val drawable = MentorValues.getCustomizeDrawable(score.rating!!)
                    if (drawable != null) {
                        indexBoxView.background = drawable
                    }
                }
            }
            if (scores.isEmpty()) ficoScoreValue.text = ""
        } else {
            ficoScoreValue.text = ""
        }
    }

}
