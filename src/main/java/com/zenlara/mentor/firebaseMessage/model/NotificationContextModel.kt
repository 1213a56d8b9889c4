/*
 * Plain data holder pairing a notification's app message text with an image URL.
 */
package com.zenlara.mentor.firebaseMessage.model

data class NotificationContextModel (
    val appMessage: String,
    val imageUrl:String
)
