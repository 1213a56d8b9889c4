/*
 * Drives the coaching screens under Robolectric against a gateway from startGateway, signed in as
 * a coach whose report team is loaded into the SessionManager singleton before each test. Helpers
 * open activities through their whole lifecycle, force a fixed 1080 by 4000 layout so list rows
 * are bound, and collect visible texts in tree order for the assertions. The tests go from the
 * main screen's coaching tab to a driver's detail, from the detail through the session form and
 * back, into the insight events, and into the error shown for an eid outside the team.
 */
package com.zenlara.mentor.coaching

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel
import com.zenlara.mentor.coaching.ui.CoachingMainFragment
import com.zenlara.mentor.coaching.ui.activity.CoachingSessionActivity
import com.zenlara.mentor.coaching.ui.activity.CoachingSessionDetailActivity
import com.zenlara.mentor.coaching.ui.activity.EventDetailActivity
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.custom.NewLineChart
import com.zenlara.mentor.waitFor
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Coaching screens against the gateway stand-in, signed in as Morgan, the coach of Dana (E1001) and Sam (E1002). */
@RunWith(RobolectricTestRunner::class)
class CoachingScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * A getter, so each use reads the current singleton rather than one captured when the test
     * class was built.
     */
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("morgan.manager@acme.example", "Coach2024!")
        // The property is read and its value dropped, so only the getter's side effect matters
        // here.
        session.checkUserEntitlement
        // What the main screen's entitlement check refreshes for a coach (CachePolicyManager PREDEFINED_CIRCLE_LIST).
        session.loadPreCircleDetail("MY_REPORTS")
    }

    @After
    fun tearDown() {
        // setUp starts a gateway for every test and this stops it, so no gateway state carries
        // over between tests.
        stopGateway(gateway)
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned activity is
     * resumed with its views inflated.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()


    /**
     * Measures and lays out the whole window at 1080 by 4000 pixels; without a layout pass the
     * views keep zero size and a RecyclerView attaches no rows for getChildAt or texts to see.
     */
    private fun layout(a: Activity) {
        val v = a.window.decorView
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
    }

    /**
     * Depth-first, adding each visible view of the type to the shared out list; a view that is
     * INVISIBLE or GONE is skipped along with everything under it.
     */
    private fun <T : View> views(v: View, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (type.isInstance(v) && v.visibility == View.VISIBLE) out.add(type.cast(v))
        if (v is ViewGroup && v.visibility == View.VISIBLE) for (i in 0 until v.childCount) views(v.getChildAt(i), type, out)
        return out
    }

    /**
     * EditText and Button extend TextView, so their text is collected too; empty strings are
     * dropped.
     */
    private fun texts(v: View) = views(v, TextView::class.java).map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun detail(eid: String = "E1001"): CoachingSessionDetailActivity =
        open(CoachingSessionDetailActivity::class.java, Intent(app, CoachingSessionDetailActivity::class.java).putExtra("eid", eid))

    /**
     * single() fails the test unless exactly one CoachingInterventionModel comes back, before its
     * status is read.
     */
    private fun interventionStatus(): String =
        (session.getCoachingIntervention("E1001").responseObject as List<*>).filterIsInstance<CoachingInterventionModel>().single().status

    @Test
    fun coachingTabListsReportsByRequiredCoachingAndOpensTheDriver() {
        // Kept as the controller, not only the activity, so the screen can be paused, stopped and
        // destroyed at the end.
        val screen = Robolectric.buildActivity(MainScreenActivity::class.java).setup()
        val main = screen.get()
        val tab = main.findViewById<View>(R.id.coaching_view)
        assertEquals(View.VISIBLE, tab.visibility)
        // The click's fragment transaction is posted, so the main looper is idled before the
        // coaching fragment is looked up.
        tab.performClick()
        ShadowLooper.idleMainLooper()
        val coaching = main.supportFragmentManager.fragments.filterIsInstance<CoachingMainFragment>().single().requireView()
        layout(main)
        // Opens on the no-required list: Sam has nothing outstanding, Dana one required session.
        assertTrue(texts(coaching).toString(), "Sam Shift" in texts(coaching) && "Dana Driver" !in texts(coaching))
        // The looper idle and the second layout pass bind the rows of the newly selected tab
        // before texts are read again.
        coaching.findViewById<TabLayout>(R.id.coaching_tab_layout).getTabAt(CoachingMainFragment.REQUIRED_TAB)!!.select()
        ShadowLooper.idleMainLooper()
        layout(main)
        assertTrue(texts(coaching).toString(), "Dana Driver" in texts(coaching) && "Sam Shift" !in texts(coaching))
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is checked for the detail class and the eid.
        coaching.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CoachingSessionDetailActivity::class.java.name, next.component!!.className)
        assertEquals("E1001", next.getStringExtra("eid"))
        screen.pause().stop().destroy()
    }

    @Test
    fun requiredSessionIsFilledInCompletedAtTheGatewayAndClosesTheDriver() {
        val detail = detail()
        val rows = detail.findViewById<LinearLayout>(R.id.linear_layout)
        // Session rows arrive from the gateway after the activity opens, so the test waits until
        // the first is added.
        waitFor { rows.childCount > 0 }
        assertEquals("Dana Driver", detail.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.coaching_outstanding).text.contains("1"))
        assertTrue(texts(rows).toString(), texts(rows).any { it.startsWith("2026-12-04 by") })
        rows.getChildAt(0).performClick()
        // The form is started for a result; the recorded intent is opened by hand below and later
        // handed back with the form's result.
        val formIntent = shadowOf(detail).nextStartedActivityForResult
        assertEquals(CoachingSessionActivity::class.java.name, formIntent.intent.component!!.className)

        val form = open(CoachingSessionActivity::class.java, formIntent.intent)
        waitFor { form.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0 }
        layout(form)
        // single fails unless exactly one visible check box is labelled Braking.
        val braking = views(form.window.decorView, CheckBox::class.java).single { it.text == "Braking" }
        braking.performClick()
        form.findViewById<View>(R.id.save_complete_button).performClick()
        // Save and complete asks for confirmation in an AppCompat dialog, and its positive button
        // confirms it.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Confirming finishes the form and completes the intervention at the gateway, which
        // interventionStatus reads back through the session.
        assertTrue(form.isFinishing)
        assertEquals("Complete", interventionStatus())

        // Back on the driver: the result refreshes the report team, and with nothing outstanding the screen closes.
        shadowOf(detail).receiveResult(formIntent.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // The refresh that follows the result is not done synchronously, so the test polls until
        // the detail finishes.
        waitFor { detail.isFinishing }
    }

    @Test
    fun driverInsightsShowIndexHistoryAndEventCountsAndOpenTheEvents() {
        val detail = detail()
        // Switches the detail to its insights tab; idling runs the work the click posted.
        detail.findViewById<View>(R.id.coaching_chart_tab).performClick()
        ShadowLooper.idleMainLooper()
        val roadRisk = detail.findViewById<TextView>(R.id.num_road_risk)
        val chart = detail.findViewById<NewLineChart>(R.id.driver_index_chart)
        // The road risk count and the index chart both fill from gateway data, so the test waits
        // until both match: three road risk events and three chart points.
        waitFor { roadRisk.text.toString() == "3" && chart.numberOfPoints == 3 }
        assertEquals("1.8", detail.findViewById<TextView>(R.id.driver_index_score).text.toString())
        assertEquals("0", detail.findViewById<TextView>(R.id.num_collision).text.toString())
        // Tapping the road risk tile starts the events screen, checked through the recorded intent
        // and then opened from it.
        detail.findViewById<View>(R.id.road_risk_view).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, next.component!!.className)

        val events = open(EventDetailActivity::class.java, next)
        assertEquals(events.getString(R.string.road_risk), events.findViewById<TextView>(R.id.category).text.toString())
        // The visible texts of the single event in tree order: event code, force reading, day and
        // description.
        assertEquals(listOf("HB", "0.45g", "2026-12-03", "Hard braking"), texts(events.findViewById(R.id.event_container)))
        events.findViewById<View>(R.id.close_icon).performClick()
        assertTrue(events.isFinishing)
    }

    @Test
    fun driverNotInTheReportTeamShowsTheErrorOnTheDetail() {
        // E9999 is not in the coach's report team.
        val detail = detail("E9999")
        // This error is a platform AlertDialog, not the AppCompat one the form shows, so the cast
        // differs from the one above.
        val error = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(error.isShowing)
        assertEquals(detail.getString(R.string.internal_error), shadowOf(error).message.toString())
    }
}
