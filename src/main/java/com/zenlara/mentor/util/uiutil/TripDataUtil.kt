/*
 * Classifies telematics trips (scored, short, bad data, belonging to the user), checks
 * per-category scores, counts events, picks a map position for an event and chooses which
 * trip-detail map activity to open. The object holds no state of its own; it reads settings from
 * the SessionManager, EntitlementManager and EnvironmentManager singletons, such as dev mode,
 * units, eco-driving and the current map region. isValidUserTrip is built from isValidTrip,
 * isShortTrip and isBadDataTrip. getDisplayLocationForEvent depends on getGeoPointsInBetween
 * returning at least two points. getTripDetailIntent first resolves a TripMapRegion and then maps
 * that region to an activity.
 */
package com.zenlara.mentor.util.uiutil

import android.content.Context
import android.content.Intent

import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.activity.TripDetailAMapActivity
import com.zenlara.mentor.ui.activity.TripDetailHereActivity
import com.zenlara.mentor.ui.activity.TripDetailMapBoxActivity
import com.zenlara.mentor.ui.uimodel.LatLng
import com.zenlara.mentor.util.DateUtil
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.geo.GeoPoint
import com.zenlara.telematics.api.model.v4.geo.Leg
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zenlara.telematics.api.model.v4.trip.TripMapRegion
import com.zenlara.telematics.api.model.v4.trip.TripStatus
import com.zenlara.telematics.api.model.v4.trip.TripTransportationMode

object TripDataUtil {
    
    /**
     * A trip is fully scored when its status is SUCCESS, its mode is CAR, its drive mode is set
     * and is not NOT_APPLICABLE, and its TOTAL score exists and is non-zero; the equality checks
     * alone would already reject nulls.
     */
    fun isValidTrip(trip: Trip): Boolean {
        val tripStatus = trip.status
        val transportMode = trip.transportationMode
        val tripScore = trip.scores
        val driveMode = trip.driveMode

        return tripStatus != null
            && transportMode != null
                && driveMode != null
            && tripStatus == TripStatus.SUCCESS
            && transportMode == TripTransportationMode.CAR
            && !isScoreEmpty(tripScore)
            && driveMode != TripDriveMode.NOT_APPLICABLE
    }
    
    /**
     * Only car trips count as short, so an INSUFFICIENT_DATA trip in another transport mode
     * returns false.
     */
    fun isShortTrip(trip: Trip): Boolean {
        return trip.status == TripStatus.INSUFFICIENT_DATA && (trip.transportationMode == TripTransportationMode.CAR)
    }

    fun isBadDataTrip(trip: Trip): Boolean {
        return trip.status == TripStatus.BAD_DATA
    }

    fun isValidUserTrip(trip: Trip): Boolean {
        // && binds tighter than ||, so this reads as short trip OR (scored trip in PERSONAL or
        // DRIVER mode), and then not disputed and not BAD_DATA; a short trip passes whatever its
        // drive mode.
        return (isShortTrip(trip) || isValidTrip(trip) && (trip.driveMode == TripDriveMode.PERSONAL || trip.driveMode == TripDriveMode.DRIVER)) &&
                !trip.isDisputed && !isBadDataTrip(trip)
    }

    fun getUserLastDrivingNotShortValidTrip(tripsList: List<Trip>?): Trip? {
        // find returns the first match in list order, so this is the latest trip only if the list
        // is ordered newest first; a null list or no match gives null.
        return tripsList?.find { isValidUserTrip(it) && it.driveMode == TripDriveMode.DRIVER && !isShortTrip(it) }
    }
    
    fun getUserLastSevenDaysTrips(userTripList: List<Trip>?): List<Trip> {
        // Order is kept and a null list gives an empty list; a trip with a null startTimestamp
        // throws through the !!.
        val lastSevenDaysTrips : ArrayList<Trip> = arrayListOf()
        userTripList?.forEach {
            if (DateUtil.isLessThenSevenDays(it.startTimestamp!!))
                lastSevenDaysTrips.add(it)
        }
        return lastSevenDaysTrips
    }

    private fun isScoreEmpty(scores: List<Score>?): Boolean {
        var isEmpty = false
        // let's block yields Unit, never null, so the run branch is reached only when scores
        // itself is null; a missing TOTAL score, or one whose value is null or 0, also counts as
        // empty.
        scores?.let {
            val overallScore = it.find {score ->  score.category == ScoreCategory.TOTAL}
            isEmpty = overallScore?.value == null || overallScore.value == 0
        } ?: run { return true }
        return isEmpty
    }

    fun getTotalScore(trip: Trip): Score? {
        // Returns the first TOTAL score, or null if there is none or scores is null.
        return trip.scores?.find { score ->  score.category == ScoreCategory.TOTAL}
    }

    fun isScoreValid(category: ScoreCategory, scoreList: ScoreRecord?): Boolean{
        if(scoreList?.scores != null){
            // lastOrNull means that when a category appears more than once, the later entry
            // decides validity.
            val score = scoreList.scores.lastOrNull { it.category == category }
            if (score == null) return false
            // For each of the six named categories, the score is valid only when both value and
            // rating are non-null; any other category returns false, as does a null record or a
            // null scores list.
            when (category) {
                ScoreCategory.TOTAL -> {
                    if (score.value == null || score.rating == null) {
                        return false
                    } else if (EntitlementManager.getInstance().isEcoDrivingEnable()) {
                        val smartdrive_score = SessionManager.getInstance().cacheHelper.getEcoSummaryProfile()
                        // With eco-driving enabled, a valid TOTAL score also needs a cached eco
                        // profile with a non-null first score. A null scores list there is not valid.
                        if (smartdrive_score == null || smartdrive_score.scores.isNullOrEmpty() || smartdrive_score.scores!![0] == null) {
                            return false
                        }
                    }
                    return true
                }
                ScoreCategory.ACCELERATION -> {
                    return if (score.value == null || score.rating == null) {
                        false
                    } else {
                        true
                    }
                }
                ScoreCategory.BRAKING -> {
                    return if (score.value == null || score.rating == null) {
                        false
                    } else {
                        true
                    }
                }
                ScoreCategory.CORNERING -> {
                    return if (score.value == null || score.rating == null) {
                        false
                    } else {
                        true
                    }
                }
                ScoreCategory.SPEEDING -> {
                    return if (score.value == null || score.rating == null) {
                        false
                    } else {
                        true
                    }
                }
                ScoreCategory.DISTRACTION -> {
                    return if (score.value == null || score.rating == null) {
                        false
                    } else {
                        true
                    }
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    fun getEventsCount(trip: Trip): Int {
        var eventsCount =0
        // A null or empty eventCounts gives 0.
        if(trip.eventCounts != null && trip.eventCounts?.size!! > 0) {
            trip.eventCounts?.forEach {
                // Only NEGATIVE and POSITIVE entries are summed, so NEGATIVE 3, POSITIVE 2 and
                // another impact with 5 give 5; a summed entry with a null count throws.
                if (it.behaviouralImpact == EventBehaviouralImpact.NEGATIVE || it.behaviouralImpact == EventBehaviouralImpact.POSITIVE) {
                    eventsCount = eventsCount.plus(it.count!!)
                }
            }
        }
        return eventsCount
    }

    fun getDisplayLocationForEvent(trip: Trip, event: Event): LatLng {
        // Non-speeding events are placed at their start; speeding events are placed at the middle
        // of the route stretch they cover.
        if (event.eventType != EventType.SPEEDING)
            return LatLng(
                event.startLocation.latitude.toDouble(),
                event.startLocation.longitude.toDouble()
            )
        else {
            // Only the first leg is searched, and route must be non-empty with a Leg first,
            // otherwise this throws.
            val mtripRoute: Leg = trip.route[0] as Leg
            val mGeoPoints : List<GeoPoint> = mtripRoute.geoPoints
            val startLocationTemp = event.startLocation
            val endLocationTemp = event.endLocation
            val eventGeoPoints = TripDataUtil.getGeoPointsInBetween(
                mGeoPoints,
                startLocationTemp,
                endLocationTemp
            )
            // size / 2 picks the middle element; for example, 5 points give index 2 (the third)
            // and 4 points also give index 2.
            return LatLng(
                eventGeoPoints[eventGeoPoints.size / 2].latitude.toDouble(),
                eventGeoPoints[eventGeoPoints.size / 2].longitude.toDouble()
            )
        }
    }

    // Collects the route points from the start point up to the end point; falls back to just start and end.
    fun getGeoPointsInBetween(
        mGeoPoints: List<GeoPoint>,
        startPoint: GeoPoint,
        endPoint: GeoPoint
    ): List<GeoPoint> {
        val eventGeoPoints: MutableList<GeoPoint> =
            ArrayList<GeoPoint>()
        eventGeoPoints.add(startPoint)
        // Points match only when latitude and longitude are exactly equal, and each start match on
        // the route is tried in turn until one reaches the end point.
        for (i in mGeoPoints.indices) {
            if (mGeoPoints[i].latitude == startPoint.latitude && mGeoPoints[i].longitude == startPoint.longitude) {
                // The route copy begins after index i because the start point is already in the
                // list; for route A,B,C,D with start B and end D the result is [B,C,D].
                for (j in i +1 until mGeoPoints.size) {
                    eventGeoPoints.add(mGeoPoints[j])
                    if (mGeoPoints[j].latitude == endPoint.latitude && mGeoPoints[j].longitude == endPoint.longitude) {
                        return eventGeoPoints
                    }
                }
                // No end point followed this start match, so everything but the start is dropped
                // before the next start match is tried.
                eventGeoPoints.subList(1, eventGeoPoints.size).clear()
            }
        }
        // Size 1 means no run from a start match to an end match was found, so the result falls back to [start,
        // end]. The midpoint index 2 / 2 = 1 then picks the end point.
        if (eventGeoPoints.size == 1) {
            eventGeoPoints.add(endPoint)
        }
        return eventGeoPoints
    }

    fun getTripDetailIntent(context: Context?, trip: Trip): Intent {
        // The order matters: dev mode takes the session's current region, a China build returns
        // the AMap activity at once, and otherwise the trip's JAPAN or CHINA region is used
        // directly, while a null or other region falls back to the mapProvider string.
        val tempMapRegion = if (SessionManager.getInstance().isDev) {
            SessionManager.getInstance().currentMapRegion
        } else if (EnvironmentManager.isChinaApp()) {
            return Intent(context, TripDetailAMapActivity::class.java)
        } else if (trip.mapRegion == null) {
            trip.mapProvider.getMapSdkFromMapProvider()
        } else {
            when (trip.mapRegion) {
                TripMapRegion.JAPAN -> {
                    TripMapRegion.JAPAN
                }
                TripMapRegion.CHINA -> {
                    TripMapRegion.CHINA
                }
                else -> {
                    trip.mapProvider.getMapSdkFromMapProvider()
                }
            }
        }
        // SOUTH_KOREA and JAPAN open the MapBox activity; CHINA, GLOBAL and every other region
        // open the Here activity.
        return when (tempMapRegion) {
            TripMapRegion.SOUTH_KOREA, TripMapRegion.JAPAN -> {
                Intent(context, TripDetailMapBoxActivity::class.java)
            }
            else -> {
                Intent(context, TripDetailHereActivity::class.java)
            }
        }
    }

    private fun String?.getMapSdkFromMapProvider(): TripMapRegion {
        // Null or unknown provider names map to GLOBAL; for example, "MAPBOX" gives SOUTH_KOREA
        // and therefore the MapBox activity.
        return when (this) {
            "HERE_CHINA" -> TripMapRegion.CHINA
            "HERE_JAPAN" -> TripMapRegion.JAPAN
            "MAPBOX" -> TripMapRegion.SOUTH_KOREA
            else -> TripMapRegion.GLOBAL
        }
    }

    fun shouldShowTripIdlingData(trip: Trip?, eventList: List<Event>) : Boolean {
        // Requires a trip with either fuel consumption above zero or idling time, outside the
        // Amazon environment, and with the Geotab entitlement on.
        return trip != null  && (isFuelConsumptionDataExist(trip) || isTripHasIdling(eventList)) &&
                !EnvironmentManager.isAmazon() && EntitlementManager.getInstance().isGeotabEnabled()
    }

    private fun isFuelConsumptionDataExist(trip: Trip): Boolean {
        return trip.fuelConsumption?.let { it > 0 } ?: false
    }

    private fun isTripHasIdling(eventList: List<Event>?) : Boolean {
        // Each duration is divided by 1000 with integer division before summing, so an event with
        // offsets 0 and 999 adds nothing; a null list gives 0 and so false.
        val totalIdlingDuration = eventList?.filter { it.eventType == EventType.IDLING && it.endOffset != null && it.startOffset != null }
                                            ?.sumOf { (it.endOffset!! - it.startOffset!!) / 1000 } ?: 0L
        return totalIdlingDuration > 0
    }

    /**
     * A trip is ready to show only when it exists and has at least one route entry.
     */
    fun isTripReadyForShowing(trip: Trip?) = trip != null && !trip.route.isNullOrEmpty()

    fun isTripOutSideWorkHours(trip: Trip?): Boolean {
        return trip != null && trip.status == TripStatus.OUT_OF_WORK_HOURS
    }

    fun isPartialTripWorkHours(trip: Trip?): Boolean {
        // A null partialTrip counts as false, and an out-of-work-hours status overrides the
        // partial flag.
        return trip != null && (trip.partialTrip == true) && trip.status != TripStatus.OUT_OF_WORK_HOURS
    }

    fun getTripTemperature(celsiusValue: Float?): String {
        // For example, with km units 20.0 becomes "20.0° C"; otherwise it becomes 20 × 9 / 5 + 32
        // = "68.0° F"; a null value becomes "N/A".
        return when {
            celsiusValue == null -> "N/A"
            SessionManager.getInstance().isKm -> "$celsiusValue\u00b0 C"
            else -> "${((celsiusValue * 9) / 5) + 32}\u00b0 F"
        }
    }

    fun getEcoScore(trip: Trip): Score? {
        // Returns the first ECO score, or null.
        return trip.scores?.find { score ->  score.category == ScoreCategory.ECO}
    }

}
