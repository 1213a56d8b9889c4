/*
 * Records trip lifecycle changes and tag events into the storage queues. Trip-status and crash
 * calls hand their work to the single disk executor, so these writes run one at a time in
 * submission order. Lookups call the queue directly on the caller's thread.
 */
package com.zenlara.mentor.tag.storage

import com.zenlara.mentor.tag.storage.model.EventModel
import com.zenlara.mentor.tag.storage.model.EventModelQueue
import com.zenlara.mentor.tag.storage.model.ProfileModel
import com.zenlara.mentor.tag.storage.model.TagTripQueue
import com.zenlara.mentor.tag.storage.model.TripModel
import com.zenlara.mentor.tag.storage.model.toEventModel
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.model.TripStatus
import org.apache.log4j.Logger

class DataRepository {

    companion object {
        val log: Logger = Logger.getLogger(DataRepository::class.java.simpleName)!!
    }

    /**
     * Runs as one disk task. It loads the stored trip and the event at this timestamp, then
     * applies the change.
     */
    fun didTripStatusChange(dgTagTripStatus: DGTTripStatus, dgTag: Tag) {
        // Register the new Event in a background executor
        try {
            // The catch covers only submitting the task. Anything thrown inside the Runnable
            // happens later on the disk thread, outside this try.
            AppExecutors.instance.diskIO().execute(Runnable {
                // Both lookups run before any change is applied, so queueEvent shows the state as
                // it was before this update.
                val queueTrip = TagTripQueue.loadTripById(dgTagTripStatus.trip_id)
                val queueEvent =
                    EventModelQueue.findEventByTimeStamp(dgTagTripStatus.trip_id, dgTagTripStatus.lastUpdateTimestamp)
                run {
                    // Start inserts a new open trip with a null end. Stop stamps the end time and
                    // Restart clears it. Other statuses change no trip and only go on to the event
                    // check.
                    when (dgTagTripStatus.status) {
                        TripStatus.Start -> {
                            TagTripQueue.insertTrip(
                                TripModel(
                                    trip_id = dgTagTripStatus.trip_id,
                                    serial_number = dgTag.serial_number,
                                    start = dgTagTripStatus.lastUpdateTimestamp,
                                    end = null
                                )
                            )
                        }
                        TripStatus.Stop -> {
                            // If no trip with this id is stored, Stop and Restart update nothing.
                            queueTrip?.end = dgTagTripStatus.lastUpdateTimestamp
                            queueTrip?.let { TagTripQueue.updateTrip(it) }
                        }
                        TripStatus.Restart -> {
                            queueTrip?.end = null
                            queueTrip?.let { TagTripQueue.updateTrip(it) }
                        }
                        else -> {
                        }
                    }
                    val eventModel = dgTagTripStatus.toEventModel(dgTag.serial_number)
                    // Ignore ids so only the event contents are compared
                    queueEvent?.id = 0
                    eventModel.id = 0
                    // Data-class equality compares every constructor property. With both ids at 0,
                    // a stored event with id 7 and otherwise identical fields counts as equal and
                    // is not stored again. A null queueEvent never equals the new model, so the
                    // event is stored.
                    if (queueEvent != eventModel) {
                        storeEvent(eventModel)
                    }
                }
            })
        } catch (e: Exception) {
            log.error("Failed, " + e.localizedMessage)
        }

    }

    private fun insertProfile(toProfileModel: ProfileModel) {
    }

    fun didDownload(profileEvent: DGTagProfileEvent, dgTag: Tag) {
    }

    /**
     * Crash events are stored on the disk thread without any duplicate check.
     */
    fun insertCrash(crashEvent: DGTCrashEvent, dgTag: Tag) {
        AppExecutors.instance.diskIO().execute(Runnable {
            storeEvent(crashEvent.toEventModel(dgTag.serial_number))
        })
    }

    private fun storeEvent(toEventModel: EventModel) {
        EventModelQueue.add(toEventModel)
    }

    /**
     * This runs synchronously on the caller's thread, not on the disk executor.
     */
    fun findEventByEventId(eventId: Int, serialNumber: String): EventModel? {
        return EventModelQueue.findEventByEventId(eventId, serialNumber)
    }
}
