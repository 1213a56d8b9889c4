/*
 * Every flag defaults to null, so a flag absent from the answer reads as null; only id is numeric.
 * As a data class, equality and copy cover the constructor fields only.
 */
package com.zenlara.mentor.network.model

/**
 * Entitlement flags of v1/users/{userId}/entitlements. Each flag is text ("TRUE"/"FALSE", scoring
 * "TRIP"/"SHIFT", units "MILES"/"KM"); EntitlementManager reads them case-insensitively. The
 * parameter order is the one DebugActivity builds it with.
 */
data class UserEntitlements(
    val audioAlerts: String? = null,
    val badges: String? = null,
    val circles: String? = null,
    val company: String? = null,
    val dvir: String? = null,
    val ers: String? = null,
    val fnol: String? = null,
    val id: Int? = null,
    val incidentReport: String? = null,
    val lms: String? = null,
    val mentorVersion: String? = null,
    val midnightLogout: String? = null,
    val scoring: String? = null,
    val units: String? = null,
    val vinValidation: String? = null,
    val vrmCoachManager: String? = null,
    val loginReminder: String? = null,
    val autoShiftStartStop: String? = null,
    val workCircles: String? = null,
    val mileageReport: String? = null,
    val der: String? = null,
    val sos: String? = null,
    val insuranceEnabled: String? = null,
    val floatingDvir: String? = null,
    val geotab: String? = null,
    val workHours: String? = null,
    val mentorRewards: String? = null,
    val ignoreSnapping: String? = null,
    val autoShift: String? = null,
    val ecoDriving: String? = null,
    val isAbcOnly: String? = null,
    val isTraveledDistanceReporting: String? = null,
    val hasInAppCourses: String? = null
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it: two objects with
     * different tags still compare equal, and copy() leaves it null.
     */
    var tag: String? = null
}
