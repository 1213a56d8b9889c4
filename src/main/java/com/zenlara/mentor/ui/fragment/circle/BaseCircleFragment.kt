/*
 * Hosts a map in an abstract fragment that subclasses extend to show circle members' locations as
 * markers. onCreate initializes the map SDK and installs a shared native engine before any view
 * exists. onViewCreated then binds the layout and loads the day map scene, and only a load without
 * error sets isMapReady and calls the onMapReady hook. The lifecycle callbacks forward to the map
 * view, and onDestroy disposes the shared engine. Subclasses call displayMarker to replace all
 * markers tracked in markerDisplayed with one marker per location, optionally refitting the camera
 * around them.
 */
package com.zenlara.mentor.ui.fragment.circle

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.FragmentCircleBinding
import com.zenlara.mentor.custom.CameraAnimator
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUserLocation
import com.zenlara.mentor.util.UiUtil
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Metadata
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.engine.InitProvider
import com.here.sdk.mapviewlite.MapImageFactory
import com.here.sdk.mapviewlite.MapMarker
import com.here.sdk.mapviewlite.MapMarkerImageStyle
import com.here.sdk.mapviewlite.MapStyle
import com.here.sdk.mapviewlite.Padding
import android.graphics.BitmapFactory

abstract class BaseCircleFragment : Fragment(R.layout.fragment_circle) {

    /**
     * Assigned in onViewCreated, so reading it earlier throws an uninitialized-property exception.
     */
    protected lateinit var binding: FragmentCircleBinding
    /**
     * Becomes true only when the scene loads without error, and nothing here sets it back to
     * false.
     */
    protected var isMapReady = false

    /**
     * Metadata key under which addMarker stores each marker's userId, so a marker can be traced
     * back to its user.
     */
    val METADATA_KEY_USER_ID = "user_id"
    /**
     * Markers this fragment has put on the scene, kept so that displayMarker can remove them
     * before it draws a new set.
     */
    private val markerDisplayed = mutableListOf<MapMarker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs in onCreate, before onViewCreated binds the map view, so the shared engine
        // exists by the time the map is created.
        InitProvider.initialize(EdMentorApp.context!!)
        val options = SDKOptions(
            "YOUR_HERE_ACCESS_KEY_ID",
            "YOUR_HERE_ACCESS_KEY_SECRET",
            ""
        )
        SDKNativeEngine.setSharedInstance(SDKNativeEngine(options))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCircleBinding.bind(view)
        initMap(savedInstanceState)
    }

    private fun initMap(savedInstanceState: Bundle?) {
        binding.mapviewHereMap.onCreate(savedInstanceState)
        // The scene loads asynchronously. If mapScene is null or an error is returned, the flag
        // stays false and onMapReady is never called.
        binding.mapviewHereMap.mapScene?.loadScene(MapStyle.NORMAL_DAY) { mapError ->
            if (mapError == null) {
                isMapReady = true
                onMapReady()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view gets the fragment's resume, pause and destroy-view events in step with the
        // fragment.
        binding.mapviewHereMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapviewHereMap.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.mapviewHereMap.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKNativeEngine.getSharedInstance()?.dispose()
    }


    /**
     * Called once the scene has loaded, so map work placed here can rely on mapScene being usable.
     */
    protected open fun onMapReady() {
        // Override if needed
    }

    /**
     * Builds one marker at the location's coordinates, gives it the user's cached image or the
     * placeholder, tags it with the userId and records it before adding it to the scene.
     */
    private fun addMarker(it: CircleUserLocation) {
        val coordinate = GeoCoordinates(it.latitude, it.longitude)
        val marker = MapMarker(coordinate)
        // When SessionManager has no cached image for this userId, the bundled placeholder
        // drawable is decoded instead.
        val cacheImage = SessionManager.getInstance().getCacheImage(it.userId)
            ?: BitmapFactory.decodeResource(
                resources,
                com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder
            )
        // The bitmap passes through both UiUtil helpers in turn, first with 120 and then, on that
        // result, with 8.
        val image = UiUtil.getRoundCroppedBitmap(
            cacheImage,
            120
        ).run {
            UiUtil.getRoundedCornerBitmap(this!!, 8)
        }

        marker.addImage(MapImageFactory.fromBitmap(image), MapMarkerImageStyle())
        val metadata = Metadata()
        metadata.setString(METADATA_KEY_USER_ID, it.userId)
        marker.metadata = metadata
        // Recording the marker in the list lets the next displayMarker call remove it.
        markerDisplayed.add(marker)
        binding.mapviewHereMap.mapScene?.addMapMarker(marker)
    }

    /**
     * Removes every tracked marker first, so an empty list clears the map and leaves the camera
     * unchanged. For example, three locations with resetMap true give three markers and a camera
     * fitted around all three.
     */
    protected fun displayMarker(list: List<CircleUserLocation>, resetMap: Boolean) {
        markerDisplayed.forEach {
            binding.mapviewHereMap.mapScene?.removeMapMarker(it)
        }
        markerDisplayed.clear()
        if (list.isNotEmpty()) {
            list.forEach {
                addMarker(it)
            }
            if (resetMap) {
                val listCoor = list.map {
                    GeoCoordinates(it.latitude, it.longitude)
                }
                val cameraUpdator = CameraAnimator(binding.mapviewHereMap.camera)
                // The duration is set to 0 before any moveTo call.
                cameraUpdator.durationInMillis = 0
                val geoBox = GeoBox.containing(listCoor)

                // The same 180 is used for three sides, and the last side gets 360, twice as much,
                // to keep markers away from the edges.
                val padding = Padding(
                    180.0f,
                    180.0f,
                    180.0f,
                    360.0f
                )
                if (geoBox != null) {
                    val update = binding.mapviewHereMap.camera?.calculateEnclosingCameraUpdate(
                        geoBox, padding
                    )
                    if (update != null) {
                        cameraUpdator.moveTo(
                            update.target,
                            update.zoomLevel
                        )
                    }
                } else {
                    // When no enclosing box is returned, the camera centers on the first location
                    // at a fixed zoom level of 13.0.
                    cameraUpdator.moveTo(
                        GeoCoordinates(listCoor.first().latitude, listCoor.first().longitude),
                        13.0
                    )
                }
            }
        }
    }
}
