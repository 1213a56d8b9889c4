/*
 * Drives three screen flows end to end under Robolectric. Each test builds an activity with
 * `open`, works its views, then takes the next started intent from the activity's shadow and opens
 * the following screen with that same intent, so extras set by one screen reach the next. `setUp`
 * starts a gateway and signs in before every test. `tearDown` clears the `ReportManager` and
 * `DamageReportManager` singletons before stopping the gateway, so report state from one test
 * never reaches the next.
 */
package com.zenlara.mentor.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.clearFileProviderRoots
import com.zenlara.mentor.dvcr.ReportManager
import com.zenlara.mentor.dvcr.ui.ListDamageReportActivity
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.DamageReportManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.ui.activity.CameraActivity
import com.zenlara.mentor.ui.activity.DamageReportActivity
import com.zenlara.mentor.ui.activity.FailQualificationActivity
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.FeedbackDetailActivity
import com.zenlara.mentor.ui.activity.SupportActivity
import com.zenlara.mentor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Licence-plate pairing, the DVIR fail-qualification list and the support feedback detail, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemainingScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * Getters rather than stored values, so each access reads the current singleton and the
     * application Robolectric creates for the running test.
     */
    private val session get() = SessionManager.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startGateway()
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        // These managers are process-wide singletons that outlive the test's activities, so they
        // are emptied by hand.
        ReportManager.getReportInstance().clearExistenceReport()
        DamageReportManager.getInstance().clear()
        stopGateway(gateway)
    }

    /**
     * `setup()` takes the activity through create, start and resume. Without an intent it falls
     * back to a plain explicit one, so screens reached by navigation are opened with the real
     * intent and its extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun licencePlatePhotoFailsRecognitionThenTypedPlatePairsTheVanAndStartsTheInspection() {
        // Granted before the camera screen starts, because the test expects the capture request to
        // be issued as soon as the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        clearFileProviderRoots()
        val camera = open(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("startFromDvcr", true))
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        assertNotNull(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        // No camera runs, so an 80x40 JPEG is written to the `license_plate` output file before
        // the result arrives. The blank image holds no plate, so recognition fails and the status
        // asks for the plate to be typed.
        FileUtils.getOutputMediaFile("license_plate").outputStream().use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertNotNull(camera.findViewById<ImageView>(R.id.camera_photo).drawable)
        waitFor { text(camera, R.id.camera_status) == camera.getString(R.string.camera_ocr_type_plate) }

        val plate = camera.findViewById<EditText>(R.id.camera_license_plate)
        // A one-character plate is rejected with an error on the field and no navigation. The
        // longer `8ABC 123` is then accepted.
        plate.setText("8")
        camera.findViewById<View>(R.id.camera_confirm).performClick()
        assertNotNull(plate.error)
        plate.setText("8ABC 123")
        camera.findViewById<View>(R.id.camera_confirm).performClick()
        var next: Intent? = null
        // Pairing finishes asynchronously. `nextStartedActivity` removes the intent it returns, so
        // the lambda keeps it in `next` for the assertions below.
        waitFor { next = shadowOf(camera).nextStartedActivity; next != null }
        assertEquals(ListDamageReportActivity::class.java.name, next!!.component!!.className)
        // After pairing, the session's VIN must equal this value.
        assertEquals("1FTBW3XM5KKA40211", session.getVin())
        assertTrue(camera.isFinishing)
    }

    @Test
    fun failQualificationOpensFromTheInspectionListsTheFailItemsAndCloses() {
        // A PRE report must exist before the inspection screen opens.
        DamageReportManager.getInstance().createReport(DamageReportManager.ReportType.PRE, System.currentTimeMillis())
        val report = open(DamageReportActivity::class.java)
        report.findViewById<View>(R.id.information_icon).performClick()
        val intent = shadowOf(report).nextStartedActivity
        assertEquals(FailQualificationActivity::class.java.name, intent.component!!.className)
        val screen = open(FailQualificationActivity::class.java, intent)
        val list = screen.findViewById<RecyclerView>(R.id.fail_list)
        // The list is given an exact 1080x8000 size and laid out by hand so that every row gets a
        // view holder. `findViewHolderForAdapterPosition` returns null for rows that were never
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // The list has 16 fail items, and position 8 is the doors entry checked below.
        assertEquals(16, list.adapter!!.itemCount)
        val doors = list.findViewHolderForAdapterPosition(8)!!.itemView
        assertEquals(screen.getString(R.string.doors), doors.findViewById<TextView>(R.id.fail_cat).text.toString())
        assertEquals(screen.getString(R.string.doors_cant_open), doors.findViewById<TextView>(R.id.fail_desc).text.toString())
        screen.findViewById<View>(R.id.cancel).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun supportCategoryShowsItsDetailAndSendMessageOpensFeedbackForThatCategory() {
        val support = open(SupportActivity::class.java)
        val list = support.findViewById<ListView>(R.id.list_view)
        val category = support.getString(R.string.support_missing_short_trips)
        // Finds the row by its item text rather than by position, so reordering the categories
        // does not break the test.
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it) == category }
        // `getView` builds a fresh row, and the click on its `item` view fires the row's listener.
        list.adapter.getView(row, null, list).findViewById<View>(R.id.item).performClick()
        val intent = shadowOf(support).nextStartedActivity
        assertEquals(FeedbackDetailActivity::class.java.name, intent.component!!.className)

        val detail = open(FeedbackDetailActivity::class.java, intent)
        assertEquals(detail.getString(R.string.support), text(detail, R.id.detail_title))
        assertEquals(category, text(detail, R.id.detail_header))
        assertEquals(detail.getString(R.string.feedback_message_missing_short_trips), text(detail, R.id.detail_content))
        detail.findViewById<View>(R.id.send_btn).performClick()
        val feedback = shadowOf(detail).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        // The category travels as its string resource id, read back as a serializable `Int`.
        assertEquals(R.string.support_missing_short_trips, feedback.getSerializableExtra(FeedbackActivity.feedback_category_id))
        assertEquals(FeedbackActivity.feedback_source_support, feedback.getStringExtra(FeedbackActivity.feedback_source))
        assertTrue(detail.isFinishing)
    }
}
