/*
 * Provides string keys for a tag serial, a pairing error, a sensitivity value and a calibration
 * error; getScanResult returns the key for every constant.
 */
package com.zenlara.mentor.tag.utilies;

public enum LocalBroadcastParameter {

    dgTagSerial("dgTagSerial"),
    dgTagPairError("dgTagPairError"),
    dgTagSensitivity("dgTagSensitivity"),
    calibrationError("calibrationError");

    private String scanResult;

    LocalBroadcastParameter(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getScanResult(){
        return scanResult;
    }
}
