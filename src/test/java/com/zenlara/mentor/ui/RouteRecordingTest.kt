package com.zenlara.mentor.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.BarcodeCaptureActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.PostCheckActivity
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import com.zenlara.telematics.api.model.v4.trip.TripStatus
import com.zenlara.telematics.api.model.v4.trip.TripTransportationMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Dana begins a route on the dashboard, drives, ends it, and the stand-in builds the trip from the uploaded file;
 * Sam's shift is begun and ended through the pre- and post-trip inspections;
 * a trip an earlier run left unreadable is ended and sent back as feedback. The trip file manager is made once per
 * process, so it keeps the first test's folder: the route runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class RouteRecordingTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
        shadowOf(app).grantPermissions(*(MentorPermission.permissionsForRedBanner + MentorPermission.locationPermission.toList() + Manifest.permission.CAMERA).toTypedArray())
        // A phone in car mode takes its fixes from the platform GPS provider.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        (app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).enableCarMode(0)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
    }

    @After
    fun tearDown() {
        session.stopDataCollectorService() // the collector is a singleton that would outlive this test's app
        stopGateway(gateway)
    }

    private fun dialog(): AlertDialog = waitForValue(30) { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    /** One fix a second northwards at 15 m/s, about 111 m apart; fix times a second apart, so none shares a time, and
     * ahead of the wall clock: the listener drops a first fix that is 30 ms old when it arrives (as on a busy machine). */
    private fun drive(second: Int) {
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.80 + second * 0.001; longitude = -122.27; speed = 15f; accuracy = 5f; time = System.currentTimeMillis() + (second + 5) * 1000L
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        ShadowLooper.idleMainLooper()
    }

    /** Opens the main screen, taps [buttonId] and answers "Are you fit to drive?" with yes. */
    private fun beginOnTheMainScreen(buttonId: Int): Pair<MainScreenActivity, TextView> {
        session.shouldShowRewardIntroductionMessage = false // seen, so its dialog (shown once the reward data arrives) doesn't come first
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val button = main.findViewById<TextView>(buttonId)
        button.performClick()
        assertEquals(main.getString(R.string.are_you_fit), shadowOf(dialog()).message.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return main to button
    }

    @Test
    fun routeBegunAndEndedOnTheDashboardIsUploadedAndBecomesDanasTrip() {
        val (main, button) = beginOnTheMainScreen(R.id.just_begin_route)
        waitFor(30) { session.isTracking }
        // The trip is marked tracking before the GPS is asked for fixes every 500 ms.
        waitFor(30) { locations.getLocationRequests(LocationManager.GPS_PROVIDER).any { it.intervalMillis <= 500 } }
        val tripId = session.sessionId
        for (second in 0 until 6) drive(second)
        ShadowAlertDialog.reset()
        button.performClick()
        assertEquals(main.getString(R.string.are_you_sure), shadowOf(dialog()).message.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val trip = waitForValue(30) {
            CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
            session.cacheHelper.mUserTripList?.firstOrNull { it.tripId == tripId }
        }
        assertEquals("1001", trip.driverId)
        assertEquals(TripStatus.SUCCESS, trip.status)
        assertEquals(556.0, trip.distance!!.toDouble(), 5.0)
        assertEquals(6, trip.route!!.single().geoPoints.size)
        assertEquals("MANUAL_END", trip.endTripTrigger)
        // 15 m/s makes it a car trip; with no events over its distance it scores 100, so it is listed with a score and opens.
        assertEquals(TripTransportationMode.CAR, trip.transportationMode)
        assertEquals(100, TripDataUtil.getTotalScore(trip)!!.value)
        assertEquals(tripId, TripDataUtil.getUserLastDrivingNotShortValidTrip(session.userTripsList)!!.tripId)
        assertNotNull(trip.sessionEndTimestamp)
        assertFalse(session.isTracking || session.isShiftBaseTripInProgress)
        assertTrue(button.isEnabled)
        assertEquals(main.getString(R.string.begin_route).lowercase(), button.text.toString().lowercase())
    }

    /** The next screen of [type] the app starts (others started meanwhile, such as a permission request, are passed over). */
    private fun <T : Activity> next(type: Class<T>): T = Robolectric.buildActivity(type,
        waitForValue { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == type.name } }).setup().get()

    /** Sends the guided inspection from its overview (two locations, then the submit row). */
    private fun submitInspection() {
        val report = next(ListDamageReportActivity::class.java)
        report.findViewById<View>(R.id.report_hamburger_menu).performClick()
        ShadowLooper.idleMainLooper()
        val list = report.findViewById<RecyclerView>(R.id.report_categories_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor(60) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); report.isFinishing } // the trip upload is looked at every 5 s
    }

    @Test
    fun shiftBegunThroughThePreTripInspectionIsRecordedAndEndedThroughThePostTripReport() {
        session.clearSession()
        // A session as in a new process, so its trip file manager takes this app's folder, where the collector writes.
        SessionManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        signIn("sam.shift@acme.example", "Shift2024!")
        assertTrue(session.checkUserEntitlement.isSuccessStatus)
        session.lastLoginTimeStampValue = System.currentTimeMillis() // as the login screen does, else the shift user counts as signed in before midnight
        val (main, button) = beginOnTheMainScreen(R.id.tracking_button)
        next(BarcodeCaptureActivity::class.java).gotResult(Result("ACME-VAN-0042", null, null, BarcodeFormat.CODE_128))
        submitInspection()
        waitFor(30) { session.isTracking }
        val tripId = session.sessionId // the gateway's session
        assertEquals(main.getString(R.string.end_route).lowercase(), button.text.toString().lowercase())
        waitFor(30) { locations.getLocationRequests(LocationManager.GPS_PROVIDER).any { it.intervalMillis <= 500 } }
        for (second in 0 until 6) drive(second)
        ShadowAlertDialog.reset()
        button.performClick()
        assertEquals(main.getString(R.string.are_you_sure), shadowOf(dialog()).message.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(PostCheckActivity::class.java).findViewById<View>(R.id.yes_btn).performClick()
        submitInspection()
        val trip = waitForValue(30) {
            CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
            session.cacheHelper.mUserTripList?.firstOrNull { it.tripId == tripId }
        }
        assertEquals("1002", trip.driverId)
        assertEquals(6, trip.route!!.single().geoPoints.size)
        assertNotNull(trip.sessionEndTimestamp)
        assertFalse(session.isTracking || session.isShiftBaseTripInProgress)
    }

    @Test
    fun tripLeftUnreadableByAnEarlierRunIsEndedAtTheGatewayAndSentAsFeedback() {
        val folder = File(session.mentorTripFilesManager!!.tripsFilePath, "left-behind")
        File(folder, "inprogress/device_1.json").apply { parentFile!!.mkdirs(); writeText("{\"recordType\": \"HEADER\", \"startTi\n") }
        session.startDataCollector(session.userId)
        val feedback = waitForValue(30) {
            gateway.feedbackReceived().map { it.asJsonObject }.firstOrNull { it["feedback"].asJsonObject["trip_id"]?.asString == "left-behind" }
        }
        assertEquals("left-behind-feedback.zip", feedback["fileName"].asString)
        assertTrue(feedback["fileSize"].asInt > 0)
        waitFor(30) { !folder.exists() }
    }
}
