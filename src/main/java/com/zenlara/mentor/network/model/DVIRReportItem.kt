package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * One damaged item of a DVIR report: the category code, the item code (ReportItem.getName), the
 * photo file name, the chosen comment codes joined with "," (or the OTHER code) and free text.
 */
data class DVIRReportItem(
    var category: String? = null,
    var item: String? = null,
    var image: String? = null,
    var comment: String? = null,
    var otherComment: String? = null
) : Serializable
