/*
 * Builds the details of a disputed event from a telematics Event and its trip ID. It records the
 * start time, the duration in whole seconds and the start and end coordinates. It also collects
 * the distinct road segment IDs between the event's endpoints and takes the speeds from the first
 * road context. The segment lookup runs only when SessionManager returns the trip; otherwise
 * roadSegmentIds stays empty.
 */
package com.zenlara.mentor.network.model

import android.util.Log
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.event.Event

class DisputeFeedbackData {
    val TAG = DisputeFeedbackData::class.java.name
    var startTimeStamp: Long = 0
    var eventDuration: Double = 0.0
    var startGeoPoint: String? = null
    var endGeoPoint: String? = null
    var roadSegmentIds = ""
    var systemReportedPostedSpeed: String? = null
    var userClaimedPostedLimit: String? = null
    var comment: String? = null
    var unit: String? = null
    var userSpeed: String? = null

    constructor(event: Event, tripId: String) {
        roadSegmentIds = ""
        startTimeStamp = event.startOffset!!
        // The offset difference is divided by 1000 with integer truncation, then one is added:
        // offsets 2000 and 5500 give 3 + 1 = 4.0.
        eventDuration = ((event.endOffset!! - event.startOffset!!)
            .div(1000L) + 1).toDouble()

        startGeoPoint =
            "" + event.startLocation.latitude.toFloat() + "," + event.startLocation.longitude
        endGeoPoint =
            "" + event.endLocation.latitude.toFloat() + "," + event.endLocation.longitude

        //Check For road segment id
        val trip = SessionManager.getInstance().getUserTrip(tripId)
        // The set drops repeated segment IDs and keeps first-seen order.
        val set = mutableSetOf<String>()
        if (trip != null) {
            val points = trip.getRoute()
                .flatMap { leg -> leg.getGeoPoints() }

            val temp = TripDataUtil.getGeoPointsInBetween(points, event.startLocation, event.endLocation)

            for (eachPoint in temp) {
                if (eachPoint.roadSegmentId != null) {
                    set.add(eachPoint.roadSegmentId)
                }
            }

                Log.d(TAG, "temp size: " + set.size)
                for (s in set) {
                    roadSegmentIds += s + ","
                }
                // Strips the comma after the last ID, so "a,b," becomes "a,b"; with no IDs the
                // string stays empty.
                if (roadSegmentIds.isNotEmpty() && roadSegmentIds.last() == ',') {
                    roadSegmentIds =
                        roadSegmentIds.dropLast(1)
                }
        }

        val roadContexts = event.roadContexts
        if (roadContexts != null && roadContexts.size > 0) {
            // Only the first road context is read, and a null speedLimit or maximumSpeed throws
            // through the !! operator.
            systemReportedPostedSpeed = Util.getSpeedFromMps(roadContexts[0].speedLimit!!, SessionManager.getInstance().isKm)
            userSpeed = Util.getSpeedFromMps(roadContexts[0].maximumSpeed!!, SessionManager.getInstance().isKm)
        }

    }
}
