/*
 * Carries a creation date, id, link, link expiry in days and status; every property is mutable,
 * nullable and defaults to null.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class GicResponse(
    var dateCreated: DateCreated? = null,
    var id: String? = null,
    var link: String? = null,
    var linkExpiryDays: Int? = null,
    var status: String? = null
) : Serializable {
    override fun toString(): String {
        return "CigResponse(dateCreated=$dateCreated, id=$id, link=$link, linkExpiryDays=$linkExpiryDays, status=$status)"
    }
}
