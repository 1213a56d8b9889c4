/*
 * Shows one trip on a HERE MapViewLite: route legs as polylines, start and end markers, speeding
 * stretches as separate polylines, and an expandable list of events whose clicks move the camera
 * and redraw event markers. onCreate installs the shared SDKNativeEngine before inflating the
 * layout that holds the map view. onMapReady, run from the scene-load callback, assigns mapScene,
 * mapViewCamera and cameraAnimator before calling updateMap, which reads them. updateMap builds
 * the list adapter and listeners; those listeners call drawEventsGroup, which caches markers per
 * group position in eventMarkerHaspMap and, through drawSelectedGroupsMarker, keeps on the map
 * only the markers of groups toggled on in selectedEventGroups. Camera moves end in
 * moveCameraAndZoom, either fitting a box around points or centring on one point at ZOOM_TO_POINT.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.CameraAnimator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.model.FeedbackHeaderModel
import com.zenlara.mentor.ui.ItemData
import com.zenlara.mentor.ui.adapter.TripEventsExpandableListAdapter
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.context.RoadContext
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventBehaviouralImpact
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.geo.GeoPoint
import com.zenlara.telematics.api.model.v4.trip.TripSource
import com.google.maps.android.ui.IconGenerator
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.engine.InitProvider
import com.here.sdk.mapviewlite.Camera
import com.here.sdk.mapviewlite.MapImageFactory
import com.here.sdk.mapviewlite.MapMarker
import com.here.sdk.mapviewlite.MapMarkerImageStyle
import com.here.sdk.mapviewlite.MapPolyline
import com.here.sdk.mapviewlite.MapPolylineStyle
import com.here.sdk.mapviewlite.MapScene
import com.here.sdk.mapviewlite.MapStyle
import com.here.sdk.mapviewlite.MapViewLite
import com.here.sdk.mapviewlite.Padding
import com.here.sdk.mapviewlite.PixelFormat
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToInt
import org.apache.log4j.Logger

class TripDetailHereActivity : BaseTripDetailActivity() {

    val logger: Logger = Logger.getLogger(TripDetailHereActivity::class.java.simpleName)
    lateinit var hereMap: MapViewLite
    /**
     * Null when building or showing the dialog failed; every use goes through ?. or a null check.
     */
    private var progressBar: AlertDialog? = null
    lateinit var mapViewCamera: Camera
    lateinit var mapScene: MapScene
    lateinit var cameraAnimator: CameraAnimator
    /**
     * Markers built by drawEventsGroup, keyed by list group position; getAllPoints flattens it so
     * every cached marker can be taken off the scene, and removeSelectedMarker empties it.
     */
    private var eventMarkerHaspMap: MutableMap<Int, MutableList<MapMarker>> = HashMap()
    /**
     * Zoom level used when the camera centres on a single coordinate instead of fitting a box: the
     * trip midpoint and the start of a non-speeding event.
     */
    private val ZOOM_TO_POINT = 20.0



    /**
     * Any failure dismisses the dialog, shows a short internal-error toast tagged with the failing
     * stage, and finishes the activity. The two engine-setup failures also return, so
     * setContentView never runs and hereMap stays unassigned for the guard in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialize progress bar
        initializeProgressbar()
        
        // Initialize Here SDK with the access key and secret
        try {
            // Initialize the SDK using the application context
            val context = EdMentorApp.context!!
            
            // Initialize InitProvider first
            InitProvider.initialize(context)
            
            // Here SDK credentials
            val accessKeyId = "YOUR_HERE_ACCESS_KEY_ID"
            val accessKeySecret = "YOUR_HERE_ACCESS_KEY_SECRET"
            
            // Create SDKOptions with credentials
            val sdkOptions = SDKOptions(
                accessKeyId,
                accessKeySecret,
                ""
            )
            
            try {
                // The engine becomes the process-wide shared instance; onDestroy disposes it and
                // resets the slot to null, so each opening of this screen builds a fresh one.
                SDKNativeEngine.setSharedInstance(SDKNativeEngine(sdkOptions))
            } catch (instantiationException: InstantiationErrorException) {
                logger.error("Failed to Instantiation Error Exception", instantiationException)
                progressBar?.dismiss()
                Toast.makeText(EdMentorApp.context, MentorValues.getString(R.string.internal_error) + " (Here Map Instantiation)", Toast.LENGTH_SHORT).show()
                finish()
                // Returning here keeps the outer catch from handling the same failure again and
                // skips the layout setup.
                return
            }
        } catch (exception: Exception) {
            logger.error("Failed to initialize sdkNativeEngine", exception)
            progressBar?.dismiss()
            Toast.makeText(EdMentorApp.context, MentorValues.getString(R.string.internal_error) + " (Here Map)", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        
        setContentView(R.layout.activity_here_map_trip_detail)
        try {
            EventTracker.trackFirebaseEvent("Trip_Detail_Here_Map")
            hereMap = findViewById(R.id.here_map_container)
            // The map view receives the activity lifecycle: onCreate here, then onPause, onResume
            // and onDestroy in the matching overrides.
            hereMap.onCreate(savedInstanceState)
            // The dialog is dismissed only after initViewResource and initInteraction both return
            // without throwing.
            initViewResource(intent.extras)
            initInteraction()
            
            // Dismiss progress bar after initialization is complete
            progressBar?.dismiss()
        } catch (e: Exception) {
            logger.error("here_map ,error: ${e.localizedMessage}")
            progressBar?.dismiss()
            Toast.makeText(EdMentorApp.context, MentorValues.getString(R.string.internal_error) + " (Here Map on create)", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * If building or showing the dialog throws, the error is only logged and progressBar may stay
     * null.
     */
    private fun initializeProgressbar() {
        try {
            progressBar = DialogUtil.progressBarBuilder(WeakReference(this@TripDetailHereActivity))
            progressBar?.show()
        } catch (e: Exception) {
            logger.error("Failed to show progress bar ${e.localizedMessage}")
        }
    }

    /**
     * Fits the camera to every flattened trip point; exceptions from fitting are logged rather
     * than thrown.
     */
    override fun zoomToCenterOfMap() {
        try {
            zoomWithCoordinates(geoPointFlattedList)
        } catch (e: java.lang.Exception) {
            logger.error("Here map issue", e)
        }
    }

    /**
     * Keeps the input order; a null latitude or longitude throws at the !!, and both callers catch
     * it.
     */
    private fun convertGeoPintsToCoordinates(pointList: List<GeoPoint>): List<GeoCoordinates>{
        val geoCoordinates = arrayListOf<GeoCoordinates>()
        pointList.forEach{
            geoCoordinates.add(GeoCoordinates(it.latitude!!.toDouble(), it.longitude!!.toDouble()))
        }
        return geoCoordinates
    }

    private fun zoomWithCoordinates(pointList: List<GeoPoint>) {
        // Takes the smallest box around the points and asks the camera for the target and zoom
        // that show it with equal padding on all four sides; the result goes through
        // moveCameraAndZoom rather than straight to the camera.
        val geoBox = GeoBox.containing((convertGeoPintsToCoordinates(pointList)))
        val padding = MentorValues.getPixelFromDimenByDensity(20)
        val cameraUpdate = mapViewCamera.calculateEnclosingCameraUpdate(geoBox!!, Padding(padding, padding, padding, padding))
        moveCameraAndZoom(cameraUpdate.target.latitude, cameraUpdate.target.longitude, cameraUpdate.zoomLevel)
    }

    override fun onPause() {
        super.onPause()
        // A dialog still showing is dismissed when the activity pauses; errors from dismissing are
        // ignored.
        hereMap.onPause()
        try {
            if (progressBar != null) {
                if (progressBar!!.isShowing) {
                    progressBar!!.dismiss()
                }
            }

        } catch (exception: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        hereMap.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // hereMap is assigned only after engine setup succeeds, so after an early failure in
        // onCreate this guard skips map and engine teardown; reading an unassigned lateinit
        // property would throw.
        if (!this@TripDetailHereActivity::hereMap.isInitialized) return
        hereMap.onDestroy()
        SDKNativeEngine.getSharedInstance()?.dispose()
        SDKNativeEngine.setSharedInstance(null)
    }

    override fun moveMap() {
        // Needs at least one flattened point; with an empty list only an info line is logged and
        // the camera stays where it is.
        if (geoPointFlattedList.isNotEmpty() && geoPointFlattedList.size >= 1) {
            try {
                    // Guards calls that arrive before onCreate has assigned hereMap.
                    if (this@TripDetailHereActivity::hereMap.isInitialized) {
                        zoomToCenterOfMap()
                    } else {
                        logger.warn("Here map issue has been initialized yet!!??")
                    }

            } catch (e: java.lang.Exception) {
                logger.error("Here map issue", e)
            }
        } else {
            logger.info("here_map , map is empty")
        }
    }

    /**
     * Requires onMapReady to have run, since both the camera and the animator are lateinit. The
     * animator receives the same target and zoom, with the zero duration set in onMapReady.
     */
    private fun moveCameraAndZoom(lat: Double, lon: Double, zoom: Double) {
        // Set camera target and zoom level directly
        mapViewCamera.target = GeoCoordinates(lat, lon)
        mapViewCamera.setZoomLevel(zoom)
        
        // Also move through the animator
        cameraAnimator.moveTo(GeoCoordinates(lat, lon), zoom)
    }

    /**
     * Fits the whole trip whatever percent is passed.
     */
    override fun moveMap(percent: Int) {
        moveMap()
    }

    /**
     * getTripGeoPoints is called before updateMap and zoomToCenterOfMap, both of which read
     * geoPointFlattedList.
     */
    override fun onMapReady() {
        mapScene = hereMap.getMapScene()
        
        // Get map camera from map view
        mapViewCamera = hereMap.camera
        
        // Initialize camera animator (use 0 duration for instant move)
        cameraAnimator = CameraAnimator(mapViewCamera).apply {
            durationInMillis = 0
            timeInterpolator = AccelerateDecelerateInterpolator()
        }
        
        // Initialize map data
        getTripGeoPoints()
        updateMap()
        zoomToCenterOfMap()
    }

    /**
     * The scene loads asynchronously and the callback gets a null error on success. On failure a
     * non-cancelable dialog appears whose OK button finishes the activity; errors while building
     * it are ignored.
     */
    override fun initializeMapView(savedInstanceState: Bundle?) {
        val mapStyles = MapStyle.NORMAL_DAY
        
        hereMap.getMapScene().loadScene(mapStyles) { mapError ->
            if (mapError == null) {
                // Map scene loaded correctly
                onMapReady()
            } else {
                logger.error("here_map ,Map rendering failed")
                try {
                    alertDialog = AlertDialog.Builder(this)
                        .setTitle(R.string.error_title)
                        .setMessage(R.string.here_map_rendering_failed)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { dialog, which -> finish() }
                        .create()
                    alertDialog?.show()
                } catch (e: Exception) {

                }
            }
        }
    }



    /**
     * eventGroup is cleared before events are handed to addItemToList, so each call starts from an
     * empty grouping. The first flattened point gets the start marker and the last the end marker,
     * so a one-point trip puts both in the same place.
     */
    override fun updateMap() {
        eventGroup.clear()
        
        if (geoPointFlattedList.isNotEmpty() && geoPointFlattedList.size >= 1) {
            // Create start marker
            val startMarker = IconGenerator(this)
            startMarker.setBackground(MentorValues.getDrawable(R.drawable.start_marker))
            startMarker.setTextAppearance(R.style.iconGenText)
            
            // Create end marker
            val endMarker = IconGenerator(this)
            endMarker.setBackground(MentorValues.getDrawable(R.drawable.end_marker))
            endMarker.setTextAppearance(R.style.iconGenText)
            
            // Add start marker
            val startText = MentorValues.getString(R.string.start).uppercase(Locale.getDefault())
            val startIconBitmap = startMarker.makeIcon(startText)
            val startIcon = MapImageFactory.fromBitmap(startIconBitmap)
            val startCoordinate = GeoCoordinates(
                geoPointFlattedList[0].latitude!!.toDouble(),
                geoPointFlattedList[0].longitude!!.toDouble()
            )
            val startMapMarker = MapMarker(startCoordinate)
            startMapMarker.addImage(startIcon, MapMarkerImageStyle())
            hereMap.mapScene.addMapMarker(startMapMarker)
            
            // Add end marker
            val endText = MentorValues.getString(R.string.end).uppercase(Locale.getDefault())
            val endIconBitmap = endMarker.makeIcon(endText)
            val endIcon = MapImageFactory.fromBitmap(endIconBitmap)
            val endCoordinate = GeoCoordinates(
                geoPointFlattedList[geoPointFlattedList.size - 1].latitude!!.toDouble(),
                geoPointFlattedList[geoPointFlattedList.size - 1].longitude!!.toDouble()
            )
            val endMapMarker = MapMarker(endCoordinate)
            endMapMarker.addImage(endIcon, MapMarkerImageStyle())
            hereMap.mapScene.addMapMarker(endMapMarker)

            var speedingAccumulatedDuration = 0.0
            val events: List<Event>? = currentTrip.events
            if (events != null) {
                // Each event has its own try, so one event with missing offsets or locations is
                // logged while the rest are still drawn and listed.
                for (event in events) {
                    try {
                        if (event.eventType === EventType.SPEEDING) {
                            // Adds the offset difference divided by 1000, plus one: an event
                            // ending 3000 after its start adds 4.
                            speedingAccumulatedDuration += ((event.endOffset!! - event.startOffset!!)/ 1000 + 1).toDouble()
                            val geoPoints = TripDataUtil.getGeoPointsInBetween(
                                geoPointFlattedList,
                                event.startLocation,
                                event.endLocation
                            )
                            val geoPointsList = arrayListOf<GeoCoordinates>()
                            // A speeding stretch needs at least two points between its start and
                            // end locations to form a line; with fewer it is logged and skipped,
                            // but the event is still listed.
                            if (geoPoints != null && geoPoints.size > 1) {
                                for (point in geoPoints) {
                                    geoPointsList.add(GeoCoordinates(point.latitude!!.toDouble(), point.longitude!!.toDouble()))
                                }
                                val polylineStyle = MapPolylineStyle()
                                polylineStyle.setWidthInPixels(9.0)
                                polylineStyle.setColor(0xFF0000A0L, PixelFormat.RGBA_8888)
                                val geoPolyline = GeoPolyline(geoPointsList)
                                val mapPolyline = MapPolyline(geoPolyline, polylineStyle)
                                mapScene.addMapPolyline(mapPolyline)
                            } else {
                                logger.error("Speed data doesn't have enough data to show!!")
                            }
                        }
                        
                        addItemToList(event)
                        
                    } catch (e: Exception) {
                        logger.error("Error:", e)
                    }
                }

                try {
                    // Rounds the total to a whole number; if rounding throws, for example on NaN,
                    // the total becomes 0.
                    speedingAccumulatedDuration = speedingAccumulatedDuration.roundToInt().toDouble()
                } catch (e1: Exception) {
                    speedingAccumulatedDuration = 0.0
                }
                // Truncated whole percent: 120 against a tripDuration of 600 gives 20. A zero
                // tripDuration gives 0 instead of dividing.
                val overSpeedingPercentage = if (tripDuration != 0L) (speedingAccumulatedDuration / tripDuration * 100).toInt() else 0
                // The header title is the total passed through DateUtil.secRoundToMin followed by
                // the percentage in brackets, e.g. "(20%)".
                val title = String.format("%s (%s)","${DateUtil.secRoundToMin(speedingAccumulatedDuration.roundToInt())}",overSpeedingPercentage.toString() + "%")
                var tripSource: TripSource? = null
                // A trip with no source is given TripSource.MENTOR_GEOTAB for the adapter.
                if(currentTrip.source!=null)
                    tripSource=currentTrip.source
                else
                    tripSource =  TripSource.MENTOR_GEOTAB
                eventAdapter = TripEventsExpandableListAdapter(this, tripSource!!, eventGroup, tripId, title, endTripTrigger)
                eventList.setAdapter(eventAdapter)

                // Add event click listeners
                eventList.setOnGroupClickListener { parent, v, groupPosition, id ->
                    EventTracker.trackFirebaseEvent("Event")
                    // A header click refits the whole trip, clears the child selection (-1 for
                    // both indices, mirrored into the adapter) and flips that group's flag in
                    // selectedEventGroups, a missing entry counting as false, so the first click
                    // turns it on and the next turns it off.
                    moveMap()
                    currentGroup = -1
                    currentChild = -1
                    eventAdapter?.currentChild = currentChild
                    eventAdapter?.currentGroup = currentGroup
                    val isSelectionEnabled = selectedEventGroups[groupPosition] ?: false
                    selectedEventGroups[groupPosition] = !isSelectionEnabled
                    // Returning false leaves the click unconsumed, so the list still expands or
                    // collapses the group.
                    drawEventsGroup(groupPosition)
                    false
                }

                // Collapsing any group hides the speed panel that a speeding child click may have
                // shown.
                eventList.setOnGroupCollapseListener { groupPosition ->
                    speedingContainer.visibility = View.GONE
                }

                eventList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                    val itemData: ItemData? = this@TripDetailHereActivity.eventGroup[eventAdapter!!.mHeaderList[groupPosition].title]
                    val eventChildModel: Event = itemData?.childItemList!![childPosition]
                    
                    // Skip disputed segments
                    if (TripDisputeManager.instance.isSegmentDisputed(eventChildModel.startOffset)) {
                        // A disputed segment ignores the click: no camera move, panel change or
                        // selection update.
                        return@setOnChildClickListener false
                    }
                    
                    // Only the group titled "speeding" shows the speed panel and zooms to the
                    // event's stretch; other groups hide the panel, redraw markers and centre on
                    // the event's start location at ZOOM_TO_POINT.
                    if (eventAdapter!!.mHeaderList[groupPosition].title.equals("speeding")) {
                        speedingContainer.visibility = View.VISIBLE
                        try {
                            // Both values come from the first road context; if it is absent, not a
                            // RoadContext, or lacks the value, the text falls back to "0". Units
                            // follow the session's isKm setting.
                            yourSpeedTv.text = Util.convertAndRoundMeters((eventChildModel.roadContexts[0] as RoadContext).maximumSpeed!!.toDouble(), SessionManager.getInstance().isKm).toString()
                        } catch (e1: java.lang.Exception) {
                            yourSpeedTv.text ="0"
                        }
                        try {
                            speedLimitTv.text = Util.convertAndRoundMeters((eventChildModel.roadContexts[0] as RoadContext).speedLimit!!.toDouble(), SessionManager.getInstance().isKm).toString()
                        } catch (e1: java.lang.Exception) {
                            speedLimitTv.text = "0"
                        }
                        zoomWithToEvent(eventChildModel)
                    } else {
                        speedingContainer.visibility = View.GONE
                        drawEventsGroup(groupPosition)
                        moveCameraAndZoom(eventChildModel.startLocation.latitude!!.toDouble(), eventChildModel.startLocation.longitude!!.toDouble(), ZOOM_TO_POINT)
                    }
                    // The clicked position is stored and copied into the adapter, then
                    // notifyDataSetChanged redraws the rows with the new indices.
                    currentGroup = groupPosition
                    currentChild = childPosition
                    eventAdapter?.currentChild = currentChild
                    eventAdapter?.currentGroup = currentGroup
                    eventAdapter!!.notifyDataSetChanged()
                    false
                }

                // Centres on the middle flattened point, index size/2 (3 for 6 or 7 points); the
                // moveMap call at the end of updateMap then refits the whole trip over this view.
                moveCameraAndZoom(geoPointFlattedList[geoPointFlattedList.size/2].latitude!!.toDouble(), geoPointFlattedList[geoPointFlattedList.size/2].longitude!!.toDouble(), ZOOM_TO_POINT)
                adjustEventListSize(true)
            }

            //Draw trip Path
            for (tripLeg in tripLegsList!!) {
                // Each leg with more than one point gets its own polyline.
                val geoPoints = tripLeg.geoPoints

                if (geoPoints != null && geoPoints.size > 1) {
                    val geoPointsList = arrayListOf<GeoCoordinates>()
                    var previousPointLat = 0.0
                    var previousPointLng = 0.0
                    for (point in geoPoints) {
                        // A point is kept only when its latitude or its longitude differs
                        // from the last kept point. The comparison starts from 0.0, 0.0.
                        if (point.latitude!!.toDouble() != previousPointLat || point.longitude!!.toDouble() != previousPointLng) {
                            // For points (0,0), (1,2), (1,2), (1,3) the kept list is (1,2), (1,3):
                            // the first matches the starting values and the repeat matches the
                            // last kept point.
                            geoPointsList.add(GeoCoordinates(point.latitude!!.toDouble(), point.longitude!!.toDouble()))
                            previousPointLat = point.latitude!!.toDouble()
                            previousPointLng = point.longitude!!.toDouble()
                        }
                    }

                    val polylineStyle = MapPolylineStyle()
                    polylineStyle.setWidthInPixels(9.0)
                    polylineStyle.setColor(0x096FC6F1L, PixelFormat.RGBA_8888)

                    // A leg is drawn only when at least two points survive the filtering above.
                    if (geoPointsList.size > 1) {
                        val geoPolyline = GeoPolyline(geoPointsList)
                        val mapPolyline = MapPolyline(geoPolyline, polylineStyle)
                        mapScene.addMapPolyline(mapPolyline)
                    }
                }
            }

            // Final zoom to center of map
            moveMap()
        } else {
            logger.info("here_map , map is empty!?")
        }
    }

    /**
     * Removes every cached marker from the scene, then forgets the markers and every group
     * selection, so the next header click starts with no group selected.
     */
    override fun removeSelectedMarker() {
        val points = getAllPoints()
        if(points.isNotEmpty()) {
            for (i in points.indices) {
                hereMap.mapScene.removeMapMarker(points[i])
            }
        }
        eventMarkerHaspMap.clear()
        selectedEventGroups.clear()
    }

    /**
     * Removes every cached marker, then re-adds only those of groups marked true that also have an
     * entry in eventMarkerHaspMap; a selected group never drawn by drawEventsGroup shows nothing.
     */
    override fun drawSelectedGroupsMarker() {
        val points = getAllPoints()
        if(points.isNotEmpty()) {
            for (i in points.indices) {
                hereMap.mapScene.removeMapMarker(points[i])
            }
        }
        val mapSelectedEvent: MutableSet<MutableMap.MutableEntry<Int, Boolean>> = selectedEventGroups.entries
        for ((groupKey, isSelected) in mapSelectedEvent) {
            if (isSelected == true && eventMarkerHaspMap.contains(groupKey)) {
                val markers: List<MapMarker>? = eventMarkerHaspMap[groupKey]
                if (markers != null) {
                    for (marker in markers) {
                        hereMap.mapScene.addMapMarker(marker)
                    }
                }
            }
        }
    }

    /**
     * Builds a new flat list of all groups' markers, so callers can remove them from the scene
     * while the cache stays intact.
     */
    private fun getAllPoints(): MutableList<MapMarker> {
        val points = arrayListOf<MapMarker>()
        for (groupKey in eventMarkerHaspMap.entries) {
            points.addAll(groupKey.value)
        }
        return points
    }

    /**
     * Fits the camera to the flattened points between the event's start and end locations; a null
     * result or other failure is logged and the camera stays put.
     */
    override fun zoomWithToEvent(event: Event) {
        try {
            zoomWithCoordinates(TripDataUtil.getGeoPointsInBetween(geoPointFlattedList, event.startLocation, event.endLocation)!!)
        } catch (exception: Exception) {
            logger.error("Failed to Zoom because, ${exception.localizedMessage}")
        }
    }



    /**
     * With no route nothing happens. Otherwise every non-speeding event of the group gets a
     * marker, added to the scene and cached under the group position, replacing that group's
     * earlier list. drawSelectedGroupsMarker then clears and re-adds only selected groups, so a
     * second header click on group 2 still builds and caches its markers, but they leave the map
     * at once.
     */
    private fun drawEventsGroup(groupPosition: Int) {
        if (this.currentTrip.route == null) {
            return
        }

        val points = getAllPoints()
        if(points.isNotEmpty()) {
            for (i in points.indices) {
                hereMap.mapScene.removeMapMarker(points[i])
            }
        }

        val markerForCurrentGroup = arrayListOf<MapMarker>()
        val itemData: ItemData? = this@TripDetailHereActivity.eventGroup[eventAdapter!!.mHeaderList[groupPosition].title]
        val childItemList: List<Event> = itemData?.childItemList!!


        for (j in childItemList.indices) {
            // Positive events get a green oval and negative ones a red oval; speeding events and
            // any other impact get no drawable.
            val impact: EventBehaviouralImpact? = childItemList[j].eventType.eventBehaviouralImpact
            val node: Drawable? =
              when (impact) {
                EventBehaviouralImpact.POSITIVE -> MentorValues.getDrawable(R.drawable.ovalgreen)
                EventBehaviouralImpact.NEGATIVE -> {
                    if (childItemList[j].eventType === EventType.SPEEDING) {
                        null
                    } else {
                        MentorValues.getDrawable(R.drawable.ovalred)
                    }
                }
                else -> null
            }

            // Speeding events are drawn as polylines, not markers
            if(childItemList[j].eventType != EventType.SPEEDING) {
                // The marker position comes from TripDataUtil.getDisplayLocationForEvent, while a
                // child click centres the camera on the event's startLocation.
                val point = GeoCoordinates(
                    TripDataUtil.getDisplayLocationForEvent(currentTrip, childItemList[j]).latitude,
                    TripDataUtil.getDisplayLocationForEvent(currentTrip, childItemList[j]).longitude
                )
                
                val mapImage = MapImageFactory.fromBitmap(ImageUtil.convertDrawableToBitmap(node))
                val mapMarker = MapMarker(point)
                mapMarker.addImage(mapImage, MapMarkerImageStyle())
                markerForCurrentGroup.add(mapMarker)
                hereMap.mapScene.addMapMarker(mapMarker)
            }
        }
        eventMarkerHaspMap[groupPosition] = markerForCurrentGroup
        drawSelectedGroupsMarker()
    }
}
