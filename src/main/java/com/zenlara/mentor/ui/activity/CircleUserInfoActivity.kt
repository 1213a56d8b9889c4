/*
 * Shows one member of a circle: a header with name, score badge, avatar and distance, time and
 * trip totals, plus two tabs that swap a profile or insights fragment and a one-to-one message
 * fragment into the same container. The circle and user ids arrive as intent extras. onCreate
 * binds the views and the member found in CircleMessageManager. onResume then loads circle detail
 * from the session cache or the network, and refreshContents redraws the header and reselects the
 * tab. LOAD_MESSAGES cache updates and local CIRCLE_USER_REFRESH broadcasts also call
 * refreshContents; both listeners are added in onResume and removed in onPause. The type field
 * decides which tab switchToTab and updateTab show, and the click handlers set up in
 * initInteraction change it.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.cache.CachePolicyManager.CacheField.LOAD_MESSAGES
import com.zenlara.mentor.cache.CachePolicyManager.CacheUpdateListener
import com.zenlara.mentor.coaching.ui.activity.CoachingSessionDetailActivity
import com.zenlara.mentor.coaching.ui.activity.CoachingUiCallback
import com.zenlara.mentor.coaching.ui.fragment.DriverInsightsFragment
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.activity.CircleUserInfoActivity.DetailType.CIRCLE_MESSAGES
import com.zenlara.mentor.ui.activity.CircleUserInfoActivity.DetailType.CIRCLE_PROFILE
import com.zenlara.mentor.ui.fragment.CircleMessageFragment
import com.zenlara.mentor.ui.fragment.UserProfileFragment
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zenlara.telematics.api.model.v4.score.ScoreRating
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import kotlin.math.roundToInt
import org.apache.log4j.Logger

/**
 * Besides being a screen, it receives LOAD_MESSAGES cache updates as a CacheUpdateListener and
 * score-mode changes from the coaching fragments as a CoachingUiCallback.
 */
class CircleUserInfoActivity : EdBaseActivity(), CacheUpdateListener, CoachingUiCallback {
    val log: Logger = Logger.getLogger("CircleUserInfoActivity")

    private lateinit var backBtn: ImageView
    private lateinit var userIcon: CircleImageView
    private lateinit var scoreTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var mileTv: TextView
    private lateinit var mileValueTv: TextView
    private lateinit var hourValueTv: TextView
    private lateinit var tripCountTv: TextView
    private lateinit var profileIcon: ImageView
    private lateinit var messageIcon: ImageView
    private lateinit var tabContainer: View
    private lateinit var profileContainer: View
    private lateinit var messageContainer: View
    private lateinit var userContainer: View
    private lateinit var mainContainer: View
    private lateinit var messageNumber: NumberIndicator
    private lateinit var statsPart: ConstraintLayout
    private lateinit var coachingOutstandingTV: TextView
    /**
     * The three fragments are created lazily in switchToTab and kept, so moving between tabs
     * reuses the same instance instead of building a new one.
     */
    var profileFragment: UserProfileFragment? = null
    var predefinedUserProfileFragment: DriverInsightsFragment? = null
    var messageFragment: CircleMessageFragment? = null
    private var currentUserId: String? = null
    private var currentCircleId: String? = null
    private var currentCircle: Circle? = null

    /**
     * Looked up once in initViewResource and not replaced later; refreshContents fetches its own
     * fresh copy for the header but leaves this field unchanged.
     */
    private var currentUser: CircleUser? = null
    /**
     * Overwritten in onCreate from the launch extra and possibly forced to CIRCLE_MESSAGES in
     * initInteraction, so this default only matters before onCreate runs.
     */
    private var type: DetailType = DetailType.CIRCLE_PROFILE
    /**
     * Assigned only in switchToTab; it holds whichever fragment was last committed to the
     * container.
     */
    private lateinit var fragment: Fragment

    private var progressDialog: AlertDialog? = null
    private val cacheHelper = SessionManager.getInstance().cacheHelper
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Set by the coaching callback: while true, refreshContents leaves the score badge showing the
     * driving index instead of the total score.
     */
    private var isDriverIndexSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_user)
        // Only an exact match with the CIRCLE_PROFILE name opens the profile tab; a missing extra
        // or any other value opens messages.
        type = if (intent.getStringExtra(LAUNCH_TAB) == CIRCLE_PROFILE.toString()) CIRCLE_PROFILE else CIRCLE_MESSAGES
        currentUserId = intent.getStringExtra(CIRCLE_USER_ID)
        currentCircleId = intent.getStringExtra(CIRCLE_ID)
        // initViewResource must run before initInteraction, because the click setup reads the
        // bound views and the currentUser it loads.
        initViewResource()
        initInteraction()
        // Created here and used in onResume and onPause to add and remove the refresh receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
    }

    private fun initViewResource() {
        mainContainer = findViewById(R.id.main_container)
        userContainer = findViewById(R.id.user_container)
        mileTv = findViewById(R.id.mile_tv)
        mileValueTv = findViewById(R.id.mile_value)
        hourValueTv = findViewById(R.id.hour_value)
        tripCountTv = findViewById(R.id.trip_value)
        titleTv = findViewById(R.id.user_title)
        scoreTv = findViewById(R.id.score_value)
        userIcon = findViewById(R.id.user_icon)
        backBtn = findViewById(R.id.back_button)
        tabContainer = findViewById(R.id.tab_container)

        // In case of current user in the list Hide Tabs
        if (currentUserId == SessionManager.getInstance().userId) {
            tabContainer.visibility = View.GONE
        } else {
            tabContainer.visibility = View.VISIBLE
        }

        profileContainer = findViewById<View>(R.id.profile_container)
        profileIcon = findViewById(R.id.profile_img)
        messageContainer = findViewById<View>(R.id.msg_container)
        messageIcon = findViewById(R.id.msg_img)
        messageNumber = findViewById(R.id.msg_indicator)
        coachingOutstandingTV = findViewById(R.id.coaching_outstanding)
        statsPart = findViewById(R.id.stats_part)
        // Both ids are required extras here; the member comes from the in-memory circle data and
        // may be null if it has not been loaded.
        currentUser = CircleMessageManager.getInstance().findUserById(currentUserId!!, currentCircleId!!)
        // Outstanding coachings appear only in coaching circles with the coach-manager entitlement
        // and a known member. When the outer check passes but the circle is not the report team
        // circle, or the member is a manager, the label keeps its layout visibility.
        if (CircleUtil.isCoachingCircle(currentCircleId) &&
                EntitlementManager.getInstance().isVrmCoachManagerEnabled() && currentUser != null) {
            if (CircleUtil.isMyReportTeamCircle(currentCircleId)) {
                if (!(currentUser?.isManager!!)) {
                    // Display outstanding coachings
                    coachingOutstandingTV.visibility = View.VISIBLE
                    val outStandingCount = currentUser?.outstandingCoaching
                    // A null count and a zero count both produce the same "0" text.
                    if (outStandingCount == null || outStandingCount == 0) {
                        val text = resources.getString(R.string.outstanding_vrmcoach, "0")
                        highlightTextPart(coachingOutstandingTV, text)
                    } else {
                        val text = resources.getString(R.string.outstanding_vrmcoach, outStandingCount.toString())
                        highlightTextPart(coachingOutstandingTV, text)
                    }
                    // Opens the coaching session list for this member, passing the member's eid
                    // under the "eid" extra.
                    coachingOutstandingTV.setOnClickListener { view: View? ->
                        // Show coaching list corresponding to user id
                        val intent = Intent(applicationContext, CoachingSessionDetailActivity::class.java)
                        val extras = Bundle()
                        extras.putString("eid", currentUser!!.eid)
                        intent.putExtras(extras)
                        startActivity(intent)
                    }
                }
            }
        } else {
            coachingOutstandingTV.visibility = View.GONE
        }
        // statsPart follows the same rule as the profile tab; see showProfile.
        if (showMileageReportTab()) {
            statsPart.visibility = View.VISIBLE
        } else {
            statsPart.visibility = View.GONE
        }
        // Only predefined circles fetch per-user detail from the network here; other circles show
        // the stats already stored on the member.
        if (CircleUtil.isPredefinedCircle(currentCircleId!!)) {
            circleUserDetailRequest()
        }
        if (currentUser?.stats != null) {
            setStats(currentUser!!)
        }
        // A cached avatar is shown at once, and a background reload follows only when the session
        // marks this user's image as stale.
        if (SessionManager.getInstance().getCacheImage(currentUserId!!) != null) {
            userIcon.setImageBitmap(SessionManager.getInstance().getCacheImage(currentUserId!!))
        }
        if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(currentUserId!!)) {
            NetworkTask.LoadUserImageTask(currentUserId!!, object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    try { // The activity may already be finished when the image arrives
                        if (SessionManager.getInstance().getCacheImage(currentUserId!!) != null) userIcon.setImageBitmap(SessionManager.getInstance().getCacheImage(currentUserId!!))
                    } catch (e: Exception) {
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }


    /**
     * Gives the first character of the text a red background; the rest of the string is left
     * plain.
     */
    private fun highlightTextPart(textview: TextView, text: String) {
        val spannable = SpannableString(text)
        val highlightSpan = BackgroundColorSpan(Color.RED) //BG color
        spannable.setSpan(highlightSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textview.setText(spannable)
    }

    private fun initInteraction() {
        backBtn.setOnClickListener { finish() }
        // Because && binds tighter than ||, the profile tab is usable when the member shares in a
        // coaching circle, or when the member is the signed-in user.
        if (!(CircleUtil.isNotSharing(currentCircleId, currentUser)) && CircleUtil.isCoachingCircle(currentCircleId) || (currentUserId == SessionManager.getInstance().userId)) {
            profileContainer.setOnClickListener {
                // Clicking the tab that is already active does nothing, so the fragment is not
                // replaced again.
                if (type !== CIRCLE_PROFILE) {
                    type = CIRCLE_PROFILE
                    userContainer.visibility = View.VISIBLE
                    // Repeats the outstanding-coaching rule from initViewResource, because
                    // switching to messages hides that label.
                    if (CircleUtil.isMyReportTeamCircle(currentCircleId) && CircleUtil.isCoachingCircle(currentCircleId) &&
                            EntitlementManager.getInstance().isVrmCoachManagerEnabled() && currentUser?.isManager == false) {
                        coachingOutstandingTV.visibility = View.VISIBLE
                    } else {
                        coachingOutstandingTV.visibility = View.GONE
                    }
                    switchToTab()
                }
            }
        } else {
            // Without profile access the screen is locked to messages: the header, coaching label
            // and stats are hidden, and the profile container gets no click handler.
            type = CIRCLE_MESSAGES
            userContainer.visibility = View.GONE
            coachingOutstandingTV.visibility = View.GONE
            statsPart.visibility = View.GONE

        }
        // Opening the message tab logs a tracking event only when switching from the profile tab,
        // not on every click.
        messageContainer.setOnClickListener {
            if (type !== CIRCLE_MESSAGES) {
                EventTracker.trackFirebaseEvent("One_to_one_chat")
                type = CIRCLE_MESSAGES
                userContainer.visibility = View.GONE
                coachingOutstandingTV.visibility = View.GONE
                switchToTab()
            }
        }
    }

    /**
     * Fills the three totals with digit grouping from the pattern, so 1234567 trips shows as
     * "1,234,567" with the locale's separator; with no stats all three show 0.
     */
    private fun setStats(currentUser: CircleUser) {
        val stats = currentUser.stats
        val df = DecimalFormat("#,###,###")
        var distance = 0
        var duration = 0
        var tripCount = 0
        if (stats != null) {
            distance = stats.totalDistance
            duration = currentUser.stats!!.totalDuration
            tripCount = currentUser.stats!!.tripCount
        }
        if (SessionManager.getInstance().isKm) {
            // totalDistance is divided by 1000 using integer division before display in
            // kilometres, so 12999 shows as 12.
            mileValueTv.text = df.format((distance / 1000).toLong())
            mileTv.text = MentorValues.getString(R.string.km)
        } else {
            // The same truncated kilometre value is converted with Util.kmToMile and rounded to
            // the nearest whole mile.
            mileValueTv.text = df.format(Util.kmToMile((distance / 1000).toDouble()).roundToInt().toLong())
            mileTv.text = MentorValues.getString(R.string.miles)
        }
        hourValueTv.text = DateUtil.secToHour(duration)
        tripCountTv.text = df.format(tripCount.toLong())
    }

    override fun onResume() {
        super.onResume()
        log.info("Cache Policy, CircleUserInfoActivity registerCacheListener: " + LOAD_MESSAGES)
        // Registering before refreshCache lets this screen receive the update that the refresh
        // itself may trigger.
        CachePolicyManager.instance.registerCacheListener(LOAD_MESSAGES, this)
        CachePolicyManager.instance.refreshCache(LOAD_MESSAGES)
        localBroadcastManager?.registerReceiver(broadcastReceiver, IntentFilter("CIRCLE_USER_REFRESH"))
        // A cached circle is drawn immediately and fetched again only if the cache policy reports
        // it expired; with no cache the screen waits for the network request.
        val cachedCircle = SessionManager.getInstance().getCircleDetailFromCache(currentCircleId!!)
        if (cachedCircle != null) {
            refreshContents()
            if (CachePolicyManager.instance.checkCircleDetailExpiration(cachedCircle)) circleDetailRequest()
        } else {
            circleDetailRequest()
        }
    }

    private fun circleDetailRequest() {
        // When the task completes, refreshContents reads the circle back from the session cache
        // rather than from the task.
        NetworkTask.GetCircleDetailTask(this, currentCircleId!!, true, object : BackgroundTaskListener {
            override fun onTaskComplete() {
                refreshContents()
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Shows a cancelable wait dialog unless the activity is finishing, then downloads this
     * member's detail; every outcome dismisses the dialog.
     */
    private fun circleUserDetailRequest() {
        val weakReference = WeakReference<Activity>(this)
        progressDialog = DialogUtil.createProgressDialog(weakReference, MentorValues.getString(R.string.please_wait))
        progressDialog?.setCancelable(true)
        if (weakReference.get() != null) {
            val activity = weakReference.get()
            if (!activity!!.isFinishing) {
                progressDialog?.show()
            }
        }
        cacheHelper.downloadCircleUserDetail(currentCircleId!!, currentUserId!!, object : NetworkTaskCallback {
            override fun onTaskComplete() {
                if (progressDialog != null) progressDialog!!.dismiss()
                try {
                    // The member is read back from CircleMessageManager after the download, so the
                    // stats reflect the fresh data.
                    val circleUser = CircleMessageManager.getInstance().findUserById(currentUserId!!, currentCircleId!!)
                    if (circleUser != null) {
                        setStats(circleUser)
                    } else {
                        log.error("In Circle User Detail Request the user is null " + java.lang.Boolean.valueOf(true) + ' ')
                    }
                    // The profile fragment is reloaded only if it is the one on screen and the
                    // member now has a playlist summary.
                    if (fragment === profileFragment) {
                        if (circleUser != null && circleUser.playlistSummary != null) {
                            profileFragment?.refreshContent()
                        }
                    }
                } catch (e: Exception) {
                    log.error("Failed to update", e)
                }
            }

            override fun onTaskFailed() {
                if (progressDialog != null) progressDialog!!.dismiss()
            }

            override fun onFailedNoNetwork() {
                if (progressDialog != null) progressDialog!!.dismiss()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Matches the registrations in onResume, so the screen receives no cache updates or
        // broadcasts while paused.
        CachePolicyManager.instance.unRegisterCacheUpdateListener(LOAD_MESSAGES, this)
        localBroadcastManager?.unregisterReceiver(broadcastReceiver)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "CIRCLE_USER_REFRESH") {
                val circleId = intent.getStringExtra("circleId")
                val driverId = intent.getStringExtra("fromDriverId")
                // Reacts only when both the circle id and the sending driver id match this screen;
                // a broadcast for another member or circle is ignored.
                if (circleId != null && circleId == currentCircleId && driverId != null && driverId == currentUserId) {
                    refreshContents()
                    CachePolicyManager.instance.refreshCache(LOAD_MESSAGES)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the UI flag on the shared cache helper when the screen is destroyed.
        cacheHelper.setUiFlag(false)
        try {
            // The dismiss is wrapped because the dialog may still be showing, or its window may
            // already be gone, when the activity is destroyed.
            if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun switchToTab() {
        fragment = when (type) {
            CIRCLE_PROFILE -> {
                // In the report team circle, for a non-manager member with the coach-manager
                // entitlement, the profile tab holds driver insights; in every other case it holds
                // the plain user profile.
                if (CircleUtil.isMyReportTeamCircle(currentCircleId!!) &&
                        !(currentUser?.isManager!!) &&
                        EntitlementManager.getInstance().isVrmCoachManagerEnabled()) {
                    if (predefinedUserProfileFragment == null) predefinedUserProfileFragment = DriverInsightsFragment.newInstance(currentUser?.eid, currentUserId!!, false, isMentorUser())
                    // Stats are made visible only when showMileageReportTab allows them; otherwise
                    // their current visibility is kept.
                    if (showMileageReportTab()) statsPart.visibility = View.VISIBLE
                    predefinedUserProfileFragment!!
                } else {
                    if (profileFragment == null) profileFragment = UserProfileFragment.newInstance(currentCircleId!!, currentUserId!!, isMentorUser(), currentUser?.eid)
                    if (showMileageReportTab()) statsPart.visibility = View.VISIBLE
                    profileFragment!!
                }
            }
            CIRCLE_MESSAGES -> {
                // Opening messages marks them read: the manager's unread count is reset and the
                // badge drops to 0.
                CircleMessageManager.getInstance().resetUnreadMessageCount(currentCircleId!!, currentUserId!!)
                EventTracker.trackFirebaseEvent("Circles_Driver_Chat")
                statsPart.visibility = View.GONE
                messageNumber.onDataUpdated(0)
                if (messageFragment == null) messageFragment = CircleMessageFragment.newInstance(currentCircleId!!, currentUserId!!)
                messageFragment!!
            }
        }
        // commitAllowingStateLoss lets this run from network callbacks that can arrive after the
        // activity state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.circle_user_fragment, fragment).commitAllowingStateLoss()
        updateTab()
    }

    private fun isMentorUser(): Boolean {
        // Any mentorVersion other than "Mentor_Insight" counts as a mentor user, including a null
        // member or a null version.
        return currentUser?.mentorVersion != "Mentor_Insight"
    }

    /**
     * The unread count is reapplied after refreshContents, because refreshContents calls
     * switchToTab, which sets the badge to 0 when the message tab is active.
     */
    override fun onCacheUpdated() {
        refreshContents()
        val count = CircleMessageManager.getInstance().getUnreadMessageCount(currentCircleId!!, currentUserId!!)
        messageNumber.onDataUpdated(count!!)
    }

    private fun showMileageReportTab(): Boolean {
        return showProfile()
    }

    /**
     * Non-mentor users never get the profile. For mentor users, the result is false only if all of
     * these hold: the circle is not the report team circle, the member is not the signed-in user,
     * the circle is not coaching or the member is null, and the circle is not the work team circle
     * or the member's userId differs. So a colleague in a plain social circle returns false, and
     * the signed-in user always returns true.
     */
    private fun showProfile(): Boolean {
        if (isMentorUser()) {
            if (!CircleUtil.isMyReportTeamCircle(currentCircleId) && currentUserId != SessionManager.getInstance().userId && (!CircleUtil.isCoachingCircle(currentCircleId) || currentUser == null)) if (!CircleUtil.isMyWorkTeamCircle(currentCircleId) || currentUser?.userId != currentUserId!!) return false
            return true
        }
        return false
    }

    /**
     * Does nothing until circle detail is cached. Otherwise it redraws the header from the latest
     * member data and then calls switchToTab, which commits the current tab's fragment again.
     */
    private fun refreshContents() {
        currentCircle = SessionManager.getInstance().getCircleDetailFromCache(currentCircleId!!)
        if (currentCircle == null) {
            return
        }
        val circleUser = CircleMessageManager.getInstance().findUserById(currentUserId!!, currentCircleId!!)
        if (circleUser != null) {
            if (!isDriverIndexSelected) {
                var strScoreValue: String? = null
                // For the signed-in user with sharing off, the score comes from the session's own
                // score list, since the circle copy is not used in that case.
                strScoreValue = if (circleUser.userId == SessionManager.getInstance().userId &&
                        isCurrentUserNotSharing(currentCircleId, circleUser)) {
                    getCurrentUserScoreWhenShareIsOff()
                } else {
                    TripUtilV4.getTotalScoreValue(circleUser.scores)
                }
                // A null, empty or "0" score hides the badge with INVISIBLE, so it keeps its
                // layout space.
                if (strScoreValue != null && strScoreValue.isNotEmpty() && strScoreValue.trim() != "0") {
                    scoreTv.visibility = View.VISIBLE
                    scoreTv.text = strScoreValue
                } else {
                    scoreTv.visibility = View.INVISIBLE
                }
                var scoreRating: ScoreRating? = null
                scoreRating = if (circleUser.userId == SessionManager.getInstance().userId &&
                        isCurrentUserNotSharing(currentCircleId, circleUser)) {
                    getCurrentUserScoreRatingWhenShareIsOff()
                } else {
                    TripUtilV4.getTotalScoreRating(circleUser.scores)
                }
                if (scoreRating != null) {
                    // A rating with no matching drawable keeps the old background and is only
                    // logged.
                    val customizeDrawable = MentorValues.getCustomizeDrawable(scoreRating)
                    if (customizeDrawable != null) {
                        scoreTv.background = customizeDrawable
                    } else {
                        log.warn("Circle User info with un-support rating, circle:" + currentCircle
                                + ", userId:" + circleUser.userId)
                    }
                }
            } else {
                log.warn("CircleMemberItem with un-support rating, circle:" + currentCircle + ", userId:" + circleUser.userId)
            }
            if (circleUser.profile != null) {
                titleTv.text = Util.getUserName(circleUser)
            }
        }
        switchToTab()
    }

    // Whether the given circle user has sharing turned off in this circle; true when circle or user is missing
    private fun isCurrentUserNotSharing(mCurrentCircleId: String?, mCircleUser: CircleUser?): Boolean {
        // Starts as true, so a missing circle id, a missing member, or an exception inside the
        // checks all count as not sharing.
        var isUserNotSharing = true
        try {
            if (mCurrentCircleId == null || mCircleUser == null) {
                return isUserNotSharing
            }
            // Work team rule: a non-manager with shareToMyColleague 0 is not sharing; a manager
            // with shareToMyReport 0 is not sharing, as checked below.
            if (CircleUtil.isMyWorkTeamCircle(mCurrentCircleId)) {
                if (mCircleUser.shareToMyColleague != null && mCircleUser.shareToMyColleague == 0) {
                    if (!mCircleUser.isManager!!) {
                        return isUserNotSharing
                    }
                }
            }
            // Outside coaching circles, a general setting of 0 means not sharing, whatever the
            // other flags are.
            if (!CircleUtil.isCoachingCircle(mCurrentCircleId)) {
                val setting = mCircleUser.setting
                if (setting != null && setting.toInt() == 0) {
                    return isUserNotSharing
                }
            }
            if (CircleUtil.isMyWorkTeamCircle(mCurrentCircleId)) {
                if (mCircleUser.isManager!!) {
                    if (mCircleUser.shareToMyReport != null && mCircleUser.shareToMyReport == 0) {
                        return isUserNotSharing
                    }
                }
            }
            isUserNotSharing = false
        } catch (e: Exception) {
            log.info("is Current User Not Sharing? Failed " + e.localizedMessage)
        }
        return isUserNotSharing
    }


    /**
     * Returns the first TOTAL score as text, or "0" when there is no score list, no TOTAL entry, a
     * null value or an exception; refreshContents treats that "0" as no score.
     */
    private fun getCurrentUserScoreWhenShareIsOff(): String {
        var strValue = "0"
        try {
            val mScoreVO = SessionManager.getInstance().driverScoreList
            if (mScoreVO != null) {
                val list: List<Score>? = mScoreVO.scores
                if (list != null && list.isNotEmpty()) {
                    for (mScorePoint in list) {
                        if (mScorePoint.category === ScoreCategory.TOTAL) {
                            strValue = if (mScorePoint.value == null) {
                                "0"
                            } else {
                                mScorePoint.value.toString()
                            }
                            return strValue
                        }
                    }
                }
            }
        } catch (e: Exception) {
            log.error("get current user score from cache exception is $e")
        }
        return strValue
    }


    /**
     * Same search as the score lookup, but returns the TOTAL rating, or null when nothing is
     * found.
     */
    private fun getCurrentUserScoreRatingWhenShareIsOff(): ScoreRating? {
        try {
            val mScoreVO = SessionManager.getInstance().driverScoreList
            if (mScoreVO != null) {
                val list: List<Score>? = mScoreVO.scores
                if (list != null && list.isNotEmpty()) {
                    for (mScorePoint in list) {
                        if (mScorePoint.category === ScoreCategory.TOTAL) {
                            return mScorePoint.rating
                        }
                    }
                }
            }
        } catch (e: Exception) {
            log.error("get current user score rating from cache exception is $e")
        }
        return null
    }

    /**
     * Only visual: the active tab gets the page background and a blue icon, the other gets a bar
     * colour and a white icon.
     */
    private fun updateTab() {
        when (type) {
            CIRCLE_PROFILE -> {
                profileContainer.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))
                profileIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_personaldata_blue)
                messageContainer.setBackgroundColor(MentorValues.getColor(R.color.blue_bar))
                messageIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_chat_white)
            }
            CIRCLE_MESSAGES -> {
                // On the message tab, the profile tab is blue when it can be opened and dark grey
                // otherwise.
                if (!CircleUtil.isNotSharing(currentCircleId, currentUser) && CircleUtil.isCoachingCircle(currentCircleId)) {
                    profileContainer.setBackgroundColor(MentorValues.getColor(R.color.blue_bar))
                } else {
                    profileContainer.setBackgroundColor(MentorValues.getColor(R.color.dark_grey))
                }
                profileIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_personaldata_white)
                messageContainer.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))
                messageIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_chat_blue)
            }
        }
    }

    /**
     * Called by the coaching fragments to switch the header badge between the driving index and
     * the total score.
     */
    override fun updateUserScoreOnTop(isDrivingIndex: Boolean) {
        if (isDrivingIndex) {
            showUserTopDrivingIndexScore()
        } else {
            showUserTopFicoScore()
        }
    }

    /**
     * Clears the driving-index mode so later calls to refreshContents manage the badge again.
     */
    private fun showUserTopFicoScore() {
        val scorePoint: Score? = TripUtilV4.getCategoryScore(ScoreCategory.TOTAL, currentUser!!.scores)
        isDriverIndexSelected = false
        // Unlike refreshContents, this hides the badge with GONE, so it also gives up its layout
        // space.
        if (scorePoint == null || scorePoint.rating == null || scorePoint.value == null) { // Hide score value when no total score is available
            scoreTv.visibility = View.GONE
            return
        }

        scoreTv.visibility = View.VISIBLE
        // Display user average FICO score
        val rating = scorePoint.rating!!
        scoreTv.setText(scorePoint.value.toString())
        scoreTv.background = TripUtilV4.getCustomizeDrawable(rating)
    }

    /**
     * Setting the flag stops refreshContents from overwriting this badge on later cache updates.
     */
    private fun showUserTopDrivingIndexScore() {
        scoreTv.visibility = View.VISIBLE
        isDriverIndexSelected = true
        // Display user Average Index score
        scoreTv.setText(currentUser!!.driverIndex.toString())
        scoreTv.background = CircleUtil.getDriverIndexColorCodingDrawable(currentUser!!.driverIndexDetail)
    }

    /**
     * The two tabs; the enum names also serve as the LAUNCH_TAB extra values checked in onCreate.
     */
    enum class DetailType {
        CIRCLE_PROFILE, CIRCLE_MESSAGES
    }

    companion object {
        /**
         * Keys and the action string used by callers to build the launch intent; the three id and
         * tab keys are read in onCreate.
         */
        const val circleUserInfoAction = "mentor.intent.CIRCLE_USER_INFO_ACTION"
        var CIRCLE_USER_ID = "circle_user_id"
        var LAUNCH_TAB = "launch_tab"
        var CIRCLE_ID = "circle_id"
    }
}
