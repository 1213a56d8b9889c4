/*
 * Reacts to connectivity broadcasts by telling the listener passed in whether a network is
 * connected or connecting. When a user token exists, it also posts a notification if location
 * permission is missing. Any exception is logged, not thrown.
 */
package com.zenlara.mentor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.receiver.receiverListener.NetworkDisconnectedListener
import org.apache.log4j.Logger

class NetworkStateChangeReceiver(listener: NetworkDisconnectedListener) : BroadcastReceiver() {
    val log = Logger.getLogger(this::class.java.simpleName)
    /**
     * The field is nullable, so the safe calls below skip the callbacks if it is ever set to null.
     */
    private var mListener: NetworkDisconnectedListener? = listener

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // check internet connection
            val extras: Bundle? = intent.extras
            // A broadcast without extras is dropped entirely, including the permission check.
            if (extras == null) return
            // This uses the app-wide context rather than the `context` parameter. If that context
            // is null, the cast fails and the catch below logs it.
            val cm = EdMentorApp.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo: NetworkInfo? = cm.activeNetworkInfo
            // A network that is still connecting is reported as connected.
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting) {
                mListener?.onNetworkConnected()
            } else {
                mListener?.onNetworkDisconnected()
            }

            if (SessionManager.getInstance().accessToken.isNotEmpty()) {
                if (!MentorPermission.hasLocationPermissions()) {
                    log.info("Location permission is missing show notification for location permission")
                    MentorNotification.createMissingLocationPermissionNotification()
                }
            }

        }catch (e:Exception){
            log.error("Exception: ${e.localizedMessage}")
        }
    }
}
