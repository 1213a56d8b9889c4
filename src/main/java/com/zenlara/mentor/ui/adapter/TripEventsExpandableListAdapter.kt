/*
 * Feeds an expandable list of one trip's driving events: each group is one event type from the map
 * passed in, and its children are that type's individual events. At construction extractHeaders
 * fixes the group order and sorts each group's events by start offset. Every later call goes from
 * group position to header title to map entry. Child rows add event offsets to the trip's start
 * timestamp fetched from SessionManager. Only the row marked by currentGroup/currentChild is
 * highlighted and can offer the speeding feedback link, which opens SpeedDisputeActivity and
 * finishes the host activity.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.FeedbackHeaderModel
import com.zenlara.mentor.ui.ItemData
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.InformationActivity
import com.zenlara.mentor.ui.activity.SpeedDisputeActivity
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact
import com.zenlara.telematics.api.model.v4.trip.TripSource

import java.util.Collections

/**
 * mSpeedDesc appears only under the speeding header, and endTripTrigger is only forwarded to the
 * dispute screen.
 */
class TripEventsExpandableListAdapter(private val mActivity: FragmentActivity,
                                      tripSource: TripSource,
                                      private val mEventGroup: Map<String, ItemData>,
                                      private val mTripId: String,
                                      private val mSpeedDesc: String,
                                      private val endTripTrigger: String?
    ) : BaseExpandableListAdapter() {

    private val mInflater: LayoutInflater

    /**
     * Both are -1 until set from outside, so no row starts highlighted; getChildView only reads
     * this pair and highlights the row matching both.
     */
    var currentGroup = -1
    var currentChild = -1
    /**
     * Filled once in init and never rebuilt here, so group positions stay tied to the map as it
     * was at construction.
     */
    var mHeaderList: List<FeedbackHeaderModel>

    /**
     * True for every source except MENTOR_GEOTAB; it is one of the conditions for offering the
     * feedback link.
     */
    private val isNonGeoTapTripSource =
        TripSource.MENTOR_GEOTAB != tripSource


    // Speeding heads the list, other negative events follow it, positive events go last.
    private fun extractHeaders(eventGroup: Map<String, ItemData>): List<FeedbackHeaderModel> {
        val feedbackHeaderModels =
            ArrayList<FeedbackHeaderModel>()
        val entrySet: Set<Map.Entry<String, ItemData>> = eventGroup.entries
        val iterator: Iterator<Map.Entry<String, ItemData>> = entrySet.iterator()
        // Speeding goes in first whatever its category, always without the info icon, so later
        // negatives can be slotted in right behind it.
        if (eventGroup.containsKey("speeding")) {
            eventGroup["speeding"]
            feedbackHeaderModels.add(0, FeedbackHeaderModel("speeding", false))
        }
        while (iterator.hasNext()) {
            val entry: Map.Entry<String, ItemData> = iterator.next()
            val eventList: List<Event> = entry.value.childItemList!!
            // Sorts each group's own list in place, so child positions run in chronological order;
            // the non-null assertions throw if any event lacks a start offset.
            Collections.sort(eventList) { event, event1 ->
                event.getStartOffset()!!.compareTo(event1.getStartOffset()!!)
            }

            if (entry.value.categoryName === EventBehaviouralImpact.NEGATIVE) {
                if (eventGroup.containsKey("speeding")) {
                    if (!entry.key.equals("speeding")) {
                        // Each insert at index 1 pushes earlier negatives down, so they end up in
                        // reverse map order, e.g. A then B gives [speeding, B, A], and none of
                        // them get the info icon.
                        feedbackHeaderModels.add(1, FeedbackHeaderModel(entry.value.originalName!!, false))
                    }
                } else {
                    // Without speeding the same reversal happens at index 0: A then B gives [B,
                    // A], here with the info-icon flag.
                    feedbackHeaderModels.add(0, FeedbackHeaderModel(entry.value.originalName!!, shouldShowInformationIcon(entry)))
                }
            } else if (entry.value.categoryName === EventBehaviouralImpact.POSITIVE) {
                feedbackHeaderModels.add(FeedbackHeaderModel(entry.value.originalName!!, shouldShowInformationIcon(entry)))
            } else if (EnvironmentManager.isTsp() && entry.value.categoryName === EventBehaviouralImpact.NEUTRAL && entry.value.originalName.equals("Engine off")) {
                feedbackHeaderModels.add(FeedbackHeaderModel(entry.value.originalName!!, shouldShowInformationIcon(entry)))
            }
        }

        return feedbackHeaderModels
    }

    /**
     * Exact, case-sensitive matches on four names; any other spelling gets no icon.
     */
    private fun shouldShowInformationIcon(entry: Map.Entry<String, ItemData>): Boolean {
        return entry.value.originalName.equals("Seat Belt off") ||
                entry.value.originalName.equals("Reverse") ||
                entry.value.originalName.equals("Engine off") ||
                entry.value.originalName.equals("SSE")

    }

    init {
        // Runs after isNonGeoTapTripSource is set and before the list can request any view, so
        // mHeaderList is ready for getGroupCount.
        mInflater = LayoutInflater.from(mActivity)
        mHeaderList = extractHeaders(mEventGroup)
    }

    override fun getGroup(groupPosition: Int): Any {
        return mHeaderList[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?,
                              parent: ViewGroup?): View {
        var convertView = convertView

        // A recycled header view keeps its old visibilities, which is why every branch below sets
        // them explicitly.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_event_header, parent, false)
        }

        val eventHeaderTitleTV = convertView!!.findViewById(R.id.event_header_tv) as TextView
        val speedDescTV = convertView.findViewById(R.id.speed_desc_tv) as TextView
        val eventCOuntTV = convertView.findViewById(R.id.event_count_tv) as TextView
        val infoIcon = convertView.findViewById(R.id.info_icon) as ImageView
        // Headers are matched to map entries by title, so for non-speeding groups the map key has
        // to equal originalName.
        if (mHeaderList[groupPosition].getTitle().equals("speeding")) {
            speedDescTV.setVisibility(View.VISIBLE)
            speedDescTV.setText(mSpeedDesc)
        } else {
            speedDescTV.setVisibility(View.GONE)
        }

        if (mHeaderList[groupPosition].isNeedToShowInfoIcon()) {
            infoIcon.setVisibility(View.VISIBLE)
            // The listener is replaced on each bind, so a recycled header opens
            // InformationActivity with its current title.
            infoIcon.setOnClickListener({ v ->
                val i = Intent(mActivity, InformationActivity::class.java)
                i.putExtra("title", mHeaderList[groupPosition].getTitle())
                mActivity.startActivity(i)
            })
        } else {
            infoIcon.setVisibility(View.GONE)
        }

        // The visible text is the ItemData name, not the header title used as the map key.
        eventHeaderTitleTV.setText(mEventGroup[mHeaderList[groupPosition].getTitle()]?.getName())
        eventCOuntTV.setText(mEventGroup[mHeaderList[groupPosition].getTitle()]?.count.toString())
        // Only NEGATIVE gets red; positive groups, "Engine off" and a missing entry all get green.
        eventCOuntTV.setBackground(
                when (mEventGroup[mHeaderList[groupPosition].getTitle()]?.categoryName) {
                    EventBehaviouralImpact.NEGATIVE -> MentorValues.getDrawable(R.color.event_red)
                    else -> MentorValues.getDrawable(R.color.event_green)
                }
        )

        return convertView
    }


    override fun getChildrenCount(groupPosition: Int): Int {
        // Uses the count field rather than the list size; getChildView indexes childItemList by
        // these positions, so count must not exceed the list length.
        return mEventGroup[mHeaderList[groupPosition].getTitle()]!!.count
    }


    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Returns the whole group's ItemData, not the single event at childPosition.
        return mEventGroup[mHeaderList[groupPosition].getTitle()]!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Positions serve as ids, which is why hasStableIds returns false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup?): View {


        var convertView = convertView

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_event_item, parent, false)
        }

        // Falls back from the trip list to the cached detail; if both are null, the trip!! calls
        // below throw.
        var trip = SessionManager.getInstance().getTripResponseFromList(mTripId)
        if (trip == null) {
            trip = SessionManager.getInstance().getCachedTripDetail(mTripId)
        }


        val eventTimeTV = convertView!!.findViewById(R.id.event_time_tv) as TextView
        val feedbackTV = convertView.findViewById(R.id.feedback_tv) as TextView
        val indicatorView = convertView.findViewById<View>(R.id.event_indicator)
        val eventTotalTime = convertView.findViewById(R.id.event_total_time) as TextView
        val event = mEventGroup[mHeaderList[groupPosition].getTitle()]!!.childItemList!![childPosition]
        if (mHeaderList[groupPosition].getTitle().equals("speeding")) {
            // Clock times are the trip start plus offsets, e.g. start 1000000 with offsets 30000
            // and 45000 formats 1030000 and 1045000 as a range.
            val startTime = DateUtil.getFormatDateForTripDetail(trip!!.getStartTimestamp() + event.getStartOffset())
            val endTime = DateUtil.getFormatDateForTripDetail(trip.getStartTimestamp() + event.getEndOffset())
            eventTimeTV.setText(startTime + " - " + endTime)
            if (TripDisputeManager.instance.isSegmentDisputed(event.getStartOffset())) {
                eventTimeTV.setTextColor(MentorValues.getColor(R.color.text_grey))
            } else {
                eventTimeTV.setTextColor(MentorValues.getColor(R.color.item_dark_text))
            }
        } else {
            eventTimeTV.setText(DateUtil.getFormatDateForTripDetail(trip!!.getStartTimestamp() + event.getStartOffset()))
        }

        if (SessionManager.getInstance().isDev) {
            eventTotalTime.setVisibility(View.VISIBLE)
            // End minus start offset, e.g. 185000 − 120000 = 65000, handed to the millisecond
            // formatter; shown only in dev sessions.
            val second = event.getEndOffset() - event.getStartOffset()
            eventTotalTime.setText(DateDataFormatter.convertMilSecondToHourMinSeconds(second))
        } else {
            eventTotalTime.setVisibility(View.GONE)
        }


        // Highlighted row: dark time text and a coloured indicator unless the event is disputed.
        if (currentGroup == groupPosition && currentChild == childPosition) {
            feedbackTV.setVisibility(View.GONE)

            if (mHeaderList[groupPosition].getTitle().equals("speeding")) {
                if (!TripDisputeManager.instance.isSegmentDisputed(event.getStartOffset())) {
                    // The link needs all of: speeding group, not disputed, not a short trip, a
                    // non-Geotab source and trip-based entitlement.
                    if (!TripDataUtil.isShortTrip(trip) && isNonGeoTapTripSource &&
                        EntitlementManager.getInstance().isTripBase()) {
                        feedbackTV.setVisibility(View.VISIBLE)
                        feedbackTV.setText(MentorValues.getString(R.string.feedback))
                        feedbackTV.setTextColor(MentorValues.getColor(R.color.event_red))
                    }

                }
            }


            eventTimeTV.setTextColor(MentorValues.getColor(R.color.item_dark_text))

            if (!TripDisputeManager.instance.isSegmentDisputed(event.getStartOffset())) {
                indicatorView.setVisibility(View.VISIBLE)

                // Same red/green rule as the header badge, so the indicator matches its group.
                indicatorView.setBackground(
                        when (mEventGroup[mHeaderList[groupPosition].getTitle()]?.categoryName) {
                            EventBehaviouralImpact.NEGATIVE -> MentorValues.getDrawable(R.color.event_red)
                            else -> MentorValues.getDrawable(R.color.event_green)
                        }
                )

            } else {
                // A disputed highlighted row shows the greyed "disputed" label in place of the
                // link and hides the indicator while keeping its space.
                feedbackTV.setVisibility(View.VISIBLE)
                feedbackTV.setText(MentorValues.getString(R.string.disputed))
                feedbackTV.setTextColor(MentorValues.getColor(R.color.text_grey))
                eventTimeTV.setTextColor(MentorValues.getColor(R.color.text_grey))
                indicatorView.setVisibility(View.INVISIBLE)
            }

        } else {

            // Every row that is not highlighted is greyed with its indicator hidden, and shows
            // only the disputed label when that applies.
            eventTimeTV.setTextColor(MentorValues.getColor(R.color.text_grey))
            indicatorView.setVisibility(View.INVISIBLE)

            if (TripDisputeManager.instance.isSegmentDisputed(event.getStartOffset())) {
                feedbackTV.setVisibility(View.VISIBLE)
                feedbackTV.setText(MentorValues.getString(R.string.disputed))
                feedbackTV.setTextColor(MentorValues.getColor(R.color.text_grey))
            } else {
                feedbackTV.setVisibility(View.GONE)
            }

        }

        // Shift-based entitlement overrides every branch above and hides the feedback text on all
        // rows.
        if (EntitlementManager.getInstance().isShiftBase()) {
            feedbackTV.setVisibility(View.GONE)
        }

        // Set on every row, but a GONE view takes no taps and disputed events are ignored, so only
        // the visible feedback link launches the dispute.
        feedbackTV.setOnClickListener { view ->

            if (!TripDisputeManager.instance.isSegmentDisputed(event.getStartOffset())) {
                val intent = Intent(mActivity, SpeedDisputeActivity::class.java)
                val bundle = Bundle()
                bundle.putString(FeedbackActivity.TRIP_ID, mTripId)
                bundle.putSerializable(SpeedDisputeActivity.FEEDBACK_BUNDLE, event)
                bundle.putString("end_trip_trigger", endTripTrigger)
                bundle.putString(FeedbackActivity.TRIP_TIME,
                        DateDataFormatter.getCustomizedFormatDate("MMM dd, h:mm:ss a", trip?.getStartTimestamp(), trip?.getTimeZoneId()))
                intent.putExtras(bundle)
                mActivity.startActivity(intent)
                // Finishing the host removes the events screen from the back stack once the
                // dispute screen opens.
                mActivity.finish()
            }
        }


        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        // False because group and child ids are just positions, which shift whenever the lists
        // change.
        return false
    }

    override fun getGroupCount(): Int {
        return mHeaderList.size
    }


}
