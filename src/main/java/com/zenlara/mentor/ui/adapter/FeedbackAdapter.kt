/*
 * Builds the list of trip feedback categories and sends a tap on one of them to the matching
 * feedback screen. The init block picks one fixed list from MentorValues by environment,
 * entitlement and speeding flag. onBindViewHolder hands each string to MyViewHolder.bindData,
 * which styles the row and sets its click handler. Click handlers use the trip id and end trigger
 * stored at construction, plus the tripStartTime getter, so the trip's start time is looked up
 * when the row is tapped, not when the list is built.
 */
package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.FeedbackDetailActivity
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripSource
import java.lang.ref.WeakReference

/**
 * Custom adapter for feedbacks
 */
class FeedbackAdapter(
    activity: Activity,
    tripSource: TripSource,
    tripId: String,
    endTripTrigger: String?,
    hasSpeedingEvent: Boolean
) : RecyclerView.Adapter<FeedbackAdapter.MyViewHolder>() {

    private val mActivity: Activity
    private val mTripId: String?
    private val feedbackList: List<String>
    private val mInflater: LayoutInflater
    /**
     * True only for TripSource.MENTOR_GEOTAB, and read only inside the isAmazon() branch of the
     * list choice.
     */
    private val isGeoTapTripSource: Boolean
    /**
     * Forwarded under the literal extra key "end_trip_trigger", not under a FeedbackActivity
     * constant.
     */
    val endTripTrigger: String?
    val hasSpeedingEvent: Boolean

    init {
        this.endTripTrigger = endTripTrigger
        this.hasSpeedingEvent = hasSpeedingEvent
        isGeoTapTripSource = TripSource.MENTOR_GEOTAB == tripSource
        mActivity = activity
        this.mTripId = tripId
        mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Example: outside isAmazon(), with no shift entitlement and hasSpeedingEvent false, the
        // list is generalTripBaseNoSpeedingFeedbackItemsSpinner. The isAmazon() branch ignores
        // both the entitlement and hasSpeedingEvent.
        feedbackList = if (EnvironmentManager.isAmazon()) {
            if (isGeoTapTripSource) {
                MentorValues.geoTapTripFeedbackItems
            } else {
                MentorValues.nonGeoTapTripFeedbackItems
            }
        } else {
            if (EntitlementManager.getInstance().isShiftBase) {
                MentorValues.generalShiftBaseFeedbackItems
            } else {
                if (hasSpeedingEvent) {
                    MentorValues.generalTripBaseFeedbackItemsSpinner
                } else {
                    MentorValues.generalTripBaseNoSpeedingFeedbackItemsSpinner
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // inflate the item Layout
        val v = mInflater.inflate(R.layout.feedback_list_item, parent, false)
        return MyViewHolder(v)

    }

    override fun getItemCount(): Int {
        return feedbackList.size
    }

    /**
     * Each bind sets a new click listener, so a recycled row acts on the string it currently
     * shows.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bindData(feedbackList[position])
    }


    /**
     * create custom view holder
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val feedbackItemTv: TextView

        init {
            feedbackItemTv = itemView.findViewById(R.id.feedback_text)
        }
        fun bindData(data: String) {

            // The row whose text equals select_feedback_category acts as a header. It is drawn
            // larger and bold, and a tap on it matches none of the click branches below, so it
            // does nothing.
            if (data == MentorValues.getString(R.string.select_feedback_category)) {
                feedbackItemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                feedbackItemTv.setTypeface(null, Typeface.BOLD)
            } else {
                feedbackItemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                feedbackItemTv.setTypeface(null, Typeface.NORMAL)
            }
            feedbackItemTv.setText(data)
            // Branch order matters: the speeding-dispute and "other" texts are tested first, so
            // they never reach the environment-based routing.
            feedbackItemTv.setOnClickListener {
                if (feedbackItemTv.getText() == MentorValues.getString(R.string.support_speeding_dispute))
                {
                    // A speeding dispute only shows a one-button alert and opens no screen.
                    DialogUtil.showOneOptionDialog( WeakReference(mActivity), MentorValues.getString(R.string.support_speeding_dispute_alert_1))

                }
                else if (feedbackItemTv.getText() == MentorValues.getString(R.string.other)) {
                    // The "other" path logs a tracking event and sends the resource id
                    // R.string.other itself as the category id.
                    EventTracker.trackFirebaseEvent("Trip_Feedback_Other")
                    val mainIntent = Intent(
                        mActivity,
                        FeedbackActivity::class.java
                    )
                    mainIntent.putExtra(
                        FeedbackActivity.feedback_category_id,
                        R.string.other
                    )
                    mainIntent.putExtra(
                        FeedbackActivity.TRIP_ID,
                        mTripId
                    )
                    mainIntent.putExtra(
                        "end_trip_trigger",
                        endTripTrigger
                    )
                    mainIntent.putExtra(
                        FeedbackActivity.TRIP_TIME,
                        tripStartTime
                    )
                    mainIntent.putExtra(
                        FeedbackActivity.feedback_source,
                        FeedbackActivity.feedback_source_trip
                    )
                    mActivity.startActivity(mainIntent)

                }
                else if (feedbackItemTv.getText() != MentorValues.getString(R.string.select_feedback_category)) {
                    // These three environments open FeedbackActivity with a numeric category id
                    // from getFeedbackCatId(data). All others open FeedbackDetailActivity with the
                    // raw category text under feedback_category.
                    if (EnvironmentManager.isAmazon() || EnvironmentManager.isTsp() || EnvironmentManager.isDdpApp()) {
                        val mainIntent = Intent(
                            mActivity,
                            FeedbackActivity::class.java
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.feedback_category_id,
                            FeedbackActivity.getFeedbackCatId(data)
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.feedback_source,
                            FeedbackActivity.feedback_source_trip
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.TRIP_ID,
                            mTripId
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.TRIP_TIME,
                            tripStartTime
                        )
                        mainIntent.putExtra(
                            "end_trip_trigger",
                            endTripTrigger
                        )
                        mActivity.startActivity(mainIntent)
                    } else {
                        val mainIntent = Intent(
                            mActivity,
                            FeedbackDetailActivity::class.java
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.feedback_category,
                            data
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.feedback_source,
                            FeedbackActivity.feedback_source_trip
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.TRIP_ID,
                            mTripId
                        )
                        mainIntent.putExtra(
                            "end_trip_trigger",
                            endTripTrigger
                        )
                        mainIntent.putExtra(
                            FeedbackActivity.TRIP_TIME,
                            tripStartTime
                        )
                        mActivity.startActivity(mainIntent)
                    }
                }
            }
        }
    }

    /**
     * Computed on every access, with no caching. It finds the trip by mTripId in SessionManager
     * and formats its start in the trip's own time zone; for example, a start at 14:07:09 on 5
     * March becomes "Mar 05, 2:07:09 PM".
     */
    private val tripStartTime: String
        get() {
            // Sent as TRIP_TIME when the trip is not in the session list or has no start
            // timestamp.
            var startTime = "Trip Not Available"
            val trip: Trip ?= SessionManager.getInstance().getTripResponseFromList(mTripId)
            if (trip != null && trip.getStartTimestamp() != null) {
                startTime = DateDataFormatter.getCustomizedFormatDate(
                    "MMM dd, h:mm:ss a",
                    trip.getStartTimestamp()!!,
                    trip.getTimeZoneId()
                )
            }
            return startTime
        }

}
