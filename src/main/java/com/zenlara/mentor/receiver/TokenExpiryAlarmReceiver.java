/*
 * Broadcast receiver that shows the token-expiry notification, but only when an access token is
 * stored and the session manager says expiry should be shown.
 */
package com.zenlara.mentor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlara.mentor.MentorNotification;
import com.zenlara.mentor.network.SessionManager;

import org.apache.log4j.Logger;

public class TokenExpiryAlarmReceiver extends BroadcastReceiver {
    Logger log = Logger.getLogger("TokenExpiryAlarmReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("Handling Token Expiry Notification, intent:" + intent.getAction());
        // An empty access token means there is nothing to warn about, so the receiver returns
        // without notifying.
        if (SessionManager.Companion.getInstance().getAccessToken().isEmpty()) {
            return;
        }
        if (SessionManager.Companion.getInstance().shouldShowTokenExpired()) {
            // Failures while checking or building the notification are logged, so they do not
            // escape onReceive.
            try {
                if (SessionManager.Companion.getInstance().shouldShowTokenExpired()) {
                    MentorNotification.INSTANCE.createTokenExpiryNotification();
                }
            } catch (Exception e) {
                log.error("Exception:" + e.getLocalizedMessage());
            }
        }
    }
}
