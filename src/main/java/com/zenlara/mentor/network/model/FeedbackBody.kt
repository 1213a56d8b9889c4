/*
 * Mutable request body that gathers app, device, permission and trip details around a FeedbackData
 * payload. Callers either use the no-argument constructor and assign properties one by one, or use
 * the five-argument constructor for the core identifiers and set the rest afterwards. It is a
 * plain class, so equality is by reference, and its text form comes from a hand-written toString.
 */
package com.zenlara.mentor.network.model

class FeedbackBody {
    var user_id: String = ""
    var trip_id: String? = null
    var version: String? = null
    var os: String? = null
    var os_version: String? = null
    var data: FeedbackData? = null
    var deviceBrand: String? = null
    var deviceSoftwareInfo: String? = null
    var type: String? = null
    var category: String? = null
    var end_trip_trigger: String? = null
    /**
     * battery_optimization and network_time start true while both GPS flags and isEmulator start
     * false, so fields left unset report these states.
     */
    var battery_optimization: Boolean = true
    var network_time: Boolean = true
    var tag_serial_number: String? = null
    var tag_framware_version: String? = null
    var gps_enabled: Boolean = false
    var gps_allowed: Boolean = false
    var permissionState: String = ""
    var notificationPermission: String = ""
    var deviceHardwareSoftwareInfo: String = ""
    var isEmulator: Boolean = false

    constructor()

    /**
     * Sets only the five core fields; the rest keep their defaults, so os_version stays null and
     * isEmulator stays false unless assigned later.
     */
    constructor(user_id: String, trip_id: String, version: String, os: String, data: FeedbackData) {
        this.user_id = user_id
        this.trip_id = trip_id
        this.version = version
        this.os = os
        this.data = data
    }

    /**
     * Prints every property in declaration order, nullable ones as null when unset, and data
     * through FeedbackData's own toString.
     */
    override fun toString(): String {
        return "FeedbackBody(" +
                "user_id='$user_id', " +
                "trip_id=$trip_id, " +
                "version=$version, " +
                "os=$os, " +
                "os_version=$os_version, " +
                "data=$data, " +
                "deviceBrand=$deviceBrand, " +
                "deviceSoftwareInfo=$deviceSoftwareInfo, " +
                "type=$type, " +
                "category=$category, " +
                "end_trip_trigger=$end_trip_trigger, " +
                "battery_optimization=$battery_optimization, " +
                "network_time=$network_time, " +
                "tag_serial_number=$tag_serial_number, " +
                "tag_framware_version=$tag_framware_version, " +
                "gps_enabled=$gps_enabled, " +
                "gps_allowed=$gps_allowed, " +
                "permissionState='$permissionState', " +
                "notificationPermission='$notificationPermission, " +
                "deviceHardwareSoftwareInfo=$deviceHardwareSoftwareInfo, " +
                "isEmulator=$isEmulator" +
                "')"
    }
}
