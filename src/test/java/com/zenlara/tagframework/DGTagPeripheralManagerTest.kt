/*
 * Drives DGTagPeripheralManager through its GATT callback against Robolectric's shadow GATT,
 * logging every delegate call by method name and arguments. connect gives the device one
 * characteristic per Chars entry, seeds the values that setup reads, reports the link as connected
 * and drains the main looper, so each test starts once setup has finished or failed. The tests
 * then check the bytes written to characteristics, the tag fields filled from reads, and the exact
 * order of delegate calls, including how a bad pin and a dropped link turn pending requests into
 * failures.
 */
package com.zenlara.tagframework

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.zenlara.tagframework.dgtagblemanager.GattConnectionHelper
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManager
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManagerDelegate
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Chars
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Descriptor
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Service
import com.zenlara.tagframework.utilities.constant.DGTagCrashEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagConnectionError
import com.zenlara.tagframework.utilities.constant.DGTagRWOperation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/** The GATT client against Robolectric's GATT stand-in: setup order, commands and failures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DGTagPeripheralManagerTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Each delegate call is logged with its arguments (an empty list when there are none) and
     * answered with null, so every delegate method is treated as returning nothing.
     */
    private val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DGTagPeripheralManagerDelegate::class.java)) { _, m, a ->
        calls.add(m.name to (a?.toList() ?: listOf())); null
    } as DGTagPeripheralManagerDelegate
    /**
     * Written values stay on these characteristic objects, so the map lets tests read back what
     * the manager wrote to each one.
     */
    private val chars = Chars.values().associateWith {
        BluetoothGattCharacteristic(it.uuid, PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(Descriptor.CLIENT_DESCRIPTOR.uuid, 0))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun names() = calls.map { it.first }

    private fun connect(pin: String): Pair<DGTagPeripheralManager, BluetoothGatt> {
        val tag = Tag("0A1B2C3D", "AA:BB:CC:DD:EE:01", pin)
        val mgr = DGTagPeripheralManager(tag, WeakReference(delegate), true)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(tag.mac_address)
        // The manager's own callback receives the shadow's GATT results; !! fails the test at once
        // on a null connection.
        val gatt = GattConnectionHelper.connectGattHelper(RuntimeEnvironment.getApplication(), device, false, mgr.bluetoothGattCallback)!!
        val service = BluetoothGattService(Service.SERVICE_DEVICE.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // Each characteristic is also cleared for notifications in the shadow, so the manager's
        // notification setup can go through on any of them.
        chars.values.forEach { service.addCharacteristic(it); shadowOf(gatt).allowCharacteristicNotification(it) }
        shadowOf(gatt).addDiscoverableService(service)
        // Values that setup reads: the trailing NUL must be dropped to give HW2, and battery byte
        // 0xC8 must come out as 200, so it is read unsigned; crash sensitivity starts at 2 and is
        // overwritten later.
        chars.getValue(Chars.HW_REV).value = "HW2\u0000".toByteArray()
        chars.getValue(Chars.FW_REV).value = "v1.4.0".toByteArray()
        chars.getValue(Chars.BATTERY_LEVEL).value = byteArrayOf(0xC8.toByte())
        chars.getValue(Chars.CRASH_SENSITIVITY).value = byteArrayOf(2)
        // The callback is called directly; the pin write, date-time write and info reads that
        // follow complete only when idle drains the looper.
        mgr.bluetoothGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED)
        idle()
        return mgr to gatt
    }

    @Test
    fun setupWritesPinReadsInfoThenCommandsAndStatusFlow() {
        val (mgr, gatt) = connect("1234")
        assertEquals(listOf("didConnectionCompleteFor"), names())
        // Pin "1234" becomes two bytes, one digit per nibble: 0x12, 0x34.
        assertArrayEquals(byteArrayOf(0x12, 0x34), chars.getValue(Chars.SECURITY_PIN).value)
        assertEquals(4, chars.getValue(Chars.DATE_TIME).value.size)
        assertEquals(listOf("HW2", "v1.4.0", 200), listOf(mgr.tag.hw_version, mgr.tag.fw_version, mgr.tag.battery))

        mgr.writeSpeed(300)
        mgr.requestDownloadFor(com.zenlara.tagframework.model.DGTagEventDownloadType.crash, 5)
        mgr.setCrashSensitivity(DGTagCrashEventSensitivity.very_high)
        mgr.readCrashSensitivity()
        idle()
        // 300 is 0x012C, stored little-endian as 0x2C 0x01; the count 5 likewise becomes 5, 0, and
        // very_high is written as 1.
        assertArrayEquals(byteArrayOf(0x2C, 0x01), chars.getValue(Chars.CURRENT_SPEED).value)
        assertArrayEquals(byteArrayOf(5, 0), chars.getValue(Chars.CRASH_BUFFER).value)
        assertArrayEquals(byteArrayOf(1), chars.getValue(Chars.CRASH_SENSITIVITY).value)
        // Argument 1 is the operation and argument 2 its value: the write reports null, and the
        // read issued after it gets back the 1 just written as very_high.
        val rw = calls.filter { it.first == "didRWOperationSuccessFor" }.map { it.second[1] to it.second[2] }
        assertEquals(listOf(DGTagRWOperation.crash_sensitivity_write to null,
            DGTagRWOperation.crash_sensitivity_read to DGTagCrashEventSensitivity.very_high), rw)

        mgr.bluetoothGattCallback.onCharacteristicChanged(gatt, chars.getValue(Chars.DEVICE_STATUS), byteArrayOf(1, 0, 3, 0))
        idle()
        assertArrayEquals(byteArrayOf(1, 0, 3, 0), calls.last { it.first == "didDGTagStatusChanged" }.second[0] as ByteArray)

        // No idle comes first: the disconnection callback and closing the GATT both happen within
        // cancelConnection.
        mgr.cancelConnection()
        assertEquals("didDisconnectionCompleteFor", names().last())
        assertTrue(shadowOf(gatt).isClosed)
    }

    @Test
    fun badPinFailsTheConnectionAndLaterRequestsFailAtOnce() {
        // The G is not a digit, so setup ends in pinError with no connection-complete call.
        val (mgr, _) = connect("12G4")
        assertEquals(listOf("didConnectionFailedFor", "didDisconnectionCompleteFor"), names())
        assertEquals(DGTagConnectionError.pinError, calls[0].second[1])

        // Without a connection both requests fail at once: isCalibrating stays false and the last
        // delegate call is a failure.
        mgr.calibrateDGTag()
        mgr.readCrashSensitivity()
        idle()
        assertFalse(mgr.tag.isCalibrating)
        assertEquals("didRWOperationFailedFor", names().last())
    }

    @Test
    fun requestsInFlightOrQueuedWhenTheConnectionDropsFail() {
        val (mgr, gatt) = connect("1234")
        mgr.readCrashSensitivity()
        mgr.calibrateDGTag()
        // Both requests are still pending when the link drops; the exact list allows only one
        // didRWOperationFailedFor for the two of them.
        mgr.bluetoothGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED)
        idle()
        assertFalse(mgr.tag.isCalibrating)
        assertEquals(listOf("didConnectionCompleteFor", "didRWOperationFailedFor", "didDisconnectionCompleteFor"), names())
    }
}
