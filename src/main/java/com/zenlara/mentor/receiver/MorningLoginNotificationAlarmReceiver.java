/*
 * Broadcast receiver that raises the morning login reminder notification when it receives an
 * intent with the expected action; any other action is only logged.
 */
package com.zenlara.mentor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlara.mentor.MentorNotification;

import org.apache.log4j.Logger;

public class MorningLoginNotificationAlarmReceiver extends BroadcastReceiver {
    public static final String LOGGING_NOTIFICATION_ACTION = "com.zenlara.intent.logging.reminder.action";
    public static final String LOGGING_NOTIFICATION_ALARM_PERMISSION = "com.zenlara.mentor.morning.logging.reminder";
    Logger log = Logger.getLogger("MorningLoginNotificationAlarmReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("Create Login notification");
        String action = intent.getAction();
        // Comparing from the constant side sends a null action to the warning branch instead of
        // throwing.
        if (LOGGING_NOTIFICATION_ACTION.equals(action)) {
            MentorNotification.INSTANCE.createLoginNotification();
        } else {
            log.warn("Wrong action!!");
        }
    }
}
