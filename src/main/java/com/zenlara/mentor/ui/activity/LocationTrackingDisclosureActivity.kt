package com.zenlara.mentor.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityLocationTrackingDisclosureBinding
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager

/**
 * The prominent disclosure of what the app records (location and activity, for shift- or
 * trip-based accounts), with the location permission's state and a way to grant it.
 */
class LocationTrackingDisclosureActivity : EdBaseActivity() {
    private lateinit var binding: ActivityLocationTrackingDisclosureBinding
    private var askedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationTrackingDisclosureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val root = binding.root
        root.findViewById<TextView>(R.id.disclosure_title).setText(R.string.activity_recording_disclosure)
        root.findViewById<TextView>(R.id.disclosure_message).setText(
            if (EntitlementManager.getInstance().isShiftBase()) R.string.location_tracking_shift_disclosure
            else R.string.data_collection_disclosure_message_trip_based
        )
        root.findViewById<View>(R.id.disclosure_back).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val granted = MentorPermission.hasLocationPermissions()
        val root = binding.root
        root.findViewById<TextView>(R.id.disclosure_permission_state)
            .setText(if (granted) R.string.disclosure_location_allowed else R.string.disclosure_location_not_allowed)
        val button = root.findViewById<Button>(R.id.disclosure_button)
        button.setText(if (granted) R.string.disclosure_close else R.string.disclosure_allow_location)
        button.setOnClickListener {
            when {
                granted -> finish()
                // After a refusal the system no longer asks; the app's settings page is the way.
                askedOnce && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                else -> {
                    askedOnce = true
                    SessionManager.getInstance().shouldShowDisclosureDialogFlag = false
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION) refresh()
    }

    companion object {
        private const val LOCATION_PERMISSION = 5004
    }
}
