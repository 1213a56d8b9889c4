/*
 * Builds, posts and cancels the app's system notifications through the platform
 * NotificationManager, and holds the channel ids and notification ids they use. Each show or
 * create method takes the same path: pick a target activity intent, wrap it in an immutable
 * PendingIntent, create its channel on Android O and later, fill a NotificationCompat.Builder
 * through generalNotificationBuilder, set flags on the built Notification and post it under its
 * own id. The matching hide methods cancel those same ids, and cancelTemporaryNotification and
 * clearAllNotification cancel groups of them at once. Every method reads the application context
 * from EdMentorApp, so that context must be set before any call.
 * createForegroundServiceNotification is the only public create method that returns its
 * Notification instead of posting it.
 */
package com.zenlara.mentor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.activity.CircleDetailActivity
import com.zenlara.mentor.ui.activity.CircleUserInfoActivity
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.activity.EdWebViewActivity
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MentorRewardsActivity
import com.zenlara.mentor.ui.activity.NotificationDetailActivity
import com.zenlara.mentor.ui.fragment.RewardPointsFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger
import org.json.JSONObject

/**
 * A singleton whose only mutable state is isEndShiftNotificationExist, so its methods can be
 * called from anywhere in the app. Each method dereferences EdMentorApp.context with !!, which
 * throws NullPointerException when the context is unset. The hide methods catch that in their try
 * block. The create and show methods have no try, so the exception reaches their caller.
 */
object MentorNotification {
    /**
     * Log4j logger named by the simple class name. The create methods log when they start and
     * finish. Most hide methods log caught exceptions, but hideTokenExpireNotification,
     * hideMessageNotification, hideRewardNotification and cancelWelcomeNotification discard them
     * without logging.
     */
    private val logger = Logger.getLogger(MentorNotification::class.java.simpleName)

    /**
     * These strings are the channel ids registered with the system on Android O and later. The
     * system keeps a created channel, with any importance or blocking the user chose, under its
     * id. Changing one of these values therefore creates a new channel, and the old one stays in
     * the app's notification settings. Some channels are shared: TRIP_CHANNEL_ID backs both the
     * trip-in-progress and the audio-cue notifications, and FIREBASE_MSG_CHANNEL_ID backs both
     * circle messages and engage notifications.
     */
    private const val LOGIN_REMINDER_CHANNEL_ID = "Login Reminder"
    private const val END_SHIFT_REMINDER_CHANNEL_ID = "End Shift Reminder"
    private const val REWARD_CHANNEL_ID = "Reward Notifications"
    private const val VIDEO_CHANNEL_ID = "Video Notifications"
    private const val SAFETY_TIP_CHANNEL_ID = "Safety Tip Notification"
    private const val TOKEN_EXPIRY_REMINDER_CHANNEL_ID = "Token Expiry Reminder"
    private const val POWER_CHANNEL_ID = "power channel"
    private const val TELEMATICS_DAILY_CHANNEL_ID = "telematics daily channel id"
    private const val TELEMATICS_TRIP_CHANNEL_ID = "telematics trip channel id"
    private const val LOCATION_PERMISSION_CHANNEL_ID = "location permission missing channel"
    private const val GPS_CHANNEL_ID = "gps channel"
    private const val FOREGROUND_SERVICE_ID = "foreground service channel"
    private const val FIREBASE_MSG_CHANNEL_ID = "firebase message id"
    private const val TRIP_CHANNEL_ID = "trip channel"

    /**
     * Notification ids passed to notify and cancel. Posting again under the same id replaces the
     * visible notification, so each kind shows at most one at a time.
     * TRIP_IN_PROGRESS_NOTIFICATION_ID is shared by showTripInProgressNotification and
     * createAudioCueNotificationForCurrentTrip, so either one replaces the other. A new id equal
     * to an existing one, including the tag and crash ids declared near the end, would make the
     * two kinds replace each other in the same way.
     */
    private const val LOGIN_REMINDER_NOTIFICATION_ID = 321
    private const val END_SHIFT_REMINDER_NOTIFICATION_ID = 323
    private const val REWARD_NOTIFICATION_ID = 328
    private const val VIDEO_NOTIFICATION_ID = 329
    private const val TOKEN_EXPIRY_REMINDER_NOTIFICATION_ID = 322
    private const val TELEMATICS_TRIP_ID = 501
    private const val TELEMATICS_DAILY_ID = 502
    private const val SAFETY_TIP_NOTIFICATION_ID = 330
    private const val PERMISSION_MISSING_NOTIFICATION_ID = 565
    private const val NO_GPS_NOTIFICATION_ID = 555
    private const val POWER_SAVE_MODE_ENABLED_ID = 444
    /**
     * Only cancelled in this object, by hideForegroundNotification.
     * createForegroundServiceNotification returns its Notification without posting it, so the
     * caller that posts it decides which id it appears under.
     */
    private const val FOREGROUND_NOTIFICATION_ID = 666
    private const val TRIP_IN_PROGRESS_NOTIFICATION_ID = 333
    private const val FCM_CIRCLE_NOTIFICATION_ID = 888
    private const val FCM_TRIP_NOTIFICATION = 777
    private const val FCM_TREND_NOTIFICATION = 999
    private const val FCM_FIRST_TRIP_NOTIFICATION = 778

    /**
     * Title used by showRewardNotification for Defender builds, and by getCustomView when its
     * title is null or empty.
     */
    private const val DEFENDER_TITLE = "Defender Stage"

    /**
     * Types accepted by createDynamicNotification. Any other string matches neither branch of its
     * when, so the notification keeps id 0 and the trip telematics channel.
     */
    const val TELEMATICS_TRIP = "TELEMATICS_TRIP"
    const val TELEMATICS_DAILY = "TELEMATICS_DAILY"
    /**
     * Public flag for the end-shift reminder. hideEndShiftNotification resets it to false only
     * after its cancel call returns; if that call throws, the flag is left unchanged.
     */
    var isEndShiftNotificationExist = false

    /**
     * Posts a telematics message whose tap opens NotificationDetailActivity, with notificationData
     * passed as an extra. The type picks both id and channel: TELEMATICS_TRIP gives id 501 on the
     * trip channel, TELEMATICS_DAILY gives 502 on the daily channel, and any other type keeps id 0
     * on the trip channel. The title is always the app's mentor string and messageText is the
     * body. A null messageText becomes a single space in generalNotificationBuilder.
     */
    fun createDynamicNotification(notificationType: String, messageText: String?, notificationData: String?) {
        logger.info("Starting Dynamic General Notification For $notificationType")

        var notificationId = 0
        var channelId = TELEMATICS_TRIP_CHANNEL_ID
        when (notificationType) {
            TELEMATICS_TRIP -> {
                notificationId = TELEMATICS_TRIP_ID

            }
            TELEMATICS_DAILY -> {
                notificationId = TELEMATICS_DAILY_ID
                channelId = TELEMATICS_DAILY_CHANNEL_ID
            }
        }
        // The intent is created from EdMentorApp.instance, while the package name and the
        // PendingIntent use EdMentorApp.context, so both must be non-null here.
        val notificationIntent = Intent(EdMentorApp.instance!!, NotificationDetailActivity::class.java)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        notificationIntent.action = "mentor.intent.GENERAL_NOTIFICATION_ACTION"
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.putExtra(NotificationDetailActivity.notificationData, notificationData)
        // NEW_TASK together with CLEAR_TASK clears the app's existing task before
        // NotificationDetailActivity starts, so pressing back from it does not return to screens
        // that were open before the tap.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The request code is the current time in milliseconds cut to Int, which keeps only the
        // low 32 bits: 4_294_967_297L.toInt() is 1, and results can be negative. A different
        // request code keeps this PendingIntent distinct from those of earlier notifications, so
        // FLAG_UPDATE_CURRENT does not overwrite their extras. Two calls within the same
        // millisecond would share one PendingIntent. FLAG_IMMUTABLE gives the explicit mutability
        // flag that Android 12 and later require.
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O onward. On older versions NotificationCompat ignores
        // the channel id and the builder's priority decides how the notification shows.
        // Re-creating an existing channel keeps its importance and only updates its name, so the
        // name follows the latest type: a TELEMATICS_DAILY call names the daily channel "Dynamic
        // Messages 502".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                "Dynamic Messages $notificationId",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = generalNotificationBuilder(
            channelId,
            MentorValues.getString(R.string.mentor),
            messageText,
            pendingIntent
        )
        val notification = builder.build()
        // FLAG_AUTO_CANCEL is set on the built Notification, so tapping the notification also
        // removes it from the shade.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(notificationId, notification)
        logger.info("Done with Dynamic General Notification")
    }

    /**
     * Shared builder behind every notification in this object. The parameter named notificationId
     * is passed to NotificationCompat.Builder as the channel id. Callers may change the returned
     * builder further (icon, ongoing, sound, style, custom view) before building, and those later
     * calls override what is set here. A null title or text becomes a single space; an empty
     * string stays empty, as in showRewardNotification.
     */
    private fun generalNotificationBuilder(
        notificationId: String,
        messageTitle: String?, contentText: String?, pendingIntent: PendingIntent?
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(EdMentorApp.context!!, notificationId)
        builder.setContentText(contentText ?: " ")
        builder.setContentTitle(messageTitle ?: " ")

        // Icon and accent colour depend on the brand. DDP or Amazon builds get the dashboard icon
        // in general blue. All other builds get the solera icon, coloured with the TSP colour for
        // TSP, the fleet colour for Fleet or MDM, and general blue otherwise. isDdpApp and
        // isAmazon are tested first, so a build that matches both groups gets the dashboard icon.
        if (EnvironmentManager.isDdpApp() || EnvironmentManager.isAmazon()) {
            builder.setSmallIcon(com.zenlara.mentor.copilotandroid.R.drawable.ic_dashboard_focus)
            builder.color = MentorValues.getColor(R.color.general_blue_color)
        } else {
            builder.setSmallIcon(com.zenlara.mentor.copilotandroid.R.drawable.ic_solera_notification)
            if (EnvironmentManager.isTsp()) {
                builder.color = MentorValues.getColor(R.color.tsp_icon_color)
            } else if (EnvironmentManager.isFleet() || EnvironmentManager.isMdm()) {
                builder.color = MentorValues.getColor(R.color.fleet_icon_color)
            } else {
                builder.color = MentorValues.getColor(R.color.general_blue_color)
            }
        }

        builder.setContentIntent(pendingIntent)
        // VISIBILITY_PUBLIC shows the full title and text on a secure lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setOngoing(false) //user can clear this notification
        // Priority only applies before Android O. From O onward the importance of the channel
        // created by the caller decides how intrusive the notification is.
        builder.priority = NotificationCompat.PRIORITY_HIGH

        return builder
    }

    /**
     * Warns that location is off and trips will not be recorded. The tap intent carries
     * ACTION_MAIN with CATEGORY_LAUNCHER for LaunchActivity, the same shape as a launcher start.
     * The notification is posted under NO_GPS_NOTIFICATION_ID and removed by
     * hideGpsDisableNotification, which both clear-all methods call.
     */
    fun createGpsDisableNotification() {
        logger.info("Starting GPS Disable Notification")

        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                GPS_CHANNEL_ID,
                "Location Sharing",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            GPS_CHANNEL_ID,
            MentorValues.getString(R.string.location_disabled),
            MentorValues.getString(R.string.trips_will_not_be_recorded),
            pendingIntent
        )
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(NO_GPS_NOTIFICATION_ID, notification)
        logger.info("Done GPS Disable Notification")
    }

    /**
     * Cancelling an id that is not showing does nothing, so this can be called whenever location
     * is back on without checking first. Exceptions, including a null context, are logged and not
     * rethrown.
     */
    fun hideGpsDisableNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(NO_GPS_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Exception , ${ex.localizedMessage}")
        }
    }

    /**
     * Uses its own channel and PERMISSION_MISSING_NOTIFICATION_ID instead of the GPS ones. It can
     * therefore show alongside the GPS warning, and each is cancelled separately by its own hide
     * method.
     */
    fun createMissingLocationPermissionNotification() {
        logger.info("Starting Location Permission Missing Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                LOCATION_PERMISSION_CHANNEL_ID,
                "Permission Missing Sharing",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            LOCATION_PERMISSION_CHANNEL_ID,
            MentorValues.getString(R.string.location_disabled),
            MentorValues.getString(R.string.trips_will_not_be_recorded),
            pendingIntent
        )
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(PERMISSION_MISSING_NOTIFICATION_ID, notification)
        logger.info("Done Location Permission Missing Notification")
    }

    fun hideMissingLocationPermissionNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(PERMISSION_MISSING_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Exception , ${ex.localizedMessage}")
        }
    }

    /**
     * Asks the user to turn off power save mode. hidePowerDisableNotification removes it, and both
     * cancelTemporaryNotification and clearAllNotification call that method.
     */
    fun createPowerDisableNotification() {
        logger.info("Starting Power Disable Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                POWER_CHANNEL_ID,
                "Power Saving Mode",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            POWER_CHANNEL_ID,
            (MentorValues.getString(R.string.power_save_mode_enabled)),
            (MentorValues.getString(R.string.need_to_disable_power_save_mode_to_record_trips)),
            pendingIntent
        )
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(POWER_SAVE_MODE_ENABLED_ID, notification)
        logger.info("Done Power Disable Notification")
    }

    /**
     * Login reminder that taps through to LaunchActivity and is removed by
     * hideLoggingNotification. The default notification sound set on the builder applies before
     * Android O; from O onward the channel's own sound setting applies instead.
     */
    fun createLoginNotification() {
        logger.info("Starting Login Reminder Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                LOGIN_REMINDER_CHANNEL_ID,
                "Login Reminder",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            LOGIN_REMINDER_CHANNEL_ID,
            (MentorValues.getString(R.string.login_reminder_notification_title)),
            (MentorValues.getString(R.string.login_reminder_notification_message)),
            pendingIntent
        )
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(LOGIN_REMINDER_NOTIFICATION_ID, notification)
        logger.info("Done Login Reminder  Notification")
    }

    /**
     * Reads the token expiry from SessionManager, turns it into text with DateUtil, and inserts
     * that text into the session_will_expire_message resource through String.format, where the
     * resource's first format specifier receives it. The same summary is used as the collapsed
     * body and as the BigTextStyle text, so the whole message is visible when the notification is
     * expanded.
     */
    fun createTokenExpiryNotification() {
        logger.info("Starting Token Expiry Notification")
        val expiryText =
            DateUtil.getTokenExpiryDate(SessionManager.getInstance().getTokenExpiry)
        val summary = String.format(
            EdMentorApp.context!!.getString(R.string.session_will_expire_message),
            expiryText
        )
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                TOKEN_EXPIRY_REMINDER_CHANNEL_ID,
                "Token Expiry Reminder",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            TOKEN_EXPIRY_REMINDER_CHANNEL_ID,
            MentorValues.getString(R.string.mentor_session_expire_warning),
            summary,
            pendingIntent
        )
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(summary)
        builder.setStyle(bigText)
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(TOKEN_EXPIRY_REMINDER_NOTIFICATION_ID, notification)
        logger.info("Done Starting Token Expiry Notification")
    }

    /**
     * Any exception is caught and discarded without logging, so a missing context here fails
     * silently.
     */
    fun hideTokenExpireNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(TOKEN_EXPIRY_REMINDER_NOTIFICATION_ID)
        } catch (_: Exception) {
        }
    }

    /**
     * Taps open the dashboard. Defender builds open DefenderMainActivity; all other builds open
     * MainScreenActivity. Each activity is told which fragment to show through its own
     * LAUNCH_FRAGMENT extra. Like the login reminder, the notification carries the default sound
     * before Android O.
     */
    fun createEndShiftReminderNotification() {
        logger.info("Starting End Shift Reminder Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent: Intent = if (EnvironmentManager.isDefender()) {
            Intent(
                EdMentorApp.instance!!,
                DefenderMainActivity::class.java
            ).apply {
                putExtra(
                    DefenderMainActivity.LAUNCH_FRAGMENT,
                    DefenderMainActivity.MainFragmentType.DASHBOARD
                )
            }
        } else {
            Intent(
                EdMentorApp.instance!!,
                MainScreenActivity::class.java
            ).apply {
                putExtra(MainScreenActivity.LAUNCH_FRAGMENT, MainScreenActivity.MainFragmentType.DASHBOARD)
            }
        }
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.action = "com.zenlara.intent.dummy.action"
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.instance!!,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                END_SHIFT_REMINDER_CHANNEL_ID,
                "End Shift Reminder",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            END_SHIFT_REMINDER_CHANNEL_ID,
            (MentorValues.getString(R.string.logout_reminder)),
            (MentorValues.getString(R.string.please_end_route_and_logout)),
            pendingIntent
        )
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(END_SHIFT_REMINDER_NOTIFICATION_ID, notification)
        logger.info("Done Login Reminder  Notification")
    }

    /**
     * Returns true on Android 6.0 and lower without checking anything, since
     * areNotificationsEnabled exists only from API 24. Otherwise it returns false when the user
     * turned off notifications for the app. On Android O and later it also returns false when any
     * of the app's channels is blocked (IMPORTANCE_NONE), whichever channel that is. Example:
     * notifications on, the Tag channel blocked and the GPS channel at default importance gives
     * false; Android 7 with notifications on gives true.
     */
    fun isForegroundServiceNotificationPermissionExist(): Boolean {
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return true
        }
        if (notificationManager.areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // notificationChannels lists only channels this app has created, so a channel
                // whose create method never ran cannot count as blocked.
                val channels: MutableList<NotificationChannel> = notificationManager.notificationChannels
                val channel = channels.firstOrNull { it.importance == NotificationManager.IMPORTANCE_NONE }
                return channel == null
            } else {
                return true
            }
        } else {
            return false
        }
    }

    /**
     * Text counterpart of isForegroundServiceNotificationPermissionExist. It returns "N/A" on
     * Android 6.0 and lower and a fixed message when all notifications are off. On Android O and
     * later it returns the display names of blocked channels, each followed by a comma; on Android
     * 7.x with notifications on it returns "All Set!!". Example: blocked "Tag" and "Trip in
     * progress" give "Tag,Trip in progress,", and nothing blocked gives an empty string. Any
     * exception is logged and returned as text starting with "Failed, ".
     */
    fun getMissingForegroundServiceNotificationPermission(): String {
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return "N/A"
        }
        try {
            if (!notificationManager.areNotificationsEnabled()) {
                return "All Notifications were disabled!"
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val disabledNotifications = StringBuilder()

                val channels = notificationManager.notificationChannels
                for (channel in channels) {
                    if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                        // channel.name is the display name from the most recent
                        // createNotificationChannel call, so the trip channel is reported either
                        // as "Trip in progress" or as "Current trip audio cue".
                        disabledNotifications.append(channel.name).append(",")
                    }
                }
                return disabledNotifications.toString()
            } else {
                return "All Set!!"
            }
        } catch (e: Exception) {
            logger.error("Failed to get the permission list, " + e.localizedMessage)
            return "Failed, " + e.localizedMessage
        }
    }

    /**
     * Builds, without posting, the notification for a foreground service, and returns null before
     * Android O, so callers must handle null there. Its channel has IMPORTANCE_HIGH, no badge and
     * no sound. setOngoing(true) has to come after generalNotificationBuilder, which sets ongoing
     * to false. FLAG_ONGOING_EVENT is then also set on the built notification.
     * FOREGROUND_SERVICE_IMMEDIATE asks Android 12 and later to show it at once instead of
     * deferring foreground service notifications.
     */
    fun createForegroundServiceNotification(): Notification? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                FOREGROUND_SERVICE_ID,
                "Foreground Service",
                NotificationManager.IMPORTANCE_HIGH
            )
            // setShowBadge and setSound run inside a try, so a failure in either one is only
            // logged and the channel is still registered on the next step.
            try {
                notificationChannel.setShowBadge(false)
                notificationChannel.setSound(null, null)
            } catch (ex: Exception) {
                logger.error("Failed to create the channel for the foreground service!!")
            }
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
            notificationIntent.setPackage(EdMentorApp.context!!.packageName)
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(
                EdMentorApp.context,
                System.currentTimeMillis().toInt(),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val builder = generalNotificationBuilder(
                FOREGROUND_SERVICE_ID,
                MentorValues.getString(R.string.mentor_is_running),
                (MentorValues.getString(R.string.tap_to_launch)),
                pendingIntent
            )
            builder.setOngoing(true)
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            val notification = builder.build()
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
            logger.info("Done with Foreground Service Notification")
            return notification
        } else {
            logger.info("Done with Foreground Service Notification null")
            return null
        }
    }

    /**
     * Cancels FOREGROUND_NOTIFICATION_ID. It affects the foreground notification only when the
     * caller of createForegroundServiceNotification posted it under that id.
     */
    fun hideForegroundNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(FOREGROUND_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Error ," + ex.localizedMessage)
        }
    }

    /**
     * Failures are logged, not rethrown. Both clear-all methods call this.
     */
    fun hidePowerDisableNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(POWER_SAVE_MODE_ENABLED_ID)
        } catch (ex: Exception) {
            logger.error("Error ," + ex.localizedMessage)
        }
    }

    /**
     * Cancels the login reminder posted by createLoginNotification. Failures are logged, not
     * rethrown.
     */
    fun hideLoggingNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(LOGIN_REMINDER_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Error ," + ex.localizedMessage)
        }
    }

    /**
     * isEndShiftNotificationExist is reset only after cancel returns without throwing, so the flag
     * and the shade stay in step when the cancel succeeds.
     */
    fun hideEndShiftNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(END_SHIFT_REMINDER_NOTIFICATION_ID)
            isEndShiftNotificationExist = false
        } catch (ex: Exception) {
            logger.error("Error ," + ex.localizedMessage)
        }
    }

    /**
     * Shows the current trip session id in the body; for example, tripSessionId "abc" gives
     * "Current Trip:abc". FLAG_NO_CLEAR keeps the system's clear-all action from removing it, and
     * it has no auto-cancel, so a tap leaves it in place. Because it is posted under
     * TRIP_IN_PROGRESS_NOTIFICATION_ID, createAudioCueNotificationForCurrentTrip replaces it, and
     * either hideTripInProgressNotification or hideAudioCueNotificationForCurrentTrip removes it.
     */
    fun showTripInProgressNotification(tripSessionId: String) {
        logger.info("Start Trip In Progress Notification")

        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                TRIP_CHANNEL_ID,
                "Trip in progress",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            TRIP_CHANNEL_ID,
            MentorValues.getString(R.string.mentor_is_recording),
            "Current Trip:$tripSessionId",
            pendingIntent
        )
        builder.setOngoing(false)
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        notificationManager.notify(TRIP_IN_PROGRESS_NOTIFICATION_ID, notification)
        logger.info("Done Trip In Progress Notification")
    }

    /**
     * Shown only for Defender builds with a non-null contextJson; in every other case the method
     * only logs. The video link comes from the JSON "link" field. Malformed JSON or a missing
     * field makes getString throw; this is logged and the notification is still posted with a null
     * video_link extra. Example: {"link":"v1"} opens EdWebViewActivity with video_link "v1".
     * FLAG_NO_CLEAR keeps it through the shade's clear-all; cancelWelcomeNotification, reached
     * from clearAllNotification, removes it.
     */
    fun showWelcomeNotification(contextJson: String?, title: String?, description: String?) {
        logger.info("Video Notification")

        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (EnvironmentManager.isDefender() && contextJson != null) {
            var campaignId: String? = null
            try {
                val campaign = JSONObject(contextJson)
                campaignId = campaign.getString("link")
            } catch (ex: Exception) {
                logger.error("Video Notification error " + ex.localizedMessage)
            }
            val notificationIntent = Intent(EdMentorApp.context!!, EdWebViewActivity::class.java)
            notificationIntent.action = "mentor.intent.SHOW_NEW_VIDEO"
            notificationIntent.setPackage(EdMentorApp.context!!.packageName)
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationIntent.putExtra("video_link", campaignId)
            notificationIntent.setPackage(EdMentorApp.context!!.packageName)
            val pendingIntent = PendingIntent.getActivity(
                EdMentorApp.context, System.currentTimeMillis().toInt(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    VIDEO_CHANNEL_ID, "Video Notification",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val builder = generalNotificationBuilder(
                VIDEO_CHANNEL_ID,
                title, description, pendingIntent
            )
            val notification = builder.build()
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
            notificationManager.notify(VIDEO_NOTIFICATION_ID, notification)
            logger.info("Video Notification Done")
        } else {
            logger.info("Video Notification is not supported for this brand, or link is missing:[$contextJson]!!")
        }
    }

    /**
     * Always opens DefenderMainActivity on its dashboard, without the
     * EnvironmentManager.isDefender branch used by the reward and end-shift methods. The title and
     * message come from the caller, and a null value becomes a single space. FLAG_AUTO_CANCEL
     * removes the notification on tap.
     */
    fun showSafetyTipNotification(title: String?, message: String?) {
        logger.info("Safety tip Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent(EdMentorApp.context, DefenderMainActivity::class.java)
        notificationIntent.putExtra(
            DefenderMainActivity.LAUNCH_FRAGMENT,
            DefenderMainActivity.MainFragmentType.DASHBOARD
        )
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context, System.currentTimeMillis().toInt(),
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                SAFETY_TIP_CHANNEL_ID, "Safety Tip Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = generalNotificationBuilder(
            SAFETY_TIP_CHANNEL_ID,
            title, message,
            pendingIntent
        )
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(SAFETY_TIP_NOTIFICATION_ID, notification)
        logger.info("Safety Notification Done")
    }

    /**
     * Defender builds open DefenderMainActivity on the reward points fragment with the earned
     * badges sub-tab selected; all other builds open MentorRewardsActivity. The reward_context and
     * reward_message extras are added after the branch, so both targets receive them.
     */
    fun showRewardNotification(rewardContext: String?, description: String?) {
        logger.info("Reward Notification")
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent =
            if (EnvironmentManager.isDefender()) {
                Intent(
                    EdMentorApp.context,
                    DefenderMainActivity::class.java
                ).apply {
                    putExtra(
                        DefenderMainActivity.LAUNCH_FRAGMENT,
                        DefenderMainActivity.MainFragmentType.REWARD_POINTS
                    )
                    putExtra(
                        RewardPointsFragment.REWARD_SUB_FRAGMENT,
                        RewardPointsFragment.SubFragmentType.EARNED_BADGES
                    )
                }
            } else {
                Intent(EdMentorApp.context, MentorRewardsActivity::class.java)
            }

        notificationIntent.putExtra("reward_context", rewardContext)
        notificationIntent.putExtra("reward_message", description)
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context, System.currentTimeMillis().toInt(),
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                REWARD_CHANNEL_ID, "Reward Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Passes an empty title, which generalNotificationBuilder keeps empty because it only
        // replaces null. The Defender branch below then sets DEFENDER_TITLE.
        val builder = generalNotificationBuilder(
            REWARD_CHANNEL_ID, "", description, pendingIntent
        )

        // These calls run after generalNotificationBuilder and override its brand-based icon and
        // colour. Defender builds get the custom RemoteViews body from getCustomView, the
        // ic_notification icon and DEFENDER_TITLE; all other builds get the dashboard icon in
        // general blue.
        if (EnvironmentManager.isDefender()) {
            builder.setContent(getCustomView(DEFENDER_TITLE, description))
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setContentTitle(DEFENDER_TITLE)
        } else {
            builder.setSmallIcon(com.zenlara.mentor.copilotandroid.R.drawable.ic_dashboard_focus)
            builder.color = MentorValues.getColor(R.color.general_blue_color)
        }
        // DEFAULT_ALL turns on the default sound, vibration and lights. Before Android O these
        // come from the builder; from O onward the channel's settings decide them.
        builder.setDefaults(Notification.DEFAULT_ALL)

        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(REWARD_NOTIFICATION_ID, notification)
        logger.info("Reward Notification Done")
    }

    fun hideTripInProgressNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(TRIP_IN_PROGRESS_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Error ," + ex.localizedMessage)
        }
    }

    /**
     * Picks the tap target from the message context. A null circleId opens LaunchActivity; this
     * check comes first, so a group message without a circleId also lands there. A group message
     * opens CircleDetailActivity on its messages tab. Any other message opens
     * CircleUserInfoActivity for fromUserId within circleId, on its messages tab. Every message is
     * posted under FCM_CIRCLE_NOTIFICATION_ID, so a new one replaces the previous one instead of
     * stacking.
     */
    fun createFirebaseMessagingNotification(
        message: String?,
        circleId: String?,
        fromUserId: String?,
        isGroup: Boolean,
        isActivity: Boolean //not used yet
    ) {
        logger.info("Starting Message Notification")
        val notificationIntent = when {
            circleId == null -> {
                Intent(EdMentorApp.instance!!, LaunchActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                }
            }

            isGroup -> {
                Intent(EdMentorApp.instance!!, CircleDetailActivity::class.java).apply {
                    putExtra(CircleDetailActivity.CIRCLE_ID, circleId)
                    putExtra(
                        CircleDetailActivity.LAUNCH_TAB,
                        CircleDetailActivity.DETAIL_TYPE.CIRCLE_MESSAGES.toString()
                    )
                    action = "mentor.intent.CIRCLE_DETAIL_ACTION"
                }
            }

            else -> {
                //just a member message
                Intent(EdMentorApp.instance!!, CircleUserInfoActivity::class.java).apply {
                    putExtra(CircleUserInfoActivity.CIRCLE_USER_ID, fromUserId)
                    putExtra(
                        CircleUserInfoActivity.LAUNCH_TAB,
                        CircleUserInfoActivity.DetailType.CIRCLE_MESSAGES.toString()
                    )
                    putExtra(CircleUserInfoActivity.CIRCLE_ID, circleId)
                    action = "mentor.intent.CIRCLE_USER_INFO_ACTION"
                }
            }

        }

        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationIntent.action = Intent.ACTION_MAIN
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // IMPORTANCE_HIGH lets these notifications appear as heads-up banners on Android O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                FIREBASE_MSG_CHANNEL_ID,
                "Circle Messages",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            FIREBASE_MSG_CHANNEL_ID,
            MentorValues.getString(R.string.mentor),
            message,
            pendingIntent
        )
        builder.setDefaults(Notification.DEFAULT_ALL)
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(FCM_CIRCLE_NOTIFICATION_ID, notification)
        logger.info("Done with Message Notification")
    }

    /**
     * Cancels only the circle-message id. Engage notifications on the same channel use other ids,
     * so they stay visible.
     */
    fun hideMessageNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(FCM_CIRCLE_NOTIFICATION_ID)
        } catch (_: Exception) {
        }
    }

    /**
     * Posts an engagement notification whose id string chooses the tap target, the large icon and
     * the notification id. In non-Defender builds, ids "1" to "4" open the trends fragment and
     * post under FCM_TREND_NOTIFICATION, "13" posts under FCM_FIRST_TRIP_NOTIFICATION, and any
     * other id, null included, opens trips and posts under FCM_TRIP_NOTIFICATION. Defender builds
     * always open the trips fragment. Example: id "2" with tripId "T9" in a non-Defender build
     * gives TRENDS, TRIP_DETAIL_ID "T9", the red frown icon and id 999.
     */
    fun createEngageNotification(title: String?, content: String?, id: String?, tripId: String?) {
        logger.info("Start Engage Notification  for $id")

        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses FIREBASE_MSG_CHANNEL_ID, which createFirebaseMessagingNotification creates as
            // "Circle Messages" with IMPORTANCE_HIGH. Since one channel backs both kinds, both
            // calls create it with the same name and importance. Blocking it in system settings
            // silences both circle messages and engage notifications.
            val notificationChannel: NotificationChannel = NotificationChannel(
                FIREBASE_MSG_CHANNEL_ID,
                "Circle Messages",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The DASHBOARD extra set here is replaced below, because a later putExtra with the same
        // key overwrites it. The value that reaches the activity is TRIPS or TRENDS.
        val notificationIntent = if (EnvironmentManager.isDefender()) {
            Intent(
                EdMentorApp.instance!!,
                DefenderMainActivity::class.java
            )
                .apply {
                    putExtra(
                        DefenderMainActivity.LAUNCH_FRAGMENT,
                        DefenderMainActivity.MainFragmentType.DASHBOARD
                    )
                }
        } else {
            Intent(
                EdMentorApp.instance!!,
                MainScreenActivity::class.java
            )
                .apply {
                    putExtra(MainScreenActivity.LAUNCH_FRAGMENT, MainScreenActivity.MainFragmentType.DASHBOARD)
                }
        }

        notificationIntent.setPackage(EdMentorApp.context!!.packageName)

        if (EnvironmentManager.isDefender()) {
            notificationIntent.putExtra(DefenderMainActivity.LAUNCH_FRAGMENT, DefenderMainActivity.MainFragmentType.TRIPS)
        } else {
            notificationIntent.putExtra(MainScreenActivity.LAUNCH_FRAGMENT, when (id) {
                "1", "2", "3", "4" -> MainScreenActivity.MainFragmentType.TRENDS
                else -> MainScreenActivity.MainFragmentType.TRIPS
            })
        }

        // A non-empty tripId adds trip extras; a null or empty one adds none. With id "13", the
        // title, body and trip id go under the notification_title, notification_body and
        // notification_trip_id keys, so id "13" with tripId "T1" carries notification_trip_id
        // "T1". With any other id, only the trip id is added, under the target activity's
        // TRIP_DETAIL_ID key.
        val zoomInTripId = tripId != null && tripId.isNotEmpty()
        if (zoomInTripId && id == "13") {
            notificationIntent.putExtra("notification_title", title)
            notificationIntent.putExtra("notification_body", content)
            notificationIntent.putExtra("notification_trip_id", tripId)
        } else if (zoomInTripId) {
            when {
                EnvironmentManager.isDefender() -> {
                    notificationIntent.putExtra(DefenderMainActivity.TRIP_DETAIL_ID, tripId)
                }

                else -> {
                    notificationIntent.putExtra(MainScreenActivity.TRIP_DETAIL_ID, tripId)
                }
            }
        }

        // NEW_TASK with CLEAR_TASK clears the app's existing task, so the dashboard activity
        // starts fresh with these extras.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(
            EdMentorApp.instance!!,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The large icon is decoded from a drawable chosen by id. Ids without a case, such as "12"
        // or null, leave it null, and setLargeIcon(null) shows no large icon. Ids "5" and "7"
        // share the green arrow, "1" and "10" share the green badge, and "8" and "9" share the red
        // alert.
        var largeIcon: Bitmap? = null
        when (id) {
            "1" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_badge_green)

            "2" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_frown_red)

            "3" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_smile_yellow)

            "4" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_bell_yellow)

            "5" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_arrow_green)

            "6" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_smile_green)

            "7" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_arrow_green)

            "8", "9" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_alert_red)

            "10" -> largeIcon = BitmapFactory.decodeResource(
                EdMentorApp.context!!.resources,
                R.drawable.engage_badge_green
            )

            "11" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engage_crash_red)

            "13" -> largeIcon =
                    BitmapFactory.decodeResource(EdMentorApp.context!!.resources, R.drawable.engagement_clap)

            else -> {}
        }

        val builder: NotificationCompat.Builder = generalNotificationBuilder(
            FIREBASE_MSG_CHANNEL_ID,
            title,
            content,
            pendingIntent
        )
        builder.setLargeIcon(largeIcon)
        // BigTextStyle shows the full content when the notification is expanded instead of cutting
        // it to one line.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(content))

        val notification: Notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        // Each group keeps one visible notification: a new trend message replaces the previous
        // trend one, but not a trip or first-trip one.
        val notificationId = when (id) {
            "13" -> FCM_FIRST_TRIP_NOTIFICATION
            "1", "2", "3", "4" -> FCM_TREND_NOTIFICATION
            else -> FCM_TRIP_NOTIFICATION
        }

        notificationManager.notify(notificationId, notification)
        logger.info("Done Engage Notification")
    }

    /**
     * Cancels the status and transient notifications: token expiry, power save, GPS, trip in
     * progress (which also removes the audio cue, since it shares that id), missing location
     * permission and reward. Circle messages, engage notifications, the end-shift and login
     * reminders, the welcome video, and the tag and crash notifications stay.
     */
    fun cancelTemporaryNotification() {
        logger.info("Start Canceling all Notification")
        hideTokenExpireNotification()
        hidePowerDisableNotification()
        hideGpsDisableNotification()
        hideTripInProgressNotification()
        hideMissingLocationPermissionNotification()
        hideRewardNotification()
    }

    /**
     * Empties SessionManager's message queue first, then cancels everything
     * cancelTemporaryNotification does. On top of that it cancels the three engage ids, the audio
     * cue, circle messages, the end-shift reminder (which also resets isEndShiftNotificationExist)
     * and the welcome video. The login reminder, safety tip, tag, crash and foreground ids are not
     * cancelled here.
     */
    fun clearAllNotification() {
        logger.info("Start Clearing all Notification")
        SessionManager.getInstance().cleanTheMessageQueue()
        cancelNotification(FCM_TRIP_NOTIFICATION)
        cancelNotification(FCM_TREND_NOTIFICATION)
        cancelNotification(FCM_FIRST_TRIP_NOTIFICATION)
        hideAudioCueNotificationForCurrentTrip()
        hideMessageNotification()
        hideEndShiftNotification()
        hideTokenExpireNotification()
        hidePowerDisableNotification()
        hideGpsDisableNotification()
        hideTripInProgressNotification()
        hideMissingLocationPermissionNotification()
        hideRewardNotification()
        cancelWelcomeNotification()
    }

    /**
     * Private; reached only through clearAllNotification. Exceptions are discarded without
     * logging.
     */
    private fun cancelWelcomeNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(VIDEO_NOTIFICATION_ID)
        } catch (_: Exception) {
        }
    }

    /**
     * Private; reached through both clear-all methods. Exceptions are discarded without logging.
     */
    private fun hideRewardNotification() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(REWARD_NOTIFICATION_ID)
        } catch (_: Exception) {
        }
    }

    /**
     * Generic cancel by id, used for the engage ids and the crash ids. Exceptions are logged and
     * not rethrown, so a failed cancel never stops the callers' other cancel steps.
     */
    private fun cancelNotification(notificationId: Int) {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        } catch (ex: Exception) {
            logger.error("Exception: " + ex.localizedMessage)
        }
    }

    /**
     * Offers to snooze the trip's audio cues. The intent names no component and is limited to this
     * app's package, so the system resolves it by action to an activity inside the app. It is
     * posted on the trip channel under TRIP_IN_PROGRESS_NOTIFICATION_ID, so it replaces the
     * trip-in-progress notification. Creating the channel here also renames that channel "Current
     * trip audio cue" in the system settings.
     */
    fun createAudioCueNotificationForCurrentTrip() {
        val notificationManager =
            EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(
            "com.zenlara.mentor.audio.clue"
        )
        notificationIntent.setPackage(EdMentorApp.context!!.packageName)
        notificationIntent.action = "mentor.intent.CURRENT_TRIP_AUDIO_CUE"
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            EdMentorApp.context, System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // only needed for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                TRIP_CHANNEL_ID,
                "Current trip audio cue",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = generalNotificationBuilder(
            TRIP_CHANNEL_ID,
            MentorValues.getString(R.string.mentor),
            MentorValues.getString(R.string.snooze_audio_notification),
            pendingIntent
        )
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(TRIP_IN_PROGRESS_NOTIFICATION_ID, notification)
    }

    /**
     * Cancels the same id as hideTripInProgressNotification, so it also removes a trip-in-progress
     * notification that is showing.
     */
    fun hideAudioCueNotificationForCurrentTrip() {
        try {
            val notificationManager =
                EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(TRIP_IN_PROGRESS_NOTIFICATION_ID)
        } catch (ex: Exception) {
            logger.error("Exception: " + ex.localizedMessage)
        }
    }

    /**
     * Fills the layout_notification RemoteViews for the Defender reward notification. A null or
     * empty title falls back to DEFENDER_TITLE, and the description goes into the second text view
     * as given.
     */
    private fun getCustomView(
        title: String?,
        description: String?

    ): RemoteViews {
        val packageName: String = EdMentorApp.context!!.packageName
        val contentView = RemoteViews(packageName, R.layout.layout_notification)

        contentView.setTextViewText(
            R.id.text_view_title, if (title.isNullOrEmpty()) DEFENDER_TITLE else title
        )
        contentView.setTextViewText(
            R.id.text_view_description, description
        )

        return contentView
    }

    /**
     * Tag notifications use one fixed channel and one fixed id, so a new tag event replaces the
     * one before it.
     */
    private const val TAG_CHANNEL_ID = "tag channel"
    private const val TAG_NOTIFICATION_ID = 901
    /** Ids the crash-detection (SOS) notifications are posted under, so the help screen can remove them. */
    const val POTENTIAL_CRASH_NOTIFICATION_ID = 902
    /**
     * Public, like POTENTIAL_CRASH_NOTIFICATION_ID, so it can be used with notify outside this
     * object; hideNotificationForCrashDetected cancels it.
     */
    const val CRASH_DETECTED_NOTIFICATION_ID = 903

    /** A Bluetooth tag event (connected, disconnected, paired) while the app is in the background. */
    fun showTagNotification(message: String) {
        val notificationManager = EdMentorApp.context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(EdMentorApp.context, LaunchActivity::class.java).setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(EdMentorApp.context!!.packageName)
        // The request code is fixed at TAG_NOTIFICATION_ID instead of the time-based codes used
        // elsewhere, so every call reuses one PendingIntent and FLAG_UPDATE_CURRENT refreshes it.
        // The intent carries no extras, so that update loses nothing.
        val pendingIntent = PendingIntent.getActivity(EdMentorApp.context, TAG_NOTIFICATION_ID, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(TAG_CHANNEL_ID, "Tag", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The title is the app name and the body is the caller's message. FLAG_AUTO_CANCEL removes
        // it on tap, and neither clear-all method cancels TAG_NOTIFICATION_ID.
        val notification = generalNotificationBuilder(TAG_CHANNEL_ID, MentorValues.getString(R.string.app_name), message, pendingIntent).build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notificationManager.notify(TAG_NOTIFICATION_ID, notification)
    }

    /**
     * Cancels through cancelNotification, so a failure is logged instead of being thrown to the
     * crash-handling caller.
     */
    fun hideNotificationForPotentialCrash() = cancelNotification(POTENTIAL_CRASH_NOTIFICATION_ID)

    /**
     * Same as the potential-crash variant, but for CRASH_DETECTED_NOTIFICATION_ID.
     */
    fun hideNotificationForCrashDetected() = cancelNotification(CRASH_DETECTED_NOTIFICATION_ID)
}
