/*
 * Contract that a scanner fulfils for the tag BLE manager: timed discovery, timed search for one
 * serial number, auto-connect of paired tags, and bookkeeping when devices connect, disconnect or
 * are removed.
 */
package com.zenlara.tagframework.blescan

import android.bluetooth.BluetoothDevice

/** What DGTagBleManager asks of its scanner. Timeouts are in seconds. */
interface ScanManagerInterface {
    fun startDiscovery(timeoutInSeconds: Long)
    fun stopDiscovery(): Boolean
    fun startSearchForSerialNumber(serialNumber: String, timeoutInSeconds: Long)
    fun onConnectionPhaseCompleted(bluetoothDevice: BluetoothDevice)
    fun onDeviceDisconnected(bluetoothDevice: BluetoothDevice)
    fun autoConnectAllPaired(macAddressSerialNumberMap: Map<String, String>)
    fun removeDevice(bluetoothDevice: BluetoothDevice)
    fun terminate()
}
