/*
 * Captures the generic List<Trip> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.telematics.api.model.v4.trip.Trip
import com.google.gson.reflect.TypeToken

internal class TripListTypeToken : TypeToken<List<Trip>>()
