/*
 * Collects a report to send: the type is fixed at construction, and every other field is set
 * afterward, staying null, false or zero until assigned.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * Implements Serializable so Java serialization can write an instance whole, and doing so also
 * walks the categories list.
 */
class DVIRReportBody(var type: String?) : Serializable {
    /**
     * These custom setters only store the value, so they behave like default ones.
     */
    var sameCondition: Boolean = false
        set(value) {
            field = value
        }
    var vin: String? = null
        set(value) {
            field = value
        }

    var reportTime: Long = 0

    var reportTimezone: String? = null
        set(value) {
            field = value
        }
    var pre_id: String? = null
        set(value) {
            field = value
        }
    var comment: String? = null
        set(value) {
            field = value
        }
    var version: String? = null
        set(value) {
            field = value
        }
    var timeSpentInDvirScreen: Int = 0
        set(value) {
            field = value
        }
    var pairTime: Long = 0
        set(value) {
            field = value
        }
    var categories: List<DVIRReportItem>? = null

    /**
     * Prints every field with a line break before categories, whose items print through their own
     * toString.
     */
    override fun toString(): String {
        return "DVIRReportBody(type=$type, sameCondition=$sameCondition, vin=$vin, reportTime=$reportTime, reportTimezone=$reportTimezone, pre_id=$pre_id, comment=$comment, version=$version, timeSpentInDvirScreen=$timeSpentInDvirScreen, pairTime=$pairTime,\n categories=$categories)"
    }
}
