/*
 * Shared string keys into the saved form data map, plus fixed values compared against stored
 * answers. DerSession reads, writes and clears answers through these keys.
 */
package com.zenlara.mentor.der.util

object Constants {
    // Form Constants
    const val ADDRESS = "address"
    const val INCIDENT_DATE = "incidentDate"
    const val INCIDENT_TIME = "incidentTime"
    const val INCIDENT_TYPE = "incidentType"
    const val INCIDENT_LOCATION = "incidentLocation"
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"

    const val PENDING = "Pending"
    const val COMPLETED = "Completed"

    const val VEHICLE_IDENTIFIER = "vehicleIdentifier"
    const val DRIVER_TIME_SPENT = "driverTimeSpent"

    /**
     * Matched exactly against the stored incident type, so a differently cased value does not
     * count as a collision.
     */
    const val COLLISION = "collision"

    // GIC key
    const val GIC_CAPTURE_ID = "gicCaptureId"
    const val GIC_CAPTURE_LINK = "gicCaptureLink"
    const val GIC_CAPTURE_STATUS = "gicCaptureStatus"
    const val GIC_CAPTURE_EXPIRY_TIME_STAMP = "gicCaptureExpiryTimeStamp"

    const val START_FROM_DEBUG = "startFromDebug"
    const val DAMAGE_DEFECT_ON_OTHER_VEHICLE = "damageDefectOnOtherVehicle"
}
