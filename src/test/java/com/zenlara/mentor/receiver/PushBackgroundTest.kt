/*
 * Runs the app's push service, alarm receivers, connectivity handling, forced-upgrade check and
 * incident photo job under Robolectric, with every network call going to a GatewayStub. A typical
 * test signs in, triggers a component directly, and checks what it posted or started. Alarm
 * intents come from the AlarmManager shadow and tap intents from the posted notification. The
 * checks cover notification text and ids, the next activity started, toasts, dialogs and session
 * flags. start can run again with a seed file so one test can restart the gateway with changed
 * data. tearDown shuts down the data collector before stopping the gateway.
 */
package com.zenlara.mentor.receiver

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.createManifestProviders
import com.zenlara.mentor.datacollector.MentorDataCollectorHelper
import com.zenlara.mentor.firebaseMessage.MentorFirebaseMessagingService
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.IncidentReportPhotoUploadScheduler
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.LoginActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.activity.NotificationDetailActivity
import com.zenlara.mentor.ui.activity.ReactiveAdaptiveNotificationActivity
import com.zenlara.mentor.ui.activity.SSOLoginActivity
import com.zenlara.mentor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Pushes, alarms and background work: the app's receivers and services fed the intents it schedules. */
@RunWith(RobolectricTestRunner::class)
class PushBackgroundTest {
    /**
     * Reassigned whenever start runs, including the restart with a seed file.
     */
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each access looks the shadow up again from the current application's service.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() = start(null)

    /**
     * Starts a gateway from the default data, or from seed when one is given. It then points
     * mentor.api.url at it, creates the manifest providers and clears the session.
     */
    private fun start(seed: Path?) {
        gateway = if (seed == null) GatewayStub.start(0) else GatewayStub.start(0, seed)
        System.setProperty("mentor.api.url", gateway.baseUrl())
        createManifestProviders()
        session.clearSession()
    }

    @After
    fun tearDown() {
        // Ends any data collection a test started, such as the trip from startTrip.
        MentorDataCollectorHelper.shutDown(DataCollectorDataUtil.EndTrigger.USER_END)
        stopGateway(gateway)
    }

    /**
     * Signs in with the shared helper, then requires the entitlement call to succeed before the
     * test triggers any component.
     */
    private fun signInWithEntitlements(email: String, password: String) {
        com.zenlara.mentor.signIn(email, password)
        assertTrue(session.checkUserEntitlement.isSuccessStatus)
    }

    /**
     * setup moves the activity through create, start, post-create, resume and visible. It uses the
     * given intent, or else a plain intent aimed at the same class.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()


    /**
     * Returns null when there is no notification or it has no text extra.
     */
    private fun text(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** The intent the alarm set last for [receiver] would deliver. */
    private fun lastAlarmIntent(receiver: Class<*>): Intent =
        alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.last { it.component?.className == receiver.name }

    /**
     * Builds a RemoteMessage from a Bundle of string pairs, the form a data message carries.
     */
    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })

    /**
     * Grants location permission and starts collection with a fixed config: location disabled,
     * upload at end of trip, no auto start. It then requires the session to report active driving.
     */
    private fun startTrip() {
        shadowOf(app).grantPermissions(*MentorPermission.locationPermission)
        val config = "{\"location\":\"disabled\",\"upload_frequency\":\"end_of_trip\",\"linear_acc\":10,\"gyro\":2,\"gravity\":2,\"auto_start\":false}"
        MentorDataCollectorHelper.setup(app, session.userId, Gson().fromJson(config, DataCollectorConfig::class.java))
        MentorDataCollectorHelper.startWithPairId("trip-push")
        assertTrue(session.isActiveDriving)
    }

    @Test
    fun tripPushIsShownAndOpensItsDetailScreen() {
        val service = Robolectric.buildService(MentorFirebaseMessagingService::class.java).get()
        val detail = "{\"appMessage\":\"<b>Smooth braking</b> on your last trip\",\"imageUrl\":null}"
        service.onMessageReceived(push("type" to "TELEMATICS_TRIP", "message" to "Trip scored 92", "context" to detail))
        assertTrue(notifications.allNotifications.isEmpty()) // signed out: dropped
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        service.onMessageReceived(push("type" to "TELEMATICS_TRIP", "message" to "Trip scored 92", "context" to detail))
        // The signed-in trip push is expected under notification id 501, with the message as its
        // text.
        val shown = notifications.getNotification(501)
        assertEquals("Trip scored 92", text(shown))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NotificationDetailActivity::class.java.name, tap.component!!.className)

        val screen = open(NotificationDetailActivity::class.java, tap)
        // The detail screen shows the appMessage from the push context with its HTML tags removed.
        assertEquals("Smooth braking on your last trip", screen.findViewById<TextView>(R.id.notification_main_message).text.toString())
        screen.findViewById<View>(R.id.close_icon).performClick()
        assertEquals(MainScreenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pushWhileDrivingIsQueuedAndShownWhenTheTripEnds() {
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        startTrip()
        Robolectric.buildService(MentorFirebaseMessagingService::class.java).get()
            .onMessageReceived(push("type" to "safety_tip", "title" to "Tip", "message" to "Keep your distance"))
        assertTrue(notifications.allNotifications.isEmpty())
        // While driving, the push is held in the session's queue instead of being posted.
        assertEquals(1, session.messageQueue.size)
        // Ending the trip is expected to post the queued message and empty the queue. Posting
        // happens later, so waitFor polls for it.
        MentorDataCollectorHelper.manualStop(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        waitFor { notifications.allNotifications.any { text(it) == "Keep your distance" } }
        assertTrue(session.messageQueue.isEmpty())
    }

    @Test
    fun reactiveAdaptiveNotificationShowsTheMessageAndCloses() {
        val intent = Intent(app, ReactiveAdaptiveNotificationActivity::class.java).putExtra(
            ReactiveAdaptiveNotificationActivity.NOTIFICATION_DESCRIPTION, "{\"appMessage\":\"Slow down near schools\",\"imageUrl\":\"\"}")
        val screen = open(ReactiveAdaptiveNotificationActivity::class.java, intent)
        // The screen shows the appMessage from the JSON description extra, and the close button
        // finishes the activity.
        assertEquals("Slow down near schools", screen.findViewById<TextView>(R.id.textview_notification).text.toString())
        screen.findViewById<View>(R.id.button_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun midnightAlarmLogsOutAShiftUserAndSendsTheScreenToSignIn() {
        signInWithEntitlements("sam.shift@acme.example", "Shift2024!")
        // The shadow AlarmManager never fires alarms by itself, so the scheduled intent is read
        // back and delivered by hand.
        session.registerMidnightAlarm()
        val alarm = lastAlarmIntent(MidnightAlarmReceiver::class.java)
        assertEquals(MidnightAlarmReceiver.MIDNIGHT_ALARM_ACTION, alarm.action)
        val more = open(MoreActivity::class.java)
        // Toasts are reset so the null check at the end sees only what this logout produced.
        ShadowToast.reset()
        MidnightAlarmReceiver().onReceive(app, alarm)
        var next: Intent? = null
        // The start of the sign-in screen is polled because it happens after onReceive returns.
        waitFor { next = shadowOf(more).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(session.accessToken.isEmpty())
        assertTrue(session.midnightForceOut)
        assertNull(ShadowToast.getTextOfLatestToast()) // no "session expired" message for a planned logout
    }

    @Test
    fun loginReminderScheduledAtLogoutOrFromTheMainScreenIsShown() {
        signInWithEntitlements("sam.shift@acme.example", "Shift2024!")
        // Asks for a login reminder. The logout button then clears the token and schedules the
        // morning alarm, whose intent is delivered by hand below.
        session.saveNotifyUserToLogin(true)
        open(MoreActivity::class.java).findViewById<View>(R.id.button_logout).performClick()
        waitFor { session.accessToken.isEmpty() }
        MorningLoginNotificationAlarmReceiver().onReceive(app, lastAlarmIntent(MorningLoginNotificationAlarmReceiver::class.java))
        val shown = notifications.getNotification(321)
        assertEquals(app.getString(R.string.login_reminder_notification_message), text(shown))
        // Notification 321 carries the reminder text, and tapping it opens LaunchActivity.
        assertEquals(LaunchActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

        // All notifications are cancelled so the second check sees only a reminder that the main
        // screen's scheduling posted.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        Robolectric.buildActivity(MainScreenActivity::class.java).setup().get().scheduleLoginReminder()
        MorningLoginNotificationAlarmReceiver().onReceive(app, lastAlarmIntent(MorningLoginNotificationAlarmReceiver::class.java))
        assertNotNull(notifications.getNotification(321))
    }

    @Test
    fun tokenExpiryReminderWarnsBeforeTheSessionEnds() {
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        // The expiry is set to three days away before the reminder alarm is set. Delivering that
        // alarm is expected to post notification 322 with the session-expiry warning title.
        session.setNumberOfDayToExpiry(3)
        session.setTokenExpiryReminderAlarm()
        TokenExpiryAlarmReceiver().onReceive(app, lastAlarmIntent(TokenExpiryAlarmReceiver::class.java))
        val shown = notifications.getNotification(322)
        assertEquals(app.getString(R.string.mentor_session_expire_warning), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun connectivityChangeWarnsOfLostNetworkAndMissingLocationPermission() {
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        open(MoreActivity::class.java)
        // With no active network and a no-connectivity broadcast, the app should treat the device
        // as offline. Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.you_dont_have_network), ShadowToast.getTextOfLatestToast())
        // This test grants no location permission, and notification 565 warns that trips will not
        // be recorded.
        assertEquals(app.getString(R.string.trips_will_not_be_recorded), text(notifications.getNotification(565)))
    }

    @Test
    fun forceUpdateFlagFromTheGatewayShowsTheUpdateDialog() {
        // The running gateway is replaced by one seeded from a copy of the default data, with the
        // Android minimum version raised to 9.0. The test expects that value to force an upgrade.
        gateway.stop()
        val seed = JsonParser.parseString(Files.readString(Path.of("stubs/gateway-seed.json"))).asJsonObject
        seed.getAsJsonObject("minimumVersion").addProperty("Android", "9.0")
        val file = Files.createTempFile("seed", ".json").also { Files.writeString(it, seed.toString()) }
        start(file)
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        val screen = open(SSOLoginActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok))
        assertTrue(session.isNeedToForceUpgrade)
        // The upgrade dialog is shown over the sign-in screen, which stays open.
        assertFalse(screen.isFinishing)
        // Deletes the temporary seed file; this line is reached only if every assertion above
        // passed.
        Files.delete(file)
    }

    @Test
    fun incidentPhotoJobStartsTheUploadWhichDropsExpiredPhotos() {
        signInWithEntitlements("dana.driver@acme.example", "Drive2024!")
        val folder = File(app.getExternalFilesDir(null), "mentor_upload").apply { mkdirs() }
        // The name embeds a time four hours ago, since 4 * 3600_000 ms is 14,400,000 ms. The test
        // expects a photo that old to be dropped.
        val stale = File(folder, "crash_upload_cat1__${System.currentTimeMillis() - 4 * 3600_000L}_42.jpeg").apply { writeText("jpeg") }
        // onStartJob returning false tells JobService that no work continues in the job. The
        // upload is instead handed to the service checked next.
        assertFalse(Robolectric.buildService(IncidentReportPhotoUploadScheduler::class.java).create().get().onStartJob(null))
        val upload = shadowOf(app).nextStartedService
        assertEquals(UploadIncidentReportPhoto::class.java.name, upload.component!!.className)
        // Delivers the captured intent with flags 0 and start id 1.
        Robolectric.buildService(UploadIncidentReportPhoto::class.java, upload).create().startCommand(0, 1)
        waitFor { !stale.exists() }
        // After the stale photo is deleted, the session is expected to record the upload as
        // failed.
        assertTrue(session.isIncidentReportPhotoUploadFailed)
    }
}
