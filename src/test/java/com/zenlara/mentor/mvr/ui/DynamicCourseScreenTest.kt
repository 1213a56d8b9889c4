/*
 * Runs the MVR course flow under Robolectric against a gateway started for each test, signed in as
 * a driver. The test opens the Documents screen, waits for its report section, follows the intent
 * the section starts into DynamicCourseActivity, and walks one step. Save stays disabled until the
 * answer box has text, and saving moves the course on to the next step's title.
 */
package com.zenlara.mentor.mvr.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.DocumentsActivity
import com.zenlara.mentor.waitFor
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

/** The MVR course screen, opened from the Documents screen's report section, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class DynamicCourseScreenTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * Without an intent, the activity opens with a plain explicit one; setup() brings it to
     * resumed.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()


    @Test
    fun courseShowsTheCurrentStepAndAnsweringMovesOn() {
        val documents = open(DocumentsActivity::class.java)
        val section = documents.findViewById<View>(R.id.mvr_report_section)
        // The section turns visible once its data arrives, so the test polls for it before
        // clicking.
        waitFor { section.visibility == View.VISIBLE }
        section.performClick()
        // Robolectric records the started intent instead of launching it, so the course is opened
        // from it by hand below.
        val intent = shadowOf(documents).nextStartedActivity!!
        assertEquals(DynamicCourseActivity::class.java.name, intent.component!!.className)

        val course = open(DynamicCourseActivity::class.java, intent)
        val title = course.findViewById<TextView>(R.id.form_title)
        val list = course.findViewById<RecyclerView>(R.id.form_recycler_view)
        val save = course.findViewById<View>(R.id.save_complete_button)
        // Both the first step's title and at least one answer row must be present before an answer
        // is typed.
        waitFor { title.text.toString() == "Your driving licence" && list.childCount > 0 }
        assertFalse(save.isEnabled)
        // Typing into the first row's answer box enables save at once, with no looper idle in
        // between.
        list.getChildAt(0).findViewById<EditText>(R.id.text_box_answer).setText("D1234567")
        assertTrue(save.isEnabled)
        save.performClick()
        waitFor { title.text.toString() == "Violations in the last three years" }
        // The close icon is visible on the second step.
        assertEquals(View.VISIBLE, course.findViewById<View>(R.id.close_icon).visibility)
    }
}
