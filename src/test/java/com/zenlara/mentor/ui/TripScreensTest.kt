/*
 * Drives the trip list, trip detail and dispute screens under Robolectric against a GatewayStub,
 * and checks what the screens show and what the gateway holds afterwards. setUp must run its steps
 * in order: it points the mentor.api.url property at the gateway, makes paused AsyncTasks run
 * inline, creates the manifest providers, signs in and refreshes the trip list, so each test
 * starts with a token and cached trips. Tests confirm that a UI action reached the gateway by
 * reading its copy of the trip through gatewayTrip. Because changes can land after a click
 * returns, the tests poll with waitFor. The two dispute tests share disputeScreen, which opens
 * SpeedDisputeActivity on the first event of T-1001-1.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.createManifestProviders
import com.zenlara.mentor.custom.TripSummaryItem
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.waitForValue
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.FeedbackFactorActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.SpeedDisputeActivity
import com.zenlara.mentor.ui.activity.TripDetailMapBoxActivity
import com.zenlara.mentor.ui.fragment.TripsFragment
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zenlara.telematics.api.model.v4.trip.TripMapRegion
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** Trip screens against the gateway stand-in, signed in as dana.driver (trips T-1001-1..4). */
@RunWith(RobolectricTestRunner::class)
class TripScreensTest {
    /**
     * Replaced in every setUp and stopped in tearDown, so no test sees state that another test
     * left in the gateway.
     */
    private lateinit var gateway: GatewayStub
    /**
     * A getter rather than a stored value, so each use calls SessionManager.getInstance() again.
     */
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = GatewayStub.start(0)
        // Set before the sign-in and cache refresh below issue any request, so those requests use
        // the gateway's base URL.
        System.setProperty("mentor.api.url", gateway.baseUrl())
        // The executor runs each task on the calling thread at once, so AsyncTask work started by
        // a screen finishes inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // The manifest's providers (FirebaseInitProvider) as a device creates them; see AppStartTest.
        createManifestProviders()
        // The SessionManager singleton outlives each test, so any earlier session is dropped
        // before signing in again.
        session.clearSession()
        // execute() blocks, so setUp waits for the token. The response body becomes the access
        // token, which gatewayTrip later sends as the Authorization header.
        val response = session.authorizeWithEmailOrPhone("dana.driver@acme.example", "Drive2024!", true).execute()
        session.setAccessToken(response.body())
        // Fills the cached trip list that getTripResponseFromList and the trips tab read T-1001-1
        // from.
        refreshTrips()
    }

    @After
    fun tearDown() {
        // The failure test has already called gateway.stop() itself by the time this runs.
        stopGateway(gateway)
    }

    private fun refreshTrips() = CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)

    /**
     * Makes up to 100 attempts. Each one idles the main looper, checks the condition and sleeps
     * 100 ms on a miss, so it gives up after about 10 seconds. A timeout returns silently, which
     * leaves the caller's next assertion to report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(100)
        }
    }

    /** The trip as the stand-in holds it now. */
    private fun gatewayTrip(id: String): JsonObject {
        // Sends the request with a plain OkHttpClient and the session token, bypassing the app's
        // cache, so the result is what the gateway stored rather than what the screens hold.
        val request = Request.Builder().url(gateway.baseUrl() + "v4/drivers/1001/trips/" + id).header("Authorization", session.accessToken).build()
        // use closes the response. If the body is null, the !! operator throws and the test fails.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * Lays the tree out at an exact 1080 by 1920, so that RecyclerView has a size and binds rows
     * that getChildAt can return.
     */
    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /**
     * A depth-first walk that collects parents before children into one shared list. Buttons and
     * EditTexts count too, because they are TextView subclasses.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun tripsListShowsRecentTripsAndBatchModeChangeReachesTheGateway() {
        // setup() takes the activity through create, start and resume.
        val main = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        main.switchToFragment(MainScreenActivity.MainFragmentType.TRIPS)
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<RecyclerView>(R.id.trips_recycler_view)
        // T-1001-3 is 40 days old, so the last-7-days tab holds the other three.
        assertEquals(3, list.adapter!!.itemCount)
        // Without this layout pass, getChildAt(0) below has no row to return.
        layout(main.window.decorView)
        // T-1001-1 shows its score as stars; a tap on its row opens the detail, a tap on its score the feedback page.
        val row = list.getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.special_trip).visibility)
        // Sends a down event and then an up event at (5, 5) in the view's own coordinates. This
        // exercises the row's touch handling rather than calling performClick.
        fun tap(id: Int) = intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { row.findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
        tap(R.id.item_head)
        // waitForValue polls until an intent has been started; the detail screen receives the trip
        // through the trip_id extra.
        assertEquals("T-1001-1", waitForValue { shadowOf(main).nextStartedActivity }.getStringExtra("trip_id"))
        tap(R.id.trip_star_score)
        // nextStartedActivity consumes each intent, so this is the intent that follows the detail
        // one, started by the star-score tap.
        assertEquals(FeedbackFactorActivity::class.java.name, waitForValue { shadowOf(main).nextStartedActivity }.component!!.className)

        main.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).performClick()
        ShadowLooper.idleMainLooper()
        layout(main.window.decorView)
        (list.getChildAt(0).findViewById<TripSummaryItem>(R.id.trip_item)).updateEditStatus()
        assertEquals(true, SessionManager.TripsEditSingleton.batchEditMap["T-1001-1"])
        // Scopes the lookup to the single TripsFragment's view, so batch_mode_select is the bar's
        // own view and not a row's.
        val trips = main.supportFragmentManager.fragments.filterIsInstance<TripsFragment>().single().requireView()
        // The bar's own mode buttons (rows hold views with the same ids).
        trips.findViewById<View>(R.id.batch_mode_select).findViewById<View>(R.id.personal_container).performClick()
        waitFor { gatewayTrip("T-1001-1").get("driveMode")?.asString == TripDriveMode.PERSONAL.name }
        // waitFor can time out without failing, so the gateway is read again and asserted here.
        assertEquals(TripDriveMode.PERSONAL.name, gatewayTrip("T-1001-1").get("driveMode").asString)
    }

    @Test
    fun tripDetailShowsTheTripSummary() {
        // Comes from the cache filled in setUp; !! fails the test if T-1001-1 is missing.
        val trip = session.getTripResponseFromList("T-1001-1")!!
        val intent = TripDataUtil.getTripDetailIntent(RuntimeEnvironment.getApplication(), trip)
            .putExtra("type", "DETAIL").putExtra("trip_id", "T-1001-1")
        // getTripDetailIntent chooses the detail class, so the class is loaded by name from the
        // intent's component and this test covers whichever screen it picks.
        val detail: Activity = Robolectric.buildActivity(intent.component!!.className.let { Class.forName(it) as Class<Activity> }, intent).setup().get()
        ShadowLooper.idleMainLooper()
        layout(detail.window.decorView)
        val shown = texts(detail.window.decorView)
        println("Trip detail texts: $shown")
        // 18.4 km in miles, 1500 s, and the trip's one hard-braking event.
        assertTrue(shown.toString(), shown.containsAll(listOf("T-1001-1", "11.4 M", "25 m", "Hard braking")))

        // A drive-mode change on the detail reaches the gateway, and its progress dialog closes.
        detail.findViewById<View>(R.id.mode_selector_container).performClick()
        // The selector container is opened first; personal_mode is the second click.
        detail.findViewById<View>(R.id.personal_mode).performClick()
        // The dialog is captured straight after the click, before it can close.
        val progress = ShadowDialog.getLatestDialog()
        waitFor { !progress.isShowing }
        assertFalse(progress.isShowing)
        assertEquals(TripDriveMode.PERSONAL.name, gatewayTrip("T-1001-1").get("driveMode").asString)
    }

    @Test
    fun japanTripDetailOpensItsEventsAndFeedbackTabs() {
        val trip = session.getTripResponseFromList("T-1001-1")!!
        // Setting mapRegion to JAPAN is what makes getTripDetailIntent pick
        // TripDetailMapBoxActivity, as the next line asserts.
        trip.mapRegion = TripMapRegion.JAPAN
        val intent = TripDataUtil.getTripDetailIntent(RuntimeEnvironment.getApplication(), trip)
            .putExtra("type", "DETAIL").putExtra("trip_id", "T-1001-1")
        assertEquals(TripDetailMapBoxActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(TripDetailMapBoxActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The events tab is clicked after the feedback tab, so switching back from feedback is
        // also covered.
        detail.findViewById<View>(R.id.feedback_tab).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.feedback_list).visibility)
        detail.findViewById<View>(R.id.events_tab).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.events_list).visibility)
    }

    /** The dispute screen for T-1001-1's hard-braking event. */
    private fun disputeScreen(): SpeedDisputeActivity {
        val trip = session.getTripResponseFromList("T-1001-1")!!
        // The seed's hard-braking event is a point event: it ends where it starts.
        trip.events!![0].endLocation = trip.events!![0].startLocation
        // Passes the event together with the trip id and a display time string.
        val intent = Intent(RuntimeEnvironment.getApplication(), SpeedDisputeActivity::class.java)
            .putExtra(SpeedDisputeActivity.FEEDBACK_BUNDLE, trip.events!![0])
            .putExtra(FeedbackActivity.TRIP_ID, "T-1001-1").putExtra(FeedbackActivity.TRIP_TIME, "yesterday")
        // Each call fetches the trip afresh and builds a new activity.
        return Robolectric.buildActivity(SpeedDisputeActivity::class.java, intent).setup().get()
    }

    @Test
    fun speedDisputeIsSentAndMarksTheTripDisputed() {
        // Fetched separately from the one disputeScreen uses; only its first event's startOffset
        // is read.
        val trip = session.getTripResponseFromList("T-1001-1")!!
        val screen = disputeScreen()
        screen.findViewById<SwitchCompat>(R.id.toogle_btn).isChecked = true
        screen.findViewById<EditText>(R.id.comment_etv).setText("Sign hidden")
        screen.findViewById<View>(R.id.submit_btn).performClick()
        // The segment is keyed by the event's startOffset. Once it reports as disputed, the
        // gateway's trip must carry disputed = true.
        waitFor { TripDisputeManager.instance.isSegmentDisputed(trip.events!![0].startOffset) }
        assertTrue(gatewayTrip("T-1001-1").get("disputed").asBoolean)
    }

    @Test
    fun eventFeedbackThatIsNotSentKeepsTheScreenOpen() {
        val screen = disputeScreen()
        screen.findViewById<EditText>(R.id.comment_etv).setText("Sign hidden")
        // The gateway is stopped only after the screen is open, so only the submit request fails.
        gateway.stop()
        val submit = screen.findViewById<View>(R.id.submit_btn)
        submit.performClick()
        // Either condition ends the send attempt: the button being enabled again or the screen
        // finishing.
        waitFor { submit.isEnabled || screen.isFinishing }
        assertFalse(screen.isFinishing)
        // A failed send shows the failed string as a toast and leaves the activity open.
        assertEquals(screen.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
    }
}
