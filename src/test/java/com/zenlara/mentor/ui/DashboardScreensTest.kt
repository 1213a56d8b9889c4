/*
 * Checks the main screen's behaviour for a signed-in driver: the red device-settings banner, the
 * last trip card, logout from the session expiry warning while offline, the trip mask after the
 * SOS screen, and the begin route flow. setUp turns on GPS, the battery optimisation exemption,
 * and automatic time and time zone through Robolectric shadows. That leaves permissions as what
 * the tests vary, and grantDeviceSettings supplies them. Tests drive the activity lifecycle with
 * controllers, idle the main looper for posted work, and read dialogs and started intents from
 * Robolectric's shadow records.
 */
package com.zenlara.mentor.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.datacollector.MentorDataCollectorListener
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MaskActivity
import com.zenlara.mentor.ui.activity.UserDrivingSsoActivity
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The dashboard's device-settings banner and its begin route button, signed in as dana.driver. */
@RunWith(RobolectricTestRunner::class)
class DashboardScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * Grants the red banner's permissions, the location permissions and the camera permission as
     * one array.
     */
    private fun grantDeviceSettings() = shadowOf(app).grantPermissions(
        *(MentorPermission.permissionsForRedBanner + MentorPermission.locationPermission.toList() + Manifest.permission.CAMERA).toTypedArray())

    /**
     * Polls until the most recent dialog is an AlertDialog that is showing.
     */
    private fun dialog(): AlertDialog = waitForValue { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    @Test
    fun redBannerAsksForLocationUntilGrantedAndOpensTheAppSettings() {
        val controller = Robolectric.buildActivity(MainScreenActivity::class.java).setup()
        val main = controller.get()
        // Idling runs posted work before the banner's visibility, text and colour are checked.
        ShadowLooper.idleMainLooper()
        val banner = main.findViewById<TextView>(R.id.red_bar_text)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(main.getString(R.string.location_not_always_and_precise_tap_to_enable), banner.text.toString())
        // The red strip above the toolbar is clickable and opens the app's details settings page.
        assertEquals(android.graphics.Color.RED, (main.aboveToolbar!!.background as ColorDrawable).color)
        main.aboveToolbar!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        grantDeviceSettings()
        // Pausing and resuming the same activity makes it check again, and with the permissions
        // now granted the banner is GONE.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun lastTripCardShowsTheLatestDrivenTripAndOpensIt() {
        grantDeviceSettings()
        // Refreshing the trip list cache first gives the card a latest trip to show.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        val title = main.findViewById<TextView>(R.id.last_trip_text)
        waitFor { title.text.toString() == main.getString(R.string.last_trip_two_lines) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.last_trip_star_score).visibility)
        main.findViewById<View>(R.id.last_trip_part).performClick()
        // Several activities may be started, so the started intents are drained until one carrying
        // trip_id appears; generateSequence stops at the first null.
        val detail = waitForValue { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.hasExtra("trip_id") } }
        assertEquals("T-1001-1", detail.getStringExtra("trip_id"))
    }

    @Test
    fun logoutFromTheTokenWarningWithATripWaitingAndNoNetworkKeepsRecording() {
        grantDeviceSettings()
        session.shouldShowRewardIntroductionMessage = false
        // With three days left until expiry, the session expire warning is expected among the
        // shown dialogs.
        session.setNumberOfDayToExpiry(3)
        // A folder in the trips path stands for a trip waiting; it is deleted at the end of the
        // test.
        val waiting = File(session.mentorTripFilesManager!!.tripsFilePath, "T-waiting").apply { mkdirs() }
        // A null active network leaves the app with no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        // The data loading progress may be shown over the warning.
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing } }
        val warning = waitForValue { shown().firstOrNull { shadowOf(it).title.toString() == main.getString(R.string.mentor_session_expire_warning) } }
        // Drains the services stopped during startup, so any stopped service seen later can only
        // come from the logout.
        while (shadowOf(app).nextStoppedService != null) continue
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shown().any { shadowOf(it).message.toString() == main.getString(R.string.no_network) } }
        // With a trip waiting and no network, logout shows no_network instead of going through. No
        // service is stopped and the main screen stays open.
        assertNull(shadowOf(app).nextStoppedService)
        assertFalse(main.isFinishing)
        waiting.deleteRecursively()
    }

    @Test
    fun tripStartAfterTheDrivingSosScreenClosedShowsTheMaskFromTheMainScreen() {
        grantDeviceSettings()
        session.shouldShowRewardIntroductionMessage = false
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // The main screen is paused while the SOS screen starts on top of it.
        main.pause()
        // With no trip tracked the SOS screen closes itself, and the main screen is back.
        val sos = Robolectric.buildActivity(UserDrivingSsoActivity::class.java).setup()
        // With no trip tracked, the SOS screen finishes during setup.
        assertTrue(sos.get().isFinishing)
        main.resume()
        sos.pause().stop().destroy()
        // Earlier started intents are drained, so the next one read is the reaction to tripStart.
        while (shadowOf(main.get()).nextStartedActivity != null) continue
        // A manual trip start is reported straight through the data collector's listener instance.
        MentorDataCollectorListener.listenerInstance!!.tripStart("T-after-sos", DataCollectorDataUtil.StartTrigger.MANUAL_START, null)
        val mask = shadowOf(main.get()).nextStartedActivity
        assertEquals(MaskActivity::class.java.name, mask.component!!.className)
        // The mask is started from the main screen with keep set to true.
        assertTrue(mask.getBooleanExtra("keep", false))
    }

    @Test
    fun beginRouteOpensATripSessionAtTheGatewayAndGoesOnToTheInspectionList() {
        grantDeviceSettings()
        session.shouldShowRewardIntroductionMessage = false // seen, so its dialog (shown once the reward data arrives) doesn't come first
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        main.findViewById<TextView>(R.id.just_begin_route).performClick()
        // Begin route first asks whether the driver is fit; confirming starts the trip session.
        assertEquals(main.getString(R.string.are_you_fit), shadowOf(dialog()).message.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val next = waitForValue {
            // Started intents are drained until the inspection list appears, skipping any other
            // activities started along the way.
            generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == ListDamageReportActivity::class.java.name }
        }
        assertTrue(next.getBooleanExtra("start_welcome_page", false))
        // The inspection list opens with start_welcome_page, and the session now holds a non-empty
        // session id.
        assertTrue(session.sessionId.isNotEmpty())
    }
}
