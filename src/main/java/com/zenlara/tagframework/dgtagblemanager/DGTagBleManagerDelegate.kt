package com.zenlara.tagframework.dgtagblemanager

import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTTripStatus
import com.zenlara.tagframework.model.DGTagRunningData
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagCrashEventSensitivity
import com.zenlara.tagframework.utilities.constant.DGTagPairError
import com.zenlara.tagframework.utilities.constant.DGTagRWError
import com.zenlara.tagframework.utilities.constant.DGTagSdkInitializationError
import com.zenlara.tagframework.utilities.constant.DGTagSdkStatus

/**
 * Callbacks the SDK raises for its own lifecycle and for each tag. Per-tag callbacks pass the Tag
 * involved, so one delegate can follow several tags at once.
 */
interface DGTagBleManagerDelegate {

    /**
     * Receives the new SDK status each time it changes.
     */
    fun onDgTagSdkStatusChanged(sdkStatus: DGTagSdkStatus)

    /**
     * Receives the reason SDK initialization failed.
     */
    fun onDgTagSdkInitializationError(sdkInitError: DGTagSdkInitializationError)

    /**
     * Trigger when SDK is initialized correctly
     */
    fun onDgTagSdkInitialized()

    /**
     * Trigger a new known DGTag discovered
     * @param serialNumber serial number of DGTag discovered
     */
    fun didDiscoverDGTagWith(serialNumber: String)

    /**
     * Trigger when connection is established between DGTag and current device
     * @param dgTag DGTag connected
     */
    fun didConnect(dgTag: Tag)

    /**
     * Trigger when connection is closed between DGTag and current device
     * @param dgTag DGTag disconnected
     */
    fun didDisconnect(dgTag: Tag)

    /**
     * Trigger when connection is not established between DGTag and current device
     * @param dgTag DGTag
     */
    fun didConnectionErrorFor(dgTag: Tag)

    /**
     * Trigger if DGTag is not calibrated
     * @param dgTag DGTag that need to be calibrated
     */
    fun calibrationNeededFor(dgTag: Tag)

    /**
     * Trigger when there is calibration error
     * @param dgTag DGTag to calibrate
     * @param error specify the error occurred
     */
    fun didCalibrationErrorFor(dgTag: Tag, error: DGTagRWError)

    /**
     * Trigger when DGTAg is successfully calibrated
     * @param dgTag DGTag calibrated
     */
    fun didCalibrationSuccessFor(dgTag: Tag)

    /**
     * Trigger when discovery of DGTag is paused
     */
    fun didDGTagDiscoveryStopped()

    /**
     * Trigger when there is pairing error
     * @param error specify the error occurred
     */
    fun didPairingError(error: DGTagPairError)

    /**
     * Trigger when pairing is completed successfully
     * @param dgTag DGTag paired
     */
    fun didPairingSuccessFor(dgTag: Tag)

    /**
     * Trigger when DGTag has produced a crash event
     * @param crashEvent details of crash event happened
     * @param dgTag DGTag that produce the event
     */
    fun didCrashEventOccur(crashEvent: DGTCrashEvent, dgTag: Tag)

    /**
     * Trigger when DGTag detect a status change
     * @param dgtagTripStatus trip status
     * @param dgTag DGTag that modify status
     */
    fun didTripStatusChange(dgtagTripStatus: DGTTripStatus, dgTag: Tag)

    /**
     * Trigger when DGTag produce new acceleration values
     * @param data running data
     * @param dgTag DGTag that produce data
     */
    fun didUpdateAcceleration(data: DGTagRunningData, dgTag: Tag)

    /**
     * Trigger when reading the crash sensitivity from DGTag fails
     * @param dgTag DGTag that contain crash sensitivity
     * @param error specify the error occurred
     */
    fun didReadCrashSensitivityFailedFor(
        dgTag: Tag, error: DGTagRWError
    )

    /**
     * Trigger when the crash sensitivity read is received
     * @param crashSensitivity sensitivity of crash data
     * @param dgTag DGTag associate to data
     */
    fun didReadCrashSensitivity(
        crashSensitivity: DGTagCrashEventSensitivity, dgTag: Tag
    )

    /**
     * Trigger when the crash sensitivity is correctly wrote on DGTag
     * @param dgTag DGTag where sensitivity was wrote
     */
    fun didSetCrashSensitivitySuccessFor(dgTag: Tag)

    /**
     * Trigger when there is error during write of crash sensitivity
     * @param dgTag DGTag where sensitivity was wrote
     * @param error specify the error occurred
     */
    fun didSetCrashSensitivityFailedFor(dgTag: Tag, error: DGTagRWError)

    /**
     * Trigger when a profile has been downloaded from DGTag
     * @param profileEvent downloaded profile
     * @param dgTag DGTag that contain data
     */
    fun didDownload(profileEvent: DGTagProfileEvent, dgTag: Tag)
}
