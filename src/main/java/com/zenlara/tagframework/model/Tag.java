/*
 * Holds one paired tag: the serial number, MAC address and PIN fixed by the constructor, version,
 * battery and flag values that setters change, and live Bluetooth, peripheral-manager and
 * profile-parser handles. The serial number has no setter, so equality and hash code, both taken
 * from it alone, stay stable while a tag is a set element or map key.
 */
package com.zenlara.tagframework.model;

import android.bluetooth.BluetoothDevice;

import com.google.gson.annotations.Expose;
import com.zenlara.tagframework.dgtagperipheralmanager.DGTagPeripheralManager;
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileDownloadParser;

/**
 * A paired tag. Fields marked with Expose are what TagSessionManager stores; the transient ones
 * live only for the current process (and keep plain Gson readers off them). Tags are equal when
 * their serial numbers are.
 */
public class Tag {
    @Expose private String serial_number;
    @Expose private String mac_address;
    @Expose private String pin;
    @Expose private String hw_version;
    @Expose private String fw_version;
    @Expose private int battery;
    @Expose private boolean connected;
    /**
     * Starts true for every tag built with the constructor, unlike the other flags, which start
     * false.
     */
    @Expose private boolean autoConnect = true;
    /**
     * Transient like the handles below, so it is never stored and a reloaded tag is not
     * calibrating.
     */
    private transient boolean calibrating;
    private transient BluetoothDevice bluetoothDevice;
    private transient DGTagPeripheralManager dgTagPeripheralMgr;
    private transient DGTagProfileDownloadParser profileParser;

    /**
     * Only identity is set here; versions stay null, battery 0 and connected false until their
     * setters run.
     */
    public Tag(String serial_number, String mac_address, String pin) {
        this.serial_number = serial_number;
        this.mac_address = mac_address;
        this.pin = pin;
    }

    public String getSerial_number() { return serial_number; }
    public String getMac_address() { return mac_address; }
    public String getPin() { return pin; }
    public String getHw_version() { return hw_version; }
    public void setHw_version(String hw_version) { this.hw_version = hw_version; }
    public String getFw_version() { return fw_version; }
    public void setFw_version(String fw_version) { this.fw_version = fw_version; }
    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }
    public boolean isCalibrating() { return calibrating; }
    public void setCalibrating(boolean calibrating) { this.calibrating = calibrating; }
    public boolean isAutoConnect() { return autoConnect; }
    public void setAutoConnect(boolean autoConnect) { this.autoConnect = autoConnect; }
    public BluetoothDevice getBluetoothDevice() { return bluetoothDevice; }
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) { this.bluetoothDevice = bluetoothDevice; }
    public DGTagPeripheralManager getDgTagPeripheralMgr() { return dgTagPeripheralMgr; }
    public void setDgTagPeripheralMgr(DGTagPeripheralManager mgr) { this.dgTagPeripheralMgr = mgr; }
    public DGTagProfileDownloadParser getProfileParser() { return profileParser; }
    public void setProfileParser(DGTagProfileDownloadParser profileParser) { this.profileParser = profileParser; }

    @Override
    public boolean equals(Object o) {
        // MAC address and PIN are ignored, so two tags with one serial but different MACs are
        // equal; a tag whose serial is null equals no tag, not even itself.
        return o instanceof Tag && serial_number != null && serial_number.equals(((Tag) o).serial_number);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal serials give equal hashes, and a null serial gives 0.
        return serial_number == null ? 0 : serial_number.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out the PIN and the transient handles, e.g. "Tag(S1, AA:BB, hw=null, fw=null,
        // battery=0, connected=false, autoConnect=true)" for a freshly built tag.
        return "Tag(" + serial_number + ", " + mac_address + ", hw=" + hw_version + ", fw=" + fw_version
                + ", battery=" + battery + ", connected=" + connected + ", autoConnect=" + autoConnect + ")";
    }
}
