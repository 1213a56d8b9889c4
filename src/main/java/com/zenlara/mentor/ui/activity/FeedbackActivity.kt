/*
 * Shows a screen where the user types a comment and sends it as a support request or as trip
 * feedback. onCreate reads the category id, source, trip id, end-trip trigger and trip time from
 * the launching intent, binds the views, picks the title by source and shows a debug panel only
 * for dev sessions on trip feedback. initInteraction wires the cancel, focus, text-watch and
 * submit handlers. On submit, getFeedbackBody builds the request, an IO coroutine sends it through
 * SessionManager, and the result is shown in a dialog on the main thread. The alertDialog field
 * keeps the last dialog shown so onDestroy can dismiss it.
 */
package com.zenlara.mentor.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.app.AlertDialog

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.FeedbackBody
import com.zenlara.mentor.network.model.FeedbackData
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.ui.common.showInfoDialogWithNoTitle
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.TextUtil
import com.zenlara.mentor.util.Util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class FeedbackActivity : EdBaseActivity() {
    internal lateinit var progressBar: ProgressBar
    private lateinit var title: TextView
    private lateinit var submitBtn: Button
    private lateinit var commentContainer: View
    private lateinit var cancelTv: TextView
    private lateinit var commentEtv: EditText
    private lateinit var toolbar: ViewGroup

    private var alertDialog: AlertDialog? = null

    /**
     * Set in onCreate before any click can happen, so the cateId!! in getFeedbackBody does not see
     * null after onCreate.
     */
    private var cateId: Int? = null

    private var endTripTrigger: String? = null

    private lateinit var devContainer: View
    private lateinit var driverIdTv: TextView
    private lateinit var tripIdTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var appVersionTv: TextView
    private var tripId: String? = null
    private var tripTime: String? = null
    val logger: Logger = Logger.getLogger("FeedbackActivity")!!
    /**
     * Default used until onCreate reads the intent; onCreate always overwrites it.
     */
    private var source: String = feedback_source_support

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        // A missing extra gives -1, and that value is still passed to TextUtil.getFeedbackCategory
        // when the body is built.
        val categoryId = intent.getIntExtra(feedback_category_id, -1)
        cateId = categoryId

        val s = intent.getStringExtra(feedback_source)
        // A launch without a source extra is treated as a support request.
        if (s == null) {
            source = feedback_source_support
        } else {
            source = s
        }

        tripId = intent.getStringExtra(TRIP_ID)
        endTripTrigger = intent.getStringExtra(END_TRIP_TRIGGER)
        tripTime = intent.getStringExtra(TRIP_TIME)

        setContentView(R.layout.activity_feedback)
        title = findViewById<View>(R.id.detail_title) as TextView
        cancelTv = findViewById<View>(R.id.cancel_tv) as TextView
        commentContainer = findViewById(R.id.comment_etv_container)
        commentEtv = findViewById<View>(R.id.comment_etv) as EditText
        submitBtn = findViewById<View>(R.id.submit_btn) as Button

        devContainer = findViewById<View>(R.id.dev_container)
        driverIdTv = findViewById<View>(R.id.user_id_text) as TextView
        tripIdTv = findViewById<View>(R.id.trip_id_text) as TextView
        startTimeTv = findViewById<View>(R.id.start_time_text) as TextView
        appVersionTv = findViewById<View>(R.id.app_version_text) as TextView

        toolbar = findViewById<View>(R.id.above_toolbar) as ViewGroup
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar

        // Any source other than the support key, including an unknown string, gets the trip
        // feedback title.
        if (source == feedback_source_support) {
            title.text = MentorValues.getString(R.string.support)
        } else {
            title.text = MentorValues.getString(R.string.trip_feedback)
        }
        submitBtn.text = MentorValues.getString(R.string.submit_support_ticket)

        // Both conditions must hold: a dev session alone, or trip source alone, keeps the panel
        // hidden.
        if (SessionManager.getInstance().isDev && source == feedback_source_trip) {
            devContainer.visibility = View.VISIBLE
            // bind info
            driverIdTv.text = "Driver Id:" + SessionManager.getInstance().userId + " "
            tripIdTv.text = "Trip Id: $tripId"
            startTimeTv.text = "Trip start:$tripTime "
            appVersionTv.text =
                Constants.getProductName() + " :  " + EdMentorApp.instance!!.getVersionName()
        } else {
            devContainer.visibility = View.GONE
        }
        // Both calls must run after the views are bound, because they touch the lateinit fields.
        // setupUiForDefender runs last so its colors replace the default title and toolbar colors.
        initInteraction()
        setupUiForDefender()
    }

    /**
     * Only the Defender environment changes anything here: a black title on a white toolbar and
     * status bar. The light-status-bar flag makes the system draw dark status icons so they stay
     * visible on white.
     */
    private fun setupUiForDefender() {
        if (!EnvironmentManager.isDefender()) {
            return
        }

        val black = MentorValues.getColor(R.color.black)
        val white = MentorValues.getColor(R.color.white_color)

        title.setTextColor(black)
        toolbar.setBackgroundColor(white)

        // Update the system UI
        val decorView = window.decorView
        // OR-ing keeps whatever system UI flags are already set and only adds the light status bar
        // bit.
        var flags = decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = flags

        window.statusBarColor = Color.WHITE
    }

    private fun initInteraction() {
        cancelTv.setOnClickListener { finish() }

        // Lets a tap anywhere in the comment area, not only on the field itself, focus the field
        // and ask for the soft keyboard.
        commentContainer.setOnClickListener {
            commentEtv.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(commentEtv, InputMethodManager.SHOW_IMPLICIT)
        }

        commentEtv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Whitespace-only input such as "   " trims to empty, so the button turns grey and is
            // disabled; "ok" turns it blue and enables it. This only runs on a text change, so the
            // state before the first keystroke comes from the layout.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val editable = commentEtv.text
                if (editable == null || editable.isEmpty() || editable.trim().isEmpty()) {
                    submitBtn.background =
                        MentorValues.getDrawable(R.drawable.grey_rounded_button)
                    submitBtn.isEnabled = false
                } else {
                    submitBtn.background =
                        MentorValues.getDrawable(R.drawable.blue_rounded_button)
                    submitBtn.isEnabled = true
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The button is disabled and the spinner shown before any work starts, so repeated taps
        // cannot send the same feedback twice while the request is running.
        submitBtn.setOnClickListener {
            submitBtn.isEnabled = false
            progressBar.visibility = View.VISIBLE

            val comment = commentEtv.text.toString()
            val userId = SessionManager.getInstance().userId

            // This check does not trim. Whitespace-only text would pass it, but the text watcher
            // already keeps the button disabled for such input.
            if (!TextUtils.isEmpty(comment)) {
                // Built on the main thread before the coroutine starts, so an exception thrown
                // here is not caught by the coroutine's catch block.
                val feedbackBody = getFeedbackBody(userId, comment)
                // The network call runs on the IO dispatcher. Every view update is moved back with
                // withContext(Dispatchers.Main), because views may only be changed on the main
                // thread.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        if (NetworkUtil.isNetworkAvailable()) {
                            logger.info("Starting to send a feedback!!")
                            val success: Boolean =
                                SessionManager.getInstance().sendFeedback(feedbackBody)

                            withContext(Dispatchers.Main) {

                                progressBar.visibility = View.GONE
                                // On success the button stays disabled, because the dialog's OK
                                // finishes the activity. On failure it is enabled again so the
                                // user can retry.
                                if (success) {
                                    showSuccessfulMessage()
                                } else {
                                    submitBtn.isEnabled = true
                                    showFailedMessage()
                                }
                            }
                        } else {
                            // With no network nothing is sent. hideProgressbar restores the button
                            // so the same text can be resubmitted later.
                            logger.error("Failed to submit feedback, no network!")

                            withContext(Dispatchers.Main) {
                                hideProgressbar()

                                this@FeedbackActivity.showInfoDialog(
                                    R.string.error_title,
                                    R.string.no_network
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Catches exceptions from the network check, from sendFeedback and from
                        // the main-thread block, and turns them into an internal error dialog
                        // instead of a crash.
                        logger.error("Failed to submit feedback!! ," + e.localizedMessage)

                        withContext(Dispatchers.Main) {
                            hideProgressbar()

                            this@FeedbackActivity.showInfoDialog(
                                R.string.error_title,
                                R.string.internal_error
                            )
                        }
                    }
                }
            } else {
                // Reached when the comment is empty: undo the submit-start state, then show a
                // message matching the source.
                hideProgressbar()
                try {
                    if (source == feedback_source_support) {
                        this@FeedbackActivity.showInfoDialogWithNoTitle(R.string.support_no_message)
                    } else {
                        this@FeedbackActivity.showInfoDialogWithNoTitle(R.string.feedback_no_message)
                    }
                } catch (e: Exception) {
                    // Don't crash
                }
            }
        }
    }

    /**
     * Reverses exactly the two changes made when submit is tapped: the spinner shown and the
     * button disabled.
     */
    internal fun hideProgressbar() {
        progressBar.visibility = View.GONE
        submitBtn.isEnabled = true
    }

    /**
     * The type is fixed to "TRIP_FEEDBACK" for both support and trip sources. The trip id and
     * trigger come from the intent and may be null.
     */
    private fun getFeedbackBody(userId: String, comment: String): FeedbackBody {
        val feedbackBody = FeedbackBody()
        feedbackBody.trip_id = tripId
        feedbackBody.os = Constants.getOS()
        feedbackBody.os_version = Build.VERSION.RELEASE
        feedbackBody.version = EdMentorApp.instance!!.getVersionName()
        feedbackBody.user_id = userId
        feedbackBody.type = "TRIP_FEEDBACK"
        feedbackBody.category = TextUtil.getFeedbackCategory(cateId!!)
        feedbackBody.end_trip_trigger = endTripTrigger

        // The device fields are filled in order. If one call throws, the fields after it are not
        // set, but the body is still returned and sent.
        try {
            val gpsEnabled = SystemUtil.isGpsOn()
            feedbackBody.gps_enabled = gpsEnabled

            val gpsPermissionGranted = MentorPermission.hasLocationPermissions()
            feedbackBody.gps_allowed = gpsPermissionGranted

            feedbackBody.battery_optimization =
                SystemUtil.isBatteryOptimized(this)
            feedbackBody.network_time = SystemUtil.isAutoTimeSet(this)

            feedbackBody.deviceBrand = Util.getDeviceBrand()
            feedbackBody.deviceSoftwareInfo = Util.getDeviceSoftwareInfo()
            feedbackBody.permissionState = Util.getPermissionStatus()
            feedbackBody.notificationPermission =
                MentorNotification.getMissingForegroundServiceNotificationPermission()

            val hardwareSoftwareInfo = SystemUtil.getDeviceInformation()
            feedbackBody.deviceHardwareSoftwareInfo = hardwareSoftwareInfo
            feedbackBody.isEmulator = SystemUtil.isEmulator()
        } catch (e: Exception) {
            // never crash
        }

        // The caller only passes non-empty text, so in practice the comment is always set here.
        val feedback_body_data = FeedbackData()
        if (!TextUtils.isEmpty(comment)) {
            feedback_body_data.comment = comment
        }

        feedbackBody.data = feedback_body_data
        return feedbackBody
    }

    /**
     * Without a cached email, the success text is the message and there is no title. With an
     * email, the success text becomes the title and the message is the thank-you string with the
     * email formatted in. Both dialogs cannot be cancelled, so OK, which finishes the activity, is
     * the only way out.
     */
    internal fun showSuccessfulMessage() {
        val email = SessionManager.getInstance().cacheHelper.getUserEmail()
        if (email == null || email.isEmpty()) {
            alertDialog = AlertDialog.Builder(this).setMessage(R.string.submit_feedback_success)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> finish() }
                .create()
        } else {
            var feedbackSuccessMsg =
                EdMentorApp.context!!.getString(R.string.thank_you_for_your_feedback)
            try {
                // If formatting throws, the error is logged and the unformatted thank-you text is
                // shown.
                feedbackSuccessMsg = String.format(feedbackSuccessMsg, email)
            } catch (e: java.lang.Exception) {
                logger.error("Error, " + e.localizedMessage)
            }

            alertDialog =
                AlertDialog.Builder(this).setTitle(R.string.submit_feedback_success)
                    .setMessage(feedbackSuccessMsg)
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> finish() }
                    .create()
        }
        alertDialog?.show()
    }

    /**
     * OK only closes the dialog. The activity stays open and the button, re-enabled by the caller,
     * allows a retry.
     */
    internal fun showFailedMessage() {
        alertDialog = AlertDialog.Builder(this).setTitle(R.string.error_title)
            .setMessage(R.string.submit_feedback_error)
            .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> }.create()
        alertDialog?.show()
    }

    /**
     * A dialog still showing when the activity is destroyed is dismissed so its window does not
     * outlive the activity. Any error from dismissing is ignored, and the field is cleared either
     * way.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            if (alertDialog != null) {
                if (alertDialog!!.isShowing) {
                    alertDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        } finally {
            alertDialog = null
        }
    }

    companion object {
        /**
         * These strings are used as intent extra keys and source values. They are declared var, so
         * any code can reassign them at runtime.
         */
        var feedback_category_id: String = "feedback category id"
        var feedback_category: String = "feedback category"
        var feedback_source: String = "feedback source"
        var feedback_source_support: String = "feedback support"
        var feedback_source_trip: String = "feedback trip"
        var TRIP_TIME: String = "trip_time"


        /**
         * Matches a displayed category name against each localized string in order and returns the
         * resource id of the first match. For example, text equal to the support_battery_issue
         * string returns R.string.support_battery_issue. Any name that matches none of them,
         * including an empty one, returns R.string.other.
         */
        fun getFeedbackCatId(categoryName: String): Int {
            return if (categoryName == MentorValues.getString(R.string.support_phone_manipulation_distraction)) {
                R.string.support_phone_manipulation_distraction
            } else if (categoryName == MentorValues.getString(R.string.support_missing_short_trips)) {
                R.string.support_missing_short_trips
            } else if (categoryName == MentorValues.getString(R.string.support_acceleration_braking_cornering)) {
                R.string.support_acceleration_braking_cornering
            } else if (categoryName == MentorValues.getString(R.string.support_driver_personal_passenger_setting)) {
                R.string.support_driver_personal_passenger_setting
            } else if (categoryName == MentorValues.getString(R.string.fico_safe)) {
                R.string.fico_safe
            } else if (categoryName == MentorValues.getString(R.string.support_trip_start_end)) {
                R.string.support_trip_start_end
            } else if (categoryName == MentorValues.getString(R.string.support_battery_issue)) {
                R.string.support_battery_issue
            } else {
                R.string.other
            }
        }

        var TRIP_ID: String = "trip_id"

        /**
         * Unlike the other keys, this one is a compile-time constant and cannot be reassigned.
         */
        const val END_TRIP_TRIGGER: String = "end_trip_trigger"
    }
}
