/*
 * Runs Robolectric tests of the tag manager screen, the tag SDK under it, the firmware update path
 * and the vehicle barcode screen. setUp grants the Bluetooth and location permissions, turns on
 * Bluetooth LE, the adapter and the GPS provider, and then initializes TagManager. advertise sends
 * a scan result with the tag's serial to every scan callback that is running. answerConnection
 * fills the newest GATT connection with the tag's service and values and reports it as connected.
 * notify sends characteristic changes through the SDK's own GATT callback. A scan must be running
 * before advertise is called, and the SDK must have opened a GATT connection before
 * answerConnection is called; pairedTag runs these steps in that order.
 */
package com.zenlara.mentor.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.tag.TagManager
import com.zenlara.mentor.tag.utilies.TagFileUtils
import com.zenlara.mentor.ui.activity.TagManagerActivity
import com.zenlara.mentor.ui.activity.BarcodeCaptureActivity
import com.zenlara.mentor.ui.activity.DamageReportActivity
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.network.api.EnvironmentManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.zenlara.mentor.waitFor
import org.robolectric.shadows.ShadowAlertDialog
import com.zenlara.tagframework.dfuService.DGTagDFUServiceDelegate
import com.zenlara.tagframework.dfuService.DfuService
import com.zenlara.tagframework.dgtagblemanager.DGTagBleManager
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Chars
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Descriptor
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant.Service
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The tag screen and the tag SDK under it, driven through Robolectric's Bluetooth LE scanner and GATT stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TagScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the current default adapter.
     */
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    /**
     * One characteristic per Chars value, each with a client descriptor and read, write and notify
     * properties. JUnit creates a new test instance for each test, so values set on these
     * characteristics do not carry over.
     */
    private val chars = Chars.values().associateWith {
        BluetoothGattCharacteristic(it.uuid, PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(Descriptor.CLIENT_DESCRIPTOR.uuid, 0))
        }
    }

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TagManager.initializeTagManager()
        assertTrue(TagManager.isTagManagerInitialize())
        // Runs work that initialization posted to the main looper before any test starts.
        idle()
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Allocates size bytes in little-endian order, lets fill write into them and returns the whole
     * array. Bytes not written stay zero; packet(14) with four shorts writes 8 bytes and leaves 6
     * zeros.
     */
    private fun packet(size: Int, fill: ByteBuffer.() -> Unit) =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()

    /** The tag advertises its serial in the 0x1B00 service data, as the scan filter expects. */
    private fun advertise(device: BluetoothDevice, serial: String) {
        // Turns each pair of hex digits into one byte, so "0A1B2C3D" gives 4 bytes. toInt(16)
        // throws on a non-hex pair.
        val data = serial.chunked(2).map { it.toInt(16).toByte() }
        // A single advertising structure. The length byte counts the type byte, the two UUID bytes
        // and the data, so a 4-byte serial gives 7. Type 0x16 is 16-bit service data, and the UUID
        // bytes are little-endian.
        val bytes = byteArrayOf((3 + data.size).toByte(), 0x16, 0x00, 0x1B) + data.toByteArray()
        // parseFromBytes is not part of the public API, so it is called through reflection.
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        // Works on a copied list, so a callback that stops or restarts scanning during delivery
        // does not change the list being walked.
        val callbacks = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList()
        assertTrue("a scan is running", callbacks.isNotEmpty())
        // Each result has a signal strength of -50 and a timestamp of 0.
        callbacks.forEach { it.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, record, -50, 0)) }
        idle()
    }

    /** Answers the GATT connection the SDK opened to [device] as the tag would: services, info, pin accepted. */
    private fun answerConnection(device: BluetoothDevice): BluetoothGatt {
        // The newest connection is the one the SDK has just opened to this device.
        val gatt = shadowOf(device).bluetoothGatts.last()
        val service = BluetoothGattService(Service.SERVICE_DEVICE.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // Each characteristic must also be allowed to notify, or the SDK's subscriptions to it
        // would not succeed.
        chars.values.forEach { service.addCharacteristic(it); shadowOf(gatt).allowCharacteristicNotification(it) }
        shadowOf(gatt).addDiscoverableService(service)
        // The info dialog reads these values. The battery byte 78 appears as "78%" and the
        // firmware string appears as shown.
        chars.getValue(Chars.HW_REV).value = "HW2".toByteArray()
        chars.getValue(Chars.FW_REV).value = "v1.4.0".toByteArray()
        chars.getValue(Chars.BATTERY_LEVEL).value = byteArrayOf(78)
        chars.getValue(Chars.CRASH_SENSITIVITY).value = byteArrayOf(2)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED)
        return gatt
    }

    /** Pairs a tag through the SDK as the screen's connect does, and returns the stored tag. */
    private fun pairedTag(serial: String, mac: String): Pair<Tag, BluetoothGatt> {
        val device = adapter.getRemoteDevice(mac)
        // Pairing is requested before the advertisement is sent, so a scan for this serial is
        // running when the advertisement arrives.
        TagManager.pairTag(serial)
        advertise(device, serial)
        val gatt = answerConnection(device)
        // Waits until the SDK's tag list holds the serial, so getDGTagWith can use !!.
        waitFor { DGTagBleManager.getDGTagList().any { it.serial_number == serial } }
        return DGTagBleManager.getDGTagWith(serial)!! to gatt
    }

    private fun notify(tag: Tag, gatt: BluetoothGatt, c: Chars, value: ByteArray) {
        // Calls the peripheral's GATT callback directly, the same way a change from the device
        // would arrive, and then runs the work it posted.
        tag.dgTagPeripheralMgr!!.bluetoothGattCallback.onCharacteristicChanged(gatt, chars.getValue(c), value)
        idle()
    }

    private fun row(list: RecyclerView, serial: String): View {
        // A fixed 1080 by 1920 measure and layout makes the list create its child rows. Only rows
        // that fit are searched, and first() throws if the serial is not among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tag_serial_number).text.toString() == serial }
    }

    private fun shownDialog(a: Activity): AlertDialog =
        (a.javaClass.getDeclaredField("notificationDialog").apply { isAccessible = true }.get(a) as AlertDialog).also { assertTrue(it.isShowing) }

    private fun gatewayCrashReports(): String {
        // Reads the stub's private store and its crash reports by reflection. The test only checks
        // the string form for the tag serial.
        val store = GatewayStub::class.java.getDeclaredField("store").apply { isAccessible = true }.get(gateway)
        return store.javaClass.getDeclaredField("crashReports").apply { isAccessible = true }.get(store).toString()
    }

    /**
     * 17 bytes, of which only 10 are written: two shorts, an int and two bytes, with the given
     * state in the last byte written. The remaining 7 bytes are zero.
     */
    private fun calibrationState(state: Int) = packet(17) { putShort(1); putShort(8); putInt(100); put(2); put(state.toByte()) }

    @Test
    fun scannedTagIsPairedThenShowsItsInformationAndCalibrates() {
        val serial = "0A1B2C3D"
        val device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01")
        val screen = Robolectric.buildActivity(TagManagerActivity::class.java, Intent(app, TagManagerActivity::class.java)).setup().get()
        val scan = screen.findViewById<Button>(R.id.scan_tag)
        val header = screen.findViewById<TextView>(R.id.tag_list_header)
        // The screen starts scanning as soon as it opens, so the scan button is disabled and the
        // header shows the scanning text.
        assertFalse(scan.isEnabled)
        assertEquals(screen.getString(R.string.scanning_for_nearby_tags), header.text.toString())

        advertise(device, serial)
        val list = screen.findViewById<RecyclerView>(R.id.tag_list)
        // Before any connection, the row for the advertised serial shows the not-connected state.
        assertEquals(screen.getString(R.string.not_connected), row(list, serial).findViewById<TextView>(R.id.tag_state).text.toString())

        row(list, serial).findViewById<View>(R.id.tag_serial_number).performClick()
        advertise(device, serial)
        answerConnection(device)
        // Both the session's active serial and TagManager's active tag must be set before the row
        // is shown as connected.
        waitFor { session.activeDgTagSerialNumber == serial && TagManager.getActiveTag() != null }
        idle()
        assertEquals(screen.getString(R.string.connected), row(list, serial).findViewById<TextView>(R.id.tag_state).text.toString())
        assertEquals(screen.getString(R.string.nearby_tags_detected), header.text.toString())

        // A click on a connected row opens the info dialog, which the screen keeps in a private
        // field.
        row(list, serial).findViewById<View>(R.id.tag_serial_number).performClick()
        val info = screen.javaClass.getDeclaredField("tagManagementDialog").apply { isAccessible = true }.get(screen) as AlertDialog
        assertTrue(info.isShowing)
        assertEquals(serial, info.findViewById<TextView>(R.id.tag_serial_number)!!.text.toString())
        assertEquals("78%", info.findViewById<TextView>(R.id.battery_level_value)!!.text.toString())
        assertEquals("v1.4.0", info.findViewById<TextView>(R.id.firmware_version_value)!!.text.toString())
        info.findViewById<View>(R.id.calibrate_tag)!!.performClick()
        idle()
        val tag = TagManager.getActiveTag()!!
        assertTrue(tag.isCalibrating)
        // A status packet with state 2 ends calibration and makes the screen show the success
        // dialog.
        notify(tag, shadowOf(device).bluetoothGatts.last(), Chars.DEVICE_STATUS, calibrationState(2))
        assertFalse(tag.isCalibrating)
        assertEquals(screen.getString(R.string.calibration_successful), shownDialog(screen).findViewById<TextView>(R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun tripStatusAndCrashFromTheTagAreStoredAndTheCrashReportReachesTheGateway() {
        val (tag, gatt) = pairedTag("0A1B2C4E", "AA:BB:CC:DD:EE:11")
        val trip = 4242
        // Both status packets carry trip id 4242 as an int at byte offset 8, and this is the id
        // used to look the trip up in TagTripQueue.
        notify(tag, gatt, Chars.DEVICE_STATUS, packet(20) { putShort(1); putShort(0); putInt(1_700_000_000); putInt(trip); putInt(0); putInt(0) })
        notify(tag, gatt, Chars.DEVICE_STATUS, packet(19) {
            putShort(7); putShort(5); putInt(1_700_000_300); putInt(trip); put(1); putShort(50); putShort(60); putShort(3)
        })
        waitFor { com.zenlara.mentor.tag.storage.model.TagTripQueue.loadTripById(trip) != null }
        assertEquals("0A1B2C4E", com.zenlara.mentor.tag.storage.model.TagTripQueue.loadTripById(trip)!!.serial_number)

        // Empties the crash file first, so the final check can show that it was cleared after the
        // upload.
        TagFileUtils.saveCrashFile("")
        notify(tag, gatt, Chars.DEVICE_STATUS, packet(9) { putShort(1); putShort(6); putInt(99); put(9) })
        // A status packet, three crash buffer packets and a closing status packet are sent in
        // order. The test then waits until a crash report with the serial reaches the gateway.
        notify(tag, gatt, Chars.CRASH_BUFFER, packet(12) { putShort(0); putShort(7); putInt(1_700_000_300); putShort(2); putShort(2) })
        notify(tag, gatt, Chars.CRASH_BUFFER, packet(14) { putShort(1); putShort(10); putShort(11); putShort(12) })
        notify(tag, gatt, Chars.CRASH_BUFFER, packet(14) { putShort(2); putShort(20); putShort(21); putShort(22) })
        notify(tag, gatt, Chars.DEVICE_STATUS, packet(9) { putShort(1); putShort(6); putInt(99); put(3) })
        waitFor { gatewayCrashReports().contains("0A1B2C4E") }
        assertEquals("", TagFileUtils.getTagCrashFile().trim())
    }

    @Test
    fun firmwareUpdateStartsTheDfuServiceAndReportsItsProgress() {
        val (tag, _) = pairedTag("0A1B2C5F", "AA:BB:CC:DD:EE:21")
        val events = mutableListOf<String>()
        // A dynamic proxy records every delegate call as "method:firstArgument" and returns null.
        // It reads a[0], so it expects each callback to have at least one argument.
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DGTagDFUServiceDelegate::class.java)) { _, m, a ->
            events.add(m.name + ":" + a!![0]); null
        } as DGTagDFUServiceDelegate
        TagManager.startUploading(tag, "dgtag_firmware.zip", delegate)
        // Starting the upload starts DfuService with the tag's MAC address as the device address.
        val started = shadowOf(app).nextStartedService
        assertEquals(DfuService::class.java.name, started.component!!.className)
        assertEquals(tag.mac_address, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))

        // A different address from the tag's MAC. Progress broadcasts for this address still reach
        // the delegate.
        val bootloader = "AA:BB:CC:DD:EE:22"
        fun progress(value: Int) = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, bootloader)
                .putExtra(DfuBaseService.EXTRA_DATA, value).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1))
        progress(42)
        progress(DfuBaseService.PROGRESS_COMPLETED)
        idle()
        // The broadcast with progress 42 becomes a progress event. The single completed broadcast
        // becomes two state events, disconnected and then completed.
        assertEquals(listOf("dfuProgressDidChange:42", "dfuStateDidChange:disconnected", "dfuStateDidChange:completed"), events)
    }

    @Test
    fun scannedVehicleCodeIsPairedAtTheGatewayAndOpensThePreTripInspection() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Request code 3000 and the startFromDvcr extra make the screen show the vehicle hint and
        // lead to an inspection screen.
        val intent = Intent(app, BarcodeCaptureActivity::class.java).putExtra(BarcodeCaptureActivity.request_code, 3000).putExtra("startFromDvcr", true)
        val screen = Robolectric.buildActivity(BarcodeCaptureActivity::class.java, intent).setup().get()
        assertEquals(screen.getString(R.string.barcode_hint_vehicle), screen.findViewById<TextView>(R.id.barcode_hint).text.toString())
        val view = screen.findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).barcodeView
        // Reads the BarcodeView's private callback by reflection, so the test can deliver decoded
        // results without a camera.
        val decoded = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        fun scan(code: String) {
            (decoded.get(view) as BarcodeCallback).barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.CODE_128), null))
        }

        // An unknown vehicle code shows the pairing-failed dialog. Confirming that dialog keeps
        // the scanner open for another try.
        scan("ACME-VAN-9999")
        waitFor { (ShadowAlertDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        val failed = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(screen.getString(R.string.barcode_pairing_failed), shadowOf(failed).title.toString())
        failed.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(screen.isFinishing)

        scan("ACME-VAN-0042")
        var next: Intent? = null
        waitFor { next = shadowOf(screen).nextStartedActivity; next != null }
        // The expected inspection screen depends on the environment check.
        val inspection = if (EnvironmentManager.isAmazon()) DamageReportActivity::class.java else ListDamageReportActivity::class.java
        assertEquals(inspection.name, next!!.component!!.className)
        // A known code pairs at the gateway, stores the vehicle's VIN in the session and finishes
        // the scanner.
        assertEquals("1FTBW3XM5KKA40211", session.getVin())
        assertTrue(screen.isFinishing)
    }
}
