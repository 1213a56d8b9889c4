/*
 * Optional message text and image URL, made Serializable for Java serialization.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class GeneralNotificationDetailModel(
    var appMessage: String? = null,
    var imageUrl: String? = null
) : Serializable
