/*
 * Shows a screen where the user either leaves feedback on a speeding event or disputes it by
 * picking a posted speed. onCreate reads the event, trip id, trip time and end-trip trigger from
 * the intent extras. It then binds the views and fills the speed spinner from the event's first
 * road context, and initInteraction wires up the controls. The toggle sets isSpeedDisputed and the
 * spinner sets userPickedSpeed; the submit handler reads both to build a DisputeFeedbackBody, then
 * sends it with WriteDisputeTask on the thread pool executor. That task's callback closes the
 * screen on success or re-enables the submit button on failure.
 */
package com.zenlara.mentor.ui.activity

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.model.DisputeFeedbackBody
import com.zenlara.mentor.network.model.DisputeFeedbackData
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.model.v4.event.Event

import java.lang.ref.WeakReference

class SpeedDisputeActivity : EdBaseActivity(), AdapterView.OnItemSelectedListener {
    private var tripId: String? = null
    private var tripTime: String? = null
    private var endTripTrigger: String? = null
    private lateinit var devContainer: View
    private lateinit var driverIdTv: TextView
    private lateinit var tripIdTv: TextView
    private lateinit var startTimeTv: TextView
    private lateinit var appVersionTv: TextView
    private lateinit var msgContainer: View
    private lateinit var disputeContainer: View
    private lateinit var postSpeedUnitTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var cancelTv: TextView
    private lateinit var toggleBtnTv: TextView
    private lateinit var editTitleTv: TextView
    private lateinit var toggleBtn: SwitchCompat
    private lateinit var postedSpeed: View
    private lateinit var postSpeedSpinner: Spinner
    private lateinit var commetEtvContainer: View
    private lateinit var commentEtv: EditText
    private lateinit var submitBtn: Button

    /**
     * Follows the toggle and starts false, so a screen that was never toggled submits as feedback,
     * which needs a comment.
     */
    var isSpeedDisputed = false
    private val listOfSpeed = ArrayList<Int>()
    /**
     * Holds the text of the last spinner selection. It stays empty if no selection is ever
     * reported, for example when listOfSpeed is empty, and then the dispute comment carries an
     * empty speed.
     */
    private var userPickedSpeed = ""

    /**
     * Stays null when the extra is missing or is not an Event, because of the as? cast. In that
     * case no spinner adapter is set and the submit handler sends nothing.
     */
    var itemDataChild:Event? = null

    companion object {
        /**
         * Intent extra key under which callers put the Event being reviewed.
         */
        var FEEDBACK_BUNDLE = "feedback_bundle"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras

        // Extras are read before setContentView so the dev panel below can show tripId and
        // tripTime. The TRIP_ID and TRIP_TIME keys are shared with FeedbackActivity.
        if (bundle != null) {
            this.itemDataChild = bundle.getSerializable(FEEDBACK_BUNDLE) as? Event
            this.tripId = bundle.getString(FeedbackActivity.TRIP_ID)
            this.tripTime = bundle.getString(FeedbackActivity.TRIP_TIME)
            this.endTripTrigger = bundle.getString("end_trip_trigger")
        }

        setContentView(R.layout.activity_speed_dispute)

        devContainer = findViewById(R.id.dev_container)
        driverIdTv = findViewById(R.id.user_id_text)
        tripIdTv = findViewById(R.id.trip_id_text)
        startTimeTv = findViewById(R.id.start_time_text)
        appVersionTv = findViewById(R.id.app_version_text)
        // Only dev sessions see the panel with driver id, trip id, trip start and app version; for
        // everyone else it is GONE.
        if (SessionManager.getInstance().isDev) {
            devContainer.visibility = View.VISIBLE
            driverIdTv.text = "Driver Id: " + SessionManager.getInstance().userId
            tripIdTv.text = "Trip Id: " + tripId!!
            startTimeTv.text = "Trip start: " + tripTime!!
            appVersionTv.text = Constants.getProductName() + ": " + EdMentorApp.instance!!.getVersionName()

        } else {
            devContainer.visibility = View.GONE
        }
        msgContainer = findViewById(R.id.msg_container)
        disputeContainer = findViewById(R.id.dispute_feedback_container)
        postSpeedUnitTv = findViewById(R.id.post_unit_tv)
        // The unit label uses the same isKm flag that picks the unit of the spinner values below,
        // so the label matches the numbers.
        if (SessionManager.getInstance().isKm) {
            postSpeedUnitTv.text = "(" + MentorValues.getString(R.string.kph) + ")"
        } else {
            postSpeedUnitTv.text = "(" + MentorValues.getString(R.string.mph) + ")"
        }
        titleTv = findViewById(R.id.title)
        cancelTv = findViewById(R.id.cancel)
        toggleBtnTv = findViewById(R.id.toggle_btn_tv)
        editTitleTv = findViewById(R.id.comment_etv_title)
        toggleBtn = findViewById(R.id.toogle_btn)
        postedSpeed = findViewById(R.id.posted_speed_container)
        postSpeedSpinner = findViewById(R.id.post_speed_spinner)
        commetEtvContainer = findViewById(R.id.comment_etv_container)
        commentEtv = findViewById(R.id.comment_etv)
        submitBtn = findViewById(R.id.submit_btn)

        postSpeedSpinner.onItemSelectedListener = this

        // Offer speeds above the recorded limit: +10 steps up to 140 km/h, +5 steps up to 85 mph
        itemDataChild?.roadContexts?.let { roadContexts ->
            if(roadContexts.size > 0){
                // Only the first road context's limit is used. It is converted from m/s to a whole
                // km/h or mph value, and the loop adds each step after it. For example, a 100 km/h
                // limit gives 110, 120, 130, 140: 140 is kept and 150 stops the loop. A 65 mph
                // limit gives 70, 75, 80, 85. A limit of 135 km/h gives an empty list.
                roadContexts[0].speedLimit!!.let {
                    var speed = Util.getSpeedIntFromMps(it, SessionManager.getInstance().isKm)
                    if (SessionManager.getInstance().isKm) {
                        while (true) {
                            speed += 10
                            if (speed > 140) break
                            listOfSpeed.add(speed)
                        }
                    } else {
                        while (true) {
                            speed += 5
                            if (speed > 85) break
                            listOfSpeed.add(speed)
                        }
                    }

                }
            }
        }

        // The adapter is built only when an event exists, and it may wrap an empty list.
        itemDataChild?.let{
            val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOfSpeed)
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            postSpeedSpinner.adapter = aa
        }
        initInteraction()
    }

    /**
     * Stores the Int from listOfSpeed as its decimal string, for use in the request and the
     * comment text.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        userPickedSpeed = parent.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
    private fun initInteraction(){
        // Tapping anywhere in the comment container focuses the field and asks for the soft
        // keyboard, so the whole area acts as the input target.
        commetEtvContainer.setOnClickListener {
            commentEtv.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(commentEtv, InputMethodManager.SHOW_IMPLICIT)
        }
        // Switches the screen between dispute mode, which shows the posted-speed picker and makes
        // the comment optional, and feedback mode. isSpeedDisputed is what submit actually reads.
        toggleBtn.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                postedSpeed.visibility = View.VISIBLE
                toggleBtnTv.text = MentorValues.getString(R.string.dispute_speeding_event).uppercase()
                titleTv.text = MentorValues.getString(R.string.dispute_event)
                editTitleTv.text = MentorValues.getString(R.string.comment) + "(" + MentorValues.getString(R.string.optional) + ")"
                submitBtn.text = MentorValues.getString(R.string.submit_dispute)
                submitBtn.setTextColor(MentorValues.getColor(R.color.white_color))
                isSpeedDisputed = true
            }else{
                postedSpeed.visibility = View.GONE
                toggleBtnTv.text = MentorValues.getString(R.string.dispute_this_event).uppercase()
                editTitleTv.text = MentorValues.getString(R.string.comment)
                titleTv.text = MentorValues.getString(R.string.event_feedback)
                submitBtn.text = MentorValues.getString(R.string.submit_feedback)
                submitBtn.setTextColor(MentorValues.getColor(R.color.white_color))
                isSpeedDisputed = false
            }
        }

        submitBtn.setOnClickListener {
            // Submit does nothing when no event was passed in.
            itemDataChild?.let{ item ->
                val disputeFeedbackData = DisputeFeedbackData(item, tripId!!)
                val commentString: String = commentEtv.text.trim().toString()
                val body = DisputeFeedbackBody()
                // A dispute records the picked speed as the claimed limit and uses the
                // SPEEDING_DISPUTE type. Feedback uses SPEEDING_FEEDBACK and stops with a dialog
                // before any request when the trimmed comment is empty.
                if(isSpeedDisputed) {
                    EventTracker.trackFirebaseEvent("Speed_Dispute")
                    disputeFeedbackData.userClaimedPostedLimit = userPickedSpeed
                    body.type = Constants.FeedbackType.SPEEDING_DISPUTE.toString()
                }else{
                    EventTracker.trackFirebaseEvent("Speed_Feedback")
                    body.type = Constants.FeedbackType.SPEEDING_FEEDBACK.toString()
                    if (TextUtils.isEmpty(commentString)) {
                        DialogUtil.showOneOptionDialog(WeakReference(this), MentorValues.getString(R.string.feedback_no_message))
                        return@setOnClickListener
                    }
                }
                // A non-empty comment is attached in both modes, and only disputes log the extra
                // Dispute_Comment event.
                if (!TextUtils.isEmpty(commentString)) {
                    disputeFeedbackData.comment = commentString
                    if(isSpeedDisputed){
                        EventTracker.trackFirebaseEvent("Dispute_Comment")
                    }
                }

                disputeFeedbackData.unit = if (SessionManager.getInstance().isKm) "kmph" else "mph"
                // Dispute comments always end with the chosen speed. With no comment and 120 km/h
                // this gives "POSTED SPEED: 120 kmph"; with "sign hidden" it gives "sign hidden
                // POSTED SPEED: 120 kmph".
                if(isSpeedDisputed){
                    if(disputeFeedbackData.comment == null){
                        disputeFeedbackData.comment = "POSTED SPEED: " + userPickedSpeed + " " + disputeFeedbackData.unit
                    }else{
                        disputeFeedbackData.comment +=" POSTED SPEED: " + userPickedSpeed + " " + disputeFeedbackData.unit
                    }
                }

                body.trip_id = tripId
                body.end_trip_trigger = endTripTrigger
                body.data = disputeFeedbackData
                body.os = Constants.getOS()
                body.user_id = SessionManager.getInstance().userId.toLong()

                val disputed = isSpeedDisputed
                // The task gets the activity, the trip id, the full body and the dispute flag; its
                // result comes back through the listener below.
                val writeDisputeTask = NetworkTask.WriteDisputeTask( this,tripId!!, body, isSpeedDisputed, object : BackgroundTaskListenerWithContent {
                    // Uses the dispute state captured when the task was started.
                    override fun onTaskComplete(responseStatus: NetworkResponseStatus) {
                        if (responseStatus.isSuccessStatus) {
                            if(disputed){
                                // After a successful dispute, the event's startOffset is
                                // registered with TripDisputeManager. The screen then closes only
                                // once the user dismisses the confirmation dialog, while plain
                                // feedback closes right away.
                                TripDisputeManager.instance.addDisputeSegment(itemDataChild!!.startOffset)
                                DialogUtil.showOneOptionDialog(WeakReference(this@SpeedDisputeActivity),
                                    MentorValues.getString(R.string.speed_dispute_confirmation),
                                    object : DialogOneOptionClickListener {
                                        override fun onOptionClicked() {
                                            finish()
                                        }
                                    })
                            }else{
                                finish()
                            }

                        } else {
                            // On failure the screen stays open with the entered data, and the
                            // button is enabled again so the user can retry.
                            showToast(MentorValues.getString(R.string.failed))
                            submitBtn.isEnabled = true
                        }
                    }
                })
                // Disabling the button before the task starts blocks double submission; it is
                // re-enabled only on the failure path.
                submitBtn.isEnabled = false
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                writeDisputeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        // Cancel closes the screen without sending anything.
        cancelTv.setOnClickListener {
            finish()
        }
    }
}
