/*
 * Captures the Trip type as a Gson TypeToken for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.telematics.api.model.v4.trip.Trip
import com.google.gson.reflect.TypeToken

internal class TripTypeToken : TypeToken<Trip>()
