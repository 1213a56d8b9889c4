/*
 * onCreate picks a starting point from the two extras, or else from the newest last known fix, and
 * centres the map there. It fills the address field from the session's saved address, or else by
 * reverse geocoding that point. confirm later reads back the map centre, not the starting point.
 * The map view receives its lifecycle only through the forwarded calls in onCreate, onResume,
 * onPause and onDestroy.
 */
package com.zenlara.mentor.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapviewlite.MapViewLite
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.storage.DerSession
import org.apache.log4j.Logger
import java.util.Locale

/**
 * Incident location of the driver event report: a map centred on the saved point ("latitude",
 * "longitude" extras) or else the last known position, and its address. Confirming writes address,
 * latitude and longitude into the report's form data, which the geo row reads on resume.
 */
class UserLocationHereActivity : AppCompatActivity() {
    private val logger = Logger.getLogger(UserLocationHereActivity::class.java.simpleName)
    private lateinit var mapView: MapViewLite
    private lateinit var addressInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_location_here)
        mapView = requireViewById(R.id.location_map_view)
        // Passes the saved state to the map view so it can restore itself; the lifecycle overrides
        // below continue this forwarding.
        mapView.onCreate(savedInstanceState)
        addressInput = requireViewById(R.id.location_address)
        // An address saved earlier in the report wins over a freshly geocoded one, even when the
        // start point comes from the extras.
        val saved = DerSession.lastUpdateData.formData["address"] as String?
        val start = coordinates(intent.getStringExtra("latitude"), intent.getStringExtra("longitude")) ?: lastKnownPosition()
        // With neither usable extras nor a known fix, the camera keeps the map's default view.
        if (start != null) {
            mapView.camera.target = start
            mapView.camera.zoomLevel = 15.0
        }
        // Order of choice: the saved address, else the geocoded start point, else an empty field.
        addressInput.setText(if (!saved.isNullOrEmpty()) saved else start?.let { addressOf(it) } ?: "")
        requireViewById<Button>(R.id.location_confirm_button).setOnClickListener { confirm() }
    }

    private fun coordinates(lat: String?, lon: String?): GeoCoordinates? {
        // Both extras must parse as doubles; "48.1" with a missing longitude gives null, so the
        // last known position is used instead.
        val la = lat?.toDoubleOrNull() ?: return null
        val lo = lon?.toDoubleOrNull() ?: return null
        return GeoCoordinates(la, lo)
    }

    private fun lastKnownPosition(): GeoCoordinates? {
        // Without the fine-location permission there is no fallback point, and no permission is
        // asked for here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only the last fixes of enabled providers are considered; the newest by fix time wins,
        // and with none the result is null.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }?.let { GeoCoordinates(it.latitude, it.longitude) }
    }

    @Suppress("DEPRECATION")
    private fun addressOf(at: GeoCoordinates): String? = try {
        // Only the first match is used, with its address lines joined: "Main St 1" and
        // "Springfield" become "Main St 1, Springfield". With no lines the range 0..-1 is empty
        // and the result is "".
        Geocoder(this, Locale.getDefault()).getFromLocation(at.latitude, at.longitude, 1)
            ?.firstOrNull()?.let { a -> (0..a.maxAddressLineIndex).joinToString(", ") { a.getAddressLine(it) } }
    } catch (e: Exception) {
        // A failed lookup is only logged; the null return lets the caller fall back to an empty
        // field.
        logger.warn("No address for the position: " + e.localizedMessage)
        null
    }

    /** The point under the map centre is the incident location; without an address it is written as coordinates. */
    private fun confirm() {
        // The map centre is taken, not the extras, so panning the map moves the stored point.
        val at = mapView.camera.target
        // A blank field with the centre at 48.1, 11.5 is stored as "48.1, 11.5".
        val address = addressInput.text.toString().trim().ifEmpty { "${at.latitude}, ${at.longitude}" }
        val formData = DerSession.lastUpdateData.formData
        formData["address"] = address
        formData["latitude"] = at.latitude.toString()
        formData["longitude"] = at.longitude.toString()
        finish()
    }

    override fun onResume() { super.onResume(); mapView.onResume() }
    /**
     * The map is paused and destroyed before the activity, the reverse of the order used when
     * starting.
     */
    override fun onPause() { mapView.onPause(); super.onPause() }
    override fun onDestroy() { mapView.onDestroy(); super.onDestroy() }
}
