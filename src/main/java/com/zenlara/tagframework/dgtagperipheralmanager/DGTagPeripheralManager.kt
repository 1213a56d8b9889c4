/*
 * Drives one tag's GATT connection through a single serialized request queue. Every read, write,
 * notification enable and marker is an Op carrying a completion lambda; next() starts it, and
 * finish() completes it when the matching callback arrives. Platform callbacks are reposted to the
 * main thread and dropped unless they come from the current handle, so gatt, queue and current are
 * only touched there. After service discovery, runSetup queues the setup steps and ends with a
 * marker that reports the connection complete. Later public calls append to the same queue, and
 * notifications are routed to the delegate or the tag's profile parser.
 */
package com.zenlara.tagframework.dgtagperipheralmanager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper

import com.zenlara.tagframework.extension.data.hexToByteArray
import com.zenlara.tagframework.extension.data.toHexString
import com.zenlara.tagframework.model.DGTagEventDownloadType
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.BufferCommand
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Chars
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.DataSpecs
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Descriptor
import com.zenlara.tagframework.utilities.constant.DGTagConnectionError
import com.zenlara.tagframework.utilities.constant.DGTagCrashEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagRWOperation

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.UUID

import org.apache.log4j.Logger

/**
 * GATT client of one tag. Requests run one at a time on the main thread, in the order asked.
 * Connection setup: PIN, date and time, hardware/firmware/battery reads, then notifications on the
 * status and the two event buffers; only then is the connection reported complete. Multi-byte
 * values are little-endian, as in every packet the tag sends.
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
class DGTagPeripheralManager(
    internal val tag: Tag,
    private val weakDelegate: WeakReference<DGTagPeripheralManagerDelegate>,
    private val isDev: Boolean
) {
    private val log = Logger.getLogger(DGTagPeripheralManager::class.java.simpleName)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A null handle means no connection: new requests fail at once, and callbacks from older
     * handles are ignored.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set only by the setup marker. It decides whether a drop is reported as a failed connection
     * or as a plain disconnection.
     */
    private var setupDone = false

    /**
     * MARK touches no characteristic; it completes as soon as it reaches the head of the queue.
     */
    private enum class Kind { READ, WRITE, NOTIFY, MARK }
    /**
     * done receives false and null when the op fails, cannot start, or is flushed by closeGatt.
     */
    private class Op(val uuid: UUID, val kind: Kind, val data: ByteArray?, val done: (Boolean, ByteArray?) -> Unit)

    private val queue = ArrayDeque<Op>()
    /**
     * The op waiting for its callback. next() starts nothing while this is set, so at most one
     * request is outstanding on the handle.
     */
    private var current: Op? = null

    val bluetoothGattCallback = GattCallback()

    /**
     * The reference is weak, so the delegate may be gone; every call goes through ?. and is then
     * skipped.
     */
    private val delegate get() = weakDelegate.get()

    inner class GattCallback : BluetoothGattCallback() {
        /** Takes the handle of a new connection attempt; an older handle is released. */
        fun attach(newGatt: BluetoothGatt?) {
            // A different earlier handle is closed first, which also fails its pending ops.
            // Attaching the same handle again keeps it and only resets setupDone.
            if (gatt != null && gatt !== newGatt) closeGatt()
            gatt = newGatt
            setupDone = false
        }

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = onMain(g) {
            log.debug("${tag.serial_number} connection state $newState status $status")
            // Only a successful connect moves on to service discovery. A false return from
            // discoverServices counts as a BLE failure.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) fail(DGTagConnectionError.bleError)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // Read before closeGatt, which resets it.
                val wasUp = setupDone
                closeGatt()
                if (!wasUp) delegate?.didConnectionFailedFor(tag, DGTagConnectionError.bleError)
                delegate?.didDisconnectionCompleteFor(tag)
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = onMain(g) {
            if (status == BluetoothGatt.GATT_SUCCESS) runSetup() else fail(DGTagConnectionError.bleError)
        }

        // Variant without a value argument; it forwards c.value so both platform callback forms
        // take one path.
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            onCharacteristicRead(g, c, c.value ?: ByteArray(0), status)

        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            onMain(g) { finish(c.uuid, status == BluetoothGatt.GATT_SUCCESS, value) }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            onMain(g) { finish(c.uuid, status == BluetoothGatt.GATT_SUCCESS, null) }

        // A descriptor write completes a NOTIFY op, which is keyed by its characteristic's UUID,
        // not the descriptor's.
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            onMain(g) { finish(d.characteristic.uuid, status == BluetoothGatt.GATT_SUCCESS, null) }

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) =
            onCharacteristicChanged(g, c, c.value ?: ByteArray(0))

        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            onMain(g) {
                if (isDev) log.debug("${tag.serial_number} ${c.uuid} -> ${value.toHexString()}")
                when (c.uuid) {
                    Chars.DEVICE_STATUS.uuid -> delegate?.didDGTagStatusChanged(value, tag)
                    // Both event buffers feed the same parser. Notifications from other
                    // characteristics are ignored.
                    Chars.CRASH_BUFFER.uuid, Chars.DB_BUFFER.uuid -> tag.profileParser?.parseProfile(value)
                }
            }
    }

    /** Callbacks come on a binder thread; those of a handle no longer current are dropped. */
    private fun onMain(g: BluetoothGatt, block: () -> Unit) {
        // The check runs on the main thread when the post executes, so a callback queued before
        // closeGatt is dropped if it runs after.
        mainHandler.post { if (g === gatt) block() }
    }

    private fun runSetup() {
        val pin = tag.pin
        // The PIN must be exactly the expected number of hex digits. Anything else fails before a
        // single op is queued.
        if (pin == null || pin.length != DataSpecs.SECURITY_PIN_LENGTH_CHARACTERS.value ||
            !pin.all { Character.digit(it, 16) >= 0 }) {
            fail(DGTagConnectionError.pinError)
            return
        }
        // Epoch seconds truncated to Int, put little-endian at the start of a buffer of the
        // date/time length.
        val now = (System.currentTimeMillis() / 1000).toInt()
        // A rejected PIN closes the connection. That flushes the remaining setup ops with false,
        // so the marker never reports success.
        queue.add(Op(Chars.SECURITY_PIN.uuid, Kind.WRITE, pin.hexToByteArray()) { ok, _ ->
            if (!ok) fail(DGTagConnectionError.pinError)
        })
        // A clock failure is only logged, and setup continues.
        queue.add(Op(Chars.DATE_TIME.uuid, Kind.WRITE, le(DataSpecs.DATETIME_LENGTH_BYTES.value) { putInt(now) }) { ok, _ ->
            if (!ok) log.warn("${tag.serial_number}: date/time not set")
        })
        queue.add(Op(Chars.HW_REV.uuid, Kind.READ, null) { ok, v -> if (ok && v != null) tag.hw_version = text(v) })
        queue.add(Op(Chars.FW_REV.uuid, Kind.READ, null) { ok, v -> if (ok && v != null) tag.fw_version = text(v) })
        // The first byte is read unsigned, so 0xFF gives 255 rather than -1.
        queue.add(Op(Chars.BATTERY_LEVEL.uuid, Kind.READ, null) { ok, v ->
            v?.firstOrNull()?.takeIf { ok }?.let { tag.battery = it.toInt() and 0xFF }
        })
        // A failed notification enable aborts the connection, just as a PIN failure does.
        for (c in listOf(Chars.DEVICE_STATUS, Chars.CRASH_BUFFER, Chars.DB_BUFFER)) {
            queue.add(Op(c.uuid, Kind.NOTIFY, null) { ok, _ -> if (!ok) fail(DGTagConnectionError.bleError) })
        }
        // Succeeds only when every step before it ran without a failure closing the connection.
        queue.add(Op(Chars.DEVICE_STATUS.uuid, Kind.MARK, null) { ok, _ ->
            if (ok) {
                setupDone = true
                delegate?.didConnectionCompleteFor(tag)
            }
        })
        // Starts the first step; each later step is started by finish when the previous callback
        // arrives.
        next()
    }

    private fun fail(error: DGTagConnectionError) {
        // Flushed setup ops call fail again from inside closeGatt. With gatt already null they
        // stop here, so the delegate hears of one failure.
        if (gatt == null) return
        log.error("${tag.serial_number}: connection setup failed ($error)")
        closeGatt()
        delegate?.didConnectionFailedFor(tag, error)
        delegate?.didDisconnectionCompleteFor(tag)
    }

    /** Releases the handle; requests still in flight or queued fail. */
    private fun closeGatt() {
        // Snapshot taken before clearing. The done lambdas run after gatt is null, so a fail they
        // trigger returns at once.
        val pending = listOfNotNull(current) + queue
        queue.clear()
        current = null
        setupDone = false
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null
        pending.forEach { it.done(false, null) }
    }

    /** Releases the GATT connection; a connection that was up is reported as disconnected. */
    fun cancelConnection() {
        // Only a connection whose setup had finished gets a disconnection event; a half-open one
        // closes silently.
        val wasUp = setupDone
        closeGatt()
        if (wasUp) delegate?.didDisconnectionCompleteFor(tag)
    }

    fun requestTripStatusRead() {
        read(Chars.TRIP_STATUS.uuid) { value ->
            if (value != null) delegate?.didDGTagTripStatusRead(value, tag) else log.error("Trip status read failed")
        }
    }

    /**
     * Asks the tag to send an event from its buffer, starting at [index]: 0 is the summary frame,
     * so the whole event; a later index is one missing sample. A failed request frees the parser.
     */
    fun requestDownloadFor(eventType: DGTagEventDownloadType, index: Short = 0) {
        // The index is written as a little-endian short in a buffer of the command length; index 3
        // gives 03 00 when that length is two.
        write(bufferOf(eventType), short(index)) { ok ->
            if (!ok) {
                log.error("Download request failed for $eventType at $index")
                tag.profileParser?.busy = false
            }
        }
    }

    fun confirmEventDownload(eventType: DGTagEventDownloadType) {
        // Confirm and abort are command values written to the same buffer characteristic that
        // download requests use.
        write(bufferOf(eventType), short(BufferCommand.CONFIRM.value)) { ok ->
            if (!ok) log.error("Download confirm failed for $eventType")
        }
    }

    fun requestEventDownloadAbort(eventType: DGTagEventDownloadType) {
        write(bufferOf(eventType), short(BufferCommand.ABORT.value)) { ok ->
            if (!ok) log.error("Download abort failed for $eventType")
        }
    }

    /** Writes state 1 (in progress); the tag's calibration status notifications report the end. */
    fun calibrateDGTag() {
        // Set before the write is queued and cleared here only when the write fails.
        tag.isCalibrating = true
        write(Chars.CALIBRATION.uuid, byteArrayOf(1)) { ok ->
            if (!ok) {
                log.error("${tag.serial_number}: calibration request failed")
                tag.isCalibrating = false
            }
        }
    }

    fun writeSpeed(speed: Short) {
        write(Chars.CURRENT_SPEED.uuid, short(speed)) { ok -> if (!ok) log.debug("speed write failed") }
    }

    fun setCrashSensitivity(sensitivity: DGTagCrashEventSensitivity) {
        val op = DGTagRWOperation.crash_sensitivity_write
        write(Chars.CRASH_SENSITIVITY.uuid, byteArrayOf(sensitivity.value.toByte())) { ok ->
            if (ok) delegate?.didRWOperationSuccessFor(tag, op) else delegate?.didRWOperationFailedFor(tag, op)
        }
    }

    fun readCrashSensitivity() {
        val op = DGTagRWOperation.crash_sensitivity_read
        read(Chars.CRASH_SENSITIVITY.uuid) { value ->
            val sensitivity = value?.firstOrNull()?.let { b -> DGTagCrashEventSensitivity.values().firstOrNull { it.value == b.toInt() } }
            if (sensitivity != null) delegate?.didRWOperationSuccessFor(tag, op, sensitivity)
            else delegate?.didRWOperationFailedFor(tag, op)
        }
    }

    /**
     * Every type other than crash uses the DB buffer.
     */
    private fun bufferOf(eventType: DGTagEventDownloadType): UUID =
        if (eventType == DGTagEventDownloadType.crash) Chars.CRASH_BUFFER.uuid else Chars.DB_BUFFER.uuid

    /**
     * Fills a zeroed buffer of the given size in little-endian order and returns the whole backing
     * array, so unused trailing bytes stay zero.
     */
    private fun le(size: Int, fill: ByteBuffer.() -> Unit): ByteArray =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()

    private fun short(value: Short) = le(DataSpecs.BUFFER_CMD_LENGTH_BYTES.value) { putShort(value) }

    /**
     * Strips NUL padding and spaces from both ends of the UTF-8 text.
     */
    private fun text(value: ByteArray) = String(value, Charsets.UTF_8).trim('\u0000', ' ')

    private fun read(uuid: UUID, done: (ByteArray?) -> Unit) =
        enqueue(Op(uuid, Kind.READ, null) { ok, value -> done(if (ok) value else null) })

    private fun write(uuid: UUID, data: ByteArray, done: (Boolean) -> Unit) =
        enqueue(Op(uuid, Kind.WRITE, data) { ok, _ -> done(ok) })

    /** Without a connection the request fails at once. */
    private fun enqueue(op: Op) {
        // Posted so that queue changes stay on the main thread, whichever thread calls the public
        // methods.
        mainHandler.post {
            if (gatt == null) op.done(false, null) else {
                queue.add(op)
                next()
            }
        }
    }

    private fun next() {
        if (current != null) return
        val g = gatt ?: return
        // An empty queue leaves the manager idle until the next enqueue.
        val op = queue.poll() ?: return
        current = op
        if (op.kind == Kind.MARK) return finish(op.uuid, true, null)
        // Searches all discovered services; the first one holding this UUID wins.
        val c = g.services.firstNotNullOfOrNull { it.getCharacteristic(op.uuid) }
        val started = c != null && when (op.kind) {
            Kind.READ -> g.readCharacteristic(c)
            Kind.WRITE -> {
                // The data is set on the characteristic object itself before writeCharacteristic
                // sends it.
                c.value = op.data
                g.writeCharacteristic(c)
            }
            else -> {
                val d = c.getDescriptor(Descriptor.CLIENT_DESCRIPTOR.uuid)
                d != null && g.setCharacteristicNotification(c, true) && run {
                    // Indication is chosen when the characteristic supports it; otherwise plain
                    // notification is used.
                    d.value = if (c.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0)
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE else BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    g.writeDescriptor(d)
                }
            }
        }
        // A request that cannot start completes as failed at once and the queue moves on, so a
        // missing characteristic cannot stall it.
        if (!started) {
            log.error("${tag.serial_number}: ${op.kind} ${op.uuid} could not start")
            finish(op.uuid, false, null)
        }
    }

    private fun finish(uuid: UUID, ok: Boolean, value: ByteArray?) {
        val op = current ?: return
        // A callback for any UUID other than the one in flight is ignored, and the current op
        // keeps waiting.
        if (op.uuid != uuid) return
        current = null
        // done runs before next. If done calls fail, the queue is already cleared and next finds
        // no handle.
        op.done(ok, value)
        next()
    }
}
