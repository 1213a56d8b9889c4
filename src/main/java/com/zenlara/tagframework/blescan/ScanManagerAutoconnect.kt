/*
 * Runs Bluetooth LE scanning for tag peripherals in two ways. A one-shot scan keeps only
 * advertisements that carry the tag's service data. In discovery it reports every serial number it
 * sees; otherwise it looks for one serial number and hands that device to the delegate through
 * onDeviceFoundForConnection. A reconnection scan, filtered by MAC address, brings paired devices
 * back after a disconnect, a Bluetooth restart or a location provider change. A device handed on
 * for connection sits in unconnectedDevices until onConnectionPhaseCompleted moves it to
 * connectedDevices, and onDeviceDisconnected sends paired devices back through autoConnectDevice.
 * Main-looper timers end the one-shot scan after scanTimeout and restart the reconnection scan
 * periodically, while adapter broadcasts gate all work through acceptBleScanOrConnections until
 * terminate unregisters them.
 */
package com.zenlara.tagframework.blescan

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid

import androidx.core.content.ContextCompat

import com.zenlara.tagframework.blescan.blestatus.PeripheralType
import com.zenlara.tagframework.blescan.blestatus.ScanFailure
import com.zenlara.tagframework.dgtagblemanager.isBluetoothEnabled
import com.zenlara.tagframework.dgtagblemanager.isGpsOn
import com.zenlara.tagframework.extension.data.toHexString
import com.zenlara.tagframework.utilities.constant.DGTagBleConstant

import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import org.apache.log4j.Logger

class ScanManagerAutoconnect(val application: Application, val bleScannerDelegate: BleScannerDelegate): ScanManagerInterface {

    companion object {
        /**
         * While false, a timed-out one-shot scan reports onPairingTimeout or onDiscoveryTimeout to
         * the delegate rather than starting again.
         */
        private const val AUTO_RESTART_PAIRING_SCAN = false
        private const val NO_VALID_PERIPHERAL_PROVIDED = "no valid peripheral provided"
        /**
         * 3 * 60 * 1000 = 180000 ms, three minutes; it applies until startDiscovery or
         * startSearchForSerialNumber replaces scanTimeout.
         */
        private const val DEFAULT_SCAN_TIMEOUT = 3 * 60 * 1000L
        /**
         * Milliseconds to wait between stopping a timed-out scan and starting it again.
         */
        private const val SCAN_RESTART_DELAY = 1000
        /**
         * Every 180000 ms the reconnection scan is stopped and, SCAN_RESTART_DELAY later, rebuilt
         * from the current address list.
         */
        private const val AUTOSCAN_TIMEOUT = 3 * 60 * 1000L
    }

    val log: Logger = Logger.getLogger(ScanManagerAutoconnect::class.java.simpleName)
    /**
     * While true, onScanResult passes every tag's serial to onDeviceDiscovered and never acts on
     * serialNumberToPair.
     */
    var isDiscoveryMode: Boolean = false
    /**
     * Set by startSearchForSerialNumber; cleared by startDiscovery, by the first
     * onConnectionPhaseCompleted for a new device and by STATE_OFF, but not by a scan timeout.
     */
    var serialNumberToPair: String? = null
    private var scanTimeout = DEFAULT_SCAN_TIMEOUT

    /**
     * Only devices in this list are reconnected after a disconnect, an adapter STATE_ON or a
     * location change; contains and remove use BluetoothDevice equality, which compares addresses.
     */
    private val pairedDevices = ArrayList<BluetoothDevice>()

    /**
     * Each entry becomes one address filter in scanForAutoConnectDevices; contains checks before
     * add keep an address from being listed twice.
     */
    private var reconnectDeviceAddresses = ArrayList<String>() // addresses of unconnected devices to scan for

    /**
     * MAC address to serial number, filled from scan results and autoConnectAllPaired; the
     * delegate is told about a device only when its address has an entry here.
     */
    private val addressSerialNumberMap = ConcurrentHashMap<String, String>()

    private val connectedDevices  = ConcurrentHashMap<String, BluetoothDevice>()

    /**
     * Devices handed on for connection but not yet connected; an entry blocks a second attempt in
     * connectDevice and autoConnectDevice.
     */
    private val unconnectedDevices  = ConcurrentHashMap<String, BluetoothDevice>()

    private val scannedDevices  = ConcurrentHashMap<String, BluetoothDevice>()

    private var bluetoothScanner: BluetoothLeScanner? = null
    /**
     * Non-null only while a one-shot scan runs; stopScan and STATE_TURNING_OFF reset it, which
     * makes isScanning false.
     */
    private var currentCallback: ScanCallback? = null
    /**
     * Set when a reconnection scan starts; stopAutoconnectScan leaves it in place, and only
     * STATE_TURNING_OFF resets it to null.
     */
    private var autoConnectScanner: BluetoothLeScanner? = null

    /**
     * Cleared when the adapter starts turning off and set again when it starts turning on; while
     * false, both scan callbacks drop results and disconnects are not followed by a reconnect.
     */
    private var acceptBleScanOrConnections = true

    /**
     * Every timer posts here, so timeout and restart runnables run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var autoConnectRunnable: Runnable? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Makes the connected and unconnected checks and the insert in the two connect methods a
     * single step.
     */
    private val connectLock = Any()

    private var callBackHandler = Handler(Looper.getMainLooper())

    private val adapterStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action returns early, and actions other than a state change are ignored.
            when (intent.action ?: return) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // Falls back to BluetoothAdapter.ERROR, which matches no branch in
                    // handleAdapterState.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    handleAdapterState(state)
                }
            }
        }
    }

    private val locationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any provider change while GPS is on reruns the batch, and true routes every paired
            // device through the address scan.
            if (application.isGpsOn()) {
                autoConnectDevicesBatch(pairedDevices, true)
            }
        }
    }

    /**
     * One-shot scans use low latency to find tags quickly within scanTimeout.
     */
    private var scanSettings: ScanSettings = getScanSettings(ScanSettings.SCAN_MODE_LOW_LATENCY)
    private var autoConnectScanSettings: ScanSettings? = getAutoconnectScanSettings()
    private var scanFilters: List<ScanFilter>? = getScanFilters()

    init {
        // Both receivers stay registered until terminate unregisters them.
        application.registerReceiver(adapterStateReceiver, IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED))
        application.registerReceiver(locationBroadcastReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))

        if (isBluetoothEnabled()) {
            acceptBleScanOrConnections = true
        }
    }

    /**
     * Handles results of the one-shot scan, whose filter admits only advertisements that carry the
     * tag's service data.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            if (!acceptBleScanOrConnections){
                log.error("onScanResult() :: scan is running even with bluetooth off")
                return
            }
            val scanRecord = result.scanRecord ?: return
            // A result whose scan record or service data for this UUID is missing is dropped; the
            // service data bytes, turned into a string by toHexString, serve as the serial number.
            val serviceDataHashMap = scanRecord.getServiceData(ParcelUuid(DGTagBleConstant.Service.SERVICE_DATA.uuid)) ?: return
            val device = result.device
            val serialNumber = serviceDataHashMap.toHexString()
            if (result.device.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                log.debug("${result.device.address} is not cached")
            }
            // The mapping is stored before any decision, so connectDevice can find the serial when
            // it notifies the delegate.
            addressSerialNumberMap[result.device.address] = serialNumber
            if (isDiscoveryMode) {
                bleScannerDelegate.onDeviceDiscovered(serialNumber)
            } else if (serialNumberToPair != null && serialNumber == serialNumberToPair) {
                // Stopping first also cancels the timeout timer, so a found device is not followed
                // by onPairingTimeout.
                stopScan()
                connectDevice(device)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            val error = ScanFailure.fromValue(errorCode)
            log.error(String.format("scan failed with error code %d (%s)", errorCode, error))
        }
    }

    private val autoConnectScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Locks on this callback object, which is separate from connectLock; results are
            // handled one at a time.
            synchronized(this) {
                if (!acceptBleScanOrConnections){
                    log.error("autoConnectScanCallback onScanResult() :: scan is running even with bluetooth off")
                    return
                }
                // After STATE_TURNING_OFF has nulled autoConnectScanner, late results are ignored
                // here.
                if (!isAutoScanning()) return
                log.debug(String.format("peripheral with address '%s' found", result.device.address))
                // One match stops the scan for all addresses, so the remaining ones are scanned
                // again below.
                stopAutoconnectScan()
                val key = result.device.address
                // A connect follows only if the address was still waiting in unconnectedDevices;
                // it is removed first, so connectDevice adds it back and notifies the delegate
                // with false.
                val device = unconnectedDevices[key]
                reconnectDeviceAddresses.remove(key)
                unconnectedDevices.remove(key)
                scannedDevices.remove(key)
                device?.let {
                    connectDevice(result.device)
                }
                // The restart uses the shortened list, so each matched address drops out of the
                // filters.
                if (reconnectDeviceAddresses.size > 0) {
                    scanForAutoConnectDevices()
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            val error = ScanFailure.fromValue(errorCode)
            log.error(String.format("scan failed with error code %d (%s)", errorCode, error))
        }
    }

    override fun startDiscovery(timeoutInSeconds: Long) {
        // For example, 30 seconds gives a scanTimeout of 30000 ms.
        scanTimeout = TimeUnit.SECONDS.toMillis(timeoutInSeconds)

        isDiscoveryMode = true
        // Discovery and a serial search are exclusive, so any pending search target is dropped.
        serialNumberToPair = null
        scanForUnknownDevices()
    }

    override fun stopDiscovery(): Boolean {
        if (isDiscoveryMode) {
            stopScan()
            isDiscoveryMode = false
            return true
        } else {
            log.info("Invalid request, discovery is not active")
            return false
        }
    }

    override fun startSearchForSerialNumber(serialNumber: String, timeoutInSeconds: Long) {
        // Ends an active discovery first; otherwise stopDiscovery only logs and returns false. A
        // timeout of 45 seconds becomes 45000 ms.
        stopDiscovery()
        serialNumberToPair = serialNumber
        scanTimeout = timeoutInSeconds * 1000

        scanForUnknownDevices()
    }

    override fun onConnectionPhaseCompleted(bluetoothDevice: BluetoothDevice) {
        // Moves the device from connecting to connected, so later connect attempts only log
        // "already connected".
        unconnectedDevices.remove(bluetoothDevice.address)
        connectedDevices[bluetoothDevice.address] = bluetoothDevice

        // Pairing is completed when the connection phase is completed
        if (!pairedDevices.contains(bluetoothDevice)) {
            // The first completion for a device not yet paired counts as pairing, so the pairing
            // timeout is cancelled and the target cleared.
            cancelTimeoutTimer()
            serialNumberToPair = null

            pairedDevices.add(bluetoothDevice)
        }
    }

    override fun onDeviceDisconnected(bluetoothDevice: BluetoothDevice) {
        connectedDevices.remove(bluetoothDevice.address)
        unconnectedDevices.remove(bluetoothDevice.address)

        // Only paired devices are reconnected, and not while the adapter is turning or turned off.
        if (pairedDevices.contains(bluetoothDevice) && acceptBleScanOrConnections){
            autoConnectDevice(bluetoothDevice)
        }
    }

    override fun autoConnectAllPaired(macAddressSerialNumberMap: Map<String, String>) {
        log.debug("Auto Connect All Paired: " + macAddressSerialNumberMap.size)
        macAddressSerialNumberMap.forEach { (macAddress, serialNumber) ->
            addressSerialNumberMap[macAddress] = serialNumber
            // getRemoteDevice builds a device object from the address alone; an address in an
            // invalid format makes it throw.
            pairedDevices.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress))
        }
        // Passing true sends every paired device through the address scan instead of a direct
        // connect.
        autoConnectDevicesBatch(pairedDevices, true)
    }

    override fun removeDevice(bluetoothDevice: BluetoothDevice) {
        pairedDevices.remove(bluetoothDevice)
        reconnectDeviceAddresses.remove(bluetoothDevice.address)
        unconnectedDevices.remove(bluetoothDevice.address)
        connectedDevices.remove(bluetoothDevice.address)
    }

    /**
     * Must run at most once, since unregisterReceiver throws for a receiver that is no longer
     * registered.
     */
    override fun terminate() {
        stopScan()
        stopAutoconnectScan()
        application.unregisterReceiver(adapterStateReceiver)
        application.unregisterReceiver(locationBroadcastReceiver)
        pairedDevices.clear()
        connectedDevices.clear()
        unconnectedDevices.clear()
        reconnectDeviceAddresses.clear()
    }

    //region Scan For Unknown Devices
    private fun scanForUnknownDevices() {
        // Without fine location permission or with the adapter off, the scan is skipped with only
        // a log line, and no timeout is armed.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log.info("Location permission need to be granted in order to scan for bluetooth devices")
            return
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            log.info("Bluetooth need to be active in order to scan for bluetooth devices")
            return
        }
        // A running scan is stopped first, so only one one-shot scan and one timeout exist at a
        // time.
        if (isScanning()) {
            log.info("Bluetooth need to be active in order to scan for bluetooth devices")
            stopScan()
        }
        log.info("Starting scan...")
        bluetoothScanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        // The timer is armed before the scan starts, so every started scan ends after scanTimeout
        // unless stopped earlier.
        setScanTimer()
        // Setting the callback makes isScanning true, which stopScan needs to actually stop the
        // scanner.
        currentCallback = scanCallback

        bluetoothScanner!!.startScan(scanFilters, scanSettings, scanCallback)
        log.info("scan started")
    }

    private fun isScanning(): Boolean {
        return bluetoothScanner != null && currentCallback != null
    }

    private fun isAutoScanning(): Boolean = autoConnectScanner != null

    private fun stopScan() {
        cancelTimeoutTimer()
        if (isScanning()) {
            bluetoothScanner!!.stopScan(currentCallback)
        } else {
            log.info("no scan to stop because no scan is running")
        }
        // Cleared whether or not a scan was running, so a later stopScan logs "no scan to stop".
        currentCallback = null
        scannedDevices.clear()
    }
    //endregion

    //region Autoconnect Scan
    // We scan for the selected advertised address list
    private fun scanForAutoConnectDevices() {
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log.info("Location permission need to be granted in order to scan for bluetooth devices")
            return
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            log.info("Bluetooth need to be active in order to scan for bluetooth devices")
            return
        }
        // A running reconnection scan is stopped and its timer cancelled before a new one starts
        // with a fresh filter list.
        if (autoConnectScanner != null) {
            stopAutoconnectScan()
        }
        autoConnectScanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        autoConnectScanner?.let {
            val autoconnectScanFilters = arrayListOf<ScanFilter>()
            // One address filter per waiting address; a result matching any of them reaches
            // autoConnectScanCallback.
            for (currentMacAddr in reconnectDeviceAddresses) {
                val filter: ScanFilter = ScanFilter.Builder().setDeviceAddress(currentMacAddr).build()
                autoconnectScanFilters.add(filter)
            }
            it.startScan(autoconnectScanFilters, autoConnectScanSettings, autoConnectScanCallback)
            log.debug("started scanning to autoconnect peripherals (${reconnectDeviceAddresses.size})")
            // Armed after each start, so every rebuilt scan gets its own 180000 ms window.
            setAutoConnectTimer()
        }
    }

    private fun stopAutoconnectScan() {
        cancelAutoConnectTimer()
        autoConnectScanner?.stopScan(autoConnectScanCallback)
        log.debug("autoscan stopped")
    }

    private fun setAutoConnectTimer() {
        // Clearing the previous runnable keeps only one restart pending.
        cancelAutoConnectTimer()

        autoConnectRunnable = Runnable {
            //TODO this is called even if we don't have any peripheral in the scan range
            log.debug("autoconnect scan timeout, restarting scan")
            if (autoConnectScanner != null) {
                autoConnectScanner?.stopScan(autoConnectScanCallback)
            }
            // The restart rebuilds the filters from reconnectDeviceAddresses and arms the timer
            // again, so the cycle repeats until a timer is cancelled.
            mainHandler.postDelayed({ scanForAutoConnectDevices() }, SCAN_RESTART_DELAY.toLong())
        }
        autoConnectRunnable?.let {
            mainHandler.postDelayed(it, AUTOSCAN_TIMEOUT)
        }
    }

    private fun cancelAutoConnectTimer() {
        autoConnectRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
    }
    //endregion

    //region Scan Timer
    private fun setScanTimer() {
        cancelTimeoutTimer()
        timeoutRunnable = Runnable {
            log.debug("scanning timeout, restarting scan if AUTO_RESTART_PAIRING_SCAN")
            // Captured because stopScan sets currentCallback to null before the restart check
            // runs.
            val temp = currentCallback
            stopScan()
            if (AUTO_RESTART_PAIRING_SCAN) {
                mainHandler.postDelayed({
                    if (temp != null) {
                        scanForUnknownDevices()
                    }
                }, SCAN_RESTART_DELAY.toLong())
            } else {
                // Reports the serial being searched for but leaves serialNumberToPair set.
                serialNumberToPair?.let {
                    bleScannerDelegate.onPairingTimeout(it)
                }
                if (isDiscoveryMode) {
                    isDiscoveryMode = false
                    bleScannerDelegate.onDiscoveryTimeout()
                }
            }
        }
        timeoutRunnable?.let {
            mainHandler.postDelayed(it, scanTimeout)
        }
    }

    private fun cancelTimeoutTimer() {
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
    }
    //endregion

    //region Connect
    private fun connectDevice(bluetoothDevice: BluetoothDevice) {
        // Three cases: already connected, already connecting, or new; only a new device is
        // recorded and handed to the delegate.
        synchronized(connectLock) {
            if (!connectedDevices.containsKey(bluetoothDevice.address)) {
                if (!unconnectedDevices.containsKey(bluetoothDevice.address)) {
                    // An uncached device is only warned about; the connection attempt still goes
                    // ahead.
                    if (PeripheralType.fromValue(bluetoothDevice.type) == PeripheralType.UNKNOWN) {
                        log.warn(String.format("peripheral with address '%s' is not in the Bluetooth cache, hence connection may fail", bluetoothDevice.address))
                    }
                    scannedDevices.remove(bluetoothDevice.address)
                    unconnectedDevices[bluetoothDevice.address] = bluetoothDevice

                    addressSerialNumberMap[bluetoothDevice.address]?.let {
                        // The false flag marks a device found by the one-shot scan or by a
                        // reconnection-scan match.
                        bleScannerDelegate.onDeviceFoundForConnection(bluetoothDevice, it, false)
                    }
                } else {
                    log.debug(String.format("already connecting to %s'", bluetoothDevice.address))
                }
            } else {
                log.debug(String.format("already connected to %s'", bluetoothDevice.address))
            }
        }
    }

    private fun autoConnectDevice(bluetoothDevice: BluetoothDevice) {
        synchronized(connectLock) {
            if (!connectedDevices.containsKey(bluetoothDevice.address)) {
                // An existing entry means a connect or a scan for this device was already issued.
                if (unconnectedDevices[bluetoothDevice.address] == null) {
                    val type = PeripheralType.fromValue(bluetoothDevice.type)
                    when (type) {
                        // A device the stack has not cached is found by scanning for its address
                        // rather than handed on directly.
                        PeripheralType.UNKNOWN -> {
                            log.debug(String.format("peripheral with address '%s' not in Bluetooth cache, autoconnecting by scanning", bluetoothDevice.address))
                            scannedDevices.remove(bluetoothDevice.address)
                            unconnectedDevices[bluetoothDevice.address] = bluetoothDevice
                            autoConnectDeviceByScan(bluetoothDevice.address)
                        }
                        PeripheralType.LE, PeripheralType.DUAL -> {
                            scannedDevices.remove(bluetoothDevice.address)
                            unconnectedDevices[bluetoothDevice.address] = bluetoothDevice
                            log.debug(String.format("peripheral with address '%s' in Bluetooth cache, autoconnecting", bluetoothDevice.address))
                            addressSerialNumberMap[bluetoothDevice.address]?.let {
                                // The true flag marks a cached LE or dual-mode device handed on
                                // without scanning.
                                bleScannerDelegate.onDeviceFoundForConnection(bluetoothDevice, it, true)
                            }
                        }
                        else -> {
                            log.error("peripheral does not support Bluetooth LE")
                        }
                    }
                } else {
                    log.debug(String.format("already issued autoconnected for %s'", bluetoothDevice.address))
                }
            } else {
                log.debug(String.format("already connected to %s'", bluetoothDevice.address))
            }
        }
    }

    private fun autoConnectDeviceByScan(deviceAddress: String) {
        // An address already waiting is not added again and does not restart the scan.
        if (reconnectDeviceAddresses.contains(deviceAddress)) {
            log.debug("peripheral already on list for reconnection")
            return
        }
        reconnectDeviceAddresses.add(deviceAddress)
        scanForAutoConnectDevices()
    }

    // Reconnection using the mac address
    private fun autoConnectDevicesBatch(batch: ArrayList<BluetoothDevice>, isAppOrBluetoothRestarted: Boolean) {
        log.debug("autoConnectDevicesBatch: ${batch.size}")
        Objects.requireNonNull(batch, "no valid batch provided")
        val unknownPeripherals = ArrayList<BluetoothDevice>()
        val knownPeripherals = ArrayList<BluetoothDevice>()
        for (currentDevice in batch) {
            // With isAppOrBluetoothRestarted true every device goes to the scan list; for example,
            // two cached LE devices go to autoConnectDevice with false but to
            // reconnectDeviceAddresses with true.
            if (PeripheralType.fromValue(currentDevice.type) == PeripheralType.UNKNOWN || isAppOrBluetoothRestarted) {
                unknownPeripherals.add(currentDevice)
            } else {
                knownPeripherals.add(currentDevice)
            }
        }
        for (currentDevice in knownPeripherals) {
            log.warn("Issue autoconnect for cached peripherals")
            autoConnectDevice(currentDevice)
        }
        if (unknownPeripherals.isNotEmpty()) {
            for (currentDevice in unknownPeripherals) {
                val macAddress: String = currentDevice.address
                log.warn("Add uncached peripherals to list of peripherals to scan for")
                if (reconnectDeviceAddresses.contains(macAddress)) {
                    log.debug("peripheral already on list for reconnection")
                } else {
                    reconnectDeviceAddresses.add(macAddress)
                }
                // Recording the device here lets autoConnectScanCallback connect it on a match and
                // makes autoConnectDevice treat it as already issued.
                unconnectedDevices[currentDevice.address] = currentDevice
            }
            // One scan covers all waiting addresses, started once after the whole list is built.
            scanForAutoConnectDevices()
        }
    }
    //endregion

    private fun handleAdapterState(state: Int) {
        when (state) {
            // Every paired device is rescanned by address, since the stack's connection state was
            // lost when the adapter went off.
            BluetoothAdapter.STATE_ON -> autoConnectDevicesBatch(pairedDevices, true)
            BluetoothAdapter.STATE_TURNING_ON -> acceptBleScanOrConnections = true
            BluetoothAdapter.STATE_OFF -> {
                // Adapter off drops all connection bookkeeping; paired devices stay so STATE_ON
                // can reconnect them, and a pending search is reported as timed out.
                scannedDevices.clear()
                connectedDevices.clear()
                unconnectedDevices.clear()
                reconnectDeviceAddresses.clear()
                serialNumberToPair?.let {
                    bleScannerDelegate.onPairingTimeout(it)
                    serialNumberToPair = null
                }
            }
            BluetoothAdapter.STATE_TURNING_OFF -> {
                // Gates results and disconnect reconnects first, then drops the timers and scan
                // references so isScanning and isAutoScanning become false.
                acceptBleScanOrConnections = false
                cancelTimeoutTimer()
                cancelAutoConnectTimer()
                currentCallback = null
                autoConnectScanner = null
            }
        }
    }

    /**
     * Only the scan mode is set; every other setting keeps the builder's default.
     */
    private fun getScanSettings(scanMode: Int): ScanSettings =
        ScanSettings.Builder().setScanMode(scanMode).build()

    // Reconnection scans run for long stretches in the background, so they use the balanced mode.
    private fun getAutoconnectScanSettings(): ScanSettings =
        getScanSettings(ScanSettings.SCAN_MODE_BALANCED)

    // Only advertisements carrying the tag's service data; an empty pattern matches any value.
    private fun getScanFilters(): List<ScanFilter> = listOf(
        ScanFilter.Builder()
            .setServiceData(ParcelUuid(DGTagBleConstant.Service.SERVICE_DATA.uuid), ByteArray(0), ByteArray(0))
            .build()
    )
}
