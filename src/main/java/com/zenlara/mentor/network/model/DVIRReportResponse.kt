/*
 * Holds a report reply made of a pre_id and a max_severity, both nullable strings left null until
 * set.
 */
package com.zenlara.mentor.network.model

class DVIRReportResponse {
    var pre_id: String? = null
        set(value) {
            field = value
        }
    var max_severity: String? = null
        set(value) {
            field = value
        }

    override fun toString(): String {
        return "DVIRReportResponse(pre_id=$pre_id, max_severity=$max_severity)"
    }
}
