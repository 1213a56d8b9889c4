package com.zenlara.mentor.tag.storage.model

import android.location.Location
import java.util.Date

/** A location fix and the time it was queued (LocationQueue), for the crash report's track. */
data class LocationDateModel(val date: Date, val location: Location)
