/*
 * Lets the user view and edit tomorrow's work-hour schedule and save it through SessionManager.
 * The screen keeps two settings: currentWorkHours is the baseline last loaded or saved, and
 * workHoursUpdated is the edited copy fed by WorkHoursAdapter. Comparing the two with equals
 * decides whether Save is enabled and whether leaving asks for confirmation. On create it builds
 * the list from the session cache if that is valid, then refetches on an IO coroutine and rebuilds
 * the list. Saving posts the edited copy, refreshes the session and promotes the copy to baseline;
 * onDestroy cancels the scope and closes open dialogs.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.WorkHoursData
import com.zenlara.mentor.network.model.WorkHoursSetting
import com.zenlara.mentor.network.model.body
import com.zenlara.mentor.network.model.clone
import com.zenlara.mentor.network.model.defaultValues
import com.zenlara.mentor.network.model.resetData
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.adapter.WorkHoursAdapter
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class WorkHoursActivity: EdBaseActivity() {
    private val logger: Logger = Logger.getLogger("WorkHoursActivity")

    lateinit var exitButton: ImageView
    lateinit var saveButton: TextView
    lateinit var activatedWorkHourSwitch: SwitchCompat
    lateinit var listOfDays: RecyclerView
    lateinit var debugButton: Button
    lateinit var scheduleSelectionContainer: LinearLayout
    lateinit var adapter: WorkHoursAdapter
    /**
     * Baseline setting, first filled in initializeUi and replaced by updateUi or by a successful
     * save.
     */
    var currentWorkHours: WorkHoursSetting? = null
    /**
     * Working copy that the adapter edits; it stays null until updateUi runs, which handleExit and
     * onBackPressed treat as "no changes".
     */
    var workHoursUpdated: WorkHoursSetting? = null
    /**
     * Holds only the most recent dialog; each show method overwrites it, so onDestroy can dismiss
     * only that one.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Rebuilt by both saveData and updateData; dismissProgressBar always sets it back to null.
     */
    var progressBar: AlertDialog? = null
    /**
     * True after a load only when the loaded setting has work hours disabled, and cleared once the
     * time zone dialog is shown, so turning the switch on prompts at most once per load.
     */
    private var shouldShowSetTimeZoneAlert = true
    /**
     * IO-dispatched scope for network calls; UI updates hop to Main through withContext.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_hours_activity)

        // Views must be bound before initializeUi, whose listeners and updateUi use these lateinit
        // fields.
        exitButton = findViewById(R.id.exit_button)
        saveButton = findViewById(R.id.save_button)
        listOfDays = findViewById(R.id.list_of_days)
        debugButton = findViewById(R.id.show_today_schedule)
        scheduleSelectionContainer = findViewById(R.id.schedule_selection_container)
        activatedWorkHourSwitch = findViewById(R.id.activate_hour_switch)
        initializeUi()
    }

    private fun initializeUi() {
        // Track events
        EventTracker.trackFirebaseEvent("User_Visit_Work_Hours_For_Tomorrow_Schedule_call")

        // Lets initialize UI
        exitButton.setOnClickListener {
            handleExit()
        }

        activatedWorkHourSwitch.setOnClickListener {
            if (!activatedWorkHourSwitch.isChecked) {
                // Switching off replaces the working copy with resetData() applied to the
                // baseline; the adapter is not told.
                workHoursUpdated = currentWorkHours!!.resetData()
            } else {
                // If neither the cache nor the fetch has built the list yet, updateUi builds it
                // now; updateUi sets the switch from the loaded setting, so the next line turns it
                // back on.
                if (!::adapter.isInitialized) {
                    updateUi()
                    activatedWorkHourSwitch.isChecked = true
                }
                // Cloning first keeps defaultValues() from working on the baseline object itself.
                val defaultSetting = currentWorkHours!!.clone().defaultValues()
                defaultSetting.enableWorkHour = true
                adapter.updateData(defaultSetting)
            }
            // Shows or hides the day list, marks the working copy enabled when on, and
            // re-evaluates Save.
            showSelectionListIfWeNeeded()
        }

        // Init UI with defaults
        currentWorkHours = SessionManager.getInstance().tomorrowWorkHours?.setting ?: WorkHoursSetting()
        // The adapter and workHoursUpdated are only assigned in updateUi, so until that runs here,
        // after the fetch in updateData or when the switch is turned on, saveData has nothing to
        // work on.
        if (SessionManager.getInstance().isTomorrowScheduleValid) {
            // With a valid cached schedule the list appears at once; otherwise it waits for
            // updateData.
            updateUi()
        }

        // Update tomorrow's schedule
        updateData()

        // Set onClick listener to save the updated hours
        saveButton.setOnClickListener {
            saveData()
        }

        // Button showing today's schedule, only visible in dev
        if (SessionManager.getInstance().isDev){
            debugButton.visibility = View.VISIBLE
        } else {
            debugButton.visibility = View.GONE
        }

        debugButton.setOnClickListener {
            showTodaySchedule()
        }
    }

    /**
     * Checks the network, sends the working copy's body(), and on success re-reads the schedule so
     * the session cache matches what was saved. On the Main thread a success promotes the working
     * copy to baseline and shows the saved dialog, and a failure shows an error.
     */
    private fun saveData() {
        EventTracker.trackFirebaseEvent("Get_Work_Hours_For_Tomorrow_Schedule_call")
        // Built on the Main thread before the launch but shown only once the network check passes.
        progressBar = DialogUtil.progressBarBuilder(WeakReference(this))

        scope.launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    logger.error("Failed to update work schedule, no network!")
                    withContext(Dispatchers.Main) {
                        showErrorMessage(MentorValues.getString(R.string.no_network), false)
                    }
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    progressBar?.show()
                }

                // Runs on the IO thread, so the dialog is shown beforehand through withContext.
                val result =
                    SessionManager.getInstance().setUserWorkHours(workHoursUpdated!!.body())
                logger.info("Saving Schedule: $workHoursUpdated and result:${result.isSuccessful}")

                // Kept in its own try so a failed refresh is only logged and does not turn a
                // successful save into an error.
                try {
                    if (result.isSuccessful) {
                        SessionManager.getInstance().getUserWorkHours(false)
                    }
                } catch (exe: Exception) {
                    logger.warn("Failed to get the latest work schedule for tomorrow")
                }

                // dismiss the dialog and show result
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    if (result.isSuccessful) {
                        // Making baseline and copy equal disables Save and stops exit from
                        // warning.
                        currentWorkHours = workHoursUpdated
                        updateSaveButtonState()
                        showSafeDataMessage()
                    } else {
                        // Status -1 is reported as a connectivity problem; any other failed status
                        // gets the generic error.
                        if (result.status == -1) {
                            showErrorMessage(MentorValues.getString(R.string.please_connected_to_wifi_or_cellular), false)
                        } else {
                            showErrorMessage(MentorValues.getString(R.string.internal_error), false)
                        }
                    }
                }

            } catch (exe: Exception) {
                // Any exception on the save path dismisses the progress dialog and shows the
                // generic error.
                logger.error("Failed to update the Work hours schedule!! ," + exe.localizedMessage)

                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    showErrorMessage(MentorValues.getString(R.string.internal_error), false)
                }
            }
        }
    }


    /**
     * Calls getUserWorkHours(true) first and discards its outcome, exceptions included; only the
     * result of getUserWorkHours(false) decides between rebuilding the list and an error. updateUi
     * reads tomorrowWorkHours from the session, so fetched data reaches the screen only through
     * the session.
     */
    private fun updateData() {
        EventTracker.trackFirebaseEvent("Set_Work_Hours_For_Tomorrow_Schedule_call")

        progressBar = DialogUtil.progressBarBuilder(WeakReference(this))

        scope.launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        showErrorMessage(MentorValues.getString(R.string.no_network), false)
                    }
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    progressBar?.show()
                }

                try {
                    SessionManager.getInstance().getUserWorkHours(true)
                } catch (exe: Exception) {
                    // Ignore this
                }
                val result = SessionManager.getInstance().getUserWorkHours(false)
                withContext(Dispatchers.Main) {
                    // dismiss the dialog and show result
                    dismissProgressBar()
                    if (result.isSuccessful) {
                        updateUi()
                    } else {
                        if (result.status == -1) {
                            showErrorMessage(MentorValues.getString(R.string.please_connected_to_wifi_or_cellular), false)
                        } else {
                            showErrorMessage(MentorValues.getString(R.string.internal_error), false)
                        }
                    }
                }

            } catch (exe: Exception) {
                logger.error("Failed to update the work hours! ," + exe.localizedMessage)

                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    showErrorMessage(MentorValues.getString(R.string.internal_error), false)
                }
            }
        }
    }

    /**
     * Rebuilds baseline, working copy and a new adapter from the session each time. If the user
     * edits before a slow fetch succeeds, that success replaces those edits with the fetched
     * setting.
     */
    fun updateUi() {
        currentWorkHours = SessionManager.getInstance().tomorrowWorkHours?.setting ?: WorkHoursSetting()
        shouldShowSetTimeZoneAlert = !currentWorkHours!!.enableWorkHour
        // Cloning lets adapter edits diverge from the baseline; editing the same object would keep
        // them equal and Save disabled.
        workHoursUpdated = currentWorkHours!!.clone()
        listOfDays.layoutManager = LinearLayoutManager(this)
        adapter = WorkHoursAdapter(workHoursUpdated, object : WorkHoursAdapter.OnDaySelectionListener {
            override fun updateData(newWorkHours: WorkHoursSetting) {
                // Each adapter change replaces the working copy and re-checks whether Save should
                // be enabled.
                this@WorkHoursActivity.workHoursUpdated = newWorkHours
                updateSaveButtonState()
            }
        })

        listOfDays.adapter = adapter
        // The switch follows the loaded setting.
        activatedWorkHourSwitch.isChecked = currentWorkHours!!.enableWorkHour
        showSelectionListIfWeNeeded()
    }

    fun updateSaveButtonState() {
        // Compared with equals: any difference enables Save in the accent colour. Equal settings,
        // including both null, disable it and grey it out.
        if(currentWorkHours != workHoursUpdated) {
            saveButton.isEnabled = true
            saveButton.setTextColor(MentorValues.getColor(R.color.feedback_factor_close_button_background))
        } else {
            saveButton.isEnabled = false
            saveButton.setTextColor(MentorValues.getColor(R.color.light_grey))
        }
    }

    private fun showSelectionListIfWeNeeded() {
        if (activatedWorkHourSwitch.isChecked) {
            scheduleSelectionContainer.visibility = View.VISIBLE
            // Forcing enableWorkHour on the working copy means that turning the switch on over a
            // disabled baseline already makes the two differ and enables Save.
            workHoursUpdated!!.enableWorkHour = true
            if (shouldShowSetTimeZoneAlert) {
                showSetTimeZoneMessage()
            }
        } else {
            scheduleSelectionContainer.visibility = View.GONE
        }
        updateSaveButtonState()
    }

    private fun handleExit() {
        // Leaves at once if the list was never built or nothing differs from the baseline;
        // otherwise asks first.
        if(workHoursUpdated == null || currentWorkHours == workHoursUpdated) {
            finish()
        } else {
            showExitWarning()
        }
    }

    override fun onBackPressed() {
        // Back press follows the same rule as the exit button.
        if(workHoursUpdated == null || currentWorkHours == workHoursUpdated) {
            finish()
        } else {
            showExitWarning()
        }
    }

    private fun showExitWarning() {
        try {
            // The dialog cannot be cancelled, so the user must pick: "yes" (negative button)
            // finishes without saving, and "cancel" (positive button) just closes the dialog.
            alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.your_progress_will_not_be_saved)
                .setCancelable(false)
                .setNegativeButton(
                    MentorValues.getString(R.string.yes)
                ) { _, _ -> finish() }
                .setPositiveButton(MentorValues.getString(R.string.cancel)) { _, _ -> }
                .show()
        } catch (exe: Exception) {
            logger.error("Error: " + exe.localizedMessage)
        }
    }

    private fun showTodaySchedule() {
        try {
            // Local variable shadows the currentWorkHours field and falls back to an empty
            // WorkHoursData when the session has no schedule for today.
            var currentWorkHours = SessionManager.getInstance().todayWorkHours
            if(currentWorkHours == null) {
                currentWorkHours = WorkHoursData()
            }
            val title = MentorValues.getString(R.string.active_work_hours) + ":" + currentWorkHours.enableWorkHour
            // Values are concatenated as they stand, so no zero padding is added here.
            val message = "Start:" + currentWorkHours.startHour+ ":" + currentWorkHours.startMin + "\n\nEnd:" + currentWorkHours.endHour+ ":" + currentWorkHours.endMin


            alertDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(
                    MentorValues.getString(R.string.ok)
                ) { _, _ ->  }
                .show()
        } catch (exe: Exception) {
            logger.error("Error: " + exe.localizedMessage)
        }
    }

    fun showSafeDataMessage() {
        try {
            alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.your_work_hours_saved)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> finish() }
                .show()
        } catch (exe: Exception) {
            logger.error("Error: " + exe.localizedMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag stays true after the user chooses to update the time zone, so coming back from
        // system settings asks again until they confirm with "yes".
        if (SessionManager.getInstance().showTimeZoneDialogInWorkHours) {
            showSetTimeZoneMessage()
        }
    }

    private fun showSetTimeZoneMessage() {
        try {
            // Cleared before building the dialog, so a builder failure still does not re-prompt
            // from the switch.
            shouldShowSetTimeZoneAlert = false
            // The format argument is the zone id followed by its name in parentheses.
            val message = String.format(MentorValues.getString(R.string.please_confirm_current_timezone),
                DateUtil.getTimeZoneId() + " (" + DateUtil.getTimeZoneName() + ")")
            alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.confirm_your_timezone)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(
                    MentorValues.getString(R.string.yes)
                ) { _, _ ->
                    SessionManager.getInstance().showTimeZoneDialogInWorkHours = false
                }
                .setPositiveButton(
                    MentorValues.getString(R.string.no_lets_update)
                ) { _, _ ->
                    SessionManager.getInstance().showTimeZoneDialogInWorkHours = true
                    showSettingPageForTimeZone()
                }
                .show()
        } catch (exe: Exception) {
            logger.error("Error: " + exe.localizedMessage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the pending coroutines, so their withContext(Main) blocks do not run
        // against a destroyed screen.
        scope.cancel()
        dismissProgressBar()
        try {
            if (alertDialog != null && alertDialog!!.isShowing) {
                alertDialog!!.dismiss()
                alertDialog = null
            }
        } catch (exe: Exception) {
            // ignore
        }
    }

    /**
     * Shows device time setting
     */
    private fun showSettingPageForTimeZone() {
        // Opens the system date and time settings, where the time zone is changed.
        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }

    /**
     * When shouldExit is true the OK button also finishes the activity; every call here passes
     * false.
     */
    fun showErrorMessage(message: String, shouldExit: Boolean) {
        try {
            alertDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->  if (shouldExit) {
                    finish()
                }}
                .show()
        } catch (exe: Exception) {
            logger.error("Error: " + exe.localizedMessage)
        }
    }

    fun dismissProgressBar() {
        try {
            if (progressBar != null && progressBar!!.isShowing) {
                progressBar!!.dismiss()
            }
        } catch (exe: Exception) {
            // ignore
        } finally {
            // Cleared even if dismiss throws, so the next load or save builds a fresh dialog.
            progressBar = null
        }
    }
}
