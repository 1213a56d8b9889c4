/*
 * Feeds hand-built little-endian packets into DGTagBleManager's status and trip-status callbacks
 * and into a DGTagProfileDownloadParser, then checks what reaches the delegate. setUp installs a
 * dynamic Proxy as the delegate; it records every call's method name and arguments in calls, and
 * arg reads back the first argument of each call to a named method. The profile test attaches a
 * peripheral manager and a parser to the shared tag and mixes status packets with frames fed
 * straight to the parser. The last test round-trips the tag through Gson with only exposed fields
 * written.
 */
package com.zenlara.tagframework

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenlara.tagframework.dgtagblemanager.DGTagBleManager
import com.zenlara.tagframework.dgtagblemanager.DGTagBleManagerDelegate
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManager
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileDownloadParser
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.CrashEventSeverityLevel
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.DGTagRunningData
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.model.TripStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Tag packets through DGTagBleManager's decoding path, as the app receives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DGTagBleManagerTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list, which
     * the proxy fills in call order.
     */
    private val calls = mutableListOf<Pair<String, Array<Any?>>>()
    /**
     * Every packet in a test is sent with this one tag.
     */
    private val tag = Tag("0A1B2C3D", "AA:BB:CC:DD:EE:01", "1234")

    @Before
    fun setUp() {
        // The handler returns null for every method. A null argument array, as for a method with
        // no parameters, is stored as an empty array.
        DGTagBleManager.setDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DGTagBleManagerDelegate::class.java)) { _, m, a ->
            calls.add(m.name to (a ?: arrayOf())); null
        } as DGTagBleManagerDelegate)
    }

    /**
     * Allocates exactly size zero-filled bytes, so any bytes that fill leaves unwritten stay zero.
     */
    private fun packet(size: Int, fill: ByteBuffer.() -> Unit) =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()

    /**
     * 20 bytes: two shorts then four ints, which the first test reads back as timestamp, trip id,
     * duration and distance, in write order.
     */
    private fun trip(subtype: Int) = packet(20) { putShort(1); putShort(subtype.toShort()); putInt(1000); putInt(500); putInt(60); putInt(1234) }

    /**
     * Takes only the first argument of each matching call and casts it to T.
     */
    private inline fun <reified T> arg(name: String) = calls.filter { it.first == name }.map { it.second[0] as T }

    @Test
    fun tripStatusCrashAndAccelerationDecodeIntoTheirFields() {
        DGTagBleManager.didDGTagStatusChanged(trip(0), tag)
        DGTagBleManager.didDGTagStatusChanged(trip(1), tag)
        DGTagBleManager.didDGTagTripStatusRead(trip(2), tag)
        DGTagBleManager.didDGTagStatusChanged(trip(0).copyOf(19), tag) // too short: dropped
        // Only three statuses are expected, so the 19-byte copy produced no call.
        val statuses = arg<DGTTripStatus>("didTripStatusChange")
        assertEquals(listOf(TripStatus.Start, TripStatus.Stop, TripStatus.Restart), statuses.map { it.status })
        val s = statuses[0]
        assertEquals(listOf(1000, 500, 60, 1234), listOf(s.lastUpdateTimestamp, s.trip_id, s.duration, s.distance_traveled))

        // 19 bytes: two shorts, two ints, one byte and three shorts. The int 500, written fourth,
        // comes back as the crash's trip_id.
        DGTagBleManager.didDGTagStatusChanged(packet(19) {
            putShort(7); putShort(5); putInt(2000); putInt(500); put(1); putShort(50); putShort(60); putShort(3)
        }, tag)
        val crash = arg<DGTCrashEvent>("didCrashEventOccur").single()
        assertEquals(DGTCrashEvent(7, 2000, 50, 60, 3, 500, CrashEventSeverityLevel.low), crash)
        assertEquals("crash joins its trip", s.trip_id, crash.trip_id)

        // The eight shorts after the two-short header are read as interleaved x, y pairs, giving
        // four samples.
        DGTagBleManager.didDGTagStatusChanged(packet(20) { putShort(1); putShort(3); for (v in 1..8) putShort((v * 100).toShort()) }, tag)
        val acc = arg<DGTagRunningData>("didUpdateAcceleration").single().accelerometerSamplesArrayDG
        assertEquals(listOf<Short>(100, 300, 500, 700), acc.map { it.x })
        assertEquals(listOf<Short>(200, 400, 600, 800), acc.map { it.y })
    }

    @Test
    fun crashProfileDownloadFillsGapsThenCompletes() {
        tag.dgTagPeripheralMgr = DGTagPeripheralManager(tag, WeakReference(DGTagBleManager), false)
        val parser = DGTagProfileDownloadParser(tag, WeakReference(DGTagBleManager))
        // The parser is attached to the tag and also kept locally, so the test can feed it frames
        // directly and read its busy flag.
        tag.profileParser = parser
        // Only the last byte varies between the two uses.
        fun memory(status: Int) = packet(9) { putShort(1); putShort(6); putInt(99); put(status.toByte()) }
        // A 14-byte frame: a sample index then three consecutive values x, x+1 and x+2. These come
        // back as xAcc and zAcc among others, and the last 6 bytes stay zero.
        fun frame(i: Int, x: Int) = packet(14) { putShort(i.toShort()); putShort(x.toShort()); putShort((x + 1).toShort()); putShort((x + 2).toShort()) }

        DGTagBleManager.didDGTagStatusChanged(memory(9), tag) // events ready: download starts
        assertTrue(parser.busy)
        // The header's short 7 and its int come back as the event's eventId and timestamp.
        parser.parseProfile(packet(12) { putShort(0); putShort(7); putInt(1_700_000_000); putShort(3); putShort(2) })
        parser.parseProfile(frame(1, 10))
        parser.parseProfile(frame(3, 30))
        DGTagBleManager.didDGTagStatusChanged(memory(3), tag) // end of pass: sample 2 is missing
        // Nothing is reported while a sample is still missing.
        assertTrue(arg<DGTagProfileEvent>("didDownload").isEmpty())
        parser.parseProfile(frame(2, 20)) // the resent sample completes the event
        // The main looper is idled before the calls are read, so any work the completion posted to
        // it has run.
        shadowOf(Looper.getMainLooper()).idle()

        val event = arg<DGTagProfileEvent>("didDownload").single()
        assertEquals(7, event.eventId)
        assertEquals(1_700_000_000, event.timestamp)
        // Samples come out in index order 1, 2, 3, even though frame 2 arrived last.
        assertEquals(listOf(10, 20, 30), event.profileSamplesArray.map { it.xAcc.toInt() })
        assertEquals(listOf(12, 22, 32), event.profileSamplesArray.map { it.zAcc.toInt() })
        assertFalse(parser.busy)
    }

    @Test
    fun storedTagKeepsOnlyExposedFields() {
        // After the round trip isCalibrating, set true here, must read false, while pin and
        // fw_version survive.
        tag.isConnected = true
        tag.isAutoConnect = false
        tag.isCalibrating = true
        tag.fw_version = "v1.2"
        // Serialises with only @Expose fields but deserialises with a plain Gson, so fields absent
        // from the JSON are not set by Gson.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(listOf(tag))
        val back = Gson().fromJson(json, Array<Tag>::class.java).single()
        assertEquals(tag, back)
        assertEquals(listOf("1234", "v1.2"), listOf(back.pin, back.fw_version))
        assertTrue(back.isConnected)
        assertFalse(back.isAutoConnect || back.isCalibrating)
    }
}
