/*
 * Names the notifications about a tag's connection, serial discovery, pairing, calibration, db and
 * crash events, trip status, sensitivity reads and writes, and profile download. Each constant
 * carries a string identical to its own name, which getValue returns.
 */
package com.zenlara.mentor.tag.utilies;

public enum LocalBroadcastName {

    dataset_updated("dataset_updated"),
    dgtag_connected("dgtag_connected"),
    dgtag_disconnected("dgtag_disconnected"),

    dgtag_serial_discovered("dgtag_serial_discovered"),
    dgtag_discovery_stopped("dgtag_discovery_stopped"),

    dgtag_paired("dgtag_paired"),
    dgtag_pairing_error("dgtag_pairing_error"),

    dgtag_calibration_needed("dgtag_calibration_needed"),
    dgtag_calibrated("dgtag_calibrated"),


    dgtag_db_event("dgtag_db_event"),
    dgtag_crash_event("dgtag_crash_event"),
    dgtag_trip_status_change("dgtag_trip_status_change"),

    dgtag_db_sensitivity_read("dgtag_db_sensitivity_read"),
    dgtag_crash_sensitivity_read("dgtag_crash_sensitivity_read"),

    dgtag_db_sensitivity_set("dgtag_db_sensitivity_set"),
    dgtag_crash_sensitivity_set("dgtag_crash_sensitivity_set"),

    profile_downloaded("profile_downloaded"),
    dgtag_calibration_error("dgtag_calibration_error");


    /**
     * The string is written out separately from the constant, so renaming a constant leaves this
     * key unchanged.
     */
    private String dataSetUpdate;

    LocalBroadcastName(String dataSetUpdate) {
        this.dataSetUpdate = dataSetUpdate;
    }

    public String getValue(){
        return dataSetUpdate;
    }

}
