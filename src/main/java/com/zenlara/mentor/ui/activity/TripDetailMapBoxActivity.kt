/*
 * Shows a recorded trip on a Mapbox map and builds the expandable event list beside it. Once the
 * street style loads, initializeMapView stores the map and runs onMapReady, which calls updateMap.
 * updateMap draws each route leg as a blue line and each speeding stretch as a red line, places
 * START and END markers, sums the speeding time for the list header and wires the list's click
 * handlers to move the camera. The coordinates list filled by updateMap drives every whole-route
 * camera fit. Event markers are cached per list group in eventMarkerHashMap and drawn only for
 * groups flagged true in selectedEventGroups.
 */
package com.zenlara.mentor.ui.activity

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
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
import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.trip.TripSource
import com.google.maps.android.ui.IconGenerator
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ResourceOptionsManager
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import java.util.Locale
import kotlin.math.roundToInt
import org.apache.log4j.Logger

class TripDetailMapBoxActivity : BaseTripDetailActivity() {
    private lateinit var mapView: MapView
    private var mapBox: MapboxMap? = null
    /**
     * Caches marker options by group position. drawEventsGroup fills it, drawSelectedGroupsMarker
     * replays it, and removeSelectedMarker empties it. A deselected group keeps its entry but is
     * not drawn while its flag is false.
     */
    private val eventMarkerHashMap: MutableMap<Int, List<PointAnnotationOptions>> = HashMap()
    /**
     * Holds the points of every leg that has more than one point, in leg order. moveMap and
     * zoomToCenterOfMap fit the camera to this list, so it must be filled by updateMap before
     * those fits mean anything.
     */
    private val coordinates = arrayListOf<Point>()

    /**
     * Holds event markers and is wiped with deleteAll on each redraw. START and END go to the
     * separate manager below, so they survive those wipes. Both managers are created in
     * addStartEndMarkers.
     */
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var startEndPointAnnotationManager: PointAnnotationManager? = null
    private var annotationPlugin: AnnotationPlugin? = null
    private var startMarker: PointAnnotationOptions? = null
    private var endMarker: PointAnnotationOptions? = null
    val logger: Logger = Logger.getLogger("TripDetailMapBoxActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            logger.info("map_box , Start initialization of Map Box")
            // The access token is registered as the default resource options before the layout
            // inflates the MapView.
            ResourceOptionsManager.getDefault(this, getString(R.string.mapbox_access_token))
            setContentView(R.layout.activity_trip_detail_map_box)
            EventTracker.trackFirebaseEvent("Trip_Detail_Map_box")

            initViewResource(savedInstanceState)
            initInteraction()
        } catch (e: Exception) {
            logger.error("Error, on Create", e)
            finish()
        }
    }


    override fun moveMap() {
        moveMap(5)
    }

    /**
     * The padding is the given percent of screen width, applied equally on all four sides. Nothing
     * happens when the trip has no geo points or while mapBox is still null.
     */
    override fun moveMap(percent: Int) {
        if (geoPointFlattedList.isEmpty() || geoPointFlattedList.size < 1) {
            logger.info("map_box , map is empty")
            return
        }
        val padding = getPadding(percent)
        mapBox?.let {
            it.flyTo(
                it.cameraForCoordinates(coordinates, EdgeInsets(padding, padding, padding, padding), null, null)
            )
        }
    }


    override fun onMapReady() {
        getTripGeoPoints()
        updateMap()
        zoomToCenterOfMap()
    }


    override fun initializeMapView(savedInstanceState: Bundle?) {
        logger.info("map_box , Start Map view")
        mapView = findViewById(R.id.map_container)
        annotationPlugin = mapView.annotations

        // Style loading is asynchronous. mapBox is assigned only inside this callback, so drawing
        // and camera work start only after the style is ready.
        mapView.getMapboxMap()
            .loadStyleUri("mapbox://styles/mapbox/streets-v11") {
                logger.info("map_box , Map view is ready")
                mapBox = mapView.getMapboxMap()
                onMapReady()
            }
    }


    /**
     * A new polyline manager is created on each call, and all blue and red lines of this pass go
     * into it. The steps run in order: route legs, start/end markers and a first camera fit; then
     * per-event speeding lines and list items; then the adapter, the click listeners and a final
     * bounding fit.
     */
    override fun updateMap() {
        val polylineAnnotationManager = annotationPlugin?.createPolylineAnnotationManager();

        var totalSpeeding = 0.0
        // eventGroup is cleared before the empty check, so a trip without points shows no stale
        // groups.
        eventGroup.clear()


        if (geoPointFlattedList.isEmpty() || geoPointFlattedList.size < 1) {
            logger.info("map_box , map is empty")
            return
        }

        // Cleared here so that a repeated call does not append the same points twice.
        coordinates.clear()
        for (tripLeg in tripLegsList) {

            // A leg with null points or a single point is skipped entirely. It can't form a line,
            // and its point never reaches coordinates.
            if (tripLeg.geoPoints != null && tripLeg.geoPoints.size > 1) {

                val legPoints = arrayListOf<Point>()
                for (geoPointFlatted in tripLeg.geoPoints) {
                    // Point.fromLngLat takes longitude first, the GeoJSON order.
                    val singlePoint: Point = Point.fromLngLat(
                        geoPointFlatted.longitude.toDouble(),
                        geoPointFlatted.latitude.toDouble()
                    )
                    coordinates.add(singlePoint)
                    legPoints.add(singlePoint)
                }

                logger.info("map_box , adding one leg ${mapBox != null}")

                val polylineAnnotationOptions: PolylineAnnotationOptions = PolylineAnnotationOptions()
                    .withPoints(legPoints)
                    .withLineColor(MentorValues.getColor(R.color.route_blue))
                    .withLineWidth(lineWidth)

                polylineAnnotationManager?.create(polylineAnnotationOptions);
            }


        }

        logger.info("map_box , Done updating Map")
        // The markers take the first and last entries of geoPointFlattedList, not of the legs.
        addStartEndMarkers()
        zoomToCenterOfMap()

        // With no events, the adapter, the listeners and the final bounding zoom are all skipped.
        if (currentTrip.events == null) return
        // for speeding region
        for (event in currentTrip.events) {
            try {
                if (event.eventType === EventType.SPEEDING) {
                    val speedingTimeDiff = event.endOffset - event.startOffset
                    // The /1000 turns the offset difference into seconds. With whole-number
                    // offsets it truncates: 12000 to 15500 gives 3500/1000 = 3, plus 1, so 4
                    // seconds. The +1 counts even a zero-length event as one second.
                    totalSpeeding += (speedingTimeDiff / 1000 + 1).toDouble()

                    // A red line is drawn over the blue route only when two or more route points
                    // come back between the event's start and end.
                    val highlightedPoints = TripDataUtil.getGeoPointsInBetween(
                        geoPointFlattedList, event.startLocation, event.endLocation
                    )
                    val list: MutableList<Point> = mutableListOf<Point>()
                    if (highlightedPoints.size > 1) {
                        var i = 0
                        while (i < highlightedPoints.size) {
                            list.add(
                                Point.fromLngLat(
                                    highlightedPoints.get(i).longitude.toDouble(),
                                    highlightedPoints.get(i).latitude.toDouble()
                                )
                            )
                            i++
                        }
                        val polySpeedingLineOptions: PolylineAnnotationOptions
                        polySpeedingLineOptions = PolylineAnnotationOptions()
                            .withPoints(list)
                            .withLineColor(MentorValues.getColor(R.color.red))
                            .withLineWidth(lineWidth)
                        polylineAnnotationManager?.create(polySpeedingLineOptions);
                    } else {
                        logger.error("Speed data doesn't have enough data to show!!")
                    }
                }
                // Every event, speeding or not, goes to the list. The surrounding try logs a
                // failure on one event and moves on to the next.
                addItemToList(event)
            } catch (e: Exception) {
                logger.error("Error:", e)
            }
        }
        // roundToInt throws on NaN, so the fallback is 0.
        val speedingInt: Int = try {
            totalSpeeding.roundToInt()
        } catch (e: Exception) {
            0
        }
        // The value is a percentage of tripDuration, so both must be in the same unit. For
        // example, 240 and 1200 give 240/1200*100 = 20. A zero duration gives 0 instead of
        // dividing by zero.
        val speedingPercent: Int =
            if (tripDuration != 0L) (speedingInt.toDouble() / tripDuration.toDouble() * 100).toInt() else 0
        // The header reads as DateUtil's minutes text followed by the percentage in brackets, e.g.
        // "… (20%)".
        val speedHeader: String = java.lang.String.format(
            "%s (%2s)", DateUtil.secRoundToMin(speedingInt), "$speedingPercent%"
        )
        eventAdapter = TripEventsExpandableListAdapter(
            this@TripDetailMapBoxActivity,
            (if (currentTrip.source == null) TripSource.MENTOR_GEOTAB else currentTrip.source)!!,
            eventGroup, tripId,
            speedHeader,
            endTripTrigger
        )
        eventList.setAdapter(eventAdapter)

        // A group click clears the child selection and toggles the group's flag, where a missing
        // flag counts as false. It then rebuilds that group's markers. Returning false lets the
        // list expand or collapse the group as usual.
        eventList.setOnGroupClickListener { _, _, groupPosition, _ ->
            EventTracker.trackFirebaseEvent("Event")
            moveMap()
            currentGroup = -1
            currentChild = -1
            eventAdapter?.currentChild = currentChild
            eventAdapter?.currentGroup = currentGroup
            selectedEventGroups[groupPosition] = !(selectedEventGroups[groupPosition] ?: false)
            zoomToCenterOfMap()
            drawEventsGroup(groupPosition)
            false
        }

        eventList.setOnGroupCollapseListener { speedingContainer.visibility = View.GONE }
        // The event is found by the group's title and the child index. A disputed segment returns
        // before any panel or camera change.
        eventList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val event =
                eventGroup[eventAdapter!!.mHeaderList[groupPosition].title]?.childItemList!![childPosition]
            if (TripDisputeManager.instance.isSegmentDisputed(event.startOffset))
                return@setOnChildClickListener false
            // Speeding rows show the speed panel using the first road context, converted according
            // to the km setting. A missing or mistyped context shows "0".
            if (eventAdapter!!.mHeaderList[groupPosition].title == "speeding"
            ) {
                speedingContainer.visibility = View.VISIBLE
                try {
                    yourSpeedTv.text = Util.convertAndRoundMeters(
                        (event.roadContexts[0] as RoadContext).maximumSpeed.toDouble(),
                        SessionManager.getInstance().isKm
                    ).toString()
                } catch (e: Exception) {
                    yourSpeedTv.text = "0"
                }
                try {
                    speedLimitTv.text = Util.convertAndRoundMeters(
                        (event.roadContexts[0] as RoadContext).speedLimit.toDouble(),
                        SessionManager.getInstance().isKm
                    ).toString()
                } catch (e: Exception) {
                    speedLimitTv.text = "0"
                }
                // A speeding event fits the camera to its start and end. Other events center on
                // their start location at the fixed eventZoomLever zoom.
                zoomWithToEvent(event)
            } else {
                speedingContainer.visibility = View.GONE
                drawEventsGroup(groupPosition)
                mapBox!!.flyTo(
                    CameraOptions.Builder()
                        .center(
                            Point.fromLngLat(
                                event.startLocation.longitude.toDouble(),
                                event.startLocation.latitude.toDouble()
                            )
                        )
                        .zoom(eventZoomLever)
                        .build()
                )
            }
            currentGroup = groupPosition
            currentChild = childPosition
            eventAdapter?.currentChild = currentChild
            eventAdapter?.currentGroup = currentGroup
            // Rows re-render with the new currentGroup and currentChild values held by the
            // adapter.
            eventAdapter!!.notifyDataSetChanged()
            false
        }
        // The last camera move fits only the box spanned by the first and last route points. It
        // comes after the whole-route fit above, so a route that strays outside that box can be
        // partly off-screen.
        var indexEndPoint = geoPointFlattedList.size - 1
        val startPoint = Point.fromLngLat(
            geoPointFlattedList[0].longitude.toDouble(),
            geoPointFlattedList[0].latitude.toDouble()
        )
        val endPoint =
            Point.fromLngLat(
                geoPointFlattedList[indexEndPoint].longitude.toDouble(),
                geoPointFlattedList[indexEndPoint].latitude.toDouble()
            )
        zoomMapToBounder(startPoint, endPoint, getPadding())
        adjustEventListSize(true)
    }

    /**
     * The icons are built by IconGenerator from the start and end drawables, with the localized
     * start and end strings uppercased by the default locale. Both point managers are created
     * here, so pointAnnotationManager stays null until updateMap first reaches this call.
     */
    private fun addStartEndMarkers() {
        val startMarkerIconGenerator = IconGenerator(this@TripDetailMapBoxActivity);
        startMarkerIconGenerator.setBackground(MentorValues.getDrawable(R.drawable.start_marker));
        startMarkerIconGenerator.setTextAppearance(R.style.iconGenText);
        val endMarkerIconGenerator = IconGenerator(this@TripDetailMapBoxActivity);
        endMarkerIconGenerator.setBackground(MentorValues.getDrawable(R.drawable.end_marker));
        endMarkerIconGenerator.setTextAppearance(R.style.iconGenText);


        val startLatLong: Point
        val endLatLong: Point

        val maxIndex = geoPointFlattedList.size - 1
        val minIndex = 0

        startLatLong = Point.fromLngLat(
            geoPointFlattedList[minIndex].longitude.toDouble(),
            geoPointFlattedList[minIndex].latitude.toDouble()
        )
        endLatLong = Point.fromLngLat(
            geoPointFlattedList[maxIndex].longitude.toDouble(),
            geoPointFlattedList[maxIndex].latitude.toDouble()
        )

        startMarker = PointAnnotationOptions()
            .withPoint(startLatLong)
            .withIconImage(
                startMarkerIconGenerator.makeIcon(
                    MentorValues.getString(R.string.start).uppercase(Locale.getDefault())
                )
            )

        endMarker = PointAnnotationOptions()
            .withPoint(endLatLong)
            .withIconImage(
                endMarkerIconGenerator.makeIcon(
                    MentorValues.getString(R.string.end).uppercase(Locale.getDefault())
                )
            )

        pointAnnotationManager = annotationPlugin?.createPointAnnotationManager();
        startEndPointAnnotationManager = annotationPlugin?.createPointAnnotationManager();

        startMarker?.let { startEndPointAnnotationManager?.create(it) };
        endMarker?.let { startEndPointAnnotationManager?.create(it) };


    }


    /**
     * The box is built from the two points as opposite corners, and the camera fits it with equal
     * padding on all sides.
     */
    private fun zoomMapToBounder(startPoint: Point, endPoint: Point, padding: Double) {
        val boundingBox = CoordinateBounds(startPoint, endPoint)
        val cameraOptions = mapBox!!.cameraForCoordinateBounds(
            boundingBox, EdgeInsets(padding, padding, padding, padding), null, null
        )

        mapBox?.let {
            it.flyTo(cameraOptions)
        }

    }

    /**
     * The event markers are cleared first; with no route, nothing is redrawn. For a selected
     * group, positive events get green icons and negative ones red. Speeding events are left out,
     * since they already show as red lines. The list is cached for the group, and then every
     * selected group is redrawn.
     */
    private fun drawEventsGroup(groupPosition: Int) {

        pointAnnotationManager?.deleteAll()
        if (null == currentTrip.route) return

        if (selectedEventGroups.containsKey(groupPosition) && selectedEventGroups[groupPosition]!!) {

            val markerOptions = ArrayList<PointAnnotationOptions>()
            val childList = eventGroup[eventAdapter!!.mHeaderList[groupPosition].title]?.childItemList!!
            for (ix in childList.indices) {
                val drawable: Drawable? = when (childList[ix].eventType.eventBehaviouralImpact) {
                    EventBehaviouralImpact.POSITIVE ->
                        ContextCompat.getDrawable(this@TripDetailMapBoxActivity, R.drawable.ovalgreen)
                    EventBehaviouralImpact.NEGATIVE ->
                        if (childList[ix].eventType === EventType.SPEEDING) {
                            null
                        } else {
                            ContextCompat.getDrawable(this@TripDetailMapBoxActivity, R.drawable.ovalred)
                        }
                    else -> null
                }

                if (childList[ix].eventType !== EventType.SPEEDING) {
                    val marker = PointAnnotationOptions()
                        .withPoint(Point.fromLngLat(
                            TripDataUtil.getDisplayLocationForEvent(
                                currentTrip, childList[ix]).longitude,
                            TripDataUtil.getDisplayLocationForEvent(
                                currentTrip, childList[ix]).latitude))
                        .withIconImage(drawable?.toBitmap(25,25)!!)
                    markerOptions.add(marker)
                }
            }

            eventMarkerHashMap[groupPosition] = markerOptions
        }

        drawSelectedGroupsMarker()
    }

    /**
     * Clears the drawn markers, the selection flags and the cache, so the next selection rebuilds
     * from scratch.
     */
    override fun removeSelectedMarker() {
        pointAnnotationManager?.deleteAll()
        selectedEventGroups.clear()
        eventMarkerHashMap.clear()
    }

    /**
     * Wipes and replays the cached markers of each group whose flag is true and has a cache entry.
     * Groups flagged but never built are skipped.
     */
    override fun drawSelectedGroupsMarker() {
        //remove all drawn markers
        pointAnnotationManager?.deleteAll()
        //Draw from Group HashMap
        for ((key, value) in selectedEventGroups) {
            if (value && eventMarkerHashMap.containsKey(key)) {
                eventMarkerHashMap.get(key)?.forEach {
                    pointAnnotationManager?.create(it)
                }

                logger.info("map_box , Adding new points, to group:$key, number of item added:${eventMarkerHashMap[key]?.size} ")
            }
        }
    }


    /**
     * Fits the camera to the box between the event's start and end, using the default 10% padding.
     */
    override fun zoomWithToEvent(event: Event) {
        logger.info("map_box , Start Zoom to the event center")

        val startPoint = Point.fromLngLat(
            event.startLocation.longitude.toDouble(),
            event.startLocation.latitude.toDouble()
        )
        val endPoint = Point.fromLngLat(
            event.endLocation.longitude.toDouble(),
            event.endLocation.latitude.toDouble()
        )


        zoomMapToBounder(startPoint, endPoint, getPadding())

        logger.info("map_box ,Done with Zoom to the event center")
    }

    /**
     * Fits all route coordinates. It does nothing while mapBox is null, and with an empty list
     * there is nothing to fit.
     */
    override fun zoomToCenterOfMap() {
        var padding = getPadding()

        mapBox?.let {
            it.flyTo(
                it.cameraForCoordinates(coordinates, EdgeInsets(padding, padding, padding, padding), null, null)
            )
        }


        logger.info("map_box , Start Zoom to the center event")
    }

    /**
     * Uses whole-number math on the device's screen width in pixels: 1080 * 10 / 100 = 108.0. Any
     * failure gives zero padding.
     */
    private fun getPadding(parentage: Int = 10): Double {
        return try {
            (Resources.getSystem().displayMetrics.widthPixels * (parentage) / 100).toDouble()
        } catch (e: Exception) {
            logger.error("Failed, e:${e.localizedMessage}")
            0.0
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        logger.warn("map_box ,on Low Memory")
        mapView.onLowMemory();
    }

    /**
     * Tears down the map view and both point managers. An error here is logged only, so
     * destruction still completes.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            mapView.onDestroy()
            pointAnnotationManager?.onDestroy()
            startEndPointAnnotationManager?.onDestroy()
        } catch (e: java.lang.Exception) {
            logger.error("Failed to clean up, ${e.localizedMessage}")
        }
    }

    companion object {
        /**
         * The same width is used for the blue route lines and the red speeding lines.
         */
        private const val lineWidth = 4.0;
        /**
         * The zoom level used when centering on a non-speeding event from a child click.
         */
        private const val eventZoomLever = 10.0;
    }


}
