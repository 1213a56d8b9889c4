/*
 * Immutable Serializable record of a driver's custom-point and indexing figures, with their
 * differences over one, three, six and twelve months.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * Only customPointRatingValue and indexingRating are Int; every other figure is a nullable String,
 * so numeric use requires parsing.
 */
data class DriverIndexDetail(
    val customPoint: String?,
    val customPointDiffLastMonth: String?,
    val customPointRating: String?,
    val customPointRatingValue: Int?,
    val customPointsDiffLast12Month: String?,
    val customPointsDiffLast3Month: String?,
    val customPointsDiffLast6Month: String?,
    val employeeNumber: String?,
    val indexingDiffLast12Month: String?,
    val indexingDiffLast3Month: String?,
    val indexingDiffLast6Month: String?,
    val indexingDiffLastMonth: String?,
    val indexingIndexValue: String?,
    val indexingRating: Int?,
    val indexingRatingValue: String?
): Serializable
