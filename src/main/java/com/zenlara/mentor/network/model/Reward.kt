/*
 * Holds a reward with a required id, title and points; only the date may be null.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class Reward(
    val id: Int,
    val title: String,
    val points: Int,
    val date: String? = null
) : Serializable
