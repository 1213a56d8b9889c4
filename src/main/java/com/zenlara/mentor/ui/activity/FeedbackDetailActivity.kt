/*
 * Shows the help text for one feedback category and lets the user either close it or go on to
 * FeedbackActivity to send a message. onCreate reads the Intent extras, binds the views, then
 * picks the title by source and the header and body by comparing the category name with localized
 * strings. It stores the matched string resource id in cateId and, for most categories, logs an
 * analytics event. The click handlers set up in initInteraction pass cateId, source and the trip
 * extras on unchanged, so they depend on onCreate having filled them first. setupUiForDefender
 * restyles the toolbar and status bar only when EnvironmentManager.isDefender() is true.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.MentorValues
import java.io.Serializable
import org.apache.log4j.Logger

class FeedbackDetailActivity : EdBaseActivity() {

    val log: Logger = Logger.getLogger("FeedbackDetailActivity")
    private lateinit var detailTitle: TextView
    private lateinit var sendMsgBtn: Button
    private lateinit var detailHeader: TextView
    private lateinit var detailContent: TextView
    private lateinit var cancelTv: TextView
    private lateinit var toolbar: ViewGroup
    private var categoryName = ""
    /**
     * Replaced in onCreate, where a missing extra becomes an empty string; any value other than
     * the support source gets the trip feedback title.
     */
    private var source = FeedbackActivity.feedback_source_support
    /**
     * String resource id of the matched category, sent on as the category id extra; it stays null
     * when no branch below matches.
     */
    private var cateId: Int? = null
    private var tripId: String? = null
    private var tripTime: String? = null
    private var endTripTrigger: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_detail)


        // The category comes in as display text and is matched by value against localized strings,
        // so the caller must pass the same localized label.
        categoryName = intent.getStringExtra(FeedbackActivity.feedback_category) ?: ""
        source = intent.getStringExtra(FeedbackActivity.feedback_source) ?: ""
        tripId = intent.getStringExtra(FeedbackActivity.TRIP_ID)
        tripTime = intent.getStringExtra(FeedbackActivity.TRIP_TIME)
        endTripTrigger = intent.getStringExtra("end_trip_trigger")

        detailTitle = findViewById(R.id.detail_title)
        toolbar = findViewById(R.id.above_toolbar)
        detailHeader = findViewById(R.id.detail_header)
        detailContent = findViewById(R.id.detail_content)
        sendMsgBtn = findViewById(R.id.send_btn)
        cancelTv = findViewById(R.id.cancel_tv)

        val isSource = source == FeedbackActivity.feedback_source_support
        if (isSource) {
            detailTitle.text = MentorValues.getString(R.string.support)
        } else {
            detailTitle.text = MentorValues.getString(R.string.trip_feedback)
        }
        // Branches are tested in order and the first label equal to categoryName wins; if none
        // match, this code sets neither the header nor the body, and cateId stays null.
        if (categoryName == MentorValues.getString(R.string.support_phone_manipulation_distraction)) {
            detailHeader.text =
                MentorValues.getString(R.string.support_phone_manipulation_distraction)
            detailContent.text =
                MentorValues.getString(R.string.feedback_message_phone_manipulation_distraction)
            cateId = R.string.support_phone_manipulation_distraction
            EventTracker.trackFirebaseEvent("Trip_Feedback_PM")
        } else if (categoryName == MentorValues.getString(R.string.support_missing_short_trips)) {
            detailHeader.text = MentorValues.getString(R.string.support_missing_short_trips)
            detailContent.text =
                MentorValues.getString(R.string.feedback_message_missing_short_trips)
            cateId = R.string.support_missing_short_trips
            EventTracker.trackFirebaseEvent("Trip_Feedback_Missing_Short_Trips")
        } else if (categoryName ==
            MentorValues.getString(R.string.support_acceleration_braking_cornering)
        ) {
            detailHeader.text =
                MentorValues.getString(R.string.support_acceleration_braking_cornering)
            detailContent.text = MentorValues.getString(R.string.feedback_message_abc)
            cateId = R.string.support_acceleration_braking_cornering
            EventTracker.trackFirebaseEvent("Trip_Feedback_ABC")
        } else if (categoryName ==
            MentorValues.getString(R.string.support_driver_personal_passenger_setting)
        ) {
            detailHeader.text =
                MentorValues.getString(R.string.support_driver_personal_passenger_setting)
            EventTracker.trackFirebaseEvent("Trip_Feedback_Passenger_Settings")
            val spanText = SpannableString(
                MentorValues.getString(
                    R.string.feedback_message_dpp
                )
            )
            // indexOf finds the registered sign, and the superscript covers only that one
            // character, from index to index + 1.
            val index = MentorValues.getString(R.string.feedback_message_dpp).indexOf("\u00AE")
            spanText.setSpan(SuperscriptSpan(), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The three-character placeholder zzz is covered by the ImageSpan, so the driver icon
            // is drawn in its place; a placeholder at 40 is replaced over 40 to 43.
            val index2 = MentorValues.getString(R.string.feedback_message_dpp).indexOf("zzz")
            spanText.setSpan(
                ImageSpan(
                    this@FeedbackDetailActivity,
                    com.zenlara.mentor.copilotandroid.R.drawable.role_driver_lg_blue
                ),
                index2,
                index2 + 3,
                0
            )
            detailContent.text = spanText
            cateId = R.string.support_driver_personal_passenger_setting
        } else if (categoryName == MentorValues.getString(R.string.fico_safe)) {
            detailHeader.text = MentorValues.getString(R.string.fico_safe)
            EventTracker.trackFirebaseEvent("Trip_Feedback_FSDS")
            // If building the superscript header throws, the warning is logged and the header
            // falls back to the plain string resource.
            try {
                val spanText = SpannableString(
                    MentorValues.getString(
                        R.string.fico_safe
                    )
                )
                val index = MentorValues.getString(R.string.fico_safe).indexOf("\u00AE")
                spanText.setSpan(
                    SuperscriptSpan(), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                detailHeader.text = spanText
            } catch (e: Exception) {
                log.warn("Failed to create Span:" + e.localizedMessage)
                detailHeader.setText(R.string.fico_safe)
            }
            val spanText = SpannableString(
                MentorValues.getString(
                    R.string.feedback_message_fico_score
                )
            )
            // Every registered sign in the message gets a superscript. For signs at 5 and 20, the
            // first span covers 5..6, the loop searches from 6 and finds 20, then searches from
            // 21, gets -1 and stops.
            var index2 = MentorValues.getString(R.string.feedback_message_fico_score).indexOf("\u00AE")
            if (index2 >= 0) {
                spanText.setSpan(SuperscriptSpan(), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            while (index2 >= 0) {
                index2 = MentorValues.getString(R.string.feedback_message_fico_score).indexOf(
                    "\u00AE",
                    index2 + 1
                )
                if (index2 >= 0) {
                    spanText.setSpan(
                        SuperscriptSpan(),
                        index2,
                        index2 + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            detailContent.text = spanText
            cateId = R.string.fico_safe
        } else if (categoryName == MentorValues.getString(R.string.support_trip_start_end)) {
            detailHeader.text = MentorValues.getString(R.string.support_trip_start_end)
            detailContent.text = MentorValues.getString(R.string.feedback_message_trip_start_end)
            cateId = R.string.support_trip_start_end
            EventTracker.trackFirebaseEvent("Trip_Feedback_Trip_Start_End")
        } else if (categoryName == MentorValues.getString(R.string.support_battery_issue)) {
            detailHeader.text = MentorValues.getString(R.string.support_battery_issue)
            detailContent.text = MentorValues.getString(R.string.feedback_message_battery)
            cateId = R.string.support_battery_issue
        }

        initInteraction()
        setupUiForDefender()

    }

    private fun setupUiForDefender() {
        // Switches to a white toolbar and status bar with a black title for this environment;
        // other environments keep the layout styling.
        if (EnvironmentManager.isDefender()) {
            val titleTextColor = MentorValues.getColor(R.color.black)
            val backgroundColor = MentorValues.getColor(R.color.white_color)
            detailTitle.setTextColor(titleTextColor)
            toolbar.setBackgroundColor(backgroundColor)

            // The light status bar flag turns the status bar icons dark, so they stay visible on
            // the white status bar set below.
            var flags = window.decorView.systemUiVisibility // get current flag
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // add LIGHT_STATUS_BAR to flag
            window.decorView.systemUiVisibility = flags
            window.statusBarColor = Color.WHITE
        }
    }

    private fun initInteraction() {
        cancelTv.setOnClickListener {
            finish()
        }

        sendMsgBtn.setOnClickListener {
            val intent = Intent(this, FeedbackActivity::class.java)
            // cateId is passed as a nullable Serializable, so an unmatched category still sends
            // the extra with a null value.
            intent.putExtra(FeedbackActivity.feedback_category_id, cateId as Serializable?)
            intent.putExtra(FeedbackActivity.feedback_source, source)
            intent.putExtra(FeedbackActivity.TRIP_ID, tripId)
            intent.putExtra(FeedbackActivity.TRIP_TIME, tripTime)
            intent.putExtra("end_trip_trigger", endTripTrigger)
            startActivity(intent)
            // This page is finished after the hand-off, so pressing back in FeedbackActivity does
            // not come back here.
            finish()
        }
    }

}
