/*
 * Finds the first eligible driver trip in the session's trip list and opens TripDialogActivity for
 * it. startTripDialog sorts the trips, then walks them until it reaches the last checked trip id.
 * A flag blocks further dialogs until resetTripSelectFlag is called, and the lazy singleton shares
 * that flag across callers.
 */
package com.zenlara.mentor

import android.content.Intent
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.activity.EdBaseActivity
import com.zenlara.mentor.ui.activity.TripDialogActivity
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import org.apache.log4j.Logger

class TripTypeSelectManager {
    /**
     * Set once a candidate trip is found, even when the seven-day check opens no dialog, and
     * cleared only by resetTripSelectFlag.
     */
    private var tripInSelectMode: Boolean = false
    val logger: Logger = Logger.getLogger(TripTypeSelectManager::class.java.simpleName)

    fun startTripDialog(activity: EdBaseActivity) {
        logger.info("Last trip id: ${SessionManager.getInstance().lastCheckedTripId}")
        if (tripInSelectMode) return

        val tempUserTrips: List<Trip>? = SessionManager.getInstance().userTripsList
        if (!tempUserTrips.isNullOrEmpty()) {
            DateUtil.sortByDate(tempUserTrips, false)
            for (trip: Trip in tempUserTrips) {

                if (trip.tripId != SessionManager.getInstance().lastCheckedTripId) {
                    if (TripDataUtil.isValidTrip(trip) && trip.driveMode == TripDriveMode.DRIVER && !trip.isDisputed) {
                        // When no id has been recorded yet, the first eligible trip only becomes
                        // the marker and no dialog is shown.
                        if (SessionManager.getInstance().lastCheckedTripId == null) {
                            SessionManager.getInstance().lastCheckedTripId = trip.tripId
                            return
                        }

                        if (trip.tripId != SessionManager.getInstance().lastCheckedTripId) {
                            tripInSelectMode = true
                            // A trip seven or more days old still sets the flag and ends the loop,
                            // so no later trip gets a dialog.
                            if (DateUtil.isLessThenSevenDays(trip.startTimestamp)) {
                                val intent = Intent(activity, TripDialogActivity::class.java)
                                intent.putExtra("TRIP_ID", trip.tripId)
                                activity.startActivity(intent)
                            }
                            break
                        }
                    }
                } else {
                    break // Do not check trips older than lastCheckedTripId
                }
            }
        }
    }

    fun resetTripSelectFlag() {
        tripInSelectMode = false
    }

    companion object {
        private var instance: TripTypeSelectManager? = null

        /**
         * Synchronized so that concurrent first calls create a single instance.
         */
        @Synchronized
        fun getInstance(): TripTypeSelectManager {
            if (instance == null) {
                instance =
                    TripTypeSelectManager()
            }
            return instance as TripTypeSelectManager
        }
    }
}
