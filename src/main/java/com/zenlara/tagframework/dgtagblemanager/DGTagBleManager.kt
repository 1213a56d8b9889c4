/*
 * Finds, pairs, connects and exchanges data with tags over Bluetooth LE as one process-wide
 * object, and reports results to a single registered delegate. init checks for BLE support and
 * location permission, registers the adapter and location receivers, and builds a scan manager.
 * The scan manager's callbacks reuse or create a Tag with its peripheral manager and profile
 * parser, then open a GATT connection. Stored tags load on a coroutine and are handed to the
 * scanner for auto-connect. Peripheral managers call back through the delegate methods here, and
 * status notifications are decoded from little-endian byte fields into trip, crash, acceleration,
 * memory-download and calibration reports. Shared state is the in-memory tag list mirrored to
 * TagSessionManager storage and the pairing fields that mark one pairing at a time; most public
 * methods throw IllegalStateException until init succeeds.
 */
package com.zenlara.tagframework.dgtagblemanager

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri

import com.zenlara.tagframework.blescan.BleScannerDelegate
import com.zenlara.tagframework.blescan.ScanManagerAutoconnect
import com.zenlara.tagframework.blescan.ScanManagerInterface
import com.zenlara.tagframework.dfuService.DGTagDFUServiceDelegate
import com.zenlara.tagframework.dfuService.FotaManager
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManager
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManagerDelegate
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileDownloadParser
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileDownloadParserDelegate
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.DGTagAccelerometerSample
import com.zenlara.tagframework.model.DGTagEventDownloadType
import com.zenlara.tagframework.model.DGTagMemoryDownload
import com.zenlara.tagframework.model.DGTagMemoryStatus
import com.zenlara.tagframework.model.DGTagRunningData
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.model.TagSessionManager
import com.zenlara.tagframework.utilities.constant.DGTagConnectionError
import com.zenlara.tagframework.utilities.constant.DGTagCrashEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagDBEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagPairError
import com.zenlara.tagframework.utilities.constant.DGTagRWError
import com.zenlara.tagframework.utilities.constant.DGTagRWOperation
import com.zenlara.tagframework.utilities.constant.DGTagSdkInitializationError
import com.zenlara.tagframework.utilities.constant.DGTagSdkStatus
import com.zenlara.tagframework.utilities.constant.TimeoutLength

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

/**
 * Lint's missing-permission and inlined-API warnings are suppressed for the whole object; the only
 * runtime checks it makes itself are the BLE feature check and the location check in init.
 */
@SuppressLint("MissingPermission", "InlinedApi")
object DGTagBleManager : DGTagPeripheralManagerDelegate, DGTagProfileDownloadParserDelegate {

    private val log = Logger.getLogger(DGTagBleManager::class.java)
    /**
     * In-memory list of known tags, replaced by the storage read after init and then changed by
     * the save, update and delete helpers once their storage call finishes; lookups match on
     * serial_number.
     */
    private var dataSet: ArrayList<Tag> = arrayListOf()
    /**
     * Assigned in init, so reaching it before a successful init throws; public methods guard with
     * the application check for that reason.
     */
    internal lateinit var scanManager: ScanManagerInterface
    /**
     * Whether this is initialized serves as the SDK-initialized test in the public methods.
     */
    private lateinit var application: Application
    /**
     * Nullable so removeDelegate can detach the host; calls through ?. are dropped while it is
     * null, but the scan callbacks built in init use init's parameter directly.
     */
    private var dgTagBleManagerDelegate: DGTagBleManagerDelegate? = null
    /**
     * Non-null only while a pairing is pending; set by pairDGTagWith and cleared on success,
     * timeout, failure or disconnect of that tag, a second pairing request, or any completed
     * connection.
     */
    private var serialNumberToPair: String? = null
    /**
     * PIN given to the new Tag when the pairing scan finds the target device; cleared together
     * with serialNumberToPair on most paths.
     */
    private var pairingPin: String? = null
    /**
     * Only pairDGTagWith reads it, reporting a discovery stop and clearing it when it is set.
     */
    private var isDiscoveryMode: Boolean = false

    /**
     * Copied from init's idDevEnvironment; here it only gates the extra connection log in
     * didConnectionCompleteFor.
     */
    private  var debugOrStagingEnvironment: Boolean = false

    /**
     * Created in init and terminated in terminate; the DFU methods hand their work straight to it.
     */
    private lateinit var fotaManager: FotaManager

    /**
     * Registered in init for ACTION_STATE_CHANGED and unregistered in terminate; passes the new
     * adapter state to handleAdapterState.
     */
    private val adapterStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action ends the handler early, and any action other than the state change
            // matches no branch and has no effect.
            when (intent.action ?: return) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // ERROR is the default when the extra is missing; handleAdapterState ignores
                    // it because it matches none of its four states.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    handleAdapterState(state)
                }
            }
        }
    }

    /**
     * Fires on PROVIDERS_CHANGED_ACTION and re-reports the whole status, so turning location off
     * arrives as gpsOff unless Bluetooth is also off, which is checked first.
     */
    private val locationBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dgTagBleManagerDelegate?.onDgTagSdkStatusChanged(checkSdkRequirements())
        }
    }

    /**
     * Both early returns happen before any field is set, so a failed init leaves application
     * uninitialized and later guarded calls keep throwing. idDevEnvironment is also passed to
     * every peripheral manager created in the scan callbacks.
     */
    fun init(application: Application, dgTagBleManagerDelegate: DGTagBleManagerDelegate, idDevEnvironment: Boolean) {
        //Check first if the application context has the special BLE bluetooth feature
        if(!application.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            dgTagBleManagerDelegate.onDgTagSdkInitializationError(DGTagSdkInitializationError.bluetoothNotSupported)
            return
        }

        // Without location permission the delegate gets locationPermissionNotGranted and init
        // stops before registering any receiver.
        if (!application.areLocationPermissionsGranted()) {
            log.error("Location permission not granted. Cannot initialize sdk")
            dgTagBleManagerDelegate.onDgTagSdkInitializationError(DGTagSdkInitializationError.locationPermissionNotGranted)
            return
        }

        log.info("DGTagBleManager initialized")

        // Now we are sure that the permission of LOCATION have been granted.
        debugOrStagingEnvironment = idDevEnvironment

        // Setting application here makes every later isInitialized check pass, even though the tag
        // list is still loading in a coroutine.
        this.application = application
        setDelegate(dgTagBleManagerDelegate)
        //Register receiver for bluetooth state
        application.registerReceiver(
            adapterStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        //Register receiver for location provider state
        application.registerReceiver(
            locationBroadcastReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )

        // Launch scan manager
        scanManager = ScanManagerAutoconnect(application, object : BleScannerDelegate {
            // Scan callbacks call the delegate passed to init, not the field, so removeDelegate
            // does not silence them.
            override fun onDeviceDiscovered(serialNumber: String) {
                dgTagBleManagerDelegate.didDiscoverDGTagWith(serialNumber)
            }

            override fun onDiscoveryTimeout() {
                dgTagBleManagerDelegate.didDGTagDiscoveryStopped()
            }

            // Clearing serialNumberToPair lets a new pairing or discovery start; pairingPin is
            // left as is until the next pairDGTagWith overwrites it.
            override fun onPairingTimeout(serialNumber: String) {
                serialNumberToPair = null
                dgTagBleManagerDelegate.didPairingError(DGTagPairError.timeout)
            }

            // Called when the scanner has a device ready to connect: a stored tag is reused, while
            // an unknown device is accepted only when it is the pairing target, and then a Tag is
            // built from its serial, MAC address and the pending PIN.
            override fun onDeviceFoundForConnection(
                bluetoothDevice: BluetoothDevice,
                serialNumber: String,
                autoconnect: Boolean
            ) {
                // Find the DG Tag in Dataset and connect to it.

                var dgTag = dataSet.firstOrNull { it.serial_number == serialNumber }

                // For a known tag the BluetoothDevice is refreshed, but the per-tag managers are
                // created only when missing, so existing ones and their state survive reconnects.
                if (dgTag != null) {
                    // Only an explicit false skips the tag; the pairing target is cleared so
                    // another pairing can start.
                    if (dgTag.isAutoConnect() == false) {
                        serialNumberToPair = null
                        log.warn("Device " + dgTag.serial_number + " will not connect automatically!!")
                        return
                    }
                    dgTag.bluetoothDevice = bluetoothDevice

                    if (dgTag.dgTagPeripheralMgr == null) {
                        dgTag.dgTagPeripheralMgr =
                            DGTagPeripheralManager(dgTag, WeakReference(this@DGTagBleManager), idDevEnvironment)
                    }

                    if (dgTag.profileParser == null) {
                        dgTag.profileParser =
                            DGTagProfileDownloadParser(dgTag, WeakReference(this@DGTagBleManager))
                    }

                } else {

                    // Any device other than the pairing target, or a missing PIN, means the
                    // scanner and this dataset disagree; this is thrown as a NullPointerException
                    // out of the scanner callback.
                    if (serialNumberToPair == null || pairingPin == null || serialNumber != serialNumberToPair) {
                        log.error("Unknown device found :: ScanManager internal model corrupted")
                        throw NullPointerException("ScanManager internal model corrupted")
                    }

                    // The new Tag is not put into dataSet here; didConnectionCompleteFor adds it
                    // once the GATT connection completes and its serial still matches
                    // serialNumberToPair.
                    dgTag = Tag(
                        serialNumber,
                        bluetoothDevice.address,
                        pairingPin!!
                    )
                    dgTag.bluetoothDevice = bluetoothDevice

                    dgTag.dgTagPeripheralMgr =
                        DGTagPeripheralManager(dgTag, WeakReference(this@DGTagBleManager), idDevEnvironment)

                    dgTag.profileParser =
                        DGTagProfileDownloadParser(dgTag, WeakReference(this@DGTagBleManager))
                }

                // The connection uses the peripheral manager's GATT callback, so later GATT events
                // for this tag go through that manager and come back here through the delegate
                // methods.
                dgTag.dgTagPeripheralMgr?.let { peripheralMgr ->
                    GattConnectionHelper.connectGattHelper(
                        application,
                        bluetoothDevice,
                        autoconnect,
                        peripheralMgr.bluetoothGattCallback
                    )
                }
            }
        })

        fotaManager = FotaManager(application)

        // Loading is asynchronous, so init returns before the dataset is ready;
        // onDgTagSdkInitialized signals when it is.
        retrieveDataAndStartOperations(dgTagBleManagerDelegate)
    }

    fun setDelegate(dgTagBleManagerDelegate: DGTagBleManagerDelegate) {
        this.dgTagBleManagerDelegate = dgTagBleManagerDelegate
    }

    /**
     * Afterwards, callbacks that go through the field are dropped until setDelegate or init sets a
     * delegate again.
     */
    fun removeDelegate() {
        dgTagBleManagerDelegate = null
    }

    /**
     * Runs on the main dispatcher while loadDataSet switches to IO for the read, so dataSet is
     * replaced on main. The scanner gets a map from MAC address to serial for each stored tag; two
     * tags sharing a MAC leave one entry with the later serial.
     */
    private fun retrieveDataAndStartOperations(dgTagBleManagerDelegate: DGTagBleManagerDelegate) {
        CoroutineScope(Dispatchers.Main).launch {
            dataSet = loadDataSet()

            dgTagBleManagerDelegate.onDgTagSdkInitialized()

            val pairedTagList = hashMapOf<String, String>()

            dataSet.forEach { tag ->
                pairedTagList[tag.mac_address] = tag.serial_number
            }
            scanManager.autoConnectAllPaired(pairedTagList)

            // Status is sent after auto-connect is requested, telling the host whether Bluetooth,
            // location permission and GPS are all ready.
            dgTagBleManagerDelegate.onDgTagSdkStatusChanged(checkSdkRequirements())
        }
    }

    /**
     * Stops scanning and DFU, cancels each tag's GATT connection and unregisters both receivers
     * from init; dataSet and the delegate stay as they are.
     */
    fun terminate() {
        scanManager.terminate()
        fotaManager.terminate()

        dataSet.forEach {
            // release the GATT connections
            it.dgTagPeripheralMgr?.cancelConnection()
        }
        this.application.unregisterReceiver(adapterStateReceiver)
        this.application.unregisterReceiver(locationBroadcastReceiver)
    }

    /**
     * Checks run in order: init, non-empty serial, Bluetooth on, full readiness, target not
     * already connected, no pairing pending, and each failure reports one DGTagPairError. Success
     * only starts a search; the result comes later through didPairingSuccessFor or
     * didPairingError.
     */
    fun pairDGTagWith(serialNumber: String, pinCode: String, pairTimeOut: TimeoutLength) {
        if(::application.isInitialized) {
            if(serialNumber.isEmpty()){
                log.error("paring failed because serial number is empty!!")
                dgTagBleManagerDelegate?.didPairingError(DGTagPairError.invalidSerialNumber)
                return
            }
            if(isBluetoothEnabled()) {
                // Bluetooth was checked just before, so any non-ready status here, including
                // gpsOff or missing permission, is reported as locationMissing.
                if(checkSdkRequirements() == DGTagSdkStatus.statusReady) {
                    // Only a connected tag with this serial blocks pairing; a stored tag that is
                    // disconnected can be paired again.
                    val alreadyPairedDgTag = dataSet.firstOrNull { it.serial_number == serialNumber && it.isConnected() }

                    if(alreadyPairedDgTag != null){
                        dgTagBleManagerDelegate?.didPairingError(DGTagPairError.alreadyPaired)
                        return
                    }

                    if(serialNumberToPair == null){
                        // A discovery flagged as running is reported stopped to the host before
                        // the pairing search replaces it.
                        if(isDiscoveryMode){
                            log.error("Paring failed because Discovery Mode already stopped!!")
                            dgTagBleManagerDelegate?.didDGTagDiscoveryStopped()
                            isDiscoveryMode = false
                        }
                        serialNumberToPair = serialNumber
                        pairingPin = pinCode
                        // The TimeoutLength value carries an Int that is widened to Long for the
                        // scanner.
                        scanManager.startSearchForSerialNumber(serialNumber, pairTimeOut.timeout.toLong())
                    }else{
                        log.error("Paring failed because already in progress of paring!!")
                        // A second request while one is pending clears serialNumberToPair, so the
                        // earlier target no longer matches in the connection callbacks, and
                        // pairingInProgress is reported.
                        serialNumberToPair = null
                        dgTagBleManagerDelegate?.didPairingError(DGTagPairError.pairingInProgress)
                    }

                }else{
                    log.error("paring failed because of setting!!")
                    dgTagBleManagerDelegate?.didPairingError(DGTagPairError.locationMissing)
                }
            }else{
                log.error("paring failed because Bluetooth is not Enabled!!")
                dgTagBleManagerDelegate?.didPairingError(DGTagPairError.bleOff)
            }
        }else{
            throw IllegalStateException("SDK not initialized")
        }
    }

    /**
     * Tears down in order: the scanner stops tracking the device, GATT is cancelled, device and
     * manager references are dropped, then storage and dataset deletion runs on IO. Every
     * exception, including the uninitialized-SDK one thrown inside the try, is caught and only
     * logged.
     */
    fun remove(dgTag: Tag) {
        try {
            log.info("Tag "+dgTag.serial_number+" is removed successfully!")
            if(::application.isInitialized) {
                dgTag.bluetoothDevice?.let { device ->
                    scanManager.removeDevice(device)
                }

                dgTag.dgTagPeripheralMgr?.cancelConnection() // it release the GATT connection

                dgTag.bluetoothDevice = null
                dgTag.dgTagPeripheralMgr = null

                removeFromDataSet(dgTag)

            }else{
                throw IllegalStateException("SDK not initialized")
            }
        } catch (e: Exception) {
            log.error("Failed to remove the tag "+e.localizedMessage)
        }
    }

    /**
     * Same teardown as remove, except that the tag stays stored with isAutoConnect set to false
     * and the record is updated, so later scanner callbacks for it are refused. Unlike remove, the
     * uninitialized case throws to the caller.
     */
    fun disconnectAndForgiveTag(dgTag: Tag){
        log.info("Tag "+dgTag.serial_number+" is removed successfully!")
        if(::application.isInitialized) {
            dgTag.bluetoothDevice?.let { device ->
                scanManager.removeDevice(device)
            }

            dgTag.dgTagPeripheralMgr?.cancelConnection() // it release the GATT connection

            dgTag.bluetoothDevice = null
            dgTag.dgTagPeripheralMgr = null

            dgTag.isAutoConnect = false

            forgiveTag(dgTag)
        }else{
            throw IllegalStateException("SDK not initialized")
        }
    }

    /**
     * Discovery is refused while a pairing is pending, and both refusals here are reported through
     * didPairingError even though no pairing was requested.
     */
    fun startDGTagDiscovery(scanTimeOut: Long) {
        if(::application.isInitialized) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                if(serialNumberToPair == null){
                    scanManager.startDiscovery(scanTimeOut)
                }else{
                    dgTagBleManagerDelegate?.didPairingError(DGTagPairError.pairingInProgress)
                }
            }else{
                dgTagBleManagerDelegate?.didPairingError(DGTagPairError.bleOff)
            }
        }else{
            throw IllegalStateException("SDK not initialized")
        }

    }

    fun stopDGTagDiscovery(): Boolean{
        if(::application.isInitialized) {
            return scanManager.stopDiscovery()
        }else{
            throw IllegalStateException("SDK not initialized")
        }
    }

    /**
     * Returns the first unmet requirement in fixed priority: Bluetooth, then location permission,
     * then GPS. For example, with Bluetooth off and GPS off the result is bleOff, not gpsOff.
     */
    fun checkSdkRequirements(): DGTagSdkStatus{
        return when {
            !isBluetoothEnabled() -> {
                DGTagSdkStatus.bleOff
            }
            !application.areLocationPermissionsGranted() -> {
                DGTagSdkStatus.locationPermissionNotGranted
            }
            !application.isGpsOn() -> {
                DGTagSdkStatus.gpsOff
            }
            else -> {
                DGTagSdkStatus.statusReady
            }
        }
    }

    /**
     * Returns dataSet itself, so callers see later changes made by the storage helpers.
     */
    fun getDGTagList(): ArrayList<Tag> {
        return dataSet
    }

    /**
     * Linear scan returning the first tag whose serial matches, or null; an empty or not yet
     * loaded dataset gives null.
     */
    fun getDGTagWith(serialNumber: String): Tag? {
        if(::application.isInitialized) {
            dataSet.forEach { it ->
                if (serialNumber == it.serial_number) {
                    return it
                }
            }
            return null
        }else{
            throw IllegalStateException("SDK not initialized")
        }
    }

    /**
     * A tag already calibrating reports calibrationInProgress and a disconnected one reports
     * connectionError; otherwise the command goes to the peripheral manager, and the outcome
     * arrives later as a sub-packet 8 status notification.
     */
    fun calibrate(dgTag: Tag) {
        if(::application.isInitialized) {
            log.debug("Calibrate: $dgTag")

            // Safety check not calibrating
            if (!dgTag.isCalibrating()) {

                // Is the device connected
                if (dgTag.isConnected()) {

                    dgTag.dgTagPeripheralMgr?.calibrateDGTag()

                } else {
                    dgTagBleManagerDelegate?.didCalibrationErrorFor(
                        dgTag,
                        DGTagRWError.connectionError
                    )
                }
            } else { // else report calibration in progress
                dgTagBleManagerDelegate?.didCalibrationErrorFor(
                    dgTag,
                    DGTagRWError.calibrationInProgress
                )
            }
        }else{
            throw IllegalStateException("SDK not initialized")
        }
    }

    /**
     * Speed is narrowed to Short, so values outside -32768..32767 wrap; for example 40000 becomes
     * -25536. A disconnected tag is ignored with no callback.
     */
    fun setSpeed(speed: Int, dgTag: Tag) {
        // Is connected
        if (dgTag.isConnected()) {

            dgTag.dgTagPeripheralMgr?.writeSpeed(speed.toShort())
        }
    }

    /**
     * Disconnected gives dgTagDisconnected, connected without a peripheral manager gives
     * connectionError; the write result arrives later through didRWOperationSuccessFor or
     * didRWOperationFailedFor.
     */
    fun setCrashSensitivity(sensitivity: DGTagCrashEventSensitivity, dgTag: Tag) {
        // Is connected
        if (dgTag.isConnected()){

            if(dgTag.dgTagPeripheralMgr != null){
                dgTag.dgTagPeripheralMgr?.setCrashSensitivity(sensitivity)
            }else{
                dgTagBleManagerDelegate?.didSetCrashSensitivityFailedFor(dgTag, DGTagRWError.connectionError)
            }
        } else {
            dgTagBleManagerDelegate?.didSetCrashSensitivityFailedFor(dgTag, DGTagRWError.dgTagDisconnected)
        }
    }

    /**
     * Same checks as setCrashSensitivity; the value read arrives through didRWOperationSuccessFor
     * as crash_sensitivity_read.
     */
    fun readCrashSensitivityFor(dgTag: Tag) {
        // Is connected
        if (dgTag.isConnected()){

            if(dgTag.dgTagPeripheralMgr != null){
                dgTag.dgTagPeripheralMgr?.readCrashSensitivity()
            }else{
                dgTagBleManagerDelegate?.didReadCrashSensitivityFailedFor(dgTag, DGTagRWError.connectionError)
            }
        } else {
            dgTagBleManagerDelegate?.didReadCrashSensitivityFailedFor(dgTag, DGTagRWError.dgTagDisconnected)
        }
    }

    /**
     * Logs the request, then hands the tag, package URI and progress delegate to the FOTA manager.
     */
    fun startDFUForDgTag(
        dgTag: Tag,
        zipFileUri: Uri,
        dgtagDfuServiceDelegate: DGTagDFUServiceDelegate
    ) {
        log.debug("startDFUFor " + dgTag.serial_number + " with file " + zipFileUri + " ...")
        fotaManager.startDfuFor(dgTag, zipFileUri, dgtagDfuServiceDelegate)
    }

    fun removeDfuProgressListenerForDgTag(
        dgTag: Tag
    ) {
        // Remove the DFU delegate of this tag
        fotaManager.removeSdkDfuDelegateForDgTag(dgTag)
    }

    /**
     * Called by a peripheral manager when its connection is ready. It tells the scanner the
     * connection phase ended, marks the tag connected and not calibrating, decides between a new
     * pairing and a reconnect, then requests a trip status read and resets the profile parser.
     */
    override fun didConnectionCompleteFor(dgTag: Tag) {
        dgTag.bluetoothDevice?.let { device ->
            scanManager.onConnectionPhaseCompleted(device)
        }
        dgTag.setConnected(true)
        dgTag.setCalibrating(false)

        if (debugOrStagingEnvironment) {

                    log.debug(
                        "did Connection Complete for :: Dataset: " + dataSet.size + " :: sn " + dgTag.serial_number + " : sntp: " + serialNumberToPair
                    )
        }

        // A tag counts as newly paired only if no stored tag has its serial and it is the pairing
        // target; every other case, including a reconnect during an unrelated pairing, clears the
        // pairing fields and is reported as didConnect.
        val tag = dataSet.firstOrNull { it.serial_number == dgTag.serial_number }
        if (tag == null && dgTag.serial_number == serialNumberToPair) {
            // Storage insert and the dataset add run later on IO, so the tag may not yet appear in
            // getDGTagList when didPairingSuccessFor fires.
            addToDataSet(dgTag)
            dgTagBleManagerDelegate?.didPairingSuccessFor(dgTag)
            serialNumberToPair = null
            pairingPin = null

            log.debug("did Connection Pairing Success For for sn: " + dgTag.serial_number)

        } else {
            log.debug("did Connection did Connect sn: " + dgTag.serial_number)
            serialNumberToPair = null
            pairingPin = null
            dgTagBleManagerDelegate?.didConnect(dgTag)
            // Writes the tag's new state back to storage and re-places it in dataSet.
            updateDgTag(dgTag)
        }

        // Read Trip Status
        dgTag.dgTagPeripheralMgr?.requestTripStatusRead()
        dgTag.profileParser?.resetDownload()
    }

    /**
     * Only a tag that was marked connected produces didDisconnect, so repeated disconnect
     * callbacks report once. If it was the pairing target, pairing ends with bleReadError while
     * pairingPin is kept.
     */
    override fun didDisconnectionCompleteFor(dgTag: Tag) {
        dgTag.bluetoothDevice?.let { device ->
            scanManager.onDeviceDisconnected(device)
        }
        if (dgTag.isConnected()) {
            dgTag.setConnected(false)
            dgTagBleManagerDelegate?.didDisconnect(dgTag)
        }

        if (serialNumberToPair != null) {
            if (serialNumberToPair == dgTag.serial_number) {
                serialNumberToPair = null
                dgTagBleManagerDelegate?.didPairingError(DGTagPairError.bleReadError)
            }
        }

        // The calibrating flag is cleared on every disconnect so calibrate can be called again
        // after reconnecting.
        dgTag.setCalibrating(false)
    }

    /**
     * For the pairing target the pairing fields are cleared, the tag is removed, and bleError or
     * pinError become pair errors while other error kinds send nothing. Any other tag only gets
     * didConnectionErrorFor.
     */
    override fun didConnectionFailedFor(dgTag: Tag, error: DGTagConnectionError) {
        if (serialNumberToPair != null  && dgTag.serial_number == serialNumberToPair) {

            serialNumberToPair = null
            pairingPin = null

            // remove cancels the GATT connection opened by the scan callback and drops the tag's
            // device and manager references.
            remove(dgTag)

            when (error) {
                DGTagConnectionError.bleError -> {
                    dgTagBleManagerDelegate?.didPairingError(DGTagPairError.bleReadError)
                }
                DGTagConnectionError.pinError -> {
                    dgTagBleManagerDelegate?.didPairingError(DGTagPairError.pinError)
                }
                else -> {
                    //Do nothing
                }
            }
        } else {
            dgTagBleManagerDelegate?.didConnectionErrorFor(dgTag)
        }
    }

    /**
     * Each branch checks its own minimum length and logs and returns when the data is too short;
     * sub-packet types without a branch are ignored.
     */
    override fun didDGTagStatusChanged(statusData: ByteArray, dgTag: Tag) {
        // statusData
        // 2 bytes for msg code
        // 2 bytes for sub packet type
        // n byte peri data

        if (statusData.size < 4) {
            // Fewer than four bytes cannot hold the two header shorts.
            log.error("Status notification too short: " + statusData.size)
            return
        }

        // Only the crash branch uses the message code.
        val msgCode =
            ByteBuffer.wrap(statusData.copyOfRange(0, 2)).order(ByteOrder.LITTLE_ENDIAN).short
        val subPacketType =
            ByteBuffer.wrap(statusData.copyOfRange(2, 4)).order(ByteOrder.LITTLE_ENDIAN).short

        when (subPacketType) {
            3.toShort() -> { // Acceleration raw
                // Raw acceleration is accepted only at exactly 20 bytes; other sizes are dropped
                // without a log.
                if (statusData.size == 20) {

                    val allSamples = statusData.copyOfRange(4, 20)

                    val dgAccInfo = DGTagRunningData()
                    // Each 4-byte sample is an x then y little-endian short; for idx 1, x comes
                    // from payload bytes 4-5 and y from 6-7, that is notification bytes 8-11.
                    for (idx in 0..(allSamples.size / 4) - 1) {
                        val xs = ByteBuffer.wrap(allSamples.copyOfRange(4 * idx, 4 * idx + 2))
                            .order(ByteOrder.LITTLE_ENDIAN).short
                        val ys = ByteBuffer.wrap(allSamples.copyOfRange(4 * idx + 2, 4 * idx + 4))
                            .order(ByteOrder.LITTLE_ENDIAN).short
                        dgAccInfo.accelerometerSamplesArrayDG.add(
                            DGTagAccelerometerSample(
                                xs,
                                ys
                            )
                        )
                    }

                    dgTagBleManagerDelegate?.didUpdateAcceleration(dgAccInfo, dgTag)
                }
            }
            5.toShort() -> { // Crash Event
                // Payload: 4-7 uptime int, 8-11 time within the trip, 12 in-trip flag byte, 13-14
                // speed at, 15-16 speed before, 17-18 event type; the last field ends at byte 19,
                // hence the minimum.
                if (statusData.size < 19) {
                    log.error("Crash event notification too short: " + statusData.size)
                    return
                }

                val esp32UpTime =
                    ByteBuffer.wrap(statusData.copyOfRange(4, 8)).order(ByteOrder.LITTLE_ENDIAN).int
                val eventUpTimeFromTrip =
                    ByteBuffer.wrap(statusData.copyOfRange(8, 12)).order(ByteOrder.LITTLE_ENDIAN)
                        .int
                // The flag byte is signed, so toShort keeps negative values; 0xFF becomes -1.
                val isEventDetectedInTrip =
                    statusData.copyOfRange(12, 13).first().toShort()
                val speedAt =
                    ByteBuffer.wrap(statusData.copyOfRange(13, 15)).order(ByteOrder.LITTLE_ENDIAN)
                        .short
                val speedBefore =
                    ByteBuffer.wrap(statusData.copyOfRange(15, 17)).order(ByteOrder.LITTLE_ENDIAN)
                        .short
                val eventTypeTag =
                    ByteBuffer.wrap(statusData.copyOfRange(17, 19)).order(ByteOrder.LITTLE_ENDIAN)
                        .short

                // Arguments are positional, so DGTCrashEvent's parameters must stay in this order:
                // message code, uptime, speed at, speed before, event type, trip time, in-trip
                // flag.
                val evtData = DGTCrashEvent(
                    msgCode.toInt(),
                    esp32UpTime,
                    speedAt,
                    speedBefore,
                    eventTypeTag,
                    eventUpTimeFromTrip,
                    isEventDetectedInTrip
                )
                dgTagBleManagerDelegate?.didCrashEventOccur(evtData, dgTag)
            }
            // Four little-endian ints at offsets 4, 8, 12 and 16 end at byte 20, hence the
            // minimum; the sub-packet type is passed on so the host can tell this start from later
            // updates.
            0.toShort() -> { // Start trip
                if (statusData.size < 20) {
                    log.error("Trip status notification too short: " + statusData.size)
                    return
                }
                val upTimeMS =
                    ByteBuffer.wrap(statusData.copyOfRange(4, 8)).order(ByteOrder.LITTLE_ENDIAN).int
                val tripUpTimeMS =
                    ByteBuffer.wrap(statusData.copyOfRange(8, 12)).order(ByteOrder.LITTLE_ENDIAN)
                        .int
                val tripDurationSeconds = ByteBuffer.wrap(statusData.copyOfRange(12, 16))
                    .order(ByteOrder.LITTLE_ENDIAN).int
                val distanceTraveled = ByteBuffer.wrap(statusData.copyOfRange(16, 20))
                    .order(ByteOrder.LITTLE_ENDIAN).int

                // Duration comes before trip uptime in the constructor, unlike their order in the
                // bytes.
                val status = DGTTripStatus(
                    upTimeMS,
                    tripDurationSeconds,
                    tripUpTimeMS,
                    distanceTraveled,
                    subPacketType.toInt()
                )
                dgTagBleManagerDelegate?.didTripStatusChange(
                    status,
                    dgTag
                )

            }
            // Decoded the same way as sub-packet 0; only the type value passed to DGTTripStatus
            // differs.
            1.toShort(), 2.toShort() -> { // Other trip status updates
                if (statusData.size < 20) {
                    log.error("Trip status notification too short: " + statusData.size)
                    return
                }
                val upTimeMS =
                    ByteBuffer.wrap(statusData.copyOfRange(4, 8)).order(ByteOrder.LITTLE_ENDIAN).int
                val tripUpTimeMS =
                    ByteBuffer.wrap(statusData.copyOfRange(8, 12)).order(ByteOrder.LITTLE_ENDIAN)
                        .int
                val tripDurationSeconds = ByteBuffer.wrap(statusData.copyOfRange(12, 16))
                    .order(ByteOrder.LITTLE_ENDIAN).int
                val distanceTraveled = ByteBuffer.wrap(statusData.copyOfRange(16, 20))
                    .order(ByteOrder.LITTLE_ENDIAN).int

                val status = DGTTripStatus(
                    upTimeMS,
                    tripDurationSeconds,
                    tripUpTimeMS,
                    distanceTraveled,
                    subPacketType.toInt()
                )

                dgTagBleManagerDelegate?.didTripStatusChange(status, dgTag)
            }

            // Bytes 4-7 hold an uptime and byte 8 a status; the sub-packet type, 6 or 7, is passed
            // as the event type of the download.
            6.toShort(), 7.toShort() -> {
                if (statusData.size < 9) {
                    log.error("Memory status notification too short: " + statusData.size)
                    return
                }
                // Both per-tag managers are needed for any download step, so a tag missing either
                // is skipped with an error log.
                val profileParser = dgTag.profileParser
                if(profileParser == null){
                    log.error("Profile Parser cannot be null")
                    return
                }

                val peripheralManager = dgTag.dgTagPeripheralMgr
                if(peripheralManager == null){
                    log.error("Peripheral manager cannot be null")
                    return
                }

                val esp32UpTime =
                    ByteBuffer.wrap(statusData.copyOfRange(4, 8)).order(ByteOrder.LITTLE_ENDIAN).int
                val status = statusData.copyOfRange(8, 9).first().toShort()

                val memState =
                    DGTagMemoryDownload(esp32UpTime, subPacketType.toInt(), status.toInt())

                // events_ready starts a download when the parser is idle, download_end looks for
                // missing samples, download_timeout frees the parser, and the other states only
                // log.
                when (memState.status) {
                    DGTagMemoryStatus.events_ready -> { // Need start download
                        // A ready signal during another download is logged and dropped, and
                        // nothing here retries it.
                        if (profileParser.busy == false) {
                            // The parser is prepared before the request goes out so that incoming
                            // packets have a profile to fill.
                            profileParser.initDownload(memState.eventType)

                            peripheralManager.requestDownloadFor(
                                memState.eventType
                            )
                        } else {
                            log.debug("profile_download_status:: EVENTS READY :: Device is busy in other download!!")
                        }
                    }
                    DGTagMemoryStatus.download_completed -> {
                        log.debug("profile_download_status :: DOWNLOAD COMPLETED")
                    }
                    DGTagMemoryStatus.download_end -> {
                        log.debug("profile_download_status :: DOWNLOAD END")
                        // Reusing the missing-packet handler either requests the first absent
                        // sample again or, when none is absent, finalizes and delivers the
                        // profile.
                        didMissingPacketReceivedFor(dgTag, memState.eventType)
                    }
                    DGTagMemoryStatus.download_start -> {
                        log.debug("profile_download_status :: DOWNLOAD START")
                    }
                    DGTagMemoryStatus.download_timeout -> {
                        // Clearing busy lets the next events_ready start a download; nothing is
                        // delivered for the partial profile.
                        dgTag.profileParser?.busy = false
                        log.debug("profile_download_status :: DOWNLOAD TIMEOUT")
                    }
                    else -> {
                        log.debug("profile_download_status :: status: " + memState.status)
                    }
                }
            }
            // Payload: 4-7 uptime, byte 8 reason, 9-16 eight data bytes, hence at least 17 bytes;
            // only reason 2 is acted on.
            8.toShort() -> {
                if (statusData.size < 17) {
                    log.error("Calibration notification too short: " + statusData.size)
                    return
                }

                val uptime = ByteBuffer
                    .wrap(statusData.copyOfRange(4, 8))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int

                // A single byte has no byte order, so the order call has no effect here.
                val reason = ByteBuffer
                    .wrap(statusData.copyOfRange(8, 9))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .get()

                val data = statusData.copyOfRange(9, 17)

                // Calibration status or event
                when (reason) {
                    2.toByte() -> { // Calibration state

                        // Calibration state
                        // 0 = not calibrated
                        // 1 = in progress
                        // 2 = calibrated
                        val state = ByteBuffer
                            .wrap(data.copyOfRange(0, 1))
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .get()

                        // Only state 2 clears the calibrating flag and reports success; 0 asks the
                        // host to calibrate, and 1 or any other value produces no callback.
                        when (state) {
                            0.toByte() -> dgTagBleManagerDelegate?.calibrationNeededFor(dgTag)
                            2.toByte() -> {
                                dgTag.setCalibrating(false)
                                dgTagBleManagerDelegate?.didCalibrationSuccessFor(dgTag)
                            }
                            1.toByte() -> {
                                // In calibration no call back needed
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers requestTripStatusRead from didConnectionCompleteFor using the same 20-byte trip
     * layout as the notification branches; any sub-packet type is accepted and passed on.
     */
    override fun didDGTagTripStatusRead(statusData: ByteArray, dgTag: Tag) {
        if (statusData.size < 20) {
            log.error("Trip status read too short: " + statusData.size)
            return
        }

        val subPacketType =
            ByteBuffer.wrap(statusData.copyOfRange(2, 4)).order(ByteOrder.LITTLE_ENDIAN).short

        val upTimeMS =
            ByteBuffer.wrap(statusData.copyOfRange(4, 8)).order(ByteOrder.LITTLE_ENDIAN).int
        val tripUpTimeMS =
            ByteBuffer.wrap(statusData.copyOfRange(8, 12)).order(ByteOrder.LITTLE_ENDIAN).int
        val tripDurationSeconds = ByteBuffer.wrap(statusData.copyOfRange(12, 16))
            .order(ByteOrder.LITTLE_ENDIAN).int
        val distanceTraveled = ByteBuffer.wrap(statusData.copyOfRange(16, 20))
            .order(ByteOrder.LITTLE_ENDIAN).int

        val status = DGTTripStatus(
            upTimeMS,
            tripDurationSeconds,
            tripUpTimeMS,
            distanceTraveled,
            subPacketType.toInt()
        )

        dgTagBleManagerDelegate?.didTripStatusChange(status, dgTag)
    }

    /**
     * Maps successful operations to host callbacks; a result of the wrong type is dropped with no
     * callback, and DB sensitivity reads produce none.
     */
    override fun didRWOperationSuccessFor(dgTag: Tag, operation: DGTagRWOperation, result: Any?) {
        when (operation) {
            DGTagRWOperation.crash_sensitivity_read -> {

                if (result is DGTagCrashEventSensitivity) {
                    dgTagBleManagerDelegate?.didReadCrashSensitivity(
                       result,
                        dgTag
                    )
                }
            }

            DGTagRWOperation.DB_sensitivity_read -> {

                if (result is DGTagDBEventSensitivity) { // Unused
                }
            }

            DGTagRWOperation.crash_sensitivity_write -> {

                dgTagBleManagerDelegate?.didSetCrashSensitivitySuccessFor(dgTag)
            }

            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Only crash sensitivity operations report failure, both as gattError; other failed operations
     * send nothing.
     */
    override fun didRWOperationFailedFor(dgTag: Tag, operation: DGTagRWOperation) {
        when (operation) {
            DGTagRWOperation.crash_sensitivity_read -> {
                dgTagBleManagerDelegate?.didReadCrashSensitivityFailedFor(dgTag, DGTagRWError.gattError)
            }
            DGTagRWOperation.crash_sensitivity_write -> {
                dgTagBleManagerDelegate?.didSetCrashSensitivityFailedFor(dgTag, DGTagRWError.gattError)
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Completes a profile download one sample at a time: while the parser finds a missing sample
     * the tag is asked to resend it, and once none is missing the download is confirmed, the
     * profile finalized and delivered, and the parser freed. Called by the peripheral manager and
     * from the download_end status.
     */
    override fun didMissingPacketReceivedFor(dgTag: Tag, eventType: DGTagEventDownloadType) {
        val profileParser = dgTag.profileParser

        if(profileParser == null){
            log.error("Invalid parser")
            return
        }

        val dgTagEvent = profileParser.profileEvent
        if(dgTagEvent == null){
            log.error("Invalid profile")
            return
        }

        val peripheralManager = dgTag.dgTagPeripheralMgr

        if(peripheralManager == null){
            log.debug("Invalid peripheral manager")
            return
        }

        val missingSampleIdx = profileParser.getNullSampleIndexInProfile()

        if (missingSampleIdx != null) {
            var idxToRequest = missingSampleIdx

            // An INVALID_IDX result is logged and nothing is requested.
            if (idxToRequest != profileParser.INVALID_IDX) {

                // The index is narrowed to Short for the request, so 70000 would wrap to 4464.
                peripheralManager.requestDownloadFor(eventType, idxToRequest.toShort())

            } else {
                log.error("didMissingPacketReceivedFor :: invalid missing packet: $idxToRequest")
            }
        } else {
            // Download end

            peripheralManager.confirmEventDownload(eventType)
            // Confirmation goes to the tag before finalizing, and the delegate receives the
            // finalized event.
            dgTagEvent.finalize()

            dgTagBleManagerDelegate?.didDownload(dgTagEvent, dgTag)

            // Reset download
            dgTag.profileParser?.busy = false

        }
    }

    /**
     * Only ON and OFF reach the host, both as a fresh checkSdkRequirements result; on OFF each
     * tag's GATT connection is also cancelled.
     */
    private fun handleAdapterState(state: Int) {

        when (state) {
            BluetoothAdapter.STATE_TURNING_ON -> {
                log.debug("bluetooth turning on")
            }
            BluetoothAdapter.STATE_TURNING_OFF -> {
                log.debug("bluetooth turning off")
            }
            BluetoothAdapter.STATE_ON -> {
                log.debug("bluetooth turned on")
                dgTagBleManagerDelegate?.onDgTagSdkStatusChanged(checkSdkRequirements())
            }
            BluetoothAdapter.STATE_OFF -> {
                log.debug("bluetooth turned off")
                dgTagBleManagerDelegate?.onDgTagSdkStatusChanged(checkSdkRequirements())

                dataSet.forEach {
                    // release the GATT connections
                    it.dgTagPeripheralMgr?.cancelConnection()
                }
            }
        }
    }

    // region Data

    private fun addToDataSet(dgTag: Tag) {
        // Storage insert runs first; the in-memory add follows in the same IO coroutine.
        saveDgTag(dgTag)
    }

    /**
     * Persists changed fields such as isAutoConnect set to false; the tag stays stored.
     */
    private fun forgiveTag(dgTag: Tag) {
        updateDgTag(dgTag)
    }

    private fun removeFromDataSet(dgTag: Tag) {
        deleteDgTag(dgTag)
    }

    /**
     * Reads on IO and copies the result into a new ArrayList owned by this object.
     */
    private suspend fun loadDataSet(): ArrayList<Tag>{
        return withContext(Dispatchers.IO) {
            val list = TagSessionManager.getInstance(application).getTagList()
            ArrayList(list)
        }
    }

    /**
     * The caller returns before the insert finishes, and dataSet gains the tag only after the
     * insert completes on IO.
     */
    private fun saveDgTag(dgTag: Tag){
        try {
            CoroutineScope(Dispatchers.IO).launch {
                TagSessionManager.getInstance(application).insert(dgTag)
                dataSet.add(dgTag)
            }
        }catch (e: Exception){
            log.error("Failed to save the tag!!, "+e.localizedMessage)
        }
    }

    /**
     * Removing then adding leaves one entry for an equal tag and moves it to the end of dataSet,
     * after the stored record is updated.
     */
    private fun updateDgTag(dgTag: Tag){
        try {
            CoroutineScope(Dispatchers.IO).launch {
                TagSessionManager.getInstance(application).update(dgTag)
                dataSet.remove(dgTag)
                dataSet.add(dgTag)
            }
        }catch (e: Exception){
            log.error("Failed to update the tag!!, "+e.localizedMessage)
        }
    }

    /**
     * Storage delete runs before the in-memory removal, both on IO after the caller returns.
     */
    private fun deleteDgTag(dgTag: Tag){
        try {
            CoroutineScope(Dispatchers.IO).launch {
                TagSessionManager.getInstance(application).delete(dgTag)
                dataSet.remove(dgTag)
            }
        }catch (e: Exception){
            log.error("Failed to delete the tag!!, "+e.localizedMessage)
        }
    }

    // endregion

    fun getSdkVersion(): String{
        // Fixed string returned as is.
        return "1.00"
    }
}
