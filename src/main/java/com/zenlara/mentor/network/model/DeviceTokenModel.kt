/*
 * Mutable carrier for one device token string, which stays null until assigned.
 */
package com.zenlara.mentor.network.model

class DeviceTokenModel {
    var deviceToken: String? = null
}
