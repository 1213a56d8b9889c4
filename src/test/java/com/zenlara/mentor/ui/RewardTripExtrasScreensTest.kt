/*
 * Robolectric tests that open reward and trip screens against a local gateway and check both what
 * each screen shows and what it changed in the gateway or the session. Each test starts its own
 * gateway and signs in before running, and stops that gateway afterwards. Helpers open activities
 * fully set up and force a fixed 1080x1920 layout so list rows exist. They also gather visible
 * text and read the reward balance or a trip back afterwards. Tests that need trips call loadTrips
 * first so the cached trip list holds them before a screen opens.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RewardBalance
import com.zenlara.mentor.ui.activity.BadgeEarnedActivity
import com.zenlara.mentor.ui.activity.FeedbackFactorActivity
import com.zenlara.mentor.ui.activity.FirstTripNotificationActivity
import com.zenlara.mentor.ui.activity.FleetRedeemPointActivity
import com.zenlara.mentor.ui.activity.IncidentReportActivity
import com.zenlara.mentor.ui.activity.MentorRewardsActivity
import com.zenlara.mentor.ui.activity.MileageBreakdownActivity
import com.zenlara.mentor.ui.activity.RedeemPointActivity
import com.zenlara.mentor.ui.activity.RewardPointsHistoryActivity
import com.zenlara.mentor.ui.activity.RewardCountryListActivity
import com.zenlara.mentor.ui.activity.RewardsHelpActivity
import com.zenlara.mentor.ui.activity.TripDialogActivity
import com.zenlara.mentor.ui.adapter.EarnedBadgesAdapter
import com.zenlara.mentor.util.Constants
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast

/** Reward and trip screens not covered elsewhere, against the gateway stand-in (dana.driver, 1,250 points). */
@RunWith(RobolectricTestRunner::class)
class RewardTripExtrasScreensTest {
    /**
     * Replaced in every setUp, so no gateway state carries from one test to the next.
     */
    private lateinit var gateway: GatewayStub
    /**
     * A getter rather than a stored value, so each use fetches the current singleton and never
     * holds an instance that has since been replaced.
     */
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = startGateway()
        // Runs after the gateway has started, so every test begins with a signed-in session.
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        // Stopping here lets the next test's setUp start a fresh gateway.
        stopGateway(gateway)
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be queried as
     * soon as it is returned; the default intent only names the class.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Robolectric does not measure or lay out views by itself, so RecyclerView rows and child
     * views only exist once this exact 1080x1920 pass has run.
     */
    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /**
     * Walks the tree depth first and adds the text of each non-empty TextView into one shared
     * list; a view that is GONE or INVISIBLE drops its whole subtree, so hidden rows never match.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Reads the balance the session holds, not a fresh request; the cast fails if the response
     * holds another type, and the !! fails if the balance is null.
     */
    private fun gatewayBalance(): Int = (session.userRewardBalance.responseObject as RewardBalance).balance!!

    /**
     * Fetches the trip straight from the gateway with the session's token, bypassing the app's
     * cache, so asserts see what the gateway stored.
     */
    private fun gatewayTrip(id: String): JsonObject {
        val request = Request.Builder().url(gateway.baseUrl() + "v4/drivers/1001/trips/" + id).header("Authorization", session.accessToken).build()
        // use closes the response after the body is parsed; the !! fails if there is no body.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    private fun loadTrips() {
        // Refreshing the trip list is asynchronous, so the wait below blocks until trip T-1001-2
        // is in the session.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.TRIP_LIST)
        waitForValue { session.getUserTrip("T-1001-2") }
    }

    /** The rewards screen with the US chosen and its balance loaded. */
    private fun rewards(): MentorRewardsActivity {
        // Set before the screen opens so it loads the US catalogue and balance.
        session.rewardCountry = "US"
        session.rewardCountryName = "united_states"
        val rewards = open(MentorRewardsActivity::class.java)
        // The wait ends only once the balance has loaded and been formatted with a grouping comma.
        waitForValue { rewards.findViewById<TextView>(R.id.tv_points)?.text?.toString()?.takeIf { it == "1,250" } }
        return rewards
    }

    @Test
    fun fleetRedeemFromTheRewardsScreenReducesTheBalance() {
        val rewards = rewards()
        // The button is enabled only after loading completes, so it is waited for instead of
        // clicked at once.
        val button = waitForValue { rewards.findViewById<View>(R.id.bt_redeem_points).takeIf { it.isEnabled } }
        button.performClick()
        // nextStartedActivity removes the intent from the shadow's queue; it is reused as is so
        // the new screen gets the same extras.
        val intent = shadowOf(rewards).nextStartedActivity
        assertEquals(FleetRedeemPointActivity::class.java.name, intent.component!!.className)
        val screen = open(FleetRedeemPointActivity::class.java, intent)
        // US gift cards: 500 points a $5 step; 1,250 points cover the $5 and $10 cards.
        assertEquals("$5", screen.findViewById<TextView>(R.id.card_one_amount_value).text.toString())
        assertEquals("$10", screen.findViewById<TextView>(R.id.card_two_amount_value).text.toString())
        // Both cards are enabled because 1,250 covers 500 and 1,000 points.
        assertTrue(screen.findViewById<View>(R.id.card_one).isEnabled && screen.findViewById<View>(R.id.card_two).isEnabled)
        screen.findViewById<View>(R.id.card_one).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The redemption completes asynchronously after the dialog is confirmed; a non-empty link
        // marks that it finished.
        waitForValue { screen.findViewById<TextView>(R.id.redeem_link_value).text.takeIf { it.isNotEmpty() } }
        // The first page is hidden once the redemption result is shown.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_page1).visibility)
        assertEquals("https://rewards.example/redeem/us", screen.findViewById<TextView>(R.id.redeem_link_value).text.toString())
        assertEquals(4, screen.findViewById<TextView>(R.id.security_key_value).text.length)
        // 1,250 minus the 500 points for the $5 card leaves 750.
        assertEquals(750, gatewayBalance())
        val history = open(RewardPointsHistoryActivity::class.java)
        history.findViewById<View>(R.id.tab_redemption_history).performClick()
        // Layout is redone on each retry because the history rows arrive after the tab click.
        val rows = waitForValue { layout(history.window.decorView); texts(history.window.decorView).takeIf { "Redeemed 500 points" in it } }
        // The failure message prints every collected text; a two-digit dd/dd/dd value stands for
        // the row's date.
        assertTrue(rows.toString(), rows.any { it.matches(Regex("\\d{2}/\\d{2}/\\d{2}")) })
    }

    @Test
    fun giftCardRedeemRefusesMoreThanTheBalanceWithoutAskingTheGateway() {
        // Seeds the cache helper's balance from the session so the screen can check it locally.
        session.cacheHelper.setUserRewardBalance(session.userRewardBalance.responseObject as RewardBalance)
        val screen = open(RedeemPointActivity::class.java)
        screen.findViewById<View>(R.id.card_5_usd).performClick()
        screen.findViewById<View>(R.id.button_redeem_copy).performClick()
        assertEquals("You have not enough redeem points", ShadowToast.getTextOfLatestToast())
        // The balance is unchanged, showing that no redemption was sent.
        assertEquals(1250, gatewayBalance())
    }

    @Test
    fun countryListSavesTheChosenRewardCountry() {
        // Turned once (recreated) before the country is chosen.
        val screen = Robolectric.buildActivity(RewardCountryListActivity::class.java).setup().recreate().get()
        val list = screen.findViewById<RecyclerView>(R.id.country_select_recycler_view)
        // The first layout lets the list attach and start loading; the second, once two items are
        // counted, creates the rows for them.
        layout(screen.window.decorView)
        waitForValue { list.adapter?.itemCount?.takeIf { it == 2 } }
        layout(screen.window.decorView)
        // single fails if no row or more than one row shows the country name.
        val uk = (0 until list.childCount).map { list.getChildAt(it) }
            .single { "United Kingdom" in texts(it).toString() }
        uk.findViewById<View>(R.id.sms_item).performClick()
        screen.findViewById<View>(R.id.button_continue).performClick()
        // The stored value is the country code, not the displayed name.
        assertEquals("GB", session.rewardCountry)
        assertTrue(screen.isFinishing)
        // The screen finishes and returns COUNTRY_LIST_RESULT_CODE to its caller.
        assertEquals(Constants.COUNTRY_LIST_RESULT_CODE, shadowOf(screen).resultCode)
    }

    @Test
    fun countryListLeavesOutAnOfferedCountryTheAppHasNoEntryFor() {
        // Singapore is offered by the gateway but is not among the app's bundled countries.
        val offered = session.redeemCountriesList.responseObject as List<*>
        // filterIsInstance drops any non-Redeem entries, then SG is appended as a third offered
        // country.
        session.cacheHelper.setRedeemCountryList(offered.filterIsInstance<Redeem>() + Redeem(country = "SG", currency = "SGD"))
        val screen = open(RewardCountryListActivity::class.java)
        // Still 2: the appended SG entry adds no row.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.country_select_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun earnedBadgeOpensItsScreenAndHelpPagesThroughToTheEnd() {
        // The badges are loaded with the app's start-up refresh, not by the rewards screen.
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.BADGES)
        // Waits until at least one earned badge has arrived.
        waitForValue { session.earnedBadges?.takeIf { it.isNotEmpty() } }
        val rewards = rewards()
        rewards.findViewById<View>(R.id.tv_earned_badges).performClick()
        val list = rewards.findViewById<RecyclerView>(R.id.recycler_view_points)
        // Loops until the adapter holds exactly one item and its row view has been laid out.
        val row = waitForValue { layout(rewards.window.decorView); list.getChildAt(0)?.takeIf { list.adapter!!.itemCount == 1 } }
        assertEquals("Awarded NOV 16, 2026", row.findViewById<TextView>(R.id.tv_date).text.toString())
        // Only the Defender build opens a badge from its row; here it opens as BadgeEarnedActivity.start builds it.
        val badge = Intent(rewards, BadgeEarnedActivity::class.java)
            .putExtra(BadgeEarnedActivity.EXTRA_BADGE, (list.adapter as EarnedBadgesAdapter).currentList[0])
        // The badge travels as an intent extra; the screen reads its title and points from it.
        val earned = open(BadgeEarnedActivity::class.java, badge)
        assertEquals("A week without risky trips", earned.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(earned.findViewById<TextView>(R.id.button_collect_points).text.contains("1000"))
        earned.findViewById<View>(R.id.button_collect_points).performClick()
        // Collecting the points closes the badge screen.
        assertTrue(earned.isFinishing)

        rewards.findViewById<View>(R.id.iv_info).performClick()
        // The info icon starts the help screen; its intent is taken from the queue and opened.
        val help = open(RewardsHelpActivity::class.java, shadowOf(rewards).nextStartedActivity)
        layout(help.window.decorView)
        val next = help.findViewById<TextView>(R.id.rewards_help_next)
        next.performClick()
        // Runs the work that turning the page posts to the main looper before the position is
        // read.
        ShadowLooper.idleMainLooper()
        // Fleet rewards aren't point based: only the badge and redeem pages.
        assertEquals("2 / 2", help.findViewById<TextView>(R.id.rewards_help_position).text.toString())
        // On the last page the next button reads as done, and a further click finishes the screen.
        assertEquals(help.getString(R.string.rewards_help_done), next.text.toString())
        next.performClick()
        assertTrue(help.isFinishing)
    }

    @Test
    fun tripTypeDialogMarksTheTripPersonalAtTheGateway() {
        loadTrips()
        val intent = Intent(RuntimeEnvironment.getApplication(), TripDialogActivity::class.java).putExtra("TRIP_ID", "T-1001-2")
        val screen = open(TripDialogActivity::class.java, intent)
        // Choosing personal mode sends the change and then closes the dialog.
        screen.findViewById<View>(R.id.personal_mode_container).performClick()
        waitFor { screen.isFinishing }
        // Checked against the gateway's own trip record rather than the app cache.
        assertEquals(TripDriveMode.PERSONAL.name, gatewayTrip("T-1001-2").get("driveMode").asString)
    }

    @Test
    fun feedbackFactorsShowTheTripAndReportStartsAnEventReport() {
        loadTrips()
        // Details are downloaded only when the cached trip lacks event counts.
        if (session.getUserTrip("T-1001-1")?.eventCounts == null) {
            var done = false
            session.cacheHelper.downloadTripDetails("T-1001-1", object : NetworkTaskCallback {
                // Only success sets the flag; both failure callbacks leave it false, so the wait
                // does not end on a failed download.
                override fun onTaskComplete() { done = true }
                override fun onTaskFailed() {}
                override fun onFailedNoNetwork() {}
            })
            waitFor { done }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackFactorActivity::class.java).putExtra("trip_id", "T-1001-1")
        val screen = open(FeedbackFactorActivity::class.java, intent)
        // The screen stays open when the trip it names is found in the session.
        assertTrue(!screen.isFinishing)
        layout(screen.window.decorView)
        // Trimmed because the displayed texts can carry surrounding whitespace.
        assertTrue(texts(screen.window.decorView).map { it.trim() }.containsAll(listOf("Hard braking", "No feedback for this trip")))
        screen.findViewById<View>(R.id.report_incident_button).performClick()
        val report = shadowOf(screen).nextStartedActivity
        assertEquals(IncidentReportActivity::class.java.name, report.component!!.className)
        // The incident report is started for the same trip the feedback screen shows.
        assertEquals("T-1001-1", report.getStringExtra("trip_id"))
    }

    @Test
    fun firstTripNotificationShowsTheMessageAndClosingOpensTheTrip() {
        loadTrips()
        val intent = Intent(RuntimeEnvironment.getApplication(), FirstTripNotificationActivity::class.java)
            .putExtra("notification_title", "Your first trip").putExtra("notification_body", "Scored 92, well done")
            .putExtra("notification_trip_id", "T-1001-1")
        val screen = open(FirstTripNotificationActivity::class.java, intent)
        // Title and body come straight from the notification extras.
        assertEquals("Your first trip", screen.findViewById<TextView>(R.id.score_descreaption_title).text.toString())
        assertEquals("Scored 92, well done", screen.findViewById<TextView>(R.id.score_desorption_detail).text.toString())
        screen.findViewById<View>(R.id.close_icon).performClick()
        assertTrue(screen.isFinishing)
        // Closing finishes the screen; the trip detail start is waited for because it may come
        // after the finish.
        val detail = waitForValue { shadowOf(screen).nextStartedActivity }
        assertEquals("T-1001-1", detail.getStringExtra("trip_id"))
        // The detail screen is opened in its DETAIL mode for the notified trip.
        assertEquals("DETAIL", detail.getStringExtra("type"))
    }

    @Test
    fun mileageBreakdownSplitsDistanceByDriveMode() {
        // Kilometres, so distance formats each value in km.
        session.isKm = true
        loadTrips()
        val screen = open(MileageBreakdownActivity::class.java)
        layout(screen.window.decorView)
        val list = screen.findViewById<RecyclerView>(R.id.mileage_list)
        // Rows exist only because of the layout pass above.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun col(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        // T-1001-3 (31 km, 40 days ago) is alone in the oldest month; T-1001-4 is the passenger trip.
        assertEquals(MileageBreakdownActivity.distance(31000, true), col(rows.last(), R.id.mileage_business))
        // The oldest month holds no passenger trip, so its passenger column shows zero.
        assertEquals(MileageBreakdownActivity.distance(0, true), col(rows.last(), R.id.mileage_passenger))
        // The 4,200 m passenger trip falls in one of the newer months.
        assertTrue(rows.dropLast(1).any { col(it, R.id.mileage_passenger) == MileageBreakdownActivity.distance(4200, true) })
        // The empty-state view is hidden because rows exist.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mileage_empty).visibility)
    }
}
