/*
 * Callback that receives the drive mode a user picks in a dialog.
 */
package com.zenlara.mentor.util.uiutil

import com.zenlara.telematics.api.model.v4.trip.TripDriveMode

interface UpdateDriverModeDialogListener {
    fun onOptionClicked(mode: TripDriveMode)
}
