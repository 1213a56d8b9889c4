/*
 * Runs the environment-23 screens end to end under Robolectric against a local GatewayStub. Each
 * test builds real activities, clicks their views and follows the Intent each activity starts into
 * the next one. setUp starts the stub and points the mentor.api.url property at it. It then saves
 * EnvironmentManager's private currentEnvironment field, overwrites it with 23 by reflection and
 * signs in on a cleared session, and tearDown restores the saved value before stopping the stub.
 * State shared across screens lives in the SessionManager singleton, whose flags (tour shown,
 * privacy consent, last fragment) decide where LaunchActivity routes.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.ChipGroup
import com.zenlara.mentor.authorizeInBrowser
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.createManifestProviders
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.installBrowser
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.DefenderUserProfile
import com.zenlara.mentor.signIn
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.DefenderCircleUserInfoActivity
import com.zenlara.mentor.ui.activity.DefenderFicoProgressActivity
import com.zenlara.mentor.ui.activity.DefenderLoggingCompleteActivity
import com.zenlara.mentor.ui.activity.DefenderLoginActivity
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.activity.DefenderProfileActivity
import com.zenlara.mentor.ui.activity.DefenderQuickTourActivity
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.custom.LineChart
import com.zenlara.mentor.ui.fragment.DefenderDashboardFragment
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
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
import org.robolectric.shadows.ShadowToast

/** The Defender build's screens (environments 21..23), against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class DefenderScreensTest {
    /**
     * Created fresh in every setUp and stopped in tearDown, so no test sees another test's server.
     */
    private lateinit var gateway: GatewayStub
    /**
     * A getter rather than a stored value, so every use reads whatever
     * SessionManager.getInstance() returns at that moment.
     */
    private val session get() = SessionManager.getInstance()
    /**
     * Reflective handle on EnvironmentManager's private currentEnvironment field; isAccessible
     * lets setUp and tearDown read and write it although it is private, with the
     * EnvironmentManager singleton as the receiver.
     */
    private val environment = EnvironmentManager::class.java.getDeclaredField("currentEnvironment").apply { isAccessible = true }
    /**
     * The value the field held before setUp overwrote it, kept so tearDown can put it back for any
     * test class that runs later in the same JVM.
     */
    private var builtEnvironment = 0

    @Before
    fun setUp() {
        gateway = GatewayStub.start(0)
        // Every request the screens make during the test is expected to reach this stub, so the
        // property is set before sign-in.
        System.setProperty("mentor.api.url", gateway.baseUrl())
        createManifestProviders()
        // LaunchActivity routes to the Defender screens only in a Defender build: the compiled-in environment 21..23.
        builtEnvironment = environment.getInt(EnvironmentManager)
        // 23 lies inside the 21..23 range; the getInt just before must come first, or the original
        // value would be lost.
        environment.setInt(EnvironmentManager, 23)
        // Drops any session left by an earlier test, so signIn starts from nothing and every test
        // begins with one signed-in account.
        session.clearSession()
        signIn("dana.driver@acme.example", "Drive2024!")
        // With consent already accepted and the dashboard as the last fragment, launch() never
        // stops at the consent page, and the main screen opens on the dashboard unless a test
        // changes these.
        session.userAcceptPrivacyConsent = true
        session.lastDefenderFragment = DefenderMainActivity.MainFragmentType.DASHBOARD
    }

    @After
    fun tearDown() {
        // Puts back the value saved in setUp, so the forced environment does not leak into later
        // tests.
        environment.setInt(EnvironmentManager, builtEnvironment)
        stopGateway(gateway)
    }

    /**
     * setup() takes the activity through create, start and resume before returning it; with no
     * intent given, an explicit Intent for the class is built from the application context.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()


    /**
     * Robolectric removes the Intent it returns, so each call yields the next start not yet read,
     * or null once none are left.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /**
     * The !! makes the test fail at once if LaunchActivity routed nowhere.
     */
    private fun launch(): Intent = started(open(LaunchActivity::class.java))!!

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun launchRoutesToTheTourOnceAndFinishingItOpensTheMainScreen() {
        // Proves the reflective override took effect; every later routing assertion depends on it.
        assertTrue(EnvironmentManager.isDefender())
        // Marks the tour as unseen, so LaunchActivity must send the user to it with IS_FROM_LAUNCH
        // set to true.
        session.setDefenderQuickTourShown(false)
        val intent = launch()
        assertEquals(DefenderQuickTourActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(DefenderQuickTourActivity.IS_FROM_LAUNCH, false))
        val tour = open(DefenderQuickTourActivity::class.java, intent)
        val pager = tour.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(10, pager.adapter!!.itemCount)
        // On page 0 the button only advances the pager (to item 1) and does not finish the tour.
        tour.findViewById<View>(R.id.button_get_started).performClick()
        assertEquals(1, pager.currentItem)
        // Each page is laid out in turn: a page that doesn't fill the pager throws.
        for (page in 1..9) { pager.setCurrentItem(page, false); ShadowLooper.runUiThreadTasksIncludingDelayedTasks() }
        // On the last page (index 9) the same button shows the finish label; the click after it
        // records the tour as shown, starts the main screen and finishes the tour.
        assertEquals(tour.getString(R.string.finish_and_go_to_dashboard), text(tour, R.id.button_get_started))
        tour.findViewById<View>(R.id.button_get_started).performClick()
        assertTrue(session.isDefenderQuickTourShown())
        assertEquals(DefenderMainActivity::class.java.name, started(tour)!!.component!!.className)
        assertTrue(tour.isFinishing)
        // A second launch reads the flag that the click just set and goes straight to the main
        // screen.
        assertEquals(DefenderMainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun dashboardShowsTheGatewayStatsAndItsScoreOpensFicoProgress() {
        // The tour counts as seen, so launch() routes straight to DefenderMainActivity.
        session.setDefenderQuickTourShown(true)
        val main = open(DefenderMainActivity::class.java, launch())
        val trips = { main.findViewById<TextView>(R.id.tv_trips)?.text?.toString() }
        // Waits until the stats summary, the score list and the histogram have all been cached
        // from the gateway and tv_trips shows the summary's trip count; the safe calls cover the
        // view not existing yet.
        waitFor { session.driverStatsSummery != null && session.driverScoreList != null && session.driverHistogram != null && trips() == session.driverStatsSummery!!.tripCount.toString() }
        main.findViewById<View>(R.id.chip_state).performClick()
        assertEquals(R.id.chip_state, main.findViewById<ChipGroup>(R.id.chip_group_state_country).checkedChipId)
        // The chart's userScore must equal the TOTAL category's value; first throws if the cached
        // list has no TOTAL entry.
        assertEquals(session.driverScoreList!!.scores!!.first { it.category == ScoreCategory.TOTAL }.value,
            main.findViewById<LineChart>(R.id.stat_chart).userScore)
        main.findViewById<View>(R.id.layout_stats).performClick()
        val intent = started(main)!!
        assertEquals(DefenderFicoProgressActivity::class.java.name, intent.component!!.className)
        val fico = open(DefenderFicoProgressActivity::class.java, intent)
        // The score spinner hides once loading ends; only then are the table and the "you" bar
        // expected to be visible.
        waitFor { fico.findViewById<View>(R.id.progress_bar_score).visibility == View.GONE }
        assertEquals(View.VISIBLE, fico.findViewById<View>(R.id.tableLayout).visibility)
        assertEquals(View.VISIBLE, fico.findViewById<View>(R.id.you_bar).visibility)
        fico.findViewById<View>(R.id.cancelBtn).performClick()
        assertTrue(fico.isFinishing)
        // Switching to the playlist section stores PLAYLIST as the last fragment; idling the
        // looper lets the fragment change complete, so the dashboard is torn down before the
        // listener check.
        main.findViewById<View>(R.id.coaching_playlist_part).performClick()
        assertEquals(DefenderMainActivity.MainFragmentType.PLAYLIST, session.lastDefenderFragment)
        ShadowLooper.idleMainLooper()
        // The dashboard that was left no longer listens for cache updates.
        assertTrue(CachePolicyManager.instance.cacheUpdateListeners.values.none { it.orEmpty().any { l -> l is DefenderDashboardFragment } })
    }

    @Test
    fun openIdSignInThatFailsShowsTheErrorAndAReturnWithoutResponseCloses() {
        // Without a session, launch() routes to the login screen.
        session.clearSession()
        // The issuer is found on the API host; with no server there the discovery request fails.
        System.setProperty("mentor.api.url", "https://localhost:${java.net.ServerSocket(0).use { it.localPort }}/")
        val intent = launch()
        assertEquals(DefenderLoginActivity::class.java.name, intent.component!!.className)
        val login = open(DefenderLoginActivity::class.java, intent)
        val signIn = login.findViewById<View>(R.id.sign_in_button)
        signIn.performClick()
        // The failure shows as an appcompat AlertDialog titled with the failed string; the sign-in
        // button is enabled again and the progress bar is hidden, so the user can retry.
        waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.startsWith(login.getString(R.string.failed)))
        assertTrue(signIn.isEnabled)
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.progress_bar).visibility)
        // The completion screen gets only an action and no authorization response; it toasts the
        // internal error, finishes and marks the session for logout.
        val complete = open(DefenderLoggingCompleteActivity::class.java,
            Intent(login, DefenderLoggingCompleteActivity::class.java).setAction("com.zenlara.intent.dummy.action"))
        assertEquals(login.getString(R.string.internal_error), ShadowToast.getTextOfLatestToast())
        assertTrue(complete.isFinishing)
        assertTrue(session.shouldLogout())
    }

    /** The "defender" realm on the sign-in host (the stand-in's https side): sign-in, token exchange, then the main screen. */
    @Test
    fun openIdSignInReachesTheMainScreen() {
        session.clearSession()
        session.setDefenderQuickTourShown(true)
        // The stub's https URL serves as the API host, so discovery and the token exchange run
        // over https.
        System.setProperty("mentor.api.url", gateway.httpsUrl())
        // The authorization step opens a browser Intent; authorizeInBrowser then completes it with
        // the test account.
        installBrowser()
        val login = open(DefenderLoginActivity::class.java, launch())
        login.findViewById<View>(R.id.sign_in_button).performClick()
        // waitForValue returns the browser Intent once the login screen has started it; after
        // authorization the login screen starts the completion screen, which is read on the next
        // line.
        authorizeInBrowser(waitForValue { started(login) }, "dana.driver@acme.example", "Drive2024!")
        val complete = started(login)!!
        assertEquals(DefenderLoggingCompleteActivity::class.java.name, complete.component!!.className)
        val done = open(DefenderLoggingCompleteActivity::class.java, complete)
        // The completion screen hands control back to LaunchActivity; because the tour was marked
        // seen, that launch routes to the main screen.
        val next = waitForValue { started(done) }
        assertEquals(LaunchActivity::class.java.name, next.component!!.className)
        val route = started(open(LaunchActivity::class.java, next))!!
        assertEquals(DefenderMainActivity::class.java.name, route.component!!.className)
        val main = open(DefenderMainActivity::class.java, route)
        assertFalse(main.isFinishing)
        // The token exchange has signed in the stub's account, whose user id is 1001.
        assertEquals("1001", session.userId)
    }

    @Test
    fun profileFromMoreSavesTheEditedNameAtTheGateway() {
        // The profile screen shows the cached profile, so the test fetches it from the gateway and
        // seeds the cache first.
        val loaded = session.defenderUserProfile
        assertTrue(loaded.isSuccessful)
        session.cacheHelper.setCurrentUserProfile(loaded.responseObject as DefenderUserProfile)
        val more = open(MoreActivity::class.java)
        more.findViewById<View>(R.id.layout_my_profile).performClick()
        val intent = started(more)!!
        assertEquals(DefenderProfileActivity::class.java.name, intent.component!!.className)
        val profile = open(DefenderProfileActivity::class.java, intent)
        assertEquals("Dana", text(profile, R.id.first_name))
        val save = profile.findViewById<View>(R.id.button_edit_submit)
        // Save is only pressed after loading ends and the country list has been cached; editing
        // the last name then enables the button.
        waitFor { profile.findViewById<View>(R.id.progress_bar).visibility == View.GONE && session.cacheHelper.getKeycloakCountryList().isNotEmpty() }
        profile.findViewById<EditText>(R.id.last_name).setText("Defender")
        assertTrue(save.isEnabled)
        save.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.profile_updated_successfully) }
        // Fetching the profile from the gateway again returns the new last name, which shows the
        // edit reached the stub.
        assertEquals("Defender", (session.defenderUserProfile.responseObject as DefenderUserProfile).lastName)
    }

    @Test
    fun circleTabRanksTheMembersAndARowOpensTheMemberProfile() {
        session.setDefenderQuickTourShown(true)
        // Copies the routed Intent and adds extras, so the main screen opens on the circle tab for
        // circle C100.
        val intent = Intent(launch())
            .putExtra(DefenderMainActivity.LAUNCH_FRAGMENT, DefenderMainActivity.MainFragmentType.CIRCLE)
            .putExtra(DefenderMainActivity.CIRCLE_ID, "C100")
        val main = open(DefenderMainActivity::class.java, intent)
        assertEquals(DefenderMainActivity.MainFragmentType.CIRCLE, session.lastDefenderFragment)
        // Waits for the two members the stub returns for this circle; the header shows the
        // circle's name.
        waitFor { main.findViewById<RecyclerView>(R.id.leadboard_recycler_view)?.adapter?.itemCount == 2 }
        assertEquals("Night shift", text(main, R.id.text_current_circle))
        val list = main.findViewById<RecyclerView>(R.id.leadboard_recycler_view)
        // The list must be shown and laid out with a nonzero width, otherwise
        // findViewHolderForAdapterPosition returns null.
        assertTrue(list.isShown && list.width > 0)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", first.findViewById<TextView>(R.id.rank_number).text.toString())
        // The click carries the circle id and the CIRCLE_PROFILE tab to the member screen.
        first.performClick()
        val member = started(main)!!
        assertEquals(DefenderCircleUserInfoActivity::class.java.name, member.component!!.className)
        assertEquals("C100", member.getStringExtra(DefenderCircleUserInfoActivity.CIRCLE_ID))
        assertEquals(DefenderCircleUserInfoActivity.DetailType.CIRCLE_PROFILE.name, member.getStringExtra(DefenderCircleUserInfoActivity.LAUNCH_TAB))
        val info = open(DefenderCircleUserInfoActivity::class.java, member)
        val name = first.findViewById<TextView>(R.id.user_name).text.toString()
        waitFor { text(info, R.id.text_name) == name }
        // The member screen hides its tabs only for the signed-in user's own row; the expected
        // visibility is picked the same way, from the Intent's user id.
        assertEquals(if (member.getStringExtra(DefenderCircleUserInfoActivity.CIRCLE_USER_ID) == session.userId) View.GONE else View.VISIBLE,
            info.findViewById<View>(R.id.tab_container).visibility)
    }
}
