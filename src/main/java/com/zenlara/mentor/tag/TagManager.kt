/*
 * Singleton that connects the tag BLE SDK to the rest of the app. It starts the SDK only when
 * location permission is granted and registers itself as the SDK delegate. Each callback is turned
 * into local broadcasts keyed by tag serial, repository writes, and notifications. When the SDK
 * comes up, an active serial is chosen from auto-connect tags and paired, and pairing success
 * stores that serial for next time. Connect and disconnect events flip a shared location flag.
 * Accelerometer samples are forwarded to the session as timed vector records. Downloaded crash
 * profiles trigger a background upload of queued locations, which is cached to a file if
 * submission fails.
 */
package com.zenlara.mentor.tag

import android.content.Intent
import android.location.Location

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.tag.storage.AppExecutors
import com.zenlara.mentor.tag.storage.DataRepository
import com.zenlara.mentor.tag.storage.model.LocationQueue
import com.zenlara.mentor.tag.storage.model.TagTripQueue
import com.zenlara.mentor.tag.utilies.AssetFilesProvider
import com.zenlara.mentor.tag.utilies.CrashRequestHelper
import com.zenlara.mentor.tag.utilies.LocalBroadcastName
import com.zenlara.mentor.tag.utilies.LocalBroadcastParameter
import com.zenlara.mentor.tag.utilies.TagFileUtils
import com.zenlara.mentor.tag.utilies.secToDate
import com.zenlara.mentor.tag.utilies.toDGTCrashEvent
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.tagframework.dfuService.DGTagDFUServiceDelegate
import com.zenlara.tagframework.dgtagblemanager.DGTagBleManager
import com.zenlara.tagframework.dgtagblemanager.DGTagBleManagerDelegate
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.DGTagRunningData
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.model.TagSessionManager
import com.zenlara.tagframework.model.TripStatus
import com.zenlara.tagframework.utilities.constant.DGTagCrashEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagPairError
import com.zenlara.tagframework.utilities.constant.DGTagRWError
import com.zenlara.tagframework.utilities.constant.DGTagSdkInitializationError
import com.zenlara.tagframework.utilities.constant.DGTagSdkStatus
import com.zenlara.tagframework.utilities.constant.TimeoutLength
import com.zenlara.telematics.api.upload.v4.model.SignalType
import com.zenlara.telematics.api.upload.v4.model.VectorSignalRecord
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.log4j.Logger

/**
 * Being a Kotlin object, there is one instance; its init block runs on first reference and tries
 * to initialize the SDK with this object as the delegate.
 */
object TagManager : DGTagBleManagerDelegate {
    private val logger = Logger.getLogger("${TagManager::class.java.simpleName}")
    /**
     * Becomes true only after DGTagBleManager.init returns without throwing; stays false if
     * permission was missing at that moment, and nothing in this object sets it back to false.
     */
    private var tagManagerInitialize = false
    private var dataRepository: DataRepository = DataRepository()

    /**
     * A plain flag with no other effect here: set true on connect or pairing success, set false
     * once no stored tag reports connected.
     */
    private var locationRequestEnabled = false

    /**
     * Any first use of TagManager attempts initialization; if permission is missing then,
     * initializeTagManager has to be called again later to get the SDK running.
     */
    init {
        logger.info("Start Tag Sdk Initialized..")
        initializeTagManager()
    }

    /// initialize Tag Manager
    fun initializeTagManager() {
        try {
            // Without location permission the SDK is simply not initialized: no log, no exception,
            // and the flag remains false.
            if(SystemUtil.isLocationGranted()){
                // Passing this as the delegate is what routes every override below to this object;
                // the session's dev flag selects the environment.
                DGTagBleManager.init( EdMentorApp.instance!!, dgTagBleManagerDelegate = this, idDevEnvironment =  SessionManager.getInstance().isDev)
                tagManagerInitialize = true
            }
        } catch(e: Exception) {
            logger.error("Fail to initialize the tag manager", e)
        }
    }

    /// whether the tag manager is initialized
    fun isTagManagerInitialize(): Boolean {
        return tagManagerInitialize
    }

    /// Tag SDK initiated
    /// set default Tag, notify listeners and pair the active Tag
    override fun onDgTagSdkInitialized() {
        try {
            logger.info("on Tag Sdk Initialized..")
            /// set default DgTag on sdk initialize
            setDefaultTagOnSdkInitialize()
            val serialNumber = SessionManager.getInstance().activeDgTagSerialNumber

            // The broadcast goes out even when no active serial exists, in which case the extra
            // carries null.
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dataset_updated.value)
                        .putExtra(
                            LocalBroadcastParameter.dgTagSerial.scanResult, serialNumber)
            )

            // Pairing is attempted only when an active serial exists after the default step; the
            // result arrives in didPairingSuccessFor or didPairingError.
            serialNumber?.let {
                pairTag(it)
            }

        }catch (e:Exception){
            logger.error("Error in initialization:" + e.localizedMessage)
        }
    }

    /// Tag sdk initialization error
    override fun onDgTagSdkInitializationError(sdkInitError: DGTagSdkInitializationError) {
        logger.error("onSdkInitializationError: ${sdkInitError.name}")
    }

    /// Tag Sdk status
    override fun onDgTagSdkStatusChanged(sdkStatus: DGTagSdkStatus) {
        logger.info("onDgTagSdkStatusChanged: ${sdkStatus.name}")
        // Only these four statuses are logged by name; any other status falls into the empty else
        // branch, and no state is changed for any of them.
        when (sdkStatus) {
            DGTagSdkStatus.statusReady -> {
                logger.info("Tag Service Active.")
            }
            DGTagSdkStatus.gpsOff -> {
                logger.warn("GPS is Off")
            }
            DGTagSdkStatus.locationPermissionNotGranted -> {
                logger.warn("Missing Location Permission")
            }
            DGTagSdkStatus.bleOff -> {
                logger.warn("Ble Off")
            }
            else -> {
            }
        }
    }

    /// start firmware update of the tag from an asset file
    fun startUploading(tag: Tag, filename: String, dfuCallback: DGTagDFUServiceDelegate) {
        try {
            // Any exception from resolving the asset URI or starting DFU is caught and dropped
            // without logging, so the caller hears only what dfuCallback reports.
            DGTagBleManager.startDFUForDgTag(tag, AssetFilesProvider(EdMentorApp.context!!).getUriFromAssetFile(filename), dfuCallback)
        } catch (e: Exception) {
        }
    }

    override fun didDiscoverDGTagWith(serialNumber: String) {
        try {
            // One broadcast per discovery callback, carrying the found serial under the
            // dgTagSerial extra key.
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_serial_discovered.value)
                    .putExtra(
                        LocalBroadcastParameter.dgTagSerial.scanResult,
                        serialNumber
                    )
            )
        } catch (e: Exception) {
            logger.error("Failed to did Discover Tag With :"+serialNumber+ " ,"+e.localizedMessage)
        }

    }

    override fun didDGTagDiscoveryStopped() {
        try {
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_discovery_stopped.value)
            )
        } catch (e: Exception) {
            logger.error("Failed to send message:TagDiscoveryStopped")
        }
    }

    override fun didConnectionErrorFor(dgTag: Tag) {
        logger.error("didConnectionErrorFor for $dgTag")
    }

    override fun didConnect(dgTag: Tag) {
        logger.info("didConnect: $dgTag")
        // The stored connection state is updated before the broadcast, so receivers that read
        // TagSessionManager already see this tag as connected.
        TagSessionManager.getInstance(EdMentorApp.context).changeTagConnectionStatus(dgTag.serial_number, true)
        LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_connected.value)
                        .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
        )

        showNotification(String.format(MentorValues.getString(R.string.tag_connected_notification_message), dgTag.serial_number))

        // Only flips the flag when it is not already set; repeated connects leave it unchanged.
        if(!locationRequestEnabled){
            startLocationUpdates()
        }
    }

    private fun showNotification(message: String){
        // Notifications are shown only while the session is flagged as background and the tag
        // entitlement is on; otherwise the broadcasts are the only signal.
        if(SessionManager.background && EntitlementManager.getInstance().isTagEnabled){
            MentorNotification.showTagNotification(message)
        }
    }

    override fun didDisconnect(dgTag: Tag) {
        logger.info("didDisconnect: $dgTag")
        // Marks the tag disconnected first, so the later stopLocationUpdatesIfNeeded scan counts
        // this tag as disconnected.
        TagSessionManager.getInstance(EdMentorApp.context).changeTagConnectionStatus(dgTag.serial_number, false)
        LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
            Intent(LocalBroadcastName.dgtag_disconnected.value)
                .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
        )

        showNotification(String.format(MentorValues.getString(R.string.tag_disconnected_notification_message), dgTag.serial_number))

        stopLocationUpdatesIfNeeded()
    }

    private fun stopLocationUpdatesIfNeeded(){
        // Checks every stored tag: a single connected tag keeps the flag on, and an empty tag list
        // counts as all disconnected.
        var allDisconnected = true
        TagSessionManager.getInstance(EdMentorApp.context).tagList.forEach {
            if(it.isConnected)
                allDisconnected = false
        }
        if(allDisconnected){
            stopLocationUpdates()
        }
    }

    fun getSdkVersion(): String{
        return DGTagBleManager.getSdkVersion()
    }

    fun handleLogout(){
        // Tags are removed while the SDK is still running; terminate is called last.
        removeAllTags()
        DGTagBleManager.terminate()
    }

    private fun stopLocationUpdates(){
        locationRequestEnabled = false
    }

    private fun startLocationUpdates(){
        locationRequestEnabled = true
    }

    override fun didTripStatusChange(dgtagTripStatus: DGTTripStatus, dgTag: Tag) {
        // The repository records every status change, whatever the status, before the
        // status-specific handling below.
        dataRepository.didTripStatusChange(dgtagTripStatus, dgTag)
        when (dgtagTripStatus.status) {
            TripStatus.Start -> {
                logger.info("===> Enable auto start by detecting  Tag Sensor, Trip is Started ")
                // Start is the only status that acts, starting or resuming a trip with the
                // driving-mode trigger; the other branches only log.
                SessionManager.getInstance().startTripOrResume(DataCollectorDataUtil.StartTrigger.DRIVING_MODE_DETECTED)
            }
            TripStatus.Stop -> {
                logger.info("===> Tag Sensor, Trip is Stopped ")
            }

            TripStatus.Restart -> {
                logger.info("===> Tag Sensor, Trip is Restart ")
            }

            TripStatus.Unknown -> {
                logger.info("===> Tag Sensor, Trip is Unknown ")
            }

            else -> logger.info("===> Tag Sensor, Not detected using default ")

        }
        // Sent for every status, including those that only log above.
        LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
            Intent(LocalBroadcastName.dgtag_trip_status_change.value)
                .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
        )
    }

    override fun didUpdateAcceleration(data: DGTagRunningData, dgTag: Tag) {
        data.accelerometerSamplesArrayDG.size
        // Sized to the sample count, so once the loop finishes every slot is filled and no null
        // entries remain.
        val acceldata = arrayOfNulls<VectorSignalRecord>(data.accelerometerSamplesArrayDG.size)
        var j = 0
        // Offsets are relative to the session's trip start, so they are only meaningful while a
        // trip start time is set.
        val tripStartTime = SessionManager.getInstance().tripStartTime
        val mytimestamp = System.currentTimeMillis()
        for (accelerometerData in data.accelerometerSamplesArrayDG) {
            val datax: Short = accelerometerData.x
            val x = convertAccelerometerData(datax)

            val datay: Short = accelerometerData.y
            val y = convertAccelerometerData(datay)

            // The tag supplies only x and y here; z is always recorded as zero.
            val z = 0.0f
            // samples are spaced 83 ms apart
            val startOffset = mytimestamp + (j++ * 83) - tripStartTime
            val signalRecord = VectorSignalRecord(SignalType.TAG_LINEAR_ACCELERATION)
            signalRecord.x = x
            signalRecord.y = y
            signalRecord.z = z
            signalRecord.startOffset = startOffset.toInt()
            acceldata[j-1] = signalRecord
        }
        // Called even when no samples arrived, in which case it passes an empty array.
        SessionManager.getInstance().addAccelerationData(acceldata)
    }

    fun calibrate(tag: Tag){
        logger.info("start calibration for :: "+ tag.serial_number + "}")
        DGTagBleManager.calibrate(dgTag = tag)
    }

    override fun didCrashEventOccur(crashEvent: DGTCrashEvent, dgTag: Tag) {
        logger.info("didCrashEventOccur ::  " + crashEvent + " for tag "+ dgTag.serial_number)
        // The crash is stored before broadcasting; an exception from insertCrash is not caught
        // here and would skip the broadcast.
        dataRepository.insertCrash(crashEvent, dgTag)
        try {
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_crash_event.value)
                    .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
            )
        } catch (e: java.lang.Exception) {
            logger.error("Failed in CrashEventOccur: "+e.localizedMessage)
        }
    }

    /// Did profile download call back
    override fun didDownload(profileEvent: DGTagProfileEvent, dgTag: Tag) {
        logger.info("upload the crash: "+profileEvent+" for "+ dgTag.serial_number)
        // The repository is updated first; sendCrashProfile then queues background work that looks
        // the event up by eventId and serial, and nothing is sent if no event is found.
        dataRepository.didDownload(profileEvent, dgTag)

        sendCrashProfile(profileEvent, dgTag)

        try {
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.profile_downloaded.value)
                    .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
            )
        } catch (e: Exception) {
            logger.error("Failed in did Download , " + e.localizedMessage)
        }
    }

    /// did not pair
    override fun didPairingError(error: DGTagPairError) {
        logger.info("didPairingError: $error")
        try {
            // The error travels as its enum name under the pair-error extra key, not as the enum
            // itself.
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_pairing_error.value)
                    .putExtra(LocalBroadcastParameter.dgTagPairError.scanResult, error.name)
            )
        } catch (e: Exception) {
            logger.error("Error: " + e.localizedMessage)
        }
    }

    override fun didCalibrationSuccessFor(dgTag: Tag) {
        val str = "CALIBRATED: "+dgTag.serial_number
        // Uses a fixed, non-localized text, unlike the connect and disconnect messages, and is
        // subject to the same background and entitlement check.
        showNotification(str)
        LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
            Intent(LocalBroadcastName.dgtag_calibrated.value)
                .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
        )
    }

    override fun calibrationNeededFor(dgTag: Tag) {
        logger.info("calibrationNeededFor " + "${dgTag}.serial_number")
        try {
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_calibration_needed.value)
                    .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
            )
        } catch (e: Exception) {
            logger.error("Failed in calibrationNeededFor, " + e.localizedMessage)
        }
    }


    override fun didCalibrationErrorFor(dgTag: Tag, error: DGTagRWError) {
        logger.warn("didCalibrationErrorFor " + "${dgTag}.serial_number with error "+ error)
        try {
            // Carries both the serial and the error's value as separate extras.
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_calibration_error.value)
                    .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
                    .putExtra(LocalBroadcastParameter.calibrationError.scanResult, error.value)
            )
        } catch (e: Exception) {
            logger.error("Error , " + e.localizedMessage)
        }
    }

    override fun didPairingSuccessFor(dgTag: Tag) {
        logger.info("didPairingSuccessFor: $dgTag")
        try {
            val str = "PAIRED: "+dgTag.serial_number
            showNotification(str)

            // Storing the serial makes this tag the one getActiveTag returns and the one
            // onDgTagSdkInitialized pairs on the next start.
            SessionManager.getInstance().activeDgTagSerialNumber = dgTag.serial_number

            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                Intent(LocalBroadcastName.dgtag_paired.value)
            )
        } catch (e: Exception) {
            logger.error("Failed: " + e.localizedMessage)
        }
        // Outside the try block, so the flag is still set even if the notification or broadcast
        // throws.
        if(!locationRequestEnabled){
            startLocationUpdates()
        }
    }

    override fun didSetCrashSensitivitySuccessFor(dgTag: Tag) {
        logger.info("didSetCrashSensitivitySuccessFor for "+ dgTag.serial_number)
        try {
            LocalBroadcastManager.getInstance(EdMentorApp.context!!).sendBroadcast(
                    Intent(LocalBroadcastName.dgtag_crash_sensitivity_set.value)
                            .putExtra(LocalBroadcastParameter.dgTagSerial.scanResult, dgTag.serial_number)
            )
        } catch (e: Exception) {
            logger.error("Error: " + e.localizedMessage)
        }
    }

    override fun didSetCrashSensitivityFailedFor(dgTag: Tag, error: DGTagRWError) {
        // Only logged; no broadcast or state change follows a failed sensitivity write.
        logger.info("did Set Crash Sensitivity Failed For tag:${dgTag}, error: $error")
    }

    /**
     * The read value is only logged; it is neither stored nor broadcast.
     */
    override fun didReadCrashSensitivity(crashSensitivity: DGTagCrashEventSensitivity, dgTag: Tag) {
        logger.info("did Read Crash Sensitivity tag:${dgTag}, Crash Sensitivity: $crashSensitivity")
    }

    override fun didReadCrashSensitivityFailedFor(dgTag: Tag, error: DGTagRWError) {
        logger.info("did Read Crash Sensitivity Failed For tag:${dgTag}, error: $error")
    }

    /// init DgTag On Sdk Initialize
    ///1. if active TAG  is null , set default 
    private fun setDefaultTagOnSdkInitialize() {
        logger.info("set Default Tag On Sdk Initialize ..")

        val tagTagList = getTagList()
        //If active Tag null ,enable auto connect flag
        if (SessionManager.getInstance().activeDgTagSerialNumber == null) {
            for (tag in tagTagList) {
                if (tag.isAutoConnect) {
                    SessionManager.getInstance().activeDgTagSerialNumber = tag.serial_number
                    logger.info("find tag ${tag.serial_number}")
                }
            }
        }else{
            // Reached when an active serial already exists; that serial is left unchanged.
            logger.warn("no default tag!!")
        }
    }

    /// return the stored tag list
    fun getTagList(): List<Tag>{
        // Reads from TagSessionManager, which is not the SDK's own list that removeTag and
        // forgiveTag search.
        return TagSessionManager.getInstance(EdMentorApp.context).tagList
    }

    /// Find in tag list and return activeTAg
    fun getActiveTag(): Tag?{
        // Linear search that returns the first tag matching the active serial, or null when no
        // serial is stored or none matches.
        var activeTag : Tag? = null
        for (tag in getTagList()) {
            if (tag.serial_number == SessionManager.getInstance().activeDgTagSerialNumber) {
                activeTag = tag
                break
            }
        }
        return activeTag
    }

    /// pair Tag
    fun pairTag(serialNumber: String) {
        logger.info("Start Paring tag:" + serialNumber)
        // Always uses a fixed literal pin and the short timeout; success or failure comes back
        // through the pairing callbacks.
        DGTagBleManager.pairDGTagWith(
            serialNumber = serialNumber,
            pinCode = "1234",
            pairTimeOut = TimeoutLength.short
        )
    }

    fun removeTag(serialNumber: String) {
        try {
            // Looks the tag up in the SDK's list; an unknown serial does nothing and produces no
            // log.
            var activetag = DGTagBleManager.getDGTagList().find { it.serial_number.equals(serialNumber) }
            if (activetag != null) {
                DGTagBleManager.remove(activetag)
            }
        } catch (e : Exception){
            logger.error("Failed to remove the tag: "+e.localizedMessage)
        }
    }

    /// forgive Tag
    fun forgiveTag(serialNumber: String) {
        try {
            logger.info("set Default Tag On Sdk Initialize ..")

            // Same lookup as removeTag, but the tag is disconnected and forgotten through the SDK
            // instead of removed.
            val activetag = DGTagBleManager.getDGTagList().find { it.serial_number.equals(serialNumber) }
            if (activetag != null) {
                DGTagBleManager.disconnectAndForgiveTag(activetag)
            }
        } catch (e: Exception) {
            logger.error("Failed to remove the tag: " + e.localizedMessage)
        }
    }

    fun removeAllTags() {
        try {
            val tags = DGTagBleManager.getDGTagList()
            for (tag in tags) {
                // The inner try lets the remaining tags be removed when one removal throws; the
                // outer try covers failure to fetch the list.
                try {
                    DGTagBleManager.remove(tag)
                } catch (e: Exception) {
                    logger.error("Failed to remove the tag list: " + e.localizedMessage)
                }
            }
        } catch (e: Exception) {
            logger.error("Failed to remove the tag list: "+e.localizedMessage)
        }
    }

    /// start tag discovery
    fun startTagDiscovery() {
        // Found serials arrive through didDiscoverDGTagWith, and the end of the scan through
        // didDGTagDiscoveryStopped.
        DGTagBleManager.startDGTagDiscovery( scanTimeOut = 20 )
    }

    /// stop tag discovery
    fun stopTagDiscovery() {
        DGTagBleManager.stopDGTagDiscovery()
    }

    /// provide latest location to tag manager
    fun updateTagSpeed(currentLocation: Location?) {
        // A null location is ignored entirely: no speed update and nothing queued.
        currentLocation?.let { location ->
            try {
                // m/s to km/h
                val speed = location.speed * 3.6f

                // The same speed is pushed to every stored tag, connected or not.
                TagSessionManager.getInstance(EdMentorApp.context).tagList.forEach { dgTag ->
                    DGTagBleManager.setSpeed(speed.toInt(), dgTag)
                }
                // Queued with the time of this call rather than the fix time; sendCrashProfile
                // filters on this queued time.
                LocationQueue.add(Date(), location)
            } catch (ex: Exception) {
                logger.error("failed to update speed! " + ex.localizedMessage)
            }
        }
    }

    /// send Crash Profile
    private fun sendCrashProfile(profileEvent: DGTagProfileEvent, dgTag: Tag) {
        // The whole job runs on the disk executor; each return@execute ends it silently when the
        // event is missing, is not a crash, or its trip has no start.
        AppExecutors.instance.diskIO().execute {
            val event = dataRepository.findEventByEventId(profileEvent.eventId, dgTag.serial_number) ?: return@execute
            if(!event.isCrash){
                return@execute
            }
            // Only the trip's start value is used, and only as the lower bound of the location
            // window.
            val trip = TagTripQueue.loadTripById(event.trip_id)?.start ?: return@execute
            val locations = mutableListOf<Pair<Date, Location>>()
            LocationQueue.getLocationList().forEach {
                locations.add(Pair(it.date, it.location))
            }
            // Window example: if the trip start converts to 1,000,000 ms and the crash to
            // 1,600,000 ms, the end is 1,630,000 ms. A location queued at exactly 1,000,000 is
            // dropped and one at 1,629,999 is kept.
            val tripStartMillis = trip.secToDate().time  //Get Trip start time
            val calendar = Calendar.getInstance()
            calendar.time = profileEvent.timestamp.secToDate()
            calendar.add(Calendar.SECOND, 30)
            val windowEndMillis = calendar.time.time

            val filterDate = locations.filter {
                val time = it.first.time
                return@filter (tripStartMillis + 1 <= time && time < windowEndMillis) // until 30 seconds after the crash
            }.sortedBy { it.first.time }

            val crashJson = CrashRequestHelper().crashRequestJSONString(event.toDGTCrashEvent(), profileEvent, dgTag, filterDate)

            // Submission runs in a separate IO coroutine, so the disk job does not wait for the
            // network.
            CoroutineScope(Dispatchers.IO).launch {
                val body = crashJson.toString()
                val result = SessionManager.getInstance().submitTagCrash(body)

                // Only a response that is not successful triggers caching; the raw JSON string is
                // what gets saved.
                if (!result.isSuccessful)
                    saveCrashData(body)
            }

        }
    }

    /// Cache crash data if response is fail
    private fun saveCrashData(crashData: String) {
        logger.info("Save crash data for upload later " + crashData)
        TagFileUtils.saveCrashFile(crashData)
    }

    private fun convertAccelerometerData(value: Short): Float {
        // 0.00980665 is standard gravity (9.80665 m/s²) divided by 1000, so a raw value of 1000
        // becomes 9.80665 and -500 becomes about -4.90.
        return (value * 0.00980665).toFloat()
    }

}
