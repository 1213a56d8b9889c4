/*
 * Drives FromViewAdapter inside a real RecyclerView in a Robolectric activity and records every
 * answer the adapter reports through UserUpdateAnswerCallBack. In the first row, typing a number
 * and then choosing a country code should report a JSON answer with both values, marked as
 * provided. Clearing that number should report a null answer. The second row has no country codes,
 * so typing a number there should report a JSON answer with no prefix, marked as not provided.
 */
package com.zenlara.mentor.mvr.ui.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.ui.adapter.FromViewAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** MVR phone number rows, as the course form's adapter shows them. */
@RunWith(RobolectricTestRunner::class)
class PhoneNumberElementTest {
    /**
     * Reports are added in the order they arrive, so last() is the most recent one: the answer,
     * the element id, and the provided flag.
     */
    private val reported = ArrayList<Triple<Any?, String, Boolean>>()

    /**
     * Builds a phoneNumber element. The last argument is the list of country codes offered in its
     * spinner, or null when there are none.
     */
    private fun element(id: String, codes: List<String>?) = Element(id, "phoneNumber", "Phone", null, null, true, null, null, null,
        null, null, null, null, null, null, null, null, null, null, false, null, null, codes)

    /**
     * RecyclerView creates and binds its rows only during layout, so it is measured and laid out
     * at an exact 1080 by 1920 px before any child view is looked up.
     */
    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun answerFollowsTheNumberAndTheCountryCodeAndIsDroppedWhenTheNumberIsDeleted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = FromViewAdapter(object : UserUpdateAnswerCallBack {
            override fun userUpdateAnswer(newAnswer: Any?, currentItemId: String, isAnswerProvided: Boolean) {
                reported.add(Triple(newAnswer, currentItemId, isAnswerProvided))
            }
        })
        // Row 0 (p1) offers "+1" and "+44"; row 1 (p2) offers no codes.
        adapter.setData(listOf(element("p1", listOf("+1", "+44")), element("p2", null)), emptyMap(), HashMap<String, Any>())
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        layout(list)

        val number = list.getChildAt(0).findViewById<EditText>(R.id.phone_number)
        number.setText("5551234")
        // Index 1 selects "+44" from the codes given to p1.
        list.getChildAt(0).findViewById<Spinner>(R.id.country_code_spinner).setSelection(1)
        // A Spinner delivers its selection to the listener on its next layout pass, which is why
        // layout runs again before reading the report.
        layout(list)
        val answer = reported.last()
        assertEquals("p1", answer.second)
        assertEquals("+44", (answer.first as JSONObject).getString("countryPrefix"))
        assertEquals("5551234", (answer.first as JSONObject).getString("number"))
        assertTrue(answer.third)

        // Emptying the field should report a null answer for p1 with the provided flag false, not
        // an answer holding an empty number.
        number.setText("")
        assertEquals(Triple(null, "p1", false), reported.last())

        // With no country codes offered there is no prefix, so the number alone is no answer.
        list.getChildAt(1).findViewById<EditText>(R.id.phone_number).setText("5559876")
        assertEquals("p2", reported.last().second)
        assertFalse(reported.last().third)
        // JSONObject.opt returns null for a missing key, so this checks that the prefix is absent
        // entirely, not merely empty.
        assertNull((reported.last().first as JSONObject).opt("countryPrefix"))
    }
}
