/*
 * Works out which Android runtime permissions the app asks for and checks whether they are
 * granted. Permission lists are chosen by SDK level: Android 13 adds notifications, Android 10 to
 * 12 add activity recognition and background location, and older levels ask only for location and
 * phone state. The permissions and permissionsForRedBanner fields are computed when the object is
 * first used, and they read the Geotab entitlement at that moment to decide on adding CAMERA. Most
 * checks use the global context from EdMentorApp, so they need the application's onCreate to have
 * run.
 */
package com.zenlara.mentor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zenlara.mentor.EdMentorApp.Companion.context
import com.zenlara.mentor.network.EntitlementManager

object MentorPermission {


    private object Android10 {
        val permissions = listOf(
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private object Android11 {
        val permissions = listOf(
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private object Android12 {
        val permissions = listOf(
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private object Android13 {
        val permissions = listOf(
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private object LessThanAndroid10 {
        val permissions = listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Caps at the Android 12 list even on Android 13 and above, so the red-banner set never
     * includes POST_NOTIFICATIONS.
     */
    private val redBannerFleetAppPermissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> Android12.permissions
        Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> Android11.permissions
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> Android10.permissions
        else -> LessThanAndroid10.permissions
    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists only from API 29, so Android 9 and lower check three
     * entries and newer levels check four.
     */
    var locationPermission  = when {
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.P -> {
            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE)
        }
        else -> {
            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }

    private val onlyLocationPermission =
        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Computed once at first use of the object. On API 33 with Geotab enabled, this gives the six
     * Android13 entries plus CAMERA, seven in all.
     */
    var permissions = when {
        EntitlementManager.getInstance().isGeotabEnabled -> getRequiredPermissions() + Manifest.permission.CAMERA
        else -> getRequiredPermissions()
    }

    var permissionsForRedBanner = when {
        EntitlementManager.getInstance().isGeotabEnabled -> redBannerFleetAppPermissions + Manifest.permission.CAMERA
        else -> redBannerFleetAppPermissions
    }


    fun getPermissionArray(): Array<String> = permissions.toTypedArray()

    /**
     * TIRAMISU must be tested before S, because the S branch matches any level of S or above.
     */
    private fun getRequiredPermissions(): List<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Android13.permissions
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> Android12.permissions
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> Android11.permissions
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> Android10.permissions
            else -> LessThanAndroid10.permissions
        }
    }

    /**
     * Uses the context passed in rather than the global one, and never includes CAMERA, even when
     * Geotab is enabled.
     */
    fun hasRequiredPermissions(context: Context): Boolean {
        return getRequiredPermissions().all {
            ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun hasOnlyLocationPermissions() : Boolean {
        onlyLocationPermission.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                   return false
            }
          }
        return true
    }
    
    fun hasAllPermissions() : Boolean {
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun hasAllRedBannerPermissions() : Boolean {
        permissionsForRedBanner.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true on Android 11 and lower without checking anything. Above that, it needs the
     * full locationPermission list, including phone state and background location.
     */
    fun hasLatestAndroidLocationPermissions(): Boolean {
        return when {
           SDK_INT <= Build.VERSION_CODES.R -> true
            else -> hasLocationPermissions()
        }

    }

    /**
     * Above Android 11, when coarse is granted the result is whether fine is also granted, so an
     * approximate-only grant returns false. When coarse is not granted, or on older levels, the
     * result is true.
     */
    fun hasLatestAndroidPreciseLocationPermissions(): Boolean {
        return when {
            (SDK_INT > Build.VERSION_CODES.R) && hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) -> hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> true
        }

    }

    fun hasLocationPermissions(): Boolean {
        locationPermission.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Keeps the order of locationPermission and returns an empty list when all of them are
     * granted.
     */
    fun listOfMissingPermissionForDataCollector(): List<String> {
        var missingPermissions = ArrayList<String>()
        locationPermission.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(it)
            }
        }
        return missingPermissions
    }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context!!,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPermission(permissionName: String): Boolean {
        return ContextCompat.checkSelfPermission(context!!,
                permissionName) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older levels report true.
     */
    fun hasNotificationPermission(): Boolean {
        return when {
            SDK_INT >= Build.VERSION_CODES.TIRAMISU -> ContextCompat.checkSelfPermission(context!!, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            else -> true
        }
    }

    fun hasActivityRecognitionPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context!!,
                Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
    }

}
