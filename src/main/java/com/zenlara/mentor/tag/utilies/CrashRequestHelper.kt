package com.zenlara.mentor.tag.utilies

import android.location.Location
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.Tag
import com.google.gson.Gson
import java.util.Date
import java.util.concurrent.TimeUnit

class CrashRequestHelper {
    fun crashRequestObject(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date, Location>>
    ): CrashRequest {
        // The profile must belong to this crash, or the samples would describe a different event.
        val crashSample = crash.index == profile.eventId
        if (!crashSample) {
            throw IllegalStateException("crashSampleMismatch")
        }
        val samplesArray = profile.profileSamplesArray
        // Sorting by index keeps samples in time order whatever order the profile holds them in.
        val sortedSamples = samplesArray.sortedBy { it.index }

        val normalizedSamples: MutableList<Array<Short>> = sortedSamples.map {
            arrayOf(it.xAcc, it.yAcc, it.zAcc)
        }.toMutableList()

        // crash.timestamp is in seconds, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms for
        // Date.
        val (date, timezone) = getDateStringAndTimezone(Date(TimeUnit.SECONDS.toMillis(crash.timestamp)))

        return CrashRequest(
            samples = ArrayList(normalizedSamples),
            tag = CrashRequestTagInfo(
                tag
            ),
            crash = CrashRequestCrashInfo(
                crash
            ),
            device = CrashRequestDeviceInfo.getInfo(),
            locations = toCrashRequestLocationInfo(locations),
            date = date,
            timezone = timezone,
        )
    }

     fun crashRequestJSON(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date,Location>>
    ): CrashRequest {
        return crashRequestObject(crash, profile, tag,locations)
    }

    fun crashRequestJSONString(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date,Location>>
    ): String {
        val crashRequest =  crashRequestObject(crash, profile, tag,locations)
        val gson = Gson()
        return gson.toJson(crashRequest)
    }
}
