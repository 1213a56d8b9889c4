/*
 * Gson-mapped wrapper for the list of Location entries under the "location" key, empty by default.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Observations(@SerializedName("location") val location: List<Location> = listOf()) : Serializable
