/*
 * Runs firmware-over-the-air updates for tags through the Nordic DFU library and relays its events
 * to one delegate per tag. startDfuFor checks SDK readiness, the connection and a peripheral
 * manager, starts the service, and records the tag, its controller and its delegate in a map keyed
 * by the tag's MAC address. A single listener, registered when the manager is built, receives
 * every DFU event. It finds the map entry from the event's address and forwards the event as a
 * DGTagDFUState, a progress value or a DGTagDFUError. Completion, abort and error also drop the
 * entry, and after terminate no further events reach any delegate.
 */
package com.zenlara.tagframework.dfuService

import android.app.Application
import android.net.Uri
import android.text.TextUtils

import com.zenlara.tagframework.dgtagblemanager.DGTagBleManager
import com.zenlara.tagframework.model.Tag
import com.zenlara.tagframework.utilities.constant.DGTagSdkStatus

import java.util.HashMap
import java.util.Locale

import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

import org.apache.log4j.Logger

class FotaManager(
    val application: Application
) {
    val log: Logger = Logger.getLogger(FotaManager::class.java.simpleName)
    /**
     * Active updates, keyed by dgTag.mac_address exactly as the tag holds it. Entries are added in
     * startDfuFor and removed on completion, abort, error or terminate. A second start for the
     * same address replaces the earlier entry.
     */
    private val dgtagDfuMap: MutableMap<String, DgTagDfu> = HashMap()

    /**
     * Shared by all tags. Each callback only receives a device address, so the tag is resolved
     * through getDfuTagFromAddress, and events for addresses with no entry are logged but not
     * forwarded. The Boolean passed there says whether the event address is expected in bootloader
     * form, whose last octet is one higher than the tag's.
     */
    private val dfuProgressListener: DfuProgressListener = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnecting(deviceAddress: String) {
            super.onDeviceConnecting(deviceAddress)
            log.debug("onDeviceConnecting() $deviceAddress")
            // Connecting, connected, disconnecting, disconnected, validating, progress,
            // completion, abort and error events all resolve the tag through the
            // bootloader-to-standard conversion.
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.connecting,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDeviceConnected(deviceAddress: String) {
            super.onDeviceConnected(deviceAddress)
            log.debug("onDeviceConnected() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.connected,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            super.onEnablingDfuMode(deviceAddress)
            log.debug("onEnablingDfuMode() $deviceAddress")
            // Enabling DFU mode, starting and started use the address as reported, so it must
            // equal the stored key exactly.
            getDfuTagFromAddress(deviceAddress, false)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.enablingDfuMode,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            super.onDfuProcessStarting(deviceAddress)
            log.debug("onDfuProcessStarting() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, false)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.starting,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            super.onDfuProcessStarted(deviceAddress)
            log.debug("onDfuProcessStarted() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, false)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.started,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            super.onDeviceDisconnecting(deviceAddress)
            log.debug("onDeviceDisconnecting() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.disconnecting,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            super.onDeviceDisconnected(deviceAddress)
            log.debug("onDeviceDisconnected() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.disconnected,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onDfuAborted(deviceAddress: String) {
            super.onDfuAborted(deviceAddress)
            log.debug("onDfuAborted() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.aborted,
                    dgtagDfu.dgTag
                )
            }
            // Removal comes after the notification so the delegate still receives the final
            // aborted state. The key is the converted, uppercased address, which matches the
            // stored entry only when the stored key has that same form.
            dgtagDfuMap.remove(getStandardMacAddressFromBootloaderMacAddress(deviceAddress))
        }

        override fun onDfuCompleted(deviceAddress: String) {
            super.onDfuCompleted(deviceAddress)
            log.debug("onDfuCompleted() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.completed,
                    dgtagDfu.dgTag
                )
            }
            // Same removal rule as for abort, applied after the completed state is delivered.
            dgtagDfuMap.remove(getStandardMacAddressFromBootloaderMacAddress(deviceAddress))
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            super.onFirmwareValidating(deviceAddress)
            log.debug("onFirmwareValidating() $deviceAddress")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuStateDidChange(
                    DGTagDFUState.validating,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            super.onProgressChanged(
                deviceAddress,
                percent,
                speed,
                avgSpeed,
                currentPart,
                partsTotal
            )
            log.debug("onProgressChanged() - $percent - $speed - $avgSpeed")
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuProgressDidChange(
                    percent,
                    speed,
                    avgSpeed,
                    dgtagDfu.dgTag
                )
            }
        }

        override fun onError(
            deviceAddress: String,
            error: Int,
            errorType: Int,
            message: String
        ) {
            super.onError(deviceAddress, error, errorType, message)
            log.debug("onError() :: error $error :: type $errorType :: message $message")

            // errorType, not error, is passed as the delegate's code; the raw error number only
            // reaches the log.
            getDfuTagFromAddress(deviceAddress, true)?.let { dgtagDfu ->
                dgtagDfu.dfuServiceDelegate?.dfuError(
                    DGTagDFUError.dfuError,
                    message,
                    errorType,
                    dgtagDfu.dgTag
                )
            }
            dgtagDfuMap.remove(getStandardMacAddressFromBootloaderMacAddress(deviceAddress))
        }
    }

    init {
        // Registered for the whole life of the manager, so updates started at any later time are
        // reported; terminate undoes this.
        DfuServiceListenerHelper.registerProgressListener(application, dfuProgressListener)
    }

    /**
     * Unregisters the shared listener and forgets every recorded update. Delegates of updates
     * still running get no final state from this manager.
     */
    internal fun terminate() {
        DfuServiceListenerHelper.unregisterProgressListener(application, dfuProgressListener)
        dgtagDfuMap.clear()
    }

    /**
     * Remove sdk delegate for dg tag if provided in the method [startDfuFor].
     *
     * @param dgTag The owner of the dfuService delegate.
     */
    internal fun removeSdkDfuDelegateForDgTag(dgTag: Tag) {
        // Looks up by the raw address and only clears the delegate. The entry stays in the map and
        // the update continues, but later events are not forwarded because every delegate call is
        // null-safe.
        getDfuTagFromAddress(dgTag.mac_address, false)?.dfuServiceDelegate = null
    }

    /**
     * Start dfuService for given tag.
     *
     * @param dgTag The dgTag that start the dfu service.
     * @param zipFileUri The file Uri of firmware .zip
     * @param dgtagDfuServiceDelegate The dfu state delegate.
     */
    internal fun startDfuFor(
        dgTag: Tag,
        zipFileUri: Uri,
        dgtagDfuServiceDelegate: DGTagDFUServiceDelegate
    ) {
        // The checks run in order: SDK readiness, then connection, then a peripheral manager. The
        // first one that fails is reported to the delegate with the default code of -1, and
        // nothing is started or stored.
        if (DGTagBleManager.checkSdkRequirements() == DGTagSdkStatus.statusReady) {
            if (dgTag.isConnected) {
                if (dgTag.dgTagPeripheralMgr != null) {

                    // The service runs without a foreground notification and asks the device for a
                    // packet receipt notification every 6 packets.
                    val starter = DfuServiceInitiator(dgTag.mac_address)
                        .setForeground(false)
                        .setZip(zipFileUri)
                        .setPacketsReceiptNotificationsEnabled(true)
                        .setPacketsReceiptNotificationsValue(6)

                    val controller =
                        starter.start(application, DfuService::class.java)

                    // Keyed by the tag's MAC address as stored on the tag. abortDfuFor and the
                    // unconverted lookups use this key directly.
                    dgtagDfuMap[dgTag.mac_address] =
                        DgTagDfu(dgTag, controller, dgtagDfuServiceDelegate)

                } else {
                    dgtagDfuServiceDelegate.dfuError(
                        DGTagDFUError.failedToConnect,
                        "Peripheral Manager not found",
                        dgTag = dgTag
                    )
                }
            } else {
                dgtagDfuServiceDelegate.dfuError(
                    DGTagDFUError.deviceDisconnected,
                    "Device is disconnected",
                    dgTag = dgTag
                )
            }

        } else {
            // checkSdkRequirements is called again so the current status appears in the message.
            dgtagDfuServiceDelegate.dfuError(
                DGTagDFUError.missingRequirements,
                "Missing requirements for fota ${DGTagBleManager.checkSdkRequirements()}",
                dgTag = dgTag
            )
        }
    }

    /**
     * Abort dfuService for given tag.
     *
     * @param dgTag the dgTag to abort dfuService for.
     */
    internal fun abortDfuFor(dgTag: Tag) {
        // Does nothing if no update is recorded for this address. Notifying the delegate and
        // removing the entry are left to the listener's abort callback.
        dgtagDfuMap[dgTag.mac_address]?.dfuServiceController?.abort()
    }

    /**
     * With dfuAddressExpected, the address is mapped from bootloader form to the tag's form before
     * lookup. For example, "AA:BB:CC:DD:EE:F1" finds the entry stored under "AA:BB:CC:DD:EE:F0".
     * Otherwise the address is used as given.
     */
    private fun getDfuTagFromAddress(
        macAddress: String,
        dfuAddressExpected: Boolean
    ): DgTagDfu? {

        return if (dfuAddressExpected) {
            dgtagDfuMap[getStandardMacAddressFromBootloaderMacAddress(macAddress)]
        } else {
            dgtagDfuMap[macAddress]
        }
    }

    /**
     * Lowers the last octet by one, wrapping "00" to "FF", then uppercases. Example:
     * "aa:bb:cc:dd:ee:f1" becomes "AA:BB:CC:DD:EE:F0", and a last octet of "01" becomes "00". An
     * empty string is returned unchanged.
     */
    private fun getStandardMacAddressFromBootloaderMacAddress(macAddress: String): String {
        var trueMacAddress = macAddress
        if (!TextUtils.isEmpty(trueMacAddress)) {
            // An address with no colons yields a single element, so the whole string is treated as
            // the last octet.
            val macAddresses = trueMacAddress.split(":").toTypedArray()
            val last2Bytes = macAddresses[macAddresses.size - 1]
            // Throws NumberFormatException if the last part is not hexadecimal.
            val decimal = last2Bytes.toInt(16)
            // The mask turns -1 into 255, giving "ff", and padStart keeps small results at two
            // digits; for example, 0x0A minus one gives "9", padded to "09".
            macAddresses[macAddresses.size - 1] = Integer.toHexString((decimal - 1) and 0xFF).padStart(2, '0')
            trueMacAddress = macAddresses.joinToString( ":")
        }
        return trueMacAddress.uppercase(Locale.getDefault())
    }
}
