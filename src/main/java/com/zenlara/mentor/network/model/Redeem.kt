/*
 * Holds one redeem option's country, currency rate, step limits and points per step; every field
 * is nullable and defaults to null, so any value left unset stays null.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class Redeem(
    var country: String? = null,
    var currency: String? = null,
    var currencyRate: Double? = null,
    var currencyRateLastModifiedDate: String? = null,
    var desc: String? = null,
    var disclaimer: String? = null,
    var imageUrl: String? = null,
    var maximumStep: Int? = null,
    var minimumStep: Int? = null,
    var name: String? = null,
    var pointsPerStep: Int? = null,
    var stepAmount: Double? = null,
    var tangoUtid: String? = null,
    var type: String? = null

):Serializable
