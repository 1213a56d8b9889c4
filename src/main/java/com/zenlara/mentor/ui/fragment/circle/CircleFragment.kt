/*
 * Shows one group of users, called a circle, at a time: members' locations as map markers, plus a
 * bottom sheet with a leaderboard, messages or badges tab, and dialogs to create, join, edit or
 * leave circles. Each network task runs on the AsyncTask thread pool and fills the SessionManager
 * cache. Its completion callback then reads the circle back from that cache into activeCircle and
 * calls updateUI, which redraws the markers, the tab highlight and the child fragment. While the
 * fragment is resumed, a main-thread Handler reloads the active circle every minute and redraws
 * only when the cached copy differs. Arguments choose the first tab and circle; with no circle id,
 * the sheet is hidden and a create-or-join prompt appears instead.
 */
package com.zenlara.mentor.ui.fragment.circle

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUserLocation
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.model.UserLocation
import com.zenlara.mentor.network.tasks.NetworkTask.CreateCircleTask
import com.zenlara.mentor.network.tasks.NetworkTask.GetCircleDetailTask
import com.zenlara.mentor.network.tasks.NetworkTask.GetDefenderPredefinedCirclesTask
import com.zenlara.mentor.network.tasks.NetworkTask.JoinCircleTask
import com.zenlara.mentor.network.tasks.NetworkTask.LeaveCircleTask
import com.zenlara.mentor.network.tasks.NetworkTask.UpdateCircleSettingTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.common.fragmentUIActive
import com.zenlara.mentor.ui.common.showAddCirclesDialog
import com.zenlara.mentor.ui.common.showAddNewMemberDialog
import com.zenlara.mentor.ui.common.showCirclesDialog
import com.zenlara.mentor.ui.common.showCreateCircleDialog
import com.zenlara.mentor.ui.common.showJoinCircleDialog
import com.zenlara.mentor.ui.common.showLeaveCircleDialog
import com.zenlara.mentor.ui.common.showUpdateCirclesDialog
import com.zenlara.mentor.ui.common.setTint
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.ui.fragment.CircleMessageFragment
import com.zenlara.mentor.ui.fragment.CircleUserBadgeFragment
import com.zenlara.mentor.ui.fragment.DefenderCircleLeadBoardFragment
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallatec.DataCollector.sensors.location.LifecycleAwareLocationListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class CircleFragment : BaseCircleFragment() {
    val logger: Logger = Logger.getLogger("CircleFragment")
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayoutCompat>
    /**
     * Selects which child fragment updateUI puts in the sheet. It is set from the arguments in
     * onCreate and by the three tab clicks in initView.
     */
    private var subFragmentType = SubFragmentType.LEADER_BOARD
    /**
     * Holds only the circle id passed in the arguments, used once in onViewCreated; after that,
     * activeCircle tracks what is shown.
     */
    private var activeCircleId: String? = null
    /**
     * Null means no circle is shown, and updateUI then hides the bottom sheet. Each completed task
     * replaces this with the copy read from the SessionManager cache.
     */
    var activeCircle: Circle? = null
    /**
     * Bound to the main looper so the refresh runnable runs on the UI thread, the same thread
     * onPause removes it from.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The refresh period in milliseconds: 60000 ms is one minute.
     */
    private val oneMinuteDelay = 60000L
    /**
     * A self-rescheduling refresh: each run reloads the active circle quietly and posts itself
     * again a minute later.
     */
    private val updateCircleApiRunnable = object : Runnable {
        override fun run() {
            // While the UI is inactive, the reload is skipped, but the runnable still reschedules
            // below.
            if (fragmentUIActive()) {
                activeCircle?.id?.let {
                    loadCircleDetail(it, false) {
                        // Looks the circle up again by the current activeCircle id rather than the
                        // id captured when the request started. A null id becomes an empty-string
                        // lookup.
                        val activeCircleUpdated = SessionManager.getInstance().getCircleDetailFromCache(this@CircleFragment.activeCircle?.id ?: "")
                        logger.debug("loadCircleDetail api response circle Differ:" + (activeCircle != activeCircleUpdated))
                        // The comparison uses Circle's equals, so updateUI runs only when the
                        // refreshed data counts as different.
                        if (activeCircle != activeCircleUpdated) {
                            activeCircle = activeCircleUpdated
                            // Passes resetMap false, unlike the other callers, which rely on the
                            // default true.
                            updateUI(true, false)
                        }
                    }
                }
            }
            // Runs on every pass, so the chain continues until stopCallingCircleApi removes it;
            // runCatching swallows any exception from posting.
            runCatching {
                handler.postDelayed(this, oneMinuteDelay)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key falls back to LEADER_BOARD. A present value goes
        // straight to valueOf, so it must match one of the enum names exactly.
        subFragmentType = arguments?.getString(
            DefenderMainActivity.CIRCLE_SUB_FRAGMENT,
            SubFragmentType.LEADER_BOARD.name
        )?.let { SubFragmentType.valueOf(it) }
            ?: SubFragmentType.LEADER_BOARD
        activeCircleId = arguments?.getString(DefenderMainActivity.CIRCLE_ID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before initView or updateUI run, because both touch the lateinit
        // field.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        initView()
        activeCircleId?.let {
            // Loads with the progress UI shown, then reads the circle from the cache the task
            // filled.
            loadCircleDetail(it, true) {
                activeCircle = SessionManager.getInstance().getCircleDetailFromCache(it)
                updateUI(true)
            }
        } ?: run {
            // The sheet is made hideable first, because BottomSheetBehavior accepts STATE_HIDDEN
            // only when hideable is true.
            bottomSheetBehavior.isHideable = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            showCreateCircleDialog(
                addCircleClb = {
                    showAddCirclesDialog { circleName, shareData, sharePosition ->
                        startCreateCircleTask(
                            circleName, shareData, sharePosition
                        )
                    }
                },
                joinCircleClb = {
                    showJoinCircleDialog { circleCode ->
                        startJoinCircleTask(circleCode)
                    }
                },
                mayBeLaterClb = {
                    (activity as DefenderMainActivity).navigateBack()
                }
            )
        }
    }

    //helper methods
    private fun getAndUpdateUsersLocationIfNecessary(resetMap: Boolean) {
        // True only when the current user is a member of the active circle with shareLocation
        // equal to 1. A null circle, null users or a non-member all give false.
        val needUpdateUserLocationInCircle = activeCircle?.users?.firstOrNull {
            it.userId == SessionManager.getInstance().userId
        }?.shareLocation == 1
        if (needUpdateUserLocationInCircle) {
            // When the stored location is not valid, a fresh last-known location is requested
            // asynchronously; otherwise the stored one is pushed immediately.
            if (!SessionManager.getInstance().isLocationValidForCircle) {
                // The listener is tied to viewLifecycleOwner, so it follows the view's lifecycle
                // rather than the fragment's.
                val client = requireContext().let { LifecycleAwareLocationListener(it, viewLifecycleOwner, {}) }
                client.getLastLocation { location ->
                    lifecycleScope.launch {
                        logger.debug("Update the user location in circle UI!")
                        // Stores the fix in SessionManager so displayCircleUsersLocation can add
                        // the user's own marker from it.
                        SessionManager.getInstance().userLastLocation =
                            UserLocation(location.latitude, location.longitude)
                        SessionManager.getInstance().updateCurrentUserLocationForCircle()
                    }
                    // The callback can arrive after the view is gone, so the redraw is guarded.
                    if (fragmentUIActive())
                        displayCircleUsersLocation(resetMap)
                }
            } else {
                SessionManager.getInstance().updateCurrentUserLocationForCircle()
            }
        }
        // Draws at once with whatever is known. On the asynchronous path, the callback draws a
        // second time when the new location arrives.
        displayCircleUsersLocation(resetMap)
    }

    override fun onMapReady() {
        // Earlier draw calls do nothing while isMapReady is false, so this first draw once the map
        // exists resets the view.
        displayCircleUsersLocation(true)
    }

    private fun displayCircleUsersLocation(resetMap: Boolean) {
        if (isMapReady) {
            // Flattens every member's location entries; members with a null location contribute
            // nothing.
            val markers =
                activeCircle?.users?.flatMap { user -> user.location ?: listOf() } ?: listOf()

            // The current user's server-side entries are dropped and replaced below by the locally
            // held last location. Example: member A with 2 entries and the user with 1 entry,
            // while sharing, gives A's 2 plus 1 local marker, so 3; without sharing, 2.
            val locations = markers.filter {
                it.userId != SessionManager.getInstance().userId
            }.toMutableList()

            val currentUserId = SessionManager.getInstance().userId
            val lastLocation = SessionManager.getInstance().userLastLocation
            val currentUserInCircle = activeCircle?.users?.firstOrNull {
                it.userId == currentUserId
            }
            val shouldShowCurrentUser =
                lastLocation != null && currentUserInCircle?.shareLocation == 1
            if (shouldShowCurrentUser) {
                lastLocation?.let { location ->
                    locations.add(
                        CircleUserLocation(
                            userId = currentUserId,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            timestamp = SessionManager.getInstance().lastLocationUpdateTimestamp
                        )
                    )
                }
            }
            displayMarker(
                locations,
                resetMap
            )
        }
    }

    //networking

    private fun loadCircleDetail(circleId: String, needProgressUi: Boolean, blk: () -> Unit) {
        // Circle ids that CircleUtil classes as family circles go through the predefined-circles
        // task, which takes no circle id. All other ids fetch that circle's detail.
        if (CircleUtil.isDefenderFamilyCircle(circleId)) {
            GetDefenderPredefinedCirclesTask(requireActivity(), needProgressUi, object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    // Completion carries no status, so blk runs after failures too; callers read
                    // whatever the cache then holds.
                    blk()
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            GetCircleDetailTask(requireActivity(), circleId, needProgressUi, object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    blk()
                }

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun initView() {
        binding.textCurrentCircle.setOnClickListener {
            val circles = ArrayList<Circle>()
            // Null lists count as empty. The dialog lists the user's circles first, then the
            // predefined ones.
            circles.addAll(SessionManager.getInstance().circleList ?: listOf())
            circles.addAll(SessionManager.getInstance().predefinedCircleList ?: listOf())
            showCirclesDialog(
                circles,
                selectCircleClb = { circle ->
                    val circleId = circle.id ?: ""
                    loadCircleDetail(circleId, true) {
                        activeCircle = SessionManager.getInstance().getCircleDetailFromCache(circleId)
                        updateUI(true)
                    }
                }, editCircleClb = { circle ->
                    val activeCircle = SessionManager.getInstance().getCircleDetailFromCache(
                        circle.id ?: ""
                    ) ?: circle
                    val isMyCircleSetting = activeCircle.users?.firstOrNull {
                        // setting is parsed as a number; a null or non-numeric value gives false.
                        it.userId == SessionManager.getInstance().userId
                    }?.setting?.toIntOrNull() == 1
                    val isShareLocation = activeCircle.users?.firstOrNull {
                        it.userId == SessionManager.getInstance().userId
                    }?.shareLocation == 1
                    showUpdateCirclesDialog(
                        activeCircle.id ?: "",
                        activeCircle.name ?: "",
                        isMyCircleSetting,
                        isShareLocation,
                        { circleName, shareData, sharePosition ->
                            startCircleUpdateTask(
                                circle,
                                circleName,
                                shareData,
                                sharePosition
                            )
                        },
                        {
                            showAddNewMemberDialog(circle)
                        },
                        leaveClb = {
                            showLeaveCircleDialog {
                                startLeaveCircleTask(circle)
                            }
                        }
                    )
                },
                addCircleClb = {
                    showAddCirclesDialog { circleName, shareData, sharePosition ->
                        startCreateCircleTask(circleName, shareData, sharePosition)
                    }
                },
                joinCircleClb = { showJoinCircleDialog { circleCode -> startJoinCircleTask(circleCode) } })
        }
        binding.leaderboardContainer.setOnClickListener {
            // Tab clicks redraw without touching markers: only the highlight and the child
            // fragment change.
            subFragmentType = SubFragmentType.LEADER_BOARD
            updateUI(false)
        }
        binding.msgContainer.setOnClickListener {
            subFragmentType = SubFragmentType.MESSAGES
            updateUI(false)
        }
        binding.badgesContainer.setOnClickListener {
            subFragmentType = SubFragmentType.BADGES
            updateUI(false)
        }
    }

    private fun startCircleUpdateTask(circle: Circle, circleName: String, shareData: Boolean, shareLocation: Boolean) {
        // The booleans are sent as 1 or 0, the same encoding this class reads back from
        // shareLocation and setting.
        UpdateCircleSettingTask(
            activity = requireActivity(),
            mCircleId = circle.id ?: "",
            circleName,
            if (shareData) 1 else 0,
            if (shareLocation) 1 else 0,
            object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    // The redraw happens only when the edited circle is the one displayed. No
                    // status is given, so it reloads from the cache either way.
                    if (circle.id == activeCircle?.id) {
                        activeCircle =
                            SessionManager.getInstance().getCircleDetailFromCache(circle.id ?: "")
                        updateUI(true)
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun startLeaveCircleTask(circle: Circle) {
        // The event is tracked before the request, whether or not the leave succeeds.
        EventTracker.trackFirebaseEvent("Circles_Leave")
        LeaveCircleTask(
            activity = requireActivity(),
            mCircleId = circle.id ?: "", mCircleName = circle.name ?: "",
            object : BackgroundTaskListenerWithContent {
                override fun onTaskComplete(status: NetworkResponseStatus) {
                    if (status.isSuccessStatus) {
                        // The success message fills the string resource's placeholder with the
                        // status content.
                        val message = String.format(
                            MentorValues.getString(R.string.circles_left_circle),
                            status.content
                        )
                        toast(message)
                    } else {
                        toast(
                            MentorValues.getString(R.string.internal_error)
                        )
                    }
                    // This runs after failures too: if the displayed circle was the one being
                    // left, it is cleared, and updateUI then hides the sheet.
                    if (circle.id == activeCircle?.id) {
                        activeCircle = null
                        updateUI(true)
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun startCreateCircleTask(
        circleName: String,
        shareData: Boolean,
        shareLocation: Boolean
    ) {
        CreateCircleTask(
            activity = requireActivity(),
            mCircleName = circleName,
            shareData = if (shareData) 1 else 0,
            shareLocation = if (shareLocation) 1 else 0,
            object : BackgroundTaskListenerWithContent {
                override fun onTaskComplete(status: NetworkResponseStatus) {
                    if (status.isSuccessStatus) {
                        // On success, status.content is used as the new circle's cache id.
                        activeCircle =
                            SessionManager.getInstance().getCircleDetailFromCache(status.content)
                        updateUI(true)
                    } else if (isAdded) {
                        DialogUtil.showOneOptionDialog(
                            WeakReference(requireActivity()),
                            status.content
                        )
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun startJoinCircleTask(circleCode: String) {
        JoinCircleTask(
            activity = requireActivity(),
            mCircleCode = circleCode,
            object : BackgroundTaskListenerWithContent {
                override fun onTaskComplete(status: NetworkResponseStatus) {
                    if (status.isSuccessStatus) {
                        // The joined circle is found by its code in circleList. If no match is
                        // found, activeCircle becomes null and updateUI hides the sheet.
                        activeCircle =
                            SessionManager.getInstance().circleList?.firstOrNull { it.code == circleCode }
                        updateUI(true)
                    } else if (isAdded) {
                        DialogUtil.showOneOptionDialog(
                            WeakReference(requireActivity()),
                            status.content
                        )
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    internal fun updateUI(needToUpdateMarkers: Boolean, resetMap: Boolean = true) {
        // All callers go through this guard, so late task callbacks after the view is gone change
        // only activeCircle.
        if (!fragmentUIActive()) {
            return
        }
        if (needToUpdateMarkers)
            getAndUpdateUsersLocationIfNecessary(resetMap = resetMap)
        // all() on an empty user list is true, so a circle with no members shows the message. A
        // null circle or null user list gives false.
        val showNoOneShareMsg = (activeCircle?.users?.all { it.location == null } ?: false)
        binding.textNoOneSharing.visibility =
            if (showNoOneShareMsg) View.VISIBLE else View.GONE
        binding.mapPlaceholder.visibility =
            if (showNoOneShareMsg) View.VISIBLE else View.GONE

        // The unread count is looked up by circle id, using an empty id when no circle is shown; a
        // null result shows 0.
        binding.msgIndicator.onDataUpdated(
            CircleMessageManager.getInstance()
                .getUnreadGroupMessageCount(activeCircle?.id ?: "") ?: 0
        )

        binding.textCurrentCircle.text = activeCircle?.name ?: ""
        activeCircle?.let {
            // The sheet is raised to collapsed only from hidden, so a sheet the user expanded
            // stays as it is. hideable is cleared first so it cannot be swiped away.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.isHideable = false
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // Each branch gives its own tab back_ground_color and a primary tint while greying the
            // other two. It then replaces the child fragment with a new instance for the circle,
            // which also happens on each one-minute refresh that finds a change.
            when (subFragmentType) {
                SubFragmentType.LEADER_BOARD -> {
                    binding.leaderboardContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.back_ground_color)
                    )
                    binding.profileImg.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_leaderboard_blue)
                    binding.msgContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.msgImg.setTint(
                        R.color.white_color
                    )
                    binding.badgesContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.rewardImg.setTint(
                        R.color.white_color
                    )
                    childFragmentManager.beginTransaction().replace(
                        R.id.fragment_container_circle,
                        DefenderCircleLeadBoardFragment.newInstance(activeCircle?.id ?: "")
                    ).commit()
                }

                SubFragmentType.MESSAGES -> {
                    // Opening the messages tab marks the circle's group messages as read. The
                    // indicator above was already set from the count before this reset.
                    activeCircle?.id?.let { circleId ->
                        CircleMessageManager.getInstance().resetUnreadGroupMessageCount(circleId)
                    }
                    binding.leaderboardContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.profileImg.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_leaderboard_white)
                    binding.msgContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.back_ground_color)
                    )
                    binding.msgImg.setTint(
                        com.jaygoo.widget.R.color.colorPrimary
                    )
                    binding.badgesContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.rewardImg.setTint(
                        R.color.white_color
                    )
                    childFragmentManager.beginTransaction().replace(
                        R.id.fragment_container_circle,
                        CircleMessageFragment.newInstance(activeCircle?.id ?: "")
                    ).commit()
                }

                SubFragmentType.BADGES -> {
                    binding.leaderboardContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.profileImg.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_leaderboard_white)
                    binding.msgContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.tab_gray)
                    )
                    binding.msgImg.setTint(
                        R.color.white_color
                    )
                    binding.badgesContainer.setBackgroundColor(
                        MentorValues.getColor(R.color.back_ground_color)
                    )
                    binding.rewardImg.setTint(
                        com.jaygoo.widget.R.color.colorPrimary
                    )
                    childFragmentManager.beginTransaction().replace(
                        R.id.fragment_container_circle,
                        CircleUserBadgeFragment.newInstance(activeCircle?.id ?: "")
                    ).commit()
                }
            }
        } ?: run {
            // With no circle shown, the sheet is made hideable again and hidden, matching
            // onViewCreated's no-circle path.
            bottomSheetBehavior.isHideable = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * onCreate reads these names back from a string argument, so renaming a constant changes which
     * strings valueOf accepts.
     */
    enum class SubFragmentType {
        LEADER_BOARD, MESSAGES, BADGES
    }

    override fun onDestroy() {
        // Saves the shown circle's id, or null when none is shown, into SessionManager before
        // destruction.
        SessionManager.getInstance().userLastSelectedCircleId = activeCircle?.id
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The first refresh comes one minute after resuming, not immediately, because
        // startCallingCircleApi posts with a delay.
        startCallingCircleApi()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so that refreshing stops whenever the fragment is not in the
        // foreground.
        stopCallingCircleApi()
    }

    private fun startCallingCircleApi() {
        logger.debug("startCallingCircleApi")
        runCatching {
            // Posting while a run is already pending would add a second chain; the
            // onResume/onPause pairing keeps only one posted at a time.
            handler.postDelayed(updateCircleApiRunnable, oneMinuteDelay)
        }
    }

    private fun stopCallingCircleApi() {
        logger.debug("stopCallingCircleApi")
        runCatching {
            // Removes the pending run. Both this and the runnable execute on the main thread, so
            // no run can be in progress at this point.
            handler.removeCallbacks(updateCircleApiRunnable)
        }
    }
}
