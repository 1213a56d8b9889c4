/*
 * Immutable data class whose fields are all nullable, giving value equality and copy; deleted_at
 * is typed Any? rather than a concrete type.
 */
package com.zenlara.mentor.network.model

data class ErsResponse(
    val access_key: Int?,
    val cdb_user_id: Int?,
    val company: String?,
    val created_at: String?,
    val deleted_at: Any?,
    val employee_number: String?,
    val id: Int?,
    val record: String?,
    val updated_at: String?
)
