/*
 * Serializable holder for a creation time, kept as optional local and UTC strings.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class DateCreated(var local: String? = null, var utc: String? = null) : Serializable
