/*
 * Shows one circle's settings screen, built from a Circle passed in the launching intent. From it
 * the member can rename the circle, switch sharing between on (1) and off (0), copy the circle
 * code, invite others or leave. onCreate reads the circle, then initViewResource fills the views
 * and the starting setting, and then initInteraction wires the listeners. currentSetting follows
 * the toggle, while preSetting and currentCircleName keep the values first shown; updateSaveBtn
 * compares against them on each toggle or name edit. Saving or leaving runs a NetworkTask on the
 * thread pool executor, and its completion callback ends this activity.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogTwoOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

class CircleSettingActivity : EdBaseActivity() {

    /**
     * Sharing value currently chosen on the toggle: 1 means on and 0 means off, the only two
     * values updateSwitchBtn draws.
     */
    private var currentSetting = 0
    /**
     * Sharing value as loaded; when the toggle matches it and the name is unchanged, the save
     * button stays grey.
     */
    private var preSetting = 0

    private lateinit var nameEtv: EditText
    private lateinit var codeTv: TextView
    private lateinit var tapTv: TextView
    private lateinit var switchView: View
    private lateinit var shareOnBtn: View
    private lateinit var shareOffBtn: View
    private lateinit var shareOnText: TextView
    private lateinit var shareOffText: TextView
    private lateinit var backBtn: ImageView
    private lateinit var saveBtn: TextView
    private lateinit var addMemberBtn: Button
    private lateinit var leaveBtn: Button
    private lateinit var bottomPart: ConstraintLayout
    private lateinit var disclaimer: TextView

    private lateinit var currentCircle: Circle
    /**
     * Name first placed in the field, which for the two work team circles is a fixed label rather
     * than currentCircle.name; edits are compared with it ignoring case.
     */
    private lateinit var currentCircleName: String
    /**
     * Set only in the enabled branch of updateSaveBtn; the save click reads these flags to decide
     * which fields to send.
     */
    private var settingUpdated = false
    private var nameUpdated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_circle_setting)

        // The cast throws if the extra is missing or is not a Circle, so callers must put one
        // under CIRCLE_DETAIL.
        currentCircle = intent.getSerializableExtra(CIRCLE_DETAIL) as Circle
        initViewResource()
        initInteraction()
    }

    private fun initViewResource() {
        nameEtv = findViewById(R.id.name_etv)
        codeTv = findViewById(R.id.code_tv)
        tapTv = findViewById(R.id.tap_to_copy)
        tapTv.text = "(" + MentorValues.getString(R.string.circles_tap_to_copy) + ")"
        switchView = findViewById(R.id.share_switch)
        shareOnBtn = findViewById(R.id.on_button)
        shareOffBtn = findViewById(R.id.off_button)
        shareOnText = findViewById(R.id.on_text)
        shareOffText = findViewById(R.id.off_text)
        backBtn = findViewById(R.id.back_button)
        saveBtn = findViewById(R.id.save_tv)
        addMemberBtn = findViewById(R.id.add_new_member_btn)
        leaveBtn = findViewById(R.id.leave_btn)
        bottomPart = findViewById(R.id.bottom_part)
        disclaimer = findViewById(R.id.work_circle_disclaimer)

        // The report team check runs first, so an id that passes both checks gets the manager
        // label and disclaimer.
        if (CircleUtil.isMyReportTeamCircle(currentCircle.id!!)) {
            nameEtv.setText(getString(R.string.my_work_team_manager))
            disclaimer.visibility = View.VISIBLE
            disclaimer.setText(R.string.mwt_manager_sharing_disclaimer)
        } else if (CircleUtil.isMyWorkTeamCircle(currentCircle.id!!)) {
            nameEtv.setText(getString(R.string.my_work_team_driver))
            disclaimer.visibility = View.VISIBLE
            disclaimer.setText(R.string.mwt_driver_sharing_disclaimer)
        } else {
            nameEtv.setText(currentCircle.name)
            disclaimer.visibility = View.GONE
        }

        // Read back from the field so the baseline matches the label actually shown.
        currentCircleName = nameEtv.text.toString()
        codeTv.text = currentCircle.code

        var currentUser: CircleUser? = null

        // Finds this member's entry by a case-insensitive user id match; if none matches, both
        // settings stay 0 and the toggle shows off.
        for (user in currentCircle.users!!) {
            if (user.userId!!.equals(SessionManager.getInstance().userId, true)) {
                currentUser = user
                break
            }
        }
        if (currentUser != null) {
            // For coaching circles the value comes from shareToMyColleague or shareToMyReport,
            // depending on which work team check the id passes; any other circle uses the member's
            // setting field.
            if (CircleUtil.isCoachingCircle(currentCircle.id!!)) {
                // Work circles default to sharing on when no explicit value is stored
                val s = if (CircleUtil.isMyWorkTeamCircle(currentCircle.id!!) && currentUser.shareToMyColleague != null) {
                    currentUser.shareToMyColleague!!
                } else if (CircleUtil.isMyReportTeamCircle(currentCircle.id!!) && currentUser.shareToMyReport != null) {
                    currentUser.shareToMyReport!!
                } else {
                    1
                }

                currentSetting = s
                preSetting = s
            } else {
                // The setting is converted with toInt and then forced non-null, so a member with
                // no stored setting throws here.
                currentSetting = currentUser.setting?.toInt()!!
                preSetting = currentSetting
            }
        }
        // Draws the loaded value; updateSaveBtn then greys save because nothing differs from the
        // baseline yet.
        updateSwitchBtn(currentSetting)
        updateSaveBtn()
        // Coaching circles cannot be renamed, and their bottom_part layout is hidden.
        if (CircleUtil.isCoachingCircle(currentCircle.id!!)) {
            updatedWorkCircleSettingUI()
        }
    }

    private fun updatedWorkCircleSettingUI() {
        nameEtv.isEnabled = false
        bottomPart.visibility = View.GONE
    }

    private fun initInteraction() {
        backBtn.setOnClickListener { finish() }
        saveBtn.setOnClickListener {
            // Coaching circles send only the sharing value, through a separate task, and only when
            // it changed.
            if (CircleUtil.isCoachingCircle(currentCircle.id!!)) {
                if (settingUpdated) {
                    val backgroundTaskListener = object : BackgroundTaskListener {
                        override fun onTaskComplete() {
                            finish()
                        }
                    }

                    // The value fills the colleague slot for work team circles and the report slot
                    // for report team circles, and the other slot gets -1. For example, a report
                    // team circle switched to 0 sends -1 and 0.
                    NetworkTask.UpdateWorkCircleSettingTask(this,
                            currentCircle.id!!,
                            if (CircleUtil.isMyWorkTeamCircle(currentCircle.id!!)) currentSetting else -1,
                            if (CircleUtil.isMyReportTeamCircle(currentCircle.id!!)) currentSetting else -1,
                            backgroundTaskListener).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR)
                }
            } else if (settingUpdated || nameUpdated) {

                val backgroundTaskListener = object : BackgroundTaskListener {
                    override fun onTaskComplete() {
                        finish()
                    }
                }
                // Null and -1 mark the parts left unchanged; a rename alone sends the new name and
                // -1.
                NetworkTask.UpdateCircleSettingTask(this,
                        currentCircle.id!!,
                        if (nameUpdated) nameEtv.text.toString() else null,
                        if (settingUpdated) currentSetting else -1,
                        mCompletionListener = backgroundTaskListener).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
        nameEtv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            // Re-checks on every keystroke, so clearing the field or typing the old name back
            // greys the button again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSaveBtn()
            }

            override fun afterTextChanged(s: Editable) {
                // do nothing
            }

        })

        codeTv.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the raw circle code, not the bracketed prompt text shown beside it.
            val clip = ClipData.newPlainText("text label", currentCircle.code)
            clipboard.setPrimaryClip(clip)
            showToast(MentorValues.getString(R.string.circles_name_copied))
        }

        addMemberBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Circles_Add_New_Member")
            // The invite format string receives the circle name first and the code second.
            val body: String = String.format(MentorValues.getString(R.string.circles_invite_text),
                    currentCircle.name, currentCircle.code)

            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.circles_sharing_field)))
        }

        leaveBtn.setOnClickListener {
            EventTracker.trackFirebaseEvent("Circles_Leave")
            // The dialog receives only a weak reference to this activity.
            val wrContext = WeakReference<Activity>(this)

            DialogUtil.showTwoOptionDialog(wrContext,
                    MentorValues.getString(R.string.ok),
                    MentorValues.getString(R.string.cancel),
                    MentorValues.getString(R.string.circles_leave_message),
                    object : DialogTwoOptionClickListener {
                        override fun onPositiveClicked() {
                            val backgroundTaskListener = object : BackgroundTaskListenerWithContent {
                                // Whatever the status, the user is sent to MainScreenActivity;
                                // only a success shows the toast, which formats status.content
                                // into the left-circle message.
                                override fun onTaskComplete(status: NetworkResponseStatus) {
                                    if (status.isSuccessStatus) {
                                        val body = MentorValues.getString(R.string.circles_left_circle)
                                        showToast(String.format(body, status.content), Toast.LENGTH_LONG)
                                    }
                                    val intent2 = Intent(this@CircleSettingActivity,
                                            MainScreenActivity::class.java)
                                    // CLEAR_TASK together with NEW_TASK starts the main screen in
                                    // a fresh task, which drops this screen and every screen below
                                    // it from the back stack.
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent2)
                                    finish()
                                }
                            }
                            NetworkTask.LeaveCircleTask(this@CircleSettingActivity,
                                    currentCircle.id!!,
                                    currentCircle.name!!,
                                    backgroundTaskListener)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }

                        // Cancelling leaves the screen as it is.
                        override fun onNegativeClicked() {
                        }
                    })
        }

        shareOnBtn.setOnClickListener { updateSetting(1) }
        shareOffBtn.setOnClickListener { updateSetting(0) }
    }

    /**
     * Redraws only when the value actually changes, but always re-checks save, so tapping the side
     * already chosen has no effect.
     */
    private fun updateSetting(setting: Int) {
        if (currentSetting != setting) {
            updateSwitchBtn(setting)
            currentSetting = setting
        }
        updateSaveBtn()
    }

    private fun updateSaveBtn() {
        // Save stays disabled when the name is empty, or when both the setting and the name
        // (ignoring case) match the baseline. Renaming "Team" to "team" therefore counts as
        // unchanged.
        if (TextUtils.isEmpty(nameEtv.text) || (currentSetting == preSetting && currentCircleName.equals(nameEtv.text.toString(), true))) {
            saveBtn.setTextColor(MentorValues.getColor(R.color.terms_grey))
            saveBtn.isClickable = false
        } else {
            saveBtn.setTextColor(MentorValues.getColor(R.color.white_color))
            saveBtn.isClickable = true
            // The flags are refreshed only in this branch, so they hold the values from the last
            // time the button was enabled.
            settingUpdated = currentSetting != preSetting
            nameUpdated = !currentCircleName.equals(nameEtv.text.toString(), true)
        }
    }

    private fun updateSwitchBtn(setting: Int) {
        // Each state hides the button for the side already chosen and shows its label instead; any
        // other value leaves the views untouched.
        when (setting) {
            1 -> {
                shareOnBtn.visibility = View.INVISIBLE
                shareOnText.visibility = View.VISIBLE
                shareOffBtn.visibility = View.VISIBLE
                shareOffText.visibility = View.INVISIBLE

                switchView.background = MentorValues.getDrawable(R.drawable.round_corner_general_blue)
            }
            0 -> {
                shareOnBtn.visibility = View.VISIBLE
                shareOnText.visibility = View.INVISIBLE
                shareOffBtn.visibility = View.INVISIBLE
                shareOffText.visibility = View.VISIBLE
                switchView.background = MentorValues.getDrawable(R.drawable.round_corner_dark_grey_btn)
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which callers pass the Circle that onCreate reads.
         */
        var CIRCLE_DETAIL = "circle_detail"
    }

}
