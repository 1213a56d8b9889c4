/*
 * Trip detail screen for a map backend whose map calls are empty here, working on state inherited
 * from BaseTripDetailActivity (geoPointFlattedList, currentTrip, eventGroup, selectedEventGroups,
 * eventList). When the map is ready, the trip's geo points are loaded and updateMap runs.
 * updateMap groups the trip's events, builds the speeding summary text, creates the expandable
 * list adapter and installs its click listeners. A group click toggles that group in
 * selectedEventGroups. A child click shows the speed and speed-limit panel for speeding events,
 * unless that segment is disputed. The zoom and marker methods here only log or return.
 */
package com.zenlara.mentor.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.model.FeedbackHeaderModel
import com.zenlara.mentor.ui.adapter.TripEventsExpandableListAdapter
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.context.RoadContext
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.trip.TripSource
import com.google.maps.android.ui.IconGenerator
import org.apache.log4j.Logger
import kotlin.math.roundToInt

class TripDetailAMapActivity : BaseTripDetailActivity() {

    val logger: Logger = Logger.getLogger("TripDetailAMapActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class is already finishing, the layout and listeners are never set up.
        if (isFinishing) return
        setContentView(R.layout.activity_amap_trip_detail)
        EventTracker.trackFirebaseEvent("Trip_Detail_AMap")
        initViewResource(savedInstanceState)
        initInteraction()
    }


    override fun initializeMapView(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun moveMap() {
        moveMap(5)
    }

    override fun moveMap(percent: Int){
        // Returns early, after logging, when no route points have been loaded.
        if(geoPointFlattedList.isEmpty() || geoPointFlattedList.size < 1){
            logger.info("a-map , map Route is empty")
            return
        }
         // The multiplication comes before the division, so with a 1080 px width and 5 percent the
         // result is 54 px rather than 0.
         var padding = (Resources.getSystem().getDisplayMetrics().widthPixels *percent) /100
        var middle = (geoPointFlattedList.size/2) /2

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onMapReady() {

        // Points must be loaded first, because updateMap returns early on an empty list.
        getTripGeoPoints()
        updateMap()
        zoomToCenterOfMap()

    }
    override fun removeSelectedMarker(){

    }
    override fun updateMap() {

        if(geoPointFlattedList.isEmpty() || geoPointFlattedList.size < 1){
            logger.info("a-map , map route is empty")
            return
        }

        // Add Events Markers
        var totalSpeedingDuration :Double=0.0
        // Clearing keeps repeated updateMap calls from piling duplicate events into the groups.
        eventGroup.clear()
        val iconGeneratorStart = IconGenerator(this)
        iconGeneratorStart.setBackground(
            MentorValues.getDrawable(R.drawable.start_marker))
        iconGeneratorStart.setTextAppearance(R.style.iconGenText)

        // added iconGeneratorEnd for end marker.
        val iconGeneratorEnd = IconGenerator(this)
        iconGeneratorEnd.setBackground(
            MentorValues.getDrawable(R.drawable.end_marker)
        )
        iconGeneratorEnd.setTextAppearance(R.style.iconGenText)

        // With no events the method returns before any adapter or listener is installed.
        if (currentTrip.events == null) {
            return
        }
        currentTrip.events?.forEach loop@{ event ->
            when (event.eventType) {

                EventType.SPEEDING -> {
                    // Truncating integer division plus one: with offsets 12000 and 15500 this
                    // gives 3500/1000 = 3, then 4. The !! throws if startOffset is null.
                    totalSpeedingDuration += ((event.endOffset - event.startOffset!!)/1000).inc()
                    TripDataUtil.getGeoPointsInBetween(geoPointFlattedList, event.startLocation,event.endLocation)
                }
                else -> {}
            }
            // Every event is grouped, not only speeding ones.
            addItemToList(event)
        }
        // roundToInt throws on NaN; in that case the duration falls back to 0.
        val speedingDuration = try {
            totalSpeedingDuration.roundToInt()
        } catch (e: Exception) {
            0
        }

        // The zero check guards the division. For example, 90 of 600 gives 15 percent.
        val speedingPercentage = if (tripDuration != 0L) ((speedingDuration.toDouble()/tripDuration) * 100).toInt() else 0

        // %2s pads to two characters, which the percent string always fills already (for example
        // "0%"), so the result reads like "<minutes> (15%)".
        val speedgdurStr =
            String.format("%s (%2s)", DateUtil.secRoundToMin(speedingDuration), "${speedingPercentage}%")
        eventAdapter = TripEventsExpandableListAdapter(
            this,
            currentTrip.source ?: TripSource.MENTOR,
            eventGroup,
            tripId,
            speedgdurStr,
            endTripTrigger
        )
        eventList.setAdapter(eventAdapter)
        // A group tap clears the child selection and flips the group's flag; a group with no entry
        // counts as false and becomes true. Returning false lets the list expand or collapse as
        // usual.
        eventList.setOnGroupClickListener { _, _, groupPosition, _ ->
            EventTracker.trackFirebaseEvent("Event")
            moveMap(10)
            currentGroup = -1
            currentChild = -1
            eventAdapter?.currentChild = currentChild
            eventAdapter?.currentGroup = currentGroup
            selectedEventGroups.put(
                groupPosition, selectedEventGroups[groupPosition] != true)
            zoomToCenterOfMap()
            drawEventsGroup(groupPosition)
            false
        }
        // The speed panel hides when any group collapses.
        eventList.setOnGroupCollapseListener {
            speedingContainer.visibility = View.GONE
        }
        // The event is found through the header title used as the eventGroup key; the !! calls
        // throw if the key or its child list is missing.
        eventList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val event: Event =
                eventGroup[(eventAdapter?.mHeaderList?.get(groupPosition) as FeedbackHeaderModel).title]!!
                    .childItemList!![childPosition]
            // Taps on disputed segments are ignored and leave the current selection unchanged.
            if (!TripDisputeManager.instance
                    .isSegmentDisputed(event.startOffset)){
                // Matches the literal header title "speeding" exactly.
                if ((eventAdapter?.mHeaderList?.get(groupPosition) as FeedbackHeaderModel).title == "speeding") {
                    speedingContainer.visibility = View.VISIBLE
                    // Any failure, such as an empty roadContexts list, a failed cast or a null
                    // speed, shows "0" instead.
                    try {
                        yourSpeedTv.text =
                            Util.convertAndRoundMeters(
                                (event.roadContexts[0] as RoadContext).maximumSpeed!!.toDouble(),
                                SessionManager.getInstance().isKm
                            )
                                .toString()
                    } catch (e: Exception) {
                        yourSpeedTv.text = "0"
                    }
                    try {
                        speedLimitTv.text =
                            Util.convertAndRoundMeters(
                                (event.roadContexts[0] as RoadContext).speedLimit!!.toDouble(),
                                SessionManager.getInstance().isKm
                            )
                                .toString()
                    } catch (e: Exception) {
                        speedLimitTv.text = "0"
                    }
                } else {
                    drawEventsGroup(groupPosition)
                    speedingContainer.visibility = View.GONE
                }
                currentGroup = groupPosition
                currentChild = childPosition
                eventAdapter?.currentChild = currentChild
                eventAdapter?.currentGroup = currentGroup
                // Redraws the rows so the adapter's new group and child selection is shown.
                eventAdapter!!.notifyDataSetChanged()
            }
            // Returning false leaves the click to the list's default handling.
            false
        }

        adjustEventListSize(true)
        return

    }

    override fun zoomWithToEvent(event: Event) {

        logger.info("a_map , Start Zoom to the event center")
        logger.info("a_map , Done with Zoom to the event center")
    }

    override fun zoomToCenterOfMap() {
        logger.info("a_map , Start Zoom to the center of map")
    }

     private fun drawEventsGroup(groupPosition: Int) {
        // Draws only when the trip has a route.
        if(currentTrip?.route != null) {
            drawSelectedGroupsMarker()
        }
    }

    override fun drawSelectedGroupsMarker() {
        removeSelectedMarker()
        for ((key, value) in selectedEventGroups) {
            val groupPosition = key
            val groupStatus = value
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
