/*
 * Immutable badge record; every field is non-null and it implements java.io.Serializable for Java
 * serialization.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class EarnedBadge(val id: Int,
                  val title: String,
                  val description: String,
                  val imgUri: String,
                  val earnedDate: String,
                  val points: Int) : Serializable
