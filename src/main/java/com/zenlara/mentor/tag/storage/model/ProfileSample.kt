/*
 * Each sample holds four Short values: an index plus x, y and z readings.
 */
package com.zenlara.mentor.tag.storage.model

data class ProfileSample(
    val index: Short,
    val xAcc: Short,
    val yAcc: Short,
    val zAcc: Short,
)
