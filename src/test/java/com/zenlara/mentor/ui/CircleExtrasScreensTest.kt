/*
 * Drives the circle settings, circle chat, member chat and badge screens for circle C100 through
 * Robolectric, with a driver signed in and a gateway started before each test and stopped after
 * it. Most screens are opened directly by intent. Settings is reached by clicking the detail
 * screen's icon and opening the intent that click starts. Asynchronous results are awaited with
 * waitFor and waitForValue. Outcomes are checked in two places: on screen, by collecting visible
 * texts after a forced layout, and at the gateway, by reloading circle detail or reading its
 * message list over HTTP with the session's access token.
 */
package com.zenlara.mentor.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlara.mentor.business.R
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.RewardRuleResponse
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.CircleDetailActivity
import com.zenlara.mentor.ui.activity.CircleSettingActivity
import com.zenlara.mentor.ui.activity.CircleUserInfoActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.fragment.CircleUserBadgeFragment
import com.zenlara.mentor.ui.fragment.circle.CircleBadgeItemAdapter
import com.zenlara.mentor.waitFor
import com.zenlara.mentor.waitForValue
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Circle settings, member chat, group messages and badges against the gateway stand-in (dana.driver in C100). */
@RunWith(RobolectricTestRunner::class)
class CircleExtrasScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * A getter, so each use reads whatever SessionManager.getInstance returns at that moment.
     */
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
        // Loads C100's detail into the session cache up front; member() and the screens read it
        // from there.
        assertTrue(session.loadCircleDetail("C100"))
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Collects TextView texts depth-first into one shared list, so they come out in view-tree
     * order. A view that is not VISIBLE ends the walk for its whole subtree, and empty texts are
     * skipped.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun layout(v: View) {
        // RecyclerView rows exist only after measure and layout, so the view is laid out at a
        // fixed 1080 by 1920 before its texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun gatewayMessages(): List<JsonObject> {
        // Fetches the circleMessages array from the gateway's path for 1001 with the session's
        // token, independent of the app's cache, so a test sees what was actually sent.
        val request = Request.Builder().url(gateway.baseUrl() + "v3/circleMessage/1001/messages").header("Authorization", session.accessToken).build()
        // use closes the response even if parsing throws. body!! fails the test when the response
        // has no body.
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("circleMessages").map { e -> e.asJsonObject }
        }
    }

    private fun detail(tab: CircleDetailActivity.DETAIL_TYPE? = null): CircleDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity::class.java).putExtra(CircleDetailActivity.CIRCLE_ID, "C100")
        // With no tab the LAUNCH_TAB extra is left out entirely, so the activity's own default
        // applies.
        tab?.let { intent.putExtra(CircleDetailActivity.LAUNCH_TAB, it.toString()) }
        return open(CircleDetailActivity::class.java, intent)
    }

    /** The settings screen as the circle detail's settings icon opens it. */
    private fun settings(): CircleSettingActivity {
        val detail = detail()
        // The icon may not be visible at first, so the lookup is polled until it is VISIBLE before
        // clicking.
        waitForValue { detail.findViewById<View>(R.id.circle_detail_settings).takeIf { it.visibility == View.VISIBLE } }.performClick()
        // Robolectric records the started intent instead of launching it. The test opens the
        // settings activity itself from that intent, keeping the extras the detail screen set.
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(CircleSettingActivity::class.java.name, intent.component!!.className)
        return open(CircleSettingActivity::class.java, intent)
    }

    /**
     * Throws if the circle is not cached, has no user list or lacks the user, which fails the
     * calling test.
     */
    private fun member(circle: String, user: String) = session.getCircleDetailFromCache(circle)!!.users!!.first { it.userId == user }

    @Test
    fun settingsTurnSharingOffAndSaveItAtTheGateway() {
        val screen = settings()
        assertEquals("Night shift", screen.findViewById<EditText>(R.id.name_etv).text.toString())
        assertEquals("NIGHT7", screen.findViewById<TextView>(R.id.code_tv).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.on_text).visibility)
        // Switching sharing off shows the off label before anything is saved.
        screen.findViewById<View>(R.id.off_button).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.off_text).visibility)
        screen.findViewById<View>(R.id.save_tv).performClick()
        // The screen finishing marks the save as done. Reloading detail afterwards shows that the
        // setting "0" reached the gateway and is not only held in the local screen.
        waitFor { screen.isFinishing }
        assertTrue(session.loadCircleDetail("C100"))
        assertEquals("0", member("C100", "1001").setting)
    }

    @Test
    fun leavingTheCircleRemovesTheMemberAndReturnsToTheMainScreen() {
        val screen = settings()
        screen.findViewById<View>(R.id.leave_btn).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(screen.getString(R.string.circles_leave_message), shadowOf(dialog).message.toString())
        // Confirming leaves the circle. The main screen is then started with
        // FLAG_ACTIVITY_CLEAR_TASK, and loading C100 fails from then on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val next = waitForValue { shadowOf(screen).nextStartedActivity }
        assertEquals(MainScreenActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(session.loadCircleDetail("C100"))
    }

    @Test
    fun groupMessagesTabShowsTheCircleChatAndSendsToTheCircle() {
        // A coaching note stored for the circle stays in its activity list when a message is sent.
        val note = CircleMessage("Sam", mutableListOf("Dana"), "Great week", "C100", "1003", 1L, mutableListOf("1001"), false, true, null)
        note.setMessageId("A1")
        session.cacheHelper.setCircleMessages(listOf(note), null)
        // The cached note is polled for, so the activity list already holds it before the screen
        // opens.
        waitFor { session.cacheHelper.getCircleActivities("C100", "1001").isNotEmpty() }
        val screen = detail(CircleDetailActivity.DETAIL_TYPE.CIRCLE_MESSAGES)
        // Layout is redone on every poll so that newly bound chat rows are included, until the
        // circle's existing message is on screen.
        waitForValue { layout(screen.window.decorView); texts(screen.window.decorView).takeIf { "Fog on the bridge tonight, take it slow." in it } }
        screen.findViewById<EditText>(R.id.message_etv).setText("Bridge is clear now")
        screen.findViewById<View>(R.id.send_btn).performClick()
        // The input clears after a send; waiting for that orders the gateway query after the send.
        waitForValue { screen.findViewById<EditText>(R.id.message_etv).text.takeIf { it.isEmpty() } }
        // single fails the test if the text reached the gateway zero times or more than once.
        val sent = gatewayMessages().single { it.get("messageText").asString == "Bridge is clear now" }
        assertEquals("C100", sent.get("circleId").asString)
        // The circle id together with isGroupMessage true mark a message addressed to the whole
        // circle.
        assertTrue(sent.get("isGroupMessage").asBoolean)
        waitFor { session.cacheHelper.getGroupMessages("C100").any { it.messageText == "Bridge is clear now" } }
        // After the group send, the cached activity list still holds exactly the earlier note A1
        // and nothing else.
        assertEquals(listOf("A1"), session.cacheHelper.getCircleActivities("C100", "1001").map { it.circleMessageId })
    }

    @Test
    fun memberScreenOfAnotherDriverOpensTheDirectChatAndSendsToThem() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CircleUserInfoActivity::class.java)
            .putExtra(CircleUserInfoActivity.CIRCLE_ID, "C100").putExtra(CircleUserInfoActivity.CIRCLE_USER_ID, "1002")
            .putExtra(CircleUserInfoActivity.LAUNCH_TAB, CircleUserInfoActivity.DetailType.CIRCLE_PROFILE.toString())
        val screen = open(CircleUserInfoActivity::class.java, intent)
        // Idling the main looper runs the posted work that decides which containers are shown.
        ShadowLooper.idleMainLooper()
        // A plain circle shows others only the chat, not their profile.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.user_container).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tab_container).visibility)
        // The message field may not exist yet, hence the nullable lookup inside waitForValue.
        val input = waitForValue { screen.findViewById<EditText?>(R.id.message_etv) }
        input.setText("See you at the depot")
        screen.findViewById<View>(R.id.send_btn).performClick()
        waitForValue { input.text.takeIf { it.isEmpty() } }
        val sent = gatewayMessages().single { it.get("messageText").asString == "See you at the depot" }
        // A direct message names only the viewed member, 1002, as recipient and the signed-in
        // driver, 1001, as sender.
        assertEquals(listOf("1002"), sent.getAsJsonArray("toDriverIds").map { it.asString })
        assertEquals("1001", sent.get("fromDriverId").asString)
    }

    @Test
    fun badgesFragmentRanksMembersByBadgesAndShowsAMembersBadges() {
        // Badge titles come from reward rules, so the rules are fetched and cached before the
        // fragment is shown.
        session.cacheHelper.setRewardRules((session.rewardsRules.responseObject as RewardRuleResponse).rules)
        val host = detail()
        // commitNow attaches the fragment synchronously, so its views exist before the container
        // is made visible.
        host.supportFragmentManager.beginTransaction()
            .replace(R.id.circle_detail_fragment, CircleUserBadgeFragment.newInstance("C100")).commitNow()
        host.findViewById<View>(R.id.circle_detail_fragment).visibility = View.VISIBLE
        // findList returns null until a RecyclerView has children, so layout is repeated on each
        // poll until rows are bound.
        val list = host.findViewById<ViewGroup>(R.id.circle_detail_fragment).let { c -> waitForValue { layout(host.window.decorView); findList(c) } }
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        // The first row's texts must include the expected member's name; the full text list is the
        // failure message.
        assertTrue(texts(first).toString(), texts(first).any { it.startsWith("Dana") })
        // Tapping a row opens a dialog holding that member's badge grid, which is polled for until
        // it is showing.
        first.performClick()
        val dialog = waitForValue { ShadowAlertDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val grid = dialog.findViewById<RecyclerView>(R.id.recycler_view_circles)
        // Dana's badges are first_trip (no reward rule, left out) and safe_week.
        assertEquals(listOf("A week without risky trips"), (grid.adapter as CircleBadgeItemAdapter).badges.map { it.title })
    }

    /**
     * Depth-first search for the first RecyclerView that already has child views. An empty one
     * counts as not ready, so the caller keeps polling.
     */
    private fun findList(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v.takeIf { it.childCount > 0 }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }
}
