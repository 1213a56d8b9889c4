/*
 * Runs Robolectric tests of the More screen and the settings screens it opens, each against a
 * GatewayStub. Before each test the stub is started and a user is signed in, and after each test
 * the stub is stopped. Each test opens a screen through open(), clicks its views and then checks
 * the screen, the intents it started, or the SessionManager singleton. Several tests re-fetch data
 * from the gateway to show that a change was stored there and not only in the local session. The
 * session object is shared by all screens and all tests, so a test sets any flag it depends on
 * before it opens a screen.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenlara.mentor.business.R
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.receiver.MorningLoginNotificationAlarmReceiver
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.activity.NotificationSettingActivity
import com.zenlara.mentor.ui.activity.SupportActivity
import com.zenlara.mentor.ui.activity.UnitSettingActivity
import com.zenlara.mentor.ui.activity.WorkHoursActivity
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The More screen and the settings screens it leads to, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * A getter rather than a stored value, so each use reads SessionManager.getInstance() at that
     * moment.
     */
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        // The gateway must be running before signIn, because signing in calls it.
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * Uses the given intent when one is passed, so extras from a captured intent reach the screen;
     * otherwise it builds a plain intent for the class. setup() runs the lifecycle through resume,
     * so views are laid out and click handlers are set.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()


    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next started screen in order, or null when none is left.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    @Test
    fun moreScreenListsEntriesAndOpensTheirScreens() {
        // Set before the screen is created, because the unit label is read at creation and is
        // expected to show the miles string.
        session.isKm = false
        val more = open(MoreActivity::class.java)
        assertEquals(more.getString(R.string.mi), more.findViewById<TextView>(R.id.unit_text).text.toString())
        for (id in listOf(R.id.layout_notification, R.id.layout_unit, R.id.layout_contact_support, R.id.button_logout))
            assertEquals(View.VISIBLE, more.findViewById<View>(id).visibility)
        more.findViewById<View>(R.id.layout_notification).performClick()
        // Each started() call takes one intent off the queue, so the next check sees only the
        // intent from the support click.
        assertEquals(NotificationSettingActivity::class.java.name, started(more)!!.component!!.className)
        more.findViewById<View>(R.id.layout_contact_support).performClick()
        assertEquals(SupportActivity::class.java.name, started(more)!!.component!!.className)
    }

    @Test
    fun moreTabOfADdpBuildShowsTheDriverEventReportRow() {
        // EnvironmentManager is a process-wide object. The test reads its private field by
        // reflection, overrides the value, and restores the saved value in finally so later tests
        // see the original environment.
        val environment = EnvironmentManager::class.java.getDeclaredField("currentEnvironment").apply { isAccessible = true }
        val built = environment.getInt(EnvironmentManager)
        environment.setInt(EnvironmentManager, 18)
        try {
            // Checked before the screen is built, so a failure here shows that the entitlement did
            // not follow the swapped environment, rather than a layout problem.
            assertTrue(EntitlementManager.getInstance().isDerEnabled())
            val main = open(MainScreenActivity::class.java)
            main.switchToFragment(MainScreenActivity.MainFragmentType.MORE)
            // Runs the posted fragment transaction, so the More tab's views are attached before
            // isShown is checked. isShown also needs every ancestor to be visible.
            ShadowLooper.idleMainLooper()
            assertTrue(main.findViewById<View>(R.id.report_der).isShown)
        } finally {
            environment.setInt(EnvironmentManager, built)
        }
    }

    @Test
    fun unitSettingSwitchesBetweenKmAndMiles() {
        session.isKm = true
        val screen = open(UnitSettingActivity::class.java)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.km_check_icon).visibility)
        // A click on the miles row writes to the session at once, with no gateway round trip, so
        // the assertions can follow without waiting.
        screen.findViewById<View>(R.id.mi_view).performClick()
        assertFalse(session.isKm)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mile_check_icon).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.km_check_icon).visibility)
        screen.findViewById<View>(R.id.km_view).performClick()
        assertTrue(session.isKm)
    }

    @Test
    fun notificationSettingTurnsTripMessagesOffAtTheGateway() {
        val screen = open(NotificationSettingActivity::class.java)
        val trips = screen.findViewById<SwitchCompat>(R.id.trip_notification_switch)
        val progress = screen.findViewById<View>(R.id.progress_bar)
        // The switch starts checked and the progress bar disappears only after the setting has
        // loaded, so clicking before this would act on an unloaded screen.
        waitFor { trips.isChecked && progress.visibility == View.GONE }
        trips.performClick()
        waitFor { !session.tripMessageEnabled && progress.visibility == View.GONE }
        assertFalse(trips.isChecked)
        // Sets the local flag back to true and then re-fetches. The false value read afterwards
        // can only have come from the gateway, and the circle setting must stay untouched.
        session.tripMessageEnabled = true
        session.getMessageSetting()
        assertFalse(session.tripMessageEnabled)
        assertTrue(session.circleMessageEnabled)
    }

    @Test
    fun workHoursSwitchedOffAreSavedAtTheGateway() {
        val screen = open(WorkHoursActivity::class.java)
        val active = screen.findViewById<SwitchCompat>(R.id.activate_hour_switch)
        val save = screen.findViewById<View>(R.id.save_button)
        waitFor { active.isChecked && session.tomorrowWorkHours?.setting?.enableWorkHour == true }
        // Save stays disabled until something changes on the loaded schedule.
        assertFalse(save.isEnabled)
        active.performClick()
        assertTrue(save.isEnabled)
        save.performClick()
        // Save turns disabled again once the save request has finished.
        waitFor { !save.isEnabled }
        session.getUserWorkHours(false)
        assertFalse(session.tomorrowWorkHours!!.setting!!.enableWorkHour)
    }

    @Test
    fun workHoursTurnedOnAfterTheScheduleFailedToLoadShowTheDays() {
        // Stopping the gateway before the screen opens makes the schedule load fail, which leads
        // to the internal error dialog that the test waits for.
        gateway.stop()
        val screen = open(WorkHoursActivity::class.java)
        val error = waitForValue { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && shadowOf(it).message?.toString() == screen.getString(R.string.internal_error) } }
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screen.findViewById<SwitchCompat>(R.id.activate_hour_switch).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.schedule_selection_container).visibility)
    }

    @Test
    fun supportOtherSendsFeedbackToTheGateway() {
        val support = open(SupportActivity::class.java)
        val list = support.findViewById<ListView>(R.id.list_view)
        // Finds the position whose item equals the "other" string. first() throws if no row
        // matches.
        val other = (0 until list.adapter.count).first { list.adapter.getItem(it) == support.getString(R.string.other) }
        // getView builds the row view directly from the adapter, so the click does not depend on
        // the list having been laid out.
        list.adapter.getView(other, null, list).findViewById<View>(R.id.item).performClick()
        val intent = started(support)!!
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = open(FeedbackActivity::class.java, intent)
        feedback.findViewById<EditText>(R.id.comment_etv).setText("The app logs me out at night")
        feedback.findViewById<View>(R.id.submit_btn).performClick()
        waitFor { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog)
        // Accepts the success text as either the dialog's title or its message.
        assertTrue(feedback.getString(R.string.submit_feedback_success) in listOf(dialog.title?.toString(), dialog.message?.toString()))
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheLaunchScreen() {
        val more = open(MoreActivity::class.java)
        more.findViewById<View>(R.id.button_logout).performClick()
        // The session is marked for logout synchronously, while the launch screen is started
        // later, which is why the next step waits.
        assertTrue(session.shouldLogout())
        var next: Intent? = null
        waitFor { next = started(more); next != null }
        assertEquals(LaunchActivity::class.java.name, next!!.component!!.className)
        // Kotlin's infix and binds tighter than !=, so this tests whether the clear-task bit is
        // set in the flags.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(more.isFinishing)
    }

    @Test
    fun moreTabLogoutEndsTheTokenAndSchedulesTheLoginReminder() {
        signIn("sam.shift@acme.example", "Shift2024!") // loginReminder TRUE
        session.lastLoginTimeStampValue = System.currentTimeMillis()
        // Kept before logout, because the last step probes the gateway with this token after the
        // session has dropped it.
        val token = session.accessToken
        val main = open(MainScreenActivity::class.java)
        waitFor { session.shouldNotifyUserToLogin() } // saved with the entitlements the main screen fetches
        main.switchToFragment(MainScreenActivity.MainFragmentType.MORE)
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.logout_more).performClick()
        waitFor { session.shouldLogout() }
        // Looks for a scheduled alarm whose PendingIntent carries the login reminder action of the
        // morning notification receiver.
        val alarms = shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.action == MorningLoginNotificationAlarmReceiver.LOGGING_NOTIFICATION_ACTION })
        // Polled, because the token ends at the gateway only after the logout request completes. A
        // 401 for the old token proves it was revoked.
        waitFor { session.gatewayAccessManager!!.getMessageSetting(token, "1002").execute().code() == 401 }
    }
}
