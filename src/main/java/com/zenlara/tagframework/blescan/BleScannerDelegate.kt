package com.zenlara.tagframework.blescan

import android.bluetooth.BluetoothDevice

/** Scanner events; serial numbers are the hex form of the tag's 0x1B00 service data. */
interface BleScannerDelegate {
    fun onDeviceDiscovered(serialNumber: String)
    fun onDiscoveryTimeout()
    fun onPairingTimeout(serialNumber: String)
    fun onDeviceFoundForConnection(bluetoothDevice: BluetoothDevice, serialNumber: String, autoconnect: Boolean)
}
