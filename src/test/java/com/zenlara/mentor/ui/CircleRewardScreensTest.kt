/*
 * Exercises creating and joining a circle, and the rewards screens, through Robolectric. Each test
 * signs in against a gateway started before it and stopped after. submitCircleScreen types into
 * the create/join screen, submits, and returns the intent for the circle detail so the caller can
 * check or open it. Results are verified on screen, using the visible texts that texts and collect
 * gather. They are also verified at the gateway, by clearing the session and signing in again
 * before reloading data.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.CircleDetailActivity
import com.zenlara.mentor.ui.activity.CreateJoinCircleActivity
import com.zenlara.mentor.ui.activity.MentorRewardsActivity
import com.zenlara.mentor.ui.activity.RewardPointsHistoryActivity
import com.zenlara.mentor.waitForValue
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

/** Circle and rewards screens against the gateway stand-in, opened with the intents the app uses. */
@RunWith(RobolectricTestRunner::class)
class CircleRewardScreensTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = startGateway()
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /** Types [text] into the create/join screen opened as the dashboard opens it, submits, and returns the detail intent. */
    private fun submitCircleScreen(type: CreateJoinCircleActivity.TYPE, text: String): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateJoinCircleActivity::class.java)
            .putExtra(CreateJoinCircleActivity.TYPE_OF_CALLER, type.toString())
        // One activity handles both cases, chosen by the TYPE_OF_CALLER extra. The typed text is
        // the new name when creating and the code when joining.
        val screen = Robolectric.buildActivity(CreateJoinCircleActivity::class.java, intent).setup().get()
        screen.findViewById<TextView>(R.id.code_etv).text = text
        screen.findViewById<View>(R.id.submit_btn).performClick()
        // Submission completes asynchronously, so the started intent is polled for. It must target
        // the detail screen, and the create/join screen must be finishing.
        val started = waitForValue { shadowOf(screen).nextStartedActivity }
        assertEquals(CircleDetailActivity::class.java.name, started.component!!.className)
        assertTrue(screen.isFinishing)
        return started
    }

    @Test
    fun createCircleScreenCreatesItOnTheGateway() {
        signIn("dana.driver@acme.example", "Drive2024!")
        val id = submitCircleScreen(CreateJoinCircleActivity.TYPE.CREATE, "Carpool").getStringExtra(CircleDetailActivity.CIRCLE_ID)!!
        // Clearing the session and signing in again drops local state, so loadCircleDetail has to
        // fetch the new circle from the gateway.
        session.clearSession()
        signIn("dana.driver@acme.example", "Drive2024!")
        assertTrue(session.loadCircleDetail(id))
        assertEquals("Carpool", session.getCircleDetailFromCache(id)!!.name)
    }

    @Test
    fun joinScreenJoinsByCodeAndDetailListsTheMembers() {
        signIn("morgan.manager@acme.example", "Coach2024!")
        // Joining with the code NIGHT7 resolves to circle C100, whose id comes back in the detail
        // intent.
        val detail = submitCircleScreen(CreateJoinCircleActivity.TYPE.JOIN, "NIGHT7")
        assertEquals("C100", detail.getStringExtra(CircleDetailActivity.CIRCLE_ID))
        val screen = Robolectric.buildActivity(CircleDetailActivity::class.java, detail).setup().get()
        // Member names appear only after the detail loads, so texts are polled until one matches.
        // The circle name and the other members are then checked on the same snapshot.
        val texts = waitForValue { texts(screen).takeIf { t -> t.any { it.contains("Sam") } } }
        assertTrue(texts.contains("Night shift"))
        assertTrue(texts.toString(), texts.any { it.contains("Dana") } && texts.any { it.contains("Morgan") })
    }

    @Test
    fun rewardsScreenShowsBalanceAndItsProgressOpensTheHistory() {
        signIn("dana.driver@acme.example", "Drive2024!")
        val rewards = Robolectric.buildActivity(MentorRewardsActivity::class.java).setup().get()
        // The balance is shown with a thousands separator; polling waits until exactly "1,250"
        // appears.
        waitForValue { rewards.findViewById<TextView>(R.id.tv_points)?.text?.toString()?.takeIf { it == "1,250" } }
        rewards.findViewById<View>(R.id.layout_progress).performClick()
        val started = shadowOf(rewards).nextStartedActivity
        assertEquals(RewardPointsHistoryActivity::class.java.name, started.component!!.className)
        val history = Robolectric.buildActivity(RewardPointsHistoryActivity::class.java, started).setup().get()
        val texts = waitForValue { texts(history).takeIf { it.contains("+1000") } }
        assertTrue(texts.toString(), texts.containsAll(listOf("+250", "A week without risky trips", "A trip scored 90 or more")))
        // Exactly two texts must match the two-digit/two-digit/two-digit date pattern.
        assertEquals(texts.toString(), 2, texts.count { it.matches(Regex("\\d{2}/\\d{2}/\\d{2}")) })
    }

    /**
     * Starts at the decor view so the whole window is read.
     */
    private fun texts(a: Activity): List<String> = ArrayList<String>().also { collect(a.window.decorView, it) }

    private fun collect(v: View, out: MutableList<String>) {
        // A hidden view ends the walk for its subtree, so texts inside GONE or INVISIBLE
        // containers are never collected.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
}
