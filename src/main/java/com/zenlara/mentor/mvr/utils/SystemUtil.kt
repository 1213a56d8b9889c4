/*
 * Reports whether the active network offers cellular, Wi-Fi or Ethernet transport, using the
 * application context held by EdMentorApp.
 */
package com.zenlara.mentor.mvr.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.zenlara.mentor.EdMentorApp

import org.apache.log4j.Logger

object SystemUtil {
    private val logger = Logger.getLogger(SystemUtil::class.java.name)

    fun isNetworkAvailable(): Boolean {
        // Stays false unless a matching transport is found, so every failure path reports no
        // network.
        var result = false
        try {
            // A null EdMentorApp.context makes the !! throw here, and the catch below logs the
            // error and returns false.
            val connectivityManager =
                EdMentorApp.context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as
                        ConnectivityManager

                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // With no active network the capabilities are null, which is only logged and
                // leaves the result false.
                if (networkCapabilities != null) {
                    result = when {
                        // Only the transport type is checked, not whether the network can reach
                        // the internet; any other transport on its own yields false.
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                } else {
                    logger.error("Error,isNetworkAvailable: capabilities is null ")
                }
        } catch (e: Exception) {
            logger.error("Error,isNetworkAvailable: " + e.localizedMessage)
        }
        return result
    }
}
