/*
 * Screen where the user turns notification categories and the speeding audio cue on or off.
 * onCreate binds the views, restyles them for the defender environment, fills the switches from
 * SessionManager flags, starts a background fetch of the settings and only then attaches the
 * switch listeners. Each category toggle is sent to the backend on ioScope, and the matching
 * SessionManager flag changes only if the response reports success. refreshSwitch then copies the
 * flags back into the switches, so a failed change snaps back to the stored value. The
 * refreshingSwitches flag keeps those programmatic updates from being taken as user changes.
 */
package com.zenlara.mentor.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityNotificationSettingBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NotificationCategory
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.util.MentorValues

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class NotificationSettingActivity : EdBaseActivity() {
    val logger = Logger.getLogger("NotificationSettingActivity")
    private lateinit var notificationTripSwitch: SwitchCompat
    private lateinit var notificationCircleSwitch: SwitchCompat
    private lateinit var circleView: RelativeLayout
    private lateinit var backBtn: ImageView
    lateinit var binding: ActivityNotificationSettingBinding
    private lateinit var drivingTipsSwitch: SwitchCompat
    private lateinit var notificationRewardsSwitch: SwitchCompat
    private lateinit var notificationSpeedingSwitch: SwitchCompat
    private lateinit var drivingTipsContainer: RelativeLayout
    private lateinit var dividerTripsTips: View
    private lateinit var dividerTipsRewards: View
    private lateinit var layoutMentorRewards: RelativeLayout
    private lateinit var speedingDivider: View
    private lateinit var speedingAlertContainer: RelativeLayout
    private lateinit var notificationToolbar: ConstraintLayout
    private lateinit var toolbarTitle: TextView
    /**
     * Background scope for network work: Dispatchers.IO keeps requests off the main thread, and
     * SupervisorJob keeps one failed child from cancelling the others. onDestroy cancels it so no
     * launched work outlives the screen.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * True only while refreshSwitch is setting isChecked. Setting isChecked to a new value fires
     * the checked-change listener synchronously, so the listeners return early while this is set.
     */
    private var refreshingSwitches = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification_setting)
        notificationTripSwitch = binding.tripNotificationSwitch
        notificationCircleSwitch = binding.circleNotificationSwitch
        circleView = binding.circleNotificationContainer
        backBtn = binding.notificationBackButton
        // The circle row is hidden when the entitlement check says circles are off; its switch is
        // still bound and refreshed.
        if(!EntitlementManager.getInstance().isCircleEnable()){
            circleView.visibility = View.GONE
        }
        drivingTipsSwitch = binding.drivingTipsSwitch
        notificationRewardsSwitch = binding.mentorRewardsNotificationSwitch
        notificationSpeedingSwitch = binding.speedingAlertNotificationSwitch
        dividerTripsTips = binding.dividerTripsTips
        drivingTipsContainer = binding.drivingTipsContainer
        dividerTipsRewards = binding.dividerTripsTips
        layoutMentorRewards = binding.mentorRewardsContainer
        speedingDivider = binding.dividerSpeeding
        speedingAlertContainer = binding.speedingAlertContainer
        notificationToolbar = binding.notificationToolbar
        toolbarTitle = binding.notificationToolbarTitle

        // Restyling runs before refreshSwitch so every switch already has its defender thumb and
        // track when its state is first set.
        if (EnvironmentManager.isDefender()) {
            updateDefenderUI()
        }
        // The order matters: the switches show cached flags at once, the fetch refreshes them
        // later, and the listeners are attached last, so this first refresh cannot trigger any
        // updates.
        refreshSwitch()
        updateSettingFromBackend()
        initInteraction()
    }

    override fun onDestroy() {
        ioScope.cancel()
        super.onDestroy()
    }

    /**
     * Loads the settings through SessionManager.getMessageSetting on the IO scope, then re-syncs
     * the switches on the main thread. On every path (no network, success, exception) the progress
     * bar is hidden and refreshSwitch runs, so the switches always end up matching the session
     * flags.
     */
    private fun updateSettingFromBackend() {
        ioScope.launch {
            try {
                // With no network this path logs and refreshes without showing a dialog, unlike
                // updateCategory, which shows a no-network dialog.
                if (!NetworkUtil.isNetworkAvailable()) {
                    logger.error("Failed to update setting, no network!")
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        refreshSwitch()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                // Runs on the IO thread. The switches read its effect only through the
                // SessionManager flags in refreshSwitch below.
                SessionManager.getInstance().getMessageSetting()
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    refreshSwitch()
                }
            } catch (e: Exception) {
                // Any exception from the check or the request ends here, and the user sees a
                // generic internal error dialog.
                logger.error("Failed to update setting!! ," + e.localizedMessage)
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    refreshSwitch()
                    showInfoDialog(
                        R.string.error_title,
                        R.string.internal_error
                    )
                }
            }
        }

    }

    private fun updateDefenderUI() {
        // Adds to the current system UI flags with a bitwise or, so flags that are already set
        // stay set.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // Makes the status bar icons dark.

        listOf(notificationTripSwitch, notificationCircleSwitch, drivingTipsSwitch, notificationRewardsSwitch, notificationSpeedingSwitch).forEach {
            it.setThumbResource(R.drawable.switch_thumb)
            it.setTrackResource(R.drawable.switch_track)
        }
        notificationToolbar.setBackgroundColor(Color.WHITE)
        backBtn.setImageResource(R.drawable.ic_left_arrow_defender)
        backBtn.setBackgroundColor(resources.getColor(R.color.white_color))
        toolbarTitle.setTextColor(
            MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary)
        )

        // These rows are made visible only in the defender environment; otherwise they keep
        // whatever visibility the layout gives them.
        dividerTripsTips.visibility = View.VISIBLE
        drivingTipsContainer.visibility = View.VISIBLE
        dividerTipsRewards.visibility = View.VISIBLE
        layoutMentorRewards.visibility = View.VISIBLE
        speedingDivider.visibility = View.VISIBLE
        speedingAlertContainer.visibility = View.VISIBLE
        notificationToolbar.visibility = View.VISIBLE
        toolbarTitle.visibility = View.VISIBLE


    }

    /**
     * The four category switches all go through updateCategory. The speeding switch stays local
     * and saves an audio cue setting through SessionManager without going through updateCategory.
     */
    private fun initInteraction() {
        notificationCircleSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateCategory(NotificationCategory.CIRCLE, isChecked)
        }
        notificationTripSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateCategory(NotificationCategory.TRIPS, isChecked)
        }

        drivingTipsSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateCategory(NotificationCategory.DRIVING_TIPS, isChecked)
        }
        notificationRewardsSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateCategory(NotificationCategory.MENTOR_REWARDS, isChecked)
        }
        notificationSpeedingSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (refreshingSwitches) return@setOnCheckedChangeListener
            // "More_Audio_Cue" is tracked on every user toggle of this switch, and turning it off
            // also tracks "Audio_Cue", so one off-toggle records two events.
            EventTracker.trackFirebaseEvent("More_Audio_Cue")
            if (isChecked) {
                SessionManager.saveAudioCuesAndUpdateTheFlag(this, true)
            } else {
                SessionManager.saveAudioCuesAndUpdateTheFlag(this, false)
                EventTracker.trackFirebaseEvent("Audio_Cue")
            }
        }
        backBtn.setOnClickListener {
            finish()
        }
    }

    /**
     * Copies the session flags into the switches. The listeners attached in initInteraction ignore
     * the changes made here.
     */
    fun refreshSwitch() {
        // Raised before the first assignment and lowered after the last, so none of the five
        // listener calls in between act.
        refreshingSwitches = true
        notificationCircleSwitch.isChecked = SessionManager.getInstance().circleMessageEnabled
        notificationTripSwitch.isChecked = SessionManager.getInstance().tripMessageEnabled
        drivingTipsSwitch.isChecked = SessionManager.getInstance().tipsNotificationEnabled
        notificationRewardsSwitch.isChecked = SessionManager.getInstance().rewardNotificationEnabled
        notificationSpeedingSwitch.isChecked = SessionManager.getInstance().isAudioCuesFlag()
        refreshingSwitches = false
    }

    /**
     * Sends a single category change to the backend and updates the local flag only after the
     * backend confirms it. For example, turning trips off sends status "0", and on success sets
     * tripMessageEnabled to false and tracks "Notification_Tips_Off". If it fails, the flag stays
     * true and refreshSwitch turns the switch back on.
     */
    private fun updateCategory(
        notificationCategory: NotificationCategory,
        isChecked: Boolean
    ) {

        // Stops the echo from refreshSwitch: without this check, each programmatic isChecked
        // change would send a request for a value that is already stored.
        if (refreshingSwitches) return
        // The backend takes the state as the string "1" for on and "0" for off.
        val status = if (isChecked) "1" else "0"
        ioScope.launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    logger.error("Failed to update setting, no network!")
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        // The switch already shows the user's new value, but the flag has not
                        // changed, so this refresh reverts the switch before the dialog appears.
                        refreshSwitch()
                        showInfoDialog(
                            R.string.error_title,
                            R.string.no_network
                        )
                    }
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                // Runs on the IO thread; only isSuccessStatus on the response decides whether the
                // local state changes.
                val responseMessage =
                    SessionManager.getInstance()
                        .updateNotificationSetting(notificationCategory.categoryId, status)
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE

                    if (responseMessage.isSuccessStatus) {
                        // Default event for the case where TRIPS or DRIVING_TIPS is switched on;
                        // the other branches overwrite it.
                        var eventToTrack = "Notification_Tips_On"

                        // Each branch writes the SessionManager flag that refreshSwitch reads for
                        // the same switch, which keeps the two in step.
                        when (notificationCategory) {
                            NotificationCategory.TRIPS -> {
                                SessionManager.getInstance().tripMessageEnabled = isChecked
                                if (!isChecked) {
                                    eventToTrack = "Notification_Tips_Off"
                                }
                            }
                            NotificationCategory.CIRCLE -> {
                                SessionManager.getInstance().circleMessageEnabled = isChecked
                                eventToTrack = if (isChecked) {
                                    "Notification_Circle_On"
                                } else {
                                    "More_Audio_Notification_Circles_OFF"
                                }
                            }
                            NotificationCategory.DRIVING_TIPS -> {
                                SessionManager.getInstance().tipsNotificationEnabled = isChecked
                                if (!isChecked) {
                                    eventToTrack = "Notification_Tips_Off"
                                }
                            }
                            NotificationCategory.MENTOR_REWARDS -> {
                                SessionManager.getInstance().rewardNotificationEnabled = isChecked
                                eventToTrack = if (isChecked) {
                                    "Notification_Rewards_On"
                                } else {
                                    "Notification_Rewards_Off"
                                }
                            }
                        }
                        // Exactly one event is tracked for each successful change.
                        EventTracker.trackFirebaseEvent(eventToTrack)

                    } else {
                        // An unsuccessful response leaves the flag alone, so the refreshSwitch
                        // call below turns the switch back to its old state.
                        showInfoDialog(
                            R.string.error_title,
                            R.string.internal_error
                        )

                    }
                    // Runs after both success and failure. On success it changes nothing the user
                    // can see because the flag now matches the switch, and on failure it undoes
                    // the toggle.
                    refreshSwitch()
                }
            } catch (e: Exception) {
                // Exceptions get the same handling as an unsuccessful response: the progress bar
                // is hidden, the switch reverts and a generic error is shown.
                logger.error("Failed to update setting!! ," + e.localizedMessage)
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    refreshSwitch()
                    showInfoDialog(
                        R.string.error_title,
                        R.string.internal_error
                    )
                }
            }
        }
    }
}
