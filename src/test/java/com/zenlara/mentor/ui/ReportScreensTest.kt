/*
 * Tests the driver event report form, the documents screen and the incident report under
 * Robolectric, against the gateway that `startGateway` runs for each test. The helpers handle
 * Robolectric's timing. `row` lays out a `RecyclerView` so a given row exists. `settle` waits for
 * the form's request to finish. `press` runs the looper after a dialog button so its posted click
 * is handled. The event report test spans two form instances that share the session and
 * `cacheHelper`: the draft saved by the first instance is what the second one loads, edits and
 * submits.
 */
package com.zenlara.mentor.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.clearFileProviderRoots
import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.zenlara.mentor.der.ui.activity.FormSessionActivity
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.mvr.ui.DynamicCourseActivity
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.signIn
import com.zenlara.mentor.startGateway
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.ui.activity.DocumentsActivity
import com.zenlara.mentor.ui.activity.IncidentReportActivity
import com.zenlara.mentor.ui.manager.IncidentReportManager
import com.zenlara.mentor.util.FileUtils
import com.zenlara.mentor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

/** Driver event report, documents and incident screens, against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportScreensTest {
    private lateinit var gateway: GatewayStub
    /**
     * Getters, so each access reads the current singleton and the application of the running test.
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
        // Unlike the sibling test class, nothing is cleared here beyond stopping the gateway.
        stopGateway(gateway)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()


    /**
     * Each call removes the intent it returns. Two calls in a row therefore yield two different
     * launches, as the documents test relies on.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** Lays the whole list out (tall enough for every row) and returns row [i]'s view. */
    private fun row(list: RecyclerView, i: Int): View {
        // The looper runs first so pending adapter updates are applied. The 20000-pixel height
        // then lays out every row, since a row that was never laid out has no view holder.
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Lets the form's request for the report in progress come back. */
    private fun settle(form: Activity) {
        // Ten rounds of idling and 100 ms sleeps give the background request about a second to
        // post its result. The method then waits until the progress bar is hidden.
        for (i in 0 until 10) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        waitFor { form.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
    }

    /** Dialog buttons answer through a posted message. */
    private fun press(button: View) {
        button.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun driverEventReportIsAnsweredWithAPhotoSavedThenSubmitted() {
        // The form structure is loaded into the session first. The photo list is emptied so the
        // count asserted after picking starts at zero.
        assertTrue(session.getDerFormStructure("1").isSuccessful)
        session.derUserDerPhotoList.photoList.clear()
        val form = open(FormSessionActivity::class.java)
        val list = form.findViewById<RecyclerView>(R.id.form_recycler_view)
        settle(form)
        // With no dialog at all, the safe call yields null, which also counts as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true) // no report in progress yet: no error
        // Six rows: 0 is a date, 1 a time, 2 a spinner, 4 a text area and 5 a file picker.
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Describe what happened", row(list, 4).findViewById<TextView>(R.id.text_area_label).text.toString())

        // Completing an empty form only raises the enter-all dialog.
        form.findViewById<View>(R.id.save_complete_button).performClick()
        val missing = latestDialog() as AlertDialog
        assertEquals(form.getString(R.string.enter_all_try_again), missing.findViewById<TextView>(android.R.id.message)!!.text.toString())
        missing.dismiss()

        row(list, 0).findViewById<View>(R.id.answer).performClick()
        // The positive button takes the picker's default date. The regex below checks the stored
        // `yyyy-MM-dd` form.
        press((latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        row(list, 1).findViewById<View>(R.id.answer).performClick()
        press((latestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        row(list, 2).findViewById<Spinner>(R.id.spinner_answer).setSelection(1)
        // Calling `row` again runs the looper, so the spinner's selection callback fires and
        // records its answer. Selection 1 is stored as `collision`.
        row(list, 2)
        row(list, 4).findViewById<EditText>(R.id.text_area_answer).setText("Reversed into a bollard")
        val answers = DerSession.lastUpdateData.formData
        assertEquals("collision", answers["eventType"])
        assertTrue((answers["eventDate"] as String).matches(Regex("\\d{4}-\\d{2}-\\d{2}")))

        // a photo picked from the library is kept under the next DER photo name
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The file label opens a chooser, and its negative button picks from the library with
        // `ACTION_PICK`.
        row(list, 5).findViewById<View>(R.id.file_label).performClick()
        press((latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")
        // Registers 8x8 PNG bytes under the content URI so the form can read the picked image.
        shadowOf(form.contentResolver).registerInputStream(uri, ByteArrayInputStream(png()))
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(1, session.derUserDerPhotoList.photoList.size)
        assertTrue(form.findViewById<View>(R.id.form_save_btn).isEnabled)

        // save a draft: the answers and the uploaded photo are pending at the gateway
        form.findViewById<View>(R.id.form_save_btn).performClick()
        val message = form.findViewById<TextView>(R.id.message_text)
        waitFor { message.text.toString() == form.getString(R.string.saved_report) }
        // The photo gets its `submitId` only when the draft save uploads it.
        val photoId = session.derUserDerPhotoList.photoList[0].submitId!!
        assertTrue(photoId.isNotEmpty())
        assertTrue(session.savedDerFormAnswer.isSuccessful)
        val pending: FormSavedDataModel = session.cacheHelper.getDerSavedAnswer()!!
        assertEquals("Reversed into a bollard", pending.formData["description"])
        assertEquals(listOf(photoId), pending.driverUploads)
        form.findViewById<View>(R.id.return_to_main_screen_button).performClick()
        assertTrue(form.isFinishing)

        // the report in progress reopens with its answers; its photo is deleted at the gateway, then it is submitted
        val again = open(FormSessionActivity::class.java)
        val list2 = again.findViewById<RecyclerView>(R.id.form_recycler_view)
        settle(again)
        assertEquals("Reversed into a bollard", row(list2, 4).findViewById<EditText>(R.id.text_area_answer).text.toString())
        row(list2, 5).findViewById<RecyclerView>(R.id.photo_list).let { photos ->
            photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            photos.layout(0, 0, 1080, 2000)
            photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_icon).performClick()
        }
        // The delete icon only shows a confirmation container. The button inside it removes the
        // photo at the gateway and from the draft.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.delete_photo_container).visibility)
        again.findViewById<View>(R.id.delete_photo_button).performClick()
        waitFor { session.derUserDerPhotoList.photoList.isEmpty() }
        assertTrue(session.savedDerFormAnswer.isSuccessful)
        assertEquals(emptyList<String>(), session.cacheHelper.getDerSavedAnswer()!!.driverUploads.orEmpty())

        // Submitting clears the cached draft and resets `derVin` to an empty string.
        again.findViewById<View>(R.id.save_complete_button).performClick()
        val message2 = again.findViewById<TextView>(R.id.message_text)
        waitFor { message2.text.toString() == again.getString(R.string.submit_form) }
        assertTrue(session.savedDerFormAnswer.isSuccessful)
        assertNull(session.cacheHelper.getDerSavedAnswer())
        again.findViewById<View>(R.id.return_to_main_screen_button).performClick()
        assertTrue(again.isFinishing)
        assertEquals("", session.derVin)
    }

    @Test
    fun documentsShowTheDrivingRecordStateFromTheGatewayAndOpenTheCourse() {
        val docs = open(DocumentsActivity::class.java)
        val section = docs.findViewById<View>(R.id.mvr_report_section)
        // The section stays hidden until the driving record state comes back from the gateway.
        waitFor { section.visibility == View.VISIBLE }
        val icon = docs.findViewById<ImageView>(R.id.mv_report_state_icon)
        assertEquals(View.VISIBLE, icon.visibility)
        // The state the gateway reports is shown with the error icon.
        assertEquals(R.drawable.error_icon, shadowOf(icon.drawable).createdFromResId)
        section.performClick()
        val course = started(docs)!!
        assertEquals(DynamicCourseActivity::class.java.name, course.component!!.className)
        // The section opens the course with no consent extra. The privacy notice opens it with
        // `consent_subject_privacy` set to true.
        assertFalse(course.hasExtra("consent_subject_privacy"))
        docs.findViewById<View>(R.id.privacy_notice).performClick()
        assertTrue(started(docs)!!.getBooleanExtra("consent_subject_privacy", false))
    }

    @Test
    fun incidentReportIsCompletedWithAPhotoSentAndItsPhotoUploaded() {
        val report = open(IncidentReportActivity::class.java)
        val submit = report.findViewById<View>(R.id.incident_submit)
        submit.performClick()
        // Submitting with nothing filled in shows only the missing-fields alert.
        assertEquals(report.getString(R.string.incident_report_missing), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        // 15 March of last year; opened again, the picker shows that day.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 1
        // The date picked is then checked twice: in the field's text and in the picker shown when
        // the field is opened again.
        report.findViewById<View>(R.id.incident_date).performClick()
        (latestDialog() as DatePickerDialog).updateDate(year, Calendar.MARCH, 15)
        press((latestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("$year-03-15", report.findViewById<TextView>(R.id.incident_date).text.toString())
        report.findViewById<View>(R.id.incident_date).performClick()
        val picker = (latestDialog() as DatePickerDialog).datePicker
        assertEquals(listOf(year, Calendar.MARCH, 15), listOf(picker.year, picker.month, picker.dayOfMonth))
        latestDialog().dismiss()
        report.findViewById<Spinner>(R.id.incident_time).setSelection(9)
        val questions = report.findViewById<ViewGroup>(R.id.incident_questions)
        // Each spinner among the questions is set to its second option. Children that are not
        // spinners are skipped by `as?`.
        for (i in 0 until questions.childCount) (questions.getChildAt(i) as? Spinner)?.setSelection(1)
        report.findViewById<EditText>(R.id.incident_description).setText("Hit a kerb while parking")
        // Save is enabled once the date, time, answers and description are all filled in.
        assertTrue(report.findViewById<View>(R.id.incident_save).isEnabled)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        report.findViewById<ViewGroup>(R.id.incident_photos).getChildAt(0).performClick()
        // Item 1 picks from the library with `ACTION_GET_CONTENT`. Item 0 opens the camera, as the
        // next test uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val pick = shadowOf(report).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = Uri.parse("content://media/external/images/media/9")
        shadowOf(report.contentResolver).registerInputStream(uri, ByteArrayInputStream(png()))
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))

        submit.performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true &&
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString() == report.getString(R.string.incident_report_sent) }
        // Submitting queues one photo as a file under `mentor_upload` and starts
        // `UploadIncidentReportPhoto`.
        val upload = shadowOf(app).nextStartedService
        assertEquals(UploadIncidentReportPhoto::class.java.name, upload.component!!.className)
        val queued = File(app.getExternalFilesDir(null), "mentor_upload")
        assertEquals(1, queued.listFiles()!!.size)
        // Robolectric only records started services, so the test runs the upload itself with start
        // id 1. The queue directory empties once the upload completes.
        Robolectric.buildIntentService(UploadIncidentReportPhoto::class.java, upload).create().startCommand(0, 1)
        waitFor { queued.listFiles().isNullOrEmpty() }
        // Confirming the sent alert finishes the screen.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(report.isFinishing)
    }

    @Test
    fun incidentPhotoTakenWhileTheScreenIsRecreatedLandsInItsSlot() {
        clearFileProviderRoots()
        // The controller is kept so the activity can be recreated later.
        val controller = Robolectric.buildActivity(IncidentReportActivity::class.java).setup()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        controller.get().findViewById<ViewGroup>(R.id.incident_photos).getChildAt(0).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val capture = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // Stands in for the camera by writing a PNG to the output file named after the first photo
        // slot.
        FileUtils.getOutputMediaFile("incident_" + IncidentReportManager.PhotoItems.values()[0].name).outputStream().use { it.write(png()) }

        // The activity is destroyed and rebuilt before the result arrives. The photo must still
        // land in slot 0, so the pending slot has to survive recreation.
        val report = controller.recreate().get()
        shadowOf(report).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val slot = report.findViewById<ViewGroup>(R.id.incident_photos).getChildAt(0)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.incident_photo_done).visibility)
        assertTrue(report.findViewById<View>(R.id.incident_save).isEnabled)
    }

    /**
     * An 8x8 bitmap encoded as PNG, used wherever a test needs image bytes.
     */
    private fun png(): ByteArray =
        ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
