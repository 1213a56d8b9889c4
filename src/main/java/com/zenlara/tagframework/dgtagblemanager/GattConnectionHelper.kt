package com.zenlara.tagframework.dgtagblemanager

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManager

@SuppressLint("MissingPermission")
object GattConnectionHelper {
    /**
     * Opens a GATT client over LE transport. A tag's own callback is handed the new handle, so it
     * can close an older one and cancel a connection that has not come up yet.
     */
    fun connectGattHelper(
        application: Application,
        bluetoothDevice: BluetoothDevice,
        autoconnect: Boolean,
        callback: BluetoothGattCallback
    ): BluetoothGatt? {
        val gatt = bluetoothDevice.connectGatt(application, autoconnect, callback, BluetoothDevice.TRANSPORT_LE)
        (callback as? DGTagPeripheralManager.GattCallback)?.attach(gatt)
        return gatt
    }
}
