/*
 * Checks that trip status events from a tag reach the persistent queues, and that only crash
 * events come back intact from the stored event model. The first test feeds a Start and then a
 * Stop status for trip 7 through DataRepository. After each one it waits for the disk executor so
 * that the queue reads see the writes. The second test converts events to EventModel and back.
 * TagTripQueue and EventModelQueue are reached without an instance, so their contents outlive a
 * single test, and both are cleared first.
 */
package com.zenlara.mentor.tag

import android.app.Application
import com.zenlara.mentor.tag.storage.AppExecutors
import com.zenlara.mentor.tag.storage.DataRepository
import com.zenlara.mentor.tag.storage.model.EventModelQueue
import com.zenlara.mentor.tag.storage.model.TagTripQueue
import com.zenlara.mentor.tag.storage.model.toEventModel
import com.zenlara.mentor.tag.utilies.toDGTCrashEvent
import com.zenlara.tagframework.model.CrashEventSeverityLevel
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.model.TripStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UnknownFormatConversionException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagStorageTest {
    private val tag = Tag("SN-1", "00:11:22:33:44:55", "1234")

    /** Status changes run as two chained tasks on the single disk thread. */
    private fun drainDisk() = repeat(2) {
        // Each round queues a no-op task and waits up to five seconds for it. Tasks run in order
        // on the disk thread, so the latch opening means every earlier task has finished. The
        // second round covers the task that the first queued task chains.
        val done = CountDownLatch(1)
        AppExecutors.instance.diskIO().execute { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
    }

    @Test
    fun tripStatusStartStoresTripAndStopSetsItsEnd() {
        TagTripQueue.clearList(); EventModelQueue.clearList()
        val repo = DataRepository()
        repo.didTripStatusChange(DGTTripStatus(1_700_000_000, 0, 7, TripStatus.Start), tag)
        drainDisk()
        // The status's trip id, 7, becomes the stored trip's key. The trip's start takes the
        // status timestamp, and its end stays null until a Stop arrives.
        val trip = TagTripQueue.loadTripById(7)!!
        assertEquals("SN-1", trip.serial_number)
        assertEquals(1_700_000_000, trip.start)
        assertNull(trip.end)
        repo.didTripStatusChange(DGTTripStatus(1_700_000_600, 600, 7, TripStatus.Stop), tag)
        drainDisk()
        // Stop updates the same trip instead of adding one and sets end to its timestamp, 600
        // seconds after the start. Both status events are also logged, which gives two event
        // models.
        assertEquals(1_700_000_600, TagTripQueue.loadTripById(7)!!.end)
        assertEquals(2, EventModelQueue.getEventModelList().size)
    }

    @Test
    fun onlyCrashEventsConvertBack() {
        val crash = DGTCrashEvent(3, 1_700_000_100, 900, 45, 12, 7, CrashEventSeverityLevel.high)
        // A crash event converted to an EventModel and back compares equal to the original, so
        // every compared field survives the round trip.
        assertEquals(crash, crash.toEventModel("SN-1").toDGTCrashEvent())
        val status = DGTTripStatus(1_700_000_000, 0, 7, TripStatus.Start).toEventModel("SN-1")
        // A status event must make toDGTCrashEvent throw UnknownFormatConversionException. If the
        // call returns normally, the explicit AssertionError fails the test.
        try {
            status.toDGTCrashEvent()
            throw AssertionError("a status event is not a crash")
        } catch (expected: UnknownFormatConversionException) {
        }
    }
}
