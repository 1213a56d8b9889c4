/*
 * Tests what SessionManager, DamageReportManager, MvrApiModel and the incident photo upload send
 * to a GatewayStub, and what each keeps from the replies. Before every test a new stub is started,
 * mentor.api.url is pointed at it, the session is cleared, and the shared signIn helper signs in.
 * The expected VINs, pair types, severities, audit ids and course step names are the values the
 * tests assert for that user. MVR calls return flows, and the last helper collects each flow to
 * its final state.
 */
package com.zenlara.mentor.network

import android.graphics.Bitmap
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.mvr.data.datasource.MvrApiModel
import com.zenlara.mentor.mvr.utils.ResourceState
import com.zenlara.mentor.network.model.GicResponse
import com.zenlara.mentor.network.model.IncidentReportModel
import com.zenlara.mentor.network.model.ReportItem
import com.zenlara.mentor.network.model.VehicleHistory
import com.zenlara.mentor.network.tasks.UploadIncidentReportPhoto
import com.zenlara.mentor.signIn
import com.zenlara.mentor.stopGateway
import com.zenlara.mentor.util.FileUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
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

/** What the app sends to the gateway about vehicles, captures, crashes and MVR courses, and what it keeps from the replies. */
@RunWith(RobolectricTestRunner::class)
class GatewayRecordsTest {
    private lateinit var gateway: GatewayStub
    private val session get() = SessionManager.getInstance()
    /**
     * The VIN that pairing with bar code ACME-VAN-0042 is expected to produce.
     */
    private val van = "1FTBW3XM5KKA40211"

    @Before
    fun setUp() {
        gateway = GatewayStub.start(0)
        System.setProperty("mentor.api.url", gateway.baseUrl())
        session.clearSession()
        signIn("dana.driver@acme.example", "Drive2024!")
    }

    @After
    fun tearDown() {
        stopGateway(gateway)
    }

    /**
     * Collects the flow to completion and returns only the last state emitted, so any states
     * before it are skipped. runBlocking holds the test thread until then. Flow.last throws if the
     * flow emits nothing.
     */
    private fun <T> last(flow: suspend () -> Flow<ResourceState<T>>): ResourceState<T> = runBlocking { flow().last() }

    @Test
    fun pairingByBarCodeKeepsTheVehicleAndAWrongCodeIsRefused() {
        assertTrue(session.pairingVehicle("ACME-VAN-0042", true).isSuccessful)
        assertEquals(van, session.getVin())
        assertEquals("PHONE", session.tripDataSource)
        assertEquals("CARGO_VAN", session.getVehicleCategory())
        // A refused bar code returns 404 and must leave the earlier pairing in place, as the next
        // VIN check confirms.
        val wrong = session.pairingVehicle("ACME-VAN-9999", true)
        assertFalse(wrong.isSuccessful)
        assertEquals(404, wrong.status)
        assertEquals(van, session.getVin())
        // With false, the code "7xyz 987" is expected to pair a different vehicle with pair type
        // DG_TAG.
        assertTrue(session.pairingVehicle("7xyz 987", false).isSuccessful)
        assertEquals("3C6TRVDG2KE577310", session.getVin())
        assertEquals("DG_TAG", session.getPairType())
    }

    @Test
    fun gicSessionIsCreatedAndCompletesOnceAPhotoIsUploaded() {
        val created = session.getGicSession(van).responseObject as GicResponse
        assertEquals("Created", created.status)
        assertEquals(7, created.linkExpiryDays)
        // The link from the reply is posted to directly, with three raw bytes, outside
        // SessionManager. After that upload, the status call is expected to read Completed.
        val upload = URL(created.link).openConnection() as HttpURLConnection
        upload.requestMethod = "POST"
        upload.doOutput = true
        upload.outputStream.use { it.write(byteArrayOf(1, 2, 3)) }
        assertEquals(200, upload.responseCode)
        val status = session.gatewayAccessManager!!.getGicSessionStatus(session.accessToken, created.id!!).execute().body()!!
        assertEquals("Completed", status.status)
        // An empty VIN is expected to be refused.
        assertFalse(session.getGicSession("").isSuccessful)
    }

    @Test
    fun vehicleInformationAndAuditHistoryOfThePairedVehicle() {
        session.pairingVehicle("ACME-VAN-0042", true)
        assertTrue(session.getVehicleInformation().isSuccessful)
        assertEquals("Van", session.getVehicleType())
        val history = session.getAuditHistory(van).responseObject as VehicleHistory
        assertEquals(318, history.lastAuditId)
        assertEquals(1, history.lastDvcrId)
        assertEquals(listOf("BODY"), history.damagedCategories)
        // An unknown VIN gives status 404 instead of a history.
        assertEquals(404, session.getAuditHistory("NOVIN").status)
    }

    @Test
    fun dvirUploadGivesSeverityAndLinksThePostTripReport() {
        session.pairingVehicle("ACME-VAN-0042", true)
        val reports = DamageReportManager.getInstance()
        // A PRE report with one item and no image. Sending it should return max_severity "1" and a
        // pre_id that the session stores as dvirPreId.
        reports.createReport(DamageReportManager.ReportType.PRE, 0L)
        reports.addItemWithoutImage(ReportItem.BrakesService)
        val pre = session.sendDamageReport(reports.getReportBody())!!
        assertEquals("1", pre.max_severity)
        assertEquals(pre.pre_id, session.dvirPreId)
        val history = session.getAuditHistory(van).responseObject as VehicleHistory
        // The audit history now shows the reported brake category and the signed-in user id 1001.
        assertEquals(listOf("BRAKE"), history.damagedCategories)
        assertEquals("1001", history.lastDvcrUserid)
        // The POST report is expected to carry the PRE report's pre_id and return severity "0".
        reports.createReport(DamageReportManager.ReportType.POST, true)
        val post = session.sendDamageReport(reports.getReportBody())!!
        assertEquals(pre.pre_id, post.pre_id)
        assertEquals("0", post.max_severity)
    }

    @Test
    fun crashReportIsSentAndItsQueuedPhotoUploaded() {
        val report = IncidentReportModel().apply { description = "Backed into a post"; category = "collision"; incidentsDate = "2026-12-16" }
        val status = session.sendCrashReportBody(report)
        assertTrue(status.isSuccessStatus)
        // The content is the new report id, starting with "CR". The next line appends it to the
        // photo file name.
        assertTrue(status.content.startsWith("CR"))
        val app = RuntimeEnvironment.getApplication()
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The file name is a fixed prefix, then the current time in milliseconds, then the report
        // id. The file is saved under mentor_upload in the app's external folder, which the next
        // lines count.
        assertTrue(FileUtils.saveImageInDevice(app, bitmap, "crash_upload_cat1__${System.currentTimeMillis()}_${status.content}", "/mentor_upload"))
        val folder = File(EdMentorApp.instance!!.getExternalFolder() + "/mentor_upload")
        assertEquals(1, folder.listFiles()!!.size)
        // Running the upload service once is expected to send the queued photo and delete it,
        // leaving the folder empty.
        Robolectric.buildIntentService(UploadIncidentReportPhoto::class.java).create().handleIntent()
        assertEquals(0, folder.listFiles()!!.size)
    }

    @Test
    fun mvrCourseStepAndSubmittedAnswerAdvance() {
        val courses = last { MvrApiModel.getAvailableCourse() } as ResourceState.Success
        assertEquals("SUP_DS", courses.data.single().course)
        assertEquals("not_started", courses.data.single().courseStatus)
        val step = last { MvrApiModel.getCourseLatestDetail() } as ResourceState.Success
        assertEquals("license", step.data.name)
        // An empty licence number is refused with error code 400.
        val missing = last { MvrApiModel.submitCourseAnswer("license", mapOf("licenseNumber" to "")) } as ResourceState.Error
        assertEquals(400, missing.error.errorCode)
        // A non-empty licence number is accepted, and the reply names "violations" as the next
        // step.
        val done = last { MvrApiModel.submitCourseAnswer("license", mapOf("licenseNumber" to "D1234567")) } as ResourceState.Success
        assertEquals("violations", done.data.nextStepName)
        val next = last { MvrApiModel.getCourseDetail("violations") } as ResourceState.Success
        assertEquals("license", next.data.previousStepName)
        assertEquals("in_progress", next.data.courseInfo.courseStatus)
        // Reading the license step back shows the submitted value kept in its form data.
        assertEquals("D1234567", (last { MvrApiModel.getCourseDetail("license") } as ResourceState.Success).data.renderMetadata.formData!!["licenseNumber"])
    }
}
