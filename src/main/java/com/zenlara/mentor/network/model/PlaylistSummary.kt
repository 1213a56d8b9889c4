/*
 * Serializable playlist progress counts and score; each Int is nullable, so missing keys stay
 * null.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PlaylistSummary (

	@SerializedName("completed")
	var completed : Int? = null,
	@SerializedName("score")
	var score : Int? = null,
	@SerializedName("total")
	var total : Int? = null
): Serializable
